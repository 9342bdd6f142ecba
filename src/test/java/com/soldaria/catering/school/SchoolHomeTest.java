/*
 * Starts the home screen and switches to the school tab. Its two lists must fill from
 * /get_live_list and /get_vod_list/p/1 on live.example, and the slide request /index_slide must be
 * made. A live row opens SchoolDetailActivity and a past row opens SchoolOldLiveActivity, each
 * with the row's id as channel_id, and the search area opens OldLiveActivity.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.newschool.activity.OldLiveActivity;
import com.soldaria.catering.newschool.activity.SchoolDetailActivity;
import com.soldaria.catering.newschool.activity.SchoolOldLiveActivity;

import org.junit.Test;

/** The school tab of the home screen: slides, lives now, past courses, and where each leads. */
public class SchoolHomeTest extends StandInTest {

    @Test
    public void schoolTabShowsLivesAndPastCoursesAndOpensThem() {
        // One live with no price field in its answer, and its row must show its title and the "免费"
        // label.
        server.put("live.example", "/get_live_list", "{\"code\":\"200\",\"data\":[{\"id\":\"301\",\"title\":\"门店排班\","
                + "\"sketch\":\"人效\",\"index_img\":\"http://live.example/uploads/l.png\",\"start_date\":\"12-14 10:00\","
                + "\"start_time\":1,\"state\":\"0\",\"user\":{\"nick_name\":\"周明\",\"job\":\"运营总监\"}}]}");
        server.put("live.example", "/get_vod_list/p/1", "{\"code\":\"200\",\"data\":[{\"id\":\"201\",\"title\":\"外卖定价\"}]}");
        Activity home = startHome();
        home.findViewById(R.id.tab_school).performClick();
        final ListView lives = (ListView) home.findViewById(R.id.school_top_list_new);
        final ListView past = (ListView) home.findViewById(R.id.school_bottom_list_new);
        // The two lists fill from separate requests, so the wait covers both, and the null check
        // on lives covers the list not being found.
        waitFor(() -> lives != null && lives.getAdapter() != null && lives.getAdapter().getCount() == 1
                && past.getAdapter() != null && past.getAdapter().getCount() == 1);
        assertNotNull(server.last("/index_slide"));
        // getView builds a fresh row for position 0 so its title and price texts can be read.
        TextView title = (TextView) lives.getAdapter().getView(0, null, lives).findViewById(R.id.school_live_item_title);
        assertEquals("门店排班", title.getText().toString());
        TextView free = (TextView) lives.getAdapter().getView(0, null, lives).findViewById(R.id.live_pay);
        assertEquals("免费", free.getText().toString());

        // With a null view only the position matters, and position 0 is the single live, id 301.
        lives.performItemClick(null, 0, 0);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("301", live.getStringExtra("channel_id"));

        past.performItemClick(null, 0, 0);
        Intent old = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolOldLiveActivity.class.getName(), old.getComponent().getClassName());
        assertEquals("201", old.getStringExtra("channel_id"));

        home.findViewById(R.id.layout_school_search).performClick();
        // Each getNextStartedActivity call takes one intent off the started queue, so this one
        // belongs to the search click.
        assertEquals(OldLiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
