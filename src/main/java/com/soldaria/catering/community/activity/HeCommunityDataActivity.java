/*
 * Fills a read-only community profile from a HeCommunityDataInfo passed in the intent extras under
 * "hecommunity": name, introduction, member count, join time, manager name and cover image.
 * Without that object only the back button works and the layout's defaults stay.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.bean.HeCommunityDataInfo;
import com.soldaria.catering.manager.ImageLoaderManager;

/**
 * A community's data as a member sees it (Bundle "hecommunity"): cover, name, introduction,
 * manager, members, and when one joined. Its manager edits it on CreateCommunityActivity instead.
 */
public class HeCommunityDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_community_data);
        findViewById(R.id.tv_he_community_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HeCommunityDataInfo info = getIntent().getExtras() == null ? null
                : (HeCommunityDataInfo) getIntent().getExtras().getSerializable("hecommunity");
        if (info == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_he_community_name)).setText(info.getBaseName());
        ((TextView) findViewById(R.id.tv_he_community_content)).setText(info.getBaseContent());
        ((TextView) findViewById(R.id.tv_he_community_members)).setText(info.getNumber());
        ((TextView) findViewById(R.id.tv_he_community_time)).setText(info.getBaseTime());
        // The manager's name is read from the map key "managerName"; with no map, the view keeps
        // its layout text.
        if (info.getMamagerMap() != null) {
            ((TextView) findViewById(R.id.tv_he_community_manager)).setText(info.getMamagerMap().get("managerName"));
        }
        // The cover is requested only for a non-empty URL, so a missing one leaves the layout
        // image.
        if (info.getBaseHeadImg() != null && info.getBaseHeadImg().length() > 0) {
            ImageLoaderManager.newInstance().displayImage(this, info.getBaseHeadImg(),
                    (ImageView) findViewById(R.id.iv_he_community_bg));
        }
    }
}
