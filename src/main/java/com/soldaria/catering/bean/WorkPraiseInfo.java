package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * A like on a work-ring post: who gave it.
 */
public class WorkPraiseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String memberId;
    private String memberName;
    private String memberImg;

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

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }
}
