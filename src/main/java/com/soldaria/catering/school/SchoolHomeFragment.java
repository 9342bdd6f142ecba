/*
 * Builds the school home screen: a banner carousel plus three sections (a course grid, a
 * free-course list and a subscription list), each filled by its own asynchronous GET whose
 * callback parses the JSON reply and installs a fresh adapter. The lifecycle order matters.
 * onCreate prepares the image loader and the user data. onActivityCreated binds the views, fires
 * the four requests and wires the click listeners, and pull-to-refresh reruns the same requests. A
 * blocking loading dialog shown at start is dismissed by the subscription request's callback. Taps
 * open live, playback, series or listing screens, and four boolean flags let the grid, both lists
 * and the banner each launch one screen until onResume clears them.
 */
package com.soldaria.catering.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.ADInfo;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.SubscriptionInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.school.activity.LiveSearchActivity;
import com.soldaria.catering.school.activity.LiveSeriesCourseActivity;
import com.soldaria.catering.school.activity.SchoolAllActivity;
import com.soldaria.catering.school.activity.SchoolFreeActivity;
import com.soldaria.catering.school.activity.SchoolSerisesActivity;
import com.soldaria.catering.school.adapter.LiveWonderfulAdapter;
import com.soldaria.catering.school.adapter.SchoolIsLiveAdapter;
import com.soldaria.catering.school.adapter.SubscriptionAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.ImageCycleView;
import com.soldaria.catering.ui.MeetGridView;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.ScrollSwipeRefreshLayout;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LiveUtils;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener for the five header layouts and the refresh listener
 * for the swipe layout. Most fields below come in groups per section: a backing list, its adapter
 * and a one-shot tap flag.
 */
public class SchoolHomeFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener  {
    private static final String TAG = "SchoolHomeFragment";
    /**
     * Passed to UserManager.readData in onCreate, then read by LiveUtils.getRole in intentActivity
     * when a banner opens a course.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    /**
     * Banner entries. A successful slide reply replaces this with a new list; it is never cleared
     * in place.
     */
    private ArrayList<ADInfo> infos = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private ArrayList<LiveItemInfo> wonderfullList = null;
    private LiveWonderfulAdapter wonderfulAdapter = null;
    /**
     * Grid tap guard: true once a grid item has started a screen, reset to false in onResume.
     */
    private boolean isRecommend = false;

    private ArrayList<LiveItemInfo> mIsLiveList = null;
    private SchoolIsLiveAdapter mIsLiveAdapter = null;
    /**
     * Free-list tap guard, with the same rule as isRecommend.
     */
    private boolean isLive = false;

    private ArrayList<SubscriptionInfo> subscriptionList = null;
    private SubscriptionAdapter mSubscriptionAdapter = null;
    /**
     * Subscription-list tap guard, with the same rule as isRecommend.
     */
    private boolean isSubscription = false;

    private LoadingDialog dialog = null;
    /**
     * Written only by mHandler on message 4098.
     */
    private boolean isCan = false;

    private ScrollSwipeRefreshLayout mSwipeLayout;
    private LinearLayout mLayoutSearch, mLayoutFree, mLayoutSeries, mLayoutAll;
    private ScrollView mScrollview;
    private ImageCycleView mViewPager;
    private MeetGridView mGridView;
    private MeetListView mListViewIsLive,mListViewSubscription;
    private View mViewLiveCourse;
    private RelativeLayout mLayoutLiveCourse;

    private Context mContext;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity context captured once; every intent, dialog and adapter below is built with it.
        mContext = getActivity();
        // Fills or refreshes userInfo before any request runs, so a role computed later sees the
        // stored user.
        new UserManager().readData(userInfo);

//        init ImageLoader
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with default settings. The banner and both
        // PauseOnScrollListeners use this same instance, and the options built next give a
        // placeholder while loading and on failure, memory and disc caching, and RGB_565 bitmaps.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
//        init DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_school, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order is required. initVew must look up the views and create the lists before initData
        // starts requests whose callbacks write into them. Listeners are attached once the views
        // exist.
        initVew();

