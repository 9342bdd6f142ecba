/*
 * Holds the app's own state as plain strings, with a getter and a setter for each and no checks,
 * defaults or conversion; every field stays null until it is set.
 */
package com.soldaria.catering.bean;

/**
 * What the app keeps about itself: the last version seen (code, notes, download path, update
 * type) and the push token and device state sent along at login.
 */
public class AppInfo {
    /**
     * The version code is a string, so comparing it with the installed version's number needs a
     * parse by the caller.
     */
    private String lastVersionCode;
    private String lastVersionContent;
    private String lastVersionPath;
    /**
     * The update type is a free string; this class defines no allowed values for it.
     */
    private String type;
    /**
     * The field and accessor names keep the spelling Deivce, so a rename must change both
     * accessors and all their callers.
     */
    private String umengDeivceToken;
    private String deviceState;

    public String getLastVersionCode() {
        return lastVersionCode;
    }

    public void setLastVersionCode(String lastVersionCode) {
        this.lastVersionCode = lastVersionCode;
    }

    public String getLastVersionContent() {
        return lastVersionContent;
    }

    public void setLastVersionContent(String lastVersionContent) {
        this.lastVersionContent = lastVersionContent;
    }

    public String getLastVersionPath() {
        return lastVersionPath;
    }

    public void setLastVersionPath(String lastVersionPath) {
        this.lastVersionPath = lastVersionPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUmengDeivceToken() {
        return umengDeivceToken;
    }

    public void setUmengDeivceToken(String umengDeivceToken) {
        this.umengDeivceToken = umengDeivceToken;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }
}
