/*
 * Checks which screen a course item in the home feed opens: one with a past start and Record 1
 * goes to LivePlayBackActivity with type "yes", and one with a future start and Record 0 goes to
 * LiveNewActivity with an empty type. course builds a type-5 feed entry whose nested data carries
 * the fields the screen reads. started taps the row showing a title and returns the intent the
 * home activity started. The course can come as push_course beside the list or as an ordinary list
 * entry.
 */
package com.soldaria.catering.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;

import org.junit.Test;

/** A course in the feed is handed to the playback screen or the live room by its time. */
public class CourseTest extends NewsTest {

    /**
     * id fills the item id, Id and Room_id (as "r" + id); start, end and record fill Starttime,
     * End and Record. EndTime and RecordPrice are the string "null", not JSON null.
     */
    static String course(String id, String title, String start, String end, String record) {
        return "{\"id\":\"" + id + "\",\"type\":\"5\",\"state\":\"0\",\"title\":\"" + title + "\",\"img\":[\"\"],"
                + "\"data\":{\"Id\":\"" + id + "\",\"Title\":\"" + title + "\",\"User_id\":\"88\",\"MemberImg\":\"\","
                + "\"Price\":\"0\",\"OrgPrice\":\"0\",\"Starttime\":\"" + start + "\",\"Cover\":\"\",\"Sign\":\"12\","
                + "\"End\":\"" + end + "\",\"EndTime\":\"null\",\"Room_id\":\"r" + id + "\",\"MemberPhone\":\"\","
                + "\"MemberName\":\"王老师\",\"MemberPostition\":\"\",\"House\":\"1\",\"RecordPrice\":\"null\","
                + "\"Record\":\"" + record + "\",\"Admin\":[],\"MemberData\":\"[]\"}}";
    }

    /**
     * Reads the next started activity from the shadow; this is null if the tap started nothing.
     */
    static Intent started(Activity home, String title) {
        clickRow(home, title);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void recordedCourseOpensItsPlaybackAndAnUpcomingOneItsLiveRoom() {
        // the feed's third item is overlaid with the pushed course
        String recorded = course("301", "成本控制公开课", "2020-01-01 20:00", "1", "1");
        server.put("/api/homes", "{\"list\":[" + FeedTest.item("1", "一") + "," + FeedTest.item("2", "二") + ","
                + FeedTest.item("3", "三") + "],\"push_course\":" + recorded + "}");
        // Page 2 repeats item 3 and then adds the upcoming course 302.
        server.put("/api/homes/p/2", "{\"list\":[" + FeedTest.item("3", "三") + ","
                + course("302", "新店开业筹备课", "2099-01-01 20:00", "0", "0") + "]}");
        Activity home = home("成本控制公开课");
        // Sign 12 is shown as learners for the recorded course and, at the later wait, as sign-ups
        // for the upcoming one.
        await(() -> text(home, "12人已学习") != null);
        Intent playback = started(home, "成本控制公开课");
        assertEquals(LivePlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("yes", playback.getStringExtra("type"));
        assertEquals("301", ((LiveItemInfo) playback.getSerializableExtra("liveItemInfo")).getItemId());

        // Dragging the list up by 200 px loads page 2, where the upcoming course is found.
        drag(around(text(home, "成本控制公开课"), ListView.class), -200);
        await(() -> text(home, "12人已报名") != null);
        Intent live = started(home, "新店开业筹备课");
        assertEquals(LiveNewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("", live.getStringExtra("type"));
        assertEquals("302", ((LiveItemInfo) live.getSerializableExtra("liveItemInfo")).getItemId());
    }

    @Test
    public void aCourseListedInTheFirstPageOpensItsPlayback() {
        // No push_course here: the course is a plain list entry and still opens its playback.
        server.put("/api/homes", "{\"list\":[" + course("303", "菜品研发公开课", "2020-01-01 20:00", "1", "1") + "]}");
        Activity home = home("菜品研发公开课");
        Intent playback = started(home, "菜品研发公开课");
        assertEquals(LivePlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("303", ((LiveItemInfo) playback.getSerializableExtra("liveItemInfo")).getItemId());
    }
}
