/*
 * Sends the user endpoints through the same FormPost path, except SelectPersonalData. That one
 * runs its own thread, parses the profile JSON into a MemberInfo and sends the object instead of
 * text. The signed-in id and the registration fields come from the UserInfo snapshot read in the
 * constructor. params and update build forms that start with one pair, post forwards them to
 * FormPost, and send delivers any object. Callers cast msg.obj per call: a String for most calls,
 * and a MemberInfo or null for the profile.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.constant.UserNetConstant;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * User endpoints of the old screens. The work-experience posts and the friend application are the
 * temp.request copy's; the rest are here. Every call runs on its own thread and hands the answer
 * to the Handler under the caller's KEY (msg.obj the answer text, null when there was none).
 */
public class UserRequest extends com.soldaria.catering.temp.request.UserRequest implements UserNetConstant {
    private static final String TAG = "UserRequest";
    private Context mContext;
    private Handler handler;
    private UserInfo user;

    public UserRequest(Context context, Handler handler) {
        super(context, handler);
        this.mContext = context;
        this.handler = handler;
        user = new UserInfo();
        // The snapshot is taken here. Values stored after this object was made, such as later
        // registration steps, are not seen by register.
        user.readData(mContext);
    }

    /** Another member's profile: msg.obj is a MemberInfo, or null when the answer has none. */
    public void SelectPersonalData(final String memberId, final int KEY) {
        new Thread() {
            @Override
            public void run() {
                // This post blocks until the reply comes, which is why it runs on the worker
                // thread.
                String result = NetBaseUtils.getResponseForPost(NET_USER_GET_DATA, params("memberId", memberId), mContext);
                LogUtils.i(TAG, "个人资料--->" + result);
                MemberInfo member = null;
                try {
                    // A null or non-JSON result makes this constructor throw, and the catch below
                    // turns that into a null member.
                    JSONObject json = new JSONObject(result);
                    // Only state "1" builds a member; any other state leaves member null. A
                    // missing "state" key throws and also ends in null.
                    if (json.getString("state").equals("1")) {
                        member = new MemberInfo();
                        member.setMemberId(memberId);
                        // The first five fields use getString, so if any of them is missing the
                        // whole profile becomes null. The last four use optString and become empty
                        // strings when missing.
                        member.setMemberName(json.getString("MemberName"));
                        member.setMemberGender(json.getString("MemberSex"));
                        // "MemberPostition" is the same key that register and updateUserPosition
                        // send.
                        member.setMemberPosition(json.getString("MemberPostition"));
                        member.setMemberCompany(json.getString("MemberCompany"));
                        member.setMemberImg(json.getString("MemberImg"));
                        member.setMemberCityId(json.optString("MemberCityId"));
                        member.setMemberCity(json.optString("MemberCity"));
                        member.setMemberEase(json.optString("MemberEase"));
                        member.setMemberEmail(json.optString("MemberEmail"));
                    }
                } catch (Exception e) {
                    // A half-filled member is never sent. Any failure sends null, so the receiver
                    // only has to check for null.
                    member = null;
                }
                // This runs on success and failure alike, so the caller always gets exactly one
                // message under KEY.
                send(KEY, member);
            }
        }.start();
    }

    /** Another member's work experience (answer text). */
    public void SelectWorkExperience(String memberId, int KEY) {
        post(NET_USER_GET_WORKING, params("memberId", memberId), KEY);
    }

    /** The latest work-ring pictures of another member (answer text). */
    public void getFriendWorkListImg(String memberId, int KEY) {
        post(NET_USER_GET_WORKLIST_IMG, params("memberId", memberId), KEY);
    }

    /** The latest work-ring pictures of the signed-in user (answer text). */
    public void getUserWorkListImg(int KEY) {
        // Same address as getFriendWorkListImg, but sent with the signed-in member's own id.
        post(NET_USER_GET_WORKLIST_IMG, params("memberId", user.getUserIdTemp()), KEY);
    }

    /** Registers the phone, company, position and email stored by the earlier steps with this password. */
    public void register(String password, int KEY) {
        // Fields are posted in this order: phone, password, company, position, email. All except
        // the password come from the snapshot.
        List<NameValuePair> params = params("MemberPhone", user.getUserPhone());
        params.add(new BasicNameValuePair("MemberLoginPass", password));
        params.add(new BasicNameValuePair("MemberCompany", user.getUserCompany()));
        params.add(new BasicNameValuePair("MemberPostition", user.getUserPosition()));
        params.add(new BasicNameValuePair("MemberEmail", user.getUserEmail()));
        post(NET_USER_REGISTER, params, KEY);
    }

    public void updateUserCompany(String company, int KEY) {
        update(NET_USER_UPDATE_COMPANY, "MemberCompany", company, KEY);
    }

    public void updateUserEmail(String email, int KEY) {
        update(NET_USER_UPDATE_EMAIL, "MemberEmail", email, KEY);
    }

    public void updateUserPosition(String position, int KEY) {
        update(NET_USER_UPDATE_POSTION, "MemberPostition", position, KEY);
    }

    /**
     * Sends memberId plus one changed field. For example, updateUserCompany("x", k) posts
     * memberId=<stored id> and MemberCompany=x.
     */
    private void update(String url, String name, String value, int KEY) {
        List<NameValuePair> params = params("memberId", user.getUserIdTemp());
        params.add(new BasicNameValuePair(name, value));
        post(url, params, KEY);
    }

    /**
     * Returns a mutable list so that callers can append more pairs.
     */
    private static List<NameValuePair> params(String name, String value) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(name, value));
        return params;
    }

    private void post(String url, List<NameValuePair> params, int KEY) {
        FormPost.send(mContext, handler, url, params, KEY);
    }

    /**
     * Unlike FormPost, obj can be any object here; SelectPersonalData passes a MemberInfo or null.
     */
    private void send(int KEY, Object obj) {
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
