/*
 * Shared base for the old-screen tests. Before every test it clears the application's static tag
 * picks. storeUser writes member 77's profile into storage through UserInfo.writeData. setPassword
 * drives the registration's password screen until it finishes. Subclasses call storeUser before
 * building screens that read the signed-in member, and pass setPassword the intent the
 * verification screen started.
 */
package com.soldaria.catering.oldscreens;

import android.content.Intent;

import com.soldaria.catering.App;
import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.activity.RegisterForSetPasswordActivity;
import com.soldaria.catering.bean.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Helpers of the old screens' tests: a stored user (member 77), its registration, texts and started screens. */
public abstract class OldScreensTest extends StandInTest {

    /** Member 77's id as the server sends it (encrypted). */
    static final String ID_TEMP = enc("77");

    /**
     * AppApplication's selectedTag and selectedTags are static, so without this reset the picks
     * from one test would still be set when the next test's waitFor reads them.
     */
    @Before
    public void forgetPickedTags() {
        AppApplication.selectedTag = null;
        AppApplication.selectedTags.clear();
    }

    /** Member 77 as the old screens keep it after signing in. */
    static UserInfo storeUser() {
        UserInfo user = new UserInfo();
        user.setUserId("77");
        user.setUserIdTemp(ID_TEMP);
        user.setUserPhone("13800000077");
        user.setName("王大厨");
        user.setUserCompany("老街饭店");
        user.setUserPosition("厨师长");
        user.setUserEmail("wang@catering.example");
        user.setUserEase("ease77");
        // Written through App's instance, so screens built later in the same test find member 77
        // as the stored user; the same object is returned for comparisons.
        user.writeData(App.getInstance());
        return user;
    }

    /** The old registration's last screen: a password is set, the server registers member 77 and the chat login (ease77) follows. */
    RegisterForSetPasswordActivity setPassword(Intent intent) {
        // The reply is put before the screen is built. Its memberId is ID_TEMP and its MemberEase
        // is ease77, which RegisterTest later reads back from storage.
        server.put("/User/UserSet/CostalRegister", "{\"state\":\"1\",\"result\":\"注册成功\",\"memberId\":\"" + ID_TEMP
                + "\",\"MemberEase\":\"ease77\",\"MemberPhone\":\"13800000077\"}");
        RegisterForSetPasswordActivity password = Robolectric.buildActivity(RegisterForSetPasswordActivity.class, intent).setup().get();
        type(password, R.id.et_register_set_password, "secret7");
        type(password, R.id.et_register_set_password_affirm, "secret7");
        click(password, R.id.btn_register_set_password_submit);
        // Submitting is asynchronous, so the caller gets the screen only after it has begun
        // finishing.
        waitFor(() -> password.isFinishing());
        return password;
    }
}
