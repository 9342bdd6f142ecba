/*
 * A JSON variant of the form post: parse wraps the body in an org.json object, so a body that is
 * an array or plain text yields null, and getData turns the Receiver into the public DataCallBack.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a form of the friend API (apply, agree, delete) and hands the answer, parsed as an org.json
 * object, back on the main thread; null when there is no answer or it is not a JSON object.
 */
public class FriendAddApiTask extends FormPostTask<JSONObject> {

    public interface DataCallBack {
        void onDataCallBack(JSONObject data);
    }

    public FriendAddApiTask(Context context, String url, Map<String, String> map) {
        super(context, url, map);
    }

    @Override
    protected JSONObject parse(String result) throws Exception {
        return new JSONObject(result);
    }

    /**
     * A null callback is allowed; the request still runs, but its answer is dropped.
     */
    public void getData(final DataCallBack callBack) {
        post(data -> {
            if (callBack != null) {
                callBack.onDataCallBack(data);
            }
        });
    }
}
