/*
 * Plain data holder for one past live session: a sign_num string, its LiveOldChannel, a loosely
 * typed list of files and the LiveNewUserInfo of its user, each with a getter and a setter.
 * Setters store what they are given and getters return it unchanged. toString prints all four
 * fields and shows "null" for any that are unset.
 */
package com.soldaria.catering.newschool.bean;

import java.util.ArrayList;

public class LiveOldInfo {
    private String sign_num;
    private LiveOldChannel channel;
    private ArrayList<Object> files;
    private LiveNewUserInfo user;
    public LiveOldChannel getChannel() {
        return channel;
    }

    public void setChannel(LiveOldChannel channel) {
        this.channel = channel;
    }

    public ArrayList<Object> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<Object> files) {
        this.files = files;
    }

    public LiveNewUserInfo getUser() {
        return user;
    }

    public void setUser(LiveNewUserInfo user) {
        this.user = user;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    @Override
    public String toString() {
        return "LiveOldInfo{" +
                "sign_num='" + sign_num + '\'' +
                ", channel=" + channel +
                ", files=" + files +
                ", user=" + user +
                '}';
    }
}
