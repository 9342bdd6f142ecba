/*
 * Checks what the feed's per-topic popup offers. With manager rights on community 11, both pin and
 * delete are shown, and pinning posts /bbs/topic/top and then reloads the list. Without those
 * rights, only the user's own topic 502 offers delete. The feed is reached through feed11, so the
 * tab, its grid cell and the intent are exercised on the way.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A joined community's feed; a manager pins a topic, a member may delete only his own. */
public class FeedTest extends CommunityTest {

    private static RecyclerView topics(CommunityDetailsActivity feed) {
        return (RecyclerView) feed.findViewById(R.id.recyclerview_community_details);
    }

    @Test
    public void managerPinsATopic() {
        final CommunityDetailsActivity feed = feed11(true);
        final TextView title = (TextView) feed.findViewById(R.id.tv_community_details_title);
        waitFor(() -> "厨师交流圈".equals(title.getText().toString()));
        assertEquals("7", server.last("/bbs/topic/list/11").form().get("userId"));

        row(topics(feed), 0).findViewById(R.id.iv_details_item_bottom_popup).performClick();
        PopupWindow sheet = popup();
        assertEquals(View.VISIBLE, sheet.getContentView().findViewById(R.id.btn_delete).getVisibility());
        TextView pin = (TextView) sheet.getContentView().findViewById(R.id.btn_top);
        assertEquals("置顶", pin.getText().toString());
        server.put("/bbs/topic/top", "{\"code\":\"200\",\"message\":\"置顶成功\"}");
        // The list answer is swapped for the pinned version before the tap, so the reload after
        // pinning shows the top marker on row 0.
        server.put("/bbs/topic/list/11", topics11("1"));
        pin.performClick();
        // row lays the list out again on every poll, so the marker is read from a freshly bound
        // holder.
        waitFor(() -> row(topics(feed), 0).findViewById(R.id.tv_community_item_top).getVisibility() == View.VISIBLE);
        assertEquals("501", server.last("/bbs/topic/top").form().get("topicId"));
        assertEquals("7", server.last("/bbs/topic/top").form().get("adminId"));
        // state "1" is what the pin button sends, and adminId is the signed-in user, not the
        // topic's author, 21.
        assertEquals("1", server.last("/bbs/topic/top").form().get("state"));
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberMayDeleteOnlyHisOwnTopicAndPinsNothing() {
        CommunityDetailsActivity feed = feed11(false);
        row(topics(feed), 0).findViewById(R.id.iv_details_item_bottom_popup).performClick();
        PopupWindow others = popup();
        // Topic 501 belongs to member 21, so a user who is not a manager sees neither action on
        // it.
        assertEquals(View.GONE, others.getContentView().findViewById(R.id.btn_top).getVisibility());
        assertEquals(View.GONE, others.getContentView().findViewById(R.id.btn_delete).getVisibility());
        // Dismissed before the next tap so that only one sheet is open at a time.
        others.dismiss();

        row(topics(feed), 1).findViewById(R.id.iv_details_item_bottom_popup).performClick();
        View delete = popup().getContentView().findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        server.put("/bbs/topic/502", "{\"code\":\"200\",\"message\":\"删除成功\"}");
        delete.performClick();
        waitFor(() -> "话题已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The deletion goes out as an HTTP DELETE to the topic's own path, with the id repeated in
        // the form.
        assertEquals("DELETE", server.last("/bbs/topic/502").method);
        assertEquals("502", server.last("/bbs/topic/502").form().get("topicId"));
    }
}
