/*
 * Tests the live course screen, opened from a course row the way the course lists open it, against
 * replies set per path and a live socket server. Each test logs a user in, or leaves the guest,
 * before opening the screen. That user's power reply, together with the row's price and start
 * time, decides what the sign-up button offers, whether a buy prompt or the VIP notice appears,
 * and whether chat is allowed. The screen's socket and heartbeat threads outlive it, so the @After
 * method stops every thread still running the screen's code before the next test starts.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.school.activity.ConfirmBuyActivity;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.temp.LiveVIPDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.LiveSocketServer;

/** A live course's room before and during the live: details, sign-up, room chat, buy and VIP prompts, login. */
public class LiveCourseTest extends CourseTest {

    /**
     * Builds the access reply for the current user; the tests vary supers, members and course and
     * keep serise and record at "0". Members "1" is the case answered with the VIP notice and a
     * sign-up made without a tap.
     */
    private static String power(String supers, String members, String course) {
        return "{\"code\":\"200\",\"return\":{\"power\":{\"supers\":\"" + supers + "\",\"members\":\"" + members
                + "\",\"serise\":\"0\",\"course\":\"" + course + "\",\"record\":\"0\"}}}";
    }

    /**
     * Course details as the details endpoint returns them: Sign 12 becomes the signed-up count,
     * Starttime is shown as given, and seriesPrice 199 labels the buy-series button.
     */
    private static String details(String id) {
        return "{\"code\":\"200\",\"return\":{\"Id\":\"" + id + "\",\"Title\":\"后厨排班\",\"Password\":\"\",\"Static\":\"0\","
                + "\"User_id\":\"88\",\"Cover\":\"\",\"Starttime\":\"12月14日 20:00\",\"OrgPrice\":\"0\",\"Sign\":\"12\","
                + "\"Price\":\"0\",\"MemberImg\":\"\",\"MemberName\":\"王老师\",\"MemberPostition\":\"主厨\","
                + "\"Addtime\":\"0\",\"MemberCompany\":\"\",\"seriesPrice\":\"199\",\"SeriesId\":\"31\","
                + "\"AdminData\":[],\"MemberData\":\"[]\"}}";
    }

    private static TextView signUp(LiveNewActivity room) {
        return (TextView) room.findViewById(R.id.tv_live_sign_up);
    }

    @Test
    public void freeCourseShowsItsDetailsAndSignsUp() {
        login("9");
        server.put("/courses/301", details("301"));
        server.put("/courses/users", power("0", "0", "0"));
        server.put("/courses", "{\"code\":\"200\",\"return\":\"报名成功\"}");
        LiveNewActivity room = open(course("301", "后厨排班", "0", "0", FUTURE, "0", "0"), LiveNewActivity.class, "");

        TextView signed = (TextView) room.findViewById(R.id.tv_details_nums_name);
        // The count and the start time come from this details reply and not from the row, whose
        // own start time differs.
        waitFor(() -> "12人已报名".equals(signed.getText().toString()));
        assertEquals("12月14日 20:00", ((TextView) room.findViewById(R.id.tv_details_apply_time)).getText().toString());
        assertEquals("购买系列￥199", ((TextView) room.findViewById(R.id.tv_live_serise_up)).getText().toString());
        // The power request goes out only for a logged-in user and carries the course id and
        // member id; the guest test checks that none is sent.
        waitFor(() -> server.last("/courses/users") != null);
        assertEquals("301", server.last("/courses/users").form().get("courseId"));
        assertEquals("9", server.last("/courses/users").form().get("memberId"));
        // Only after the power reply does the button settle on the free sign-up text.
        waitFor(() -> "立即报名".equals(signUp(room).getText().toString()));

        signUp(room).performClick();
        waitFor(() -> !signUp(room).isEnabled());
        assertEquals("301", server.last("/courses").form().get("Course_id"));
        assertEquals("9", server.last("/courses").form().get("User_id"));
        // The sign-up request carries Course_id and User_id, and the button ends disabled with the
        // reply text as its label.
        assertTrue(signUp(room).getText().toString().startsWith("报名成功"));
    }

    @Test
    public void guestIsAskedToLogInToSignUpOrShare() {
        // With no one logged in, the button offers sign-up straight from the row, no power request
        // is made, and a tap opens the login dialog tagged DialogLogin while sending nothing.
        LiveNewActivity room = open(course("302", "门店选址", "0", "0", FUTURE, "0", "0"), LiveNewActivity.class, "");
        assertEquals("立即报名", signUp(room).getText().toString());
        assertNull(server.last("/courses/users"));

        signUp(room).performClick();
        idle();
        assertTrue(loginShown(room));
        assertNull(server.last("/courses"));
    }

