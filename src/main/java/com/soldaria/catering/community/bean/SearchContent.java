/*
 * Serializable, so a whole result can be put into a Bundle or Intent as one value;
 * setSearchContent is the only way to fill the matched text.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.temp.BaseInfo;

import java.io.Serializable;

/**
 * One community search result: its author (base fields) and the matching text.
 */
public class SearchContent extends BaseInfo implements Serializable {
    /**
     * Kept at 1 so serialized copies stay compatible while the fields do not change.
     */
    private static final long serialVersionUID = 1L;
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
