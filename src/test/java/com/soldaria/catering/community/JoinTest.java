/*
 * Drives the join flow under Robolectric. list() opens the community list from the community tab's
 * last cell with two canned communities. openBaking() taps the join label on the second row and
 * follows into the main details page for community 13. Each test then answers /bbs/join
 * differently: acceptance must finish the details page, open the feed for 13, and make a cancelled
 * result on the list reload it; refusal must leave the page usable. Each reply has to be put on
 * `server` before the click that requests it, or the request finds nothing.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunityListActivity;
import com.soldaria.catering.community.activity.CommunityMainDetailsActivity;
import com.soldaria.catering.community.bean.CommunityListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** From the tab's last cell, browse the communities, open one not joined yet, join it. */
public class JoinTest extends CommunityTest {

    /**
     * Adapter position 1 is the second entry of the /bbs/list reply, the one with join 0, so its
     * button shows the join label. Clicking it starts the details page with that row's
     * CommunityListInfo, and the id 13 is checked before the intent is followed.
     */
    private CommunityMainDetailsActivity openBaking(CommunityListActivity list) {
        ListView rows = (ListView) list.findViewById(R.id.listview_community_list);
        View row = rows.getAdapter().getView(1, null, rows);
        TextView join = (TextView) row.findViewById(R.id.tv_comunity_list_item_add);
        assertEquals("加入社群", join.getText().toString());
        join.performClick();
        Intent next = started(list);
        assertEquals("13", ((CommunityListInfo) next.getSerializableExtra("CommunityInfo")).getCommunityId());
        return follow(next);
    }

    /** The communities to join, from the tab's last cell. */
    private CommunityListActivity list() {
        FragmentActivity home = communityTab(false);
        // Community 11 has join 1 and community 13 has join 0, so only the second row is offered
        // for joining. The /bbs/13 reply must already be in place when the details page opens and
        // asks for it.
        server.put("/bbs/list", "{\"code\":\"200\",\"return\":[{\"id\":\"11\",\"name\":\"厨师交流圈\",\"content\":\"后厨交流\","
                + "\"img\":\"\",\"join\":\"1\"},{\"id\":\"13\",\"name\":\"烘焙爱好者\",\"content\":\"面包与甜点\",\"img\":\"\",\"join\":\"0\"}]}");
        server.put("/bbs/13", "{\"code\":\"200\",\"return\":{\"name\":\"烘焙爱好者\",\"content\":\"面包与甜点\","
                + "\"topicNumber\":\"8\",\"bbsPanelNumber\":\"0\",\"bbsMemberNumber\":\"120\"}}");
        CommunityListActivity list = follow(cell(home, 2));
        final ListView rows = (ListView) list.findViewById(R.id.listview_community_list);
        // The list fills asynchronously, so the adapter count is polled until both rows from the
        // reply are bound before anything reads them.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // The list request carries user id 7, the same id every form in these tests is checked
        // against.
        assertEquals("7", server.last("/bbs/list").form().get("userId"));
        return list;
    }

    @Test
    public void joiningOpensTheCommunityAndTheListReloads() {
        CommunityListActivity list = list();
        final CommunityMainDetailsActivity baking = openBaking(list);
        final TextView name = (TextView) baking.findViewById(R.id.tv_community_main_details_name);
        // The name comes only from the /bbs/13 reply, so this wait confirms the details request
        // has completed before the join reply is registered.
        waitFor(() -> "烘焙爱好者".equals(name.getText().toString()));

        server.put("/bbs/join", "{\"code\":\"200\",\"message\":\"加入成功\",\"return\":{\"bbsId\":\"13\"}}");
        baking.findViewById(R.id.layout_community_main_details_add).performClick();
        // The join call is asynchronous, so the test polls isFinishing instead of asserting right
        // after the click.
        waitFor(baking::isFinishing);
        assertEquals("13", server.last("/bbs/join").form().get("bbsId"));
        assertEquals("7", server.last("/bbs/join").form().get("userId"));
        // After a successful join, the details page's last started intent must be the community
        // feed, with the id passed as a plain string extra "communityId".
        Intent joined = started(baking);
        assertEquals(CommunityDetailsActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals("13", joined.getStringExtra("communityId"));

        // The request count is recorded first so the wait below can tell a new /bbs/list call from
        // the one made when the list first opened.
        int before = server.requests().size();
        // RESULT_CANCELED with no data is delivered, yet the list still reloads and sets RESULT_OK
        // for its own caller, so the reload does not depend on a success result.
        shadowOf(list).receiveResult(new Intent(list, CommunityMainDetailsActivity.class), Activity.RESULT_CANCELED, null);
        waitFor(() -> server.requests().size() > before && server.last("/bbs/list") != null);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void refusedJoinShowsWhyAndCanBeTriedAgain() {
        CommunityMainDetailsActivity baking = openBaking(list());
        server.put("/bbs/join", "{\"code\":\"403\",\"message\":\"该社群需付费加入\"}");
        View join = baking.findViewById(R.id.layout_community_main_details_add);
        join.performClick();
        // A 403 reply shows its message as a toast. The page must not finish, the join row stays
        // enabled and the label keeps the join text, so the user can tap again.
        waitFor(() -> "该社群需付费加入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(baking.isFinishing());
        assertTrue(join.isEnabled());
        assertEquals("加入社群", ((TextView) baking.findViewById(R.id.tv_community_main_details_add)).getText().toString());
    }
}
