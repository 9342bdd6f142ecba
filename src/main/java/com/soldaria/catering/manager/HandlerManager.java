/*
 * Wraps android.os.Handler helpers. send fills a pooled Message with a key and a payload. The void
 * HandlerManager method builds a Handler with an empty handleMessage on the calling thread's
 * Looper. receive returns its argument unchanged.
 */
package com.soldaria.catering.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler的统一管理
 */

public class HandlerManager {

    public void send(final int KEY, Object object) {
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = object;
    }

    public void HandlerManager(Handler handler) {
        //使用当前线程的Looper创建一个Handler
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    public Message receive(Message msg) {
        return msg;
    }
}
