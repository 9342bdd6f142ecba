/*
 * Carries one job from a member's history as serializable text: company, position, start and end
 * day, and a free description, plus its id.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * One work experience of a member.
 */
public class WorkExperienceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String companyName;
    private String positionName;
    /**
     * Dates are kept as plain strings; nothing here checks their format or that startDay comes
     * before endDay.
     */
    private String startDay;
    private String endDay;
    private String describe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
