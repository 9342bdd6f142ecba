/*
 * Lets a community manager review adviser applications. load fetches them with a GET on the apply
 * endpoint for the community, and answer posts one decision per applicant to the same endpoint,
 * sending the manager's id as adminId. Both results feed showList, which refreshes the adapter and
 * shows the empty text when nothing is left. A tap on a row refuses and a long press agrees; each
 * sends at once, with no confirmation step.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.CommunityMemberManageAdapter;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemLongClickListener;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The manager's list of people asking to become advisers (extra "communityId"); each is agreed to or
 * refused, and leaves the list once the server has it.
 */
public class CommunityAuditAdviserListActivity extends BaseActivity {

    /**
     * The community id is appended to this base for both the GET and the POST.
     */
    private static final String URL = "https://api.community.example/bbs/team/apply/";
    /**
     * Stays "" if the intent lacks "communityId"; the requests then go to the bare base path with
     * an empty bbsId.
     */
    private String communityId = "";
    private ArrayList<CommunityMemberInfo> applicants = new ArrayList<CommunityMemberInfo>();
    private CommunityMemberManageAdapter mAdapter;
    private TextView mTextViewEmpty;
    private UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_audit_adviser);
        if (getIntent().getStringExtra("communityId") != null) {
            communityId = getIntent().getStringExtra("communityId");
        }
        // Must run before load(), because load sends userInfo's id as adminId.
        new UserManager().readData(userInfo);
        mTextViewEmpty = (TextView) findViewById(R.id.tv_audit_adviser_empty);
        findViewById(R.id.tv_audit_adviser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_audit_adviser);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommunityMemberManageAdapter(this, applicants);
        mAdapter.setOnClickListener(new RecyclerViewOnClickListener() {
            @Override
            public void onClickListener(View view, Object data) {
                // A plain tap answers "-1", the refusal.
                answer((CommunityMemberInfo) data, "-1");
            }
        });
        mAdapter.onItemLongClickListener(new RecyclerViewOnItemLongClickListener() {
            @Override
            public boolean onItemLongClickListener(View customView, Object data) {
                // A long press answers "1", the agreement.
                answer((CommunityMemberInfo) data, "1");
                return true;
            }
        });
        recyclerView.setAdapter(mAdapter);
        load();
    }

    /** Applications: [{MemberId, MemberName, MemberImg, joinTime}]. */
    private void load() {
        RequestParams params = new RequestParams();
        params.put("bbsId", communityId);
        params.put("adminId", userInfo.getId());
        HttpUtil.get(URL + communityId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Cleared before parsing, so a malformed reply leaves the list empty and showList
                // then shows the empty text.
                applicants.clear();
                try {
                    applicants.addAll(CommunityUtils.adviserArrayList(CommunityAuditAdviserListActivity.this,
                            CommunityUtils.isJSONArray(response)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showList();
            }
        });
    }

    /** state "1" agrees, "-1" refuses. */
    private void answer(final CommunityMemberInfo applicant, String state) {
        RequestParams params = new RequestParams();
        params.put("bbsId", communityId);
        params.put("adminId", userInfo.getId());
        params.put("userId", applicant.getMemberId());
        params.put("state", state);
        HttpUtil.post(this, URL + communityId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ToastUtils.ToastShort(getApplicationContext(), response.optString("message"));
                // Only a body code of "200" removes the row. On any other code the message is
                // shown and the applicant stays for another try.
                if ("200".equals(response.optString("code"))) {
                    // Removes the entry from the same list the adapter shows, so the refresh in
                    // showList drops its row.
                    applicants.remove(applicant);
                    showList();
                }
            }
        });
    }

    private void showList() {
        mAdapter.notifyDataSetChanged();
        // Hidden again as soon as at least one applicant is present.
        mTextViewEmpty.setVisibility(applicants.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
