/*
 * Serializable member record that adds profile fields to BaseMemberInfo, all strings except the
 * pick-list flag. Each alias reads or writes the same storage as its older counterpart: id, name
 * and headImg go through the base class accessors, while position, company and ease set this
 * class's own fields directly. Either name can be used, and both see the change.
 */
package com.soldaria.catering.bean;

/**
 * Another member (friend, helper, applicant), passed between screens as an extra. The old screens
 * use the memberX names; the newer ones name the same fields id, name, headImg, position, company
 * and ease (getId = getMemberId, ...).
 */
public class MemberInfo extends BaseMemberInfo {
    /**
     * Declared at each level of the hierarchy; changing it stops older serialized members from
     * reading back.
     */
    private static final long serialVersionUID = 1L;

    private String memberPosition;
    private String memberCompany;
    private String memberCity;
    private String memberCityId;
    private String memberGender;
    private String memberEase;
    private String memberEmail;
    private String memberReason;
    private String memberStatue;
    private String memberTime;
    /**
     * A string flag stored and returned as is; this class checks no values for it.
     */
    private String isKa;
    /**
     * A primitive, so it starts false and is serialized with the rest of the fields.
     */
    private boolean select;

    public String getMemberPosition() {
        return memberPosition;
    }

    public void setMemberPosition(String memberPosition) {
        this.memberPosition = memberPosition;
    }

    public String getMemberCompany() {
        return memberCompany;
    }

    public void setMemberCompany(String memberCompany) {
        this.memberCompany = memberCompany;
    }

    public String getMemberCity() {
        return memberCity;
    }

    public void setMemberCity(String memberCity) {
        this.memberCity = memberCity;
    }

    public String getMemberCityId() {
        return memberCityId;
    }

    public void setMemberCityId(String memberCityId) {
        this.memberCityId = memberCityId;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberEase() {
        return memberEase;
    }

    public void setMemberEase(String memberEase) {
        this.memberEase = memberEase;
    }

    /**
     * Email, status and time have setters only; toString is the only thing here that reads them.
     */
    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public String getMemberReason() {
        return memberReason;
    }

    public void setMemberReason(String memberReason) {
        this.memberReason = memberReason;
    }

    public void setMemberStatue(String memberStatue) {
        this.memberStatue = memberStatue;
    }

    public void setMemberTime(String memberTime) {
        this.memberTime = memberTime;
    }

    public String getIsKa() {
        return isKa;
    }

    public void setIsKa(String isKa) {
        this.isKa = isKa;
    }

    /** Whether the member is ticked in a pick list. */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    // ---- newer names of the same fields ----

    public String getId() {
        return getMemberId();
    }

    public void setId(String id) {
        setMemberId(id);
    }

    public String getName() {
        return getMemberName();
    }

    public void setName(String name) {
        setMemberName(name);
    }

    public String getHeadImg() {
        return getMemberImg();
    }

    public void setHeadImg(String headImg) {
        setMemberImg(headImg);
    }

    public String getPosition() {
        return memberPosition;
    }

    public void setPosition(String position) {
        this.memberPosition = position;
    }

    /**
     * There is no getCompany; a value set here is read back through getMemberCompany.
     */
    public void setCompany(String company) {
        this.memberCompany = company;
    }

    /**
     * Uses the same field as getMemberEase, so a value set under either name reads back under
     * both.
     */
    public String getEase() {
        return memberEase;
    }

    public void setEase(String ease) {
        this.memberEase = ease;
    }

    @Override
    public String toString() {
        // Lists every field, reading the base ones through their getters and quoting the strings,
        // so a null shows as 'null' in quotes and select shows as true or false. Subclasses such
        // as ChatMember print under their own simple name.
        return getClass().getSimpleName() + "{" +
                "memberId='" + getMemberId() + '\'' +
                ", memberName='" + getMemberName() + '\'' +
                ", memberImg='" + getMemberImg() + '\'' +
                ", memberPosition='" + memberPosition + '\'' +
                ", memberCompany='" + memberCompany + '\'' +
                ", memberCity='" + memberCity + '\'' +
                ", memberCityId='" + memberCityId + '\'' +
                ", memberGender='" + memberGender + '\'' +
                ", memberEase='" + memberEase + '\'' +
                ", memberEmail='" + memberEmail + '\'' +
                ", memberReason='" + memberReason + '\'' +
                ", memberStatue='" + memberStatue + '\'' +
                ", memberTime='" + memberTime + '\'' +
                ", isKa='" + isKa + '\'' +
                ", select=" + select +
                '}';
    }
}
