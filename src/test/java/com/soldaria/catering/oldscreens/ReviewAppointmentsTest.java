/*
 * Takes the expert from his own appointment list to the check screen for the one waiting row, then
 * answers it. openWaiting stubs the list and the city lookup. It waits for the row shown as
 * awaiting review and for the check screen's region to load. An accepted audit closes the screen
 * and posts the appointment's id, start time and city. A refused accept leaves the screen open,
 * and a reject then still posts while the screen stays.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.MyAppointmentActivity;
import com.soldaria.catering.activity.information.SpecialistAppointmentCheckActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The expert reviews the appointments made with him. */
public class ReviewAppointmentsTest extends Member88Test {

    private SpecialistAppointmentCheckActivity openWaiting() {
        // The single row comes from MyAppointmentsTest.row; its fields supply the condition, start
        // and id asserted in the tests.
        server.put("/Experts/Experts/GetList", "{\"state\":1,\"0\":" + MyAppointmentsTest.row("0") + "}");
        server.put("/Basic/GetUserCity", "{\"region_name\":\"上海\"}");
        MyAppointmentActivity mine = open(MyAppointmentActivity.class, new Intent());
        ListView waiting = (ListView) mine.findViewById(R.id.list_tab_wait);
        // The list fills asynchronously, so the row count is awaited before its state text is
        // read.
        waitFor(() -> rows(waiting) == 1);
        assertEquals("待审核", rowText(waiting, 0, R.id.tv_succeed_fragment_zhuangtai));
        waiting.performItemClick(null, 0, 0);
        // next returns the screen the click started on the appointment list, already built.
        SpecialistAppointmentCheckActivity check = next(mine, SpecialistAppointmentCheckActivity.class);
        // Waiting for GetUserCity's region name ensures the check screen's loading is done before
        // any test clicks.
        waitFor(() -> text(check, R.id.tv_check_time_region).equals("上海"));
        return check;
    }

    @Test
    public void anAppointmentIsAccepted() {
        SpecialistAppointmentCheckActivity check = openWaiting();
        assertEquals("两百平米", text(check, R.id.tv_appointment_check_condition));
        assertEquals("2017-07-14", text(check, R.id.tv_check_time_begin));
        server.put("/Experts/Experts/AuditYesService", "{\"state\":1}");
        click(check, R.id.btn_audit_information_meet);
        waitFor(check::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // MakeId is the appointment's id from the row, sent on accept and reject alike.
        assertEquals("7001", form("/Experts/Experts/AuditYesService", "MakeId"));
        // The start is shown on screen as a date but sent as this number, and MakeCity is sent as
        // 310 rather than the region name shown.
        assertEquals("1500033600", form("/Experts/Experts/AuditYesService", "MakeStartTime"));
        assertEquals("310", form("/Experts/Experts/AuditYesService", "MakeCity"));
    }

    @Test
    public void anAppointmentAlreadyAuditedIsRefusedAndTheScreenStays() {
        SpecialistAppointmentCheckActivity check = openWaiting();
        // A state of 0 makes the accept fail: the screen toasts the failure and does not finish.
        server.put("/Experts/Experts/AuditYesService", "{\"state\":0}");
        click(check, R.id.btn_audit_information_meet);
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());

        server.put("/Experts/Experts/AuditNoService", "{\"state\":1}");
        click(check, R.id.btn_audit_information_dialogue);
        // The request itself is awaited along with the toast, so the check cannot pass on a toast
        // alone.
        waitFor(() -> server.last("/Experts/Experts/AuditNoService") != null && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7001", form("/Experts/Experts/AuditNoService", "MakeId"));
        assertFalse(check.isFinishing());
    }
}
