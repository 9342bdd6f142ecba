/*
 * Drives the screen shown after registration through its three recommendation pages against
 * scripted server answers. Each test writes a user through UserManager before building the
 * activity, scripts the profile checks and the recommendation endpoints, fills the dialog each
 * page raises, and asserts on the recorded form posts. Helpers wait for tagged dialogs, choose
 * list rows by their text, and pick the update post out from the check posts by its state field.
 * The second test holds the address check back while the activity is stopped, then checks that no
 * thread threw and that submitting asks for the city.
 */
package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.RegisterRecommendHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/**
 * The recommendations after registering (the login dialog starts this screen once a registration
 * has logged in, see RegisterTest), each page asking first for what the user still lacks.
 */
public class OnboardingTest extends AccountTest {

    /**
     * The activity under test; each test sets it before any helper that reads it runs.
     */
    private RegisterRecommendHomeActivity pages;

    /**
     * waitFor polls until the tagged dialog is showing; the second lookup returns it, since
     * waitFor itself returns nothing.
     */
    private DialogFragment waitForDialog(String tag) {
        waitFor(() -> dialog(pages, tag) != null);
        return dialog(pages, tag);
    }

    private String title() {
        return ((TextView) pages.findViewById(R.id.tv_register_recommend_title)).getText().toString();
    }

    /**
     * Waits for rows first, because the region lists fill only after their server answer. The
     * adapter items are compared with equals against the name, so they must be the names
     * themselves. The row is clicked with its position also as its id; a name that is not listed
     * fails the test.
     */
    private static void pick(ListView list, String name) {
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Lets a frame pass, so lists lay out their rows. */
    private static void frame() {
        // Twenty milliseconds of main-looper time, long enough for delayed layout work to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The update sent to this path (the check before it sends state 1, the update state 0). */
    private Map<String, String> update(String path) {
        // Requests are scanned in the order they were sent, and the first one carrying state 0
        // wins. For example, a check sent with state 1 and then an update sent with state 0 to
        // /user/77 returns the update's form.
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals(path) && "0".equals(r.form().get("state"))) {
                return r.form();
            }
        }
        return null;
    }

