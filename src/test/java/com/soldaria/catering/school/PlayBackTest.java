/*
 * Tests LivePlayBackActivity, the recorded-course screen, built by CourseTest's open from a course
 * JSON. A free recording loads its teacher details, plays through LiveService and reports the
 * play. A guest pressing play gets the login prompt instead. A priced recording the user does not
 * own shows a buy button that leads through ConfirmBuyActivity to /agency/paySeries, an owned one
 * keeps the play control, and one without a record address shows an uploading text and asks the
 * server nothing. Every test runs on a shadowed Wi-Fi connection set before it.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.school.activity.ConfirmBuyActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.service.LiveService;
import com.soldaria.catering.temp.MemberInfoPass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A recorded course: its teacher, playing it, buying a priced recording, adding the teacher as friend. */
public class PlayBackTest extends CourseTest {

    /**
     * Record address put into each recording built by recorded; pressing play must hand it
     * unchanged to LiveService as the url extra.
     */
    private static final String RECORD = "http://live.example/records/401.mp3";

    /**
     * Builds the course JSON, then swaps its RecordPrice field, written as the text null, for the
     * given price. Passing "null" keeps it free, and "19.9" makes it priced.
     */
    private static String recorded(String id, String recordPrice) {
        return course(id, "凉菜出品", "0", "0", "2020-01-01 20:00", "1", RECORD)
                .replace("\"RecordPrice\":\"null\"", "\"RecordPrice\":\"" + recordPrice + "\"");
    }

    /**
     * Answer for the teacher details: Sign feeds the "36人已学习" learners text, MemberCompany the
     * company text, and MemberId 88 is the member the friend page must receive.
     */
    private static final String DETAILS = "{\"code\":\"200\",\"return\":{\"Sign\":\"36\",\"MemberData\":{\"MemberId\":\"88\","
            + "\"MemberImg\":\"\",\"MemberPostition\":\"主厨\",\"MemberCompany\":\"川味楼\",\"MemberName\":\"王老师\"}}}";

    /** The device is on Wi-Fi with background data allowed (the screen asks about mobile data otherwise). */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        // The arguments give a connected state, the Wi-Fi type, subtype 0, an available network
        // and the connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static TextView text(LivePlayBackActivity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void freeRecordingShowsItsTeacherPlaysAndOpensTheTeachersPage() {
        login("9");
        server.put("/courses/401", DETAILS);
        LivePlayBackActivity screen = open(recorded("401", "null"), LivePlayBackActivity.class, "yes");
        // Waiting on the teacher name means the details answer has been applied, so the other
        // detail fields can be read without more waiting.
        waitFor(() -> "王老师".equals(text(screen, R.id.tv_teacher_name).getText().toString()));
        assertEquals("36人已学习", text(screen, R.id.tv_playback_learning).getText().toString());
        assertEquals("川味楼", text(screen, R.id.tv_teacher_complay).getText().toString());
        // With RecordPrice left as null the buy button stays gone.
        assertEquals(View.GONE, text(screen, R.id.tv_playback_buy).getVisibility());

        screen.findViewById(R.id.mediacontroller_play_pause).performClick();
        // Play starts a service, not an activity, so the intent is read from the shadowed
        // application's started services.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveService.class.getName(), play.getComponent().getClassName());
        assertEquals(RECORD, play.getStringExtra("url"));
        assertEquals(34, play.getIntExtra("state", 0));   // a recording, as LiveService reads it
        // The play is also reported to /courses/play/401 asynchronously, so that request is
        // polled.
        waitFor(() -> server.last("/courses/play/401") != null);

        screen.findViewById(R.id.layout_playback_subscription).performClick();
        // The subscription area opens the teacher's friend page, and the member passed along
        // carries the MemberId from the details answer.
        Intent friend = started(screen, NewFriendDataActivity.class);
        assertEquals("88", ((MemberInfoPass) friend.getSerializableExtra("member")).getMemberId());
    }

    @Test
    public void guestPressingPlayIsAskedToLogIn() {
        // Nobody is logged in here; after idle the login prompt must be showing and LiveService
        // must not have been started.
        LivePlayBackActivity screen = open(recorded("402", "null"), LivePlayBackActivity.class, "yes");
        screen.findViewById(R.id.mediacontroller_play_pause).performClick();
        idle();
        assertTrue(loginShown(screen));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pricedRecordingNotBoughtOffersToBuyIt() {
        login("9");
        // Every power flag is 0, so the signed-in user owns nothing and the priced recording is
        // offered for sale.
        server.put("/courses/users", "{\"code\":\"200\",\"return\":{\"power\":{\"supers\":\"0\",\"course\":\"0\",\"record\":\"0\"}}}");
        LivePlayBackActivity screen = open(recorded("403", "19.9"), LivePlayBackActivity.class, "yes");
        waitFor(() -> server.last("/courses/users") != null);
        // Ownership is asked with the recording's id as the courseId form field.
        assertEquals("403", server.last("/courses/users").form().get("courseId"));
        // The request being recorded does not mean its answer was applied, so idle runs the UI
        // update before the buy button is read.
        idle();
        assertEquals(View.VISIBLE, text(screen, R.id.tv_playback_buy).getVisibility());
        assertEquals("立即购买 ￥19.9", text(screen, R.id.tv_playback_buy).getText().toString());
        // While the recording is unpaid the play control is absent from the view tree, so
        // findViewById returns null.
        assertEquals(null, screen.findViewById(R.id.mediacontroller_play_pause));

        text(screen, R.id.tv_playback_buy).performClick();
        // The order travels as a SeriesCourseInfo under seriesInfo, holding the recording's id and
        // its record price.
        Intent order = started(screen, ConfirmBuyActivity.class);
        SeriesCourseInfo info = (SeriesCourseInfo) order.getSerializableExtra("seriesInfo");
        assertEquals("403", info.getSeriesCourseId());
        assertEquals("19.9", info.getSeriesCoursePrice());
        // the order is a recording's purchase
        ConfirmBuyActivity buy = open(ConfirmBuyActivity.class, order);
        // Confirming the order posts to /agency/paySeries with the same course id.
        buy.findViewById(R.id.tv_buy_confirm).performClick();
        waitFor(() -> server.last("/agency/paySeries") != null);
        assertEquals("403", server.last("/agency/paySeries").form().get("courseId"));
    }

    @Test
    public void boughtRecordingPlays() {
        login("9");
        // record set to 1 alone is enough for the buy button to go away and the play control to
        // appear.
        server.put("/courses/users", "{\"code\":\"200\",\"return\":{\"power\":{\"record\":\"1\"}}}");
        LivePlayBackActivity screen = open(recorded("404", "19.9"), LivePlayBackActivity.class, "yes");
        waitFor(() -> text(screen, R.id.tv_playback_buy).getVisibility() == View.GONE);
        assertTrue(screen.findViewById(R.id.mediacontroller_play_pause) != null);
    }

    @Test
    public void recordingStillUploadingCannotBePlayedOrBought() {
        login("9");
        // With a record address of "0" the uploading text is already shown right after setup,
        // before anything is waited on.
        LivePlayBackActivity screen = open(course("405", "凉菜出品", "0", "0", "2020-01-01 20:00", "1", "0"),
                LivePlayBackActivity.class, "no");
        assertEquals(" 录制音频上传中...", text(screen, R.id.tv_playback_buy).getText().toString());
        assertEquals(null, screen.findViewById(R.id.mediacontroller_play_pause));
        // idle flushes pending work, so a late ownership request would be recorded; none must be
        // made for a recording that is still uploading.
        idle();
        assertNull(server.last("/courses/users"));
    }
}
