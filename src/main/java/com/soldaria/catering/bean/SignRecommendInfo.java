/*
 * Holds one recommended sign-in entry: view count, city, price, id, state, type, title, image,
 * address, start time and an optional linked LiveItemInfo. Every field is public and has a
 * matching getter and setter, so direct access and accessor calls reach the same value.
 * SignInformationInfo extends this class, so any field added here is also inherited by the detail
 * object.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * 签到推荐
 * @ClassName: SignRecommendInfo.java
 */
public class SignRecommendInfo implements Serializable {
    /**
     * 序列化号
     */
    private static final long serialVersionUID = 1L;
    /**
     * 看过的人数
     */
    public String signLook;

    /**
     * Java allows the field to be declared below this accessor; signCity is an ordinary instance
     * field like the others.
     */
    public String getSignCity() {
        return signCity;
    }

    public void setSignCity(String signCity) {
        this.signCity = signCity;
    }

    /**
     * 城市
     */
    public String signCity;

    /**
     * 签到价格
     */
    public String signPrice;

    /**
     * Price is kept as text, so a caller that needs a number has to parse it and handle null or
     * non-numeric input itself.
     */
    public String getSignPrice() {
        return signPrice;
    }

    public void setSignPrice(String signPrice) {
        this.signPrice = signPrice;
    }

    /**
     * The view count is also text, returned exactly as it was set.
     */
    public String getSignLook() {
        return signLook;
    }

    public void setSignLook(String signLook) {
        this.signLook = signLook;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignState() {
        return signState;
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignTitle() {
        return signTitle;
    }

    public void setSignTitle(String signTitle) {
        this.signTitle = signTitle;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(String signStartTime) {
        this.signStartTime = signStartTime;
    }

    /**
     * Returns the linked object by reference; changing it changes what this entry holds. It is
     * null when no live item was attached.
     */
    public LiveItemInfo getLiveItemInfo() {
        return liveItemInfo;
    }

    /**
     * Because the class is Serializable, serializing an instance with a non-null liveItemInfo
     * succeeds only if LiveItemInfo is itself Serializable.
     */
    public void setLiveItemInfo(LiveItemInfo liveItemInfo) {
        this.liveItemInfo = liveItemInfo;
    }

    /**
     * 签到ID
     */
    public String signId;

    /**
     * 签到状态
     */
    public String signState;
    /**
     * 签到类型
     */
    public String signType;

    /**
     * 签到标题
     */
    public String signTitle;

    /**
     * 签到图片
     */
    public String signImg;

    /**
     * 签到地点
     */
    public String signAddress;

    /**
     * 签到的开始时间
     */
    public String signStartTime;

    /**
     * 关联实体直播
     */
    public LiveItemInfo liveItemInfo;

    /**
     * signCity is not included in the printed text, and liveItemInfo is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "SignRecommendInfo [signLook=" + signLook + ", signId=" + signId + ", signState=" + signState
                + ", signType=" + signType + ", signTitle=" + signTitle+ ", signImg=" + signImg
                + ", signAddress=" + signAddress + ", signStartTime=" + signStartTime + ", signPrice=" + signPrice
                + ", liveItemInfo="+liveItemInfo+"]";
    }


}
