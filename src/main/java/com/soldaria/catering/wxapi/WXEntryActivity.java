/*
 * WeChat delivers its results by starting this activity. onCreate and onNewIntent both pass the
 * intent to the IWXAPI, which calls onReq or onResp. Every outcome other than a login toasts and
 * finishes at once. A successful auth keeps the activity open until the login POST completes, and
 * for a bound account until the profile fetch completes too. Each end path calls finish, and the
 * bound path saves the user before the profile request and the broadcast.
 */
package com.soldaria.catering.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.AppManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's answer to the app (login and share). For a login the code goes to the backend, which
 * answers whether this WeChat user already has an account: if so the account is logged in like a
 * phone login; either way the answer goes out as the "weichat_binding" broadcast (extra
 * "weixin_data": binding yes/no and, for a new user, wxData to bind a phone with).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** WeChat login: the auth code, answered with the binding state (register_third_way 1 = WeChat, as in toBindingPhone). */
    private static final String NET_WX_LOGIN = "https://api.service.example/api/user/login";
    public static final String ACTION_BINDING = "weichat_binding";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // When the intent is not a WeChat callback, handleIntent returns false. The activity then
        // closes at once, since it sets no content view.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that a later getIntent sees this callback rather than the first
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG, "--->type " + resp.getType() + " err " + resp.errCode);
        // Only ERR_OK on an auth response goes on to the login, and it returns before finish. An
        // ERR_OK of any other type is taken to be a completed share.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast is valid because the type was checked to be COMMAND_SENDAUTH. The
                    // one-time code is the only thing sent from this response.
                    toLogin(((SendAuth.Resp) resp).code);
                    return;
                }
                ToastUtils.ToastShort(this, "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.ToastShort(this, "已取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.ToastShort(this, "已拒绝授权");
                break;
            default:
                ToastUtils.ToastShort(this, "微信返回错误：" + resp.errCode);
                break;
        }
        finish();
    }

    private void toLogin(String code) {
        AppInfo appInfo = new AppInfo();
        // readData fills appInfo in place; its device token and state go out with the code.
        new AppManager().readData(this, appInfo);
        RequestParams params = new RequestParams();
        params.put("register_third_way", "1");
        params.put("code", code);
        params.put("DeviceToken", appInfo.getUmengDeivceToken());
        params.put("DeviceState", appInfo.getDeviceState());
        CaterinAsyncHttpClient.post(NET_WX_LOGIN, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "--->" + response);
                try {
                    // getString throws when code is missing, which lands in the catch and finishes
                    // without a toast. A non-200 code shows msg, or a default text, and closes.
                    if (!response.getString("code").equals("200")) {
                        ToastUtils.ToastShort(WXEntryActivity.this, response.has("msg") ? response.getString("msg") : "微信登录失败");
                        finish();
                        return;
                    }
                    final JSONObject result = response.getJSONObject("result");
                    // Any binding value other than "yes" sends the result straight out without
                    // touching the stored user.
                    if (result.getString("binding").equals("yes")) {
                        // an account already: logged in like a phone login, then told
                        UserInfo userInfo = UserInfo.newInstance();
                        // Each field defaults to empty when it is absent, so one missing key does
                        // not abort the login.
                        userInfo.setIdTemp(result.has("memberId") ? result.getString("memberId") : "");
                        userInfo.setEase(result.has("MemberEase") ? result.getString("MemberEase") : "");
                        userInfo.setPhone(result.has("MemberPhone") ? result.getString("MemberPhone") : "");
                        // The stored id is the decrypted memberId. The encrypted form stays in
                        // IdTemp, and getUserDate is called with that form.
                        userInfo.setId(EncryotDecryptUtils.getDecrypt(userInfo.getIdTemp(), "YOUR_ENCRYPT_KEY"));
                        // Saved first, so the stored user is written before getUserDate runs and
                        // before any receiver gets the broadcast.
                        new UserManager().writeData(userInfo);
                        // The broadcast waits for this callback whatever state it reports, so
                        // receivers hear about a bound account only after the profile fetch ends.
                        new UserManager(new NetCallBack() {
                            @Override
                            public void onBack(int state, Object object) {
                                sendBinding(result);
                            }
                        }).getUserDate(userInfo.getIdTemp());
                    } else {
                        sendBinding(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                // A network or HTTP failure toasts and closes without a broadcast.
                super.onFailure(e, errorResponse);
                ToastUtils.ToastShort(WXEntryActivity.this, "网络异常，请稍后再试");
                finish();
            }
        });
    }

    private void sendBinding(JSONObject result) {
        Intent intent = new Intent(ACTION_BINDING);
        // Sent as JSON text, so the receiver gets binding and any wxData exactly as the backend
        // returned them.
        intent.putExtra("weixin_data", result.toString());
        sendBroadcast(intent);
        // This finish ends both the bound path and the unbound path.
        finish();
    }
}
