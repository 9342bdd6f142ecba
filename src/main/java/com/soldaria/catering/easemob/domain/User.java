/*
 * Only setters exist here; Gson reads the fields directly when UserDao stores a contact list.
 */
package com.soldaria.catering.easemob.domain;

/**
 * A chat contact: its chat user name, nick and the letter it is listed under.
 */
public class User {
    private String username;
    private String nick;
    private String header;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
