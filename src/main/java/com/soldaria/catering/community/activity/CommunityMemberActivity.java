/*
 * Lists a community's members in a RecyclerView. Each load fetches the members from the server,
 * puts the master passed in first when it has an id, and appends the entries
 * CommunityUtils.adviserArrayList builds from the response. Tapping a row calls manage, which
 * stops non-managers with a toast and otherwise opens DialogCommunityMember with the member, the
 * community id and mHandler. The dialog's result returns as message 80 with the server's JSON;
 * code "200" reloads the list.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.adpter.CommunityMemberAdapter;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.dialog.DialogCommunityMember;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A community's members (extras "communityId", "communityNums", "master" and "hasManage"): the
 * manager first, then advisers and members, each role under its heading. Only a manager may open a
 * member's "remove" dialog.
 */
public class CommunityMemberActivity extends BaseActivity {

    private String communityId = "";
    /**
     * Read from the "hasManage" extra, false when absent; both the adapter and manage receive it.
     */
    private boolean hasManage = false;
    /**
     * A Serializable extra that may be null; load checks it before adding it.
     */
    private CommunityMemberInfo master;
    private ArrayList<CommunityMemberInfo> members = new ArrayList<CommunityMemberInfo>();
    private CommunityMemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_member);
        if (getIntent().getStringExtra("communityId") != null) {
            communityId = getIntent().getStringExtra("communityId");
        }
        hasManage = getIntent().getBooleanExtra("hasManage", false);
        master = (CommunityMemberInfo) getIntent().getSerializableExtra("master");
        // A missing count shows as an empty string in the title.
        String nums = getIntent().getStringExtra("communityNums");
        ((TextView) findViewById(R.id.tv_community_member_title)).setText(
                getString(R.string.community_members_title, nums == null ? "" : nums));
        findViewById(R.id.tv_community_member_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_community_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommunityMemberAdapter(this, members, hasManage);
        mAdapter.setOnClickListener(new RecyclerViewOnClickListener() {
            @Override
            public void onClickListener(View view, Object data) {
                // The adapter must pass a CommunityMemberInfo as data, or this cast throws.
                manage((CommunityMemberInfo) data);
            }
        });
        recyclerView.setAdapter(mAdapter);
        load();
    }

    private void manage(CommunityMemberInfo member) {
        // Checked here as well, so a tap by a non-manager only shows a toast and never opens the
        // dialog.
        if (!hasManage) {
            ToastUtils.ToastShort(getApplicationContext(), getString(R.string.community_manager_only));
            return;
        }
        DialogCommunityMember dialog = DialogCommunityMember.getInstance();
        dialog.setMemberInfo(member);
        dialog.setCommunityId(communityId);
        dialog.setmHandler(mHandler);
        dialog.show(getSupportFragmentManager(), "DialogCommunityMember");
    }

    /** Members of the community: [{MemberId, MemberName, MemberImg, name, joinTime, role (69 adviser, 70 member)}]. */
    private void load() {
        RequestParams params = new RequestParams();
        // The community id goes both into the path and as the "bbsId" parameter.
        params.put("bbsId", communityId);
        HttpUtil.get("https://api.community.example/bbs/member/" + communityId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Every load rebuilds from empty and re-adds the master, so a reload after a
                // removal does not duplicate rows.
                members.clear();
                // The master is added only with a non-empty member id, so a missing or blank
                // master gives a list of just the server's entries.
                if (master != null && master.getMemberId() != null && master.getMemberId().length() > 0) {
                    master.setFrist(false);
                    members.add(master);
                }
                try {
                    // If parsing throws, the list keeps only the master added above.
                    JSONArray array = CommunityUtils.isJSONArray(response);
                    members.addAll(CommunityUtils.adviserArrayList(CommunityMemberActivity.this, array));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // inintBoolean runs on every rebuild, also after a parsing error, before the
                // adapter is told to redraw.
                mAdapter.inintBoolean();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Bound to the main looper so the reload and toast run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 80) {   // a member removed
                // msg.obj must be a JSONObject; any other object makes this cast throw.
                JSONObject response = (JSONObject) msg.obj;
                // The server's message is shown whatever the outcome; the list reloads only when
                // code is "200".
                ToastUtils.ToastShort(getApplicationContext(), response.optString("message"));
                if ("200".equals(response.optString("code"))) {
                    load();
                }
            }
        }
    };
}
