/*
 * Drives the old settings screen: each entry starts its own screen, and a confirmed exit signs the
 * member out. Exit finishes settings, clears the stored user id and the expert screens' member id,
 * keeps the phone, and starts the login screen. Signing in again from that intent fills the phone
 * and posts phone and password. It then stores the profile from GetUserData, writes the plain id
 * back where the expert screens read it, and starts the home screen.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.ContactUsActivity;
import com.soldaria.catering.activity.LoginActivity;
import com.soldaria.catering.activity.SettingActivity;
import com.soldaria.catering.personal.activity.AboutUsActivity;
import com.soldaria.catering.personal.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The old settings: feedback, contact us, about us, exit to the login screen and back in. */
public class SettingsTest extends OldScreensTest {

    /** The member id the expert screens read ("userId" in the "coding" preferences). */
    private static String expertScreensMember() {
        // getString falls back to an empty string when the key is absent, so an unset id and a
        // cleared one read the same.
        return App.getInstance().getSharedPreferences("coding", Context.MODE_PRIVATE).getString("userId", "");
    }

    @Test
    public void settingsOpenTheirScreensAndExitLeadsToLogin() {
        storeUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_setting_feedback);
        // Each click is checked right away against the screen that settings has just started.
        assertEquals(FeedBackActivity.class.getName(), started(settings).getComponent().getClassName());
        click(settings, R.id.tv_setting_about_us);
        assertEquals(AboutUsActivity.class.getName(), started(settings).getComponent().getClassName());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_setting_praise).getVisibility());
        click(settings, R.id.tv_setting_contact_us);
        Intent contact = started(settings);
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
        click(contactUs, R.id.relativeLayout_contact_us_back);
        // The back control finishes ContactUsActivity at once, with nothing sent.
        assertTrue(contactUs.isFinishing());

        click(settings, R.id.tv_setting_exit);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Exit only asks first; the OK button in the latest dialog is what signs out.
        ask.findViewById(R.id.dialog_ok).performClick();
        // idle runs pending work so the exit has fully taken effect before settings and storage
        // are checked.
        idle();
        assertTrue(settings.isFinishing());
        assertEquals("", stored().getUserId());
        // The id is cleared but the phone is kept, and the login screen then shows it.
        assertEquals("13800000077", stored().getUserPhone());
        assertEquals("", expertScreensMember());
        Intent login = started(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("13800000077", text(screen, R.id.et_login_phone));
        // The reply carries the encrypted memberId and a user_id of 5077, yet the expert screens
        // are expected to get 77, not 5077.
        server.put("/User/UserSet/CostalLogin", "{\"state\":\"1\",\"memberId\":\"" + ID_TEMP + "\",\"MemberEase\":\"ease77\","
                + "\"MemberPhone\":\"13800000077\",\"user_id\":\"5077\"}");
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"王大厨\",\"MemberImg\":\"\",\"MemberPostition\":\"厨师长\","
                + "\"MemberCompany\":\"老街饭店\",\"MemberSex\":\"1\",\"MemberCityId\":\"110101\",\"IsKa\":\"0\",\"MemberEase\":\"ease77\"}");
        type(screen, R.id.et_login_password, "secret7");
        click(screen, R.id.btn_login);
        waitFor(() -> screen.isFinishing());
        assertEquals("secret7", server.last("/User/UserSet/CostalLogin").form().get("MemberLoginPass"));
        assertEquals("13800000077", server.last("/User/UserSet/CostalLogin").form().get("MemberPhone"));
        // The name stored after login comes from the GetUserData reply put above.
        assertEquals("王大厨", stored().getUserName());
        // the expert screens read the signed-in member's id
        assertEquals("77", expertScreensMember());
        // the app's home: the launcher screen
        assertEquals("com.soldaria.catering.activity.HomeActivity", started(screen).getComponent().getClassName());
    }
}
