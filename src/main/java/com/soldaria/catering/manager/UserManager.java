/*
 * Runs the account flow against a remote HTTP service: phone checks and SMS code requests,
 * registration, login, registration from wxData with phone binding, profile fetch, chat login, and
 * profile checks and updates. Each call is asynchronous and reports through the optional
 * NetCallBack as an integer code plus a payload: 4096 on success paths, 8192 when login is refused
 * and 8195 when chat login fails. One UserInfo record is filled stage by stage and persisted
 * through UserSp after each stage. Registration chains into toLogin, login into getUserDate, and
 * that into loginEasemo, so the final success report for those flows comes from loginEasemo. The
 * profile check and update methods build their request paths from the stored id, so a login must
 * have written it first.
 */
package com.soldaria.catering.manager;

import android.os.Build;
import android.util.Log;

import com.soldaria.catering.App;
import com.soldaria.catering.ZeGoApiManger;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.db.sp.UserSp;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttp;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload types differ by path: raw JSONObject, plain response String, the UserInfo record, or an
 * error message String. A caller must check both the code and the payload type, because 4096 is
 * used for unrelated outcomes.
 */
public class UserManager {

    private static final String TAG = "UserManager";

    /**
     * May be null. Every report is guarded, so a manager built with the no-argument constructor
     * still persists data but tells nobody.
     */
    private NetCallBack netCallBack;
    /**
     * Working record shared by the chained callbacks. Each stage adds fields and then writes the
     * whole record, so later stages see the earlier ones' values.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    private AbortableFuture<LoginInfo> loginRequest;

    public UserManager() {
    }

    public UserManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;

    }

    /**
     * @param phone               注册的账号 电话号码
     * @param passWord            密码
     */
    public void toRegister(final String phone, final String passWord, final String umengDeivceToken,
                           final String deviceState) {
        // Only tel and password are sent; the device token and device state are carried forward
        // unused until toLogin.
        RequestParams params = new RequestParams();
        params.put("tel", phone);
        params.put("password", passWord);
        CaterinAsyncHttpClient.post("https://api.service.example/register/tel", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, response + "");
                try {
                    // Only code "200" continues. Any other code, or a request failure, produces no
                    // callback at all.
                    if (response.getString("code").equals("200")) {
                        //注册成功
                        JSONObject json = response.getJSONObject("return");
                        // A missing user_id is stored as "", which isLogined treats as logged out.
                        userInfo.setId(json.has("user_id") ? json.getString("user_id") : "");
                        userInfo.setEase(response.has("ease") ? response.getString("ease") : "");
                        writeData(userInfo);
                        // Logs in with the same credentials, so a successful registration ends in
                        // the full login chain rather than an immediate report.
                        toLogin(phone, passWord, umengDeivceToken, deviceState);
                    }
                } catch (JSONException e) {
                    // A missing "code" or "return" key lands here and nothing is reported.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断该电话号码是否可以注册
     */
    public void isCanRegister(final String phone) {
        RequestParams params = new RequestParams();
        params.put("MemberPhone", phone);
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/IsRegPhone", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // "1" goes on to request an SMS code; "0" reports the response; any other
                    // value, or a missing key, reports nothing.
                    String state = response.getString("state");
                    if (state.equals("1")) {//可以注册
                        //获取验证码的接口
                        getVerficationCode(phone);

                    } else if (state.equals("0")) {//已经注册
                        if (netCallBack != null) {
                            // Uses the same code 4096 that getVerficationCode sends after the "1"
                            // branch, so the caller must read the payload to tell "already
                            // registered" from "code sent".
                            netCallBack.onBack(4096, response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //获取验证码
    public void getVerficationCode(final String phone) {
        RequestParams params = new RequestParams();
        params.put("SmsPhone", phone);
        CaterinAsyncHttpClient.post("https://api.service.example" +
                "/Basic/GetSms", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // Forwards the response unchecked, whatever its contents.
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }

    //登陆
    public void toLogin(String phone, String passWord, final String umengDeivceToken, final String deviceState) {
        RequestParams params = new RequestParams();
        params.put("MemberPhone", phone);
        params.put("MemberLoginPass", passWord);
        params.put("DeviceToken", umengDeivceToken);
        params.put("DeviceState", deviceState);
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/CostalLogin", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e("UserManager-toLogin->", response + "");

                try {
                    // getString throws if "state" is absent, which skips both branches and reports
                    // nothing.
                    String state = response.getString("state");
                    Log.e("tag", state);
                    if (state.equals("1")) {//登陆成功
                        // memberId is kept as returned in idTemp. The decrypted form becomes id,
                        // which isLogined and the profile paths use, while getUserDate is sent
                        // idTemp.
                        userInfo.setIdTemp(response.has("memberId") ? response.getString("memberId") : "");
                        userInfo.setEase(response.has("MemberEase") ? response.getString("MemberEase") : "");
                        userInfo.setPhone(response.has("MemberPhone") ? response.getString("MemberPhone") : "");
                        // Argument order here is value then key; getEncrypt at getExperience takes
                        // key then value.
                        userInfo.setId(EncryotDecryptUtils.getDecrypt(userInfo.getIdTemp(), "YOUR_ENCRYPT_KEY"));
                        userInfo.setUserNewId(response.has("user_id") ? response.getString("user_id") : "");

                        // Persisted before the profile fetch, so a failed fetch still leaves the
                        // id stored and isLogined true.
                        writeData(userInfo);
                        getUserDate(userInfo.getIdTemp());
                    } else {
                        if (netCallBack != null) {
                            // Every non-"1" state reports 8192 with the raw response for the
                            // caller to inspect.
                            netCallBack.onBack(8192, response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用微信数据注册并绑定电话号码
     */
    public void toBindingPhone(String wxData, String phone, final String umengDeivceToken, final String deviceState) {

        // wxData must be non-null; calling toString on it throws otherwise.
        LogUtils.e("UserManager-toBindingPhone->", "-->" + wxData.toString());
        RequestParams params = new RequestParams();
        params.put("register_way", "2");
        params.put("register_third_way", "1");
        params.put("weixin_data", wxData);
        params.put("MemberPhone", phone);
        params.put("DeviceToken", umengDeivceToken);
        params.put("DeviceState", deviceState);
        CaterinAsyncHttpClient.post("https://api.service.example/api/user/register", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e("UserManager-toBindingPhone->", "" + response.toString());
                try {
                    // Fields are read from the "result" object. toRegister reads from "return" and
                    // toLogin reads top-level keys, so each response shape must be kept
                    // separately.
                    if (response.getString("code").equals("200")) {
                        JSONObject json = response.getJSONObject("result");

                        userInfo.setIdTemp(json.has("memberId") ? json.getString("memberId") : "");
                        userInfo.setEase(json.has("MemberEase") ? json.getString("MemberEase") : "");
                        // Same decrypt step as toLogin, keeping id and idTemp in the same
                        // relationship.
                        userInfo.setId(EncryotDecryptUtils.getDecrypt(userInfo.getIdTemp(), "YOUR_ENCRYPT_KEY"));
                        writeData(userInfo);
                        getUserDate(userInfo.getIdTemp());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                LogUtils.e("UserManager-toBindingPhone->", "" + errorResponse);
            }
        });
    }

    //获取用户信息
    public void getUserDate(String idTemp) {
        // Expects idTemp as returned by the server, not the decrypted id.
        RequestParams params = new RequestParams();
        params.put("memberId", idTemp);
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/GetUserData", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                try {
                    String state = response.getString("state");
                    if (state.equals("1")) {
                        // Each absent key becomes "", overwriting any earlier value in the record.
                        userInfo.setIsKa(response.has("IsKa") ? response.getString("IsKa") : "");
                        userInfo.setEase(response.has("MemberEase") ? response.getString("MemberEase") : "");
                        userInfo.setHeadImg(response.has("MemberImg") ? response.getString("MemberImg") : "");
                        userInfo.setPosition(response.has("MemberPostition") ? response.getString("MemberPostition") : "");
                        userInfo.setCompany(response.has("MemberCompany") ? response.getString("MemberCompany") : "");
                        userInfo.setName(response.has("MemberName") ? response.getString("MemberName") : "");
                        userInfo.setGender(response.has("MemberSex") ? response.getString("MemberSex") : "");
                        userInfo.setCityId(response.has("MemberCityId") ? response.getString("MemberCityId") : "");

                        // Written before chat login starts, so the profile survives a chat-login
                        // failure.
                        writeData(userInfo);
                        // The password comes from whatever the record already holds. Success or
                        // failure is reported from loginEasemo, not here.
                        loginEasemo(userInfo.getEase(), userInfo.getEasePassword());
                        // Started right after chat login is requested, without waiting for its
                        // result.
                        ZeGoApiManger.getInstance().initSDK();
                        Log.d("TAG", "======userInfo.getEase()====" + userInfo.getEase());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Logged whether or not the state was "1".
                LogUtils.e("UserManager-getUserDate->", response + "");
            }
        });
    }

    private void loginEasemo(String ease, String easePassword) {
        LogUtils.e("UserManager-getUserDate->", "ease:" + ease);
        EMClient.getInstance().login(ease, easePassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory before reporting, so the caller
                // can read them as soon as the callback arrives.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.e("UserManagerloginEasemo-onSuccess->", "--->" + EMClient.getInstance().chatManager().getUnreadMessageCount());
                if (netCallBack != null) {
                    // Payload is the UserInfo record itself, not a JSONObject.
                    netCallBack.onBack(4096, userInfo);
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                if (netCallBack != null) {
                    // Payload is the error message String; the numeric error code is dropped.
                    netCallBack.onBack(8195, message);
                }

            }
        });
    }

    //退出登陆
    public void toLogout() {
        // Runs synchronously, and the empty JSONObject is reported right after it.
        clearDataExceptPhone();
        if (netCallBack != null) {
            netCallBack.onBack(4096, new JSONObject());
        }
    }



    /**
     * 是否有工作信息
     */
    public void isHasCompany() {
        // Below API 21 no request is made and no callback is sent.
        if (Build.VERSION.SDK_INT >= 21) {
            // isLogined first reloads the manager's record from storage, so the id used below is
            // the persisted one, and it requires that id to be non-empty.
            if (isLogined(userInfo)) {
                // updateCompany sends state "0" to the same path; "1" is what this query sends.
                RequestBody formBody = new FormBody.Builder()
                        .add("state", "1")
                        .build();
                LogUtils.e("UserManager-isHasCompany->", "userInfo.getId()" + userInfo.getId());

                CaterinAsyncHttp.patchRequestAsync("https://api.service.example/user/job/" + userInfo.getId(),
                        formBody,
                        new Callback() {
                            // IO failures are swallowed, so the caller gets no callback.
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Any HTTP status reaches onResponse in OkHttp, so error bodies
                                // are reported with 4096 like successes.
                                String result = response.body().string().toString();
                                if (netCallBack != null) {
                                    netCallBack.onBack(4096, result);
                                }
                                LogUtils.e("UserManager-isHasCompany->", "isHasCompany" + result);
                            }
                        });
            }
        }
    }

    /**
     * 是否填写地址
     */
    public void isHasAddress() {
        // Same gating as isHasCompany: API 21+ and a non-empty stored id.
        if (Build.VERSION.SDK_INT >= 21) {
            if (isLogined(userInfo)) {
                RequestBody formBody = new FormBody.Builder()
                        .add("state", "1")
                        .build();
                LogUtils.e("UserManager-isHasCompany->", "userInfo.getId()" + userInfo.getId());

                // Path shared with updateAddress, which sends state "0".
                CaterinAsyncHttp.patchRequestAsync("https://api.service.example/user/address/" + userInfo.getId(),
                        formBody,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is reported as a raw String; the caller parses it.
                                String result = response.body().string().toString();
                                if (netCallBack != null) {
                                    netCallBack.onBack(4096, result);
                                }
                                LogUtils.e("UserManager-isHasAddress->", "isHasAddress" + result);
                            }
                        });
            }
        }
    }

    /**
     * 是否填写昵称
     */
    public void isHasName() {
        // Same gating as the other checks.
        if (Build.VERSION.SDK_INT >= 21) {
            if (isLogined(userInfo)) {
                RequestBody formBody = new FormBody.Builder()
                        .add("state", "1")
                        .build();
                LogUtils.e("UserManager-isHasName->", "userInfo.getId()" + userInfo.getId());

                // Path shared with updateName.
                CaterinAsyncHttp.patchRequestAsync("https://api.service.example/user/" + userInfo.getId(),
                        formBody,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Reported with 4096 for any HTTP status.
                                String result = response.body().string().toString();
                                if (netCallBack != null) {
                                    netCallBack.onBack(4096, result);
                                }
                                LogUtils.e("UserManager-isHasName->", "isHasName" + result);
                            }
                        });
            }
        }
    }

    /**
     * 更新企业信息
     */
    public void updateCompany(String company, String postition) {
        // No version or login check here. The in-memory id is used without reloading, and it must
        // be non-null because FormBody.Builder.add rejects null values.
        RequestBody formBody = new FormBody.Builder()
                .add("state", "0")
                .add("userId", userInfo.getId())
                .add("company", company)
                .add("postition", postition)
                .build();
        LogUtils.e("UserManager-isHasName->", "userInfo.getId()" + userInfo.getId());

        // Same path as isHasCompany, told apart by state "0".
        CaterinAsyncHttp.patchRequestAsync("https://api.service.example/user/job/" + userInfo.getId(),
                formBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // IO failures above are silent; only completed HTTP responses are
                        // reported.
                        String result = response.body().string().toString();
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, result);
                        }
                        LogUtils.e("UserManager-updateCompany->", "updateCompany" + result);
                    }
                });

    }