    @Test
    public void paidCourseNotBoughtOffersToBuyIt() {
        login("9");
        server.put("/courses/users", power("0", "0", "0"));
        // A paid row (Static "1", Price 99) that the user has not bought shows the buy label with
        // its price.
        LiveNewActivity room = open(course("303", "菜单定价", "1", "99", FUTURE, "0", "0"), LiveNewActivity.class, "");
        waitFor(() -> signUp(room).getText().toString().startsWith("购买本课程"));
        assertEquals("购买本课程   ¥99", signUp(room).getText().toString());

        signUp(room).performClick();
        Intent buy = started(room, ConfirmBuyActivity.class);
        SeriesCourseInfo info = (SeriesCourseInfo) buy.getSerializableExtra("seriesInfo");
        assertEquals("303", info.getSeriesCourseId());
        // The confirm-buy screen gets a SeriesCourseInfo holding this course's id, type 1 and
        // price 99; no sign-up is sent.
        assertEquals(1, info.getSeriesType());
        assertEquals("99", info.getSeriesCoursePrice());
        assertNull(server.last("/courses"));
    }

    @Test
    public void memberIsShownTheVipNoticeAndSignedUp() {
        login("9");
        server.put("/courses/users", power("0", "1", "0"));
        server.put("/courses", "{\"code\":\"200\",\"return\":\"报名成功\"}");
        // With members "1", the screen signs up by itself and shows the VIP dialog, so the test
        // waits for the sign request without any tap.
        LiveNewActivity room = open(course("304", "食材采购", "1", "99", FUTURE, "0", "0"), LiveNewActivity.class, "");
        waitFor(() -> server.last("/courses") != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveVIPDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("304", server.last("/courses").form().get("Course_id"));
        waitFor(() -> signUp(room).getText().toString().startsWith("报名成功"));
    }

    @Test
    public void liveCourseNotBoughtAsksToBuyAndLeavesOnCancel() {
        login("9");
        server.put("/courses/users", power("0", "0", "0"));
        // The course started ten minutes ago and has not been bought, so the screen asks at once
        // to buy it. The series button stays visible, and the screen stays open until the negative
        // button is tapped, which finishes it.
        LiveNewActivity room = open(course("305", "外卖运营", "1", "99", startedTenMinutesAgo(), "0", "0"),
                LiveNewActivity.class, "");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("课程已开始,请购买后收听！", shadowOf(ask).getMessage().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_live_serise_up).getVisibility());
        assertFalse(room.isFinishing());

        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(room.isFinishing());
    }

    @Test
    public void onlyASignedUpMemberCanChatInTheRoom() {
        login("9");
        server.put("/courses/users", power("0", "0", "0"));
        server.put("/courses", "{\"code\":\"200\",\"return\":\"报名成功\"}");
        LiveNewActivity room = open(course("306", "后厨卫生", "0", "0", FUTURE, "0", "0"), LiveNewActivity.class, "");
        waitFor(() -> "立即报名".equals(signUp(room).getText().toString()));
        View input = room.findViewById(R.id.layout_live_bottom_all);
        room.findViewById(R.id.btn_live_room).performClick();
        // Switching to the room tab before signing up hides the chat input and keeps the sign-up
        // button visible.
        waitFor(() -> input.getVisibility() == View.GONE && signUp(room).getVisibility() == View.VISIBLE);

        room.findViewById(R.id.btn_live_details).performClick();
        signUp(room).performClick();
        waitFor(() -> !signUp(room).isEnabled());
        room.findViewById(R.id.btn_live_room).performClick();
        // After going back to details, signing up and returning to the room, the chat input is
        // shown.
        waitFor(() -> input.getVisibility() == View.VISIBLE);
        ((EditText) room.findViewById(R.id.et_input_middle)).setText("请问几点开始？");
        // This tap sends the typed text. The message lands in the chat-room conversation named by
        // the row's Room_id ("r" plus the course id) and carries the member id 9 as its memberid
        // attribute.
        room.findViewById(R.id.tv_input_right_expression).performClick();
        EMMessage sent = EMClient.getInstance().chatManager()
                .getConversation("r306", EMConversation.EMConversationType.ChatRoom).getLastMessage();
        assertEquals("请问几点开始？", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("9", sent.getStringAttribute("memberid", null));
    }

    @Test
    public void theTeachersPageReachesTheMembersSlides() throws InterruptedException {
        // Both rooms open the same live row, and the ppt reply gives them three slides.
        String row = course("310", "冷菜拼盘", "0", "0", startedTenMinutesAgo(), "0", "0");
        server.put("/courses/users", power("0", "0", "1"));
        server.put("/courses/310/ppt", "{\"code\":\"200\",\"return\":[{\"Sort\":\"1\",\"Id\":\"1\",\"Img_url\":\"\"},"
                + "{\"Sort\":\"2\",\"Id\":\"2\",\"Img_url\":\"\"},{\"Sort\":\"3\",\"Id\":\"3\",\"Img_url\":\"\"}]}");
        login("88");
        ActivityController<LiveNewActivity> teacherRoom = Robolectric.buildActivity(LiveNewActivity.class,
                intent(row, LiveNewActivity.class, "")).setup();
        ViewPager teacher = slides(teacherRoom.get());
        login("9");
        ViewPager member = slides(open(row, LiveNewActivity.class, ""));
        LiveSocketServer socket = LiveSocketServer.get();
        // Each connected room is listed by the socket server under the course id, so two entries
        // for 310 mean both rooms are connected; the wait also needs both pagers filled, the
        // member's with three slides.
        waitFor(() -> Collections.frequency(socket.rooms(), "310") == 2
                && teacher.getAdapter() != null && member.getAdapter() != null && member.getAdapter().getCount() == 3);

        teacher.setCurrentItem(2);
        // Turning the teacher's pager to index 2 must bring the member's pager to index 2 as well.
        waitFor(() -> member.getCurrentItem() == 2);

        // the teacher leaves: the screen's connection ends and no new one takes its place; its heartbeat ends
        int heartbeats = heartbeats();
        teacherRoom.pause().stop().destroy();
        waitFor(() -> Collections.frequency(socket.rooms(), "310") == 1);
        // The pause gives a replacement connection time to appear, which the count right after it
        // would catch.
        Thread.sleep(1000);
        assertEquals(1, Collections.frequency(socket.rooms(), "310"));
        // One heartbeat thread fewer than before the destroy means the teacher room's heartbeat
        // has ended.
        waitFor(() -> heartbeats() == heartbeats - 1);
    }

    @Test
    public void aTeacherWhoseRoomIsNotConnectedTurnsTheSlides() throws Throwable {
        server.put("/courses/users", power("0", "0", "0"));
        server.put("/courses/311/ppt", "{\"code\":\"200\",\"return\":[{\"Sort\":\"1\",\"Id\":\"1\",\"Img_url\":\"\"},"
                + "{\"Sort\":\"2\",\"Id\":\"2\",\"Img_url\":\"\"}]}");
        login("88");
        // User 88 is this row's teacher, and no other room is opened for this course.
        LiveNewActivity room = open(course("311", "热菜出品", "0", "0", startedTenMinutesAgo(), "0", "0"), LiveNewActivity.class, "");
        ViewPager slides = slides(room);
        waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2);

        // Turning the pager, followed by a short pause for its work, must raise no uncaught
        // throwable, and the log text then shows slide number 2.
        assertEquals(Collections.emptyList(), uncaught(() -> {
            slides.setCurrentItem(1);
            Thread.sleep(300);
        }));
        assertEquals("2", text(room, R.id.tv_live_log));
    }

