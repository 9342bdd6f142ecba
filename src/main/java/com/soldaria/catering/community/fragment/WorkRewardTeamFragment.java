/*
 * Lists one team's detail-reward entries, requested with the prefix 0- before the team ID taken
 * from the hosting WorkRewardDetailActivity. onAttach records the ID. onCreateView inflates once
 * and calls lazyLoad, which binds the list view, sends the request, creates the adapter and marks
 * mLoadNum so the setup is not repeated. Rows show time, user name and the integral with a plus
 * sign, and a tap opens WorkDetailDetailActivity with the entry's id.
 */
package com.soldaria.catering.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.WorkDetailDetailActivity;
import com.soldaria.catering.community.activity.WorkRewardDetailActivity;
import com.soldaria.catering.community.bean.WorkDetailTeam;
import com.soldaria.catering.community.bean.WorkDetailTeamList;
import com.soldaria.catering.messages.adapter.BaseAdapterHelper;
import com.soldaria.catering.messages.adapter.QuickAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员奖励班组fragment
 */
public class WorkRewardTeamFragment extends BaseTabFragment {
    /**
     * True once lazyLoad has completed; later calls then do nothing.
     */
    private boolean mLoadNum;
    private View view;
    private boolean isPrepared;
    private QuickAdapter adapter;
    /**
     * Starts empty and is swapped for the parsed team's list, which rows and clicks read.
     */
    private List<WorkDetailTeamList> list = new ArrayList<>();
    private String mTeamID;
    /**
     * Remains null until the response parses.
     */
    private WorkDetailTeam team = null;//班组信息
    private NoScrollListView work_reward_list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the stored view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reward_list, container, false);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Continues only with an inflated view, a true isVisible and no earlier setup.
        if (!isPrepared || !isVisible || mLoadNum) {
            return;
        }

        // initList depends on work_reward_list from initView; adapter is created before the
        // asynchronous response to initData is handled.
        initView();
        initData();
        initList();
        mLoadNum = true;
    }

    private void initList() {
        adapter = new QuickAdapter<WorkDetailTeamList>(getActivity(), R.layout.item_team_all_detail, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkDetailTeamList item, int position) {
                super.convert(helper, item, position);
                helper.setText(R.id.team_work_detail_time, item.getRelease_time());
                helper.setText(R.id.team_work_detail_name, item.getUsername());
                // Prefixes the integral with a plus sign, so 3 shows as +3.
                helper.setText(R.id.team_work_detail_fraction, "+" + item.getIntegral());
            }
        };
        work_reward_list.setAdapter(adapter);
        work_reward_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes list, the fetched entries.
                WorkDetailTeamList w = list.get(i);
                Intent intent = new Intent(getActivity(), WorkDetailDetailActivity.class);
                intent.putExtra("id", w.getId());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // For team ID 12 the URL ends in detail-reward/0-12.
        String URL = "http://group.catering.example/team/detail-reward/0-" + mTeamID;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject content) {
                super.onSuccess(content);
                try {
                    String data = content.getString("data");
                    Gson g = new Gson();
                    Log.e("TAG", data);
                    // Gson turns the data object into WorkDetailTeam, whose list fills the
                    // adapter; a JSONException is printed and the list stays empty.
                    team = g.fromJson(data, new TypeToken<WorkDetailTeam>() {
                    }.getType());
                    list = team.getList();
                    adapter.addAll(list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    private void initView() {
        work_reward_list = (NoScrollListView) view.findViewById(R.id.work_reward_list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires a WorkRewardDetailActivity host, or the cast throws ClassCastException; this
        // precedes onCreateView, so the ID is ready for initData.
        mTeamID = ((WorkRewardDetailActivity) activity).getTeamID();
    }
}
