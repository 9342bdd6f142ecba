/*
 * Opens an event's details from its id and waits for the server's answer to fill the title and the
 * free label. It then follows the sign-up button to the form screen, which builds one input per
 * entry of the event's "input" list. A bad phone number is caught locally with no request sent. A
 * valid form posts the event id, user id and the filled values, after which the sign button is
 * relabelled and disabled.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** An event's details, then its sign-up form: fields checked, the filled form sent. */
public class EventsTest extends CourseTest {

    /**
     * Runs before the test so the sign-up request carries user id 9.
     */
    @Before
    public void login() {
        UserInfo user = UserInfo.newInstance();
        user.setId("9");
        new UserManager().writeData(user);
    }

    /**
     * The form body alternates rows, and each input row is a LinearLayout whose second child is
     * the EditText. Input n therefore sits at child 2n: input 1 is child 2.
     */
    private static EditText field(LinearLayout body, int row) {
        return (EditText) ((LinearLayout) body.getChildAt(row * 2)).getChildAt(1);
    }

    @Test
    public void eventDetailsThenSignUp() {
        // Two inputs (name and phone) give four body children below, and type "0" is shown with
        // the free label.
        server.put("/api/activity/12", "{\"id\":\"12\",\"type\":\"0\",\"title\":\"春季餐饮沙龙\",\"address\":\"上海\","
                + "\"start_time\":\"03-01\",\"end_time\":\"03-02\",\"overdue_time\":\"0\",\"content\":\"<p>交流</p>\","
                + "\"input\":[{\"text\":\"姓名\",\"name\":\"name\"},{\"text\":\"电话\",\"name\":\"phone\"}]}");
        SignRecommendInfo info = new SignRecommendInfo();
        info.setSignId("12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class);
        intent.putExtra("signInfo", info);
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        final TextView title = (TextView) details.findViewById(R.id.tv_event_title);
        waitFor(() -> "春季餐饮沙龙".equals(title.getText().toString()));
        assertEquals("免费", ((TextView) details.findViewById(R.id.tv_event_type)).getText().toString());

        details.findViewById(R.id.tv_event_sign).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
        WriteInformationActivity form = Robolectric.buildActivity(WriteInformationActivity.class, next).setup().get();
        LinearLayout body = (LinearLayout) form.findViewById(R.id.layout_write_body);
        assertEquals(4, body.getChildCount());

        server.put("/api/activity/sign", "{\"code\":\"200\",\"message\":\"报名成功\"}");
        field(body, 0).setText("王芳");
        // "123" fails the phone check: the field gets an error and no sign-up request is sent.
        field(body, 1).setText("123");
        form.findViewById(R.id.tv_write_sign).performClick();
        idle();
        assertEquals("请正确填写手机号", field(body, 1).getError().toString());
        assertNull(server.last("/api/activity/sign"));

        field(body, 1).setText("13800000000");
        form.findViewById(R.id.tv_write_sign).performClick();
        final TextView sign = (TextView) form.findViewById(R.id.tv_write_sign);
        // Success is seen through the button text changing; the button is also disabled after
        // that.
        waitFor(() -> "已报名".equals(sign.getText().toString()));
        assertEquals("12", server.last("/api/activity/sign").form().get("activity_id"));
        assertEquals("9", server.last("/api/activity/sign").form().get("user_id"));
        // The test only checks that sign_data contains both typed values, not its layout.
        String data = server.last("/api/activity/sign").form().get("sign_data");
        assertEquals(true, data.contains("王芳") && data.contains("13800000000"));
        assertFalse(sign.isEnabled());
    }
}
