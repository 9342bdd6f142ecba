/*
 * Covers the wallet reached from the me tab and binding the card its income is paid to. The first
 * test waits for the balance from /bbs/wallet/7 and opens the add-card page. It picks a bank from
 * the selection list and hands that result back by hand, then posts /bbs/wallet/card/7. Last, it
 * delivers RESULT_OK to the wallet so it reloads and shows the bound card. The second test checks
 * that a short card number or a missing bank keeps the form from being sent.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityAddBinkActivity;
import com.soldaria.catering.community.activity.SelectionBankActivity;
import com.soldaria.catering.community.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The wallet (from the me tab), and binding the bank card its income is paid out to. */
public class WalletTest extends CommunityTest {

    @Test
    public void walletShowsIncomeAndBindsAPayoutCard() {
        login();
        server.put("/bbs/wallet/7", "{\"code\":\"200\",\"return\":{\"balance\":\"128.50\"}}");
        // idle() after the tab click lets the fragment switch commit, so the me tab's fragment can
        // be found by its tag "tab3".
        FragmentActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        idle();
        home.getSupportFragmentManager().findFragmentByTag("tab3").getView()
                .findViewById(R.id.rl_fragment_personal_wallet).performClick();
        Intent toWallet = started(home);
        assertEquals(WalletActivity.class.getName(), toWallet.getComponent().getClassName());
        WalletActivity wallet = follow(toWallet);
        final TextView balance = (TextView) wallet.findViewById(R.id.tv_wallet_balance);
        waitFor(() -> "128.50".equals(balance.getText().toString()));
        // The first wallet reply has no card entry, so the card row shows the unbound label.
        assertEquals("未绑定", ((TextView) wallet.findViewById(R.id.tv_wallet_card)).getText().toString());

        wallet.findViewById(R.id.layout_wallet_card).performClick();
        CommunityAddBinkActivity add = follow(started(wallet));
        ((EditText) add.findViewById(R.id.et_add_bank_name)).setText("张厨");
        ((EditText) add.findViewById(R.id.et_add_bank_number)).setText("6217000012345678");

        // the bank comes from the bank list
        add.findViewById(R.id.layout_add_bank_bank).performClick();
        Intent pick = started(add);
        SelectionBankActivity banks = follow(pick);
        RecyclerView list = (RecyclerView) banks.findViewById(R.id.recyclerview_selection);
        // The bank list must be measured and laid out before position 2 has a view holder to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Closing the selection page finishes it with the result set by the row click. That result
        // is then passed to the add page by hand.
        banks.findViewById(R.id.iv_selection_close).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("建设银行", ((TextView) add.findViewById(R.id.tv_add_bank_bank)).getText().toString());

        server.put("/bbs/wallet/card/7", "{\"code\":\"200\",\"message\":\"绑定成功\"}");
        // The wallet reply is replaced with one that has a card before submitting. The reload
        // after RESULT_OK then shows the bank name and the masked number joined by a space.
        server.put("/bbs/wallet/7", "{\"code\":\"200\",\"return\":{\"balance\":\"128.50\","
                + "\"card\":{\"bankName\":\"建设银行\",\"cardNumber\":\"**** 5678\"}}}");
        add.findViewById(R.id.tv_add_bank_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals("6217000012345678", server.last("/bbs/wallet/card/7").form().get("cardNumber"));
        // The chosen row supplies bankCode "2405" along with its display name, and the name typed
        // into the form goes as name.
        assertEquals("2405", server.last("/bbs/wallet/card/7").form().get("bankCode"));
        assertEquals("张厨", server.last("/bbs/wallet/card/7").form().get("name"));

        // Delivering RESULT_OK to the wallet is what makes it read /bbs/wallet/7 again and pick up
        // the new card.
        shadowOf(wallet).receiveResult(new Intent(wallet, CommunityAddBinkActivity.class), Activity.RESULT_OK, null);
        final TextView card = (TextView) wallet.findViewById(R.id.tv_wallet_card);
        waitFor(() -> "建设银行 **** 5678".equals(card.getText().toString()));
    }

    @Test
    public void aShortCardNumberOrNoBankIsNotSent() {
        login();
        CommunityAddBinkActivity add = open(CommunityAddBinkActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_add_bank_name)).setText("张厨");
        EditText number = (EditText) add.findViewById(R.id.et_add_bank_number);
        // Eight digits fail the length check, which sets an error on the field without making any
        // request.
        number.setText("62170000");
        add.findViewById(R.id.tv_add_bank_submit).performClick();
        assertNotNull(number.getError());

        // With a full-length number but no bank chosen, a toast asks for the bank. idle() drains
        // pending work so the null check proves no request was sent and the page stayed open.
        number.setText("6217000012345678");
        add.findViewById(R.id.tv_add_bank_submit).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(server.last("/bbs/wallet/card/7"));
        assertTrue(!add.isFinishing());
    }
}
