/*
 * Posts a discussion's three ids to the URL passed as the first execute argument on a background
 * thread, then on the UI thread turns each child reply in the JSON answer into a row appended to a
 * given layout. Each row pairs a colored prefix, built from the parent comment's name view, with
 * the reply text in black. The answer must hold a state field plus one object per reply under the
 * keys "0", "1" and so on. A null answer, a state other than "1" or a parse error before the first
 * reply adds no rows.
 */
package com.soldaria.catering.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;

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
public class WorkDiscussTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private TextView tv_level_comment_item_name;
    private LinearLayout layout_level_comment;
    private String newsDiscussId;
    private String discussId;
    private String newsId;

    /**
     * Holds the target views and the three ids sent as form fields; the name view is read only
     * when rows are built.
     */
    public WorkDiscussTask(Context context, TextView tv_level_comment_item_name, LinearLayout layout_level_comment, String NewsDiscussId, String DiscussId, String NewsId) {
        this.context = context;
        this.tv_level_comment_item_name = tv_level_comment_item_name;
        this.layout_level_comment = layout_level_comment;
        this.newsDiscussId = NewsDiscussId;
        this.discussId = DiscussId;
        this.newsId = NewsId;
    }

    @Override
    protected String doInBackground(String... params) {
        // Taken outside the try, so execute needs at least one argument.
        String httpurl = params[0];
        String result = null;
        HttpPost httpRequest = null;
        // Request or read errors are logged and yield null, for which getChlidComments adds
        // nothing.
        try {
            httpRequest = new HttpPost(httpurl);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("NewsDiscussId", newsDiscussId));
            param.add(new BasicNameValuePair("DiscussId", discussId));
            param.add(new BasicNameValuePair("NewsId", newsId));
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

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onPostExecute(String result) {
        getChlidComments(result);
    }

    /**
     * 得到子评论
     */
    private void getChlidComments(String result) {
        try {
            if (result != null) {
                JSONObject secondJson = new JSONObject(result);
                Log.e("子评论", secondJson.toString());
                String secondState = secondJson.getString("state");
                if (secondState.equals("1")) {
                    // The loop counts every key except state: for
                    // {"state":"1","0":{...},"1":{...}} length() is 3, so i runs 0 and 1 and reads
                    // keys "0" and "1".
                    for (int i = 0; i < secondJson.length() - 1; i++) {
                        // A missing or non-object key throws here and ends the loop, keeping the
                        // rows already added.
                        JSONObject itemJson = secondJson.getJSONObject(i + "");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView text1 = new TextView(context);
                        TextView text2 = new TextView(context);
                        text1.setGravity(Gravity.CENTER);
                        text2.setGravity(Gravity.CENTER);
                        // Every row gets the same prefix, taken from the name view's current text.
                        text1.setText("回复" + tv_level_comment_item_name.getText().toString() + ":");
                        text2.setText(itemJson.getString("NewsDiscussMatter"));
                        text1.setTextColor(context.getResources().getColor(R.color.view_color));
                        text2.setTextColor(Color.BLACK);
                        // The prefix goes at index 0 and the reply at index 1, so they read left
                        // to right in the horizontal row.
                        layout.addView(text1, 0, params);
                        layout.addView(text2, 1, params);
                        // Rows are appended after the layout's existing children and nothing is
                        // removed, so running the task again adds a second set.
                        layout_level_comment.addView(layout, params);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
