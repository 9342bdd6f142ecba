/*
 * Gson fills name and page_id, both strings. page_id stays text, so a caller that needs a number
 * parses it.
 */
package com.soldaria.catering.newschool.bean;

/**
 * A PPT page of a live room: picture address and page index (Gson, get_ppt and the PPT socket).
 */
public class ViewPagerImage {

    private String name;
    private String page_id;

    public String getName() {
        return name;
    }

    public String getPage_id() {
        return page_id;
    }
}
