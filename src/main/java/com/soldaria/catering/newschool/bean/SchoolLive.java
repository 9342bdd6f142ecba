/*
 * Gson maps JSON keys onto these same-named fields by reflection, including the nested user
 * object; there are getters only.
 */
package com.soldaria.catering.newschool.bean;

/**
 * A live of the school home, from get_live_list (Gson).
 */
public class SchoolLive {

    private String id;
    private String title;
    private String sketch;
    private String index_img;
    private String start_date;
    /**
     * start_time is a long, so a missing key leaves it at 0.
     */
    private long start_time;
    /**
     * state is kept as text, as the reply sends it.
     */
    private String state;
    private LiveNewUserInfo user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSketch() {
        return sketch;
    }

    public String getIndex_img() {
        return index_img;
    }

    public String getStart_date() {
        return start_date;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getState() {
        return state;
    }

    public LiveNewUserInfo getUser() {
        return user;
    }
}
