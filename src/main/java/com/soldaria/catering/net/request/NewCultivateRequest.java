/*
 * Fetches news-training project data by POST on background threads and hands each reply to the
 * Handler given at construction. Unlike FriendRequest, each method uses a fixed Message code: 71
 * for the project list by class, 72 for the project class and 73 for the tagged project list. One
 * handler can therefore tell the three replies apart by what. Each send sits in a finally block,
 * so the handler gets a Message even when the post throws.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.utils.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻培训项目目录
 */
public class NewCultivateRequest {
    private Context mContext;
    private Handler handler;

    public NewCultivateRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }
    /**
     *获取项目 根据门类
     */
    public void getGetProjectList(final String newsClass) {
        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("NewsClass", newsClass));
                // If getResponseForPost throws, the finally block still sends msg with what and
                // obj as obtained, so the handler receives a Message that matches none of 71, 72
                // or 73.
                try {
                    String result = NetBaseUtils.getResponseForPost("http://api.service.example/News/GetProjectList", name, mContext);
                    msg.what = 71;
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
     *获取项目名
     */
    public void getProjectClass(final String projectId) {
        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                name.add(new BasicNameValuePair("ProjectId", projectId));
                // Same flow as getGetProjectList, keyed by ProjectId instead of NewsClass.
                try {
                    String result = NetBaseUtils.getResponseForPost("http://api.service.example/News/ProjectClass", name, mContext);
                    msg.what = 72;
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
     *获取项目目录
     */
    public void getGetTagProjectList(final String newsProject,final String newsClass) {
        new Thread() {
            Message msg = Message.obtain();
            @Override
            public void run() {
                List<NameValuePair> name = new ArrayList<NameValuePair>();
                // Both NewsProject and NewsClass are sent, and the reply comes back under what 73.
                name.add(new BasicNameValuePair("NewsProject", newsProject));
                name.add(new BasicNameValuePair("NewsClass", newsClass));
                try {
                    String result = NetBaseUtils.getResponseForPost("http://api.service.example/News/GetTagProjectList", name, mContext);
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
}
