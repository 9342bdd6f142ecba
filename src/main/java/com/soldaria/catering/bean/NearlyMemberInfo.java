/*
 * Describes one nearby user as reported with a map location. It holds display text, a distance and
 * a Baidu map LatLng point. The name, company and position getters replace a null value or the
 * literal text "null" with placeholder text and store that placeholder back into the field. As a
 * result, calling a getter changes what toString prints afterwards.
 */
package com.soldaria.catering.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * @ClassName: NearlyMemberInfo
 * @Description: 用户地理位置上报具体用户信息
 */
public class NearlyMemberInfo implements Serializable {

    /**
     * Fixed stream version, so a saved copy only reads back into this class while the value stays
     * 1.
     */
    private static final long serialVersionUID = 1L;

    //用户的唯一id
    private String memberId;
    //用户名称
    private String memberName;
    //用户所属公司
    private String memberCompany;
    //用户职位
    private String memberPosition;
    //用户头像
    private String memberImg;
    //用户宣言
    private String comments;
    //与我的距离
    private int distance;
    /**
     * Plain String with no default; its getter returns null when nothing was set.
     */
    private String memberEase;
    //用户性别
    private String memberGender;
    //设备名
    private String mobileName;
    //系统平台
    private String mobileOs;
    //上次更新时间
    private String timeStamp;
    //用户地理位置点
    private LatLng pt;

    /**
     * Kept as a String and returned as given, with no null or "null" handling, unlike the name
     * fields.
     */
    private String isKa;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        // Both a Java null and the four-character string "null" count as missing. The check is
        // case-sensitive, so "NULL" passes through unchanged.
        if (memberName == null || memberName.equals("null")) {
            // Writes the placeholder into the field itself, so after the first call toString shows
            // the placeholder instead of null.
            memberName = "未命名";
        }
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberCompany() {
        // Same missing-value rule as the name getter; the placeholder is stored back into the
        // field.
        if (memberCompany == null || memberCompany.equals("null")) {
            memberCompany = "未填写";
        }
        return memberCompany;
    }

    public void setMemberCompany(String memberCompany) {
        this.memberCompany = memberCompany;
    }

    public String getMemberPosition() {
        // Same missing-value rule; the stored placeholder replaces null permanently unless
        // setMemberPosition is called again.
        if (memberPosition == null || memberPosition.equals("null")) {
            memberPosition = "未填写";
        }
        return memberPosition;
    }

    public void setMemberPosition(String memberPosition) {
        this.memberPosition = memberPosition;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberEase() {
        return memberEase;
    }

    public void setMemberEase(String memberEase) {
        this.memberEase = memberEase;
    }

    /**
     * Primitive int, so an entry whose distance was never set reports 0, the same value as a user
     * at zero distance.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public String getMobileOs() {
        return mobileOs;
    }

    public void setMobileOs(String mobileOs) {
        this.mobileOs = mobileOs;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns the stored LatLng reference as is; a caller that changes the returned object changes
     * this entry's point.
     */
    public LatLng getPt() {
        return pt;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }

    public String getIsKa() {
        return isKa;
    }

    public void setIsKa(String isKa) {
        this.isKa = isKa;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so it shows null before any defaulting getter runs and the
        // placeholder text after one has run. memberEase, memberGender and isKa are not included.
        return "NearlyMemberInfo [memberId=" + memberId + ", memberName=" + memberName + ", memberCompany=" + memberCompany
                + ", memberPosition=" + memberPosition + ", memberImg=" + memberImg + ", comments=" + comments
                + ", distance=" + distance + ", mobileName=" + mobileName + ", mobileOs=" + mobileOs + ", timeStamp="
                + timeStamp + ", pt=" + pt + "]";
    }
}
