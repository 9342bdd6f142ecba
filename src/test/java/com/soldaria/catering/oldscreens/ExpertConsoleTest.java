/*
 * Walks the expert console with member 88 signed in. The balance comes from GetExpertsCanAmount,
 * the detail list from GetMemberWithList, and the payout screen reads the same balance before it
 * posts WithAmount. The invite entry opens a contact list. The background entry loads the referral
 * text, hands it to an edit screen, saves it through AddReferral and returns to a background
 * screen. Each server answer is registered just before the click that needs it, and each child
 * screen is taken through next from the screen that started it.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.easemob.AddressBookActivity;
import com.soldaria.catering.activity.information.AccountDepositActivity;
import com.soldaria.catering.activity.information.AccountDetailActivity;
import com.soldaria.catering.activity.information.SpecailistBackgroundActivity;
import com.soldaria.catering.activity.information.SpecialistActivity;
import com.soldaria.catering.activity.information.SpecialistGroundEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The expert console: balance, account detail, payout, contacts, background. */
public class ExpertConsoleTest extends Member88Test {

    @Test
    public void balancePayoutDetailContactsAndBackground() {
        server.put("/Experts/Experts/GetExpertsCanAmount", "{\"state\":1,\"MemberAmount\":\"1200.00\",\"MemberBindId\":\"3\"}");
        SpecialistActivity console = open(SpecialistActivity.class, new Intent());
        // The balance view is filled from the response after the screen opens, so the test waits
        // for the exact text instead of asserting at once.
        waitFor(() -> text(console, R.id.tv_specialist_yuer).equals("1200.00"));
        assertEquals(MEMBER, form("/Experts/Experts/GetExpertsCanAmount", "memberId"));

        // Rows are keyed "0", "1" and so on beside "state". One row gives one list entry, and the
        // row shows the amount with 元 appended, so "300" becomes "300元".
        server.put("/Experts/Experts/GetMemberWithList", "{\"state\":\"1\",\"0\":{\"WithAmount\":\"300\",\"WithTime\":\"2016-05-01\"}}");
        click(console, R.id.iv_specialist_detail);
        AccountDetailActivity detail = next(console, AccountDetailActivity.class);
        ListView payouts = (ListView) detail.findViewById(R.id.list_account_detail);
        waitFor(() -> rows(payouts) == 1);
        assertEquals("300元", rowText(payouts, 0, R.id.tv_account_detail_item_amount));

        click(console, R.id.specialist_deposit);
        AccountDepositActivity deposit = next(console, AccountDepositActivity.class);
        waitFor(() -> text(deposit, R.id.tv_account_deposit_balance).equals("1200.00"));
        click(deposit, R.id.btn_account_deposit);
        // Submitting an empty amount sets an error on the amount field. idle then lets any queued
        // work run, so the assertNull proves that no payout request left.
        assertNotNull(((EditText) deposit.findViewById(R.id.et_account_deposit_amount)).getError());
        idle();
        assertNull(server.last("/Experts/Experts/WithAmount"));
        server.put("/Experts/Experts/WithAmount", "{\"state\":\"1\"}");
        type(deposit, R.id.et_account_deposit_amount, "200");
        click(deposit, R.id.btn_account_deposit);
        waitFor(deposit::isFinishing);
        // The amount is posted exactly as typed, together with the signed-in member's id.
        assertEquals("200", form("/Experts/Experts/WithAmount", "WithAmount"));
        assertEquals(MEMBER, form("/Experts/Experts/WithAmount", "memberId"));

        click(console, R.id.specialist_invite);
        AddressBookActivity contacts = next(console, AddressBookActivity.class);
        // The contact screen shows twenty rows although no answer was registered for it.
        assertEquals(20, rows((ListView) contacts.findViewById(R.id.list_address_book)));

        server.put("/Experts/Experts/GetMemberReferral", "{\"state\":\"1\",\"MemberReferral\":\"十年川菜研发\","
                + "\"MemberBindId\":\"3\",\"MemberReferralState\":\"1\",\"MemberReferralImg\":\"\"}");
        click(console, R.id.specialist_personal_background);
        SpecailistBackgroundActivity background = next(console, SpecailistBackgroundActivity.class);
        waitFor(() -> text(background, R.id.tv_personal_background).equals("十年川菜研发"));
        click(background, R.id.layout_person_right);
        // The right-hand layout finishes the background screen as it opens the edit screen. That
        // is why a fresh background screen is expected from the edit screen after saving, as the
        // final next checks.
        assertTrue(background.isFinishing());
        SpecialistGroundEditActivity edit = next(background, SpecialistGroundEditActivity.class);
        // The edit field starts out holding the referral that was loaded for the background
        // screen.
        waitFor(() -> text(edit, R.id.et_ground_edit_referral).equals("十年川菜研发"));
        server.put("/Experts/Experts/AddReferral", "{\"state\":\"1\"}");
        type(edit, R.id.et_ground_edit_referral, "十年川菜研发，两家门店出品");
        click(edit, R.id.tv_ground_edit_save);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved referral is the whole new text, not the part added to the old one.
        assertEquals("十年川菜研发，两家门店出品", form("/Experts/Experts/AddReferral", "MemberReferral"));
        next(edit, SpecailistBackgroundActivity.class);
    }
}
