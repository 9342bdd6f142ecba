/*
 * Holds one voucher entry as ten String values, all set together by the only constructor and then
 * read or replaced one at a time through getters and setters. Nothing is parsed or checked, so
 * price, time and status arrive and leave as the text they were built with. Being Serializable,
 * instances can be placed in an Intent or Bundle as a whole.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * @ClassName: MeVouchersInfo
 * @Description: 我的代金券实体类
 */
public class MeVouchersInfo implements Serializable {

    /**
     * Fixed stream version, so a serialized copy only reads back into a class whose
     * serialVersionUID is also 1.
     */
    private static final long serialVersionUID = 1L;
    //唯一id
    private String vouchersId;
    /**
     * Kept apart from vouchersId; the two are separate values and neither is derived from the
     * other.
     */
    private String vouchersCode;
    //代金券价格
    private String vouchersPrice;
    //使用对象
    private String vouchersCourseName;
    //使用条件
    private String vouchersConditions;
    //使用时限
    private String vouchersTime;
    /**
     * Stored as given; the constructor and setter are the only writers.
     */
    private String vouchersUseRange;
    /**
     * Stored as given; the constructor and setter are the only writers.
     */
    private String vouchersRule;
    /**
     * Stored as given; the constructor and setter are the only writers.
     */
    private String vouchersGroup;
    //使用状态
    private String vouchersUsed;

    /**
     * Takes all ten values in field order and copies each reference unchanged, with no null
     * checks. Every parameter is a String, so swapping two arguments still compiles and silently
     * puts, for example, the price into the code slot. There is no no-argument constructor, so
     * code that builds an instance must supply all ten values.
     */
    public MeVouchersInfo(String vouchersId, String vouchersCode, String vouchersPrice, String vouchersCourseName, String vouchersConditions, String vouchersTime, String vouchersUseRange, String vouchersRule, String vouchersGroup, String vouchersUsed) {
        this.vouchersId = vouchersId;
        this.vouchersCode = vouchersCode;
        this.vouchersPrice = vouchersPrice;
        this.vouchersCourseName = vouchersCourseName;
        this.vouchersConditions = vouchersConditions;
        this.vouchersTime = vouchersTime;
        this.vouchersUseRange = vouchersUseRange;
        this.vouchersRule = vouchersRule;
        this.vouchersGroup = vouchersGroup;
        this.vouchersUsed = vouchersUsed;
    }

    public String getVouchersId() {
        return vouchersId;
    }

    public void setVouchersId(String vouchersId) {
        this.vouchersId = vouchersId;
    }

    public String getVouchersCode() {
        return vouchersCode;
    }

    public void setVouchersCode(String vouchersCode) {
        this.vouchersCode = vouchersCode;
    }

    public String getVouchersPrice() {
        return vouchersPrice;
    }

    public void setVouchersPrice(String vouchersPrice) {
        this.vouchersPrice = vouchersPrice;
    }

    public String getVouchersCourseName() {
        return vouchersCourseName;
    }

    public void setVouchersCourseName(String vouchersCourseName) {
        this.vouchersCourseName = vouchersCourseName;
    }

    public String getVouchersConditions() {
        return vouchersConditions;
    }

    public void setVouchersConditions(String vouchersConditions) {
        this.vouchersConditions = vouchersConditions;
    }

    public String getVouchersTime() {
        return vouchersTime;
    }

    public void setVouchersTime(String vouchersTime) {
        this.vouchersTime = vouchersTime;
    }

    public String getVouchersUseRange() {
        return vouchersUseRange;
    }

    public void setVouchersUseRange(String vouchersUseRange) {
        this.vouchersUseRange = vouchersUseRange;
    }

    public String getVouchersRule() {
        return vouchersRule;
    }

    public void setVouchersRule(String vouchersRule) {
        this.vouchersRule = vouchersRule;
    }

    public String getVouchersGroup() {
        return vouchersGroup;
    }

    public void setVouchersGroup(String vouchersGroup) {
        this.vouchersGroup = vouchersGroup;
    }

    public String getVouchersUsed() {
        return vouchersUsed;
    }

    public void setVouchersUsed(String vouchersUsed) {
        this.vouchersUsed = vouchersUsed;
    }

    @Override
    public String toString() {
        // Lists nine of the ten fields; vouchersCode does not appear, so log lines built from this
        // text never show the code.
        return "MeVouchersInfo [vouchersId=" + vouchersId + ", vouchersPrice=" + vouchersPrice
                + ", vouchersCourseName=" + vouchersCourseName + ", vouchersConditions=" + vouchersConditions
                + ", vouchersTime=" + vouchersTime + ", vouchersUseRange=" + vouchersUseRange + ", vouchersRule="
                + vouchersRule + ", vouchersGroup=" + vouchersGroup + ", vouchersUsed=" + vouchersUsed + "]";
    }
}
