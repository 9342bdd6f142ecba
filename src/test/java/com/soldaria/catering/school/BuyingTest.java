/*
 * Exercises the order confirmation screen for a series (type 0) and a single course (type 1),
 * using answers registered on the server. A series order posts to the series pay path. The screen
 * finishes with RESULT_OK only after the pay entry activity receives an ERR_OK response, and a
 * cancelled response leaves it open. A coupon returned from the vouchers screen is sent with a
 * series order and brings the shown price to zero. For a single course the price and coupon badge
 * stay unchanged and the course pay path is used.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MeVouchersInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.ConfirmBuyActivity;
import com.soldaria.catering.school.activity.MeVouchersActivity;
import com.soldaria.catering.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Buying a course or series; only the pay callback reports a payment, coupons apply to series only. */
public class BuyingTest extends CourseTest {

    /**
     * A successful order answer with prepay fields, reused for both the series path and the course
     * path.
     */
    private static final String ORDER = "{\"code\":\"200\",\"return\":{\"mch_id\":\"m1\",\"prepay_id\":\"wx-p1\",\"nonce_str\":\"n1\"}}";

    /**
     * Runs before each test so the stored user has id 9, which the tests expect as memberId in the
     * pay requests.
     */
    @Before
    public void login() {
        UserInfo user = UserInfo.newInstance();
        user.setId("9");
        new UserManager().writeData(user);
    }

    /**
     * Builds the confirm screen for item 88 priced 99; the tests use type 0 for the series path
     * and type 1 for the single course path.
     */
    private ConfirmBuyActivity open(int type) {
        SeriesCourseInfo info = new SeriesCourseInfo();
        info.setSeriesCourseId("88");
        info.setSeriesType(type);
        info.setSeriesCoursePrice("99");
        info.setSeriesCourseTitle("后厨成本控制实战");
        info.setSeriesCourseImg("http://api.server.example/uploads/c88.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmBuyActivity.class);
        intent.putExtra("seriesInfo", info);
        return Robolectric.buildActivity(ConfirmBuyActivity.class, intent).setup().get();
    }

    /**
     * Delivers a pay result to a new entry activity through onResp, then calls idle() so the
     * confirm screen can react before the caller asserts.
     */
    private static void payAnswer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        idle();
    }

    @Test
    public void seriesOrderIsPaidOnlyByThePayCallback() {
        server.put("/agency/paySeries", ORDER);
        ConfirmBuyActivity buy = open(0);
        assertEquals("￥99", ((TextView) buy.findViewById(R.id.tv_buy_price)).getText().toString());

        buy.findViewById(R.id.tv_buy_confirm).performClick();
        waitFor(() -> server.last("/agency/paySeries") != null);
        assertEquals("88", server.last("/agency/paySeries").form().get("seriesId"));
        assertEquals("9", server.last("/agency/paySeries").form().get("memberId"));
        // Waiting for this toast makes sure the order answer was handled before checking that the
        // screen is still open.
        waitFor(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat is not on this device: the request pays nothing, the order screen stays
        assertFalse(buy.isFinishing());

        // A cancelled payment must not close the order screen.
        payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertFalse(buy.isFinishing());

        // Only an ERR_OK result finishes the screen and sets the success result with the
        // "payforsuccess" extra.
        payAnswer(BaseResp.ErrCode.ERR_OK);
        assertTrue(buy.isFinishing());
        ShadowActivity shadow = shadowOf(buy);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("payforsuccess", shadow.getResultIntent().getStringExtra("payforsuccess"));
    }

    /**
     * Taps the coupon row, checks that the screen asked MeVouchersActivity for a result, and feeds
     * back coupon c5 under BUY_KEY as if the user had picked it.
     */
    private void pickCoupon(ConfirmBuyActivity buy) {
        buy.findViewById(R.id.layout_buy_coupons).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(MeVouchersActivity.class.getName(), pick.getComponent().getClassName());
        MeVouchersInfo coupon = new MeVouchersInfo("c5", "K5", "20", "满减券", "", "2026-12-31", "全部课程", "无", "", "0");
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ConfirmBuyActivity.BUY_KEY, coupon));
    }

    @Test
    public void couponPaysASeriesWithTheCoupon() {
        // The server refuses the coupon with code 400, so the test can check what was sent and
        // that a refusal keeps the screen open.
        server.put("/agency/paySeries", "{\"code\":\"400\",\"message\":\"兑换券不可用\"}");
        ConfirmBuyActivity buy = open(0);
        pickCoupon(buy);
        // With the coupon on a series, the shown price becomes "￥ 0" (note the space, unlike
        // "￥99") and the coupon badge appears.
        assertEquals("￥ 0", ((TextView) buy.findViewById(R.id.tv_buy_price)).getText().toString());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.iv_coupons_price).getVisibility());

        buy.findViewById(R.id.tv_buy_confirm).performClick();
        // the coupon order goes out with the coupon; refused by the server, the order screen stays
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c5", server.last("/agency/paySeries").form().get("couponId"));
        assertEquals("88", server.last("/agency/paySeries").form().get("seriesId"));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void couponDoesNotApplyToASingleCourse() {
        server.put("/live/payCourse", ORDER);
        ConfirmBuyActivity buy = open(1);
        pickCoupon(buy);
        // For type 1 the picked coupon changes nothing: the price stays "￥99" and the badge stays
        // hidden.
        assertEquals("￥99", ((TextView) buy.findViewById(R.id.tv_buy_price)).getText().toString());
        assertEquals(View.GONE, buy.findViewById(R.id.iv_coupons_price).getVisibility());

        buy.findViewById(R.id.tv_buy_confirm).performClick();
        waitFor(() -> server.last("/live/payCourse") != null);
        assertEquals("88", server.last("/live/payCourse").form().get("courseId"));
        assertNotNull(server.last("/live/payCourse"));
        // No series request confirms that this course order, even with a coupon chosen, went only
        // to the course path.
        assertEquals(null, server.last("/agency/paySeries"));
    }
}
