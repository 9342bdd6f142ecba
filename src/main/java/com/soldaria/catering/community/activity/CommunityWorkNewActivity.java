/*
 * Hosts a two-page ViewPager for a group's board, one page for all works and one for scored works.
 * The group id comes from the "comID" extra and is served to the pages through getComID.
 * WorkTabs.bind is the tab wiring that TeamRecordsActivity reuses: it fills the title and tab
 * labels, attaches the adapter and keeps the tab selection in step with the page.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.fragment.CommunityWorkFragment;
import com.soldaria.catering.community.fragment.CommunityWorkScroeFragment;
import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A work group's board (extra "comID"): its works and its scored works as two tabs; the pages ask
 * this screen for the group's id.
 */
public class CommunityWorkNewActivity extends BaseActivity {

    /**
     * Defaults to an empty string, so getComID never returns null even without the extra.
     */
    private String comID = "";

    public String getComID() {
        return comID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because that call restores saved fragments, which may ask
        // getComID for the id straight away.
        if (getIntent().getStringExtra("comID") != null) {
            comID = getIntent().getStringExtra("comID");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_tabs);
        List<Fragment> pages = new ArrayList<Fragment>();
        // List order fixes the tabs: index 0 is the first tab and index 1 the second.
        pages.add(new CommunityWorkFragment());
        pages.add(new CommunityWorkScroeFragment());
        WorkTabs.bind(this, R.string.community_work_board, R.string.community_work_all, R.string.community_work_scored,
                new FragmentAdapter(getSupportFragmentManager(), pages));
    }

    /** The two-tab host shared by the work board, the rewards and the punishments. */
    static class WorkTabs {
        /**
         * Needs activity_work_tabs already set as the content view, since every view is looked up
         * on the activity. The adapter should hold exactly two pages to match the two tabs.
         */
        static void bind(final BaseActivity activity, int title, int tab0, int tab1, FragmentAdapter adapter) {
            final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_work_tabs);
            final TextView first = (TextView) activity.findViewById(R.id.tv_work_tab_first);
            final TextView second = (TextView) activity.findViewById(R.id.tv_work_tab_second);
            ((TextView) activity.findViewById(R.id.tv_work_tabs_title)).setText(title);
            first.setText(tab0);
            second.setText(tab1);
            pager.setAdapter(adapter);
            // The first tab is marked by hand because the listener below only reacts to later page
            // changes.
            first.setSelected(true);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Only positions 0 and 1 select a tab; any other position would leave both
                    // unselected.
                    first.setSelected(position == 0);
                    second.setSelected(position == 1);
                }
            });
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(0);
                }
            });
            second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(1);
                }
            });
            activity.findViewById(R.id.layout_work_tabs_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
