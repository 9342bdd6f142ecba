/*
 * Exercises the community tab's grid and its QR-code entry. Joined cells open the feed, or the
 * group screen for type 999, and the trailing cell opens the list in "add" mode. A RESULT_OK from
 * the list, or a successful join from a scan, makes the tab fetch /bbs/user/join again. A scan
 * whose text is JSON with a group id joins that community, while any other text is only shown in a
 * dialog. A signed-out user gets the login dialog instead of a new screen.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunityGroupActivity;
import com.soldaria.catering.community.activity.CommunityListActivity;
import com.soldaria.catering.community.ewm.CustomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The community tab's grid of joined communities and where its cells lead; joining by QR code. */
public class HomeTest extends CommunityTest {

    @Test
    public void joinedCommunitiesOpenTheirPages() {
        final FragmentActivity home = communityTab(true);
        assertEquals("7", server.last("/bbs/user/join").form().get("userId"));
        assertEquals("厨师交流圈", ((TextView) grid(home).getAdapter().getView(0, null, grid(home))
                .findViewById(R.id.tv_community_item)).getText().toString());

        Intent first = cell(home, 0);
        assertEquals(CommunityDetailsActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("11", first.getStringExtra("communityId"));
        // hasManage is true only because communityTab(true) put 11 in the managed list.
        assertTrue(first.getBooleanExtra("hasManage", false));

        Intent group = cell(home, 1);   // type 999: a work group
        assertEquals(CommunityGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("12", group.getStringExtra("communityId"));
        // Community 12 is not managed; the default of true makes this check fail if the extra is
        // missing altogether.
        assertFalse(group.getBooleanExtra("hasManage", true));

        Intent more = cell(home, 2);    // the last cell: join more
        assertEquals(CommunityListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("add", more.getStringExtra("type"));

        // back with a community joined: the grid is fetched again
        server.put("/bbs/user/join", "{\"code\":\"200\",\"return\":[{\"id\":\"11\",\"name\":\"厨师交流圈\",\"type\":\"82\"}]}");
        // Delivering RESULT_OK for the intent the tab started triggers the refetch; the new answer
        // holds one community, so the grid drops to two cells.
        shadowOf(home).receiveResult(more, Activity.RESULT_OK, null);
        waitFor(() -> grid(home).getAdapter().getCount() == 2);
    }

    @Test
    public void signedOutTheTabAsksToLogIn() {
        FragmentActivity home = startHome();
        ((RadioGroup) home.findViewById(R.id.rg_tabs)).check(R.id.tab_community);
        idle();
        // Signed out, tapping the community layout starts no screen and shows the DialogLogin
        // dialog instead.
        home.findViewById(R.id.layout_community).performClick();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(dialog(home, "DialogLogin"));
    }

    @Test
    public void scanningACommunityCodeJoinsIt() {
        // Camera permission is granted up front, so the scan button goes straight to
        // CustomActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final FragmentActivity home = communityTab(false);
        home.findViewById(R.id.layout_community_ewm).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CustomActivity.class.getName(), scan.intent.getComponent().getClassName());

        server.put("/bbs/join", "{\"code\":\"200\",\"message\":\"加入成功\"}");
        // The refetch after joining gets an empty list, which leaves only the join-more cell,
        // hence a final count of 1.
        server.put("/bbs/user/join", "{\"code\":\"200\",\"return\":[]}");
        // SCAN_RESULT is JSON whose param field is itself a JSON string carrying group_id 13, and
        // that id is sent on as bbsId.
        Intent code = new Intent().putExtra("SCAN_RESULT", "{\"param\":\"{\\\"group_id\\\":\\\"13\\\"}\"}");
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, code);
        waitFor(() -> server.last("/bbs/join") != null);
        assertEquals("13", server.last("/bbs/join").form().get("bbsId"));
        assertEquals("7", server.last("/bbs/join").form().get("userId"));
        // joined: the grid is fetched again
        waitFor(() -> grid(home).getAdapter().getCount() == 1);
    }

    @Test
    public void aScannedAddressIsOnlyShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity home = communityTab(false);
        home.findViewById(R.id.layout_community_ewm).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        // Plain address text is not treated as a community code: no /bbs/join request is recorded,
        // and CircleDialog shows the text.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://community.catering-app.example/community/13"));
        idle();
        assertNull(server.last("/bbs/join"));
        assertNotNull(dialog(home, "CircleDialog"));
    }
}
