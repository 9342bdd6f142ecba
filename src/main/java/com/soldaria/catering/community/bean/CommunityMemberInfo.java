package com.soldaria.catering.community.bean;

import java.io.Serializable;

/**
 * Community member: id, name, head image, display name, join time, role (68/69/70) and
 * whether it heads its group (frist).
 */
public class CommunityMemberInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String memberId;
    private String memberName;
    private String memberImg;
    private String name;
    private String joinTime;
    private int role;
    private boolean frist;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }
}
