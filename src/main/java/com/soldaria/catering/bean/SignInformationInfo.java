/*
 * Extends the sign-in recommendation data with detail fields: capacity, content, organizer, entry
 * input, end time and latest entry time. All of these fields are public Strings, so callers can
 * read them either directly or through the getters and get the same values. Serialization and the
 * inherited fields come from SignRecommendInfo.
 */
package com.soldaria.catering.bean;

/**
 * 签到详情
 * @ClassName: SignInformationInfo.java
 */
public class SignInformationInfo extends SignRecommendInfo {
    /**
     * 序列化号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 报名最大人数
     */
    public String signMaxSignNumber;

    /**
     * 活动内容
     */
    public String signContent;

    /**
     * 组织方
     */
    public String signOrgId;

    /**
     * 报名输入的信息
     */
    public String signInput;

    /**
     * 活动的结束时间
     */
    public String signEndTime;

    /**
     * 最晚报名时间
     */
    public String signOverdueTime;

    /**
     * Returned as text; a caller that needs a number has to parse it and handle null or
     * non-numeric values itself.
     */
    public String getSignMaxSignNumber() {
        return signMaxSignNumber;
    }

    public void setSignMaxSignNumber(String signMaxSignNumber) {
        this.signMaxSignNumber = signMaxSignNumber;
    }

    public String getSignContent() {
        return signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String getSignOrgId() {
        return signOrgId;
    }

    public void setSignOrgId(String signOrgId) {
        this.signOrgId = signOrgId;
    }

    public String getSignInput() {
        return signInput;
    }

    public void setSignInput(String signInput) {
        this.signInput = signInput;
    }

    /**
     * Stored as the same text it was given, with no format check. Comparing it with signStartTime
     * or signOverdueTime is left to the caller.
     */
    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public String getSignOverdueTime() {
        return signOverdueTime;
    }

    public void setSignOverdueTime(String signOverdueTime) {
        this.signOverdueTime = signOverdueTime;
    }

    /**
     * Overrides the parent's toString without calling it, so the printed text lists only these six
     * detail fields and none of the inherited id, title or time values.
     */
    @Override
    public String toString() {
        return "SignInformationInfo [signMaxSignNumber=" + signMaxSignNumber + ", signContent="
                + signContent + ", signOrgId=" + signOrgId + ", signInput=" + signInput
                + ", signEndTime=" + signEndTime + ", signOverdueTime=" + signOverdueTime + "]";
    }


}
