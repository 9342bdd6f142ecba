/*
 * Base for the tests of the older expert and appointment screens. Before each test it stores
 * member 88 as signed in and clears the AppApplication location fields. Its helpers read the text
 * of a view in a list row and a field of the last form posted to a path.
 */
package com.soldaria.catering.oldscreens;

import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.AppApplication;
import com.soldaria.catering.StandInTest;

import org.junit.Before;

/**
 * Helpers of the older screens' tests with member 88 signed in (the expert screens read the
 * id kept with the signed-in member), screens started by intent, texts and list rows.
 */
public abstract class Member88Test extends StandInTest {

    static final String MEMBER = "88";

    @Before
    public void signedInMember() {
        storeUser();
        // These location fields are static, so they are reset here to keep one test's region from
        // reaching the next.
        AppApplication.province = null;
        AppApplication.city = null;
        AppApplication.country = null;
    }

    /** The member as the news screens keep it after signing in (id sent encrypted as "enc-88"). */
    static void storeUser() {
        com.soldaria.catering.bean.UserInfo user = new com.soldaria.catering.bean.UserInfo();
        user.setUserId(MEMBER);
        user.setUserIdTemp("enc-88");
        user.setName("王大厨");
        user.writeData(App.getInstance());
    }

    static int rows(ListView list) {
        // A list with no adapter counts as zero rows, so a wait on rows can begin before the
        // screen has set its adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The text of a view in row position of the list. */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A field of the latest form sent to the path. */
    String form(String path, String field) {
        // Fails with the path named when nothing was sent, instead of failing with a
        // NullPointerException on form().
        org.junit.Assert.assertNotNull("nothing sent to " + path, server.last(path));
        return server.last(path).form().get(field);
    }
}
