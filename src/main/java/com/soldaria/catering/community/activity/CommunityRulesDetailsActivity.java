/*
 * Shows the detailed rules for the kinds of community, their roles and payouts, with a back
 * control that closes the screen.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;

/**
 * The rules explained: what each kind of community is, what a manager and advisers may do, how a
 * paid community's income is paid out.
 */
public class CommunityRulesDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of CommunityRulesActivity, filling the same title and text views with
        // the detailed strings instead.
        setContentView(R.layout.activity_community_rules);
        ((TextView) findViewById(R.id.tv_community_rules_title)).setText(R.string.community_rules_details_title);
        ((TextView) findViewById(R.id.tv_community_rules_text)).setText(R.string.community_rules_details_text);
        findViewById(R.id.layout_community_rules_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
