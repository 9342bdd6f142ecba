/*
 * Walks the old registration chain one screen at a time. Each screen is built from the intent the
 * previous one started, so the company and position typed first reach the CostalRegister form. The
 * verification screen is given replies for IsRegPhone and GetSms, and the code in that reply is
 * the one the test types. The second test shows that a wrong code and unequal passwords both stop
 * with a toast, starting nothing and sending nothing.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.RegisterForCompanyActivity;
import com.soldaria.catering.activity.RegisterForSetPasswordActivity;
import com.soldaria.catering.activity.RegisterForVerificationActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Old registration: company and position, phone checked by an SMS code, password, then home. */
public class RegisterTest extends OldScreensTest {

    @Test
    public void newMemberRegistersAndReachesHome() {
        RegisterForCompanyActivity company = Robolectric.buildActivity(RegisterForCompanyActivity.class).setup().get();
        type(company, R.id.et_register_company, "老街饭店");
        type(company, R.id.et_register_postion, "厨师长");
        type(company, R.id.et_register_email, "wang@catering.example");
        click(company, R.id.btn_register_company_next);
        // The next screen is checked by the component class name of the intent that company
        // started.
        Intent next = started(company);
        assertEquals(RegisterForVerificationActivity.class.getName(), next.getComponent().getClassName());

        server.put("/User/UserSet/IsRegPhone", "{\"state\":\"1\"}");
        // The reply hands back code 2468, which the test types below; typing 1111 in the second
        // test gives the wrong-code toast instead.
        server.put("/Basic/GetSms", "{\"state\":\"1\",\"result\":\"发送成功\",\"code\":\"2468\"}");
        RegisterForVerificationActivity verify = Robolectric.buildActivity(RegisterForVerificationActivity.class, next).setup().get();
        type(verify, R.id.et_register_verification_phone, "13800000077");
        click(verify, R.id.tv_register_verification_get_code);
        // Waiting for the success toast makes sure the SMS reply has been handled before the code
        // is typed and checked.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000077", server.last("/Basic/GetSms").form().get("SmsPhone"));
        type(verify, R.id.et_register_verification_code, "2468");
        click(verify, R.id.btn_register_verification_next);
        next = started(verify);
        assertEquals(RegisterForSetPasswordActivity.class.getName(), next.getComponent().getClassName());

        // The intent from verification is passed on, so what the earlier screens gathered travels
        // with it.
        RegisterForSetPasswordActivity password = setPassword(next);
        Map<String, String> form = server.last("/User/UserSet/CostalRegister").form();
        assertEquals("13800000077", form.get("MemberPhone"));
        // The password typed by setPassword is sent unchanged as MemberLoginPass.
        assertEquals("secret7", form.get("MemberLoginPass"));
        assertEquals("老街饭店", form.get("MemberCompany"));
        assertEquals("厨师长", form.get("MemberPostition"));
        // Storage holds ease77 from MemberEase and the plain id 77, although the reply's memberId
        // is ID_TEMP.
        assertEquals("ease77", stored().getUserEase());
        assertEquals("77", stored().getUserId());
        // A finished registration goes straight to the home screen.
        assertEquals("com.soldaria.catering.activity.HomeActivity", started(password).getComponent().getClassName());
    }

    @Test
    public void wrongCodeAndMismatchedPasswordsStop() {
        server.put("/User/UserSet/IsRegPhone", "{\"state\":\"1\"}");
        server.put("/Basic/GetSms", "{\"state\":\"1\",\"result\":\"发送成功\",\"code\":\"2468\"}");
        // Built without the company screen's intent; the wrong code is caught regardless.
        RegisterForVerificationActivity verify = Robolectric.buildActivity(RegisterForVerificationActivity.class).setup().get();
        type(verify, R.id.et_register_verification_phone, "13800000077");
        click(verify, R.id.tv_register_verification_get_code);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.et_register_verification_code, "1111");
        click(verify, R.id.btn_register_verification_next);
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        // started gives null here because the screen started nothing after the wrong code.
        assertNull(started(verify));

        RegisterForSetPasswordActivity password = Robolectric.buildActivity(RegisterForSetPasswordActivity.class).setup().get();
        type(password, R.id.et_register_set_password, "secret7");
        // The two passwords differ by one character, so the match check fails before any request.
        type(password, R.id.et_register_set_password_affirm, "secret8");
        click(password, R.id.btn_register_set_password_submit);
        assertEquals("两处密码不相同！", ShadowToast.getTextOfLatestToast());
        // No reply was put for CostalRegister in this test, and none was asked for.
        assertNull(server.last("/User/UserSet/CostalRegister"));
    }
}
