/*
 * Serializable share content with getters and setters and no checks; the four strings serialize
 * and the bitmap does not.
 */
package com.soldaria.catering.bean;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * Share payload (title, content, image URL, page URL and an optional image, which is not serialized).
 */
public class ShareDataInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shareTitle;
    private String shareContent;
    private String shareImgURL;
    private String shareURL;
    /**
     * Transient because Bitmap is not Serializable. After the object is serialized and read back
     * this field is null, so a reader then has only shareImgURL to go on.
     */
    private transient Bitmap shareBitmap;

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

    public String getShareImgURL() {
        return shareImgURL;
    }

    public void setShareImgURL(String shareImgURL) {
        this.shareImgURL = shareImgURL;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
