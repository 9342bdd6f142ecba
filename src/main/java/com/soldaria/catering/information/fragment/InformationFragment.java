/*
 * Shows the recommended information list for one class id, in a list that supports pull-to-refresh
 * and load-more. Each time the fragment becomes visible, a short background delay posts
 * SET_NEWSLIST to handler, which shows the loading dialog once and fetches the first page. A
 * pull-down fetches the same first page again. A pull-up fetches page end and appends it. A tap
 * hands the item to InformationFourUtils by its type. fragmentDataList, adapter and end are shared
 * by all three fetch paths. initVew must run in onCreateView before any of them touch listView.
 */
package com.soldaria.catering.information.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.information.adapter.RecommendedListAdapter;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.information.bean.InformationRecommendClassify;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.PullToRefreshLayout;
import com.soldaria.catering.ui.list.PullableListView;
import com.soldaria.catering.utils.InformationFourUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯-- 推荐页面
 */
public class InformationFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {

    /**
     * Set from getActivity in onCreate and used for requests, the adapter, the dialog and toasts.
     */
    private Context mContext;
    private InformationRecommendClassify classify;
    private static final String TAG = "InformationRecommendFragment";
    private PullableListView listView;
    /**
     * List the adapter shows. The first-page fetch and refresh replace it; load-more appends to
     * it.
     */
    private ArrayList<InformationRecommend> fragmentDataList = null;  //默认请求数据
    /**
     * Compared by toString with the fetched list in setOnRefreshData to decide the size reported
     * to the refresh layout.
     */
    private ArrayList<InformationRecommend> refreshDataList = null; //下拉刷新数据
    private ArrayList<InformationRecommend> loadDataList = null; //上拉加载更多数据
    private RecommendedListAdapter adapter = null;
    private Activity activity;
    private PullToRefreshLayout pullReFreshLayout;
    /**
     * Shared UserInfo filled by UserManager.readData in onCreate. Its id is sent as member_id when
     * UserManager reports a login.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Created and shown only on the first SET_NEWSLIST. It is never set back to null, so later
     * visits fetch without showing it again, though the success path still dismisses it.
     */
    private LoadingDialog dialog = null;   //自定义的加载框

    /**
     * Falls back to a classify with id "0" when none was set, so every request carries a class_id.
     */
    public InformationRecommendClassify getClassify() {
        if (classify == null) {
            classify = new InformationRecommendClassify();
            classify.setId("0");
        }
        return classify;
    }

    public void setClassify(InformationRecommendClassify classify) {
        this.classify = classify;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        // 默认的SSL连接使用主机名校验
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(new BrowserCompatHostnameVerifier());

        // Loads the stored user before any request checks isLogined or reads getId.
        new UserManager().readData(userInfo);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recommended, container, false);
        initVew(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses listView, which initVew assigns in onCreateView; onActivityCreated runs after that.
        onListItemClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for runOnUiThread in the refresh and load-more callbacks.
        this.activity = activity;
    }

