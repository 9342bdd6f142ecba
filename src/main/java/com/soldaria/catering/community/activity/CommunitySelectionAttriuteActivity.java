/*
 * Hosts the first step of creating a community: a ViewPager whose pages come from
 * CommunityFragPageAdapter, plus a back control that closes the screen. This activity itself only
 * sets up the pager and the back control.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.adpter.CommunityFragPageAdapter;

/**
 * Creating a community, first step: the kind of community (free, paid, work group) as cards of a
 * pager. The card's rules sheet starts the next screen and closes this one.
 */
public class CommunitySelectionAttriuteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_selection_attribute);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_community_attribute);
        viewPager.setAdapter(new CommunityFragPageAdapter(getSupportFragmentManager()));
        // Keeps up to two pages on each side of the current one in memory, so swiping among a few
        // cards does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        findViewById(R.id.layout_community_attribute_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
