/*
 * Gson fills id and title by reflection. There are getters only, and LiveOldChannel inherits both.
 */
package com.soldaria.catering.newschool.bean;

/**
 * A past (recorded) live of the school home, from get_vod_list (Gson).
 */
public class OldLive {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
