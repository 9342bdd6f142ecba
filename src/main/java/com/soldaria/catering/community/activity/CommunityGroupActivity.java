/*
 * Shows a work group through the screen flow of CommunityDetailsActivity, swapping in its own
 * layout and topic list. The base class owns topics, mHandler and communityId; this class binds
 * the first two to a CommunityDetailsAdapter and redraws when told through topicsChanged. Three
 * extra buttons open the group's work board, rewards and punishments, each given the same
 * community id.
 */
package com.soldaria.catering.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.adpter.CommunityDetailsAdapter;

/**
 * A work group (a community of type 999, same extras as CommunityDetailsActivity): its header, its
 * work board, rewards and punishments, and its topics (a long press deletes one's own).
 */
public class CommunityGroupActivity extends CommunityDetailsActivity {

    /**
     * Created in initTopicList. topicsChanged dereferences it, so it must only be called after
     * initTopicList.
     */
    private CommunityDetailsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_group;
    }

    @Override
    protected void initTopicList() {
        ListView listView = (ListView) findViewById(R.id.listview_community_group);
        mAdapter = new CommunityDetailsAdapter(this, topics, mHandler);
        listView.setAdapter(mAdapter);
        // The three buttons use this activity as their listener, so their clicks arrive in onClick
        // below.
        findViewById(R.id.tv_community_group_work).setOnClickListener(this);
        findViewById(R.id.tv_community_group_reward).setOnClickListener(this);
        findViewById(R.id.tv_community_group_punish).setOnClickListener(this);
    }

    @Override
    protected void topicsChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community_group_work:
                Intent work = new Intent(this, CommunityWorkNewActivity.class);
                // The work page reads the id under "comID", while the reward and punishment pages
                // below read the same value under "teamID".
                work.putExtra("comID", communityId);
                startActivity(work);
                break;
            case R.id.tv_community_group_reward:
                Intent reward = new Intent(this, WorkRewardDetailActivity.class);
                reward.putExtra("teamID", communityId);
                startActivity(reward);
                break;
            case R.id.tv_community_group_punish:
                Intent punish = new Intent(this, WorkPusDetailActivity.class);
                punish.putExtra("teamID", communityId);
                startActivity(punish);
                break;
            default:
                // Any other view keeps the behaviour of the details screen.
                super.onClick(v);
                break;
        }
    }
}
