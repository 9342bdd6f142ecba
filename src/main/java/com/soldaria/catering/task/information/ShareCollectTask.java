/*
 * Asks the server for the current user's collected items on a background thread, using the URL
 * passed as the first execute argument. It caches the reply in a file named after the news item
 * and marks whether newsId is collected. A match swaps the bottom image to share_bottom_on and
 * saves share as "1" in the list preferences, while each earlier miss saves "0".
 */
package com.soldaria.catering.task.information;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.utils.information.ACacheUtils;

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

public class ShareCollectTask extends AsyncTask<String, Integer, String> {
    private UserInfo user;
    private Activity mContext;
    private SharedPreferences sp;
    private ImageView iv_information_bottom;
    private String newsId;

    /**
     * Loads the user data and opens the list preferences in private mode 0 on the creating thread,
     * before the background step needs the user id.
     */
    public ShareCollectTask(Activity mActivity, String newsId, ImageView imageView) {
        this.mContext = mActivity;
        this.newsId = newsId;
        this.iv_information_bottom = imageView;
        user = new UserInfo();
        user.readData(mContext);
        sp = mContext.getSharedPreferences("list", 0);
    }

    @Override
    protected String doInBackground(String... params) {
        String httpurl = params[0];
        String result = null;
        HttpPost httpRequest = null;
        try {
            httpRequest = new HttpPost(httpurl);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // Sends only CollerBindMemberId, UTF-8 form encoded; network or read failures are
            // logged and give null.
            param.add(new BasicNameValuePair("CollerBindMemberId", user.getUserIdTemp()));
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
            // The answer is cached whatever its state, even if it later fails to parse; the time
            // argument works out to 60 * 60 * 1000 = 3,600,000.
            ACacheUtils mCache = ACacheUtils.get(mContext, "sharecollect" + newsId + ".txt");
            mCache.put("sharecollect", result, 60 * 60 * 1000);

            try {
                JSONObject collectJson = new JSONObject(result);
                String collerState = collectJson.getString("state");
                if (collerState.equals("1")) {
                    // length() - 1 skips the state key: {"state":"1","0":{...}} has length 2, so
                    // only key "0" is read.
                    for (int i = 0; i < collectJson.length() - 1; i++) {
                        JSONObject collectJson2 = collectJson.getJSONObject(i + "");
                        String collectId = collectJson2.getString("NewsId");
                        // The first match ends the method, so "1" stays stored; misses before it
                        // write "0", and an empty list leaves the stored value untouched.
                        if (newsId.equals(collectId)) {
                            iv_information_bottom.setImageResource(R.drawable.share_bottom_on);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("share", "1");
                            editor.commit();
                            return;
                        } else {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("share", "0");
                            editor.commit();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
