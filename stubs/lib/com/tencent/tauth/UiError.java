/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth): sharing goes through the QQ app, which is
 * not on this machine, so every share is answered as on a phone without QQ: onError with a UiError.
 * UiError: why a request failed.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
