/*
 * Tests the event details screen and the sign-up form it starts, with the server's replies set per
 * path. Before each test the @Before method logs in member 9, whose id the sign request must
 * carry. The details screen is built from a SignRecommendInfo passed as the signInfo extra. The
 * form is built from the intent the details screen started, so the two are always driven in that
 * order. The share test holds the picture request to show that the share window does not wait for
 * it, and closes both screens before letting the picture go.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SignRecommendInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.EventDetailsActivity;
import com.soldaria.catering.school.activity.WriteInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An event's details, then its sign-up form: fields checked, the filled form sent; sharing; details that fail. */
public class EventsTest extends CourseTest {

    /**
     * Writes user 9 as the current user; the sign request below must send user_id 9.
     */
    @Before
    public void login() {
        UserInfo user = UserInfo.newInstance();
        user.setId("9");
        new UserManager().writeData(user);
    }

    /**
     * The form lays out its input rows at even child positions, with each row's EditText as that
     * row's second child, so row 0 is child 0 and row 1 is child 2; the two inputs give the four
     * children counted below.
     */
    private static EditText field(LinearLayout body, int row) {
        return (EditText) ((LinearLayout) body.getChildAt(row * 2)).getChildAt(1);
    }

    /**
     * Event 12 as the details endpoint returns it: type "0" is shown as free, and the two input
     * entries are what build the sign-up form's two fields.
     */
    private static final String DETAILS = "{\"id\":\"12\",\"type\":\"0\",\"title\":\"春季餐饮沙龙\",\"address\":\"上海\","
            + "\"start_time\":\"03-01\",\"end_time\":\"03-02\",\"overdue_time\":\"0\",\"content\":\"<p>交流</p>\","
            + "\"img\":\"http://img.example/activity/12.jpg\","
            + "\"input\":[{\"text\":\"姓名\",\"name\":\"name\"},{\"text\":\"电话\",\"name\":\"phone\"}]}";

    /**
     * Builds the details screen for the given sign id and runs it through setup, returning the
     * controller so that a test can later drive it to destroy.
     */
    private static ActivityController<EventDetailsActivity> details(String id) {
        SignRecommendInfo info = new SignRecommendInfo();
        info.setSignId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class);
        intent.putExtra("signInfo", info);
        return Robolectric.buildActivity(EventDetailsActivity.class, intent).setup();
    }

    /** Taps share and checks that the share window is up at once (the screen does not wait for the picture). */
    static void shareAtOnce(View share) {
        long start = System.currentTimeMillis();
        share.performClick();
        // A click that waited for the held picture would run past this five-second bound.
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void eventDetailsThenSignUp() {
        server.put("/api/activity/12", DETAILS);
        EventDetailsActivity details = details("12").get();
        final TextView title = (TextView) details.findViewById(R.id.tv_event_title);
        // The title appears only once the details reply is bound.
        waitFor(() -> "春季餐饮沙龙".equals(title.getText().toString()));
        assertEquals("免费", ((TextView) details.findViewById(R.id.tv_event_type)).getText().toString());

        details.findViewById(R.id.tv_event_sign).performClick();
        // The form is built from the intent the sign-up tap started, so its fields come from event
        // 12's inputs.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
        WriteInformationActivity form = Robolectric.buildActivity(WriteInformationActivity.class, next).setup().get();
        LinearLayout body = (LinearLayout) form.findViewById(R.id.layout_write_body);
        assertEquals(4, body.getChildCount());

        server.put("/api/activity/sign", "{\"code\":\"200\",\"message\":\"报名成功\"}");
        field(body, 0).setText("王芳");
        field(body, 1).setText("123");
        form.findViewById(R.id.tv_write_sign).performClick();
        idle();
        // A phone of 123 fails the form's own check: the error lands on the phone field and, after
        // pending work has run, no sign request has been made.
        assertEquals("请正确填写手机号", field(body, 1).getError().toString());
        assertNull(server.last("/api/activity/sign"));

        field(body, 1).setText("13800000000");
        form.findViewById(R.id.tv_write_sign).performClick();
        final TextView sign = (TextView) form.findViewById(R.id.tv_write_sign);
        // With a valid number the sign request goes out, and the button then shows the signed-up
        // text and is disabled.
        waitFor(() -> "已报名".equals(sign.getText().toString()));
        assertEquals("12", server.last("/api/activity/sign").form().get("activity_id"));
        assertEquals("9", server.last("/api/activity/sign").form().get("user_id"));
        // sign_data bundles the typed values; only the presence of both values is checked.
        String data = server.last("/api/activity/sign").form().get("sign_data");
        assertEquals(true, data.contains("王芳") && data.contains("13800000000"));
        assertFalse(sign.isEnabled());
    }

    @Test
    public void shareOpensWhileThePictureIsStillLoading() {
        server.put("/api/activity/12", DETAILS);
        // Holding the picture path keeps its download pending until it is released at the end.
        server.hold("/activity/12.jpg");
        ActivityController<EventDetailsActivity> details = details("12");
        final TextView title = (TextView) details.get().findViewById(R.id.tv_event_title);
        waitFor(() -> "春季餐饮沙龙".equals(title.getText().toString()));
        shareAtOnce(details.get().findViewById(R.id.layout_event_share));

        details.get().findViewById(R.id.tv_event_sign).performClick();
        ActivityController<WriteInformationActivity> form = Robolectric.buildActivity(WriteInformationActivity.class,
                shadowOf(details.get()).getNextStartedActivity()).setup();
        // The form's own share button is checked the same way while the picture is still held.
        shareAtOnce(form.get().findViewById(R.id.layout_write_share));
        // the screens close before the picture comes, so that it lands in no window still shown
        form.pause().stop().destroy();
        details.pause().stop().destroy();
        // The picture is let go only after both screens are destroyed.
        server.release("/activity/12.jpg");
    }

    @Test
    public void detailsThatDoNotComeShowTheRetryPanel() {
        // No reply is set for event 14, so the details never come; the screen then shows its retry
        // panel and hides the loading image.
        EventDetailsActivity details = details("14").get();
        waitFor(() -> details.findViewById(R.id.layout_event_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.iv_event_loading).getVisibility());
    }
}
