/*
 * Sends the region look-ups to fixed endpoints under one host. The province list and the
 * sub-region list go through FormPost and come back as text under the caller's key. The city-name
 * look-up runs on its own thread and posts whatever NetUtil.getResponseForPost returns under the
 * fixed what 18. Callers that share one Handler must therefore keep their own keys clear of 18.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Region look-ups of the expert screens. Provinces and the regions below one region come back as
 * the answer's text (a JSON array of region_id / region_name) under the caller's key; the name of
 * one city comes back as a JSONObject under message 18.
 */
public class CityRequest {
    private static final String HOST = "http://api.interface.meetapp.example";
    private static final String GET_CITY = HOST + "/Basic/GetCity";
    private static final String GET_TOWN = HOST + "/Basic/GetTown";
    private static final String GET_USER_CITY = HOST + "/Basic/GetUserCity";

    private Context mContext;
    private Handler handler;

    public CityRequest(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }

    /** The provinces. */
    public void GetCity(int key) {
        // An empty form is sent, because the province list takes no field.
        FormPost.send(mContext, handler, GET_CITY, new ArrayList<NameValuePair>(), key);
    }

    /** The regions directly below the region regionId (cities of a province, districts of a city). */
    public void GetTown(String regionId, int key) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("region_id", regionId));
        FormPost.send(mContext, handler, GET_TOWN, params, key);
    }

    /** The name of the city with this id (message 18). */
    public void GetUserCity(final String memberCityId) {
        // The post blocks on network I/O, so it runs off the calling thread, and the reply is
        // handed back through send.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("MemberCityId", memberCityId));
                // The reply object goes into msg.obj as returned. A screen reading message 18
                // casts it to the type NetUtil gives.
                send(18, NetUtil.getResponseForPost(GET_USER_CITY, params, mContext));
            }
        }.start();
    }

    /**
     * Message.obtain takes a message from the shared pool. The Handler receives it on its own
     * looper's thread, which is how the reply crosses from the worker thread back to the screen.
     */
    private void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
