/*
 * Signed-in user record together with its storage steps: UserSp reads stored values into a given
 * object and writes an object back. newInstance makes the one shared object and fills it from
 * storage only when the App instance exists; readData and writeData work on any instance. Signing
 * out rewrites storage and reloads both this object and the shared one.
 */
package com.soldaria.catering.bean;

import android.content.Context;

import com.soldaria.catering.App;
import com.soldaria.catering.db.sp.UserSp;

import java.util.ArrayList;

/**
 * The signed-in user, kept by db.sp.UserSp. The new screens share one object through
 * newInstance() (filled from storage when first made); the old screens make their own with
 * new UserInfo() and readData/writeData. Both name the same stored user: the old getUserX/setUserX
 * members are the new ones under their old names (getUserId = getId, getUserImg = getHeadImg, ...).
 * Like UserBaseBean, the String getters never return null.
 */
public class UserInfo extends UserBaseBean {

    private static UserInfo instance;

    private String idTemp;
    private String userNewId;
    private String password;
    private String easePassword;
    private String email;
    /**
     * Starts as an empty list, so getUserTags never returns null; there is no setter here, so
     * callers change the returned list itself.
     */
    private ArrayList<TagInfo> userTags = new ArrayList<TagInfo>();

    public static UserInfo newInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    UserInfo user = new UserInfo();
                    // If the App instance is not set yet, the shared object starts empty and stays
                    // that way until someone calls readData on it, because later calls return it
                    // without reading.
                    if (App.getInstance() != null) {
                        new UserSp(App.getInstance()).read(user);
                    }
                    instance = user;
                }
            }
        }
        return instance;
    }

    public void readData(Context context) {
        new UserSp(context).read(this);
    }

    /**
     * If this is not the shared object, the shared one keeps its old values until it is read
     * again.
     */
    public void writeData(Context context) {
        new UserSp(context).write(this);
    }

    /** Signs out: forgets everything stored and held here but the phone number (kept for the next login). */
    public void clearDataExceptPhone(Context context) {
        UserSp userSp = new UserSp(context);
        // The phone is read into an object first because clear would erase it.
        String phone = userSp.read().getPhone();
        userSp.clear();
        // Writing a fresh object whose only set field is the phone puts the phone back into the
        // cleared storage.
        UserInfo kept = new UserInfo();
        kept.setPhone(phone);
        userSp.write(kept);
        userSp.read(this);
        UserInfo shared = instance;
        // The shared object is reloaded as well, unless it is this object, which was just read;
        // this way screens that hold newInstance see the sign-out.
        if (shared != null && shared != this) {
            userSp.read(shared);
        }
    }

    private static String text(String value) {
        // Maps both null and the literal text "null" to an empty string, so these getters never
        // return either; "abc" comes back unchanged.
        return value == null || value.equals("null") ? "" : value;
    }

    // ---- new names ----

    public String getIdTemp() {
        return text(idTemp);
    }

    public void setIdTemp(String idTemp) {
        this.idTemp = idTemp;
    }

    public String getUserNewId() {
        return text(userNewId);
    }

    public void setUserNewId(String userNewId) {
        this.userNewId = userNewId;
    }

    public String getPassword() {
        return text(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Password of the chat account; the login answer carries none, so it is what was stored. */
    public String getEasePassword() {
        return text(easePassword);
    }

    public void setEasePassword(String easePassword) {
        this.easePassword = easePassword;
    }

    public String getEmail() {
        return text(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    // ---- old names ----

    public String getUserId() {
        // The old names delegate to the new accessors, so both sets read and write one field:
        // setUserId("7") followed by getId() gives "7".
        return getId();
    }

    public void setUserId(String userId) {
        setId(userId);
    }

    public String getUserIdTemp() {
        return getIdTemp();
    }

    public void setUserIdTemp(String userIdTemp) {
        setIdTemp(userIdTemp);
    }

    public String getUserName() {
        return getName();
    }

    public String getUserImg() {
        return getHeadImg();
    }

    public void setUserImg(String userImg) {
        setHeadImg(userImg);
    }

    public String getUserPhone() {
        return getPhone();
    }

    public void setUserPhone(String userPhone) {
        setPhone(userPhone);
    }

    public String getUserPassword() {
        return getPassword();
    }

    public String getUserEase() {
        return getEase();
    }

    public void setUserEase(String userEase) {
        setEase(userEase);
    }

    public String getUserEasePassword() {
        return getEasePassword();
    }

    public String getUserPosition() {
        return getPosition();
    }

    public void setUserPosition(String userPosition) {
        setPosition(userPosition);
    }

    public String getUserCompany() {
        return getCompany();
    }

    public void setUserCompany(String userCompany) {
        setCompany(userCompany);
    }

    public String getUserEmail() {
        return getEmail();
    }

    public void setUserEmail(String userEmail) {
        setEmail(userEmail);
    }

    public String getUserGender() {
        return getGender();
    }

    public String getUserCity() {
        return getCity();
    }

    public String getUserCityId() {
        return getCityId();
    }

    /** The user's tags; an empty list when there are none. */
    public ArrayList<TagInfo> getUserTags() {
        return userTags;
    }

    public ArrayList<WorkExperienceInfo> getUserExperiences() {
        return getExperiences();
    }
}
