/*
 * Shows a paged list of CommunityWork entries for the community ID supplied by the hosting
 * CommunityWorkNewActivity. onAttach stores that ID. onCreateView inflates the layout once and
 * calls lazyLoad, which wires the list view, requests page 1, builds the adapter and then sets
 * mLoadNum so the setup runs only once. When LoadListView2 asks for more rows, onLoad waits two
 * seconds, fetches the next page, appends it to mList and refills the adapter. Tapping a row opens
 * CommunityWorkDetailActivity with that row's id.
 */
package com.soldaria.catering.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityWorkDetailActivity;
import com.soldaria.catering.community.activity.CommunityWorkNewActivity;
import com.soldaria.catering.community.bean.CommunityWork;
import com.soldaria.catering.messages.adapter.BaseAdapterHelper;
import com.soldaria.catering.messages.adapter.QuickAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.list.LoadListView2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityWorkScroeFragment extends BaseTabFragment implements LoadListView2.ILoadListener2 {
    private View view;
    private LoadListView2 categoryList;
    /**
     * Set to true at the end of lazyLoad; once true, lazyLoad returns at once, so views, request
     * and adapter are created only once per fragment instance.
     */
    private boolean mLoadNum;
    /**
     * Becomes true only after the layout is inflated, so lazyLoad never touches view before it
     * exists.
     */
    private boolean isPrepared;
    private QuickAdapter adapter;
    /**
     * Next page for onLoad; it starts at 2 because initData already fetched page 1, and it rises
     * only after a page parses, so a failed request asks for the same page again.
     */
    private int page = 2;
    /**
     * Status segment used in the first-page URL and in every later page URL.
     */
    private int status1 = 2;
    /**
     * Rows read by the click listener; initData replaces it with the parsed page 1 and onLoad
     * appends each later page to it.
     */
    private List<CommunityWork> mList = new ArrayList<>();
    /**
     * Holds only the most recently fetched page until it is appended to mList.
     */
    private List<CommunityWork> mListLoad = new ArrayList<>();
    private String mComId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView call returns it instead of
        // inflating and loading again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_work_list, container, false);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mLoadNum) {
            return;
        }

        // initView must come before setList, which sets the adapter on categoryList; initData can
        // come first because its response is delivered asynchronously, after adapter has been
        // assigned.
        initView();
        initData();
        setList();
        mLoadNum = true;
    }

    private void setList() {
        adapter = new QuickAdapter<CommunityWork>(getActivity(), R.layout.item_community_work, mList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CommunityWork item, int position) {
                super.convert(helper, item, position);
                helper.setText(R.id.work_user_name, item.getName());
                helper.setText(R.id.work_group_name, item.getGroup_name());
                helper.setText(R.id.work_time, item.getRelease_time());
                helper.setText(R.id.work_content, item.getContent());
            }
        };
        categoryList.setAdapter(adapter);
    }

    private void initData() {
        mList.clear();
        // With community ID 7 and status1 2 this requests .../work/tree/7/p1/s2.
        String URL = "http://group.catering.example/work/tree/" + mComId + "/p1/s" + status1;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject content) {
                super.onSuccess(content);
                Log.e("TAG", content.toString());
                try {
                    String data = content.getString("data");
                    Gson gson = new Gson();
                    // mList is replaced here rather than filled; a JSONException is printed and
                    // leaves the previous list in place.
                    mList = gson.fromJson(data, new TypeToken<List<CommunityWork>>() {
                    }.getType());
                    Log.e("TAG", mList.toString());
                    adapter.addAll(mList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    private void initView() {
        categoryList = (LoadListView2) view.findViewById(R.id.work_lists);
        categoryList.setAdapter(adapter);
        // Registering this fragment makes LoadListView2 call onLoad when more rows are wanted.
        categoryList.setInterface(this);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i is looked up in mList, so mList must stay in the same order as the
                // adapter's rows.
                CommunityWork communityWorks = mList.get(i);
                Intent intent = new Intent(getActivity(), CommunityWorkDetailActivity.class);
                intent.putExtra("workId", communityWorks.getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onLoad() {
        // The request is posted to run after 2000 ms, so each load lasts at least two seconds
        // before anything is fetched.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With page 3 and community ID 7 this requests .../work/tree/7/p3/s2.
                String URL = "http://group.catering.example/work/tree/" + mComId + "/p" + page + "/s" + status1;
                HttpUtil.get(URL, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        super.onSuccess(content);
                        try {
                            String data = content.getString("data");
                            Log.e("TAG", data);
                            Gson gson = new Gson();
                            mListLoad = gson.fromJson(data, new TypeToken<List<CommunityWork>>() {
                            }.getType());

                            // The adapter is cleared and refilled from all of mList, so its rows
                            // keep mList's order; 10 rows plus a page of 10 gives 20.
                            mList.addAll(mListLoad);
                            adapter.clear();
                            adapter.addAll(mList);
                            page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the parse attempt whether or not it threw, telling
                        // LoadListView2 this load is over.
                        categoryList.loadComplete();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // A failure reported through this overload also ends the load.
                        categoryList.loadComplete();
                    }
                });
            }
        }, 2000L);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CommunityWorkNewActivity or the cast throws ClassCastException;
        // onAttach runs before onCreateView, so mComId is set before the first request.
        mComId = ((CommunityWorkNewActivity) activity).getComID();
    }
}
