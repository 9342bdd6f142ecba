/*
 * Punishment version of TeamRecordsActivity: it fixes the title and supplies WorkPusPerFragment
 * and WorkPusTeamFragment as the personal and team pages.
 */
package com.soldaria.catering.community.activity;

import android.support.v4.app.Fragment;

import com.soldaria.catering.R;
import com.soldaria.catering.community.fragment.WorkPusPerFragment;
import com.soldaria.catering.community.fragment.WorkPusTeamFragment;

/**
 * A team's punishments (extra "teamID"): personal and team records as two tabs.
 */
public class WorkPusDetailActivity extends TeamRecordsActivity {

    /**
     * The public no-argument constructor lets the system create the activity while still passing
     * the title up.
     */
    public WorkPusDetailActivity() {
        super(R.string.community_work_punishments);
    }

    @Override
    protected Fragment personalPage() {
        return new WorkPusPerFragment();
    }

    @Override
    protected Fragment teamPage() {
        return new WorkPusTeamFragment();
    }
}
