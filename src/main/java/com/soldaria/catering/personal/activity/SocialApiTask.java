/*
 * Specialises FormPostTask for JSON answers: parse turns the answer text into a fastjson object,
 * and getData passes post a callback that forwards that object to the caller's DataCallBack.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Posts a form of the work-ring API and hands the answer, parsed as a fastjson object, back on the
 * main thread; null when there is no answer or it is not a JSON object.
 */
public class SocialApiTask extends FormPostTask<JSONObject> {

    public interface DataCallBack {
        void onDataCallBack(JSONObject data);
    }

    public SocialApiTask(Context context, String url, Map<String, String> map) {
        super(context, url, map);
    }

    @Override
    protected JSONObject parse(String result) throws Exception {
        return JSON.parseObject(result);
    }

    public void getData(final DataCallBack callBack) {
        post(data -> {
            // A null callback is allowed; the answer is then fetched and dropped.
            if (callBack != null) {
                callBack.onDataCallBack(data);
            }
        });
    }
}
