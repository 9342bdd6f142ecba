package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.constant.FindNeededNetConstant;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查找你需要的人: members by a keyword, and the members recommended to the signed-in user. The
 * answer text goes to the Handler under the caller's KEY (null when there was none).
 */
public class FindNeededRequest implements FindNeededNetConstant {
    private static final String TAG = "FindNeededRequest";
    private Context mContext;
    private Handler handler;
    private UserInfo user;

    public FindNeededRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        user = new UserInfo();
        user.readData(mContext);
    }

    public void searchMember(String name, int KEY) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SearchName", name));
        params.add(new BasicNameValuePair("memberId", user.getUserIdTemp()));
        post(NET_USER_SEARCH_MEMBER, params, KEY);
    }

    public void searchMemberList(int KEY) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", user.getUserId()));
        post(NET_USER_SEARCH_MEMBER_LIST, params, KEY);
    }

    private void post(final String url, final List<NameValuePair> params, final int KEY) {
        new Thread() {
            @Override
            public void run() {
                String result = NetBaseUtils.getResponseForPost(url, params, mContext);
                LogUtils.i(TAG, url + "--->" + result);
                Message msg = Message.obtain();
                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
