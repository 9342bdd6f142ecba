/*
 * Serializable tag made of an id and a name, compared by id alone, so lists and sets treat tags
 * with the same id as one.
 */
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

    /** Two tags are the same tag when their ids are equal (a tag list skips one it holds already). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TagInfo)) {
            return false;
        }
        String other = ((TagInfo) o).tagId;
        // Two null ids are equal, and the name is ignored: tags "1"/"Chef" and "1"/"Cook" are
        // equal.
        return tagId == null ? other == null : tagId.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the id only, which matches equals; a null id hashes to 0.
        return tagId == null ? 0 : tagId.hashCode();
    }
}
