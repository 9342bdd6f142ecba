/*
 * Lists the work entries of one community in a paged list. The list loads once, when the tab is
 * prepared and visible, and appends further pages when the list asks for more. The community id
 * comes from the hosting CommunityWorkNewActivity in onAttach and goes into every request path,
 * together with a page number and a status. Page 1 is fetched in initData and later pages in
 * onLoad; both parse the response's "data" field with Gson into CommunityWork objects. A row click
 * opens the detail screen with the entry's id.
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

public class CommunityWorkFragment extends BaseTabFragment implements LoadListView2.ILoadListener2{

    /**
     * Set in onAttach, which runs before onCreateView, so it is available when lazyLoad builds the
     * request paths.
     */
    private String mComId;
    /**
     * Cached root view: later onCreateView calls return the same view and do not call lazyLoad
     * again.
     */
    private View view;
    private QuickAdapter adapter;
    private LoadListView2 categoryList;
    private boolean isPrepared;
    /**
     * Next page to request. It starts at 2 because initData fetches page 1, and it advances only
     * after a page parses.
     */
    private int page = 2;
    /**
     * Status segment for the first page only; onLoad always sends status 1.
     */
    private int status1 = 1;
    private List<CommunityWork> mList = new ArrayList<>();
    private List<CommunityWork> mListLoad = new ArrayList<>();
    /**
     * Set after the first setup so the view, the data request and the adapter are created once per
     * fragment instance.
     */
    private boolean mLoadNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_work_list, container, false);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible  && !mLoadNum){
            // initView attaches the adapter while it is still null. setList then builds the
            // adapter synchronously, before initData's asynchronous response can call
            // adapter.addAll.
            initView();
            initData();
            setList();
            mLoadNum = true;
        }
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
        // For example, mComId "12" with status1 1 gives a path ending in "/work/tree/12/p1/s1".
        String  URL= "http://group.catering.example/work/tree/" + mComId + "/p1/s" + status1;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject content) {
                super.onSuccess(content);
                Log.e("TAG", content.toString());
                try {
                    String data = content.getString("data");
                    Gson gson = new Gson();
                    mList = gson.fromJson(data, new TypeToken<List<CommunityWork>>() {
                    }.getType());
                    Log.e("TAG", mList.toString());
                    adapter.addAll(mList);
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
        categoryList = ((LoadListView2) view.findViewById(R.id.work_lists));
        categoryList.setAdapter(adapter);
        categoryList.setInterface(this);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index i is used directly as an index into mList.
                CommunityWork communityWorks = mList.get(i);
                Intent intent = new Intent(getActivity(), CommunityWorkDetailActivity.class);
                intent.putExtra("workId", communityWorks.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoad() {
        Handler handler = new Handler();
        // The next-page request is sent 2000 ms after the list asks for more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, page 2 and mComId "12" give a path ending in "/work/tree/12/p2/s1".
                String  URL= "http://group.catering.example/work/tree/" + mComId + "/p" + page + "/s1";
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
                            // New entries are accumulated in mList, and the adapter is then
                            // emptied and refilled from the whole list.
                            mList.addAll( mListLoad);
                            adapter.clear();
                            adapter.addAll(mList);
                            page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success and after a JSON parse error alike, so the list's
                        // loading state always ends after a response.
                        categoryList.loadComplete();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // Only this single-argument failure overload ends the list's loading
                        // state.
                        categoryList.loadComplete();
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a CommunityWorkNewActivity; any other host makes this cast
        // throw ClassCastException.
        mComId = ((CommunityWorkNewActivity) activity).getComID();
    }
}
