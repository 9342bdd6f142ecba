/*
 * Sends two work-circle requests for the current user, each on a new background thread. Each
 * request posts the raw reply string to the Handler given at construction. userInfo is filled once
 * in the constructor and then read by the threads. The caller's KEY becomes msg.what, so one
 * Handler can tell the replies apart.
 */
package com.soldaria.catering.temp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuildingRingRequest {
    private Handler handler;
    private Context mContext;
    private UserInfo userInfo = UserInfo.newInstance();
    private  String TAG = "BuildingRingRequest";
    public BuildingRingRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        // Fills userInfo from UserManager before any request can run, because every request reads
        // the user id from it.
        new UserManager().readData(userInfo);
    }
    
    /**
     * Posts a report on the given work item with the user's id, the reason text and the check
     * value, then delivers the server reply as msg.obj.
     */
    public void WorkReport(final String workId, final String check, final String description, final int KEY){
        new Thread() {
            // The Message is obtained when the thread object is built, on the caller's thread, and
            // run sends it exactly once.
            Message msg = Message.obtain();
            @Override
            public void run() {

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("ReportUnId", workId));
                params.add(new BasicNameValuePair("ReportBindMemberId", userInfo.getIdTemp()));//用户ID

                params.add(new BasicNameValuePair("ReportMatter", description ));//举报理由
                params.add(new BasicNameValuePair("ReportCheck", check ));

                String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/MemberReport", params, mContext);
                LogUtils.i(TAG, "工作圈举报" + result);

                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 获取工作圈暂存数据
     * @param KEY
     */
    public void GetWorkCache(final int KEY){
        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {

                List<NameValuePair> params = new ArrayList<>();
                // Sends only the user id; the reply arrives tagged with the caller's KEY like the
                // report call.
                params.add(new BasicNameValuePair("MemberId", userInfo.getIdTemp()));//用户ID

                String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/GetWorkCache", params, mContext);
                LogUtils.e("FAA", "工作圈暂存数据" + result);
                msg.what = KEY;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        }.start();
    }


}
