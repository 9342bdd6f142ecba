/*
 * Fetches training project data from three server endpoints on background threads and posts each
 * raw reply to the Handler given at construction. There is no KEY parameter: the message codes are
 * fixed at 71, 73 and 83, so the Handler must switch on those values. No user id is sent. Each
 * call sends exactly one message, even when the post fails.
 */
package com.soldaria.catering.temp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.temp.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 智能培训请求类
 */
public class NewCultivateRequest {

    private Handler handler;
    private Context mContext;



    public NewCultivateRequest(Context context, Handler handler) {

        this.mContext = context;
        this.handler = handler;
    }



    /**
     * 获取电视专题，视频专备
     * @param newsClass "News/Subject"电视专题"News/VideoTrain"视频专备
     */
    public void getGetProjectList( final String newsClass) {

        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {
                // result starts empty, but it reaches the message only if the post returns
                // normally.
                String result = "";

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("NewsClass", newsClass));
                try {
                    result = NetBaseUtils.getResponseForPost("https://api.service.example/News/GetProjectList", params, mContext);
                    // what and obj are set only after the post returns. If the post throws, the
                    // finally block still sends the message with what 0 and obj null, because
                    // Message.obtain hands out a cleared message.
                    msg.what = 71;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sending from finally means the Handler hears back once per call, whether the
                    // request worked or failed.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * 获取电视专题分页接口，视频专备
     * @param newsProject 项目ID
     */
    public void getGetTagProjectList( final String newsProject,final String newsClass) {

        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {
                String result = "";

                List<NameValuePair> params = new ArrayList<>();
                // Sends both the project id and the class; the reply arrives with what 73.
                params.add(new BasicNameValuePair("NewsProject", newsProject));
                params.add(new BasicNameValuePair("NewsClass", newsClass));
                try {
                    result = NetBaseUtils.getResponseForPost("https://api.service.example/News/GetTagProjectList", params, mContext);
                    msg.what = 73;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * 获取电视、视频专题详细内容
     *
     * @param newsClass "Study/Subject"电视专题"Study/VideoTrain"视频专备
     */
    public void getGetProjectMatter( final String newsClass) {

        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {
                String result = "";

                List<NameValuePair> params = new ArrayList<>();
                // newsClass is forwarded unchanged, and the reply is tagged 83 under the same
                // failure rule as the other two calls.
                params.add(new BasicNameValuePair("NewsClass", newsClass));
                try {
                    result = NetBaseUtils.getResponseForPost("https://api.service.example/News/GetProjectMatter", params, mContext);
                    msg.what = 83;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

}
