/*
 * Tests the school lists that load courses page by page from the server and open a tapped row. A
 * recorded row opens in LivePlayBackActivity and an upcoming row opens in LiveNewActivity. The
 * column screens send their column id with the request and show an error layout when the answer
 * has no data. The search screen walks every page of all courses until it gets an empty page, and
 * keeps only the rows whose titles contain the search word.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.school.activity.LiveRecommendedActivity;
import com.soldaria.catering.school.activity.LiveSearchActivity;
import com.soldaria.catering.school.activity.LiveWonderfullActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Highlight recordings, course search, and the sign-up column's courses taking sign-ups. */
public class CourseListsTest extends CourseTest {

    /**
     * A finished course (end flag "1") with a recording; the lists open such a row in playback.
     */
    private static final String RECORDED = course("701", "门店排班复盘", "0", "0", "2020-01-01 20:00", "1",
            "http://live.example/records/701.mp3");
    /**
     * A course starting far ahead with no recording; the lists open such a row in the live room.
     */
    private static final String UPCOMING = course("702", "门店排班实战", "0", "0", FUTURE, "0", "0");

    /** The column list as the older school tab opens it (extras "columnID" and "title"). */
    private static <T extends Activity> T column(Class<T> cls, int column, String title) {
        // The column id goes in as an int extra; the tests below find it again as the "column"
        // form field of the list request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("columnID", column);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the row the way the list shows it, and returns the screen it opened. */
    private static Intent tap(Activity screen, ListView list, int position, Class<?> cls) {
        // performItemClick does not draw the row, so getView binds it first, as a shown list
        // would.
        list.getAdapter().getView(position, null, list);
        list.performItemClick(null, position, 0);
        return started(screen, cls);
    }

    @Test
    public void highlightsListRecordingsOfTheColumnAndOpenPlayback() {
        server.put("/courses/s/0/e/5", list(RECORDED));
        LiveWonderfullActivity screen = column(LiveWonderfullActivity.class, 19, "精彩回顾");
        assertEquals("精彩回顾", ((TextView) screen.findViewById(R.id.tv_recommended_more_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.listview_recommended_more);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The column id given to the screen (19) comes back as the request's "column" field.
        assertEquals("19", server.last("/courses/s/0/e/5").form().get("column"));

        Intent playback = tap(screen, list, 0, LivePlayBackActivity.class);
        // Playback is opened with type "yes" and carries the tapped course as "liveItemInfo".
        assertEquals("yes", playback.getStringExtra("type"));
        assertEquals("701", ((LiveItemInfo) playback.getSerializableExtra("liveItemInfo")).getItemId());
    }

    @Test
    public void highlightsWithoutDataSayThereIsNone() {
        // Code 404 with an empty list makes the screen show its error layout with the no-data
        // text.
        server.put("/courses/s/0/e/5", "{\"code\":\"404\",\"return\":[]}");
        LiveWonderfullActivity screen = column(LiveWonderfullActivity.class, 19, "精彩回顾");
        TextView error = (TextView) screen.findViewById(R.id.tv_choose_all_error);
        waitFor(() -> screen.findViewById(R.id.layout_choose_all_error).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", error.getText().toString());
    }

    @Test
    public void signUpColumnOpensAnUpcomingCourseInItsRoom() {
        server.put("/courses/s/0/e/5", list(UPCOMING));
        LiveRecommendedActivity screen = column(LiveRecommendedActivity.class, 4, "正在报名");
        ListView list = (ListView) screen.findViewById(R.id.listview_recommended_more);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The sign-up column passes its own id, 4, in the same list request.
        assertEquals("4", server.last("/courses/s/0/e/5").form().get("column"));

        Intent live = tap(screen, list, 0, LiveNewActivity.class);
        assertEquals("702", ((LiveItemInfo) live.getSerializableExtra("liveItemInfo")).getItemId());
    }

    @Test
    public void searchWalksAllCoursePagesAndKeepsTheMatchingTitles() {
        // The first page has two upcoming rows, page 2 has the recorded row, and the empty page 3
        // ends the walk. The search word is in the titles of 702 and 701 but not of 703, so two
        // rows remain.
        server.put("/live/all", list(UPCOMING, course("703", "菜单定价", "0", "0", FUTURE, "0", "0")));
        server.put("/live/all/p/2", list(RECORDED));
        server.put("/live/all/p/3", "{\"code\":\"200\",\"return\":[]}");
        LiveSearchActivity screen = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_live_search)).setText("排班");
        screen.findViewById(R.id.tv_live_search).performClick();
        // The request for page 3 shows the walk reached the end; idle() then lets the filtered
        // list be drawn.
        waitFor(() -> server.last("/live/all/p/3") != null);
        idle();
        ListView list = (ListView) screen.findViewById(R.id.listview_live_search);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_live_search_empty).getVisibility());

        // Rows keep page order: row 0 is upcoming course 702 and opens the room, row 1 is recorded
        // course 701 and opens playback.
        Intent live = tap(screen, list, 0, LiveNewActivity.class);
        assertEquals("702", ((LiveItemInfo) live.getSerializableExtra("liveItemInfo")).getItemId());
        Intent playback = tap(screen, list, 1, LivePlayBackActivity.class);
        assertEquals("701", ((LiveItemInfo) playback.getSerializableExtra("liveItemInfo")).getItemId());
    }

    @Test
    public void searchWithoutWordsAsksForThemAndNothingFoundSaysSo() {
        LiveSearchActivity screen = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        // An empty search word gives a prompt toast and sends no request.
        screen.findViewById(R.id.tv_live_search).performClick();
        assertEquals("请输入要搜索的课程", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(server.last("/live/all"));

        server.put("/live/all", list(UPCOMING));
        // Here the empty page 2 ends the walk after one page, and the single row's title lacks the
        // word, so the empty view is shown.
        server.put("/live/all/p/2", "{\"code\":\"200\",\"return\":[]}");
        ((EditText) screen.findViewById(R.id.et_live_search)).setText("烘焙");
        screen.findViewById(R.id.tv_live_search).performClick();
        waitFor(() -> screen.findViewById(R.id.tv_live_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview_live_search)).getAdapter().getCount());
    }
}
