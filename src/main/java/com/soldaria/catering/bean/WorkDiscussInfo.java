/*
 * Holds one comment on a work-ring post as a serializable value: the text, the writer's id and
 * profile (name, image, position, company, KA flag), the name it answers, and its replies. Replies
 * are nested instances of this same class held in sonDiscuss, so a thread forms a tree whose depth
 * only the data limits. Serializing one comment writes its whole subtree along with it.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment on a work-ring post: who wrote it, to whom (workBindUnMember, toMemberName) and its replies.
 */
public class WorkDiscussInfo implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String workDiscussId;
    private String workDiscussMatter;
    private String workBindMemberId;
    private String workBindUnMember;
    private String memberName;
    private String memberImg;
    private String memberPostition;
    private String memberCompany;
    private String memberIsKa;
    private String toMemberName;
    /**
     * Starts as an empty list, so a comment with no replies returns an empty list rather than
     * null; only setSonDiscuss(null) can make it null.
     */
    private ArrayList<WorkDiscussInfo> sonDiscuss = new ArrayList<WorkDiscussInfo>();

    public String getWorkDiscussId() {
        return workDiscussId;
    }

    public void setWorkDiscussId(String workDiscussId) {
        this.workDiscussId = workDiscussId;
    }

    public String getWorkDiscussMatter() {
        return workDiscussMatter;
    }

    public void setWorkDiscussMatter(String workDiscussMatter) {
        this.workDiscussMatter = workDiscussMatter;
    }

    public String getWorkBindMemberId() {
        return workBindMemberId;
    }

    public void setWorkBindMemberId(String workBindMemberId) {
        this.workBindMemberId = workBindMemberId;
    }

    public String getWorkBindUnMember() {
        return workBindUnMember;
    }

    public void setWorkBindUnMember(String workBindUnMember) {
        this.workBindUnMember = workBindUnMember;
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

    public String getMemberPostition() {
        return memberPostition;
    }

    public void setMemberPostition(String memberPostition) {
        this.memberPostition = memberPostition;
    }

    public String getMemberCompany() {
        return memberCompany;
    }

    public void setMemberCompany(String memberCompany) {
        this.memberCompany = memberCompany;
    }

    public String getMemberIsKa() {
        return memberIsKa;
    }

    public void setMemberIsKa(String memberIsKa) {
        this.memberIsKa = memberIsKa;
    }

    public String getToMemberName() {
        return toMemberName;
    }

    public void setToMemberName(String toMemberName) {
        this.toMemberName = toMemberName;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this comment's replies directly.
     */
    public ArrayList<WorkDiscussInfo> getSonDiscuss() {
        return sonDiscuss;
    }

    public void setSonDiscuss(ArrayList<WorkDiscussInfo> sonDiscuss) {
        this.sonDiscuss = sonDiscuss;
    }

    @Override
    public String toString() {
        // Prints only the ids, names and text. Image, position, company, KA flag and replies are
        // left out, so the output stays one line however deep the thread is.
        return "WorkDiscussInfo [workDiscussId=" + workDiscussId + ", workBindMemberId=" + workBindMemberId
                + ", workBindUnMember=" + workBindUnMember + ", memberName=" + memberName
                + ", toMemberName=" + toMemberName + ", workDiscussMatter=" + workDiscussMatter + "]";
    }
}
