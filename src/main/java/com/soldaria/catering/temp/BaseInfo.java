/*
 * Serializable bean of seven string fields describing an author and a piece of content; every
 * field starts null and is filled only through its setter.
 */
package com.soldaria.catering.temp;

import java.io.Serializable;

/**
 * Common part of the community beans: the author (id, name, head image, role), the time, and the
 * title and text.
 */
public class BaseInfo implements Serializable {
    /**
     * Fixed, so serialized copies stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Ids, roles and times are all kept as text; nothing in this class parses or checks them.
     */
    private String baseId;
    private String baseName;
    private String baseHeadImg;
    private String baseRole;
    /**
     * Plain text, not a date; no format is enforced here.
     */
    private String baseTime;
    private String baseTitle;
    private String baseContent;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getBaseHeadImg() {
        return baseHeadImg;
    }

    public void setBaseHeadImg(String baseHeadImg) {
        this.baseHeadImg = baseHeadImg;
    }

    public String getBaseRole() {
        return baseRole;
    }

    public void setBaseRole(String baseRole) {
        this.baseRole = baseRole;
    }

    public String getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(String baseTime) {
        this.baseTime = baseTime;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
    }

    public String getBaseContent() {
        return baseContent;
    }

    public void setBaseContent(String baseContent) {
        this.baseContent = baseContent;
    }

    @Override
    public String toString() {
        // Lists every field, printing an unset field as the word null.
        return "BaseInfo{baseId='" + baseId + "', baseName='" + baseName + "', baseHeadImg='" + baseHeadImg
                + "', baseRole='" + baseRole + "', baseTime='" + baseTime + "', baseTitle='" + baseTitle
                + "', baseContent='" + baseContent + "'}";
    }
}
