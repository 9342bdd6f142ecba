/*
 * Serializable share record of five strings, set and read as is, with no checks or defaults.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * Share payload of the sign-up and event pages.
 */
public class SignShareInfo implements Serializable {
    /**
     * Fixed, so copies serialized earlier still read back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    private String shareId;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    /**
     * Only a setter exists, so the user id is carried along when serialized but nothing here reads
     * it back.
     */
    private String shareUserId;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }
}
