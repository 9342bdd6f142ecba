/*
 * Shows the courses the current user has signed up to in activity mode, fetched from a server by
 * the stored user id, with pull-to-refresh and paged load-more. onCreate reads the saved user into
 * userInfo. onActivityCreated binds the views, starts the loading animation, issues the first
 * refresh and wires the click listeners, and onResume refreshes again. getRefreshDatas replaces
 * the list and resets endPage to 1. getLoadMoreDatas requests page endPage, appends it to the same
 * list and then advances endPage. Each response switches the screen between the loading, error,
 * no-data and list layouts.
 */
package com.soldaria.catering.school.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述:
 *   SignFragment是活动模式下的报名后的课程
 */
public class SignFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener{

    private static final String TAG = "SignFragment";
    /**
     * Message code that setUserVisibleHint posts to handler when the fragment becomes visible.
     */
    private static final int SET_NEWSLIST = 0;

    private Context mContext;
    private Activity activity;

    private SignRecommendAdapter mAdapter = null;
    /**
     * Holds every loaded row: replaced on each refresh and extended by each load-more page; the
     * adapter is built on it.
     */
    private ArrayList<SignRecommendInfo> mListNewsReresh = null;
    /**
     * Holds only the most recent load-more page before it is appended to mListNewsReresh.
     */
    private ArrayList<SignRecommendInfo> mListNewsMore = null;
    private SwipeRefreshLayout mSwipeLayout;
    private XListView mListView;
    private LinearLayout mLayoutListView;
    private ImageView mImageView;
    private AnimationDrawable mLoadAnim;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutNoData;
    private Button mButtonError;
    private TextView mTextViewNoData;
    /**
     * Filled in onCreate by UserManager.readData; its id forms both request URLs, so it must be
     * read before the first fetch in onActivityCreated.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Set after an item tap so only one details screen is started; onResume clears it when the
     * user comes back.
     */
    private boolean isSubscription = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, used for the adapter, the details intent and the connectivity check.
        mContext = getActivity();
        UserManager  manger = new UserManager();
        manger.readData(userInfo);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sign_recommend, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVew must run first because the request callbacks use the lists and views it creates;
        // onResume follows on first display and issues its own refresh as well.
        initVew();
        getRefreshDatas();
        setViewOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets taps open the details screen again after returning from it.
        isSubscription = false;
        getRefreshDatas();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    /**
     * Binds the layout views and starts the loading animation. It registers this fragment for
     * swipe refresh and XListView load-more, with pull-to-load left off until a refresh returns
     * enough rows.
     */
    private void initVew() {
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
        // The background was set from the animation resource just above, so getBackground yields
        // the AnimationDrawable this cast expects.
        mLoadAnim = (AnimationDrawable)mImageView.getBackground();
        mLoadAnim.start();
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // Pauses ImageLoader while the list is scrolled and flung, so images load only once
        // scrolling stops.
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
                // With a connection the retry refetches at once; without one the loading animation
                // stays for 2 seconds before the error layout returns.
                if (NetUtil.isConnnected(mContext)) {
                    getRefreshDatas();
                } else {
                    //无网络时2秒后显示网络连接错误
                    new Handler().postDelayed(new Runnable() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, so position is resolved by the adapter
                // the list actually uses.
                SignRecommendInfo info = (SignRecommendInfo) parent.getAdapter().getItem(position);
                // Ignores further taps until onResume resets the flag, so quick repeated taps
                // start only one activity.
                if (!isSubscription) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("signInfo", info);
                    Intent intent = new Intent(mContext, EventDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    isSubscription = true;
                }
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible, a background thread waits 10 ms and then posts
        // SET_NEWSLIST to handler, which runs it on handler's looper.
        if (isVisibleToUser) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                }
            }).start();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the swipe indicator 1000 ms after a response, posting on a Handler of the calling
     * thread's looper.
     */
    private void closeRefreshComplete() {
        //1秒后刷新状态会自动消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);
            }
        }, 1000);
    }
    @Override
    public void onRefresh() {
        getRefreshDatas();
    }

    @Override
    public void onLoadMore() {
        getLoadMoreDatas();
    }

    /**
     * Bound at field initialisation to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * Next page number for load-more: reset to 1 by each refresh and advanced after each parsed
     * page.
     */
    private int endPage = 1;

    private void getRefreshDatas() {
        // First-page request for the user, e.g. id 42 gives ".../activity/sign/42".
        String URL = "https://api.school-app.example/api/activity/sign/" + userInfo.getId();
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                mLoadAnim.stop();
                mListNewsReresh.clear();
                endPage = 1;
                try {
                    // An empty result is detected by comparing the array's JSON text with "[]".
                    if(!response.toString().equals("[]")) {
                        mListNewsReresh  = SignRecommendUtils.getInstance().signRecommendGet(response);
                        mLayoutError.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mLayoutNoData.setVisibility(View.GONE);
                        mLayoutListView.setVisibility(View.VISIBLE);
                        // A first page of more than 9 rows enables pull-to-load: 10 rows turns it
                        // on, while 9 or fewer leave it off with the footer stopped.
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
                        mTextViewNoData.setText("您未报名过相关课程！");
                        mLayoutListView.setVisibility(View.GONE);
                        mListView.setPullLoadEnable(false);
                        mListView.stopLoadMore(4);
                    }

                    // The adapter is rebuilt on every successful response, including the empty
                    // case. The swipe indicator is closed here only if parsing did not throw.
                    mAdapter = new SignRecommendAdapter(mContext, mListNewsReresh);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    closeRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the loading and list layouts are hidden and the error layout with its
                // retry button is shown.
                closeRefreshComplete();
                mImageView.setVisibility(View.GONE);
                mLayoutListView.setVisibility(View.GONE);
                mLayoutError.setVisibility(View.VISIBLE);
                Log.e(TAG,"The getRefreshDatas() GET is error!");
            }
        });

    }
    private void getLoadMoreDatas() {
        // Paged request, e.g. id 42 with endPage 1 gives ".../activity/sign/42/p/1".
        String URL = "https://api.school-app.example/api/activity/sign/" + userInfo.getId() + "/p/" + endPage;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                mListNewsMore.clear();
                try {
                    mListNewsMore = SignRecommendUtils.getInstance().signRecommendGet(response);
                    // New rows are appended to the shared list, and the adapter is handed that
                    // list on the UI thread.
                    mListNewsReresh.addAll(mListNewsMore);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            if (mAdapter != null){
                                mAdapter.setDeviceList(mListNewsReresh);
                            }
                        }
                    });
                    // An empty page turns pull-to-load off; any other page just stops the footer.
                    if (!response.toString().equals("[]")) {
                        mListView.stopLoadMore();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.stopLoadMore(3);
                    }
                    // endPage advances after every parsed response, empty pages included.
                    endPage ++;

                } catch (JSONException e) {
                    // On a parse error only the footer is stopped; endPage is unchanged, so the
                    // next pull asks for the same page.
                    mListView.stopLoadMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG,"The getLoadMoreDatas() GET is error!");
                // A network failure also leaves endPage unchanged, so the next pull requests the
                // same page again.
                mListView.stopLoadMore(4);
            }
        });
    }
}
