/*
 * Shows one series course. It loads the series header (title, introduction, price, share image)
 * and the first page of its lessons in two requests sent one after the other without waiting, then
 * pages in more lessons as the list is pulled up. When a user is logged in and lessons exist, the
 * first lesson's id is used to ask whether the user already has access, and the answer decides
 * whether the pay bar offers a purchase or shows the bought state. seriesInfo comes from the
 * intent and gains the header request's data before ConfirmBuyActivity receives it, while
 * shareInfo built from the same response feeds the share popup. pager, mSeriesList and mAdapter
 * are shared by refresh and load-more, and a purchase can be reported through onActivityResult or
 * through a flag in shared preferences that onResume checks.
 */
package com.soldaria.catering.school.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.ShareDataInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.adapter.LiveSeriesCourseAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.ui.popupwindow.LiveShareLivePopupWindow;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, swipe-refresh and XListView listener, so onClick, onRefresh and
 * onLoadMore below are the entry points for taps, pull-down and pull-up.
 */
public class LiveSeriesCourseActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

    private static final String TAG = "LiveSeriesCourseActivity";
    private Context mContext;

    /**
     * Preferences file "list"; onResume looks in it for the key seriesCourse, a one-shot signal
     * that the course was bought elsewhere.
     */
    private SharedPreferences sp;

    private SwipeRefreshLayout mSwipeLayout;

    private ImageLoader imageLoader = null;

    private LinearLayout mLayoutBack;
    private LinearLayout mLayoutShare;

    private LinearLayout mLayoutProgressbar;

    private TextView mTextViewTitle;

    private TextView mTextViewPay;

    private RelativeLayout mLayoutPay;

    private XListView mListView;

    private TextView mTextViewNoData;

    private TextView mTextViewPackUp;

    /**
     * Null when the intent has no seriesInfo extra; then no request is made and the loading dialog
     * is dismissed at once. Otherwise initSeriesCourse fills in its title, price, image and type.
     */
    private SeriesCourseInfo seriesInfo = null;

    /**
     * Passed to UserManager.readData in onCreate and then to isLogined before each step that
     * depends on being logged in.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    /**
     * Last page-one result parsed by a refresh; its items are copied into mSeriesList rather than
     * shown directly.
     */
    private ArrayList<LiveItemInfo> mSeriesReresh = null;

    /**
     * Last page parsed by load-more, appended to mSeriesList.
     */
    private ArrayList<LiveItemInfo> mSeriesLoadList = null;

    /**
     * The one list the adapter shows: cleared and refilled on refresh, grown on load-more. It is
     * created in initView, so it is not null once any response arrives.
     */
    private ArrayList<LiveItemInfo> mSeriesList = null;

    private LiveSeriesCourseAdapter mAdapter = null;

    /**
     * Next page to request. A refresh resets it to 1, and both paths increment it after a
     * non-empty page: refresh fetches /p/1 and leaves 2, then load-more fetches /p/2 and leaves 3.
     */
    private int pager = 1;

    private LoadingDialog dialog = null;

    /**
     * False means collapsed; it is flipped on each tap of the pack-up text before the layout
     * height is chosen.
     */
    private boolean isExpand;

    private TextView mTextViewIntroduce;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_series_course);

        mContext = this;

        // getExtras() is used without a null check, so the launching intent must carry extras;
        // liveId is only logged.
        String liveId = getIntent().getExtras().getString("liveId");
        LogUtils.e(TAG, "liveId--->" + liveId);
        sp = this.getSharedPreferences("list", Context.MODE_PRIVATE);
        seriesInfo = getIntent().getExtras().containsKey("seriesInfo") ? (SeriesCourseInfo) getIntent().getExtras().getSerializable("seriesInfo") : null;

        new UserManager().readData(userInfo);

        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is initialised here because initSeriesCourse calls loadImage
        // on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // Order matters: initView creates the dialog, lists and views that initData's response
        // handlers write to, and onListener registers listeners on views found in initView.
        initView();
        initData();
        onListener();
    }

    /**
     * Set after a lesson tap opens a player screen, so that a further tap only clears it instead
     * of opening a second screen; onResume clears it when the user comes back.
     */
    private boolean isFlag = false;

    @Override
    protected void onResume() {
        super.onResume();
        isFlag = false;
        // 支付展示
        if (sp.contains("seriesCourse")) {
            isPayShowView();
            sp.edit().remove("seriesCourse").commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With the reference cleared, the load-more callback's null check skips setDeviceList if a
        // response arrives after the activity is destroyed.
        if (mAdapter != null) {
            mAdapter = null;
        }

    }

    private void initView() {

        // 加载对话框，R.style.DialogTheme为主题样式
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        // The dialog cannot be dismissed by the user; it is dismissed once the series info
        // request ends, or at once when there is no series to load.
        dialog.setCancelable(false);
        dialog.show();

        // The three lists exist before any request is sent, so the response handlers can clear and
        // add to them without null checks.
        mSeriesReresh = new ArrayList<LiveItemInfo>();
        mSeriesList = new ArrayList<LiveItemInfo>();
        mSeriesLoadList = new ArrayList<LiveItemInfo>();

        mLayoutBack = (LinearLayout) findViewById(R.id.layout_series_course_back);

        mLayoutShare = (LinearLayout) findViewById(R.id.layout_series_course_share);

        mLayoutProgressbar = (LinearLayout) findViewById(R.id.layout_progressbar);

        mTextViewTitle = (TextView) findViewById(R.id.tv_series_course_title);

        mTextViewPay = (TextView) findViewById(R.id.tv_series_course_pay);

        mLayoutPay = (RelativeLayout) findViewById(R.id.layout_series_course_pay);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_series_course_more);

        mListView = (XListView) findViewById(R.id.listview_series_course_more);
        mTextViewNoData = (TextView) findViewById(R.id.tv_series_no_data);

        /** 设置下拉刷新 */
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.setOnRefreshListener(this);

        // The introduction and pack-up text live in a list header, so the header takes adapter
        // position 0 and item clicks at position 0 open nothing.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_series_course_head, null);
        mTextViewIntroduce = (TextView) view.findViewById(R.id.tv_series_course_introduce_content);
        mTextViewPackUp = (TextView) view.findViewById(R.id.tv_series_course_packup);
        mTextViewPackUp.setOnClickListener(this);
        mListView.addHeaderView(view);
        // 设置不能加载更多
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // PauseOnScrollListener with both flags false keeps image loading running during scroll
        // and fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        // 初始化listview滑动监听
        mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid() {

            @Override
            public void setSwipeEnableTrue() {

            }

            @Override
            public void setSwipeEnableFalse() {

            }

        });
    }

    private void initData() {

        if (seriesInfo != null) {
            // 初始化系列课程信息
            initSeriesCourse();
            // 获取分页系列课程数据
            initSeriesCourseData();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onListener() {
        mLayoutBack.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mTextViewPay.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header added, the adapter returned here wraps the lesson adapter, so
                // position 0 is the header; its item is never dereferenced because of the position
                // check below.
                LiveItemInfo liveItem = (LiveItemInfo) parent.getAdapter().getItem(position);
                if (!isFlag && position != 0) {

                    // Statuses other than 4, 5, 6, 7 and 23 open nothing and leave isFlag unset.
                    switch (liveItem.getItemTimeStatus()) {
                    case 4:
                    case 5:
                    case 23:
                        // Statuses 4, 5 and 23 open LiveNewActivity with an empty extra; 6 and 7
                        // open LivePlayBackActivity with "no" and "yes" respectively.
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveItem, LiveNewActivity.class, "");
                        break;
                    case 6:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveItem, LivePlayBackActivity.class, "no");
                        break;
                    case 7:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveItem, LivePlayBackActivity.class, "yes");
                        break;
                    default:
                        return;
                    }
                    isFlag = true;
                } else {
                    isFlag = false;
                }
            }
        });
    }

    // 设置动画

    private void setWebViewHeightAndAnimation() {
        // Toggling first means the first call expands: isExpand goes from false to true.
        isExpand = !isExpand;
        // One params object is shared by the animation closure and the direct set below, so every
        // animation frame reapplies the same final size rather than interpolating.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isExpand) {

            params.weight = -1;
            // Expanded, the height wraps the full introduction text.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Animation animation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {

                    mTextViewIntroduce.setLayoutParams(params);
                }
            };
            // For 2000 ms each frame calls setLayoutParams with the same params; in this branch
            // the direct call on the next line already applies the size at once.
            animation.setDuration(2000);
            mTextViewIntroduce.startAnimation(animation);
            mTextViewIntroduce.setLayoutParams(params);
            mTextViewPackUp.setText("收起");

            // 刷新adapter
            if (mAdapter != null) {
                // The list is redrawn after the header changes height.
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // 收起时恢复固定高度
            params.height = webViewHeight;
            // This branch has no direct setLayoutParams call, so the 300 px height reaches the
            // view only through the animation frames.
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mTextViewIntroduce.setLayoutParams(params);
                }
            };
            animation.setDuration(2000);
            mTextViewIntroduce.startAnimation(animation);
            mTextViewPackUp.setText("点击加载更多");
            // 刷新adapter
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Collapsed introduction height in pixels, as LayoutParams heights are pixels; the same 300 is
     * used at every screen density.
     */
    private int webViewHeight = 300;

    /** 判断是否购买 */
    private void getCoursesUsersData(JSONObject coursesUsers) {

        try {
            // code is compared as a string; getString converts a numeric 200 to "200", so a number
            // still matches.
            if (coursesUsers.getString("code").equals("200")) {
                JSONObject info = coursesUsers.getJSONObject("return");
                JSONObject powerInfo = info.getJSONObject("power");

                // Each of the five power fields is optional and counts as 0 when absent; present
                // values are strings parsed as integers.
                int powerList;
                if (powerInfo.has("supers")) {
                    powerList = Integer.parseInt(powerInfo.getString("supers"));
                } else {
                    powerList = 0;
                }
                int powerItemData;
                if (powerInfo.has("course")) {
                    powerItemData = Integer.parseInt(powerInfo.getString("course"));
                } else {
                    powerItemData = 0;
                }
                int powerContData;
                if (powerInfo.has("record")) {
                    powerContData = Integer.parseInt(powerInfo.getString("record"));
                } else {
                    powerContData = 0;
                }

                int powerKnowledgeList;

                if (powerInfo.has("members")) {
                    powerKnowledgeList = Integer.parseInt(powerInfo.getString("members"));
                } else {
                    powerKnowledgeList = 0;
                }
                int serise;
                if (powerInfo.has("serise")) {
                    serise = Integer.parseInt(powerInfo.getString("serise"));
                } else {
                    serise = 0;
                }
                // Any positive sum means access. For example, supers "0", course "1" and the rest
                // absent give 1 and the bought view; all fields absent give 0 and the purchase
                // branch.
                int result = powerList + powerItemData + powerContData + powerKnowledgeList + serise;
                if (result > 0) {
                    isPayShowView();
                } else {
                    // 如果未付款，价格不为0，显示付款框
                    if (!"0".equals(isPrice)) {
                        mLayoutPay.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutPay.setVisibility(View.GONE);
                    }
                    mLayoutProgressbar.setVisibility(View.GONE);
                    mTextViewPay.setVisibility(View.VISIBLE);
                    mTextViewPay.setEnabled(true);
                }
            } else {
                // A code other than "200" is treated as not bought and shows the bar without
                // checking the price.
                mLayoutPay.setVisibility(View.VISIBLE);
                mLayoutProgressbar.setVisibility(View.GONE);
                mTextViewPay.setVisibility(View.VISIBLE);
                mTextViewPay.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** 显示已购置view */
    private void isPayShowView() {
        // Besides showing the bar, it disables and greys the button, so a bought course cannot be
        // paid for again from here. It is reached from the access check, onResume and
        // onActivityResult.
        mLayoutPay.setVisibility(View.VISIBLE);
        mLayoutProgressbar.setVisibility(View.GONE);
        mTextViewPay.setVisibility(View.VISIBLE);
        mTextViewPay.setText(R.string.series_course_ispay);
        mTextViewPay.setEnabled(false);
        mTextViewPay.setBackgroundResource(R.color.gray);
    }

    /**
     * Price string from the series info response, "0" when the field is absent; read by
     * getCoursesUsersData.
     */
    private String isPrice;

    /**
     * Stays null until the series info loads, so a share tap before then does nothing.
     */
    private ShareDataInfo shareInfo = null;

    /** 设置系列课程信息 */
    private void initSeriesCourse() {
        String URL = "https://api.catering.example/agency/series/" + seriesInfo.getSeriesCourseId();
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // A return whose text is "[]" counts as no series. Anything else must be an
                    // object, or getJSONObject throws and the catch dismisses the dialog.
                    if (!response.getString("return").equals("[]")) {
                        JSONObject objSeriesCourse = response.getJSONObject("return");
                        String title;
                        if (objSeriesCourse.has("title")) {
                            title = objSeriesCourse.getString("title");
                        } else {
                            title = "";
                        }
                        String content;

                        if (objSeriesCourse.has("content")) {
                            content = objSeriesCourse.getString("content");
                        } else {
                            content = "";
                        }
                        // 价格
                        String price;
                        if (objSeriesCourse.has("price")) {
                            price = objSeriesCourse.getString("price");
                        } else {
                            price = "0";
                        }

                        String img;
                        if (objSeriesCourse.has("img")) {
                            img = objSeriesCourse.getString("img");
                        } else {
                            img = "";
                        }

                        // Titles over 15 characters are cut: a 20-character title shows its first
                        // 15 plus "...". seriesInfo and the share data still get the full title.
                        mTextViewTitle.setText(title.length() > 15 ? title.substring(0, 15) + "..." : title);
                        mTextViewIntroduce.setText(content);

                        isPrice = price;
                        // Only a price of exactly "0" hides the pay bar; a value such as "0.00"
                        // does not equal "0" and still gets the buy text.
                        if (!price.equals("0")) {
                            mTextViewPay.setText("立即购买 " + price + "元");
                        } else {
                            mLayoutPay.setVisibility(View.GONE);
                        }

                        // These fields are what ConfirmBuyActivity receives when the pay button is
                        // tapped, and the price is what onClick checks.
                        seriesInfo.setSeriesCourseTitle(title);
                        seriesInfo.setSeriesCoursePrice(price);
                        seriesInfo.setSeriesCourseImg(img);

                        // 付款类型：3是系列课程
                        seriesInfo.setSeriesType(3);

                        // 设置分享的对象
                        shareInfo = new ShareDataInfo();
                        shareInfo.setShareTitle(title);
                        shareInfo.setShareContent(content);
                        shareInfo.setShareImgURL(img);

                        // The launcher icon is shared until the image has loaded in the
                        // background; on failure it stays.
                        Bitmap bitmapDefault = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        shareInfo.setShareBitmap(bitmapDefault);
                        // The listener updates this captured object, so a share opened after the
                        // cover loads passes the loaded bitmap through shareInfo.
                        final ShareDataInfo loadingShareInfo = shareInfo;
                        imageLoader.loadImage(img, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    loadingShareInfo.setShareBitmap(loadedImage);
                                }
                            }
                        });

                        // 取消弹出框的弹出和播放动画
                        if (dialog != null) {
                            // The dismiss runs 500 ms after the views are filled.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 500);
                        }

                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {

                // 取消弹出框的弹出和播放动画
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });
    }

    /** 获取分页系列课程数据 */
    private void initSeriesCourseData() {
        // Refresh always restarts from page 1, so the list is replaced rather than appended to.
        pager = 1;
        // 创建请求URL
        String URL = "https://api.catering.example/agency/series/tab/p/" + pager;
        // 创建请求参数
        RequestParams params = new RequestParams();

        params.put("seriesId", seriesInfo.getSeriesCourseId());
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // The same "[]" text check decides between filling the list and showing the
                    // no-data text.
                    if (!response.getString("return").equals("[]")) {
                        // 设置无数据显示控件
                        mTextViewNoData.setVisibility(View.GONE);
                        // 设置数据列表
                        mListView.setVisibility(View.VISIBLE);
                        JSONArray objArray = response.getJSONArray("return");
                        mSeriesReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(objArray);
                        // The parsed page replaces mSeriesList's contents in place, so the same
                        // list object stays shared with the adapter.
                        mSeriesList.clear();
                        mSeriesList.addAll(mSeriesReresh);

                        // 分页10条
                        if (mSeriesList.size() > 9) {
                            mListView.stopLoadMore();
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.stopLoadMore(3);
                        }

                        if (mSeriesList != null && mSeriesList.size() > 0) {
                            // Access is checked against the first lesson's item id; logged-out
                            // users never see the pay bar from this path.
                            String itemId = mSeriesList.get(0).getItemId();
                            if (new UserManager().isLogined(userInfo)) {
                                getUserCourseState(itemId, userInfo.getId());
                            } else {
                                mLayoutPay.setVisibility(View.GONE);
                            }
                        } else {
                            mLayoutPay.setVisibility(View.GONE);
                        }

                        // A new adapter is built on every refresh over the shared mSeriesList, and
                        // pager then moves to 2 for the next load-more.
                        mAdapter = new LiveSeriesCourseAdapter(mContext, mSeriesList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        pager++;

                    } else {
                        mListView.setVisibility(View.GONE);
                        mTextViewNoData.setVisibility(View.VISIBLE);
                        mTextViewNoData.setText("暂无数据");
                        mLayoutPay.setVisibility(View.GONE);
                        mListView.stopLoadMore(4);
                    }
                    // The refresh spinner is cleared one second after a parsed response, whether
                    // or not it held lessons.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                // On failure the list is hidden and the network error text is shown; pager is left
                // unchanged.
                mSwipeLayout.setRefreshing(false);
                mListView.setVisibility(View.GONE);
                mTextViewNoData.setVisibility(View.VISIBLE);
                mTextViewNoData.setText("网络异常错误");
                mListView.stopLoadMore(4);
            }
        });
    }

    /** 判断是否购买 */
    private void getUserCourseState(String itemId, String userId) {
        // The callback's what value decides the pay bar. 4096 passes the JSON response to
        // getCoursesUsersData; 8192 hides the bar and the button and shows the progress bar; any
        // other value does nothing.
        new CourseManager(new NetCallBack() {

            @Override
            public void onBack(int what, Object obj) {
                switch (what) {
                case 4096:
                    if (obj != null) {
                        JSONObject coursesUsers = (JSONObject) obj;
                        getCoursesUsersData(coursesUsers);
                    }
                    break;
                case 8192:

                    mLayoutPay.setVisibility(View.GONE);
                    mLayoutProgressbar.setVisibility(View.VISIBLE);
                    mTextViewPay.setVisibility(View.GONE);
                    mTextViewPay.setEnabled(false);

                    break;
                }

            }
        }).getUserCourseState(itemId, userId);

    }

    /** 加载更多 */
    private void seriesCourseLoadMore() {
        // Requests page pager, which the last non-empty page left pointing one past itself.
        String URL = "https://api.catering.example/agency/series/tab/p/" + pager;
        RequestParams params = new RequestParams();
        params.put("seriesId", seriesInfo.getSeriesCourseId());

        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The page is parsed and appended before the empty check below; an empty page
                    // adds nothing.
                    JSONArray objArray = response.getJSONArray("return");

                    mSeriesLoadList = LivegetDatasUtil.getInstance().getLiveNewsJson(objArray);
                    mSeriesList.addAll(mSeriesLoadList);

                    // The grown list is handed to the adapter on the UI thread. mAdapter is null
                    // before the first non-empty refresh and after onDestroy, and then the update
                    // is skipped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mAdapter.setDeviceList(mSeriesList);
                            }
                        }
                    });

                    // Only a non-empty page advances pager, so after an empty page the next pull
                    // asks for the same page again.
                    if (!response.getString("return").equals("[]")) {
                        mListView.stopLoadMore();
                        pager++;
                    } else {
                        mListView.setPullLoadEnable(true);
                        mListView.stopLoadMore(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                // Failure ends the load-more state without changing pager or the list.
                mListView.stopLoadMore(4);
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
        case R.id.layout_series_course_back:
            finish();
            break;
        case R.id.layout_series_course_share:

            // The share link is built from the series id at tap time. Title, text, image URL and
            // bitmap come from shareInfo, whose bitmap is the launcher icon until the cover has
            // loaded.
            String shareURL = "https://api.catering.example/courses/series/" + seriesInfo.getSeriesCourseId();
            if (shareInfo != null) {
                setPopupWindow(shareURL, shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImgURL(), shareInfo.getShareBitmap(), "");
            }
            break;
        case R.id.tv_series_course_pay:
            // 没有登录，跳转登录
            if (!new UserManager().isLogined(userInfo)) {
                toLogin();
                return;
            }
            // 有登录登录信息，并且价格不为0，跳转支付
            if (seriesInfo != null && !seriesInfo.getSeriesCoursePrice().equals("0")) {
                // Request code 1 is the one onActivityResult matches.
                Intent intentLive = new Intent(mContext, ConfirmBuyActivity.class);
                intentLive.putExtra("seriesInfo", seriesInfo);
                startActivityForResult(intentLive, 1);
            }

            break;
        case R.id.tv_series_course_packup:
            // 切换展开/收起
            setWebViewHeightAndAnimation();
            break;
        }
    }

    @Override
    public void onLoadMore() {
        seriesCourseLoadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads page one and rebuilds the list and the access state, but not the
        // series header.
        initSeriesCourseData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付结果返回
        if (requestCode == 1) {
            // Only RESULT_OK with a non-null payforsuccess string switches the bar to the bought
            // view; other result codes change nothing.
            switch (resultCode) {
            case RESULT_OK:
                String mPayStr = data.getStringExtra("payforsuccess");

                if (mPayStr != null) {
                    isPayShowView();
                }
                break;
            }

        }

    }

    /**
     * Replaced with a new instance on each share tap.
     */
    private LiveShareLivePopupWindow popupWindow = null;

    private void setPopupWindow(String shareURL, String shareTitle, String shareContent, String shareImgURL, Bitmap shareBitmap, String id) {
        popupWindow = new LiveShareLivePopupWindow(this, mContext, shareURL, shareTitle, shareContent, shareImgURL, shareBitmap, id);
        // Shown centred over this screen's root layout.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_series_course), Gravity.CENTER, 0, 0);
    }

    /** 跳转登录 */
    private void toLogin() {
        // The DialogLogin instance from getInstance is shown with the tag DialogLogin through the
        // support fragment manager.
        DialogLogin dialogLogin = DialogLogin.getInstance();
        dialogLogin.show(getSupportFragmentManager(), "DialogLogin");
    }

}
