/*
 * Reaches the teacher page, LiveColumnDetailsActivity, as a user does: from a course's details in
 * LiveNewActivity, whose subscription button opens it with agencyId 88. Before each test member 9
 * logs in and answers are registered for the teacher's house, agency, series and started-live
 * lists. The tests check that series rows, course rows and the all-courses list open the right
 * screens with the right ids. They also check that the VIP channel opens StudioWebViewActivity on
 * a URL built from the agency and member ids.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.personal.activity.StudioWebViewActivity;
import com.soldaria.catering.school.activity.LiveChooseAllActivity;
import com.soldaria.catering.school.activity.LiveColumnDetailsActivity;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.school.activity.LiveSeriesCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The teacher's page from a course: series, courses, all courses, the VIP channel page. */
public class TeacherPageTest extends CourseTest {

    /**
     * A recorded course served only by the all-courses list; tapping it there must open the
     * playback screen with type "yes".
     */
    private static final String RECORDED = course("602", "热菜出品", "0", "0", "2020-01-01 20:00", "1",
            "http://live.example/records/602.mp3");

    @Before
    public void teacher() {
        login("9");
        // The house Title is the text teacherPage waits for on the course details before it
        // presses subscribe.
        server.put("/courses/88/user/house", "{\"code\":\"200\",\"return\":{\"Title\":\"王老师的厨房\",\"Img\":\"[]\"}}");
        // The agency answer fills the teacher page's title and description texts.
        server.put("/agency/88", "{\"code\":\"200\",\"return\":{\"Title\":\"王老师的厨房\",\"Content\":\"川菜二十年\",\"Img\":\"\"}}");
        server.put("/agency/seriesTab", "{\"code\":\"200\",\"return\":[{\"id\":\"31\",\"title\":\"门店经营十二讲\"}]}");
        server.put("/agency/startLive/p/1", list(course("601", "冷链管理", "0", "0", FUTURE, "0", "0")));
    }

    /** The teacher's page as a course's details open it. */
    private LiveColumnDetailsActivity teacherPage() {
        // Course 600 is upcoming and free, and its details show the house title once the house
        // answer has been applied.
        LiveNewActivity room = open(course("600", "后厨排班", "0", "0", FUTURE, "0", "0"), LiveNewActivity.class, "");
        TextView house = (TextView) room.findViewById(R.id.tv_details_top_name);
        waitFor(() -> "王老师的厨房".equals(house.getText().toString()));
        room.findViewById(R.id.tv_details_apply_subscription).performClick();
        Intent intent = started(room, LiveColumnDetailsActivity.class);
        // The teacher page must be opened for agency 88, the id all the registered answers serve.
        assertEquals("88", intent.getStringExtra("agencyId"));
        LiveColumnDetailsActivity page = Robolectric.buildActivity(LiveColumnDetailsActivity.class, intent).setup().get();
        ListView courses = (ListView) page.findViewById(R.id.listview_column);
        ListView series = (ListView) page.findViewById(R.id.listview_series_course);
        // The tests read rows from both lists, so the wait ends once both adapters are in place.
        waitFor(() -> courses.getAdapter() != null && series.getAdapter() != null);
        return page;
    }

    @Test
    public void teacherPageListsSeriesAndCoursesAndAllCourses() {
        LiveColumnDetailsActivity page = teacherPage();
        assertEquals("王老师的厨房", ((TextView) page.findViewById(R.id.tv_column_detalis)).getText().toString());
        assertEquals("川菜二十年", ((TextView) page.findViewById(R.id.tv_colunm_title)).getText().toString());
        // The series and started-live requests both send the agency as the agencyId form field.
        assertEquals("88", server.last("/agency/seriesTab").form().get("agencyId"));
        assertEquals("88", server.last("/agency/startLive/p/1").form().get("agencyId"));

        ListView series = (ListView) page.findViewById(R.id.listview_series_course);
        series.performItemClick(null, 0, 0);
        Intent seriesIntent = started(page, LiveSeriesCourseActivity.class);
        assertEquals("31", ((SeriesCourseInfo) seriesIntent.getSerializableExtra("seriesInfo")).getSeriesCourseId());

        ListView courses = (ListView) page.findViewById(R.id.listview_column);
        courses.getAdapter().getView(0, null, courses);
        courses.performItemClick(null, 0, 0);
        Intent live = started(page, LiveNewActivity.class);
        // The started-live row at position 0 is course 601, opened in LiveNewActivity.
        assertEquals("601", ((LiveItemInfo) live.getSerializableExtra("liveItemInfo")).getItemId());

        // Registered just before the click so the all-courses screen finds its answer when it
        // loads.
        server.put("/agency/allLive/p/1", list(RECORDED));
        page.findViewById(R.id.layout_choose_icaon_all).performClick();
        Intent allIntent = started(page, LiveChooseAllActivity.class);
        // The all-courses screen gets its heading "全部课程" through the title extra.
        assertEquals("全部课程", allIntent.getStringExtra("title"));
        LiveChooseAllActivity all = Robolectric.buildActivity(LiveChooseAllActivity.class, allIntent).setup().get();
        ListView list = (ListView) all.findViewById(R.id.listview_recommended_more);
        // The wait needs both the request and a first item, since the request alone does not mean
        // the list was filled.
        waitFor(() -> server.last("/agency/allLive/p/1") != null && list.getAdapter().getItem(0) != null);
        assertEquals("88", server.last("/agency/allLive/p/1").form().get("agencyId"));
        list.getAdapter().getView(0, null, list);
        list.performItemClick(null, 0, 0);
        Intent playback = started(all, LivePlayBackActivity.class);
        // A recording opens LivePlayBackActivity with type "yes", the same extra the playback
        // tests pass to that screen.
        assertEquals("yes", playback.getStringExtra("type"));
        assertEquals("602", ((LiveItemInfo) playback.getSerializableExtra("liveItemInfo")).getItemId());
    }

    @Test
    public void vipChannelOpensTheMembersChannelPage() {
        LiveColumnDetailsActivity page = teacherPage();
        page.findViewById(R.id.layout_choose_icaon_members).performClick();
        Intent intent = started(page, StudioWebViewActivity.class);
        // The URL is built from agency 88 and member 9 and is compared exactly, so any change to
        // how it is built has to keep this text.
        String url = "http://teacher.catering.example/api/user_channel/vip.html?channelId=88?memberid=9#/home";
        assertEquals(url, intent.getStringExtra("url"));

        StudioWebViewActivity studio = Robolectric.buildActivity(StudioWebViewActivity.class, intent).setup().get();
        // The studio's web view must load exactly the URL passed in the url extra.
        assertEquals(url, shadowOf((WebView) studio.findViewById(R.id.webview_studio)).getLastLoadedUrl());
        // Opening the studio also requests /courses/home/88 for the agency.
        waitFor(() -> server.last("/courses/home/88") != null);
    }
}