        initData();

        onItemClickLisner();

    }

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts automatic banner cycling; it pairs with pushImageCycle in onPause.
        mViewPager.startImageCycle();
        // Clearing all four tap flags makes the grid, both lists and the banner respond again
        // after the user returns from a screen they opened.
        isRecommend = false;
        isSubscription = false;
        isLive = false;
        isJump = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner cycling while the fragment is not in the foreground.
        mViewPager.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewPager.pushImageCycle();
    }

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static SchoolHomeFragment newInstance() {

        Bundle args = new Bundle();
        SchoolHomeFragment fragment = new SchoolHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Message 4097
     * logs its obj, which must be non-null for toString. Message 4098 sets isCan. Other codes are
     * ignored.
     */
    Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 4097:
                    LogUtils.e(TAG, "----" + msg.obj.toString());
                    break;
                case 4098:
                    isCan = true;
                    break;

            }
        }
    };
    /**
     * getView() is non-null here only because this runs from onActivityCreated, after onCreateView
     * has returned the inflated layout.
     */
    private void initVew() {
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled by the user; only the subscriptionGet callbacks dismiss
        // it.
        dialog.show();

        // The lists must exist before the requests start, because each success callback calls
        // clear() on its list first.
        wonderfullList = new ArrayList<>();
        mIsLiveList = new ArrayList<>();
        subscriptionList = new ArrayList<>();

        mLayoutSearch = (LinearLayout) getView().findViewById(R.id.layout_school_search);
        mSwipeLayout = (ScrollSwipeRefreshLayout) getView().findViewById(R.id.swipe_school);
        mScrollview = (ScrollView) getView().findViewById(R.id.scrollview_school);
        mViewPager = (ImageCycleView) getView().findViewById(R.id.viewpager_school);
        mLayoutFree = (LinearLayout) getView().findViewById(R.id.layout_school_free);
        mLayoutSeries = (LinearLayout) getView().findViewById(R.id.layout_school_series);
        mLayoutAll = (LinearLayout) getView().findViewById(R.id.layout_school_all);

        mViewLiveCourse = getView().findViewById(R.id.view_school_livecourse);
        mLayoutLiveCourse = (RelativeLayout) getView().findViewById(R.id.layout_school_livecourse);
        mGridView = (MeetGridView) getView().findViewById(R.id.gridview_school_live);
        mListViewIsLive = (MeetListView) getView().findViewById(R.id.listview_school_islive);
        mListViewSubscription = (MeetListView) getView().findViewById(R.id.listview_school_subscription);

        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        mSwipeLayout.setOnRefreshListener(this);

        // With both flags false, PauseOnScrollListener never pauses image loading, whether
        // scrolling or flinging. It is attached to the grid and the subscription list only.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        mListViewSubscription.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));

        if (mScrollview != null) {
            // Pull-to-refresh is enabled only while the ScrollView sits at its top. At scrollY 0 a
            // downward drag refreshes. At scrollY 120 the swipe layout is disabled, so the same
            // drag scrolls the content instead of calling onRefresh.
            mScrollview.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (mSwipeLayout != null) {//设置允许刷新的条件
                                mSwipeLayout.setEnabled(mScrollview.getScrollY() == 0);
                            }
                        }
                    });
        }


    }

    private void initData() {

        // The four requests are independent, and their replies arrive in any order. Three of them
        // stop the refresh spinner on their own. For example, if the free list answers first, the
        // spinner stops while the grid and subscriptions are still loading.
        liveSlideGet();
        liveCourseGet();
        liveFreeGet();
        subscriptionGet();

        // Returning to scrollY 0 also re-enables pull-to-refresh through the scroll listener set
        // in initVew.
        mScrollview.smoothScrollTo(0,0);

    }

    /**
     * The five header layouts go to onClick; each of the three adapter views gets its own item
     * listener.
     */
    private void onItemClickLisner() {
        mLayoutSearch.setOnClickListener(this);
        mLayoutFree.setOnClickListener(this);
        mLayoutSeries.setOnClickListener(this);
        mLayoutAll.setOnClickListener(this);
        mLayoutLiveCourse.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isRecommend is set only when a screen opens, so an unknown status does not block
                // further taps in this grid.
                if (!isRecommend) {
                    // The item comes from whichever adapter liveCourseGet installed last, so
                    // position indexes that reply's parsed list.
                    LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
                    // The time status picks the target: 4, 5 or 23 open LiveNewActivity with an
                    // empty extra, 6 opens LivePlayBackActivity with "no", and 7 opens it with
                    // "yes".
                    switch (liveInfo.getItemTimeStatus()) {
                        case 4:
                        case 5:
                        case 23:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LiveNewActivity.class, "");
                            break;
                        case 6:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
                            break;
                        case 7:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "yes");
                            break;
                        default:
                            return;
                    }
                    // Blocks later grid taps until onResume, so a quick double tap starts one
                    // screen rather than two.
                    isRecommend = true;
                }

            }
        });

        mListViewIsLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same dispatch as the grid, guarded by isLive. An item whose status is none of 4,
                // 5, 6, 7 or 23 returns early and leaves the flag false.
                if (!isLive) {
                    LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
                    switch (liveInfo.getItemTimeStatus()) {
                        case 4:
                        case 5:
                        case 23:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LiveNewActivity.class, "");
                            break;
                        case 6:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
                            break;
                        case 7:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "yes");
                            break;
                        default:
                            return;
                    }
                    isLive = true;
                }
            }
        });

        mListViewSubscription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The series screen takes a SeriesCourseInfo, so the subscription's id and new
                // title are copied into one. The object is built even when the flag then blocks
                // the launch.
                SubscriptionInfo mSubscription = (SubscriptionInfo) parent.getAdapter().getItem(position);
                SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
                seriesInfo.setSeriesCourseId(mSubscription.getSubscriptionId());
                seriesInfo.setSeriesCourseTitle(mSubscription.getSubscriptionNewTitle());
                if (!isSubscription) {
                    Intent intent = new Intent(mContext, LiveSeriesCourseActivity.class);
                    intent.putExtra("seriesInfo", seriesInfo);
                    mContext.startActivity(intent);
                    isSubscription = true;
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Search starts through the fragment and the rest through mContext.
        // Each listing screen receives its heading in the "title" extra.
        switch (v.getId()){
            case R.id.layout_school_search://搜索
                startActivity(new Intent(mContext, LiveSearchActivity.class));
                break;
            case R.id.layout_school_free://免费课程
                Intent intentFree = new Intent(mContext,SchoolFreeActivity.class);
                intentFree.putExtra("title","免费课程");
                mContext.startActivity(intentFree);
                break;
            case R.id.layout_school_series://系列课程
                Intent intentSeries = new Intent(mContext,SchoolSerisesActivity.class);
                intentSeries.putExtra("title","系列课程");
                mContext.startActivity(intentSeries);
                break;
            case R.id.layout_school_all://全部课程
                Intent intentAll = new Intent(mContext,SchoolAllActivity.class);
                intentAll.putExtra("title","全部课程");
                mContext.startActivity(intentAll);
                break;
            // The live-course header opens the same all-courses screen, with the same title, as
            // layout_school_all.
            case R.id.layout_school_livecourse:
                Intent intentLiveCourse = new Intent(mContext,SchoolAllActivity.class);
                intentLiveCourse.putExtra("title","全部课程");
                mContext.startActivity(intentLiveCourse);
                break;
            default:
                break;
        }
    }


    /**
     * 首页轮播图数据
     */
    private void liveSlideGet() {
        // Fetches the banner entries. On success it builds a fresh infos list and hands it to the
        // carousel together with mAdCycleViewListener.
        HttpUtil.get("https://api.schoolapp.example/live/index/slide", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "轮播=" + response.toString());
                try {
                    // getString turns a JSON null into "null" and an array into its JSON text, so
                    // an empty array reads as "[]". In both cases the carousel keeps what it
                    // showed before. A missing "return" key throws JSONException, which is only
                    // printed.
                    if (!response.getString("return").equals("null") && !response.getString("return").equals("[]")) {
                        JSONArray array = response.getJSONArray("return");
                        infos = new ArrayList<ADInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            ADInfo info = new ADInfo();
                            // Missing keys get defaults: an empty url and title, "0" for End and
                            // jump, and the literal "null" for jumpForId, which onImageClick
                            // treats as having no target.
                            info.setUrl(json.has("path") ? json.getString("path") : "");
                            info.setContent(json.has("title") ? json.getString("title") : "");
                            info.setEnd(json.has("End") ? json.getString("End") : "0");
                            info.setJump(json.has("jump") ? json.getString("jump") : "0");//跳转详情的类型   1:课程详情  2:系列课程详情
                            info.setJumpForId(json.has("jumpForId") ? json.getString("jumpForId") : "null");//详情id  课程id或者是系列课程id
                            infos.add(info);
                        }
                        // Reached only after every entry has parsed; an exception partway through
                        // leaves the carousel unchanged.
                        mViewPager.setImageResources(infos, mAdCycleViewListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                // A failed request only logs, so the carousel keeps its previous images.
                Log.e(TAG, "The liveSlideGet() GRT is ERROR!");
            }
        });
    }

    /**
     * Id of the most recently acted-on banner, written by onImageClick.
     */
    private String jumpForId = "";
    /**
     * Banner tap guard: set after a banner tap is acted on, reset in onResume.
     */
    private boolean isJump = false;
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        public void onImageClick(ADInfo info, int position, View imageView) {
            // jump must hold a decimal string. The default "0" parses to 0, which matches neither
            // case below.
            int jump = Integer.parseInt(info.getJump());
            jumpForId = info.getJumpForId();
            // A tap acts only when the entry carries a real id (neither the "null" default nor
            // empty) and no banner tap has been acted on since onResume.
            if (!jumpForId.equals("null") && !jumpForId.isEmpty() && !isJump) {
                switch (jump) {
                    case 1:
                        // A course target needs details from the server first. The screen opens
                        // later from the CourseManager callback, while isJump is already set now.
                        getCourseDetails(jumpForId);
                        break;
                    case 2:
                        // A series target opens at once, titled with the banner's title text.
                        SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
                        seriesInfo.setSeriesCourseId(info.getJumpForId());
                        seriesInfo.setSeriesCourseTitle(info.getContent());
                        Intent intent = new Intent(mContext, LiveSeriesCourseActivity.class);
                        intent.putExtra("seriesInfo", seriesInfo);
                        mContext.startActivity(intent);
                        break;
                }
                isJump = true;
            }

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Uses the shared options from onCreate, so the placeholder shows while loading and
            // when loading fails.
            ImageLoader.getInstance().displayImage(imageURL, imageView, options);
        }
    };

    /**
     * Asks CourseManager for a course's details by id. Only callback state 4096 with a non-null
     * object is handled: the object is cast to JSONObject and passed on with the captured id.
     * Other states do nothing, and a JSONException is only printed.
     */
    private void getCourseDetails(final String itemId) {
        CourseManager courseManager = new CourseManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state){
                    case 4096:
                        if(object != null) {
                            JSONObject response = (JSONObject)object;
                            try {
                                intentActivity(response,itemId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

            }
        });
        courseManager.getCourseDetail(itemId);
    }

    private void intentActivity(JSONObject response, String liveId) throws JSONException {

        // The status and role are computed on the parsed item before the switch, because the
        // dispatch reads the status. The role also uses userInfo from onCreate.
        LiveItemInfo liveInfo = LivegetDatasUtil.getInstance().intentToLiveNewActivity(response,liveId);
        liveInfo.setItemTimeStatus(LiveUtils.isTimeStatus(liveInfo));
        liveInfo.setItemRole(LiveUtils.getRole(userInfo, liveInfo));

        // Same status mapping as the lists. A status outside 4, 5, 6, 7 and 23 opens nothing.
        switch (liveInfo.getItemTimeStatus()) {
            case 4:
            case 5:
            case 23:
                LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LiveNewActivity.class, "");
                break;
            case 6:
                LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
                break;
            case 7:
                LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "yes");
                break;
        }
    }

    /**
     * HOME直播预告,精彩回顾
     */
    private void liveCourseGet() {
        // Fills the course grid. Its divider view and header layout are shown only for a non-empty
        // "return" array. They are hidden when the array is empty, when it is null, or when the
        // request fails.
        HttpUtil.get("https://api.schoolapp.example/live/index/ing", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Empties the old list before parsing. The parsed list then replaces the field
                // reference and gets a new adapter, so no reply is appended to an earlier one.
                wonderfullList.clear();
                try {
                    if (!response.getString("return").equals("null") && !response.getString("return").equals("[]")) {
                        mViewLiveCourse.setVisibility(View.VISIBLE);
                        mLayoutLiveCourse.setVisibility(View.VISIBLE);
                        JSONArray array = response.getJSONArray("return");
                        wonderfullList = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
                        wonderfulAdapter = new LiveWonderfulAdapter(mContext, wonderfullList);
                        mGridView.setAdapter(wonderfulAdapter);
                        wonderfulAdapter.notifyDataSetChanged();

                    } else {
                        mViewLiveCourse.setVisibility(View.GONE);
                        mLayoutLiveCourse.setVisibility(View.GONE);
                        LogUtils.e(TAG, " liveCourseGet() GET NOT 200!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after either branch and after a parse error, so every successful reply
                // stops the spinner.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                mViewLiveCourse.setVisibility(View.GONE);
                mLayoutLiveCourse.setVisibility(View.GONE);
                Log.e(TAG, "The isLiveCourseGet() GRT is ERROR!");
                mSwipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 免费课程
     */
    private void liveFreeGet() {
        // Unlike the grid request, success here is judged by the "code" field equalling "200". Any
        // other code only logs, leaving the list cleared and the section visible.
        HttpUtil.get("https://api.schoolapp.example/live/index/free", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mIsLiveList.clear();
                try {
                    if (response.getString("code").equals("200")) {

                        JSONArray array = response.getJSONArray("return");
                        mIsLiveList = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
                        mIsLiveAdapter = new SchoolIsLiveAdapter(mContext, mIsLiveList);
                        mListViewIsLive.setAdapter(mIsLiveAdapter);
                        mIsLiveAdapter.notifyDataSetChanged();
                    } else {
                        LogUtils.e(TAG, " liveFreeGet() GET NOT 200!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stops the spinner after any reply, including a parse error.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                mSwipeLayout.setRefreshing(false);
                Log.e(TAG, "The liveFreeGet() GRT is ERROR!");
            }
        });
    }

    /**
     * 订阅课程
     */
    private void subscriptionGet() {
        // Parses the whole reply through subscriptionData and installs a new adapter. This request
        // also owns the loading dialog from initVew. It dismisses the dialog 500 ms after a
        // successful or failed reply, and at once on a parse error.
        HttpUtil.get("https://api.schoolapp.example/agency/offer", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                subscriptionList.clear();
                try {
                    subscriptionList = LivegetDatasUtil.getInstance().subscriptionData(response);
                    mSubscriptionAdapter = new SubscriptionAdapter(mContext, subscriptionList);
                    mListViewSubscription.setAdapter(mSubscriptionAdapter);
                    mSubscriptionAdapter.notifyDataSetChanged();
                    // Stops the spinner before the delayed dismiss is scheduled, so the refresh
                    // indicator clears first.
                    mSwipeLayout.setRefreshing(false);

                    if (dialog != null) {
                        // new Handler() binds to the current thread's looper, so the delayed
                        // dismiss runs on the thread delivering this callback.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the list keeps whatever was parsed before the exception,
                    // and the dialog closes without delay.
                    mSwipeLayout.setRefreshing(false);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                Log.e(TAG, "The subscriptionGet() GET is ERROR!");
                mSwipeLayout.setRefreshing(false);
                if (dialog != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns all four requests, and each replaces its list and adapter. The
        // loading dialog is not shown again here.
        initData();
    }
}
