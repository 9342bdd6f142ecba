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

    public void setName(String name) {
        this.name = name;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }
}
