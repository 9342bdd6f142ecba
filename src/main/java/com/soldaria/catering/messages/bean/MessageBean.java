/*
 * Nothing in the class sets the three strings; they have only getters and stay null unless written
 * by field access.
 */
package com.soldaria.catering.messages.bean;

/**
 * Message row: sender name, text, time.
 */
public class MessageBean {
    private String name;
    private String content;
    private String time;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
