/*
 * Opens the user's appointment list with one appointment in state 5, follows it to its details
 * screen and then its payment screen, and checks that pressing pay sends nothing and leaves the
 * screen open. row builds the appointment JSON that the expert-side test also uses, and USER_5 is
 * the profile answer for the member in that row. Each screen is reached by tapping the one before
 * it and taking the activity it started.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.AffirmPaymentActivity;
import com.soldaria.catering.activity.information.IndividualAppointmentActivity;
import com.soldaria.catering.activity.information.IndividualAppointmentCheckActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** My appointments as a user; one waiting for payment is opened and payment is not passed. */
public class MyAppointmentsTest extends Member88Test {

    /**
     * One appointment, id 7001, with member 5, city 110 for the member and 310 for the meeting,
     * start and end times in seconds, and prices of 500 and 800; the caller varies only MakeState.
     */
    static String row(String makeState) {
        return "{\"MemberId\":\"5\",\"MemberImg\":\"\",\"MemberCityId\":\"110\",\"MemberName\":\"李师傅\","
                + "\"MemberPostition\":\"行政总厨\",\"MemberCompany\":\"京味楼\",\"ServiceSee\":\"12\",\"ServiceWantSee\":\"30\","
                + "\"ServiceId\":\"901\",\"MakeId\":\"7001\",\"MakeIssue\":\"新店后厨怎么排\",\"MakeMatter\":\"两百平米\","
                + "\"MakeStartTime\":\"1500033600\",\"MakeEndTime\":\"1500638400\",\"MakeCity\":\"310\",\"MakeBindMemberId\":\"5\","
                + "\"MakeState\":\"" + makeState + "\",\"ServiceTitle\":\"后厨管理\",\"MakePayState\":\"0\","
                + "\"ServiceTerritoryTPrice\":\"500\",\"ServiceTerritoryYPrice\":\"800\"}";
    }

    /** The published member's data (member 5 of row()). */
    static final String USER_5 = "{\"state\":\"1\",\"MemberName\":\"李师傅\",\"MemberCompany\":\"京味楼\","
            + "\"MemberPostition\":\"行政总厨\",\"MemberEmail\":\"li@catering.example\",\"MemberSex\":\"1\",\"MemberImg\":\"\"}";

    @Test
    public void anAppointmentWaitingForPaymentStaysUnpaid() {
        // The list answer's state is a number, while the row's own state is a string.
        server.put("/Experts/Index/UserGetList", "{\"state\":1,\"0\":" + row("5") + "}");
        IndividualAppointmentActivity mine = open(IndividualAppointmentActivity.class, new Intent());
        ListView waiting = (ListView) mine.findViewById(R.id.list_tab_wait);
        waitFor(() -> rows(waiting) == 1);
        // A row in state 5 shows as waiting for payment in the waiting tab.
        assertEquals("待付款", rowText(waiting, 0, R.id.tv_succeed_fragment_zhuangtai));
        assertEquals("后厨管理", rowText(waiting, 0, R.id.tv_succeed_fragment_head_name));
        boolean askedForUnpaid = false;
        // At least one request to the list path must ask for state 5 on behalf of the logged-in
        // member; requests for other states may be made too.
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals("/Experts/Index/UserGetList") && "5".equals(r.form().get("MakeState"))
                    && MEMBER.equals(r.form().get("memberId"))) {
                askedForUnpaid = true;
            }
        }
        assertTrue(askedForUnpaid);

        server.put("/Basic/GetUserCity", "{\"region_name\":\"上海\"}");
        server.put("/User/UserSet/GetUserData", USER_5);
        // A null view and id 0 are enough for the click to reach the list's item listener at
        // position 0.
        waiting.performItemClick(null, 0, 0);
        IndividualAppointmentCheckActivity check = next(mine, IndividualAppointmentCheckActivity.class);
        waitFor(() -> text(check, R.id.tv_check_time_region).equals("上海")
                && text(check, R.id.tv_appointment_specialist_details_name).equals("李师傅"));
        assertEquals("li@catering.example", text(check, R.id.tv_appointment_specialist_details_email));
        assertEquals("5", form("/User/UserSet/GetUserData", "memberId"));
        assertEquals("新店后厨怎么排", text(check, R.id.tv_appointment_check_title));
        // the server's times are seconds: noon UTC of 14 and 21 July 2017
        assertEquals("2017-07-14", text(check, R.id.tv_check_time_begin));
        assertEquals("2017-07-21", text(check, R.id.tv_check_time_end));
        // The region shown comes from looking up the meeting's city, 310, not the member's city,
        // 110.
        assertTrue(server.requests().stream()
                .anyMatch(r -> r.path.equals("/Basic/GetUserCity") && "310".equals(r.form().get("MemberCityId"))));

        click(check, R.id.btn_audit_information_meet);
        AffirmPaymentActivity pay = next(check, AffirmPaymentActivity.class);
        // The payment screen shows ServiceTerritoryTPrice, 500, with the currency unit appended.
        assertEquals("500元", text(pay, R.id.tv_affirm_payment_money));
        // The requests made so far are counted, so the check below proves that the pay tap sent
        // none.
        int sent = server.requests().size();
        click(pay, R.id.btn_affirm_payment_pay);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // Idling runs any queued work before the request count is compared again.
        idle();
        assertEquals(sent, server.requests().size());
        assertFalse(pay.isFinishing());
    }
}
