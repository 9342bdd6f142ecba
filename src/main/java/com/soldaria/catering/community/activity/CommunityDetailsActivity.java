/*
 * Shows one community. load sends two requests through CommunityUtils, one for the header and one
 * for the first page of topics, and both answers come back to mHandler, which also receives the
 * results of deleting and pinning a topic. The header sets communityName and communityImg, which
 * later screens receive, so any action taken before the header arrives passes an empty name.
 * Screens opened for a result under code 20 (a topic's page, the post screen) trigger a full
 * reload when they return RESULT_OK. The layout id, list setup, list refresh, loading and topic
 * opening are protected, so a subclass can change them while keeping this flow.
 */
package com.soldaria.catering.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.MyRecyclerViewAdapter;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemClickListener;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.popupwindow.DeletePopupWindow;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * A joined community (extras "communityId", a String or the number 0, and "hasManage"): its header
 * and its topic feed. A topic opens its page; its action button offers report, share, delete (its
 * author or a manager) and pin (a manager). From here one posts a topic and opens the community's
 * "more" page.
 */
public class CommunityDetailsActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Defaults to "0" when the intent has no id.
     */
    protected String communityId = "0";
    protected boolean hasManage = false;
    protected String communityName = "";
    protected String communityImg = "";
    /**
     * Final and only cleared and refilled, so the adapter built on it keeps the same list.
     */
    protected final ArrayList<CommunityDetailsInfo> topics = new ArrayList<CommunityDetailsInfo>();
    protected UserInfo userInfo = UserInfo.newInstance();

    private TextView mTextViewTitle, mTextViewContent, mTextViewCounts, mTextViewEmpty;
    private ImageView mImageViewBg;
    private SwipeRefreshLayout mSwipeLayout;
    private MyRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called here, so an override takes effect before any findViewById below.
        setContentView(getLayoutId());
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.get("communityId") != null) {
            // get() rather than getStringExtra accepts both a String and a number: an Integer 0
            // becomes "0", and a String passes unchanged.
            communityId = String.valueOf(extras.get("communityId"));
        }
        hasManage = getIntent().getBooleanExtra("hasManage", false);
        // Read before loading, since the topic request sends this user's id.
        new UserManager().readData(userInfo);

        mTextViewTitle = (TextView) findViewById(R.id.tv_community_details_title);
        mTextViewContent = (TextView) findViewById(R.id.tv_community_details_content);
        mTextViewCounts = (TextView) findViewById(R.id.tv_community_details_counts);
        mTextViewEmpty = (TextView) findViewById(R.id.tv_community_details_empty);
        mImageViewBg = (ImageView) findViewById(R.id.iv_community_details_bg);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_community_details);
        mSwipeLayout.setOnRefreshListener(this);
        findViewById(R.id.tv_community_details_back).setOnClickListener(this);
        findViewById(R.id.tv_community_details_more).setOnClickListener(this);
        findViewById(R.id.tv_community_details_post).setOnClickListener(this);
        // Builds the adapter that showTopics later refreshes through topicsChanged.
        initTopicList();
        load();
    }

    protected int getLayoutId() {
        return R.layout.activity_community_details;
    }

    /** The feed: a topic opens its page, its action button the actions of DeletePopupWindow. */
    protected void initTopicList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_community_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyRecyclerViewAdapter(this, topics);
        mAdapter.setRecyclerViewOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View customView, Object data) {
                openTopic((CommunityDetailsInfo) data);
            }
        });
        mAdapter.setOnClickListener(new RecyclerViewOnClickListener() {
            @Override
            public void onClickListener(View view, Object data) {
                // The popup is given mHandler, the handler whose cases 50 and 72 act on a deleted
                // or pinned topic, together with the topic and hasManage.
                DeletePopupWindow popupWindow = new DeletePopupWindow(CommunityDetailsActivity.this,
                        (CommunityDetailsInfo) data, mHandler, communityId, communityName, hasManage);
                // Anchored at the bottom of layout_details_more with no offset.
                popupWindow.showAtLocation((View) findViewById(R.id.layout_details_more), Gravity.BOTTOM, 0, 0);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    protected void topicsChanged() {
        mAdapter.notifyDataSetChanged();
    }

    protected void load() {
        // The two requests are independent, so their answers may come in either order; each
        // updates only its own part of the screen.
        CommunityUtils.communityDetailsGet(communityId, mHandler);
        // Always page 1, so a reload replaces the feed rather than adding to it.
        CommunityUtils.communityTopicList(this, 1, userInfo.getId(), communityId, mHandler);
    }

    protected void openTopic(CommunityDetailsInfo info) {
        Intent intent = new Intent(this, CommunityDetailsCommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommunityDetailsInfo", info);
        bundle.putString("communityTypeName", communityName);
        bundle.putString("communityId", communityId);
        intent.putExtras(bundle);
        // Code 20 makes a RESULT_OK return from the topic page reload the feed in
        // onActivityResult.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onRefresh() {
        // Reloads both header and topics. Only showTopics turns the spinner off, so the spinner
        // waits for the topic answer.
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community_details_back:
                finish();
                break;
            case R.id.tv_community_details_more:
                Intent more = new Intent(this, CommunityMoreActivity.class);
                more.putExtra("communityId", communityId);
                more.putExtra("hasManage", hasManage);
                more.putExtra("communityBg", communityImg);
                startActivity(more);
                break;
            case R.id.tv_community_details_post:
                Intent post = new Intent(this, PublishedCommtentsActivity.class);
                post.putExtra("communityId", communityId);
                post.putExtra("communityTypeName", communityName);
                // Uses the same code 20 as the topic page; the reply may carry the new topic's id.
                startActivityForResult(post, 20);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Reloads first, then opens the new topic's page by id alone, again under code 20 so
            // its return reloads once more.
            load();
            // A topic just posted: its page uploads the pictures the post screen left in the cache.
            if (data != null && data.getStringExtra("topicId") != null) {
                Intent intent = new Intent(this, CommunityDetailsCommentsActivity.class);
                intent.putExtra("topicId", data.getStringExtra("topicId"));
                startActivityForResult(intent, 20);
            }
        }
    }

    private void showHeader(JSONObject json) throws JSONException {
        JSONObject ret = CommunityUtils.isJSONObject(json);
        // A reply without a usable object leaves the previous header, name and image in place.
        if (ret == null) {
            return;
        }
        communityName = ret.optString("name");
        communityImg = ret.optString("img");
        mTextViewTitle.setText(communityName);
        mTextViewContent.setText(ret.optString("content"));
        // Both counts default to "0" when their fields are missing.
        mTextViewCounts.setText(getString(R.string.community_details_counts, ret.optString("topicNumber", "0"),
                ret.optString("bbsMemberNumber", "0")));
        // optString returns "" for a missing field, so an absent image skips loading and keeps the
        // current picture.
        if (communityImg.length() > 0) {
            ImageLoaderManager.newInstance().displayImage(this, communityImg, mImageViewBg);
        }
    }

    /** Topic rows: topicId, memberId, MemberName, MemberImg, releaseTime, title, top ("1" pinned), role. */
    private void showTopics(JSONObject json) throws JSONException {
        JSONArray array = CommunityUtils.isJSONArray(json);
        // Cleared even when the array is null, so a failed or empty reply shows the empty text.
        topics.clear();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                CommunityDetailsInfo info = new CommunityDetailsInfo();
                // setCommunityId receives the row's topicId. A missing id becomes "0", as do a
                // missing memberId, top and role.
                info.setCommunityId(row.optString("topicId", "0"));
                info.setBaseId(row.optString("memberId", "0"));
                info.setBaseName(row.optString("MemberName"));
                info.setBaseHeadImg(row.optString("MemberImg"));
                info.setBaseTime(row.optString("releaseTime"));
                info.setCommunityContent(row.optString("title"));
                info.setCommunityTop(row.optString("top", "0"));
                info.setCommunityRole(row.optString("role", "0"));
                topics.add(info);
            }
        }
        topicsChanged();
        mTextViewEmpty.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
        // Stops the pull-to-refresh spinner; a header reply alone does not.
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Created on the main looper at construction, so it exists when onCreate passes it to the
     * requests, and its messages are handled on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case CommunityUtils.COMMUNITY_DETAILS:
                        showHeader((JSONObject) msg.obj);
                        break;
                    case CommunityUtils.COMMUNITY_TOPICS:
                        showTopics((JSONObject) msg.obj);
                        break;
                    case 50:    // a topic deleted (the OkHttp answer)
                        Response response = (Response) msg.obj;
                        // Judged by the HTTP status of the OkHttp response; only 200 counts as
                        // deleted and reloads the feed.
                        if (response.code() == 200) {
                            ToastUtils.ToastShort(getApplicationContext(), getString(R.string.community_topic_deleted));
                            load();
                        } else {
                            ToastUtils.ToastShort(getApplicationContext(), getString(R.string.community_topic_delete_failed));
                        }
                        // Closed on both branches to release the response body and its connection.
                        response.close();
                        break;
                    case 72:    // a topic pinned or unpinned
                        JSONObject top = (JSONObject) msg.obj;
                        ToastUtils.ToastShort(getApplicationContext(), top.optString("message"));
                        // Here success is the "code" field of the JSON body, and the message is
                        // shown either way.
                        if ("200".equals(top.optString("code"))) {
                            load();
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A parse failure in the header or topic reply is only printed. For topics, the
                // spinner then stays on, because setRefreshing(false) is not reached.
                e.printStackTrace();
            }
        }
    };
}
