/*
 * Sends friend-related POST requests for the signed-in user, each on its own background thread,
 * and reports each reply to the caller's Handler as a Message whose what is the caller-supplied
 * KEY. The constructor loads the user's ids once through UserInfo.readData, and every request
 * reads them from that shared user object. Most calls put the raw response string in obj. The
 * accept and refuse calls instead pass back the MemberInfo and put the parsed state in arg1. The
 * two GetFriendByEase overloads also fill the given bean before the Message is sent.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.ChatMember;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 请求好友
 */
public class FriendRequest {
    private String TAG = "FriendNeedRequest";
    private Context mContext;
    private Handler handler;
    /**
     * Filled once in the constructor from stored data; every request takes the current user's id
     * from here rather than from its arguments.
     */
    private UserInfo user;

    /**
     * The methods return at once and the result arrives later on the Handler's own thread, so the
     * caller must keep this Handler able to receive for as long as requests may be in flight.
     */
    public FriendRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        user = new UserInfo();
        user.readData(mContext);
    }

    /**
     * 是否是好友
     */
    public void isFriends(final String memberID, final int KEY) {
        new Thread() {
            // The Message is obtained when the thread object is built, on the caller's thread, and
            // is filled and sent later from run(); the send has no condition, so whatever string
            // the post returns reaches the handler.
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                // The current user is the applying side and memberID the other side.
                name.add(new BasicNameValuePair("ApplyMemberId", user.getUserId()));
                name.add(new BasicNameValuePair("ApplyUnMemberId", memberID));

                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/isFriend", name, mContext);
                LogUtils.i(TAG, "是否是好友--->" + result);
                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 是否是好友（双方身份互换）
     */
    public void isFriendsTwo(final String memberID, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                // Same endpoint as isFriends with the two roles swapped, so the current user is
                // sent as the applied-to side; calling both asks the relation in each direction.
                name.add(new BasicNameValuePair("ApplyUnMemberId", user.getUserId()));
                name.add(new BasicNameValuePair("ApplyMemberId", memberID));

                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/isFriend", name, mContext);
                LogUtils.i(TAG, "是否是好友--->" + result);
                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 申请好友请求
     */
    public void ApplyFriends(final String memberID, final String Msg, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                // The applicant id comes from getUserIdTemp here, not getUserId; FindFriendList
                // uses the same getter.
                name.add(new BasicNameValuePair("ApplyMemberId", user.getUserIdTemp()));
                name.add(new BasicNameValuePair("ApplyUnMemberId", memberID));
                name.add(new BasicNameValuePair("ApplyContent", Msg));

                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/ApplyFriends", name, mContext);
                LogUtils.i(TAG, "查找你需要的人--->" + result);

                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 是否同意对方的请求,同意的请求
     */
    public void IsApplyFriendsForAgree(final MemberInfo memberInfo, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("ApplyMemberId", user.getUserId()));
                name.add(new BasicNameValuePair("ApplyUnMemberId", memberInfo.getMemberId()));
                // ApplyState is "1" here and "2" in IsApplyFriendsForRefuse; apart from that value
                // the two methods do the same work.
                name.add(new BasicNameValuePair("ApplyState", "1"));

                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/IsApplyFriends", name, mContext);
                LogUtils.i(TAG, "查找你需要的人列表--->" + result);

                // A reply such as {"state":"1"} gives arg1 = 1. If the reply does not parse, has
                // no state key, or state is not an integer, the catch still sends the same what
                // and obj, but arg1 keeps the value it had when the Message was obtained.
                try {
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");
                    msg.what = KEY;
                    // obj carries the MemberInfo passed in, not the response, so the handler knows
                    // which member the answer is for.
                    msg.obj = memberInfo;
                    msg.arg1 = Integer.valueOf(state);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = KEY;
                    msg.obj = memberInfo;
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }

    /**
     * 是否同意对方的请求,不同意的请求
     */
    public void IsApplyFriendsForRefuse(final MemberInfo memberInfo, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("ApplyMemberId", user.getUserId()));
                name.add(new BasicNameValuePair("ApplyUnMemberId", memberInfo.getMemberId()));
                // State "2" marks the application as refused; the reply handling below matches the
                // accept call.
                name.add(new BasicNameValuePair("ApplyState", "2"));

                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/IsApplyFriends", name, mContext);
                LogUtils.i(TAG, "查找你需要的人列表--->" + result);

                try {
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");
                    msg.what = KEY;
                    msg.obj = memberInfo;
                    msg.arg1 = Integer.valueOf(state);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = KEY;
                    msg.obj = memberInfo;
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }

    /**
     * 删除好友
     */
    public void DelFriends(final String memberID, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("ApplyUnMemberId", memberID));
                // The current user is again ApplyMemberId and memberID is ApplyUnMemberId, the
                // same roles as in isFriends.
                name.add(new BasicNameValuePair("ApplyMemberId", user.getUserId()));

                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/DelFriends", name, mContext);
                LogUtils.i(TAG, "删除--->" + result);

                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 获取好友列表
     */
    public void FindFriendList(final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("memberId", user.getUserIdTemp()));
                LogUtils.i(TAG, "查找好友列表--->" + user.getUserIdTemp());
                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/GetMemberFriend", name, mContext);
                LogUtils.i(TAG, "查找好友列表--->" + result);

                // This parse is only used for logging; a reply that is not JSON is printed and
                // ignored, and the raw string is still sent below, so the handler must parse it
                // itself.
                try {
                    JSONObject json = new JSONObject(result);

                    LogUtils.i(TAG, "查找好友列表--->" + json);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 查找 你要找的好友
     */
    public void GetFriendByEase(final ChatMember chat, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("MemberEase", chat.getMemberEase()));
                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/GetUserMatter", name, mContext);
                LogUtils.i(TAG, "查找好友详情--->" + result);


                try {
                    JSONObject json = new JSONObject(result);

                    String state = json.getString("state");
                    // Fields are copied only when state is "1". The getString calls run in order,
                    // so if a later key is missing, the fields set before it stay changed while
                    // the rest keep their old values. The position value is read from the key
                    // MemberPostition and gender from MemberSex.
                    if (state.equals("1")) {
                        chat.setMemberId(json.getString("MemberId"));
                        chat.setMemberName(json.getString("MemberName"));
                        chat.setMemberGender(json.getString("MemberSex"));
                        chat.setMemberEmail(json.getString("MemberEmail"));
                        chat.setMemberCityId(json.getString("MemberCityId"));
                        chat.setMemberImg(json.getString("MemberImg"));
                        chat.setMemberPosition(json.getString("MemberPostition"));
                        chat.setMemberCompany(json.getString("MemberCompany"));
                        chat.setMemberEase(json.getString("MemberEase"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // obj holds the raw response, not the ChatMember. The caller sees the filled
                // fields through its own reference to chat, and they are set on this worker thread
                // before the send.
                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 查找 你要找的好友
     */
    public void GetFriendByEase(final MemberInfo memberInfo, final int KEY) {
        new Thread() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("MemberEase", memberInfo.getMemberEase()));
                String result = NetBaseUtils.getResponseForPost("http://api.service.example/User/UserSet/GetUserMatter", name, mContext);
                LogUtils.i(TAG, "查找好友详情--->" + result);


                try {
                    JSONObject json = new JSONObject(result);

                    String state = json.getString("state");
                    // Copies the same keys as the ChatMember overload, with the same
                    // partial-update behaviour if a key is missing part way through.
                    if (state.equals("1")) {
                        memberInfo.setMemberId(json.getString("MemberId"));
                        memberInfo.setMemberName(json.getString("MemberName"));
                        memberInfo.setMemberGender(json.getString("MemberSex"));
                        memberInfo.setMemberEmail(json.getString("MemberEmail"));
                        memberInfo.setMemberCityId(json.getString("MemberCityId"));
                        memberInfo.setMemberImg(json.getString("MemberImg"));
                        memberInfo.setMemberPosition(json.getString("MemberPostition"));
                        memberInfo.setMemberCompany(json.getString("MemberCompany"));
                        memberInfo.setMemberEase(json.getString("MemberEase"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // As in the ChatMember overload, obj is the response string, and the filled
                // memberInfo is reached through the caller's own reference.
                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }


}
