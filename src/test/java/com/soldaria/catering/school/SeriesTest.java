/*
 * Exercises LiveSeriesCourseActivity, opened with a SeriesCourseInfo that holds only the series
 * id. The screen loads the series from /agency/series/ plus the id and its lessons from
 * /agency/series/tab/p/1. For a signed-in user it then asks /courses/users about ownership using
 * the first lesson's id, and that answer decides whether the pay button offers a purchase through
 * ConfirmBuyActivity or reads as bought. A guest gets no pay bar and no ownership request, and a
 * series with no lessons shows the no-data text.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.school.activity.ConfirmBuyActivity;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LiveSeriesCourseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A series course, its lessons, and buying it. */
public class SeriesTest extends CourseTest {

    private static LiveSeriesCourseActivity openSeries(String id) {
        // Only the id is set, so the title, price and description must come from the series
        // answer.
        SeriesCourseInfo info = new SeriesCourseInfo();
        info.setSeriesCourseId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSeriesCourseActivity.class);
        intent.putExtra("seriesInfo", info);
        return Robolectric.buildActivity(LiveSeriesCourseActivity.class, intent).setup().get();
    }

    private void serveSeries(String id) {
        // Series answer whose title is what openServedSeries waits on and whose price 199 must
        // show on the pay button and go into the order.
        server.put("/agency/series/" + id, "{\"code\":\"200\",\"return\":{\"title\":\"门店经营十二讲\","
                + "\"content\":\"从选址到复盘\",\"price\":\"199\",\"img\":\"\"}}");
        // Two lessons: 501 at FUTURE with record "0", and 502 with a record address.
        server.put("/agency/series/tab/p/1", list(course("501", "选址", "1", "29", FUTURE, "0", "0"),
                course("502", "复盘", "1", "29", "2020-01-01 20:00", "1", "http://live.example/records/502.mp3")));
    }

    /**
     * The served series, its lessons (and so the ownership asked after them) answered after the series itself: the
     * pay bar reads the series' price and the series' answer rewrites the pay button.
     */
    private LiveSeriesCourseActivity openServedSeries(String id) {
        // hold keeps the lessons path unanswered until release, so the series title is on screen
        // before the lessons, and with them the ownership request, arrive.
        server.hold("/agency/series/tab/p/1");
        LiveSeriesCourseActivity screen = openSeries(id);
        waitFor(() -> "门店经营十二讲".equals(((TextView) screen.findViewById(R.id.tv_series_course_title)).getText().toString()));
        server.release("/agency/series/tab/p/1");
        return screen;
    }

    private static TextView pay(LiveSeriesCourseActivity screen) {
        return (TextView) screen.findViewById(R.id.tv_series_course_pay);
    }

    @Test
    public void seriesShowsItsLessonsAndIsSoldAsOne() {
        login("9");
        serveSeries("31");
        server.put("/courses/users", "{\"code\":\"200\",\"return\":{\"power\":{\"course\":\"0\",\"serise\":\"0\"}}}");
        LiveSeriesCourseActivity screen = openServedSeries("31");
        ListView lessons = (ListView) screen.findViewById(R.id.listview_series_course_more);
        // Two lessons give at least three rows, and position 1 later holds lesson 501, so one row
        // precedes the lessons. The wait also needs the ownership request made and the pay button
        // enabled.
        waitFor(() -> server.last("/courses/users") != null && pay(screen).isEnabled()
                && lessons.getAdapter() != null && lessons.getAdapter().getCount() >= 3);
        // The lessons request names the series as the seriesId form field.
        assertEquals("31", server.last("/agency/series/tab/p/1").form().get("seriesId"));
        // Ownership is asked for the first lesson, 501, not for the series id.
        assertEquals("501", server.last("/courses/users").form().get("courseId"));
        assertEquals("门店经营十二讲", ((TextView) screen.findViewById(R.id.tv_series_course_title)).getText().toString());
        // The price from the series answer, 199, is shown with the 元 suffix.
        assertEquals("立即购买 199元", pay(screen).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_series_course_pay).getVisibility());

        pay(screen).performClick();
        // The order gets the series id and price from the series answer, and the test expects
        // series type 3.
        SeriesCourseInfo info = (SeriesCourseInfo) started(screen, ConfirmBuyActivity.class).getSerializableExtra("seriesInfo");
        assertEquals("31", info.getSeriesCourseId());
        assertEquals(3, info.getSeriesType());
        assertEquals("199", info.getSeriesCoursePrice());

        lessons.getAdapter().getView(1, null, lessons);
        // Position 1 is lesson 501, which opens LiveNewActivity with that lesson as liveItemInfo.
        lessons.performItemClick(null, 1, 0);
        Intent lesson = started(screen, LiveNewActivity.class);
        assertEquals("501", ((LiveItemInfo) lesson.getSerializableExtra("liveItemInfo")).getItemId());
    }

    @Test
    public void boughtSeriesShowsBought() {
        login("9");
        serveSeries("32");
        // serise set to 1 marks the series bought: the button reads "已购买" and is disabled.
        server.put("/courses/users", "{\"code\":\"200\",\"return\":{\"power\":{\"serise\":\"1\"}}}");
        LiveSeriesCourseActivity screen = openServedSeries("32");
        waitFor(() -> "已购买".equals(pay(screen).getText().toString()));
        assertFalse(pay(screen).isEnabled());
    }

    @Test
    public void guestSeesNoPayBar() {
        serveSeries("33");
        // No login here, so after the lessons request the pay bar must be gone and no ownership
        // request made.
        LiveSeriesCourseActivity screen = openSeries("33");
        waitFor(() -> server.last("/agency/series/tab/p/1") != null
                && screen.findViewById(R.id.layout_series_course_pay).getVisibility() == View.GONE);
        assertNull(server.last("/courses/users"));
    }

    @Test
    public void seriesWithoutLessonsSaysSo() {
        // A 200 answer with an empty return for both the series and its lessons leads to the
        // "暂无数据" text.
        server.put("/agency/series/34", "{\"code\":\"200\",\"return\":[]}");
        server.put("/agency/series/tab/p/1", "{\"code\":\"200\",\"return\":[]}");
        LiveSeriesCourseActivity screen = openSeries("34");
        TextView none = (TextView) screen.findViewById(R.id.tv_series_no_data);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", none.getText().toString());
    }
}
