/*
 * Shows a list of recommended activities for one city, loaded from a JSON API with HTTP POST and
 * displayed in an XListView inside a swipe-to-refresh layout. A refresh asks for the first page
 * and replaces the whole list, while a pull-up load-more asks for numbered pages and appends them
 * to the same list. Refreshes start from onActivityCreated, onResume, a pull-down gesture, the
 * error retry button and the tab becoming visible. Server replies switch which layout is shown:
 * the loading spinner, the list, the no-data view or the error view. The city is read from shared
 * preferences under a key built from the current user's id. Tapping an item opens its detail
 * screen.
 */
package com.soldaria.catering.school.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SignRecommendInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.EventDetailsActivity;
import com.soldaria.catering.school.adapter.SignRecommendAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.SignRecommendUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class SignRecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener{
    private static final String TAG = "SignRecommendFragment";
    private static final int SET_NEWSLIST = 0;
    private SwipeRefreshLayout mSwipeLayout;
    private XListView mListView;
    private TextView mTextViewNoData;
    private SignRecommendAdapter mAdapter = null;
    private Activity activity;
    /**
     * Holds the first page from a refresh and, after each load-more, the pages appended to it; the
     * adapter is built over this list.
     */
    private ArrayList<SignRecommendInfo> mListNewsReresh = null;
    private ArrayList<SignRecommendInfo> mListNewsMore = null;
    private LinearLayout mLayoutListView, mLayoutError, mLayoutNoData;
    private Context mContext;
    private ImageView mImageView;
    private AnimationDrawable mLoadAnim;
    private Button mButtonError;
    /**
     * Filled by UserManager in onCreate; its id is part of the preference key that stores the
     * city.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Empty until a stored city is found; it is sent as the "city" request parameter.
     */
    private String cityId = "";
    private SharedPreferences sp;
    /**
     * Set once an item opens its detail screen, so further taps do nothing until onResume clears
     * it.
     */
    private boolean isSubscription = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Must run before any preference lookup, because those lookups build their key from
        // userInfo.getId().
        new UserManager().readData(userInfo);
        // The "list" preferences hold one city per user, under "cityId" followed by the user id.
        sp = mContext.getSharedPreferences("list",
                mContext.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sign_recommend,
                container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVew();
        // onResume runs right after this in the lifecycle and issues another refresh with the city
        // it reads.
        getRefreshDatas(cityId);
        setViewOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        isSubscription = false;
        // The city is read again on every resume, so a city saved while this screen was hidden is
        // used by the refresh below.
        if (sp.contains("cityId" + userInfo.getId())) {
            cityId = sp.getString("cityId" + userInfo.getId(), "");
            System.out.println("cityId="
                    + sp.getString("cityId" + userInfo.getId(), ""));
        }
        getRefreshDatas(cityId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Needs the inflated view from onCreateView, since every lookup goes through getView().
     * Load-more starts disabled and is only enabled by a refresh that returns at least ten items.
     */
    private void initVew() {
        if (sp.contains("cityId" + userInfo.getId())) {
            cityId = sp.getString("cityId" + userInfo.getId(), "");
        }

        mListNewsReresh = new ArrayList<>();
        mListNewsMore = new ArrayList<>();
        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_subscribe_more);
        mListView = (XListView) getView().findViewById(R.id.listview_subscribe_more);
        mLayoutListView = (LinearLayout) getView().findViewById(R.id.layout_subscribe_more);
        mImageView = (ImageView) getView().findViewById(R.id.iv_subscribe_loading);
        mImageView.setBackgroundResource(R.drawable.loading_anim);
        mLayoutError = (LinearLayout) getView().findViewById(R.id.layout_subscribe_error);
        mButtonError = (Button) getView().findViewById(R.id.btn_subscribe_error);
        mLayoutNoData = (LinearLayout) getView().findViewById(R.id.layout_subscribe_no_data);
        mTextViewNoData = (TextView) getView().findViewById(R.id.tv_subscribe_no_data);

        // The cast only works if loading_anim, set as the background just above, is an animation
        // drawable.
        mLoadAnim = (AnimationDrawable) mImageView.getBackground();
        mLoadAnim.start();

        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // Image loading pauses while the list is scrolled and while it is flung.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid() {
            @Override
            public void setSwipeEnableTrue() {

            }

            @Override
            public void setSwipeEnableFalse() {

            }
        });
    }

    private void setViewOnClick() {
        mButtonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutError.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                mLoadAnim.start();
                // When offline, the spinner shows for 2000 ms and then the error view comes back,
                // so the retry visibly does something.
                if (NetUtil.isConnnected(mContext)) {
                    getRefreshDatas(cityId);

                } else {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mLoadAnim.stop();
                            mImageView.setVisibility(View.GONE);
                            mLayoutListView.setVisibility(View.GONE);
                            mLayoutError.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SignRecommendInfo info = (SignRecommendInfo) parent.getAdapter()
                        .getItem(position);
                // Stops a quick second tap from launching a second detail screen.
                if (!isSubscription) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("signInfo", info);
                    Intent intent = new Intent(mContext,
                            EventDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    isSubscription = true;
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the tab becomes visible, a worker thread waits 10 ms and then posts SET_NEWSLIST.
        // The refresh then runs on the handler's looper, not on the worker thread.
        if (isVisibleToUser) {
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
     * Bound to the looper of the thread that builds the fragment, so getRefreshDatas is called on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    getRefreshDatas(cityId);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the pull-down spinner after a 1000 ms delay rather than at once.
     */
    private void closeRefreshComplete() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);

            }
        }, 1000);
    }

    /**
     * Page number for the next load-more request. It starts at 1 and advances only after a page
     * parses, so a failed page is requested again. For example, the first load-more asks for
     * .../p/1 and the next for .../p/2. A refresh that answers sets it back to 1.
     */
    private int endPage = 1;

    @Override
    public void onRefresh() {
        getRefreshDatas(cityId);
    }

    @Override
    public void onLoadMore() {
        getLoadMoreDatas(cityId);
    }


    /**
     * Each successful reply rebuilds the list and creates a new adapter. A failed reply shows the
     * error view with its retry button.
     */
    private void getRefreshDatas(String cityId) {
        String URL = "https://api.sample-host.example/api/activity";
        RequestParams params = new RequestParams();
        params.put("city", cityId);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                mLoadAnim.stop();
                mListNewsReresh.clear();
                // The list now holds the first page again, so load-more starts over at page 1.
                endPage = 1;
                try {
                    // An empty reply is found by comparing the JSON text with "[]". In that case
                    // the list stays cleared, the no-data message is shown, and an adapter over
                    // the empty list is still set below.
                    if (!response.toString().equals("[]")) {
                        mListNewsReresh = SignRecommendUtils.getInstance()
                                .signRecommendGet(response);
                        mLayoutError.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLayoutNoData.setVisibility(View.GONE);
                        mLayoutListView.setVisibility(View.VISIBLE);
                        // With a page of ten or more items, pull-load is turned on, so 10 items
                        // allow load-more while 9 turn it off.
                        if (mListNewsReresh.size() > 9) {
                            mListView.stopLoadMore();
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                            mListView.stopLoadMore(4);
                        }
                    } else {
                        mLayoutError.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        mTextViewNoData.setText("暂无相关课程");
                        mLayoutListView.setVisibility(View.GONE);
                    }

                    // The adapter holds the same list object that load-more later appends to and
                    // passes back through setDeviceList.
                    mAdapter = new SignRecommendAdapter(mContext,mListNewsReresh);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    closeRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                closeRefreshComplete();
                mImageView.setVisibility(View.GONE);
                mLayoutListView.setVisibility(View.GONE);
                mLayoutError.setVisibility(View.VISIBLE);
                Log.e(TAG, "The getRefreshDatas() GET is error!");
            }
        });
    }

    /**
     * The page number is a path segment, so with endPage at 3 the request goes to .../activity/p/3
     * with the same city parameter.
     */
    private void getLoadMoreDatas(String cityId) {
        String URL = "https://api.sample-host.example/api/activity/p" + "/" + endPage;
        RequestParams params = new RequestParams();
        params.put("city", cityId);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                mListNewsMore.clear();
                try {
                    mListNewsMore = SignRecommendUtils.getInstance().signRecommendGet(response);
                    // New items are appended to the refresh list, so the adapter receives the
                    // whole accumulated list and not just the new page.
                    mListNewsReresh.addAll(mListNewsMore);
                    // The adapter is updated on the activity's UI thread, and only if a refresh
                    // has already created it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null)
                                mAdapter.setDeviceList(mListNewsReresh);
                        }
                    });
                    // An empty page means there is nothing more to load, so pull-load is turned
                    // off until the next refresh with ten or more items.
                    if (!response.toString().equals("[]")) {
                        mListView.stopLoadMore();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.stopLoadMore(3);
                    }
                    // The page number still advances after an empty page. It does not advance when
                    // parsing throws.
                    endPage++;
                } catch (JSONException e) {
                    mListView.stopLoadMore();
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                // On a network failure endPage is left as it was, so the next pull asks for the
                // same page again.
                mListView.stopLoadMore(4);
            }
        });
    }
}
