/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth): sharing goes through the QQ app, which is
 * not on this machine, so every share is answered as on a phone without QQ: onError with a UiError.
 * Tencent: the entry point, made for an app id.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored here; the real SDK keeps the application context for its share and
     * login calls.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQzone", params, listener);
    }

    private void notInstalled(String request, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed",
                    request + " for app " + appId + ": " + params.getString("targetUrl")));
        }
    }
}
