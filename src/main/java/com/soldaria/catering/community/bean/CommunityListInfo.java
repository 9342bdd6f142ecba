/*
 * Serializable row model for community lists, with a getter and a setter for each field. The cover
 * Drawable is transient, so it is null after the object passes through a Bundle or any other
 * serialization. toString prints the id, title, image URL, member text, role and pick, and leaves
 * out the content text and the Drawable.
 */
package com.soldaria.catering.community.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * Community list item; communityjoin is the member count as text, type the member's role there,
 * select the pick on the recommend page; the cover Drawable is not serialized.
 */
public class CommunityListInfo implements Serializable {
    /**
     * Fixed version id for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    private String communityId;
    private String communityTitle;
    private String communityImg;
    private String communityContent;
    private String communityjoin;
    /**
     * Drawable is not Serializable; marking it transient keeps serialization from failing, so
     * callers must load the cover again after a round trip.
     */
    private transient Drawable communityDrawable;
    private String type;
    /**
     * Defaults to false, so nothing is picked until setSelect is called.
     */
    private boolean select;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityTitle() {
        return communityTitle;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }

    public String getCommunityImg() {
        return communityImg;
    }

    public void setCommunityImg(String communityImg) {
        this.communityImg = communityImg;
    }

    public String getCommunityContent() {
        return communityContent;
    }

    public void setCommunityContent(String communityContent) {
        this.communityContent = communityContent;
    }

    public String getCommunityjoin() {
        return communityjoin;
    }

    public void setCommunityjoin(String communityjoin) {
        this.communityjoin = communityjoin;
    }

    public Drawable getCommunityDrawable() {
        return communityDrawable;
    }

    public void setCommunityDrawable(Drawable communityDrawable) {
        this.communityDrawable = communityDrawable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "CommunityListInfo{communityId='" + communityId + "', communityTitle='" + communityTitle
                + "', communityImg='" + communityImg + "', communityjoin='" + communityjoin + "', type='"
                + type + "', select=" + select + "}";
    }
}
