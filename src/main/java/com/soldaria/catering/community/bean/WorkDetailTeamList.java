/*
 * Every field is a String as Gson reads it, the points and release time included, so callers must
 * parse them themselves; there are no setters.
 */
package com.soldaria.catering.community.bean;

/**
 * One reward or punishment record: who, how many points, when.
 */
public class WorkDetailTeamList {
    private String id;
    private String username;
    private String integral;
    private String release_time;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRelease_time() {
        return release_time;
    }
}
