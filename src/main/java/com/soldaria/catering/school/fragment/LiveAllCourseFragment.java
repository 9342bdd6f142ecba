/*
 * Shows the courses of one series in a pull-to-refresh list inside LiveNewActivity, and opens a
 * live or playback screen when a row is tapped. onCreate casts the host to LiveNewActivity, and
 * views are looked up in onActivityCreated, so the fragment needs that host and an existing view.
 * Becoming visible posts SET_NEWSLIST from a short worker thread. The handler then shows a loading
 * dialog, reads the series id from the activity, sets the activity's entry controls through
 * showView, and loads page 1. Swipe refresh and the error button reload page 1, while pull-up
 * loading requests page endPager and appends it to listAll.
 */
package com.soldaria.catering.school.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.school.adapter.LiveAllCourseAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveAllCourseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        XListView.IXListViewListener {

    private static final String TAG = LiveAllCourseFragment.class.getName();
    private static final int SET_NEWSLIST = 0;//设置列表的消息

    private SwipeRefreshLayout mSwipeLayout;
    private XListView mListView;
    private LinearLayout mLayoutListView;
    private LinearLayout mLayoutError;
    private ImageView mImageViewError;
    private TextView mTextViewError;
    private Button mButtonError;
    private LiveNewActivity activity = null; //当前的直播主程序页面
    private ArrayList<LiveItemInfo> mListNewsReresh = null;
    /**
     * Built from the last load-more response and then appended to listAll.
     */
    private ArrayList<LiveItemInfo> mListNewsMore = null;  // 上拉加载得到的直播列表内容
    /**
     * The list the adapter shows; a refresh replaces its contents and load-more appends to it.
     */
    private ArrayList<LiveItemInfo> listAll = null;

    private LiveAllCourseAdapter mSubscriptionAdapter = null;
    private LoadingDialog dialog = null;  //所有课程中的 等待圈
    private Context mContext;
    private UserInfo  userInfo = UserInfo.newInstance();  //获取当前的用户信息；
    /**
     * Next page for load-more. A refresh with results sets it to 2 because page 1 is already
     * shown, and each non-empty load-more adds one.
     */
    private int endPager = 1;  //当前所有直播列表展示的 第几页
    /**
     * Read from activity.seriseInterface each time the list message is handled; it stays as it was
     * when that interface is null.
     */
    private String seriserId = null;
    /**
     * Lets one tap open one screen; it is set after a launch and cleared in onResume, so returning
     * to this fragment allows taps again.
     */
    private boolean isSubscription = false;

    /**
     * These four are copied from activity.liveItemInfo by showView and read by the two access
     * checks.
     */
    private int signState;
    private int vipState;
    private int seriseVipStatus;
    private int payState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {  //创建直播列表页面
        super.onCreate(savedInstanceState);
        mContext = getActivity();  // 获取当前Activity
        activity = (LiveNewActivity) getActivity();  //当前传递进来的Activity
        (new UserManager()).readData(userInfo); //获取当前的用户信息；
        Log.e(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  //绑定自定义布局
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_live_allcourse, container, false);  //加载自定义Xml
        Log.e(TAG, "onCreateView()");
        return view;
    }

    //获取当前的控件句柄，初始化当前的控件；
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVew must run first because setViewOnClick attaches listeners to the views it finds.
        initVew ();
        setViewOnClick();
        Log.e(TAG, "onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach()");
    }

    @Override
    public void onResume() {
        super.onResume();
        isSubscription = false;
    }

    private void initVew() {
        listAll = new ArrayList<LiveItemInfo>();
        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_all_course);
        mListView = (XListView) getView().findViewById(R.id.listview_all_course);
        mLayoutListView = (LinearLayout) getView().findViewById(R.id.layout_all_course);
        mLayoutError = (LinearLayout) getView().findViewById(R.id.layout_all_course_error);
        mImageViewError = (ImageView) getView().findViewById(R.id.iv_all_course_error);
        mTextViewError = (TextView) getView().findViewById(R.id.tv_all_course_error);
        mButtonError = (Button) getView().findViewById(R.id.btn_all_course_error);
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.setOnRefreshListener(this);
        // Pull-up loading stays off until the first successful refresh turns it on.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // With both flags false, images keep loading during scrolls and flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        // Both callbacks are empty, so the list's swipe-validity signals change nothing here.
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
        // 出错界面按钮事件
        mButtonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries by reloading page 1 with the current seriserId.
                getRefreshDatas();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 4, 5 or 23 opens the live screen. Status 6 opens playback with "no", 7
                // opens playback with "yes", and any other status does nothing and leaves the
                // guard unset.
                LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
                // After a launch, further taps are ignored until onResume clears the flag.
                if (!isSubscription){
                    switch (liveInfo.getItemTimeStatus()){
                        case 4:
                        case 5:
                        case 23:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext,  liveInfo, LiveNewActivity.class,"");
                            break;
                        case 6://直播完了
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext,  liveInfo, LivePlayBackActivity.class,"no");
                            break;
                        case 7://回头看
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext,  liveInfo, LivePlayBackActivity.class,"yes");
                            break;
                        default:
                            return;
                    }
                    isSubscription = true;
                }
            }
        });
    }

    /**
     * fragment处于可见状态时加载所有课程列表
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only becoming visible starts a load. The worker waits 10 ms and then sends SET_NEWSLIST,
        // so the dialog and views are touched on the handler's thread, not the worker.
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
     * 处理消息
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SET_NEWSLIST:// 设置列表
                    // The dialog is created and shown only once; later loads find it non-null and
                    // do not show it again.
                    if (dialog == null) {
                        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
                        // 点击屏幕不可cancel
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    if (activity.seriseInterface!=null){
                        seriserId = activity.seriseInterface.seriseId();
                    }
                    // showView reads activity.liveItemInfo, so the activity must have set it
                    // before this message is handled.
                    showView();
                    getRefreshDatas();
                    break;
            }
        }
    };

    /**
     * 关闭刷新的进度圆圈
     */
    private void closeRefreshComplete() {
        // The spinner stops 1000 ms later, so the refresh animation stays visible briefly even
        // when the response is fast.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mSwipeLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override  // 直播 下拉刷新
    public void onRefresh() {
        getRefreshDatas();
    }

    @Override  // 直播列表 上拉增加数据
    public void onLoadMore() {
        moreData();
    }

    private void showView(){
        // Copies the course's status fields from the activity, then picks an action by its time
        // status. 4 and 5 run the access checks, 6 and 7 hide and disable the sign-up view, and
        // any other status changes nothing.
        signState = activity.liveItemInfo.getItemCourseStatus();
        vipState = activity.liveItemInfo.getItemVipStatus();
        seriseVipStatus = activity.liveItemInfo.getSeriseVipStatus();
        payState =  activity.liveItemInfo.getItemCoursePayStatus();
        switch (activity.liveItemInfo.getItemTimeStatus()){
            //视讯中
            case 4:
                isAdminOrUserAndVIP();
                break;
            //未开始视讯中
            case 5:
                isAdminOrUserSignUp();
                break;
            //回头看
            case 7:
                activity.mTextViewSignUp.setVisibility(View.GONE);
                activity.mTextViewSignUp.setText("直播活动已经结束");
                activity.mTextViewSignUp.setEnabled(false);
                activity.mTextViewSignUp.setBackgroundResource(R.color.gray);
                break;
            //视讯结束
            case 6:
                activity.mTextViewSignUp.setVisibility(View.GONE);
                activity.mTextViewSignUp.setText("直播活动已经结束");
                activity.mTextViewSignUp.setEnabled(false);
                activity.mTextViewSignUp.setBackgroundResource(R.color.gray);
                break;

        }
    }


    /**
     * 管理员或者用户
     */
    private void isAdminOrUserAndVIP(){
        // vipState 23 or seriseVipStatus 25 grants entry at once. Otherwise classState 0 needs
        // signState 17 and classState 1 needs payState 19. Any other classState calls neither
        // activity method.
        if (vipState == 23){
            activity.canEnterShowView();
        }else {
            if (seriseVipStatus == 25){
                activity.canEnterShowView();
            }else {
                switch (activity.classState){
                    case 0://公开
                        if (signState== 17){//已报名
                            activity.canEnterShowView();
                        }else{
                            activity.noCanEnterShowView();
                        }
                        break;
                    case 1://私密
                        if (payState == 19){//已经购买
                            activity.canEnterShowView();
                        }else{
                            activity.noCanEnterShowView();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 管理员或者用户
     */
    private void isAdminOrUserSignUp(){
        // Makes the same decision as isAdminOrUserAndVIP, here for time status 5.
        if (vipState==23){//VIP用户--直接进入
            activity.canEnterShowView();
        }else {
            if (seriseVipStatus == 25){
                activity.canEnterShowView();
            }else {
                switch (activity.classState){
                    case 0://公开
                        if (signState== 17){//已报名
                            activity.canEnterShowView();
                        }else{
                            activity.noCanEnterShowView();
                        }
                        break;
                    case 1://私密
                        if (payState == 19){//已经购买
                            activity.canEnterShowView();
                        }else{
                            activity.noCanEnterShowView();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 获取刷新的数据
     */
    private void getRefreshDatas() {

        RequestParams params = new RequestParams();
        params.put("seriesId", seriserId);
        // Always requests page 1, whatever endPager holds.
        String url = "https://api.catering-host.example/agency/series/tab/p/" + 1;
        HttpUtil.post(mContext,  url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // A "return" of null or an empty array shows the no-data text with no
                            // image or retry button. A missing key goes to the catch block and
                            // skips the spinner and dialog steps below.
                            if (response.getString("return")
                                    .equals("null") || response.getString("return")
                                    .equals("[]")) {
                                mLayoutListView.setVisibility(View.GONE);
                                mLayoutError.setVisibility(View.VISIBLE);
                                mImageViewError.setVisibility(View.GONE);
                                mButtonError.setVisibility(View.GONE);
                                mTextViewError.setText(R.string.choose_all_nodata);
                            } else {

                                JSONArray array = response.getJSONArray("return");
                                mListNewsReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
                                // listAll is cleared and refilled in place rather than replaced,
                                // and the new adapter below is given this same object.
                                listAll.clear();
                                listAll.addAll(mListNewsReresh);
                                mLayoutListView.setVisibility(View.VISIBLE);
                                mLayoutError.setVisibility(View.GONE);
                                // 刷新后从第一页重新计数
                                endPager = 1;
                                // For example, a refresh with rows moves endPager from 1 to 2, so
                                // the next load-more asks for page 2; an empty parse leaves it at
                                // 1.
                                if (listAll.size() > 0){
                                    endPager++;
                                }
                                mListView.setPullLoadEnable(true);
                                // A new adapter is built on every successful non-empty refresh,
                                // and the list is pointed at it.
                                mSubscriptionAdapter = new LiveAllCourseAdapter(mContext, listAll);
                                mListView.setAdapter(mSubscriptionAdapter);
                                mSubscriptionAdapter.notifyDataSetChanged();
                            }
                            closeRefreshComplete();
                            if (dialog != null) {
                                // On success the dialog is dismissed after a short delay.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 500);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    @Deprecated
                    public void onFailure(Throwable error) {
                        // A failed request shows the network error with its image and retry
                        // button, and closes the dialog at once.
                        closeRefreshComplete();
                        mLayoutListView.setVisibility(View.GONE);
                        mLayoutError.setVisibility(View.VISIBLE);
                        mImageViewError.setVisibility(View.VISIBLE);
                        mButtonError.setVisibility(View.VISIBLE);
                        mTextViewError.setText(R.string.me_buy_network_anomalies);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Log.e(TAG, "The getLiveDatas JSON is error!");
                    }
                });
    }

    /**
     * 上拉加载更多
     */
    private void moreData() {
        // For example, after a refresh with rows and one non-empty load-more, endPager is 3 and
        // page 3 is requested.
        String URL = "https://api.catering-host.example/agency/series/tab/p/" + endPager;
        RequestParams params = new RequestParams();
        params.put("seriesId", seriserId);
        HttpUtil.post(mContext,  URL, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if (response.getString("return")
                                    .equals("null") ||response.getString("return")
                                    .equals("[]")) {
                                // An empty page calls the stopLoadMore overload with 3 and leaves
                                // listAll and endPager unchanged.
                                mListView.stopLoadMore(3);
                            } else {
                                JSONArray array = response.getJSONArray("return");
                                mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
                                // Only a non-empty parse is appended and moves endPager on;
                                // otherwise the same page is requested next time.
                                if (mListNewsMore.size()>0){
                                    listAll.addAll(mListNewsMore);
                                    endPager++;
                                    // Hands the grown listAll to the adapter on the activity's UI
                                    // thread, only when an adapter already exists from a refresh.
                                    activity. runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mSubscriptionAdapter != null) {
                                                mSubscriptionAdapter.setDeviceList(listAll);
                                            }
                                        }
                                    });
                                }
                                mListView.stopLoadMore();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    @Deprecated
                    public void onFailure(Throwable error) {
                        // On failure only the footer stops; the rows already shown and endPager
                        // stay as they were.
                        mListView.stopLoadMore();
                        Log.e(TAG, "moreData() The post is error!");
                    }
                });
    }
}
