/*
 * Shared helper for this package's requests. It starts one thread per request, posts the form,
 * logs the URL and the reply, then sends the reply text to the handler with what set to KEY.
 * Callers read msg.obj in their handleMessage, on the Handler's thread.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The requests of this package: a form posted on its own thread, the answer text (null when there
 * was none) handed to the caller's Handler under its KEY.
 */
class FormPost {

    /**
     * The private constructor means only the static send is ever used.
     */
    private FormPost() {
    }

    static void send(final Context context, final Handler handler, final String url,
                     final List<NameValuePair> params, final int KEY) {
        new Thread() {
            @Override
            public void run() {
                String result = NetBaseUtils.getResponseForPost(url, params, context);
                LogUtils.i("FormPost", url + "--->" + result);
                Message msg = Message.obtain();
                msg.what = KEY;
                msg.obj = result;
                // The message is queued from the worker thread and handled on the Handler's
                // thread. A null result is passed through unchanged.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
