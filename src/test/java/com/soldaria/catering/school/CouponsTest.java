/*
 * Covers the coupon list in two roles. Opened from the buying flow it works as a picker: a used
 * coupon gives a toast and keeps the screen open, and an unused one finishes the screen with that
 * coupon as its result. Opened from the me tab, it leads to the redeem screen. There a code is
 * checked locally before the request is sent, and the screen closes after the server accepts the
 * code.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.bean.MeVouchersInfo;
import com.soldaria.catering.school.activity.ExchangeCouponsActivity;
import com.soldaria.catering.school.activity.MeVouchersActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My coupons from the me tab, picking one for an order, redeeming a code. */
public class CouponsTest extends CourseTest {

    /**
     * Two coupons in a fixed order: the first has used "1" and the second used "0", and the pick
     * test relies on these positions.
     */
    private static final String COUPONS = "{\"code\":\"200\",\"return\":["
            + "{\"id\":\"5\",\"code\":\"K5\",\"price\":\"20\",\"title\":\"满减券\",\"indate\":\"2026-12-31\",\"rule\":\"满100可用\",\"used\":\"1\"},"
            + "{\"id\":\"6\",\"code\":\"K6\",\"price\":\"30\",\"title\":\"新人券\",\"indate\":\"2027-01-31\",\"rule\":\"无门槛\",\"used\":\"0\"}]}";

    @Before
    public void signIn() {
        login("9");
    }

    @Test
    public void usedCouponCannotBePickedUnusedOneIsReturned() {
        server.put("/user/coupon", COUPONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeVouchersActivity.class);
        // With this type extra the list behaves as the picker seen below, returning the tapped
        // unused coupon.
        intent.putExtra("type", "ConfirmBuyActivity");
        MeVouchersActivity screen = Robolectric.buildActivity(MeVouchersActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listview_me_vouchers);
        // The list loads asynchronously; two items means both coupons of the answer are bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("9", server.last("/user/coupon").form().get("memberId"));

        // Position 0 is the used coupon, so the tap only toasts and the screen stays open.
        list.performItemClick(null, 0, 0);
        assertEquals("该兑换卷已经使用", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        list.performItemClick(null, 1, 1);
        assertTrue(screen.isFinishing());
        // The result carries the picked coupon under "vouchersInfo"; position 1 is the coupon with
        // id 6.
        MeVouchersInfo picked = (MeVouchersInfo) shadowOf(screen).getResultIntent().getSerializableExtra("vouchersInfo");
        assertEquals("6", picked.getVouchersId());
    }

    @Test
    public void myCouponsFromTheMeTabAndRedeemingACode() {
        server.put("/user/coupon", COUPONS);
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        idle();
        // "tab3" is the fragment tag this test uses to reach the me tab's view after the tab
        // click.
        home.getSupportFragmentManager().findFragmentByTag("tab3").getView()
                .findViewById(R.id.rl_fragment_personal_professional_vouchers).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MeVouchersActivity.class.getName(), open.getComponent().getClassName());
        MeVouchersActivity mine = Robolectric.buildActivity(MeVouchersActivity.class, open).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.listview_me_vouchers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        mine.findViewById(R.id.tv_to_exchangecoupons).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(ExchangeCouponsActivity.class.getName(), next.getComponent().getClassName());

        server.put("/user/exchange/coupon", "{\"code\":\"200\",\"message\":\"兑换成功\"}");
        ExchangeCouponsActivity redeem = Robolectric.buildActivity(ExchangeCouponsActivity.class, next).setup().get();
        EditText code = (EditText) redeem.findViewById(R.id.et_exchange_couphons);
        // An empty code is refused locally, with an error set on the field.
        redeem.findViewById(R.id.tv_exchange_couphons_isok).performClick();
        assertEquals("兑换码错误", code.getError().toString());
        code.setText("12345");
        // A five-character code is also refused locally; idle() lets any request go out, and none
        // does.
        redeem.findViewById(R.id.tv_exchange_couphons_isok).performClick();
        idle();
        assertNull(server.last("/user/exchange/coupon"));

        code.setText("ABCDE123456");
        redeem.findViewById(R.id.tv_exchange_couphons_isok).performClick();
        // An eleven-character code passes the check, the server accepts it, and the screen
        // finishes with the server's message as a toast.
        waitFor(() -> redeem.isFinishing());
        assertEquals("ABCDE123456", server.last("/user/exchange/coupon").form().get("code"));
        assertEquals("9", server.last("/user/exchange/coupon").form().get("memberId"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }
}
