/*
 * Drives the phone-and-password login through the dialog against the server's login and
 * member-data answers. A successful login posts the typed values, fetches the member with the
 * encrypted id, stores the member and switches the "me" tab to its logged-in layout. The submit
 * button is enabled only while both fields hold text. A refused login shows the server's result
 * text and stops before any member data is fetched.
 */
package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Log in with phone and password in the login dialog of the "me" tab. */
public class LoginTest extends AccountTest {

    @Test
    public void loginFetchesTheMemberAndKeepsIt() {
        putMember77();
        final HomeActivity home = homeAskingToLogIn();
        View login = login(home);
        type(login, R.id.et_dialog_login_phone, "13800000077");
        type(login, R.id.et_dialog_password, "secret77");
        login.findViewById(R.id.btn_dialog_phone_submit).performClick();
        // The dialog closing marks the end of the whole login chain, so the request and storage
        // checks below run after both server calls.
        waitFor(() -> dialog(home, "DialogLogin") == null);

        Map<String, String> form = server.last("/User/UserSet/CostalLogin").form();
        assertEquals("13800000077", form.get("MemberPhone"));
        assertEquals("secret77", form.get("MemberLoginPass"));
        // The member-data request carries the encrypted memberId from the login answer unchanged.
        assertEquals(enc("77"), server.last("/User/UserSet/GetUserData").form().get("memberId"));
        // The id is stored decrypted, even though the answer carried enc("77").
        assertEquals("77", stored().getId());
        assertEquals("王大厨", stored().getName());
        assertEquals("老街饭店", stored().getCompany());
        assertEquals("13800000077", stored().getPhone());
        // the "me" tab now shows the member
        assertEquals(View.VISIBLE, meTab(home).findViewById(R.id.ll_fragment_personal_login).getVisibility());
        assertEquals(View.GONE, meTab(home).findViewById(R.id.ll_fragment_personal_logout).getVisibility());
        assertEquals("王大厨", ((TextView) meTab(home).findViewById(R.id.tv_fragment_personal_login_name)).getText().toString());
    }

    @Test
    public void loginStaysOffUntilPhoneAndPasswordAreTyped() {
        View login = login(homeAskingToLogIn());
        View submit = login.findViewById(R.id.btn_dialog_phone_submit);
        // Disabled while both fields are empty.
        assertFalse(submit.isEnabled());
        type(login, R.id.et_dialog_login_phone, "13800000077");
        assertFalse(submit.isEnabled());
        type(login, R.id.et_dialog_password, "secret77");
        assertTrue(submit.isEnabled());
        // Clearing a single field disables the button again, so the check runs on every change,
        // not once.
        type(login, R.id.et_dialog_login_phone, "");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void refusedLoginShowsTheServersWordAndKeepsTheUserOut() {
        // state "0" marks the refusal. Only the login path is answered here, and the test checks
        // that GetUserData is never requested.
        server.put("/User/UserSet/CostalLogin", "{\"state\":\"0\",\"result\":\"账号或密码错误\"}");
        HomeActivity home = homeAskingToLogIn();
        View login = login(home);
        type(login, R.id.et_dialog_login_phone, "13800000077");
        type(login, R.id.et_dialog_password, "wrong");
        login.findViewById(R.id.btn_dialog_phone_submit).performClick();
        // The toast carrying the server's result text shows that the refusal has been handled.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(dialog(home, "DialogLogin"));
        assertNull(server.last("/User/UserSet/GetUserData"));
        // An empty id means no user was stored.
        assertEquals("", stored().getId());
    }
}
