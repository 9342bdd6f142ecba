/*
 * Shared setup for the community tests. It writes signed-in user 7 through UserManager, registers
 * answers for the joined and managed community lists, opens HomeActivity on the community tab and
 * waits for the grid to fill. Screens are opened by replaying the intent another screen started,
 * so each test walks the same path a user would. settle gives answers still in flight real time to
 * land before the assertions run.
 */
package com.soldaria.catering.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.manager.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the community tests: a signed-in user, the community tab of HomeActivity, screens opened as their callers open them. */
public abstract class CommunityTest extends StandInTest {

    /** Signs user 7 in (what login stores). */
    static void login() {
        UserInfo user = new UserInfo();
        user.setId("7");
        user.setName("张厨");
        // Tests depend on this id "7" showing up in request forms and in paths such as
        // /bbs/create/7.
        new UserManager().writeData(user);
    }

    static final String JOINED = "{\"code\":\"200\",\"return\":[{\"id\":\"11\",\"name\":\"厨师交流圈\",\"img\":\"\","
            + "\"type\":\"82\"},{\"id\":\"12\",\"name\":\"中央厨房班组\",\"img\":\"\",\"type\":\"999\"}]}";
    static final String HEADER_11 = "{\"code\":\"200\",\"return\":{\"id\":\"11\",\"name\":\"厨师交流圈\","
            + "\"img\":\"\",\"content\":\"后厨交流\",\"topicNumber\":\"2\",\"bbsMemberNumber\":\"36\"}}";

    /** Topics of community 11: 501 by member 21 (pinned or not), 502 by user 7. */
    static String topics11(String firstTop) {
        return "{\"code\":\"200\",\"return\":[{\"topicId\":\"501\",\"memberId\":\"21\",\"MemberName\":\"王师傅\","
                + "\"releaseTime\":\"12-01\",\"title\":\"高汤熬多久\",\"top\":\"" + firstTop + "\",\"role\":\"999\"},"
                + "{\"topicId\":\"502\",\"memberId\":\"7\",\"MemberName\":\"张厨\",\"releaseTime\":\"12-02\","
                + "\"title\":\"蒸烤箱温度\",\"top\":\"0\",\"role\":\"1\"}]}";
    }

    /**
     * HomeActivity showing its community tab for signed-in user 7: communities 11 and 12 (a work
     * group) joined, 11 managed by him when asked.
     */
    FragmentActivity communityTab(boolean manager11) {
        login();
        server.put("/bbs/user/join", JOINED);
        // manager11 decides whether community 11 is in the managed list; the tests later read this
        // as the hasManage extra on the intent that opens the community.
        server.put("/bbs/user/manager", "{\"code\":\"200\",\"return\":" + (manager11 ? "[\"11\"]" : "[]") + "}");
        final FragmentActivity home = startHome();
        ((RadioGroup) home.findViewById(R.id.rg_tabs)).check(R.id.tab_community);
        // Two joined communities give three cells, because the grid adds a trailing join-more cell
        // after them.
        waitFor(() -> grid(home) != null && grid(home).getAdapter().getCount() == 3);
        // The managed list is fetched separately; waiting for its request and then settling keeps
        // its late answer from landing in the middle of a test.
        waitFor(() -> server.last("/bbs/user/manager") != null);
        settle();
        return home;
    }

    static GridView grid(Activity home) {
        return (GridView) home.findViewById(R.id.gridview_community);
    }

    /** Taps a cell of the tab's grid; the screen it starts. */
    static Intent cell(Activity home, int position) {
        GridView grid = grid(home);
        // The cell view comes from the adapter rather than from the grid's children, and the
        // position also serves as the row id passed to the listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return started(home);
    }

    /** Community 11's feed, opened from the tab. */
    CommunityDetailsActivity feed11(boolean manager) {
        FragmentActivity home = communityTab(manager);
        server.put("/bbs/11", HEADER_11);
        server.put("/bbs/topic/list/11", topics11("0"));
        final CommunityDetailsActivity feed = follow(cell(home, 0));
        // Waits for both the two topic rows and the header title, because they come from separate
        // requests, /bbs/topic/list/11 and /bbs/11.
        waitFor(() -> ((RecyclerView) feed.findViewById(R.id.recyclerview_community_details)).getAdapter().getItemCount() == 2
                && "厨师交流圈".equals(((TextView) feed.findViewById(R.id.tv_community_details_title)).getText().toString()));
        return feed;
    }

    /** A row of a laid-out RecyclerView. */
    static View row(RecyclerView list, int position) {
        // View holders only exist after layout, so the list is measured and laid out in a 480 by
        // 1600 box first; a row outside that box has no holder, and reading its itemView would
        // throw.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets answers already on their way arrive (real time, the looper kept running). */
    static void settle() {
        // Forty rounds of idling with 10 ms sleeps give answers about 400 ms of real time to come
        // back, while idle runs whatever they post to the main looper.
        for (int i = 0; i < 40; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the screen another one started, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; if the
            // caller's T differs from that class, the unchecked cast fails at the caller's
            // assignment.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static PopupWindow popup() {
        // Returns the most recently shown popup in the whole application, so it has to be read
        // right after the tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
