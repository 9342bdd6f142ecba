/*
 * Serializable base that holds a member's id, name and image as strings, so every subclass can
 * travel as an Intent or Bundle extra.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * A member as the lists name one: id, name and head image. The member beans extend it.
 */
public class BaseMemberInfo implements Serializable {
    /**
     * Subclasses declare their own serialVersionUID; changing this one stops older serialized
     * copies from reading back.
     */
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
