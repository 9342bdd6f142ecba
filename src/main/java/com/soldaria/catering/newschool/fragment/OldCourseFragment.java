/*
 * Shows a paged list of past lessons fetched as JSON from the school server and opens the chosen
 * one in SchoolOldLiveActivity. On first visibility, lazyLoad wires up the list and its footer,
 * requests page 1 and installs the adapter. When the list is scrolled to the bottom and stops,
 * onLoad fetches page end_i. The list field holds the same rows as the adapter in the same order,
 * which the item click relies on, and isLoading stops a second page request while one is pending.
 */
package com.soldaria.catering.newschool.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.fragment.BaseTabFragment;
import com.soldaria.catering.messages.adapter.BaseAdapterHelper;
import com.soldaria.catering.messages.adapter.QuickAdapter;
import com.soldaria.catering.newschool.activity.SchoolOldLiveActivity;
import com.soldaria.catering.newschool.bean.OldLive;
import com.soldaria.catering.temp.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OldCourseFragment extends BaseTabFragment implements AbsListView.OnScrollListener {
    private View view;
    private boolean isPrepared;
    /**
     * Set once lazyLoad has run, so the views, the first request and the adapter are built only
     * once per fragment instance.
     */
    private boolean mLoadNum;
    private ListView old_list;
    private List<OldLive> list = new ArrayList<>();
    private List<OldLive> listNext = new ArrayList<>();
    public LayoutInflater inflater;//另一种实例化布局的方式
    public View loadmoreView;

    public int last_index;//最后条目
    public int total_index;//总
    public boolean isLoading = false;//记录当前是否处于是否Loading状态
    private QuickAdapter adapter;
    /**
     * Next page number to request; it starts at 2 because initData already fetches page 1.
     */
    int end_i = 2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is created again, so returning to this tab
        // reuses it instead of inflating and loading again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_old_course_school, container, false);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs only when the view exists, the inherited isVisible flag is set and no earlier pass
        // has run; initView must come before setAdapter, which attaches to old_list.
        if (isPrepared && isVisible && !mLoadNum) {
            initView();
            initData();
            setAdapter();
            mLoadNum = true;
        }
    }

    private void setAdapter() {
        adapter = new QuickAdapter<OldLive>(getActivity(), R.layout.item_school_bottom_new) {
            @Override
            protected void convert(BaseAdapterHelper helper, OldLive item, int position) {
                super.convert(helper, item, position);
                helper.setText(R.id.tv_school_bottom, item.getTitle());
            }
        };
        old_list.setAdapter(adapter);
    }

    private void initData() {
        list.clear();
        String URL = "http://live.school.example//get_vod_list/p/1";
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String data = response.getString("data");
                    Gson gson = new Gson();
                    // Replaces list with the parsed page 1 so that list and adapter hold the same
                    // rows; adapter must already have been set by setAdapter when this response
                    // arrives.
                    list = gson.fromJson(data, new TypeToken<List<OldLive>>() {
                    }.getType());
                    adapter.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        //实例化布局
        old_list = (ListView) view.findViewById(R.id.old_list);
        inflater = LayoutInflater.from(getContext());
        loadmoreView = inflater.inflate(R.layout.live_old_load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);
        old_list.setOnScrollListener(this);
        // The footer is not selectable, so it counts in totalItemCount but does not act as a
        // lesson row.
        old_list.addFooterView(loadmoreView, null, false);
        old_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because the footer comes after all the rows and
                // the adapter's rows are kept in list order.
                OldLive oldLive = list.get(position);
                Intent intent = new Intent(getActivity(), SchoolOldLiveActivity.class);
                intent.putExtra("channel_id", oldLive.getId());

                startActivity(intent);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // last_index equals total_index when the last row, footer included, is on screen; a load
        // starts only once scrolling has stopped and no load is running.
        if (last_index == total_index) {
            //说明最后一个item可见了，这时候我们可以加载更多了。
            //可以在这里加载更多了。
            if (scrollState == SCROLL_STATE_IDLE) {
                if (!isLoading) {
                    isLoading = true;
                    loadmoreView.setVisibility(View.VISIBLE);
                    onLoad();
                }
            }
        }
    }

    private void onLoad() {
        listNext.clear();

        String URL = "http://live.school.example//get_vod_list/p/" + end_i;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String data = response.getString("data");
                    Gson gson = new Gson();
                    listNext = gson.fromJson(data, new TypeToken<List<OldLive>>() {
                    }.getType());

                    // Appends the new page, then refills the adapter from the full list so the
                    // rows and list stay in the same order.
                    list.addAll(listNext);
                    adapter.clear();
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();
                    // end_i advances only after a page parses; the failure paths clear isLoading
                    // without advancing it, so a later bottom scroll asks for the same page again.
                    end_i++;

                    loadComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
            }
        });
    }

    public void loadComplete() {
        loadmoreView.setVisibility(View.GONE);
        isLoading = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        old_list.removeFooterView(loadmoreView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 5 with 6 rows on screen gives last_index 11; with
        // totalItemCount 11 the bottom has been reached.
        last_index = firstVisibleItem + visibleItemCount;
        total_index = totalItemCount;
        System.out.println("last:  "+last_index);
        System.out.println("total:  "+total_index);
    }
}
