/*
 * Covers two expert-account screens. Changing the payout card requires the new number to be typed
 * twice the same way. A mismatch marks the second field with an error and sends nothing. A match
 * sends the card, shows a toast and closes the screen. The security screen's next button closes it
 * and starts the sign-in screen.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.LoginActivity;
import com.soldaria.catering.activity.information.SecurityAvtivity;
import com.soldaria.catering.activity.information.UpdateBankCardActivity;
import com.soldaria.catering.bean.MeetSpecialistMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The expert's payout card is changed; account security sends the member to sign in again. */
public class BankCardSecurityTest extends Member88Test {

    @Test
    public void theCardNumberTypedTwiceIsSent() {
        Map<String, Object> card = new HashMap<String, Object>();
        card.put("CardNumber", "6222000011112222");
        card.put("Bank", "工商银行");
        card.put("CardId", "12");
        MeetSpecialistMap msm = new MeetSpecialistMap();
        msm.setMap(card);
        // The current card reaches the screen as a map inside MeetSpecialistMap under
        // "update_bank"; the bank name is shown from it.
        UpdateBankCardActivity screen = open(UpdateBankCardActivity.class, new Intent().putExtra("update_bank", msm));
        assertEquals("工商银行", text(screen, R.id.et_update_bank_name));
        type(screen, R.id.et_update_bank_shuru, "6222000033334444");
        // This number differs from the first in its last digit, so the check must refuse it.
        type(screen, R.id.et_update_bank_true_name, "6222000033334445");
        click(screen, R.id.btn_update_bank_card);
        assertNotNull(((EditText) screen.findViewById(R.id.et_update_bank_true_name)).getError());
        // Runs pending tasks first, so a request that had been queued would already be recorded
        // before the null check.
        idle();
        assertNull(server.last("/Experts/Experts/UpdateMemberCard"));

        // The success reply is put only after the mismatch, so no earlier request could have been
        // answered.
        server.put("/Experts/Experts/UpdateMemberCard", "{\"state\":1}");
        type(screen, R.id.et_update_bank_true_name, "6222000033334444");
        click(screen, R.id.btn_update_bank_card);
        waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6222000033334444", form("/Experts/Experts/UpdateMemberCard", "CardNumber"));
        // CardId is taken from the map passed in, "12", not from anything typed.
        assertEquals("12", form("/Experts/Experts/UpdateMemberCard", "CardId"));
        assertEquals(MEMBER, form("/Experts/Experts/UpdateMemberCard", "memberId"));
    }

    @Test
    public void securitySendsTheMemberToSignIn() {
        SecurityAvtivity security = open(SecurityAvtivity.class, new Intent());
        click(security, R.id.btn_security_next);
        assertTrue(security.isFinishing());
        // next fails unless the started activity is the sign-in screen.
        next(security, LoginActivity.class);
    }
}
