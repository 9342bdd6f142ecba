/*
 * Checks the report screen for post 301, where reasons are toggled by tapping their images and the
 * ticked ones are sent with the description to MemberReport. The first reason starts ticked, so
 * every tap toggles from that state. Submitting with none ticked shows a toast and sends nothing.
 * A success reply shows 举报成功！ and closes the screen, and a refusal shows 举报失败！ and leaves it open.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.SocialReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Report a post: the reasons ticked go with the description; at least one is needed. */
public class ReportTest extends MeTest {

    private SocialReportActivity open() {
        // The post to report is passed as the "workId" extra and comes back as ReportUnId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialReportActivity.class).putExtra("workId", "301");
        return Robolectric.buildActivity(SocialReportActivity.class, intent).setup().get();
    }

    @Test
    public void reportSendsTickedReasonsAndCloses() {
        login77();
        SocialReportActivity screen = open();
        // the first reason starts ticked; tick the third as well
        screen.findViewById(R.id.iv_social_report_example_third).performClick();
        ((EditText) screen.findViewById(R.id.et_social_report_description)).setText("冒用他人图片");
        screen.findViewById(R.id.bt_social_report_submit).performClick();
        waitFor(() -> screen.isFinishing());

        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
        Map<String, String> form = server.last("/User/UserSet/MemberReport").form();
        assertEquals("301", form.get("ReportUnId"));
        // The ticked reasons are joined by commas in screen order: the first, 垃圾广告, then the
        // third, 虚假信息.
        assertEquals("垃圾广告,虚假信息", form.get("ReportCheck"));
        assertEquals("冒用他人图片", form.get("ReportMatter"));
        // The reporter's id is sent encrypted.
        assertEquals(enc("77"), form.get("ReportBindMemberId"));
    }

    @Test
    public void noReasonIsRefusedAndARefusedReportStays() {
        login77();
        SocialReportActivity screen = open();
        // This tap unticks the reason that starts ticked, leaving none.
        screen.findViewById(R.id.iv_social_report_example_first).performClick();
        screen.findViewById(R.id.bt_social_report_submit).performClick();
        // idle lets the toast be shown before it is read.
        idle();
        assertEquals("您还没有选择类型！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UserSet/MemberReport"));

        server.put("/User/UserSet/MemberReport", "{\"state\":\"0\"}");
        // Only the second reason is ticked, so ReportCheck is just 色情低俗.
        screen.findViewById(R.id.iv_social_report_example_second).performClick();
        screen.findViewById(R.id.bt_social_report_submit).performClick();
        waitFor(() -> "举报失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("色情低俗", server.last("/User/UserSet/MemberReport").form().get("ReportCheck"));
        // After a refusal the screen stays open, so the report can be sent again.
        assertFalse(screen.isFinishing());
    }
}
