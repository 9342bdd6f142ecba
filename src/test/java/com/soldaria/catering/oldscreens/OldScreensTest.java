package com.soldaria.catering.oldscreens;

import com.soldaria.catering.App;
import com.soldaria.catering.AppApplication;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.bean.UserInfo;

import org.junit.Before;

/** Helpers of the old screens' tests: a stored user (member 77), texts and started screens. */
public abstract class OldScreensTest extends StandInTest {

    /** Member 77's id as the server sends it (encrypted). */
    static final String ID_TEMP = enc("77");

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
        user.writeData(App.getInstance());
        return user;
    }
}
