/*
 * Registers 13800000077 through the register panel of the login dialog. The phone is checked with
 * IsRegPhone, an SMS code is requested, then register/tel is sent and a login follows. register()
 * sets the registration answers and leaves the login answer to each test. The same flow therefore
 * ends either in the recommendations screen or in a failure toast with the dialog still up. A
 * phone the server reports as registered gets no code, and without a code the submit sends
 * nothing.
 */
package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.personal.activity.RegisterRecommendHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Register with phone and SMS code in the login dialog's register panel. */
public class RegisterTest extends AccountTest {

    /** The login dialog flipped over to its register panel. */
    static View registerPanel(HomeActivity home) {
        View login = login(home);
        login.findViewById(R.id.tv_dialog_phone_register).performClick();
        // One second of looper time lets the delayed panel switch finish before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_dialog_register).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_dialog_phone).getVisibility());
        return login;
    }

    /** Registers 13800000077 through the login dialog's register panel; the test serves the login that follows. */
    private HomeActivity register() {
        server.put("/User/UserSet/IsRegPhone", "{\"state\":\"1\",\"result\":\"可以注册\"}");
        // The answer carries code 5566, the value typed into the panel below.
        server.put("/Basic/GetSms", "{\"state\":\"1\",\"result\":\"发送成功\",\"code\":\"5566\"}");
        server.put("/register/tel", "{\"code\":\"200\",\"return\":{\"user_id\":\"5077\"},\"ease\":\"ease77\"}");
        final HomeActivity home = homeAskingToLogIn();
        final View panel = registerPanel(home);

        type(panel, R.id.et_dialog_register_phone, "13800000077");
        panel.findViewById(R.id.tv_dialog_register_code).performClick();
        // GetSms is requested only after IsRegPhone allowed the phone, so seeing it means both
        // calls ran.
        waitFor(() -> server.last("/Basic/GetSms") != null);
        type(panel, R.id.et_dialog_register_code, "5566");
        type(panel, R.id.et_dialog_register_pass, "secret77");
        // the code reaches the dialog like an SMS: a submit before that only says to get one first
        waitFor(() -> {
            ShadowToast.reset();
            panel.findViewById(R.id.btn_dialog_register_submit).performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        return home;
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensTheRecommendations() {
        putMember77();
        HomeActivity home = register();
        // The dialog closes only after both the registration and the login that follows it.
        waitFor(() -> dialog(home, "DialogLogin") == null);

        assertEquals("13800000077", server.last("/User/UserSet/IsRegPhone").form().get("MemberPhone"));
        assertEquals("13800000077", server.last("/Basic/GetSms").form().get("SmsPhone"));
        Map<String, String> form = server.last("/register/tel").form();
        assertEquals("13800000077", form.get("tel"));
        assertEquals("secret77", form.get("password"));
        // The login after registering reuses the password just registered.
        assertEquals("secret77", server.last("/User/UserSet/CostalLogin").form().get("MemberLoginPass"));
        assertEquals("77", stored().getId());
        assertEquals("王大厨", stored().getName());
        // On success, home starts the recommendations screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterRecommendHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRefusedLoginAfterRegisteringOpensNothing() {
        // Registration itself succeeds here; only the follow-up login is refused.
        server.put("/User/UserSet/CostalLogin", "{\"state\":\"0\",\"result\":\"登录失败\"}");
        HomeActivity home = register();
        // The expected toast is the app's registration-failed text, though it is the login that
        // was refused.
        waitFor(() -> "注册失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(dialog(home, "DialogLogin"));
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        server.put("/User/UserSet/IsRegPhone", "{\"state\":\"0\",\"result\":\"该手机号已注册\"}");
        View panel = registerPanel(homeAskingToLogIn());
        type(panel, R.id.et_dialog_register_phone, "13800000077");
        panel.findViewById(R.id.tv_dialog_register_code).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("该手机号已注册"));

        // No SMS request means the refusal stopped the flow before GetSms.
        assertNull(server.last("/Basic/GetSms"));
        // no code came for this phone: the register button sends nothing
        type(panel, R.id.et_dialog_register_code, "1234");
        type(panel, R.id.et_dialog_register_pass, "secret77");
        panel.findViewById(R.id.btn_dialog_register_submit).performClick();
        // Nothing reaches register/tel, because the panel never received a code for this phone.
        assertNull(server.last("/register/tel"));
    }
}
