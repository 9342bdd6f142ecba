/*
 * Wraps two community requests. getCommunityList posts a user id to the list endpoint and passes
 * the JSON reply to the NetCallBack with code 4096. toJoinCommunity posts the current user's id
 * and a community id to the join endpoint and only logs the reply. Failures reach neither the
 * callback nor the log, since neither handler overrides onFailure.
 */
package com.soldaria.catering.manager;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 社区的管理相关功能
 *
 */

public class CommunityManager {


    private static final String TAG = "CommunityManager";
    private NetCallBack netCallBack;

    public CommunityManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public CommunityManager() {
    }


    /**
     * 获取所有的社区列表信息
     */

    public void getCommunityList(String userId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        CaterinAsyncHttpClient.post("https://api.server.example/bbs/list",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);

                        LogUtils.e(TAG, "-->" + response);
                        // Skipped on an instance built with the no-argument constructor, in which
                        // case only the log sees the reply.
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, response);
                        }
                    }
                });
    }

    /**
     * 加入社区
     * @param communityID 社区ID
     */

    public void toJoinCommunity(String communityID) {
        // The user id comes from UserInfo.newInstance(), not from the caller, so it is whatever id
        // that instance holds when this runs. The community id is sent as bbsId.
        RequestParams requestParams = new RequestParams();
        // The reply is only logged.
        requestParams.put("userId", UserInfo.newInstance().getId());
        requestParams.put("bbsId", communityID);
        CaterinAsyncHttpClient.post("https://api.server.example/bbs/join",
                requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(TAG, "-->" + response);
                    }
                });
    }
}
