/*
 * Helpers shared by the account tests. putMember77 gives the server a successful login and the
 * profile of member 77. homeAskingToLogIn opens the launcher on the "me" tab while logged out and
 * taps the phone icon, so the DialogLogin dialog is up. login and type then reach into that
 * dialog's view.
 */
package com.soldaria.catering.account;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.activity.HomeActivity;

/** Helpers of the account tests: member 77 on the server, the me tab, the login dialog. */
public abstract class AccountTest extends StandInTest {

    /** The login answer and the member data of member 77. */
    void putMember77() {
        // memberId is sent encrypted via enc, in the form the app receives it. The tests expect
        // stored().getId() to read back the plain "77".
        server.put("/User/UserSet/CostalLogin", "{\"state\":\"1\",\"result\":\"登录成功\",\"memberId\":\"" + enc("77")
                + "\",\"MemberEase\":\"ease77\",\"MemberPhone\":\"13800000077\",\"user_id\":\"5077\"}");
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"王大厨\",\"MemberImg\":\"\",\"MemberPostition\":\"厨师长\","
                + "\"MemberCompany\":\"老街饭店\",\"MemberSex\":\"1\",\"MemberCityId\":\"110101\",\"IsKa\":\"0\",\"MemberEase\":\"ease77\"}");
    }

    /** The "me" tab's view. */
    static View meTab(HomeActivity home) {
        // Looked up by the tag "tab3"; getView() is null until that fragment's view exists.
        return home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** The launcher's home on the "me" tab, logged out: its phone icon opens the login dialog. */
    static HomeActivity homeAskingToLogIn() {
        HomeActivity home = startHome();
        // Idles after each click so the tab switch and the dialog show have both run before the
        // next lookup.
        home.findViewById(R.id.tab_me).performClick();
        idle();
        meTab(home).findViewById(R.id.iv_fragment_personal_logout_phone).performClick();
        idle();
        return home;
    }

    /** The login dialog's content. */
    static View login(FragmentActivity host) {
        // Throws a NullPointerException if the dialog is not showing, because dialog() returns
        // null then.
        return dialog(host, "DialogLogin").getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
