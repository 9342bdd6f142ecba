package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.fragment.WorkPusPerFragment;
import com.soldaria.catering.community.fragment.WorkPusTeamFragment;
import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's punishments (extra "teamID"): personal and team records as two tabs.
 */
public class WorkPusDetailActivity extends BaseActivity {

    private String teamID = "";

    public String getTeamID() {
        return teamID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("teamID") != null) {
            teamID = getIntent().getStringExtra("teamID");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_tabs);
        List<Fragment> pages = new ArrayList<Fragment>();
        pages.add(new WorkPusPerFragment());
        pages.add(new WorkPusTeamFragment());
        CommunityWorkNewActivity.WorkTabs.bind(this, R.string.community_work_punishments, R.string.community_work_personal,
                R.string.community_work_team, new FragmentAdapter(getSupportFragmentManager(), pages));
    }
}
