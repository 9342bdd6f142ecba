/*
 * Fetches the current user's collected items by member id on a background thread from the URL
 * passed as the first execute argument. It caches the raw answer in a file named after the news
 * item, then checks whether newsId is among the entries. On a match it switches the bottom icon to
 * its highlighted drawable and stores "1" under share in the list preferences; entries that do not
 * match store "0".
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

public class ImagesCollectTask extends AsyncTask<String, Integer, String> {
    private UserInfo user;
    private Activity mContext;
    private SharedPreferences sp;
    private ImageView iv_information_bottom;
    private String newsId;

    /**
     * User data is read here on the creating thread so doInBackground only calls getUserIdTemp;
     * the list preferences are opened in mode 0, the private mode.
     */
    public ImagesCollectTask(Activity mActivity, String newsId, ImageView imageView) {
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
            // The user id is the only field, sent as CollerBindMemberId in UTF-8 form encoding;
            // any error leaves a null result.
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
            // Cached before parsing, so a failed state or malformed body is stored as well; the
            // time argument evaluates to 3,600,000.
            ACacheUtils mCache = ACacheUtils.get(mContext, "sharecollect" + newsId + ".txt");
            mCache.put("sharecollect", result, 60 * 60 * 1000);

            try {
                JSONObject collectJson = new JSONObject(result);
                String collerState = collectJson.getString("state");
                if (collerState.equals("1")) {
                    // Entries sit under keys "0" to length()-2, one for each key besides state;
                    // three keys give i = 0 and 1.
                    for (int i = 0; i < collectJson.length() - 1; i++) {
                        JSONObject collectJson2 = collectJson.getJSONObject(i + "");
                        String collectId = collectJson2.getString("NewsId");
                        // Returning at the first match makes its "1" the final value; before a
                        // match each miss writes "0", and with no entries nothing is written and
                        // the old value stays.
                        if (newsId.equals(collectId)) {
                            iv_information_bottom.setImageResource(R.drawable.particulars_share_bottom_on);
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
