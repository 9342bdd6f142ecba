/*
 * Runs two member searches, each posted through FormPost with the member id from the sign-in data
 * loaded in the constructor. searchMember sends getUserIdTemp and searchMemberList sends
 * getUserId.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.constant.FindNeededNetConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查找你需要的人: members by a keyword, and the members recommended to the signed-in user. The
 * answer text goes to the Handler under the caller's KEY (null when there was none).
 */
public class FindNeededRequest implements FindNeededNetConstant {
    private Context mContext;
    private Handler handler;
    private UserInfo user;

    public FindNeededRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        user = new UserInfo();
        // The sign-in data is read once, at construction, and every later call uses this snapshot.
        user.readData(mContext);
    }

    public void searchMember(String name, int KEY) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The keyword is sent exactly as given, with no trimming here, so an empty string is
        // posted as is.
        params.add(new BasicNameValuePair("SearchName", name));
        params.add(new BasicNameValuePair("memberId", user.getUserIdTemp()));
        FormPost.send(mContext, handler, NET_USER_SEARCH_MEMBER, params, KEY);
    }

    public void searchMemberList(int KEY) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", user.getUserId()));
        FormPost.send(mContext, handler, NET_USER_SEARCH_MEMBER_LIST, params, KEY);
    }
}
