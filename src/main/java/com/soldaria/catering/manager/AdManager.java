/*
 * Requests the ad figure endpoint with a GET and hands the parsed JSON object to the NetCallBack
 * with request code 4096.
 */
package com.soldaria.catering.manager;

import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 广告管理类
 */

public class AdManager {

    private static final String TAG = "AdManager";
    private NetCallBack netCallBack;

    public AdManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public AdManager() {
    }

    /**
     * 获取闪屏广告的图片
     */
    public void getSplashImg() {
        CaterinAsyncHttpClient.get("https://api.server.example/ad/figure", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // With the no-argument constructor the callback is null, so the reply is received
                // but discarded. Failures are never reported, because no onFailure is overridden.
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }
}
