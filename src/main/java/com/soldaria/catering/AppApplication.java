/*
 * Holds the chat credentials in a lazily made singleton. The region and tags the user picked live
 * in static fields that every screen shares directly, without going through the instance. Values
 * stay until they are replaced or the process ends, and nothing here clears them.
 */
package com.soldaria.catering;

import com.soldaria.catering.bean.CityInfo;
import com.soldaria.catering.bean.TagInfo;

import java.util.ArrayList;

/**
 * The old screens' shared state (the application object is App): the chat login that worked,
 * the region picked on the city screen and the tags picked on the tag screens.
 */
public class AppApplication {

    private static AppApplication instance;

    /** Province, city and district picked in MeetSpecialistCityActivity. */
    public static CityInfo province;
    public static CityInfo city;
    public static CityInfo country;

    /** Industry tag picked in the category list. */
    public static TagInfo selectedTag;
    /** Ids of the skill tags picked (at most 4). */
    public static ArrayList<String> selectedTags = new ArrayList<String>();

    private String userName;
    private String password;

    private AppApplication() {
    }

    /**
     * Synchronized so that two threads calling at the same time still get one instance; the first
     * call creates it.
     */
    public static synchronized AppApplication getInstance() {
        if (instance == null) {
            instance = new AppApplication();
        }
        return instance;
    }

    /** Chat account name of the signed-in user. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Chat account password of the signed-in user. */
    public void setPassword(String password) {
        this.password = password;
    }
}
