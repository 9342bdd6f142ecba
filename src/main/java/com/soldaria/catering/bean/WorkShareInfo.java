/*
 * Records one share of a work-ring post by the sharing member's id and name, serializable so it
 * can travel inside WorkRingInfo.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * A share of a work-ring post: who shared it.
 */
public class WorkShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both fields start null until set.
     */
    private String memberId;
    private String memberName;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
