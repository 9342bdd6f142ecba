/*
 * Holds one subscription entry as eleven String fields: id, description, title, price, category,
 * sub-item title and image, release time, agency id, push count and sub-item count. Each field has
 * a plain getter and setter with no defaulting or checks, so a field that was never set is
 * returned as null. Counts and price are kept as text, so parsing and null handling are left to
 * callers. Being Serializable, instances can be passed whole between screens.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so instances start with every field null and are filled only through
 * the setters.
 */
public class SubscriptionInfo implements Serializable {

    /**
     * Fixed stream version; a stored copy reads back into this class only while the value stays 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private String subscriptionId;
    /**
     * 描述
     */
    private String subscriptionContent;
    /**
     * 名称
     */
    private String subscriptionTitle;
    /**
     * 订阅价格
     */
    private String subscriptionPrice;
    /**
     * 分类
     */
    private String subscriptionSort;
    /**
     * 子选项名称
     */
    private String subscriptionNewTitle;
    /**
     * 子选项图片
     */
    private String subscriptionImg;
    /**
     * 发布时间
     */
    private String subscriptionRelease;
    /**
     * 机构号
     */
    private String subscriptionAgencyId;
    /**
     * 推送条数
     */
    private String subscriptionPush;
    /**
     * 子选项条数
     */
    private String subscriptionClassNum;

    /**
     * The sub-item count is returned as text; a caller needing a number must parse it, and null
     * comes back when it was never set.
     */
    public String getSubscriptionClassNum() {
        return subscriptionClassNum;
    }

    public void setSubscriptionClassNum(String subscriptionClassNum) {
        this.subscriptionClassNum = subscriptionClassNum;
    }

    /**
     * The push count is text, like the sub-item count, and is returned without conversion.
     */
    public String getSubscriptionPush() {
        return subscriptionPush;
    }

    public void setSubscriptionPush(String subscriptionPush) {
        this.subscriptionPush = subscriptionPush;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionContent() {
        return subscriptionContent;
    }

    public void setSubscriptionContent(String subscriptionContent) {
        this.subscriptionContent = subscriptionContent;
    }

    public String getSubscriptionTitle() {
        return subscriptionTitle;
    }

    public void setSubscriptionTitle(String subscriptionTitle) {
        this.subscriptionTitle = subscriptionTitle;
    }

    /**
     * The price is text, so the caller must parse it and handle a null or non-numeric value.
     */
    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public String getSubscriptionSort() {
        return subscriptionSort;
    }

    public void setSubscriptionSort(String subscriptionSort) {
        this.subscriptionSort = subscriptionSort;
    }

    public String getSubscriptionNewTitle() {
        return subscriptionNewTitle;
    }

    public void setSubscriptionNewTitle(String subscriptionNewTitle) {
        this.subscriptionNewTitle = subscriptionNewTitle;
    }

    public String getSubscriptionImg() {
        return subscriptionImg;
    }

    public void setSubscriptionImg(String subscriptionImg) {
        this.subscriptionImg = subscriptionImg;
    }

    /**
     * The release time is kept in whatever format it was set in; no date parsing happens here.
     */
    public String getSubscriptionRelease() {
        return subscriptionRelease;
    }

    public void setSubscriptionRelease(String subscriptionRelease) {
        this.subscriptionRelease = subscriptionRelease;
    }

    /**
     * The agency id is kept separate from subscriptionId and returned as given.
     */
    public String getSubscriptionAgencyId() {
        return subscriptionAgencyId;
    }

    public void setSubscriptionAgencyId(String subscriptionAgencyId) {
        this.subscriptionAgencyId = subscriptionAgencyId;
    }

    @Override
    public String toString() {
        // Prints ten of the fields; subscriptionClassNum is not included, so it never appears in
        // this text.
        return "SubscriptionInfo [subscriptionId=" + subscriptionId
                + ", subscriptionContent=" + subscriptionContent + ", subscriptionTitle=" + subscriptionTitle
                + ", subscriptionPrice=" + subscriptionPrice + ", subscriptionSort=" + subscriptionSort
                + ", subscriptionNewTitle=" + subscriptionNewTitle + ", subscriptionImg=" + subscriptionImg
                + ", subscriptionRelease=" + subscriptionRelease + ", subscriptionAgencyId=" + subscriptionAgencyId
                + ", subscriptionPush=" + subscriptionPush + "]";
    }

}
