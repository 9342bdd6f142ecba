/*
 * Writes a logged-in member 77 straight to storage, opens home on the "me" tab, goes to
 * SettingActivity and confirms the exit dialog. It then checks that storage is cleared and the
 * settings screen is closing. After home is paused and resumed, it checks that the "me" tab shows
 * the logged-out layout.
 */
package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Log out from the settings screen of the "me" tab. */
public class LogoutTest extends AccountTest {

    @Test
    public void logoutAsksThenForgetsTheUser() {
        UserInfo user = new UserInfo();
        user.setId("77");
        user.setIdTemp(enc("77"));
        user.setEase("ease77");
        user.setPhone("13800000077");
        user.setName("王大厨");
        // Stored before HomeActivity is built, so the "me" tab opens logged in without any login
        // request.
        new UserManager().writeData(user);

        // Unlike startHome, this keeps the controller so home can be paused and resumed later.
        ActivityController<HomeActivity> launched = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = launched.get();
        home.findViewById(R.id.tab_me).performClick();
        idle();
        assertEquals(View.VISIBLE, meTab(home).findViewById(R.id.ll_fragment_personal_login).getVisibility());
        meTab(home).findViewById(R.id.rl_fragment_personal_setting).performClick();
        // Robolectric only records the started intent, so SettingActivity is built by hand from
        // it.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        TextView exit = (TextView) settings.findViewById(R.id.tv_setting_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        idle();
        // text() finds the confirmation's message and its confirm button by their shown text.
        DialogFragment ask = dialog(settings, "CircleDialog");
        assertNotNull(text(ask.getView(), "退出当前账号需要重新登陆,确定退出么？"));
        text(ask.getView(), "确定").performClick();
        idle();

        // Confirming the exit also finishes SettingActivity.
        assertTrue(settings.isFinishing());
        assertEquals("", stored().getId());
        assertEquals("", stored().getEase());
        // back on the "me" tab: logged out
        launched.pause().resume();
        idle();
        assertEquals(View.VISIBLE, meTab(home).findViewById(R.id.ll_fragment_personal_logout).getVisibility());
        assertEquals(View.GONE, meTab(home).findViewById(R.id.ll_fragment_personal_login).getVisibility());
    }
}
