/*
 * Sends member requests to the catering backend through CaterinAsyncHttpClient and passes each
 * JSON reply to an optional NetCallBack with the code 4096. Both constructors call
 * UserManager.readData on userInfo, so any request that uses the current user depends on that user
 * having been stored before this manager is built. A friend request goes to the backend first.
 * Only after a successful reply, and only when a callback is set, is the same contact also
 * requested through the Hyphenate chat client.
 */
package com.soldaria.catering.manager;

import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class MemberManager {
    private static final String TAG = "MemberManager";
    /**
     * Filled by UserManager.readData in each constructor and read later for the current user's
     * ids.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Optional receiver of replies. When it is null, replies are only logged and addFriend skips
     * the chat-contact step.
     */
    private NetCallBack netCallBack;

    public MemberManager() {
        new UserManager().readData(userInfo);
    }

    public MemberManager(NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
        new UserManager().readData(userInfo);
    }

    /**
     * 根据当前用户id查询成员列表
     */
    public void getNewMemberList() {
        RequestParams params = new RequestParams();
        // The id is sent as read from userInfo, without the EncryotDecryptUtils step that the
        // other requests here apply.
        params.put("memberId",userInfo.getId());
        // Only onSuccess is overridden, so a failed request never reaches netCallBack.
        CaterinAsyncHttpClient.post("https://api.catering.example/User/UserSet/SearchYMember", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG,""+response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096,response);
                }
            }
        });

    }

    /**
     * 添加好友
     *
     * @param memberInfo 要添加的成员
     */
    public void addFriend(final MemberInfo memberInfo) {
        LogUtils.e(TAG,"-addFriend--userInfo>"+userInfo.toString());
        LogUtils.e(TAG,"-addFriend--memberInfo>"+memberInfo.toString());
        String msg = "加个好友呗";
        RequestParams params = new RequestParams();
        // The applicant is the current user's getIdTemp value, sent as is, while the target id on
        // the next line is encrypted.
        params.put("ApplyMemberId", userInfo.getIdTemp());
        params.put("ApplyUnMemberId", EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY",memberInfo.getId()));
        params.put("ApplyContent", msg);
        CaterinAsyncHttpClient.post("https://api.catering.example/User/UserSet/ApplyFriends", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG,"-addFriend-->"+response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096,response);
                    // The chat request runs only after the backend reply and inside the null check
                    // above. With no callback, no chat contact is requested. It uses memberInfo's
                    // getEase value rather than getId.
                    addEasemoFriend(memberInfo.getEase());
                }

            }
        });


    }

    /**
     * 添加环信好友
     * @param toAddUsername 环信的用户名
     */
    public void addEasemoFriend(String toAddUsername){
        String msg = "加个好友呗";
        try {
            // A HyphenateException is caught and only printed, so the caller gets no signal that
            // the chat request failed.
            EMClient.getInstance().contactManager().addContact(toAddUsername, msg);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取用户好友数量
     * @param memberId 用户id
     */
    public void getFriendNum(String memberId){
        RequestParams params = new RequestParams();
        // Unlike getNewMemberList, the id comes from the argument rather than userInfo and is
        // encrypted before sending.
        params.put("MemberId", EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY",memberId));
        CaterinAsyncHttpClient.post("https://api.catering.example/User/UserSet/GetMemberFriendNum", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG,""+response);
                if (netCallBack != null) {
                    netCallBack.onBack(4096,response);
                }
            }
        });
    }

}
