/*
 * Performs the same ad figure GET as AdManager and passes the JSON reply to the NetCallBack with
 * code 4096. It makes no other request.
 */
package com.soldaria.catering.manager;

import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 群聊天相关的管理器
 */

public class ChatManager {

    private static final String TAG = "AdManager";
    private NetCallBack netCallBack;

    public ChatManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public ChatManager() {
    }

    /**
     * 获取闪屏广告的图片
     */
    public void getSplashImg() {
        CaterinAsyncHttpClient.get("https://api.server.example/ad/figure", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // On an instance built without a callback, the reply is dropped here and no error
                // is raised.
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }
}