    /**
     * 更新地址
     *
     * @param prov//省份
     * @param eara//区域
     * @param city//城市
     */
    public void updateAddress(String prov, String eara, String city) {
        // Each argument must be non-null for the same reason as in updateCompany.
        RequestBody formBody = new FormBody.Builder()
                .add("state", "0")
                .add("userId", userInfo.getId())
                .add("prov", prov)
                .add("eara", eara)
                .add("city", city)
                .build();
        LogUtils.e("UserManager-isHasName->", "userInfo.getId()" + userInfo.getId());

        // Same path as isHasAddress, told apart by state "0".
        CaterinAsyncHttp.patchRequestAsync("https://api.service.example/user/address/" + userInfo.getId(),
                formBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string().toString();
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, result);
                        }
                        LogUtils.e("UserManager-updateAddress->", "updateAddress" + result);
                    }
                });
    }

    /**
     * 更新昵称和性别
     */
    public void updateName(String name, String sex) {
        // name and sex must be non-null for FormBody.Builder.
        RequestBody formBody = new FormBody.Builder()
                .add("state", "0")
                .add("userId", userInfo.getId())
                .add("name", name)
                .add("sex", sex)
                .build();
        LogUtils.e("UserManager-isHasName->", "userInfo.getId()" + userInfo.getId());

        // Same path as isHasName.
        CaterinAsyncHttp.patchRequestAsync("https://api.service.example/user/" + userInfo.getId(),
                formBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string().toString();
                        if (netCallBack != null) {
                            netCallBack.onBack(4096, result);
                        }
                        LogUtils.e("UserManager-updateName->", "updateName" + result);
                    }
                });
    }

    /**
     * 获取分享数据
     */
    public void getShareData(String userId) {
        RequestParams params = new RequestParams();
        // The id is sent as given, unlike getExperience, which encrypts it first.
        params.put("memberId", userId);
        CaterinAsyncHttpClient.post("https://api.service.example/share/download", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }

    public void getUserVisitor(String userId) {
        RequestParams params = new RequestParams();
        // Sent under user_id rather than memberId.
        params.put("user_id", userId);
        CaterinAsyncHttpClient.post("https://api.service.example/user/look/user/show", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }

    public void getExperience(final String userId) {
        RequestParams params = new RequestParams();
        // Encrypted with the key passed first, the reverse of the getDecrypt calls.
        params.put("memberId", EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", userId));
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/GetUndergo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096, response);
                }
            }
        });
    }

    //判断是否登录等
    public boolean isLogined(UserInfo userInfo) {
        // Overwrites the passed record's fields from storage before checking. The result is false
        // when the stored id is null or "".
        readData(userInfo);
        return userInfo != null && userInfo.getId() != null
                && !userInfo.getId().equals("");
    }

    public void readData(UserInfo userInfo) {
        // A new UserSp is built per call on the application instance, so reads always go to
        // storage rather than a cached copy.
        UserSp userSp = new UserSp(App.getInstance());
        userSp.read(userInfo);
    }

    public void writeData(UserInfo userInfo) {
        UserSp userSp = new UserSp(App.getInstance());
        // Saves the whole record, so fields left "" by a stage are saved as "".
        userSp.write(userInfo);
    }
    public void clearData() {
        UserSp userSp = new UserSp(App.getInstance());
        // Removes the stored record, including the phone.
        userSp.clear();
    }

    public void clearDataExceptPhone() {
        UserInfo userInfo = UserInfo.newInstance();
        UserSp userSp = new UserSp(App.getInstance());
         userInfo.setPhone(userSp.read().getPhone());
         userInfo.setId("");
         userInfo.setIdTemp("");
         userInfo.setHeadImg("");
         userInfo.setEase("");
         userInfo.setName("");
         userInfo.setPassword("");
         userSp.clear();
    }




}
