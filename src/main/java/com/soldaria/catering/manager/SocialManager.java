/*
 * Fetches a member's latest activity list, one page range at a time, from the catering backend and
 * hands the JSON reply to an optional NetCallBack with code 4096.
 */
package com.soldaria.catering.manager;

import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class SocialManager {
    private static final String TAG = "SocialManager";
    private NetCallBack netCallBack;

    public SocialManager() {
    }

    public SocialManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }


    /**
     * 获取自己的最新动态列表
     *
     * @param memberId  用户id
     * @param startPage 开始页码
     * @param endPage   结束页码
     */
    public void getWorkListMyself(String memberId, String startPage, String endPage) {
        RequestParams params = new RequestParams();
        // The memberId is encrypted before sending. The page bounds are sent as given strings,
        // with no range check here.
        params.put("memberId", EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", memberId));
        params.put("StartPage", startPage);
        params.put("EndPage", endPage);
        CaterinAsyncHttpClient.post("https://api.catering.example/User/UserSet/GetMeWorkLast", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // Without a callback the reply is dropped. Because only onSuccess is overridden, a
                // failed request never reaches netCallBack.
                if (netCallBack != null)
                    netCallBack.onBack(4096,response);


            }
        });
    }
}
