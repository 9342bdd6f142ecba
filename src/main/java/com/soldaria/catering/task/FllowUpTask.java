/*
 * Fetches one commenter's profile off the main thread by posting the member id as a form to the
 * address in params[0]. Back on the main thread it fills the name, position and head views and
 * makes the comment text open a reply popup. The popup is given this task's handler. A message
 * with state "1" clears the replies layout and starts WorkDiscussTask to load the replies again,
 * and any other state shows a failure toast. The handler is bound to the looper of the thread that
 * constructs the task, and both it and onPostExecute touch views, so the task belongs on the UI
 * thread.
 */
package com.soldaria.catering.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.ui.popupwindow.SharePopupWindow;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a follow-up thread: loads the commenter's profile (name, position, head) for the
 * member id given (params[0] is the profile address), then lets a tap on the comment open the reply
 * box (the reply is the signed-in member's); after a reply is posted the row's replies are loaded again into its reply layout.
 */
public class FllowUpTask extends AsyncTask<String, Integer, String> {
    private Activity activity;
    /**
     * The only form field posted to the profile address.
     */
    private String memberId;
    private TextView name;
    private TextView post;
    private NetworkImageView head;
    private TextView content;
    /**
     * This id, bindMemberId and discussId are never read here; they are only passed on to the
     * popup and to the reply reload.
     */
    private String newsId;
    private String bindMemberId;
    private String discussId;
    private LinearLayout replies;
    private ImageLoader imageLoader;
    /**
     * One queue shared by every instance, made on the first construction from the application
     * context so it does not keep that first activity alive.
     */
    private static RequestQueue requestQueue;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with this what value and a body are handled; anything else is dropped
            // silently.
            if (msg.what != 0x36 || msg.obj == null) {
                return;
            }
            try {
                // The body is the server's JSON answer as text; a missing "state" key throws and
                // is only logged, so no toast appears.
                if (new JSONObject((String) msg.obj).getString("state").equals("1")) {
                    new SuccessfulToast(activity);
                    SuccessfulToast.makeText("评论成功", Toast.LENGTH_SHORT).show();
                    // Cleared first so the reload replaces the old replies instead of adding a
                    // second copy under them.
                    replies.removeAllViews();
                    new WorkDiscussTask(activity, name, replies, discussId, bindMemberId, newsId)
                            .execute("http://api.catering-app.example/News/GetWorkDiscuss");
                } else {
                    new FailureToast(activity);
                    FailureToast.makeText("评论失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public FllowUpTask(Activity activity, String memberId, TextView name, TextView post, NetworkImageView head,
                       TextView content, String newsId, String bindMemberId, String discussId, LinearLayout replies) {
        this.activity = activity;
        this.memberId = memberId;
        this.name = name;
        this.post = post;
        this.head = head;
        this.content = content;
        this.newsId = newsId;
        this.bindMemberId = bindMemberId;
        this.discussId = discussId;
        this.replies = replies;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        // Each task gets its own loader and BitmapCache on top of the shared queue.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // A call with no arguments throws here, and the catch below turns every failure into
            // null.
            HttpPost request = new HttpPost(params[0]);
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("memberId", memberId));
            request.setEntity(new UrlEncodedFormEntity(form, "utf-8"));
            HttpResponse response = new DefaultHttpClient().execute(request);
            // The status code is not checked, so an error page also comes back as text and later
            // fails the JSON parse.
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            // Null makes onPostExecute return at once, leaving the views as they were.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        try {
            // The keys are read in order and a missing one skips the rest: for example, without
            // "MemberImg" the name, position and default head are set, but no image address and no
            // click listener.
            JSONObject json = new JSONObject(result);
            name.setText(json.getString("MemberName"));
            post.setText(json.getString("MemberPostition"));
            head.setDefaultImageResId(R.drawable.icon_head);
            // MemberImg is a path appended to this host; the default head set just above shows
            // while it loads.
            head.setImageUrl("http://api.interface.example/" + json.getString("MemberImg"), imageLoader);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again on each tap, so the reply goes out under whoever is signed in at
                    // that moment.
                    UserInfo user = new UserInfo();
                    user.readData(activity);
                    // The prompt uses the name shown at tap time; passing the handler lets a
                    // result sent by the popup reach handleMessage above.
                    new SharePopupWindow(activity, "回复" + name.getText().toString() + ":", handler, newsId,
                            user.getUserIdTemp(), bindMemberId, discussId)
                            .showAtLocation(activity.getWindow().getDecorView(),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
