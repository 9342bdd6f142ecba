/*
 * Reward version of TeamRecordsActivity: it fixes the title and supplies WorkRewardPerFragment and
 * WorkRewardTeamFragment as the personal and team pages.
 */
package com.soldaria.catering.community.activity;

import android.support.v4.app.Fragment;

import com.soldaria.catering.R;
import com.soldaria.catering.community.fragment.WorkRewardPerFragment;
import com.soldaria.catering.community.fragment.WorkRewardTeamFragment;

/**
 * A team's rewards (extra "teamID"): personal and team records as two tabs.
 */
public class WorkRewardDetailActivity extends TeamRecordsActivity {

    /**
     * The public no-argument constructor lets the system create the activity while still handing
     * its title to the base class.
     */
    public WorkRewardDetailActivity() {
        super(R.string.community_work_rewards);
    }

    @Override
    protected Fragment personalPage() {
        return new WorkRewardPerFragment();
    }

    @Override
    protected Fragment teamPage() {
        return new WorkRewardTeamFragment();
    }
}
