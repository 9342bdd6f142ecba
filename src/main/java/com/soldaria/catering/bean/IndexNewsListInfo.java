/*
 * Serializable holder of one news or video item, with every field a string except the image list.
 * Most fields have both accessors, but several are write-only here; of those, only class, num and
 * time show, and only in toString. The image list is created on first read, so getNewsImg and
 * getNewsImgInfoBoolean never return null and both use one stored list.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * News or video item of the work-ring shares, the collection list and the video cache tables
 * (channel_id, isRag, refreshOn/Under and timedifference are the cache columns).
 */
public class IndexNewsListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String newsId;
    private String newsTitle;
    private String newsAuthor;
    private String newsClass;
    private String newsNum;
    private String newsTime;
    private String newsPicState;
    private String newsPicMatterName;
    private String newsProject;
    private String newsRadio;
    private String newsRadioPath;
    private String newsRadioUrl;
    private String newsRadioNum;
    private String newsRadioTime;
    private String newsTop;
    private String newsBut;
    private String channel_id;
    private String isRag;
    private String refreshOn;
    private String refreshUnder;
    private String timedifference;
    /**
     * Declared with the base NewsImgInfo element type; setNewsImg may store a list that really
     * holds a subtype.
     */
    private ArrayList<NewsImgInfo> newsImg;

    /**
     * Number of small images; an unset list counts as empty.
     */
    public int getNewsImgInfoBoolean() {
        // Reads through getNewsImg, so on a fresh item it stores an empty list as a side effect
        // and returns 0; an item with three images returns 3.
        return getNewsImg().size();
    }

    /**
     * A null list is replaced by a stored empty one, as in ShareNewsInfo.
     */
    public ArrayList<NewsImgInfo> getNewsImg() {
        // The list made here is stored, so later reads and adds all go to this same list.
        if (newsImg == null) {
            newsImg = new ArrayList<NewsImgInfo>();
        }
        return newsImg;
    }

    /**
     * Stores the list passed in (not a copy); subclasses pass lists of a NewsImgInfo subtype.
     */
    @SuppressWarnings("unchecked")
    public void setNewsImg(ArrayList<? extends NewsImgInfo> newsImg) {
        // The cast only changes the type of the reference: the caller's list itself is stored, so
        // adds made on either side show in both. Passing null is allowed, and the next getNewsImg
        // replaces it with an empty list. Anything added through getNewsImg must still match the
        // element type the caller's list was made for.
        this.newsImg = (ArrayList<NewsImgInfo>) newsImg;
    }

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

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public void setNewsClass(String newsClass) {
        this.newsClass = newsClass;
    }

    public void setNewsNum(String newsNum) {
        this.newsNum = newsNum;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsPicState() {
        return newsPicState;
    }

    public void setNewsPicState(String newsPicState) {
        this.newsPicState = newsPicState;
    }

    public void setNewsPicMatterName(String newsPicMatterName) {
        this.newsPicMatterName = newsPicMatterName;
    }

    public void setNewsProject(String newsProject) {
        this.newsProject = newsProject;
    }

    public void setNewsRadio(String newsRadio) {
        this.newsRadio = newsRadio;
    }

    public void setNewsRadioPath(String newsRadioPath) {
        this.newsRadioPath = newsRadioPath;
    }

    public String getNewsRadioUrl() {
        return newsRadioUrl;
    }

    public void setNewsRadioUrl(String newsRadioUrl) {
        this.newsRadioUrl = newsRadioUrl;
    }

    public String getNewsRadioNum() {
        return newsRadioNum;
    }

    public void setNewsRadioNum(String newsRadioNum) {
        this.newsRadioNum = newsRadioNum;
    }

    public String getNewsRadioTime() {
        return newsRadioTime;
    }

    public void setNewsRadioTime(String newsRadioTime) {
        this.newsRadioTime = newsRadioTime;
    }

    public void setNewsTop(String newsTop) {
        this.newsTop = newsTop;
    }

    public void setNewsBut(String newsBut) {
        this.newsBut = newsBut;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setIsRag(String isRag) {
        this.isRag = isRag;
    }

    public void setRefreshOn(String refreshOn) {
        this.refreshOn = refreshOn;
    }

    public void setRefreshUnder(String refreshUnder) {
        this.refreshUnder = refreshUnder;
    }

    public void setTimedifference(String timedifference) {
        this.timedifference = timedifference;
    }

    @Override
    public String toString() {
        // Uses the runtime simple class name, so subclasses print under their own name. Write-only
        // fields such as the cache columns and project are left out, and the image list prints
        // through each image's own toString, which for bean.NewsImgInfo is its path.
        return getClass().getSimpleName() + " [newsId=" + newsId + ", newsTitle=" + newsTitle
                + ", newsAuthor=" + newsAuthor + ", newsClass=" + newsClass + ", newsNum=" + newsNum
                + ", newsTime=" + newsTime + ", newsPicState=" + newsPicState + ", newsRadioUrl="
                + newsRadioUrl + ", newsRadioTime=" + newsRadioTime + ", newsImg=" + newsImg + "]";
    }
}
