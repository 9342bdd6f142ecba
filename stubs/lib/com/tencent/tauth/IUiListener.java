/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth): sharing goes through the QQ app, which is
 * not on this machine, so every share is answered as on a phone without QQ: onError with a UiError.
 * IUiListener: the answer to a share request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
