/*
 * Thin layer over NetBaseUtils: each request method passes the raw answer text through toJson, and
 * the connectivity check is delegated unchanged.
 */
package com.soldaria.catering.net;

import android.content.Context;

import com.soldaria.catering.temp.NetBaseUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking requests whose answer is a JSON object (call them off the main thread): null when
 * there is no network, the request fails or the answer is not a JSON object.
 */
public class NetUtil {

    public static JSONObject getResponseForPost(String url, List<NameValuePair> params, Context context) {
        return toJson(NetBaseUtils.getResponseForPost(url, params, context));
    }

    public static JSONObject getResponseForGet(String url) {
        return toJson(NetBaseUtils.getResponseForGet(url));
    }

    public static boolean isConnnected(Context context) {
        return NetBaseUtils.isConnnected(context);
    }

    private static JSONObject toJson(String body) {
        if (body == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as the array [1,2], throws JSONException and
            // gives null, while {} gives an empty object.
            return new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
