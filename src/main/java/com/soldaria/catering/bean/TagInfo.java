package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * Industry or skill tag.
 */
public class TagInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tagId;
    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
