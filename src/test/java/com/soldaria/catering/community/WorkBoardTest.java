/*
 * Drives a work group's page down two paths: its work board to one work's detail, and its rewards
 * list to one reward record. Each test first registers the server answers under the GROUP host. It
 * then reaches the group page through group(), clicks one of the page's entries, and follows each
 * started intent into the next activity, waiting for the list or text the answer fills. Each hop
 * checks the intent's extras, so the id taken from a list row (901 or 31) is the one the next
 * screen's request path is built on.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityGroupActivity;
import com.soldaria.catering.community.activity.CommunityWorkDetailActivity;
import com.soldaria.catering.community.activity.CommunityWorkNewActivity;
import com.soldaria.catering.community.activity.WorkDetailDetailActivity;
import com.soldaria.catering.community.activity.WorkRewardDetailActivity;

import org.junit.Test;

/** From a work group's page, its board (its works, one work) and its rewards (one record). */
public class WorkBoardTest extends CommunityTest {

    /**
     * Host every answer in this file is registered under with server.put.
     */
    private static final String GROUP = "group.catering.example";

    /** Work group 12's page, from the tab. */
    private CommunityGroupActivity group() {
        // The community tab's cell at index 1 must carry communityId 12, the id that the board
        // path /work/tree/12/... and the reward path ending 1-12 are built on.
        Intent toGroup = cell(communityTab(false), 1);
        assertEquals("12", toGroup.getStringExtra("communityId"));
        return follow(toGroup);
    }

    @Test
    public void boardListsWorksAndOpensOne() {
        // The board's answer holds a single work with id 901, and the detail path registered next
        // is keyed by that id.
        server.put(GROUP, "/work/tree/12/p1/s1", "{\"code\":200,\"data\":[{\"id\":\"901\",\"name\":\"王师傅\","
                + "\"group_name\":\"热菜组\",\"content\":\"午市备料\",\"release_time\":\"12-01 08:00\"}]}");
        server.put(GROUP, "/work/detail/901", "{\"code\":200,\"data\":{\"name\":\"王师傅\",\"group_name\":\"热菜组\","
                + "\"content\":\"午市备料：葱姜蒜、高汤\",\"release_time\":\"12-01 08:00\",\"img\":[]}}");
        CommunityGroupActivity group = group();
        group.findViewById(R.id.tv_community_group_work).performClick();
        CommunityWorkNewActivity board = follow(started(group));
        final ListView works = (ListView) board.findViewById(R.id.work_lists);
        // Footer views are subtracted, so the wait ends once exactly one work row is in and not
        // merely the list's footer.
        waitFor(() -> works.getAdapter() != null && works.getCount() - works.getFooterViewsCount() == 1);
        // getView(0, null, works) builds a fresh row from the adapter, so the check does not
        // depend on the list having laid out its rows yet.
        assertEquals("热菜组", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.work_group_name))
                .getText().toString());

        // Clicking position 0 must start the detail screen with workId 901, which comes from the
        // row's data.
        works.performItemClick(works.getAdapter().getView(0, null, works), 0, 0);
        Intent next = started(board);
        assertEquals("901", next.getStringExtra("workId"));
        CommunityWorkDetailActivity work = follow(next);
        final TextView content = (TextView) work.findViewById(R.id.tv_work_detail_content);
        waitFor(() -> "午市备料：葱姜蒜、高汤".equals(content.getText().toString()));
    }

    @Test
    public void rewardsListRecordsAndOpensOne() {
        // One record with id 31 and integral 5; the row shows the integral with a leading plus
        // sign, so "5" becomes "+5".
        server.put(GROUP, "/team/detail-reward/1-12", "{\"code\":200,\"data\":{\"list\":[{\"id\":\"31\","
                + "\"username\":\"李厨\",\"integral\":\"5\",\"release_time\":\"12-02\"}]}}");
        server.put(GROUP, "/team/record/31", "{\"code\":200,\"data\":{\"username\":\"李厨\",\"integral\":\"5\","
                + "\"release_time\":\"12-02\",\"content\":\"出品零差错\"}}");
        CommunityGroupActivity group = group();
        group.findViewById(R.id.tv_community_group_reward).performClick();
        WorkRewardDetailActivity rewards = follow(started(group));
        final ListView records = (ListView) rewards.findViewById(R.id.work_reward_list);
        // records is null-checked as well, in case the reward screen's layout has no view with
        // that id.
        waitFor(() -> records != null && records.getAdapter() != null && records.getAdapter().getCount() == 1);
        assertEquals("+5", ((TextView) records.getAdapter().getView(0, null, records)
                .findViewById(R.id.team_work_detail_fraction)).getText().toString());

        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        Intent next = started(rewards);
        assertEquals("31", next.getStringExtra("id"));
        WorkDetailDetailActivity record = follow(next);
        final TextView why = (TextView) record.findViewById(R.id.tv_record_content);
        waitFor(() -> "出品零差错".equals(why.getText().toString()));
        // Besides the id in its path, the record request's form must carry type 1.
        assertEquals("1", server.last("/team/record/31").form().get("type"));
    }
}
