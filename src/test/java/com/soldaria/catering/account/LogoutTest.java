package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: log out from the settings screen (started as the "me" tab starts it, until that tab is in HomeActivity). */
public class LogoutTest extends AccountTest {

    @Test
    public void logoutAsksThenForgetsTheUser() {
        UserInfo user = new UserInfo();
        user.setId("77");
        user.setIdTemp(enc("77"));
        user.setEase("ease77");
        user.setPhone("13800000077");
        user.setName("王大厨");
        new UserManager().writeData(user);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView exit = (TextView) settings.findViewById(R.id.tv_setting_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        idle();
        DialogFragment ask = dialog(settings, "CircleDialog");
        assertNotNull(text(ask.getView(), "退出当前账号需要重新登陆,确定退出么？"));
        text(ask.getView(), "确定").performClick();
        idle();

        assertTrue(settings.isFinishing());
        assertEquals("", stored().getId());
        assertEquals("", stored().getEase());
        // signed out: the settings screen no longer offers to log out
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.tv_setting_exit).getVisibility());
    }
}