    private void initVew(View view) {
        // Each new view gets fresh lists and a null adapter. The next successful fetch therefore
        // builds an adapter bound to this view's listView.
        fragmentDataList = new ArrayList<InformationRecommend>();
        adapter = null;
        loadDataList = new ArrayList<InformationRecommend>();
        refreshDataList = new ArrayList<InformationRecommend>();
        pullReFreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layout_recommended_refresh);
        listView = (PullableListView) view.findViewById(R.id.listview_mecommended);
        listView.setOnLoadListener(this);  //上拉加载更多监听
        pullReFreshLayout.setOnRefreshListener(this);  //下拉刷新监听
        // The two false flags keep image loading running while the list scrolls and flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
            .getInstance(), false, false, null));
    }

    //资讯-信息列表的点击条目
    private void onListItemClick()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the item back from the adapter at the tapped position; its type picks the
                // screen that opens.
                InformationRecommend information = (InformationRecommend) parent.getAdapter().getItem(position);
                int type = information.getType();
                InformationFourUtils.getInstans().intentToClass(mContext, userInfo, type, information);
            }
        });
    }

    //页面可见时，稍后通知加载新闻列表
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every change to visible, so each return to this page triggers a full first-page
        // fetch that replaces the list and resets paging.
        if (isVisibleToUser) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The message is handled on the looper the handler was bound to, not on this
                    // background thread.
                    handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                }
            }).start();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, through Looper.myLooper() at
     * field initialisation.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    //创建加载框，加载新闻列表网络数据
                    if (dialog == null) {
                        dialog = new LoadingDialog(mContext,
                            R.layout.loading_dialog, R.style.DialogTheme);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                    getFragmentData();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Message code handled by handler to start the first-page fetch.
     */
    private static final int SET_NEWSLIST = 0;
    /**
     * Posts class_id, plus member_id when logged in. On success it replaces the list, resets end,
     * creates or updates the adapter, re-enables load-more and dismisses the dialog after 500 ms.
     * On failure it dismisses the dialog and shows a toast.
     */
    private void getFragmentData() {
        RequestParams params = new RequestParams();
        params.put("class_id", getClassify().getId());
        if (new UserManager().isLogined(userInfo)) {
            params.put("member_id", userInfo.getId());
        }
        HttpUtil.post(mContext, "https://api.foodnews.example/api/homes", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Replaces the list reference, so an existing adapter is handed the new list.
                    fragmentDataList = InformationFourUtils.getInstans()
                            .getInfrmationDatas(response, UserInfo.newInstance().getId());
                    // Page 1 was just reloaded, so the next load-more asks for page 2. For
                    // example, after this the URL ends in /p/2, and then /p/3 after that page
                    // succeeds.
                    end = 2;
                    if (adapter == null)
                    {
                        adapter = new RecommendedListAdapter(mContext,
                            fragmentDataList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        adapter.setDeviceList(fragmentDataList);
                    }
                    // Re-enabled after every first-page fetch, so load-more works again after a
                    // reload.
                    listView.setHasMoreData(true); //能上划加载更多
                    //装载了数据，加载框消失
                    if (dialog != null) {
                        // The dismiss runs 500 ms later through a Handler bound to the current
                        // thread's looper.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                if (dialog != null) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);
                }
                ToastUtils.ToastLong(mContext, "网络异常,无法获取数据！");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            // Clears the reference; the next view's first successful fetch creates a new adapter.
            adapter = null;
        }
    }

    //下拉刷新数据请求方法  刷新
    private void setOnRefreshData() {

        // Sends the same request as getFragmentData, but reports back to the refresh layout
        // instead of the loading dialog.
        RequestParams params = new RequestParams();
        params.put("class_id", getClassify().getId());
        if (new UserManager().isLogined(userInfo)) {
            params.put("member_id", userInfo.getId());
        }
        HttpUtil.post(mContext, "https://api.foodnews.example/api/homes", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    fragmentDataList = InformationFourUtils.getInstans().getInfrmationDatas(response, UserInfo.newInstance().getId());
                    end = 2;
                    pullReFreshLayout.setSize(new PullToRefreshLayout.onSizeListener() {
                        @Override
                        public int onSize() {
                            // Reports 0 when the fetched list prints the same as refreshDataList,
                            // otherwise the fetched count. For example, 10 fetched items against
                            // an empty list print differently, so it reports 10.
                            if (fragmentDataList.toString().equals(refreshDataList.toString())) {
                                return 0;
                            } else {
                                return fragmentDataList.size();
                            }
                        }
                    });
                    // Adapter changes are posted to the UI thread; the adapter is created here if
                    // none exists yet.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.setDeviceList(fragmentDataList);
                            } else {
                                adapter = new RecommendedListAdapter(mContext,
                                        fragmentDataList);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Called right after posting the UI runnable, so it can run before the adapter
                    // has the new list.
                    pullReFreshLayout.refreshFinish(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                pullReFreshLayout.setSize(new PullToRefreshLayout.onSizeListener() {
                    @Override
                    public int onSize() {
                        // On failure a fixed size of 404 is reported instead of a count.
                        return 404;
                    }
                });
                pullReFreshLayout.refreshFinish(0);
            }
        });

    }

    // 上拉加载
    private int end = 2;

    /**
     * end is the next page number. It starts at 2, is reset to 2 by each first-page fetch or
     * refresh, and rises by one after each parsed page.
     */
    private void setOnLoadData() {
        // The page number goes in the path, for example .../api/homes/p/2 when end is 2.
        String URL = "https://api.foodnews.example/api/homes/p/" + end;

        RequestParams params = new RequestParams();
        params.put("class_id", getClassify().getId());
        if (new UserManager().isLogined(userInfo)) {
            params.put("member_id", userInfo.getId());
        }
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Empties the previous page's list before it is replaced by the parsed result.
                loadDataList.clear();
                try {
                    loadDataList = InformationFourUtils.getInstans().getLoadMoreDatas(response);
                    Log.e("加载=", loadDataList.toString());
                    // The first element of each loaded page is dropped before it is appended. An
                    // empty page is appended as is.
                    if (!loadDataList.isEmpty()) {
                        loadDataList.remove(0);
                    }
                    // Appended to fragmentDataList in place; setDeviceList then hands the same
                    // list to the adapter on the UI thread.
                    fragmentDataList.addAll(loadDataList);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.setDeviceList(fragmentDataList);
                            }
                        }
                    });
                    listView.finishLoading(0);
                    // Advances only after a page parses. A failed request leaves end unchanged, so
                    // the next pull asks for the same page.
                    ++end;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                // Ends the loading state without changing end or the list.
                listView.finishLoading(0);
            }
        });
    }


    @Override
    public void onLoad(PullableListView pullableListView) {
        // A pull-up starts the next-page request.
        setOnLoadData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down re-requests the first page.
        setOnRefreshData();

    }
}
