/*
 * Drives the settings screen of a logged-in user, opened from the me tab. It checks that two rows
 * of the shared layout are hidden and that clearing the cache only shows a toast. It also checks
 * that the feedback and about-us rows each start their own screen, and that the about page shows
 * the version text.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.personal.activity.AboutUsActivity;
import com.soldaria.catering.personal.activity.FeedBackActivity;
import com.soldaria.catering.personal.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings from the me tab: about us, clear cache, feedback. */
public class SettingsTest extends MeTest {

    @Test
    public void aboutUsCacheAndFeedback() {
        login77();
        HomeActivity home = openMe();
        SettingActivity settings = follow(home, tab(home).findViewById(R.id.rl_fragment_personal_setting), SettingActivity.class);
        // the old screen's rows of the shared layout are not shown here
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_contact_us).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_praise).getVisibility());
        settings.findViewById(R.id.tv_setting_wipe_cache).performClick();
        assertEquals("清理缓存", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.tv_setting_feedback).performClick();
        // getNextStartedActivity removes the recorded start from the queue, so the about-us click
        // below is checked against its own intent, not the feedback one.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.tv_setting_about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Robolectric records the start but does not launch the screen, so the about intent is
        // built into a fresh activity to read its version label.
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        String version = ((TextView) page.findViewById(R.id.tv_about_us_version)).getText().toString();
        assertEquals("Catering V1.0", version);
    }
}
