/*
 * Shows the community rules as a title and text from string resources, with a back control that
 * closes the screen.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;

/**
 * The community rules a creator agrees to.
 */
public class CommunityRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with CommunityRulesDetailsActivity; only the two strings differ, so
        // its view ids must keep working for both screens.
        setContentView(R.layout.activity_community_rules);
        ((TextView) findViewById(R.id.tv_community_rules_title)).setText(R.string.community_rules_title);
        ((TextView) findViewById(R.id.tv_community_rules_text)).setText(R.string.community_rules_text);
        findViewById(R.id.layout_community_rules_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
