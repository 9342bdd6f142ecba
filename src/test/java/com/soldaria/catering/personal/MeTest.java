/*
 * Shared helpers for the personal tests, built on StandInTest. They store a logged-in member the
 * same way the login does, build favourite entries in the server's JSON form, open the home screen
 * on its me tab, and follow a tap to the screen it starts. A test that needs a logged-in member
 * calls a login helper before opening any screen.
 */
package com.soldaria.catering.personal;

import android.app.Activity;
import android.view.View;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.EncryotDecryptUtils;

/** Helpers of the me-tab tests: member 77 logged in as the login stores it, texts on screen. */
public abstract class MeTest extends StandInTest {

    /** What the app sent for an id it encrypted with this key. */
    static String dec(String key, String sent) {
        // Decrypts the value with the given key, so tests compare plain ids.
        return EncryotDecryptUtils.getDecrypt(sent, key);
    }

    /** One favourite as /News/GetNewCollect lists it (NewsPicState "2" is a video). */
    static String collect(String id, String title, String picState) {
        // Only id, title and picState vary between entries; every other field is fixed, and the
        // image path is built from the id.
        return "{\"NewsId\":\"" + id + "\",\"NewsNum\":\"3\",\"NewsTitle\":\"" + title + "\",\"NewsAuthor\":\"餐饮咖\","
                + "\"NewsPicState\":\"" + picState + "\",\"NewsTime\":\"2026-12-01\",\"NewsProject\":\"\",\"NewsRadio\":\"\","
                + "\"NewsRadioPath\":\"\",\"NewsRadioUrl\":\"\",\"NewsClass\":\"1\",\"NewsRadioNum\":\"0\",\"NewsRadioTime\":\"\","
                + "\"NewsTop\":\"0\",\"NewsBut\":\"0\",\"NewsImg\":[{\"path\":\"uploads/news/" + id + ".jpg\",\"content\":\"\"}]}";
    }

    static void login77() {
        login("77", "王大厨");
    }

    /** A member logged in as the login stores them. */
    static void login(String id, String name) {
        UserInfo user = new UserInfo();
        user.setId(id);
        // The stored record keeps the id both plain and in enc form, the two forms the requests
        // carry.
        user.setIdTemp(enc(id));
        user.setEase("ease" + id);
        user.setName(name);
        user.setGender("1");
        user.setCompany("老街饭店");
        user.setPosition("厨师长");
        user.setCityId("110101");
        // The empty head image is the starting avatar that the failed-upload test expects to stay.
        user.setHeadImg("");
        new UserManager().writeData(user);
    }

    /** The home screen on its me tab. */
    static HomeActivity openMe() {
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        idle();
        return home;
    }

    /** The me tab's view. */
    static View tab(HomeActivity home) {
        // The me tab is the fragment tagged tab3. It must already have been shown, as openMe does;
        // otherwise findFragmentByTag returns null and getView throws.
        return home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** Taps the view and builds the screen that this started, which must be of the type. */
    static <T extends Activity> T follow(Activity from, View tap, Class<T> type) {
        tap.performClick();
        // idle lets the start go through before next reads it and builds the screen of the given
        // type.
        idle();
        return next(from, type);
    }
}
