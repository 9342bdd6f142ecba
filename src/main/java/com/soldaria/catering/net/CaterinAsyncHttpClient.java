package com.soldaria.catering.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * One shared loopj client for the app's asynchronous requests. Answers come back on the looper
 * of the thread that made the call.
 */
public class CaterinAsyncHttpClient {

    /** Connect and read timeout, in milliseconds. */
    public static final int TIMEOUT = 10 * 1000;

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(TIMEOUT);
        client.setMaxRetriesAndTimeout(1, 1000);
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }

    /** The context tags the request, so that it can be cancelled with its screen. */
    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(context, url, params, handler);
    }
}
