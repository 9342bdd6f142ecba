/*
 * Sends the tag endpoints. Calls about the signed-in user go through post, which starts the form
 * with memberId set to the stored id and can add one more field. Calls about another member, and
 * the lists to pick from, build their form with pair and go straight to send. So one URL can serve
 * both: SelectUserPersonalTag sends the signed-in id to NET_GET_PERSONAL_TAG, and SelectFriendTag
 * sends the given memberId to the same address. Every path ends in FormPost, and the reply comes
 * back under KEY.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.constant.TagNetConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tag endpoints: the signed-in user's personal, skill and industry tags, another member's tags and
 * the lists to pick from. Every call runs on its own thread and hands the answer text to the
 * Handler under the caller's KEY (null when there was none).
 */
public class TagRequest implements TagNetConstant {
    private Context mContext;
    private Handler handler;
    private UserInfo user;

    public TagRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        user = new UserInfo();
        // The sign-in data is read once, and post uses this snapshot's getUserIdTemp for every
        // call.
        user.readData(mContext);
    }

    public void SelectUserPersonalTag(int KEY) {
        // A null name means only memberId is sent.
        post(NET_GET_PERSONAL_TAG, null, null, KEY);
    }

    public void AddUserPersonalTag(String tagName, int KEY) {
        post(NET_ADD_PERSONAL_TAG, "MemberTagName", tagName, KEY);
    }

    public void DeleteUserPersonalTag(String tagId, int KEY) {
        post(NET_DEL_PERSONAL_TAG, "MemberTagId", tagId, KEY);
    }

    public void SelectUserSkillTag(int KEY) {
        post(NET_GET_PERSONAL_SKILL_TAG, null, null, KEY);
    }

    public void AddUserSkillTag(String tagId, int KEY) {
        post(NET_ADD_SKILL_TAG, "SkillsTagId", tagId, KEY);
    }

    public void DeleteUserSkillTag(String tagId, int KEY) {
        post(NET_DEL_PERSONAL_SKILL_TAG, "SkillsTagId", tagId, KEY);
    }

    /** Every skill tag of one class. */
    public void GetSkillsTag(String tagId, int KEY) {
        // No memberId goes with this call, only the class id.
        send(NET_GET_SKILL_TAG, pair("SkillsTagId", tagId), KEY);
    }

    /** Every industry tag, by category. */
    public void GetIndustryTag(int KEY) {
        // An empty form is sent, because the full industry list takes no field.
        send(NET_GET_INDUSTRY_TAG, new ArrayList<NameValuePair>(), KEY);
    }

    public void SelectUserIndustryTag(int KEY) {
        post(NET_GET_PERSONAL_INDUSTRY_TAG, null, null, KEY);
    }

    public void AddUserIndustryTag(String tagId, int KEY) {
        post(NET_ADD_INDUSTRY_TAG, "IndustryTagId", tagId, KEY);
    }

    public void UpdateUserIndustryTag(String tagId, int KEY) {
        post(NET_UPDATE_INDUSTRY_TAG, "IndustryTagId", tagId, KEY);
    }

    public void SelectFriendTag(String memberId, int KEY) {
        // Same address as SelectUserPersonalTag; only the memberId differs.
        send(NET_GET_PERSONAL_TAG, pair("memberId", memberId), KEY);
    }

    public void SelectFriendSkillTag(String memberId, int KEY) {
        send(NET_GET_PERSONAL_SKILL_TAG, pair("memberId", memberId), KEY);
    }

    public void SelectFriendIndustryTag(String memberId, int KEY) {
        send(NET_GET_PERSONAL_INDUSTRY_TAG, pair("memberId", memberId), KEY);
    }

    /** A request about the signed-in user: its memberId and, when name is given, one more field. */
    private void post(String url, String name, String value, int KEY) {
        // memberId comes first, then the optional field. For example, AddUserPersonalTag("x", k)
        // posts memberId=<stored id> and MemberTagName=x.
        List<NameValuePair> params = pair("memberId", user.getUserIdTemp());
        // Only name is checked. A non-null name with a null value is still added.
        if (name != null) {
            params.add(new BasicNameValuePair(name, value));
        }
        send(url, params, KEY);
    }

    /**
     * Returns a mutable ArrayList so that post can append to it.
     */
    private static List<NameValuePair> pair(String name, String value) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(name, value));
        return params;
    }

    private void send(String url, List<NameValuePair> params, int KEY) {
        FormPost.send(mContext, handler, url, params, KEY);
    }
}
