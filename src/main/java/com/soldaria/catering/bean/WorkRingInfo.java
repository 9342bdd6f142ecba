/*
 * Models one post of the work ring as a serializable tree: the post, its author's profile, and
 * lists of likes, comments (each with nested replies) and shares. A post that shares another holds
 * it in shareWork, itself a WorkRingInfo, and a post that shares news holds an IndexNewsListInfo
 * in news. A "0" in newId or shareId marks that neither is attached. List fields start as empty
 * lists and several text fields as "", so views can read a fresh instance before it is filled.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Work-ring post: text, images (plain, middle and big sizes), radio, author, likes, comments,
 * shares, tags, and either a shared news item (newId, news) or a shared post (shareId,
 * shareWork). A fresh one is an empty post that can be shown as it is (no news "0", no share "0",
 * empty texts) before its data arrives; only workAddtime stays unset.
 */
public class WorkRingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts null, as do workRadio, workAddtime, memberName, memberImg and the three count
     * strings, unlike the fields given "" below.
     */
    private String workId;
    private String workMatter = "";
    /**
     * The three image lists are filled separately, one per size; nothing here keeps them the same
     * length or in the same order.
     */
    private ArrayList<String> workImgs = new ArrayList<String>();
    private ArrayList<String> workMImgs = new ArrayList<String>();
    private ArrayList<String> workBImgs = new ArrayList<String>();
    private String workRadio;
    private String workAddtime;
    private String workBindMemberId = "";
    private String memberName;
    private String memberImg;
    private String memberPostition = "";
    private String memberCompany = "";
    private String memberIsKa = "";
    private ArrayList<WorkPraiseInfo> workPraise = new ArrayList<WorkPraiseInfo>();
    /**
     * The count strings are set on their own and are not derived from the sizes of workPraise,
     * workDiscuss or workShares, so a count and its list can differ.
     */
    private String workPraiseNum;
    private ArrayList<WorkDiscussInfo> workDiscuss = new ArrayList<WorkDiscussInfo>();
    private String workDiscussNum;
    private ArrayList<WorkShareInfo> workShares = new ArrayList<WorkShareInfo>();
    private String workShareNum;
    /**
     * tag and skillTAg have getters only, so callers fill them through the returned list.
     */
    private ArrayList<TagInfo> tag = new ArrayList<TagInfo>();
    private ArrayList<TagInfo> skillTAg = new ArrayList<TagInfo>();
    /**
     * "0" means no news is attached; news stays null until setNews is called.
     */
    private String newId = "0";
    private IndexNewsListInfo news;
    /**
     * "0" means the post shares no other post. shareWork can itself hold a further share, and
     * serializing the post writes the whole chain.
     */
    private String shareId = "0";
    private WorkRingInfo shareWork;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getWorkMatter() {
        return workMatter;
    }

    public void setWorkMatter(String workMatter) {
        this.workMatter = workMatter;
    }

    public ArrayList<String> getWorkImgs() {
        return workImgs;
    }

    public void setWorkImgs(ArrayList<String> workImgs) {
        this.workImgs = workImgs;
    }

    public ArrayList<String> getWorkMImgs() {
        return workMImgs;
    }

    public void setWorkMImgs(ArrayList<String> workMImgs) {
        this.workMImgs = workMImgs;
    }

    public ArrayList<String> getWorkBImgs() {
        return workBImgs;
    }

    public void setWorkBImgs(ArrayList<String> workBImgs) {
        this.workBImgs = workBImgs;
    }

    public void setWorkRadio(String workRadio) {
        this.workRadio = workRadio;
    }

    public String getWorkAddtime() {
        return workAddtime;
    }

    public void setWorkAddtime(String workAddtime) {
        this.workAddtime = workAddtime;
    }

    public String getWorkBindMemberId() {
        return workBindMemberId;
    }

    public void setWorkBindMemberId(String workBindMemberId) {
        this.workBindMemberId = workBindMemberId;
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

    public ArrayList<WorkPraiseInfo> getWorkPraise() {
        return workPraise;
    }

    public void setWorkPraise(ArrayList<WorkPraiseInfo> workPraise) {
        this.workPraise = workPraise;
    }

    public void setWorkPraiseNum(String workPraiseNum) {
        this.workPraiseNum = workPraiseNum;
    }

    public ArrayList<WorkDiscussInfo> getWorkDiscuss() {
        return workDiscuss;
    }

    public void setWorkDiscuss(ArrayList<WorkDiscussInfo> workDiscuss) {
        this.workDiscuss = workDiscuss;
    }

    public String getWorkDiscussNum() {
        return workDiscussNum;
    }

    public void setWorkDiscussNum(String workDiscussNum) {
        this.workDiscussNum = workDiscussNum;
    }

    public ArrayList<WorkShareInfo> getWorkShares() {
        return workShares;
    }

    public void setWorkShares(ArrayList<WorkShareInfo> workShares) {
        this.workShares = workShares;
    }

    public String getWorkShareNum() {
        return workShareNum;
    }

    public void setWorkShareNum(String workShareNum) {
        this.workShareNum = workShareNum;
    }

    public ArrayList<TagInfo> getTag() {
        return tag;
    }

    public ArrayList<TagInfo> getSkillTAg() {
        return skillTAg;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public IndexNewsListInfo getNews() {
        return news;
    }

    public void setNews(IndexNewsListInfo news) {
        this.news = news;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public WorkRingInfo getShareWork() {
        return shareWork;
    }

    public void setShareWork(WorkRingInfo shareWork) {
        this.shareWork = shareWork;
    }

    @Override
    public String toString() {
        // Calls size() on workPraise and workDiscuss, so both must be non-null here. For example,
        // a post with 3 likes and no comments prints workPraise=3, workDiscuss=0.
        return "WorkRingInfo [workId=" + workId + ", workMatter=" + workMatter + ", workBindMemberId="
                + workBindMemberId + ", memberName=" + memberName + ", workAddtime=" + workAddtime
                + ", workImgs=" + workImgs + ", newId=" + newId + ", shareId=" + shareId
                + ", workPraise=" + workPraise.size() + ", workDiscuss=" + workDiscuss.size() + "]";
    }
}
