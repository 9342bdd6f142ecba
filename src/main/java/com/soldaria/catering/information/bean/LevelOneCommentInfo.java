/*
 * Holds one comment entirely as strings, ids and times included, so nothing here parses or checks
 * values, and every field stays null until it is set. Eight fields have a getter and a setter.
 * isKa, refreshOn and timedifference have only setters and offer no getter.
 */
package com.soldaria.catering.information.bean;

/**
 * First-level comment on a news or video item, with the commenter's profile; the cache table
 * adds isKa, refreshOn and timedifference.
 */
public class LevelOneCommentInfo {
    /**
     * Id of the news or video item the comment belongs to; it ties each comment to one item.
     */
    private String newsId;
    private String newsWorkDiscussId;
    private String newsBindMemberId;
    private String newsDiscussMatter;
    private String memberName;
    private String memberImg;
    private String memberCompany;
    /**
     * The spelling memberPostition is shared by the field, the getter and the setter, so anything
     * that maps this class by name must use it as written.
     */
    private String memberPostition;
    /**
     * Stored as plain strings like the rest; this class does not interpret their contents.
     */
    private String isKa;
    private String refreshOn;
    private String timedifference;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsWorkDiscussId() {
        return newsWorkDiscussId;
    }

    public void setNewsWorkDiscussId(String newsWorkDiscussId) {
        this.newsWorkDiscussId = newsWorkDiscussId;
    }

    public String getNewsBindMemberId() {
        return newsBindMemberId;
    }

    public void setNewsBindMemberId(String newsBindMemberId) {
        this.newsBindMemberId = newsBindMemberId;
    }

    public String getNewsDiscussMatter() {
        return newsDiscussMatter;
    }

    public void setNewsDiscussMatter(String newsDiscussMatter) {
        this.newsDiscussMatter = newsDiscussMatter;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getMemberCompany() {
        return memberCompany;
    }

    public void setMemberCompany(String memberCompany) {
        this.memberCompany = memberCompany;
    }

    public String getMemberPostition() {
        return memberPostition;
    }

    public void setMemberPostition(String memberPostition) {
        this.memberPostition = memberPostition;
    }

    public void setIsKa(String isKa) {
        this.isKa = isKa;
    }

    public void setRefreshOn(String refreshOn) {
        this.refreshOn = refreshOn;
    }

    public void setTimedifference(String timedifference) {
        this.timedifference = timedifference;
    }
}
