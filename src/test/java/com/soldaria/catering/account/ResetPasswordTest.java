/*
 * Runs the forgotten-password flow against the test server. The login dialog's link starts the
 * reset screen, and the test builds that screen from the same intent. The screen asks
 * /Basic/GetSms for a code, turns down a mismatched confirmation without sending anything, and
 * then posts the new password to /User/UserSet/UpdatePass. The assertions read the forms the
 * server recorded for each endpoint.
 */
package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.personal.activity.ResetPasswordForVerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Reset a forgotten password with an SMS code, from the login dialog's "forgot password". */
public class ResetPasswordTest extends AccountTest {

    @Test
    public void newPasswordIsSentForTheVerifiedPhone() {
        // Both answers are registered before any tap, so every request the screen sends finds a
        // canned reply.
        server.put("/Basic/GetSms", "{\"state\":\"1\",\"result\":\"发送成功\",\"code\":\"7788\"}");
        server.put("/User/UserSet/UpdatePass", "{\"state\":\"1\",\"result\":\"密码修改成功\"}");
        HomeActivity home = homeAskingToLogIn();
        login(home).findViewById(R.id.tv_dialog_login_forget_pwd).performClick();
        Intent forgot = shadowOf(home).getNextStartedActivity();
        assertEquals(ResetPasswordForVerificationActivity.class.getName(), forgot.getComponent().getClassName());

        final ResetPasswordForVerificationActivity reset =
                Robolectric.buildActivity(ResetPasswordForVerificationActivity.class, forgot).setup().get();
        View screen = reset.getWindow().getDecorView();
        type(screen, R.id.et_reset_password_phone, "13800000077");
        reset.findViewById(R.id.tv_reset_password_get_code).performClick();
        // The GetSms answer arrives asynchronously, so the test polls for the sent toast before
        // typing the code that answer carried.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_reset_password_code, "7788");
        type(screen, R.id.et_reset_password_new, "newpass77");
        // The confirmation differs from the new password by one character, so submit must stop at
        // a toast, send nothing and leave the screen open.
        type(screen, R.id.et_reset_password_affirm, "newpass78");
        reset.findViewById(R.id.btn_reset_password_submit).performClick();
        assertEquals("两次密码不相同！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UserSet/UpdatePass"));
        assertFalse(reset.isFinishing());

        // Only the confirmation is retyped; the phone, code and new password keep their values, so
        // this second submit is the first request to reach UpdatePass.
        type(screen, R.id.et_reset_password_affirm, "newpass77");
        reset.findViewById(R.id.btn_reset_password_submit).performClick();
        waitFor(reset::isFinishing);

        // Both forms must carry the same phone, which ties the changed password to the number the
        // code was sent to.
        assertEquals("13800000077", server.last("/Basic/GetSms").form().get("SmsPhone"));
        Map<String, String> form = server.last("/User/UserSet/UpdatePass").form();
        assertEquals("13800000077", form.get("MemberPhone"));
        assertEquals("newpass77", form.get("MemberLoginPass"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
