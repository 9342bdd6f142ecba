/*
 * Runs the expert's side of appointments: the list from the expert list path, the review screen of
 * a waiting appointment, and the meeting screen of an agreed one. listing and openWaiting register
 * the answers, open the list and return once the wanted tab holds its row, so each test starts
 * from a loaded screen. The appointment row and profile come from the user-side test, which is
 * where the ids 7001, 5 and 310 checked here are set.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.MyAppointmentActivity;
import com.soldaria.catering.activity.information.SpecialistAppointmentCheckActivity;
import com.soldaria.catering.activity.information.SpecialistAppointmentSucceedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The expert reviews the appointments made with him; an agreed meeting shows the member's data. */
public class ReviewAppointmentsTest extends Member88Test {

    /** My appointments, the server listing one appointment in this state, once the list has its row. */
    private MyAppointmentActivity listing(int list, String makeState) {
        // The same three answers serve every test; only the appointment's state changes.
        server.put("/Experts/Experts/GetList", "{\"state\":1,\"0\":" + MyAppointmentsTest.row(makeState) + "}");
        server.put("/Basic/GetUserCity", "{\"region_name\":\"上海\"}");
        server.put("/User/UserSet/GetUserData", MyAppointmentsTest.USER_5);
        MyAppointmentActivity mine = open(MyAppointmentActivity.class, new Intent());
        // The caller names the tab that should get the row, since the tab depends on the state.
        waitFor(() -> rows((ListView) mine.findViewById(list)) == 1);
        return mine;
    }

    private SpecialistAppointmentCheckActivity openWaiting() {
        // State "0" lands in the waiting tab as awaiting review.
        MyAppointmentActivity mine = listing(R.id.list_tab_wait, "0");
        ListView waiting = (ListView) mine.findViewById(R.id.list_tab_wait);
        assertEquals("待审核", rowText(waiting, 0, R.id.tv_succeed_fragment_zhuangtai));
        waiting.performItemClick(null, 0, 0);
        SpecialistAppointmentCheckActivity check = next(mine, SpecialistAppointmentCheckActivity.class);
        // The region and the name arrive from two separate lookups, so the wait needs both.
        waitFor(() -> text(check, R.id.tv_check_time_region).equals("上海")
                && text(check, R.id.tv_appointment_specialist_details_name).equals("李师傅"));
        return check;
    }

    @Test
    public void anAppointmentIsAccepted() {
        SpecialistAppointmentCheckActivity check = openWaiting();
        // The condition field shows the row's MakeMatter.
        assertEquals("两百平米", text(check, R.id.tv_appointment_check_condition));
        assertEquals("5", form("/User/UserSet/GetUserData", "memberId"));
        assertEquals("2017-07-14", text(check, R.id.tv_check_time_begin));
        server.put("/Experts/Experts/AuditYesService", "{\"state\":1}");
        click(check, R.id.btn_audit_information_meet);
        // Accepting, with an answer of state 1, closes the screen and shows a success toast.
        waitFor(check::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7001", form("/Experts/Experts/AuditYesService", "MakeId"));
        // The start time is sent back as the raw seconds received, not as the date shown.
        assertEquals("1500033600", form("/Experts/Experts/AuditYesService", "MakeStartTime"));
        assertEquals("310", form("/Experts/Experts/AuditYesService", "MakeCity"));
    }

    @Test
    public void anAgreedMeetingShowsTheMembersData() {
        // For the expert, state "5" is listed in the succeed tab, while the user's list shows the
        // same state as waiting for payment.
        MyAppointmentActivity mine = listing(R.id.list_tab_succeed, "5");
        ((ListView) mine.findViewById(R.id.list_tab_succeed)).performItemClick(null, 0, 0);
        SpecialistAppointmentSucceedActivity meeting = next(mine, SpecialistAppointmentSucceedActivity.class);
        waitFor(() -> text(meeting, R.id.tv_appointment_specialist_details_name).equals("李师傅"));
        // The company comes from the profile answer for member 5.
        assertEquals("京味楼", text(meeting, R.id.tv_appointment_specialist_details_company));
        assertEquals("5", form("/User/UserSet/GetUserData", "memberId"));
    }

    @Test
    public void anAppointmentAlreadyAuditedIsRefusedAndTheScreenStays() {
        SpecialistAppointmentCheckActivity check = openWaiting();
        // An answer of state 0 to accepting gives a failure toast and keeps the screen open.
        server.put("/Experts/Experts/AuditYesService", "{\"state\":0}");
        click(check, R.id.btn_audit_information_meet);
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());

        server.put("/Experts/Experts/AuditNoService", "{\"state\":1}");
        // The refuse button sends AuditNoService, and even with a success answer the screen stays
        // open.
        click(check, R.id.btn_audit_information_dialogue);
        waitFor(() -> server.last("/Experts/Experts/AuditNoService") != null && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7001", form("/Experts/Experts/AuditNoService", "MakeId"));
        assertFalse(check.isFinishing());
    }
}
