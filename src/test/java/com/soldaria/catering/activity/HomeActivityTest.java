/*
 * Checks HomeActivity's tab switching and back handling. Four fragments tagged "tab0" to "tab3"
 * are shown or hidden as the RadioGroup selection changes. The first back press returns to
 * HomeActivity.FIRST, and only a second one finishes the activity.
 */
package com.soldaria.catering.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;

import org.junit.Test;

/** The launcher opens the four-tab home; tabs switch; back returns to the first tab, then leaves. */
public class HomeActivityTest extends StandInTest {

    @Test
    public void launcherOpensHomeOnFirstTabAndBackReturnsToIt() {
        HomeActivity home = startHome();
        RadioGroup tabs = home.findViewById(R.id.rg_tabs);
        assertEquals(R.id.tab_news, tabs.getCheckedRadioButtonId());
        assertShown(home, 0);

        home.findViewById(R.id.tab_me).performClick();
        assertShown(home, 3);

        // idle lets the fragment transaction for the switch run before visibility and the checked
        // tab are asserted.
        home.onBackPressed();
        idle();
        assertShown(home, HomeActivity.FIRST);
        assertEquals(R.id.tab_news, tabs.getCheckedRadioButtonId());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        idle();
        assertTrue(home.isFinishing());
    }

    /** The tab's fragment is the one visible; the others are hidden. */
    private static void assertShown(HomeActivity home, int index) {
        // Tabs never opened have no fragment yet, so a null lookup is skipped rather than failed;
        // each fragment that exists must be visible exactly when its index is the one asked for.
        for (int i = 0; i < 4; i++) {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (f != null) {
                assertEquals("tab" + i, i == index, f.isVisible());
            }
        }
    }
}