    @Test
    public void shareOpensWhileTheTeachersPictureIsStillLoading() {
        login("9");
        server.put("/courses/users", power("0", "0", "0"));
        server.hold("/t88.jpg");
        String row = course("312", "凉菜调味", "0", "0", FUTURE, "0", "0")
                .replace("\"MemberImg\":\"\"", "\"MemberImg\":\"https://api.liveschool.example/t88.jpg\"");
        ActivityController<LiveNewActivity> room = Robolectric.buildActivity(LiveNewActivity.class,
                intent(row, LiveNewActivity.class, "")).setup();
        waitFor(() -> server.last("/courses/users") != null);

        EventsTest.shareAtOnce(room.get().findViewById(R.id.layout_live_share));
        // the screen closes before the picture comes, so that it lands in no window still shown
        room.pause().stop().destroy();
        // The picture is let go only after the screen is destroyed.
        server.release("/t88.jpg");
    }

    private static ViewPager slides(LiveNewActivity room) {
        return (ViewPager) room.findViewById(R.id.viewpager_live_log);
    }

    /**
     * The screen's socket threads do not end with the test: the reader asks its socket for data over and over
     * while the screen lives, and the heartbeat loops until the screen is destroyed. The test ends them when it is done.
     */
    @After
    @SuppressWarnings("deprecation")
    public void endTheRoomSocketThreads() throws InterruptedException {
        String classes = LiveNewActivity.class.getName();
        // The scan repeats after each round and ends only when no thread has a frame from a class
        // whose name starts with the screen's class name; each stopped thread gets up to a second
        // to end.
        for (List<Thread> left = roomThreads(classes); !left.isEmpty(); left = roomThreads(classes)) {
            for (Thread t : left) {
                t.stop();
                t.join(1000);
            }
        }
    }

    /** The live screens' heartbeat threads. */
    private static int heartbeats() {
        // Counts, by the same prefix match, the threads that have a frame in the screen's MyThead
        // class.
        return roomThreads(LiveNewActivity.class.getName() + "$MyThead").size();
    }

    /** The threads running the live screen's code (of the classes whose names start so). */
    private static List<Thread> roomThreads(String classes) {
        List<Thread> out = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                // A thread is added once, at its first matching frame; the prefix match also takes
                // in the screen's nested and anonymous classes.
                if (frame.getClassName().startsWith(classes)) {
                    out.add(e.getKey());
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Returns the alert dialog's shadow so that its message can be read.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
