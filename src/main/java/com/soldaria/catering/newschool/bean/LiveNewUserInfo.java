/*
 * Holds the lecturer's nickname and job, which Gson fills by reflection from the live's nested
 * user object.
 */
package com.soldaria.catering.newschool.bean;

/**
 * The lecturer of a live (Gson).
 */
public class LiveNewUserInfo {

    private String nick_name;
    private String job;

    public String getNick_name() {
        return nick_name;
    }

    public String getJob() {
        return job;
    }
}
