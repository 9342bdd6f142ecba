/*
 * Sends PATCH requests through one static OkHttp client; enqueue returns at once, and the result
 * arrives later through the callback.
 */
package com.soldaria.catering.net;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp requests of the user profile (PATCH). The callback runs on OkHttp's own thread.
 */
public class CaterinAsyncHttp {

    /**
     * Shared so that all calls reuse one connection pool; connect, read and write each time out
     * after 10 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static void patchRequestAsync(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(url).patch(body).build();
        client.newCall(request).enqueue(callback);
    }
}
