/*
 * Base screen for a team's personal and team records: a subclass names the title and supplies the
 * two pages. This class reads "teamID", builds the pager and binds it through WorkTabs.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's records of one kind (extra "teamID"): personal and team records as two tabs; the pages
 * ask this screen for the team's id.
 */
public abstract class TeamRecordsActivity extends BaseActivity {

    private final int title;
    /**
     * Stays an empty string when the extra is missing, so it is never null.
     */
    private String teamID = "";

    protected TeamRecordsActivity(int title) {
        this.title = title;
    }

    public String getTeamID() {
        return teamID;
    }

    protected abstract Fragment personalPage();

    protected abstract Fragment teamPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that fragments restored there can already read getTeamID.
        if (getIntent().getStringExtra("teamID") != null) {
            teamID = getIntent().getStringExtra("teamID");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_tabs);
        List<Fragment> pages = new ArrayList<Fragment>();
        // The personal page is added first, so it is tab 0 and the team page is tab 1.
        pages.add(personalPage());
        pages.add(teamPage());
        CommunityWorkNewActivity.WorkTabs.bind(this, title, R.string.community_work_personal,
                R.string.community_work_team, new FragmentAdapter(getSupportFragmentManager(), pages));
    }
}
