/*
 * Fetches one member's profile on a background thread by posting a member id to the URL given as
 * the first execute argument. On the UI side it fills a comment item's name, position and avatar
 * views, then makes the content view open a reply popup. The popup is handed this task's handler,
 * which turns each JSON message it receives with what 0x36 into a success or failure toast.
 * Avatars load through Volley, using one request queue held statically and shared by every
 * instance.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.soldaria.catering.R;
import com.soldaria.catering.ui.popupwindow.SharePopupWindow;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class LevelOneTask extends AsyncTask<String, Integer, String> {
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private RequestQueue queue;
    /**
     * Built once from the application context rather than the activity, reused by every later
     * instance, and never cleared here.
     */
    private static RequestQueue sharedQueue;
    private NetworkImageView img_level_comment_item_head;
    private TextView tv_level_comment_item_name;
    private TextView tv_level_comment_item_post;
    private TextView tv_level_comment_item_content;
    private Activity activity;
    private String newsId;
    private String mUserId;
    private String ontherUserId;
    private String newsUnId;
    /**
     * A new popup replaces this one on every click of the content view.
     */
    private SharePopupWindow menuWindow;//评论弹框
    /**
     * Toasts are kept per task: once a success or failure toast exists, the null checks below skip
     * later replies with that same outcome, so nothing more is shown.
     */
    private Toast failureToast;
    private Toast successfulToast;
    /**
     * Bound to the looper of the thread that constructs the task, so handleMessage runs on that
     * thread; the same instance is passed to every popup this task opens.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x36://评论返回
                    if (msg != null) {
                        String str = (String) msg.obj;
                        try {
                            // msg.obj must be a JSON string with a state field; "1" counts as
                            // success and any other value as failure, while unparsable text or a
                            // missing state is only logged.
                            JSONObject object = new JSONObject(str);
                            String state = object.getString("state");
                            if (state.equals("1")) {
                                if (successfulToast == null) {
                                    // The toast class is built with the activity just before its
                                    // static makeText call, and that built instance is not kept.
                                    new SuccessfulToast(activity);
                                    successfulToast = SuccessfulToast.makeText("评论成功",
                                            Toast.LENGTH_SHORT);
                                    successfulToast.show();
                                }
                            } else {
                                if (failureToast == null) {
                                    new FailureToast(activity);
                                    failureToast = FailureToast.makeText("评论失败",
                                            Toast.LENGTH_SHORT);
                                    failureToast.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * mUserId is both the member posted in doInBackground and a value given to the popup, while
     * newsId, mOntherId and newsUnId only go to the popup.
     */
    public LevelOneTask(Activity activity, String id, TextView name, TextView postition, NetworkImageView img, TextView content,
                        String newsId, String mOntherId, String newsUnId) {
        this.activity = activity;
        this.mUserId = id;
        tv_level_comment_item_name = name;
        tv_level_comment_item_post = postition;
        img_level_comment_item_head = img;
        tv_level_comment_item_content = content;
        this.newsId = newsId;
        this.ontherUserId = mOntherId;
        this.newsUnId = newsUnId;
        // Tasks share one Volley queue, but each creates its own image cache, so avatars are not
        // shared between tasks.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        queue = sharedQueue;
        imageLoader = new com.android.volley.toolbox.ImageLoader(queue, new BitmapCache());
    }

    @Override
    protected String doInBackground(String... params) {
        // Read outside the try, so calling execute with no arguments throws instead of returning
        // null.
        String httpurl = params[0];
        String result = null;
        HttpPost httpRequest = null;
        // Any failure while building, sending or reading the request is logged and leaves result
        // null, which onPostExecute ignores.
        try {
            httpRequest = new HttpPost(httpurl);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // The only form field sent is memberId, encoded as UTF-8 form data.
            param.add(new BasicNameValuePair("memberId", mUserId));
            HttpEntity httpEntity = new UrlEncodedFormEntity(param, "utf-8");
            httpRequest.setEntity(httpEntity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            result = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            // Keys are read in order, so a missing one stops at the JSONException: with MemberName
            // and MemberPostition present but MemberImg absent, both texts are set but no avatar
            // loads and no click listener is attached.
            try {
                JSONObject jsonObject = new JSONObject(result);
                tv_level_comment_item_name.setText(jsonObject.getString("MemberName"));
                tv_level_comment_item_post.setText(jsonObject.getString("MemberPostition"));
                // MemberImg is treated as a path appended to a fixed server prefix.
                String imagesUrl = "http://api.interface.example/" + jsonObject.getString("MemberImg");
                if (imagesUrl != null && !imagesUrl.equals("")) {
                    // The default drawable is set before the URL so the head icon shows while
                    // Volley fetches the image.
                    img_level_comment_item_head.setDefaultImageResId(R.drawable.icon_head);
                    img_level_comment_item_head.setImageUrl(imagesUrl, imageLoader);
                }
                tv_level_comment_item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply prefix reads the name view's text at click time, which is the
                        // MemberName set above.
                        menuWindow = new SharePopupWindow(activity, "回复" + tv_level_comment_item_name.getText().toString() + ":", handler, newsId, mUserId, ontherUserId, newsUnId);
                        //显示窗口
                        menuWindow.showAtLocation((View) activity.findViewById(R.id.imformation), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