    /** The members friend requests went to. */
    private Set<String> applied() {
        // A set, so repeated applications to one member count once; the test expects exactly two
        // distinct ids.
        Set<String> to = new HashSet<>();
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals("/User/UserSet/ApplyFriends")) {
                to.add(r.form().get("ApplyUnMemberId"));
            }
        }
        return to;
    }

    @Test
    public void newUserFillsNameCityAndCompanyAndTakesTheRecommendations() {
        // Id 77, its encrypted form as idTemp, and a chat id are stored before the screen is
        // built, so the screen reads them at creation.
        UserInfo user = new UserInfo();
        user.setId("77");
        user.setIdTemp(enc("77"));
        user.setEase("ease77");
        new UserManager().writeData(user);
        // nothing filled in yet: every check answers 300
        server.put("/user/77", "{\"code\":\"300\"}");
        server.put("/user/address/77", "{\"code\":\"300\"}");
        server.put("/user/job/77", "{\"code\":\"300\"}");
        // The search answer keys each recommended member by its index, "0" and "1", instead of
        // using a JSON array.
        server.put("/User/UserSet/SearchYMember", "{\"state\":\"1\","
                + "\"0\":{\"MemberId\":\"31\",\"MemberName\":\"李师傅\",\"MemberPostition\":\"面点师\",\"MemberImg\":\"\",\"MemberEase\":\"ease31\"},"
                + "\"1\":{\"MemberId\":\"32\",\"MemberName\":\"赵经理\",\"MemberPostition\":\"店长\",\"MemberImg\":\"\",\"MemberEase\":\"ease32\"}}");
        server.put("/User/UserSet/ApplyFriends", "{\"state\":\"1\",\"result\":\"申请成功\"}");
        server.put("/bbs/list", "{\"return\":[{\"id\":\"13\",\"name\":\"川菜同行\"}]}");
        server.put("/bbs/join", "{\"code\":\"200\"}");
        server.put("/live/index/ing", "{\"return\":[]}");
        server.put("/region/0", "{\"return\":[{\"region_id\":\"11\",\"region_name\":\"北京市\"},{\"region_id\":\"31\",\"region_name\":\"上海市\"}]}");
        server.put("/region/11", "{\"return\":[{\"region_id\":\"1101\",\"region_name\":\"北京市\"}]}");
        server.put("/region/1101", "{\"return\":[{\"region_id\":\"110101\",\"region_name\":\"东城区\"},{\"region_id\":\"110105\",\"region_name\":\"朝阳区\"}]}");

        // setup runs create, start and resume, so the first page and its check requests are
        // already under way.
        pages = Robolectric.buildActivity(RegisterRecommendHomeActivity.class).setup().get();
        assertEquals("推荐好友", title());

        // people: the name comes first
        View name = waitForDialog("DialogEditName").getView();
        type(name, R.id.et_dialog_edit_name, "王大厨");
        name.findViewById(R.id.btn_dialog_edit_submit).performClick();
        // Waits for the update post and for the dialog closing, so the later asserts see the page
        // and not the dialog.
        waitFor(() -> update("/user/77") != null && dialog(pages, "DialogEditName") == null);
        Map<String, String> named = update("/user/77");
        assertEquals("王大厨", named.get("name"));
        // The sex field is asserted as "1" even though the test never set a gender on the user.
        assertEquals("1", named.get("sex"));
        // A frame passes inside each poll so that the list lays out its rows before the decor view
        // is searched.
        waitFor(() -> {
            frame();
            return text(pages.getWindow().getDecorView(), "赵经理") != null;
        });
        pages.findViewById(R.id.btn_recommend_helper_submit).performClick();
        // One apply post per recommended member, so the wait ends after both are sent.
        waitFor(() -> applied().size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(enc("31"), enc("32"))), applied());
        // The sender is the user's own encrypted id, while the join below sends the plain id.
        assertEquals(enc("77"), server.last("/User/UserSet/ApplyFriends").form().get("ApplyMemberId"));

        // communities: the city, picked province, city, district
        pages.findViewById(R.id.tv_register_recommend_next).performClick();
        assertEquals("推荐社群", title());
        final View city = waitForDialog("DialogEditCity").getView();
        city.findViewById(R.id.tv_dialog_edit_city).performClick();
        View select = waitForDialog("DialogEditSelectCity").getView();
        // Each pick loads the next list from the region path of the chosen id: 11 leads to
        // /region/11, and 1101 leads to /region/1101.
        pick((ListView) select.findViewById(R.id.lv_dialog_select_province), "北京市");
        pick((ListView) select.findViewById(R.id.lv_dialog_select_city), "北京市");
        pick((ListView) select.findViewById(R.id.lv_dialog_select_district), "朝阳区");
        select.findViewById(R.id.btn_dialog_select_city_submit).performClick();
        idle();
        TextView picked = (TextView) city.findViewById(R.id.tv_dialog_edit_city);
        // The field shows the three picks joined without separators.
        assertEquals("北京市北京市朝阳区", picked.getText().toString());
        assertTrue(city.findViewById(R.id.btn_dialog_edit_submit).isEnabled());
        city.findViewById(R.id.btn_dialog_edit_submit).performClick();
        waitFor(() -> update("/user/address/77") != null);
        Map<String, String> address = update("/user/address/77");
        // The ids go out under the server's own keys: province 11 as prov, city 1101 as eara, and
        // district 110105 as city.
        assertEquals("11", address.get("prov"));
        assertEquals("1101", address.get("eara"));
        assertEquals("110105", address.get("city"));
        // the recommended community (selected) is joined for this member
        waitFor(() -> dialog(pages, "DialogEditCity") == null);
        pages.findViewById(R.id.btn_recommend_community_submit).performClick();
        waitFor(() -> server.last("/bbs/join") != null);
        assertEquals("13", server.last("/bbs/join").form().get("bbsId"));
        // The join sends the plain member id, unlike the encrypted ids of the friend requests.
        assertEquals("77", server.last("/bbs/join").form().get("userId"));

        // courses: the company and position
        pages.findViewById(R.id.tv_register_recommend_next).performClick();
        assertEquals("推荐课程", title());
        View company = waitForDialog("DialogEditCompany").getView();
        // Submit stays disabled while the company and position fields are empty.
        assertTrue(!company.findViewById(R.id.btn_dialog_edit_submit).isEnabled());
        type(company, R.id.et_dialog_edit_company, "老街饭店");
        type(company, R.id.et_dialog_edit_position, "厨师长");
        company.findViewById(R.id.btn_dialog_edit_submit).performClick();
        waitFor(() -> update("/user/job/77") != null);
        Map<String, String> job = update("/user/job/77");
        assertEquals("老街饭店", job.get("company"));
        assertEquals("厨师长", job.get("postition"));

        // On the last page the next button shows the finishing label, and tapping it finishes the
        // activity.
        assertEquals("完成", ((TextView) pages.findViewById(R.id.tv_register_recommend_next)).getText().toString());
        pages.findViewById(R.id.tv_register_recommend_next).performClick();
        assertTrue(pages.isFinishing());
        // Confirms that the district list was fetched from the server.
        assertNotNull(server.last("/region/1101"));
    }

    @Test
    public void anAddressCheckThatAnswersWhileTheAppIsAwayAsksAtSubmit() throws Throwable {
        // Only the id is stored, with no encrypted id or chat id.
        UserInfo user = new UserInfo();
        user.setId("77");
        new UserManager().writeData(user);
        // The name check answers 200 here, against 300 in the first test.
        server.put("/user/77", "{\"code\":\"200\"}");
        server.put("/user/address/77", "{\"code\":\"300\"}");
        // The address answer is held back until release, so it arrives while the activity is
        // stopped.
        server.hold("/user/address/77");
        ActivityController<RegisterRecommendHomeActivity> controller =
                Robolectric.buildActivity(RegisterRecommendHomeActivity.class).setup();
        pages = controller.get();
        pages.findViewById(R.id.tv_register_recommend_next).performClick();
        // the user leaves the app before the community page's check answers
        assertEquals(Collections.emptyList(), uncaught(() -> {
            controller.pause().stop();
            server.release("/user/address/77");
            waitFor(() -> server.last("/user/address/77") != null);
            // Gives the released answer's delivery time to finish before the handler is restored.
            Thread.sleep(300);
        }));

        // Back in the foreground, the held answer's result means submit raises the city dialog and
        // no join is posted.
        controller.start().resume();
        pages.findViewById(R.id.btn_recommend_community_submit).performClick();
        waitForDialog("DialogEditCity");
        assertNull(server.last("/bbs/join"));
    }
}
