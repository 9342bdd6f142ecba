/*
 * Lists communities the user may join. It reads the stored user, binds communityList to a
 * CommunityListAdapter and asks CommunityManager for the list with the user's id. The callback
 * rebuilds the same list from the "return" array, refreshes the adapter and toggles the
 * empty-state text. A child screen started with request code 20 triggers a reload and sets
 * RESULT_OK on return, so the caller knows to refresh too.
 */
package com.soldaria.catering.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.CommunityListAdapter;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.CommunityManager;
import com.soldaria.catering.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Communities to join (extra "type" = "add" from the home grid's last cell). A row's join button
 * opens the community's page; coming back from it reloads the list and tells the caller (RESULT_OK)
 * that the joined communities may have changed.
 */
public class CommunityListActivity extends BaseActivity {

    /**
     * Shared with the adapter: load clears and refills this same instance, so it must never be
     * replaced by a new list.
     */
    private ArrayList<CommunityListInfo> communityList = new ArrayList<CommunityListInfo>();
    private CommunityListAdapter mAdapter;
    private TextView mTextViewEmpty;
    private UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_list);
        // Fills userInfo before load uses its id.
        new UserManager().readData(userInfo);
        mTextViewEmpty = (TextView) findViewById(R.id.tv_community_list_empty);
        ListView listView = (ListView) findViewById(R.id.listview_community_list);
        mAdapter = new CommunityListAdapter(this, communityList);
        listView.setAdapter(mAdapter);
        findViewById(R.id.tv_community_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }

    /** All communities with the user's join state: [{id, name, content, img, join}]. */
    private void load() {
        new CommunityManager(new NetCallBack<JSONObject>() {
            @Override
            public void onBack(int requestCode, JSONObject response) {
                // Cleared first so a reload replaces rows instead of appending; if no array comes
                // back, the list ends empty and the empty text shows.
                communityList.clear();
                try {
                    // "return" is only used when it is a JSON array; missing or of another type it
                    // counts as no communities.
                    JSONArray array = response.has("return") && response.get("return") instanceof JSONArray
                            ? response.getJSONArray("return") : null;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            CommunityListInfo info = new CommunityListInfo();
                            // A missing id or join flag becomes "0"; the other fields fall back to
                            // optString's empty string.
                            info.setCommunityId(item.optString("id", "0"));
                            info.setCommunityTitle(item.optString("name"));
                            info.setCommunityContent(item.optString("content"));
                            info.setCommunityImg(item.optString("img"));
                            info.setCommunityjoin(item.optString("join", "0"));
                            communityList.add(info);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException from a non-object element ends the loop, keeping the rows
                    // added before it.
                    e.printStackTrace();
                }
                // The refresh and empty-state check run even after a parsing error, so the screen
                // always matches the list.
                mAdapter.notifyDataSetChanged();
                mTextViewEmpty.setVisibility(communityList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).getCommunityList(userInfo.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20 matters, and the reload happens whatever resultCode the child
        // returned.
        if (requestCode == 20) {
            load();
            // Set on every such return, so the caller refreshes even if nothing was joined.
            setResult(Activity.RESULT_OK);
        }
    }
}
