/*
 * Drives the report flow end to end: a work-ring post is opened on its detail screen from an
 * intent that carries a WorkRingInfo. The report item of its edit menu starts ReportActivity with
 * the post id, and that screen is then built from the very intent that was started. The first
 * submit, with only the first example tapped, is refused with a toast and sends nothing. After two
 * more kinds and a description are added, the form is posted and the screen finishes.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.ProfessionCircleItemDetailActivity;
import com.soldaria.catering.activity.ReportActivity;
import com.soldaria.catering.bean.WorkRingInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A work-ring post reported from its menu, with the kinds chosen (at least one). */
public class CircleReportTest extends OldScreensTest {

    @Test
    public void postIsReportedWithTheChosenKinds() {
        storeUser();
        WorkRingInfo work = new WorkRingInfo();
        work.setWorkId("31");
        work.setWorkMatter("便宜转让二手灶台");
        work.setWorkAddtime("1500000000");
        work.setWorkBindMemberId("88");
        work.setNewId("0");
        work.setWorkDiscussNum("0");
        Intent intent = new Intent(App.getInstance(), ProfessionCircleItemDetailActivity.class).putExtra("workRing", work);
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are in place before the edit button is clicked.
        ProfessionCircleItemDetailActivity post = Robolectric.buildActivity(ProfessionCircleItemDetailActivity.class, intent).setup().get();
        click(post, R.id.relativeLayout_profession_circle_item_detail_edit);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The report item is handed to the popup's registered listener instead of being clicked as
        // a view, so the menu's own handler runs.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.profession_item_report));
        Intent report = started(post);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("31", report.getStringExtra("workId"));

        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        click(screen, R.id.iv_report_example_first);
        click(screen, R.id.btn_report_submit);
        // With only the first example tapped, the screen still says no kind was chosen, and the
        // assertNull proves the check stops before any request is made.
        assertEquals("您还没有选择类型！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UserSet/MemberReport"));

        // The answer is registered before the real submit; its state "1" is what leads to the
        // success toast and to the screen finishing.
        server.put("/User/UserSet/MemberReport", "{\"state\":\"1\"}");
        click(screen, R.id.iv_report_example_second);
        click(screen, R.id.iv_report_example_third);
        type(screen, R.id.et_report_description, "是广告");
        click(screen, R.id.btn_report_submit);
        waitFor(() -> screen.isFinishing());
        Map<String, String> form = server.last("/User/UserSet/MemberReport").form();
        assertEquals("31", form.get("ReportUnId"));
        // The two chosen kinds arrive joined by a comma, in the order of the second and then the
        // third example.
        assertEquals("广告骚扰,虚假信息", form.get("ReportCheck"));
        assertEquals("是广告", form.get("ReportMatter"));
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
    }
}
