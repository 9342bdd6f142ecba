package com.soldaria.catering.oldscreens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.AppApplication;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.db.sp.UserSp;
import com.soldaria.catering.utils.EncryotDecryptUtils;

import org.junit.Before;

/** Helpers of the old screens' tests: a stored user (member 77), texts and started screens. */
public abstract class OldScreensTest extends StandInTest {

    /** Member 77's id as the server sends it (encrypted). */
    static final String ID_TEMP = EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", "77");

    @Before
    public void forgetPickedTags() {
        AppApplication.selectedTag = null;
        AppApplication.selectedTags.clear();
    }

    /** Member 77 as the old screens keep it after signing in. */
    static UserInfo storeUser() {
        UserInfo user = new UserInfo();
        user.setUserId("77");
        user.setUserIdTemp(ID_TEMP);
        user.setUserPhone("13800000077");
        user.setName("王大厨");
        user.setUserCompany("老街饭店");
        user.setUserPosition("厨师长");
        user.setUserEmail("wang@catering.example");
        user.setUserEase("ease77");
        user.writeData(App.getInstance());
        return user;
    }

    static UserInfo stored() {
        return new UserSp(App.getInstance()).read();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The screen this one started last, by class name (null when none). */
    static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}
