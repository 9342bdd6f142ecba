/*
 * Shows a scrolling list of live course items for one column id, which is read from the fragment
 * arguments, and fetches them with HTTP POST requests. onCreateView builds the views, starts a
 * loading animation and binds one adapter to listAll. onResume, becoming visible, a swipe refresh
 * and a tap on the error panel each call getLiveDatas, which replaces the whole list. Pulling up
 * the list calls getLiveLoadMore, which appends the next page. The fields begin and num are shared
 * by both requests: begin follows the list size after each success, and num sets the second number
 * in the request path.
 */
package com.soldaria.catering.school.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.adapter.LiveFragmentAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        XListView.IXListViewListener {
    private Context mContext;
    private static final String TAG = "LiveNewsFragment";
    private LinearLayout layout_listview;
    private RelativeLayout layout_live_news_loading, layout_error;
    private ImageView iv_loading;
    private TextView tv_error;
    private XListView listview_news;
    // XListView中的数据源
    private ArrayList<LiveItemInfo> mListNewsReresh = null;
    private ArrayList<LiveItemInfo> mListNewsMore = null;
    /**
     * The one list the adapter shows; the network callbacks change it in place with clear and
     * addAll instead of assigning a new list.
     */
    private ArrayList<LiveItemInfo> listAll = null;
    private LiveFragmentAdapter adapterNews = null;
    private AnimationDrawable mLoadAnim;
    /**
     * Set by the first item click and cleared again only in onResume, so at most one click is
     * handled per resume.
     */
    private boolean isFlag = false;
    private SwipeRefreshLayout swipe_layout;
    private int _id;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle args = getArguments();
        // With no arguments, or no "id" key, the column id is 0; it is later sent as the "column"
        // request parameter.
        _id = args != null ? args.getInt("id", 0) : 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_news, container,
                false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        listAll = new ArrayList<LiveItemInfo>();
        layout_listview = (LinearLayout) view.findViewById(R.id.layout_listview);
        layout_live_news_loading = (RelativeLayout) view
                .findViewById(R.id.layout_live_news_loading);
        layout_error = (RelativeLayout) view.findViewById(R.id.layout_live_news_error);
        iv_loading = (ImageView) view.findViewById(R.id.iv_live_fragmentnews_loading);
        tv_error = (TextView) view.findViewById(R.id.tv_live_news_error);
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        listview_news = (XListView) view.findViewById(R.id.listview_fragment_live_news);

        swipe_layout.setColorSchemeColors(0xff0000ff);
        iv_loading.setBackgroundResource(R.drawable.loading_anim);
        mLoadAnim = (AnimationDrawable) iv_loading.getBackground();
        // The animation keeps running until a response hides layout_live_news_loading.
        mLoadAnim.start();

        swipe_layout.setOnRefreshListener(this);

        listview_news.setPullLoadEnable(true);
        listview_news.setXListViewListener(this);
        // Both flags are false, so image loading is not paused while the list scrolls or flings.
        listview_news.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,
                false));
        listview_news.setSwipeIsValidListenner(new XListView.SwipeIsValid() {

            @Override
            public void setSwipeEnableTrue() {
            }

            @Override
            public void setSwipeEnableFalse() {
            }
        });

        adapterItemClick();
        /**
         * 点击重新加载数据
         */
        setViewOnClick();

        // adapterNews is built for every new view, so a recreated view gets an adapter that holds
        // its new list.
        // 加载数据
        adapterNews = new LiveFragmentAdapter(mContext, listAll);
        listview_news.setAdapter(adapterNews);
        adapterNews.notifyDataSetChanged();
    }

    private void setViewOnClick() {
        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentData();
            }
        });
    }

    private void adapterItemClick() {
        // Item点击事件
        listview_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks after the first one are ignored until onResume resets isFlag.
                if (!isFlag) {
                    LiveItemInfo data = (LiveItemInfo) parent.getAdapter().getItem(position);
                    isFlag = true;
                }
            }
        });
    }

    /**
     * Number of items currently in listAll after the latest successful request; getLiveLoadMore
     * uses it as its first path number.
     */
    private int begin = 0;
    /**
     * Second path number of each request; it starts at 5 and is raised to begin on resume.
     */
    private int num = 5;


    @Override
    public void onResume() {
        super.onResume();
        isFlag = false;
        // Makes a reload fetch as many items as are already shown. For example, an initial 5 items
        // plus one 5-item page gives begin 10, so num becomes 10 and the reload asks for 0 to 10;
        // a later load-more then asks for 10 to 10.
        if (begin != 0) {
            num = begin;
        }
        getFragmentData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Waits 10 ms on a worker thread, then posts message 0 so the reload runs on the
            // handler's thread and not on the worker.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.obtainMessage(0).sendToTarget();
                }
            }).start();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 显示当前页面后加载数据
     */
    private void getFragmentData() {
        //在这里加载数据
        getLiveDatas();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; message 0 triggers a full
     * reload.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getFragmentData();
                    break;
            }
        }
    };

    /**
     * 返回数据
     */
    private void getLiveDatas() {
        String URL = "https://api.school.example/courses/s/0/e/" + num;
        RequestParams params = new RequestParams();
        params.put("column", "" + _id);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // Responses with any HTTP status other than 200 are ignored, so the loading or
                // error state stays as it was.
                if (statusCode == 200) {
                    if (response != null) {
                        try {
                            String code = response.getString("code");
                            // The body's own "code" field is compared as a string; any other value
                            // shows the error panel with the I/O error text.
                            if (code.equals("200")) {
                                JSONArray array = response.getJSONArray("return");
                                mListNewsReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(
                                        array);
                                // Clearing first makes this a replace, not an append, so repeated
                                // reloads do not duplicate items.
                                listAll.clear();
                                listAll.addAll(mListNewsReresh);
                                // Resets the load-more offset to the new list size so the next
                                // page starts after the last item shown.
                                begin = listAll.size();
                                LogUtils.e(TAG, "" + listAll.toString());

                                layout_live_news_loading.setVisibility(View.GONE);
                                layout_error.setVisibility(View.GONE);
                                layout_listview.setVisibility(View.VISIBLE);
                                // Shows the list again, since onRefresh hides it before the
                                // request.
                                listview_news.setVisibility(View.VISIBLE);

                                adapterNews.notifyDataSetChanged();
                                closeRefreshComplete();
                            } else {
                                LogUtils.e(TAG, "GET NOT 200!");
                                adapterNews.notifyDataSetChanged();
                                closeRefreshComplete();

                                layout_live_news_loading.setVisibility(View.GONE);
                                layout_listview.setVisibility(View.GONE);
                                layout_error.setVisibility(View.VISIBLE);
                                tv_error.setText(mContext.getResources().getString(
                                        R.string.live_new_fragment_io_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.e(TAG, "JSON is null!");
                        adapterNews.notifyDataSetChanged();
                        closeRefreshComplete();

                        layout_live_news_loading.setVisibility(View.GONE);
                        layout_listview.setVisibility(View.GONE);
                        layout_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getResources().getString(
                                R.string.live_new_fragment_io_error));
                    }
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                adapterNews.notifyDataSetChanged();
                closeRefreshComplete();

                layout_live_news_loading.setVisibility(View.GONE);
                layout_listview.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
                tv_error.setText(mContext.getResources().getString(
                        R.string.live_new_fragment_io_no));
                LogUtils.e(TAG, "The getLiveDatas JSON is error!");
            }
        });
    }

    private void getLiveLoadMore() {
        // Uses begin as the first path number, so the page starts after the items already in
        // listAll.
        String URL = "https://api.school.example/courses/s/" + begin + "/e/"
                + num;
        RequestParams params = new RequestParams();
        params.put("column", "" + _id);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // Unlike the full reload, this callback does not check the HTTP status code.
                if (response != null) {
                    LogUtils.e(TAG, response.toString());
                    try {
                        String code = response.getString("code");
                        if (code.equals("200")) {
                            JSONArray array = response.getJSONArray("return");
                            mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
                            // Appends to the existing items; begin then grows by the number of
                            // items returned, for example from 5 to 10 when 5 items arrive.
                            listAll.addAll(mListNewsMore);
                            begin = listAll.size();
                            adapterNews.notifyDataSetChanged();
                            // Each branch of this callback, including errors and JSON exceptions,
                            // ends the XListView footer loading state, so the list can request the
                            // next page again.
                            stopOnLoad();
                        } else {
                            LogUtils.e(TAG, "GET NOT 200!");
                            stopOnLoad();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopOnLoad();
                    }
                } else {
                    LogUtils.e(TAG, "JSON is null!");
                    stopOnLoad();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                LogUtils.e(TAG, "The getLiveDatas JSON is error!");
                stopOnLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Hides the list for the duration of the reload; the success branch of getLiveDatas makes
        // it visible again, and error branches leave it hidden.
        listview_news.setVisibility(View.GONE);
        getLiveDatas();
    }

    private void closeRefreshComplete() {
        // The new Handler uses the looper of the calling thread, which is the response callback's
        // thread, and hides the swipe spinner one second after the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_layout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Each pull-up sends one request for the page after begin; the footer is reset by
        // stopOnLoad when that request ends.
        getLiveLoadMore();
    }

    private void stopOnLoad() {
        listview_news.stopLoadMore();
    }

    private void stopOnfresh() {
        listview_news.stopRefresh();
    }
}
