/*
 * Plain holder of one system message as strings, with no parsing; callers turn the time text into
 * a number themselves.
 */
package com.soldaria.catering.bean;

/**
 * System message: id, title, text, time (millis as text), mid and state.
 */
public class SystemNewsInfo {
    private String newsId;
    private String newsTitle;
    private String newsMatter;
    /**
     * Kept as text, so a value that is not a number fails only where a caller parses it.
     */
    private String newsTime;
    private String newsMid;
    private String newsState;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsMatter() {
        return newsMatter;
    }

    public void setNewsMatter(String newsMatter) {
        this.newsMatter = newsMatter;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    /**
     * Mid and state have setters only, so they are stored but nothing here reads them back.
     */
    public void setNewsMid(String newsMid) {
        this.newsMid = newsMid;
    }

    public void setNewsState(String newsState) {
        this.newsState = newsState;
    }
}
