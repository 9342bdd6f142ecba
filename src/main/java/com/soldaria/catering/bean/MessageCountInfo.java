/*
 * Keeps unread counts and id lists for several message categories and persists them through
 * MessageCountSp. readData and writeData each build a new MessageCountSp from the given Context
 * and pass this instance to it, so that helper fills or saves these fields directly. The getters
 * turn unset counts into 0 and unset lists into empty lists, which lets callers do arithmetic and
 * loops without null checks.
 */
package com.soldaria.catering.bean;

import android.content.Context;

import com.soldaria.catering.temp.db.sp.MessageCountSp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The counts are boxed Integers, so a freshly created instance holds null until a setter or
 * readData assigns them; the getters hide that null.
 */
public class MessageCountInfo implements Serializable {
    private static final long serialVersionUID = 2L;

    private Integer professionCircleCount;

    private Integer informationCount;

    private Integer helperRequestCount;

    private Integer systemCount;//系统消息未读条数

    private ArrayList<String> professionCircleList;

    private ArrayList<String> informationList;

    private ArrayList<String> systemList;//系统消息列表

    /**
     * Builds a fresh MessageCountSp on each call and passes this object to its read method, which
     * can overwrite the fields of this same instance.
     */
    public void readData(Context context) {
        MessageCountSp messageCountSp = new MessageCountSp(context);
        messageCountSp.read(this);
    }

    /**
     * Passes this instance to a fresh MessageCountSp for saving, so any values changed through
     * setters must be set before this call to be stored.
     */
    public void writeData(Context context) {
        MessageCountSp messageCountSp = new MessageCountSp(context);
        messageCountSp.write(this);
    }

    public Integer getProfessionCircleCount() {
        // Unboxes null as 0. An instance that was never loaded therefore reports 0 unread, not an
        // error.
        return professionCircleCount == null ? 0 : professionCircleCount;
    }

    public void setProfessionCircleCount(Integer professionCircleCount) {
        this.professionCircleCount = professionCircleCount;
    }

    public Integer getInformationCount() {
        return informationCount == null ? 0 : informationCount;
    }

    public void setInformationCount(Integer informationCount) {
        this.informationCount = informationCount;
    }

    public Integer getHelperRequestCount() {
        return helperRequestCount == null ? 0 : helperRequestCount;
    }

    public void setHelperRequestCount(Integer helperRequestCount) {
        this.helperRequestCount = helperRequestCount;
    }

    public void addInformationCount(String Id) {

    }

    public void removeInformationCount(String Id) {

    }

    public Integer getSystemCount() {
        return systemCount == null ? 0 : systemCount;
    }

    public void setSystemCount(Integer systemCount) {
        this.systemCount = systemCount;
    }

    public ArrayList<String> getProfessionCircleList() {
        // When the field is null, a new empty list is returned and is not stored. Items added to
        // that returned list are lost, so callers should build a list and pass it to
        // setProfessionCircleList instead.
        return professionCircleList == null ? new ArrayList<String>() :
                professionCircleList.equals("null") ? new ArrayList<String>() : professionCircleList;
    }

    public void setProfessionCircleList(ArrayList<String> professionCircleList) {
        this.professionCircleList = professionCircleList;
    }

    public ArrayList<String> getInformationList() {
        // When nothing was set, the caller gets a fresh empty list that is not kept, so adding to
        // it does not change this object.
        return informationList == null ? new ArrayList<String>() :
                informationList.equals("null") ? new ArrayList<String>() : informationList;
    }

    public void setInformationList(ArrayList<String> informationList) {
        this.informationList = informationList;
    }

    public ArrayList<String> getSystemList() {
        // When nothing was set, the caller gets a fresh empty list that is not kept, so adding to
        // it does not change this object.
        return systemList == null ? new ArrayList<String>() :
                systemList.equals("null") ? new ArrayList<String>() : systemList;
    }

    public void setSystemList(ArrayList<String> systemList) {
        this.systemList = systemList;
    }

    /**
     * Exposes the class's stream version constant, 2.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        return "MessageCountInfo [professionCircleCount=" + professionCircleCount
                + ", informationCount=" + informationCount + ", systemCount=" + systemCount
                + ", professionCircleList=" + professionCircleList + ", informationList=" + informationList
                + ", systemList=" + systemList + "]";
    }

}
