/*
 * Opens the past-courses list, OldLiveActivity, on a first page of two courses, then taps the
 * second row. The tap must start SchoolOldLiveActivity with that course's id as channel_id.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.newschool.activity.OldLiveActivity;
import com.soldaria.catering.newschool.activity.SchoolOldLiveActivity;
import com.soldaria.catering.newschool.bean.OldLive;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The school home's "more": all past courses, and one opens its room. */
public class PastCoursesTest extends StandInTest {

    @Test
    public void pastCoursesListAndOpenOne() {
        server.put("live.school.example", "/get_vod_list/p/1", "{\"code\":\"200\",\"data\":["
                + "{\"id\":\"41\",\"title\":\"开店选址\"},{\"id\":\"42\",\"title\":\"菜品摄影\"}]}");
        OldLiveActivity screen = Robolectric.buildActivity(OldLiveActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.old_list);
        // the footer row ("load more") counts too
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertNotNull(server.last("/get_vod_list/p/1"));
        // Position 1 holds the second course, which shows that the footer row comes after the data
        // rows, at position 2.
        assertEquals("菜品摄影", ((OldLive) list.getAdapter().getItem(1)).getTitle());

        // The row view comes from getView, and position 1 with id 1 picks course 42, whose id must
        // travel in channel_id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchoolOldLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("channel_id"));
    }
}
