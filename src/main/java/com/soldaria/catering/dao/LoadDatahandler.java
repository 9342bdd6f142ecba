/*
 * Callback base with empty hooks for a load's start, cached data, success, failure and finish;
 * subclasses override only the stages they need.
 */
package com.soldaria.catering.dao;

public class LoadDatahandler {
    /**
     * 在开始下载时做的操作
     */
    public void onStart() {
    }

    /**
     * 从缓存读取数据
     */
    public void onLoadCaches(String data) {
    }

    /**
     * 下载成功时做的
     */
    public void onSuccess(String data) {

    }

    /**
     * 下载失败
     */
    public void onFailure(String error, String message) {
    }

    /***
     * 下载结束后做的操作
     */
    public void onFinish() {

    }
}
