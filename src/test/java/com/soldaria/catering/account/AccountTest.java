package com.soldaria.catering.account;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.db.sp.UserSp;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.EncryotDecryptUtils;

import org.junit.After;

/** Helpers of the account tests: the stored user, the server's encrypted ids, texts on screen. */
public abstract class AccountTest extends StandInTest {

    static final String KEY = "YOUR_ENCRYPT_KEY";

    /** The user logged in here is not left in the process-wide UserInfo for the tests after. */
    @After
    public void forgetTheUser() {
        new UserManager().clearData();
        new UserManager().readData(UserInfo.newInstance());
    }

    /** What the app keeps of the user (SharedPreferences through UserSp). */
    static UserInfo stored() {
        return new UserSp(App.getInstance()).read();
    }

    /** A member id as the server sends it (encrypted). */
    static String enc(String id) {
        return EncryotDecryptUtils.getEncrypt(KEY, id);
    }

    /** The login answer and the member data of member 77. */
    void putMember77() {
        server.put("/User/UserSet/CostalLogin", "{\"state\":\"1\",\"result\":\"登录成功\",\"memberId\":\"" + enc("77")
                + "\",\"MemberEase\":\"ease77\",\"MemberPhone\":\"13800000077\",\"user_id\":\"5077\"}");
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"王大厨\",\"MemberImg\":\"\",\"MemberPostition\":\"厨师长\","
                + "\"MemberCompany\":\"老街饭店\",\"MemberSex\":\"1\",\"MemberCityId\":\"110101\",\"IsKa\":\"0\",\"MemberEase\":\"ease77\"}");
    }

    /** The "me" tab's view. */
    static View meTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** The launcher's home on the "me" tab, logged out: its phone icon opens the login dialog. */
    static HomeActivity homeAskingToLogIn() {
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        idle();
        meTab(home).findViewById(R.id.iv_fragment_personal_logout_phone).performClick();
        idle();
        return home;
    }

    /** The login dialog's content. */
    static View login(FragmentActivity host) {
        return dialog(host, "DialogLogin").getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The first view under root showing this text, or null. */
    static TextView text(View root, String value) {
        if (root instanceof TextView && value.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown under this tag, if it is up. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }
}
