/*
 * Shows a community's advisers: it reads the community from the intent, asks CommunityUtils for
 * the adviser list, and fills a RecyclerView when the answer reaches mHandler on the main thread.
 * The cover image is loaded only when a non-empty URL is given. The invite button is shown only to
 * the manager or an adviser, and opens CommunityInviteAdviserForLongActivity for the same
 * community.
 */
package com.soldaria.catering.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.adpter.CommunityMemberAdapter;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.utils.CommunityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A community's advisers (extras "communityId", "communityBg", "isMaster", "isAdviser") over the
 * community's cover. The manager and the advisers may invite more advisers.
 */
public class CommunityAdviserActivity extends BaseActivity {

    /**
     * Stays "" when the intent has no "communityId"; that empty id is then used for both the
     * request and the invite screen.
     */
    private String communityId = "";
    /**
     * Cleared and refilled in place, never replaced, so the list object given to mAdapter stays
     * the same one.
     */
    private ArrayList<CommunityMemberInfo> advisers = new ArrayList<CommunityMemberInfo>();
    private CommunityMemberAdapter mAdapter;
    private TextView mTextViewCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_adviser);
        if (getIntent().getStringExtra("communityId") != null) {
            communityId = getIntent().getStringExtra("communityId");
        }
        String communityBg = getIntent().getStringExtra("communityBg");
        boolean isMaster = getIntent().getBooleanExtra("isMaster", false);
        boolean isAdviser = getIntent().getBooleanExtra("isAdviser", false);

        if (communityBg != null && communityBg.length() > 0) {
            ImageLoaderManager.newInstance().displayImage(this, communityBg,
                    (ImageView) findViewById(R.id.iv_community_adviser_bg));
        }
        mTextViewCount = (TextView) findViewById(R.id.tv_community_adviser_count);
        findViewById(R.id.tv_community_adviser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View invite = findViewById(R.id.tv_community_adviser_invite);
        invite.setVisibility(isMaster || isAdviser ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityAdviserActivity.this, CommunityInviteAdviserForLongActivity.class);
                intent.putExtra("communityId", communityId);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_community_adviser);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommunityMemberAdapter(this, advisers, false);
        recyclerView.setAdapter(mAdapter);
        // The answer arrives later through mHandler; until then the list is empty and the count
        // text is not set.
        CommunityUtils.communityAdviserList(communityId, mHandler);
    }

    /**
     * A field initializer, so the handler exists before onCreate runs and can be passed to the
     * request there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == CommunityUtils.COMMUNITY_ADVISERS) {
                try {
                    // If parsing throws, the list stays empty and the count below shows 0, since
                    // the adapter refresh and the count run after the catch.
                    advisers.clear();
                    advisers.addAll(CommunityUtils.adviserArrayList(CommunityAdviserActivity.this,
                            CommunityUtils.isJSONArray((JSONObject) msg.obj)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.inintBoolean();
                mAdapter.notifyDataSetChanged();
                // The size is passed as a format argument; with three advisers the string receives
                // 3.
                mTextViewCount.setText(getString(R.string.community_advisers_count, advisers.size()));
            }
        }
    };
}
