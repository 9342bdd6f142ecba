/*
 * Gson fills this class by field name, so the snake_case fields must match the JSON keys. With no
 * setters, the values come only from parsing.
 */
package com.soldaria.catering.community.bean;

/**
 * One work (task) of a group's work board, read with Gson from the work tree.
 */
public class CommunityWork {
    private String id;
    private String name;
    private String group_name;
    private String content;
    private String release_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getContent() {
        return content;
    }

    public String getRelease_time() {
        return release_time;
    }
}
