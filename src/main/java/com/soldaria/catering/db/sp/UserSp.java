/*
 * Maps a UserInfo to and from string keys in a SharedPreferences file opened through BaseSp, and
 * copies the member id into a second file. write puts each string getter under its own key, stores
 * the work-experience list and the tags as Gson JSON, commits, and then writes the id into
 * "coding". read fills a UserInfo back, using "" for every missing string, null experiences when
 * none are stored, and an emptied tag list refilled from JSON. clear empties the file and drops
 * the copied id, so a read afterwards gives a blank user.
 */
package com.soldaria.catering.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkExperienceInfo;

import java.util.ArrayList;

/**
 * The signed-in user in the "user_sp" preferences file (which also holds the live room's user id,
 * newschool.util.LiveUserSp, and the friend requests of easemob.db.InviteMessgeDao), and the
 * member's id in the expert screens' "coding" file. Every field is written; reading sets every
 * field, "" where nothing is stored, so a cleared file reads as signed out.
 */
public class UserSp extends BaseSp<UserInfo> {

    /**
     * Public because other classes open the same preferences file (InviteMessgeDao does), so
     * whatever they keep under their own keys shares this file's lifetime.
     */
    public static final String FILE = "user_sp";

    private static final String ID = "id";
    private static final String ID_TEMP = "idTemp";
    private static final String USER_NEW_ID = "userNewId";
    private static final String PHONE = "phone";
    private static final String PASSWORD = "password";
    private static final String EASE = "ease";
    private static final String EASE_PASSWORD = "easePassword";
    private static final String NAME = "name";
    private static final String HEAD_IMG = "headImg";
    private static final String GENDER = "gender";
    private static final String COMPANY = "company";
    private static final String POSITION = "position";
    private static final String EMAIL = "email";
    private static final String CITY = "city";
    private static final String CITY_ID = "cityId";
    private static final String PROVICE_ID = "proviceId";
    private static final String DISTRICT_ID = "districtId";
    private static final String IS_KA = "isKa";
    private static final String EXPERIENCES = "experiences";
    private static final String TAGS = "tags";
    /** The expert and appointment screens read the member's id as "userId" in the "coding" file. */
    private static final String CODING = "coding";
    private static final String CODING_USER_ID = "userId";

    public UserSp(Context context) {
        super(context, FILE);
    }

    @Override
    public UserInfo read() {
        // Gives the caller a new object; the overload below fills one the caller already holds.
        UserInfo user = new UserInfo();
        read(user);
        return user;
    }

    @Override
    public void read(UserInfo user) {
        SharedPreferences sp = getSP();
        user.setId(sp.getString(ID, ""));
        user.setIdTemp(sp.getString(ID_TEMP, ""));
        user.setUserNewId(sp.getString(USER_NEW_ID, ""));
        user.setPhone(sp.getString(PHONE, ""));
        user.setPassword(sp.getString(PASSWORD, ""));
        user.setEase(sp.getString(EASE, ""));
        user.setEasePassword(sp.getString(EASE_PASSWORD, ""));
        user.setName(sp.getString(NAME, ""));
        user.setHeadImg(sp.getString(HEAD_IMG, ""));
        user.setGender(sp.getString(GENDER, ""));
        user.setCompany(sp.getString(COMPANY, ""));
        user.setPosition(sp.getString(POSITION, ""));
        user.setEmail(sp.getString(EMAIL, ""));
        user.setCity(sp.getString(CITY, ""));
        user.setCityId(sp.getString(CITY_ID, ""));
        user.setProviceId(sp.getString(PROVICE_ID, ""));
        user.setDistrictId(sp.getString(DISTRICT_ID, ""));
        user.setIsKa(sp.getString(IS_KA, ""));
        // Experiences stay null, not an empty list, when the key was never written or the file was
        // cleared.
        ArrayList<WorkExperienceInfo> experiences = null;
        String json = sp.getString(EXPERIENCES, null);
        if (json != null) {
            experiences = new Gson().fromJson(json, new TypeToken<ArrayList<WorkExperienceInfo>>() {
            }.getType());
        }
        user.setExperiences(experiences);
        // Emptied first so that reading twice into the same UserInfo does not double the tags: two
        // stored tags read twice would otherwise give four.
        user.getUserTags().clear();
        String tags = sp.getString(TAGS, null);
        if (tags != null) {
            user.getUserTags().addAll(new Gson().<ArrayList<TagInfo>>fromJson(tags, new TypeToken<ArrayList<TagInfo>>() {
            }.getType()));
        }
    }

    @Override
    public void write(UserInfo user) {
        // All keys go through one editor and one commit, so they are stored together; commit is
        // synchronous, so a read right after sees the new values.
        SharedPreferences.Editor editor = getSP().edit();
        editor.putString(ID, user.getId());
        editor.putString(ID_TEMP, user.getIdTemp());
        editor.putString(USER_NEW_ID, user.getUserNewId());
        editor.putString(PHONE, user.getPhone());
        editor.putString(PASSWORD, user.getPassword());
        editor.putString(EASE, user.getEase());
        editor.putString(EASE_PASSWORD, user.getEasePassword());
        editor.putString(NAME, user.getName());
        editor.putString(HEAD_IMG, user.getHeadImg());
        editor.putString(GENDER, user.getGender());
        editor.putString(COMPANY, user.getCompany());
        editor.putString(POSITION, user.getPosition());
        editor.putString(EMAIL, user.getEmail());
        editor.putString(CITY, user.getCity());
        editor.putString(CITY_ID, user.getCityId());
        editor.putString(PROVICE_ID, user.getProviceId());
        editor.putString(DISTRICT_ID, user.getDistrictId());
        editor.putString(IS_KA, user.getIsKa());
        // Gson writes a null list as the JSON text null, which read decodes back to a null list;
        // an empty list is written as [].
        editor.putString(EXPERIENCES, new Gson().toJson(user.getExperiences()));
        editor.putString(TAGS, new Gson().toJson(user.getUserTags()));
        editor.commit();
        // The id copy goes to a different file with its own commit, after the user's own keys are
        // stored.
        context.getSharedPreferences(CODING, Context.MODE_PRIVATE).edit().putString(CODING_USER_ID, user.getId()).commit();
    }

    /** Empties the whole file and forgets the member's id in "coding". */
    @Override
    public void clear() {
        getSP().edit().clear().commit();
        // Only the userId key is removed; any other keys in "coding" stay.
        context.getSharedPreferences(CODING, Context.MODE_PRIVATE).edit().remove(CODING_USER_ID).commit();
    }
}
