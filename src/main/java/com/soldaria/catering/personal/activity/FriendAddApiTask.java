package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.soldaria.catering.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form of the friend API (apply, agree, delete) off the main thread and hands the answer,
 * parsed as an org.json object, back on the main thread; null when there is no answer or it is
 * not a JSON object.
 */
public class FriendAddApiTask {

    private static final String TAG = "FriendAddApiTask";

    public interface DataCallBack {
        void onDataCallBack(JSONObject data);
    }

    private Context mContext;
    private String url;
    private Map<String, String> map;

    public FriendAddApiTask(Context context, String url, Map<String, String> map) {
        this.mContext = context;
        this.url = url;
        this.map = map;
    }

    public void getData(final DataCallBack callBack) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                if (map != null) {
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                    }
                }
                String result = NetBaseUtils.getResponseForPost(url, form, mContext);
                if (result == null) {
                    return null;
                }
                try {
                    return new JSONObject(result);
                } catch (JSONException e) {
                    LogUtils.e(TAG, url + " -> " + result);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject data) {
                if (callBack != null) {
                    callBack.onDataCallBack(data);
                }
            }
        }.executeOnExecutor(ThreadPoolUtils_Net.threadPool);
    }
}
