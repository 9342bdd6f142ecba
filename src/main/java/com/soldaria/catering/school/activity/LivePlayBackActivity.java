/*
 * Shows one recorded course for playback: reads the course item from the intent, fills the title,
 * lecturer card, outline web view, recommendation list and slide pager from separate asynchronous
 * requests, and decides whether the buy button or the player is shown. Playback runs in
 * LiveService; this screen only sends it the record URL, binds the service's static MediaPlayer to
 * its SurfaceView and drives it through a LiveMediaplayerController whose ControlOper callbacks
 * read that same player. Access is settled in setBuyTextViewShow: free items unlock at once, and
 * priced ones ask the server for permission flags. A login message, a purchase result or a
 * "RecordBuy" broadcast re-enters the unlock path. While playing, the current second is matched
 * against a time table to turn slide pages.
 */
package com.soldaria.catering.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.LiveShufflingInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.listener.PlayBackImgListener;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.school.adapter.PlayBackLogImgAdapter;
import com.soldaria.catering.service.LiveService;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.LiveMediaplayerController;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.ScrollViewPager;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回看模块
 */
public class LivePlayBackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LivePlayBackActivity.class.getName();
    /**
     * Bundle key under which onSaveInstanceState stores the player position in milliseconds.
     */
    private static final String CURPOSITION = "curPosition";
    private IWXAPI api;
    private ConnectivityManager mConnectivity;
    private TelephonyManager mTelephony;
    /**
     * Snapshot of the active network, taken once in initMW and not refreshed afterwards.
     */
    private NetworkInfo info;
    private LinearLayout mLayoutBack, mLayoutFull, mLayoutShare, mLayoutPlaybackTop, mLayoutSubscription;
    private RelativeLayout mLayoutPlayBackBottom;
    private TextView mTextViewTitle, mTextViewNums, mTextViewPosition, mTextViewPosisition, mTextViewLearning,
            mTextViewSubscription, mTextViewName, mTextViewComplay, mTextViewPackup, mTextViewBuy;
    /**
     * Lecturer identity filled by getCourseDetails (id and name) and handed to
     * NewFriendDataActivity; its fields stay unset until that request succeeds.
     */
    private MemberInfoPass m = new MemberInfoPass();
    private ImageView mImageViewNull;
    private ScrollViewPager mViewPager;
    private CircleImageView mImageViewHead;
    private WebView mWebView;
    private Context mContext;
    private Bundle bundle;
    private MeetListView mListView;
    private LiveItemInfo liveItemInfo;
    /**
     * Copied from liveItemInfo in onCreate and reused for the outline URL, the permission queries
     * and the play statistics.
     */
    private String itemId;
    /**
     * Record URL of this item. startVideo compares it with App.mVideoPath so the service is only
     * sent a new URL when a different recording is opened.
     */
    private String mVideoPath = null;
    /**
     * Intent extra; only "yes" lets setBuyTextViewShow reach the play or permission path, any
     * other value, including null, shows the uploading label. The recommendation list passes "yes"
     * for time status 7 and "no" for 6.
     */
    private String type = null;
    /**
     * Filled from storage by UserManager.readData in onCreate; its id is sent with the permission
     * queries and it is what start() checks for login.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    private SurfaceHolder.Callback mCallback;
    /**
     * Static, so every instance of this screen shares one controller. Each initPlayEnd call
     * replaces it and releaseMediaPlayer nulls it on destroy.
     */
    public static LiveMediaplayerController mController;
    private SurfaceView mSurfaceView;
    private LiveMediaplayerController.ControlOper mPlayerControl;
    /**
     * Parallel arrays from getCoursesLive: times[i] is a playback second and pagings[i] the slide
     * page to show at it. Both stay null until that response arrives, and getCurPosition skips
     * slide switching while they are null.
     */
    private int[] times = null;
    private int[] pagings = null;
    /**
     * Broadcast action this screen listens for after a purchase; registered in onCreate and
     * unregistered in onDestroy.
     */
    private final String ACTION_NAME = "RecordBuy";
    private PlayBackLogImgAdapter logAdapter = null;
    /**
     * Slide image views rebuilt by getViewPagerLog. The same list instance is given to every
     * PlayBackLogImgAdapter, so clearing and refilling it changes what the adapter shows.
     */
    private ArrayList<ImageView> imgList = new ArrayList<ImageView>();
    private ArrayList<LiveShufflingInfo> lslList = null;
    public int vipState;
    /**
     * Records the answer to the mobile-data dialog; set only from its two buttons.
     */
    private boolean isWifi = false;
    /**
     * Height in pixels given to the outline web view when it is collapsed again.
     */
    private int webViewHeight = 500;//默认webViewHeight500
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    /**
     * Set after the first tap on a recommendation so repeated taps do not open several screens;
     * onResume clears it when the user comes back.
     */
    private boolean isWonderfull = false;
    /**
     * Header title: the outline's Title, or the member name followed by "的直播间" when the response
     * has no Title.
     */
    private String name = "";
    /**
     * Loading dialog created non-cancelable in intiView and passed to the recommendation loader in
     * initData.
     */
    private LoadingDialog dialog = null;

    /**
     * Only used for the login check in the player's start callback.
     */
    private UserManager userManager = new UserManager();

    // 收到登录对话框的消息后重新加载数据
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 4097 is the code this handler treats as a finished login: it rebuilds the page
                // and re-runs the access check for the now logged-in user. msg.obj must be
                // non-null because it is logged with toString.
                case 4097:
                    LogUtils.e(TAG, "--msg--" + msg.obj.toString());
                    initData();
                    setBuyTextViewShow();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras with a serialized "liveItemInfo" and a "type" string;
        // without extras getExtras returns null and the next line throws.
        bundle = getIntent().getExtras();//获取intent里面的bundle对象
        liveItemInfo = (LiveItemInfo) bundle.getSerializable("liveItemInfo");//获取bundle里面的对象
        type = bundle.getString("type");
        // The layout has to be set before intiView looks up views.
        setContentView(R.layout.activity_live_palyback);
        mContext = this;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // When no item is passed, itemId stays null.
        if (liveItemInfo != null) {
            itemId = liveItemInfo.getItemId();
        }

        new UserManager().readData(userInfo);

        // The record path is what the service will play and what startVideo compares with the
        // globally stored path.
        mVideoPath = liveItemInfo.getItemRecord();

        // 配置图片加载及显示选项
        imageLoader = ImageLoader.getInstance();
        // Initializes the shared ImageLoader with default configuration; the options built below
        // are used only for the slide images in getViewPagerLog.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.
                Builder()
                .showImageOnLoading(R.drawable.default_square) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.default_square) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();// 构建完成

        // Order matters: initListeners must run before anything reaches initPlayEnd because
        // mCallback and mPlayerControl are handed over there; intiView must precede initData since
        // initData writes to views; initMW can already unlock and start the player, so it runs
        // after both.
        initListeners();
        intiView();
        initData();
        initMW();
        setOnItemClick();
        // Paired with unregisterReceiver in onDestroy; the receiver must stay registered for the
        // whole life of the screen or that call throws.
        registerBoradcastReceiver();
    }

    /**
     * 判断网络状态
     */
    private void initMW() {
        // Reads the connectivity state once at creation; later network changes are not observed
        // here.
        mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //TODO 判断网络连接情况、类型
        info = mConnectivity.getActiveNetworkInfo();
        // Proceeds only when a network is active and background data is allowed; otherwise only
        // the toast below appears and the buy button stays as initData left it.
        if (info != null && mConnectivity.getBackgroundDataSetting()) {

            // Wi-Fi goes straight to the access check. Mobile first shows the data-cost dialog,
            // but builder.show does not block, so the access check runs immediately, before the
            // user answers. Other network types leave the access state untouched.
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {

                setBuyTextViewShow();

            } else if (netType == ConnectivityManager.TYPE_MOBILE) {

                //判断流量
                setDialog();

                if (isWifi) {
                    setBuyTextViewShow();
                } else {
                    setBuyTextViewShow();
                }

            }

        } else {
            // No network: only a short notice; no data reload or retry is scheduled.
            Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断流量
     */
    private void setDialog() {
        // Non-blocking confirmation; its buttons only store the choice in isWifi and do not start
        // or stop playback themselves.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("流量消耗提示");
        builder.setMessage("当前非Wifi网络，继续在线收听将会消耗手机流量");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isWifi = true;
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isWifi = false;
            }
        });
        builder.show();
    }

    private void intiView() {
        Log.e("TAG", "我执行了intiView");

        // Shown non-cancelable so the user cannot dismiss it by tapping outside or pressing back
        // while the first data loads.
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        dialog.setCancelable(false);//设置对话框是否允许取消
        dialog.show();

        mLayoutPlaybackTop = (LinearLayout) findViewById(R.id.layout_playback_top);//顶部layout
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_playback_back);//返回键的父layout
        mLayoutFull = (LinearLayout) findViewById(R.id.layout_playback_full);//全屏键的父layout
        mLayoutShare = (LinearLayout) findViewById(R.id.layout_playback_share);//分享键的父layout


        mTextViewPosition = (TextView) findViewById(R.id.tv_playback_log);//轮播图位置
        mTextViewNums = (TextView) findViewById(R.id.tv_playback_log_nums);//轮播图数量
        mImageViewNull = (ImageView) findViewById(R.id.iv_playback);//默认的图片
        mViewPager = (ScrollViewPager) findViewById(R.id.viewpager_playback_log);//轮播图的ViewPager

        mLayoutPlayBackBottom = (RelativeLayout) findViewById(R.id.layout_playback_bottom);//底部layout

        mTextViewTitle = (TextView) findViewById(R.id.tv_playback_title);//标题
        mTextViewSubscription = (TextView) findViewById(R.id.tv_playback_subscription);//订阅
        mTextViewLearning = (TextView) findViewById(R.id.tv_playback_learning);//在学人数

        mImageViewHead = (CircleImageView) findViewById(R.id.iv_teacher_head);//老师的头像
        mTextViewName = (TextView) findViewById(R.id.tv_teacher_name);//老师的名字
        mTextViewPosisition = (TextView) findViewById(R.id.tv_teacher_posisition);//老师的职务
        mTextViewComplay = (TextView) findViewById(R.id.tv_teacher_complay);//老师的公司
        mTextViewPackup = (TextView) findViewById(R.id.tv_teacher_packup);//收起大纲消息
        mLayoutSubscription = (LinearLayout) findViewById(R.id.layout_playback_subscription);//课程推荐的父layout

        mWebView = (WebView) findViewById(R.id.webview_playback);//web的界面
        mListView = (MeetListView) findViewById(R.id.listview_teacher);//精彩推荐的listview

        mTextViewBuy = (TextView) findViewById(R.id.tv_playback_buy);//立即购买本课程


    }

    private void initData() {
        // Slides are locked from swiping until access is confirmed; every unlock path sets this
        // back to true. Because the login handler calls initData again, it resets this lock and
        // the buy label before setBuyTextViewShow decides again.
        mViewPager.setCanScroll(false);

        mTextViewBuy.setVisibility(View.VISIBLE);

        // The label shows the item's record price as delivered, e.g. "立即购买 ￥19.9" for a price
        // string of "19.9".
        mTextViewBuy.setText("立即购买 ￥" + liveItemInfo.getItemRecordPrice());

        // Course content page loaded into the outline web view by LivePlayBackUtil.getSettings
        // below.
        String URL = "https://api.lessons.example/courses/" + itemId + "/content";

        //回看课程介绍大纲的
        getSingleLecturerCourseHouseGet();

        //得到老师的头像和相关的类表
        getCourseDetails(itemId);


        LivePlayBackUtil.getInstance().getSettings(mWebView, URL);

        // Fills the recommendation list below the outline; the loading dialog is handed along with
        // it.
        LivePlayBackUtil.getInstance().getWonderfullData(mContext, 4, mListView, dialog);


        //得到拖拽的list图标
        getShufflingFigureGet();

    }

    /**
     * 获取老师的头像、名字等。
     *
     * @param userCourseId
     */
    private void getCourseDetails(String userCourseId) {

        // Only state 4096 is handled as a delivered response; any other state is ignored and the
        // lecturer card keeps its layout defaults.
        new CourseManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096:

                        if (object != null) {
                            try {
                                JSONObject response = (JSONObject) object;
                                // The payload sits under "return"; a missing key throws
                                // JSONException, caught below, and nothing is shown.
                                JSONObject json = response.getJSONObject("return");
                                Log.e("TAG", json.toString());

                                if (json.has("Sign")) {
                                    String courseSign = json.getString("Sign");
                                    // Example: a Sign of "120" is shown as "120人已学习".
                                    mTextViewLearning.setText(courseSign + "人已学习");
                                }


                                // The server sends an empty array when the course has no lecturer
                                // and an object otherwise, so the raw string is compared with "[]"
                                // before reading it as an object; getJSONObject would throw on the
                                // array.
                                if (!json.getString("MemberData").toString().equals("[]")) {

                                    JSONObject json_s = json.getJSONObject("MemberData");
                                    Log.e("json_s=", json_s.toString());

                                    String MemberID = json_s.getString("MemberId");

                                    // Stored in m so the friend screen opened from the
                                    // subscription row knows whom to add.
                                    m.setMemberId(MemberID);
                                    String liveMemberMemberImg = json_s.getString("MemberImg");
                                    String liveMemberCourse = json_s.getString("MemberPostition");
                                    // The position read from the server is replaced by the fixed
                                    // label "主讲", so only that label is ever displayed; the read
                                    // above still throws if MemberPostition is missing.
                                    liveMemberCourse = "主讲";
                                    String liveMemberCompany = json_s.getString("MemberCompany");
                                    String liveMemberName = json_s.getString("MemberName");
                                    m.setMemberName(liveMemberName);
                                    String liveMemberID = json_s.getString("MemberId");

                                    //个人用户图像
                                    String img = liveMemberMemberImg.replace("https://api.interface.lessons.example", "http://api.interface.lessons.example");
                                    Log.e("TAG", img);
                                    // When the lecturer has the server's default image, nothing is
                                    // loaded and the view keeps the image from the layout.
                                    if (!img.equals("http://api.interface.lessons.example/./uploads/MemberImg/215fcf20caba0d248612221b8171288d.jpg")) {
                                        ImageLoaderManager.newInstance().
                                                displayImage(mContext, liveMemberMemberImg, mImageViewHead);

                                    }
                                    mTextViewName.setText(liveMemberName);//名字
                                    mTextViewPosisition.setText(liveMemberCourse);//职务
                                    mTextViewComplay.setText(liveMemberCompany);//公司
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        }).getCourseDetail(userCourseId);

    }


    private void startVideo() {
        Log.e("TAG", "jinlai");
        // Runs only when no recording or a different one is playing. Reopening the same recording
        // keeps the running service playback and does not count another play.
        if (App.mVideoPath == null || !App.mVideoPath.equals(mVideoPath)) {
            App.mVideoPath = mVideoPath;
            // Published globally so other parts of the app can tell which item, screen and type
            // own the current playback.
            App.liveItemInfo = liveItemInfo;
            App.type = "LivePlayBackActivity";
            App.state = type;
            // Sends the URL with state 34 to LiveService; the player is created there, so
            // LiveService.mMediaPlayer may still be null right after this call.
            toService(mVideoPath, 34);
            // 统计播放
            new CourseManager().toStatisticsCoursePlay(itemId);
        }
    }

    private void initPlayEnd() {
        // Starts loading the slide timing table; until it arrives, playback does not turn slide
        // pages.
        getCoursesLive();
        mSurfaceView = (SurfaceView) findViewById(R.id.surfacview_playback);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // The surface callback binds the service player to this surface once the surface exists.
        surfaceHolder.addCallback(mCallback);

        // A new controller is built on every unlock, replacing the static one; the previous one's
        // callbacks are not removed here.
        mController = new LiveMediaplayerController(mContext);
        mController.setMediaPlayer(mPlayerControl); // 设定控制器的功能/直播回看
        mController.setAnchorView((FrameLayout) findViewById(R.id.framelayout_playback));
        mController.show(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables taps on the recommendation list after returning from a screen opened from it.
        isWonderfull = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mBroadcastReceiver);

        // Drops the outline page's cache and history so they are not kept after the screen closes.
        mWebView.clearCache(true);
        mWebView.clearHistory();

        //消除adapter缓存内存数据
        if (logAdapter != null) {
            logAdapter = null;
        }

        //退出的时候释放直播播放管理器
        releaseMediaPlayer();
        //清空上次缓存的图片
        ImageLoader.getInstance().clearMemoryCache();

        // Closes the application-wide database helper held in App, not one owned by this screen.
        if (App.dbHelper != null) {
            App.dbHelper.close();
        }
    }

    //获取课程介绍大纲
    public void getSingleLecturerCourseHouseGet() {

        // Built from the item's user course id, not from itemId.
        String URL = "https://api.lessons.example/courses/" + liveItemInfo.getItemUserCourseId() + "/user/house";
        HttpUtil.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The status code arrives as a string and is compared with "200"; any other
                    // code leaves the title empty.
                    if (response != null && response.getString("code").equals("200")) {
                        JSONObject json = response.getJSONObject("return");
                        if (json.has("Title")) {
                            name = json.getString("Title");
                        } else {
                            // Fallback title, e.g. a member name "张三" gives "张三的直播间".
                            name = liveItemInfo.getItemMemberName().toString() + "的直播间";
                        }
                        mTextViewTitle.setText(name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable e) {
                // On failure only a log line is written; the title stays empty.
                LogUtils.e(TAG, "The getSingleLecturerCourseGet() Get is error!");
            }

        });
    }

    private void setBuyTextViewShow() {
        // Three outcomes: type "yes" and a priced record asks the server; type "yes" and free
        // unlocks at once; any other type shows the uploading label and keeps the buy button
        // visible. Example: price "0" gives isPay false, so the player is set up immediately.
        if (type != null && type.equals("yes")) {
            if (isPay()) {
                getUserCourseState(itemId, userInfo.getId());
            } else {
                mViewPager.setCanScroll(true);
                initPlayEnd();//实现播放视频
                mTextViewBuy.setVisibility(View.GONE);
            }
        } else {
            mViewPager.setCanScroll(false);
            mTextViewBuy.setVisibility(View.VISIBLE);
            // The label is reused as a status banner here, so it gets a blue background instead of
            // looking like a purchase action.
            mTextViewBuy.setBackgroundColor(getResources().getColor(R.color.blue));
            mTextViewBuy.setText(" 录制音频上传中...");
        }
    }

    /**
     * 查询用户购买本课程权限情况
     *
     * @param course_id
     * @param userid
     */
    private void getUserCourseState(String course_id, String userid) {
        // A failed or non-4096 callback leaves the buy button visible and playback locked.
        new CourseManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096:
                        if (object != null) {
                            JSONObject response = (JSONObject) object;
                            getCoursesUsersData(response);
                        }
                        break;
                    default:
                        break;
                }
            }
        }).getUserCourseState(course_id, userid);
    }

    private void getCoursesUsersData(JSONObject response) {
        try {
            if (response.getString("code").equals("200")) {
                // Each flag is 0 or 1 as a string; a missing flag counts as 0.
                JSONObject object = response.getJSONObject("return").getJSONObject("power");
                int supers;//超维卡 SUPERS_MEMBER 0，1
                int course;//ity进入的课程的权限 COURSE_MEMBER 0，1
                int record;//回看的权限  RECORD_MEMBER 0，1  0表示不购买，1表示购买
                int members;//与老师沟通的权限 UNION_MEMBER
                int serise;//系列课程权限 SERISE_MEMBER
                int isVipYes;

                if (object.has("supers")) {
                    supers = Integer.parseInt(object.getString("supers"));
                } else {
                    supers = 0;
                }

                if (object.has("course")) {
                    course = Integer.parseInt(object.getString("course"));
                } else {
                    course = 0;
                }
                if (object.has("record")) {
                    record = Integer.parseInt(object.getString("record"));
                } else {
                    record = 0;
                }

                if (object.has("members")) {
                    members = Integer.parseInt(object.getString("members"));
                } else {
                    members = 0;
                }

                if (object.has("serise")) {
                    serise = Integer.parseInt(object.getString("serise"));
                } else {
                    serise = 0;
                }
                System.out.println("【supers=" + supers + ",course=" + course + ",record=" + record + ",members=" + members + ",serise=" + serise + "】");
                // Any single granted flag unlocks playback. Example: supers 0, course 0, record 1,
                // members 0, serise 0 sums to 1, so isVIPShowView runs; a sum of 0 changes nothing
                // and the buy button stays.
                isVipYes = supers + course + record + members + serise;
                if (isVipYes > 0) {
                    isVIPShowView();//开启全部视频播放权限
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 开放视频播放的权限
     */
    private void isVIPShowView() {
        // Unlock path shared by the permission query: slides become swipeable, the player is set
        // up and the buy button disappears.
        mViewPager.setCanScroll(true);
        liveItemInfo.setItemVipStatus(23);
        initPlayEnd();//实现播放视频
        mTextViewBuy.setVisibility(View.GONE);
    }

    /**
     * 分享、全屏、展开收缩、回退键单击事件
     */
    private void setOnItemClick() {
        // All of these route to onClick, which tells them apart by view id.
        mLayoutBack.setOnClickListener(this);
        mLayoutFull.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);

        mTextViewSubscription.setOnClickListener(this);
        mTextViewPackup.setOnClickListener(this);
        mTextViewBuy.setOnClickListener(this);

        mLayoutSubscription.setOnClickListener(this);//课程精彩推荐的父Layout点击事件

        //下方listview的item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //为了避免点击试题列表的item多次进入课程
                if (isWonderfull == false) {
                    LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
                    // Opens another instance of this same screen for the tapped item: status 6
                    // with type "no", showing the uploading label; status 7 with type "yes",
                    // allowing playback.
                    switch (liveInfo.getItemTimeStatus()) {
                        case 6:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
                            break;
                        case 7:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "yes");

                            break;
                        default:
                            break;
                    }

                    isWonderfull = true;

                }

            }
        });
    }

    private boolean isPay() {
        boolean isPay = true;//需要支付才能进入录制音频
        // The price string must be numeric; null or non-numeric text throws. A record value of
        // "[]" means no recording.
        double itemRecordPrice = Double.parseDouble(liveItemInfo.getItemRecordPrice());
        String itemRecord = liveItemInfo.getItemRecord();
        // Example: price "19.9" with a real record path gives true; price "0" or a record of "[]"
        // gives false.
        if (itemRecordPrice > 0 && !itemRecord.equals("[]")) {
            isPay = true;
            System.out.println("isPay()==true,itemRecordPrice=" + itemRecordPrice + ",itemRecord=" + itemRecord);
        } else {
            isPay = false;
            System.out.println("isPay()==false,itemRecordPrice=" + itemRecordPrice + ",itemRecord=" + itemRecord);
        }
        return isPay;
    }

    private void toLogin() {
        // The login dialog is a shared instance; it is given mHandler so that it can report back
        // and the page can reload.
        DialogLogin dialogLogin = DialogLogin.getInstance();
        dialogLogin.setmHandler(mHandler);
        dialogLogin.show(getSupportFragmentManager(), "DialogLogin");
    }

    private void initListeners() {
        Log.e("TAG", "我执行了initListeners");
        // surfaceCreated binds the display only if the service player already exists; if the
        // player is created later, the surface is not bound again by this callback.
        mCallback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (LiveService.mMediaPlayer != null) {
                    LiveService.mMediaPlayer.setDisplay(holder);// 将播放器与surface绑定
                    Log.e("TAG", "我执行了surfaceCreated");
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        };

        // Every callback reads the static LiveService.mMediaPlayer and falls back to a neutral
        // value, such as 0 or false, when it is null, so the controller can poll before the
        // service has created a player.
        mPlayerControl = new LiveMediaplayerController.ControlOper() {

            @Override
            public void start() {
                // Start needs a logged-in user and a connection; without a connection nothing
                // happens and nothing is shown.
                if (userManager.isLogined(userInfo)) {
                    if (NetUtil.isConnnected(mContext)) {
                        // Sends the URL to the service on first play; the player it creates may
                        // not exist yet on the first tap, which leads to the toast below.
                        startVideo();
                        if (LiveService.mMediaPlayer != null) {
                            LiveService.mMediaPlayer.start();
                            // Set true when playback is started from here and false in pause, so
                            // other code can read this screen's play state.
                            App.mIsLivePlayBackActivityPaused = true;
                        } else {
                            ToastUtils.ToastShort(mContext, "请检查网络！");
                        }
                    }
                } else {
                    toLogin();
                }
            }

            @Override
            public void pause() {
                LogUtils.e(TAG, "pause");
                if (LiveService.mMediaPlayer != null) {
                    LogUtils.e(TAG, "mMediaPlayerpause");

                    LiveService.mMediaPlayer.pause();
                    App.mIsLivePlayBackActivityPaused = false;
                }
            }

            @Override
            public int getDuration() {
                LogUtils.e(TAG, "getDuration");

                // Without a player the duration is 0.
                int duration = 0;
                if (LiveService.mMediaPlayer != null) {
                    LogUtils.e(TAG, "mMediaPlayergetDuration");
                    duration = LiveService.mMediaPlayer.getDuration();
                }

                return duration;
            }

            @Override
            public int getCurPosition() {

                LogUtils.e(TAG, "getCurPosition");
                int curPos = 0;
                if (LiveService.mMediaPlayer != null) {
                    // Milliseconds to whole seconds. Example: 65400 ms gives 65; with times {10,
                    // 65} and pagings {1, 3}, the pager moves to page 3. Zero entries never match,
                    // and only the first match is used.
                    int pos = (int) (LiveService.mMediaPlayer.getCurrentPosition() / (1000));
                    if (times != null && pagings != null) {

                        for (int i = 0; i < times.length; i++) {

                            // 播放到指定时间时切换到对应的轮播图
                            if (times[i] > 0 && times[i] == pos) {

                                mViewPager.setCurrentItem(pagings[i]);
                                break;
                            }
                        }

                    }
                    // The returned position is in milliseconds, unlike the seconds used for
                    // matching above.
                    curPos = LiveService.mMediaPlayer.getCurrentPosition();
                }
                return curPos;
            }

            @Override
            public void seekTo(int pos) {
                LogUtils.e(TAG, "seekTo");
                if (LiveService.mMediaPlayer != null) {
                    LiveService.mMediaPlayer.seekTo(pos);
                }
            }

            @Override
            public boolean isPlaying() {
                boolean isPlaying = false;
                if (LiveService.mMediaPlayer != null) {
                    isPlaying = LiveService.mMediaPlayer.isPlaying();
                }
                return isPlaying;
            }

            @Override
            public int getBufPercent() {

                // Buffer progress is not tracked; the controller always receives 0.
                return 0;
            }

            @Override
            public boolean canPause() {

                return true;
            }

            @Override
            public boolean canSeekBackward() {

                return true;
            }

            @Override
            public boolean canSeekForward() {

                return true;
            }

            @Override
            public boolean isFullScreen() {

                // Full screen means landscape, as reported by screenOrient.
                return screenOrient() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            @Override
            public int screenOrient() {
                // Uses the requested orientation when it is explicitly portrait or landscape;
                // otherwise it derives one from the display size. Example: 1080 by 1920 gives
                // portrait, 1920 by 1080 landscape, and equal sides count as landscape.
                int orient = getRequestedOrientation();
                if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    WindowManager windowManager = getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    int screenWidth = display.getWidth();
                    int screenHeight = display.getHeight();
                    orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                return orient;
            }

            @Override
            public void verticalScreen() {
                // Forces portrait, then resizes the top, bottom and button layouts for it;
                // onConfigurationChanged applies the same sizing when the rotation takes effect.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                //TODO 坚屏时
                LivePlayBackUtil.getInstance().setPortraitWidthHeight(LivePlayBackActivity.this,
                        mLayoutPlaybackTop, mLayoutPlayBackBottom, mLayoutBack, mLayoutShare, mLayoutFull);
            }

            @Override
            public void fullScreen() {
                // Forces landscape and applies the landscape sizing to the same layouts.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 全屏
                //TODO 横屏时
                LivePlayBackUtil.getInstance().setLandscapeWidthHeight(LivePlayBackActivity.this,
                        mLayoutPlaybackTop, mLayoutPlayBackBottom, mLayoutBack, mLayoutShare, mLayoutFull);

            }

        };

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position in milliseconds when the system saves state.
        if (LiveService.mMediaPlayer != null) {//TODO 保存视频进度条的播放进度
            outState.putInt(CURPOSITION, (int) LiveService.mMediaPlayer.getCurrentPosition());
        }
    }

    private void releaseMediaPlayer() {
        // Removes the controller's pending callbacks before dropping the static reference so they
        // do not run against a closed screen.
        if (mController != null) {
            mController.removeHandlerCallback();
            mController = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测实际转屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("当前屏幕=》》》》横屏");
            LivePlayBackUtil.getInstance().setLandscapeWidthHeight(LivePlayBackActivity.this,
                    mLayoutPlaybackTop, mLayoutPlayBackBottom, mLayoutBack, mLayoutShare, mLayoutFull);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            System.out.println("当前屏幕=》》》》竖屏");
            LivePlayBackUtil.getInstance().setPortraitWidthHeight(LivePlayBackActivity.this,
                    mLayoutPlaybackTop, mLayoutPlayBackBottom, mLayoutBack, mLayoutShare, mLayoutFull);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // A first back press in landscape returns to portrait instead of leaving; in portrait it
        // closes the screen. Held-key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 如果是全屏退出全屏，如果是非全屏退出本窗口
            if (mPlayerControl.screenOrient() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mPlayerControl.verticalScreen();
                ret = false;
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_playback_back://返回键
                finish();
                break;
            case R.id.layout_playback_full://全屏、缩小屏幕键键
                // The same button toggles between full screen and portrait depending on the
                // current orientation.
                if (mPlayerControl.screenOrient() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mPlayerControl.verticalScreen();
                } else {
                    mPlayerControl.fullScreen();
                }
                break;
            case R.id.layout_playback_share://分享键
                // Share content uses the lecturer data stored as JSON in the item itself, not the
                // data loaded by getCourseDetails.
                LivePlayBackUtil.getInstance().getShareDialog(this, mContext, liveItemInfo.getItemId(), getTeacherName(), getTeacherPost(), ImageLoader.getInstance(), getTeacherHeadImg(), liveItemInfo);
                break;
            case R.id.tv_playback_buy: //立即购买本课程
                // Packs the item as a series-course purchase for the confirm screen; the price and
                // title are copied as they are.
                SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
                seriesInfo.setSeriesCourseId(liveItemInfo.getItemId());
                seriesInfo.setSeriesType(4);
                seriesInfo.setSeriesCoursePrice(liveItemInfo.getItemRecordPrice());
                seriesInfo.setSeriesCourseImg(liveItemInfo.getItemCover());
                seriesInfo.setSeriesCourseTitle(liveItemInfo.getItemTitle());

                Intent intentLive = new Intent(mContext, ConfirmBuyActivity.class);
                intentLive.putExtra("seriesInfo", seriesInfo);
                // Request code 1 is shared with the friend screen; onActivityResult treats only
                // results carrying "payforsuccess" as a purchase.
                startActivityForResult(intentLive, 1);//是否购买成功,重新刷新
                break;
            case R.id.tv_playback_subscription:
                Bundle bundle = new Bundle();
                // The column page receives the item's user course id under the key "agencyId".
                bundle.putString("agencyId", liveItemInfo.getItemUserCourseId());
                Intent intent = new Intent(mContext, LiveColumnDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.layout_playback_subscription: //点击加好友
                friendDialog();
                break;
            case R.id.tv_teacher_packup:
                // Each tap toggles the outline between expanded and collapsed.
                setWebViewHeightAndAnimation();
                break;
            default:
                break;
        }

    }

    private void friendDialog() {
        // m only holds lecturer data after getCourseDetails has succeeded; before that the friend
        // screen receives it empty.
        Intent intent = new Intent(mContext, NewFriendDataActivity.class);
        intent.putExtra("member", m);//从上得到得数据往下传递
        startActivityForResult(intent, 1);//是否添加好友成功 还是处在 请求得状态
    }

    /**
     * 申请添加好友请求
     *
     * @param unMemberId
     * @param addMsg
     */
    private void addFriend(String unMemberId, String addMsg) {
        RequestParams params = new RequestParams();
        // The applying member is the stored user, and the target member id is encrypted before
        // sending.
        params.put("ApplyMemberId", userInfo.getIdTemp());
        params.put("ApplyUnMemberId", EncryotDecryptUtils.getEncrypt("KEY_PLACEHOLDER_", unMemberId));
        params.put("ApplyContent", addMsg);

        HttpUtil.post(mContext, "https://api.lessons.example/User/UserSet/ApplyFriends", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, response.toString());
                try {
                    // state "1" means the request was sent, anything else shows the failure text;
                    // a missing state throws and only the stack trace is printed.
                    if (response.getString("state").equals("1")) { // 1成功,0失败
                        String s1 = mContext.getResources().getString(R.string.send_successful);
                        ToastUtils.ToastShort(mContext, s1);
                    } else {
                        String s2 = mContext.getResources().getString(R.string.Request_add_buddy_failure);
                        ToastUtils.ToastShort(mContext, s2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable e) {
                Log.e(TAG, "The addFriend POST is error!");
            }
        });

    }

    /**
     * 点击挂载大纲的动画事件处理
     */
    private boolean isExpand;

    /**
     * isExpand starts false, so the first tap expands.
     */
    private void setWebViewHeightAndAnimation() {

        isExpand = !isExpand;

        // A fresh params object is built each time and replaces the web view's params.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        if (isExpand) {
            // Expanded: the web view wraps its whole content. The animation only re-applies the
            // same params on every frame for 2000 ms, so the height switches at once rather than
            // growing gradually.
            params.weight = -1;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mWebView.setLayoutParams(params);
                }
            };
            animation.setDuration(2000);
            mWebView.startAnimation(animation);

            // Applied directly as well, so the expanded size takes effect even if the animation
            // does not run.
            mWebView.setLayoutParams(params);
            mTextViewPackup.setText("收起");

        } else {
            // Collapsed: back to webViewHeight pixels; here the params are applied only through
            // the animation frames.
            params.height = webViewHeight;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mWebView.setLayoutParams(params);
                }
            };
            animation.setDuration(2000);
            mWebView.startAnimation(animation);
            mTextViewPackup.setText("点击加载更多");

        }

    }

    /**
     * 注册BroadCastReceiver 注册事件
     */
    public void registerBoradcastReceiver() {

        // Only the "RecordBuy" action is accepted.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);

        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 接受购买成功的监听事件
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only items whose time status is 7 react to the broadcast; all others ignore it.
            if (ACTION_NAME.equals(intent.getAction())) {

                switch (liveItemInfo.getItemTimeStatus()) {
                    case 7://支持回放
                        // The broadcast alone does not unlock; the server is asked first.
                        verifyRecordPurchase();
                        break;
                    default:

                        break;
                }
            }
        }
    };

    /**
     * 向服务器确认购买状态后开放回放
     */
    private void verifyRecordPurchase() {
        // Same check as getUserCourseState, but read with optInt so missing flags count as 0
        // without throwing.
        new CourseManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                if (state != 4096 || object == null) {
                    return;
                }
                try {
                    JSONObject response = (JSONObject) object;
                    if (response.getString("code").equals("200")) {
                        JSONObject power = response.getJSONObject("return").getJSONObject("power");
                        // Example: course 1 and every other flag 0 gives 1, which unlocks; a sum
                        // of 0 leaves the buy button in place.
                        int total = power.optInt("supers") + power.optInt("course") + power.optInt("record")
                                + power.optInt("members") + power.optInt("serise");
                        if (total > 0) {
                            mTextViewBuy.setVisibility(View.GONE);
                            liveItemInfo.setItemRecordStatus(22);

                            initPlayEnd();//实现播放视频
                            // A new adapter is built after initPlayEnd so it receives the newly
                            // created controller; it reuses imgList, so slides already loaded stay
                            // visible.
                            logAdapter = new PlayBackLogImgAdapter(LivePlayBackActivity.this, imgList, mLayoutBack, mLayoutShare, mController);
                            mViewPager.setAdapter(logAdapter);
                            mViewPager.setCanScroll(true);
                            logAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).getUserCourseState(itemId, userInfo.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the purchase and the friend screen; only a result OK carrying
        // "payforsuccess" unlocks, and here without asking the server again.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String success = data.getStringExtra("payforsuccess");
                        if (success != null) {
                            // As with the broadcast, only status 7 items are unlocked; the same
                            // player and adapter setup follows.
                            switch (liveItemInfo.getItemTimeStatus()) {
                                case 7://支持回放
                                    mTextViewBuy.setVisibility(View.GONE);
                                    liveItemInfo.setItemRecordStatus(22);

                                    initPlayEnd();//实现播放视频
                                    logAdapter = new PlayBackLogImgAdapter(LivePlayBackActivity.this, imgList, mLayoutBack, mLayoutShare, mController);
                                    mViewPager.setAdapter(logAdapter);
                                    mViewPager.setCanScroll(true);
                                    logAdapter.notifyDataSetChanged();
                                    break;
                                default:

                                    break;
                            }
                        }
                        break;
                }
                break;
        }
    }

    //获取轮播图对应的播放时间和页码
    private void getCoursesLive() {

        String URL = "https://api.lessons.example" + liveItemInfo.getItemId();
        HttpUtil.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        // An empty table arrives as "[]"; in that case times and pagings keep
                        // their previous values, null on the first call.
                        if (!response.getString("return").equals("[]")) {
                            JSONArray arrays = response.getJSONArray("return");
                            // Both arrays are replaced on every call and always have the same
                            // length, so index i pairs a second with a page.
                            times = new int[arrays.length()];
                            pagings = new int[arrays.length()];
                            for (int i = 0; i < arrays.length(); i++) {
                                JSONObject json = arrays.getJSONObject(i);
                                // Time and page arrive as strings and must be integer text.
                                times[i] = Integer.parseInt(json.getString("time"));
                                pagings[i] = Integer.parseInt(json.getString("paging"));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable e) {

            }

        });
    }

    /**
     * 视频滚动图片显示
     *
     * @param lslList
     */
    private void getViewPagerLog(ArrayList<LiveShufflingInfo> lslList) {
        // Rebuilt from scratch on every call, so the adapter sees exactly one view per slide in
        // list order.
        imgList.clear();
        for (int i = 0; i < lslList.size(); i++) {
            // A view already in the pager tagged with the integer index i is reused; otherwise a
            // new one is created. Either way it is added to imgList at position i.
            ImageView image = (ImageView) mViewPager.findViewWithTag(i);
            if (image != null) {// 该View已经存在，直接携带数据
                image.setScaleType(ImageView.ScaleType.FIT_XY);// 将图片放小到指定尺寸
                imageLoader.displayImage(lslList.get(i).getShufflingImg_url(),
                        image, options);
            } else {// 该View不存在，新建一个
                image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);// 将图片放小到指定尺寸
                imageLoader.displayImage(lslList.get(i).getShufflingImg_url(),
                        image, options);
            }
            imgList.add(image);

        }
        // Shows the slide total, e.g. "5" for five slides.
        mTextViewNums.setText("" + lslList.size());

        // The adapter and page listener are created only once; later calls just refresh. The
        // adapter is given the static controller, which is still null if playback has not been
        // unlocked yet.
        if (logAdapter == null) {
            logAdapter = new PlayBackLogImgAdapter(this, imgList, mLayoutBack, mLayoutShare, mController);
            mViewPager.setAdapter(logAdapter);
            mViewPager.addOnPageChangeListener(new PlayBackImgListener(mTextViewPosition));
        }
        logAdapter.notifyDataSetChanged();
    }

    /**
     * 【轮播图】
     */
    private void getShufflingFigureGet() {
        // Slides for this item; a non-200 code or a JSON error leaves the pager empty.
        String URL = "https://api.lessons.example/courses/" + liveItemInfo.getItemId() + "/ppt";
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    LogUtils.e("【轮播】", response.toString());

                    try {
                        if (response.getString("code").equals("200")) {
                            System.out.println("轮播");
                            // Parsed into lslList and then turned into image views.
                            lslList = LivegetDatasUtil.getInstance().getLiveShufflingInfoJson(response);
                            LivePlayBackActivity.this.getViewPagerLog(lslList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable e) {
                LogUtils.e(TAG, "The getShufflingFigureGet() GET is error!");
            }
        });
    }

    private JSONObject getMemberdata() {
        JSONObject json = null;
        // The member data is a JSON string on the item; an empty string gives null, and so does
        // text that fails to parse, after the stack trace is printed.
        if (!liveItemInfo.getItemMemberDate().equals("")) {
            try {
                json = new JSONObject(liveItemInfo.getItemMemberDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    //获取老师名字
    private String getTeacherName() {
        String name = "";
        // Parses the JSON once for the null check and again for the read; a missing key yields the
        // empty default.
        if (getMemberdata() != null) {
            try {
                name = getMemberdata().getString("MemberName");
            } catch (JSONException e) {
                Log.e(TAG, "getTeacherName() JSON error!");
            }

        }

        return name;
    }

    //获取老师职务
    private String getTeacherPost() {
        String MemberPostition = "";
        // Same pattern as getTeacherName: an empty string results when there is no data or no key.
        if (getMemberdata() != null) {
            try {
                MemberPostition = getMemberdata().getString("MemberPostition");
            } catch (JSONException e) {
                Log.e(TAG, "getTeacherPost() JSON error!");
            }

        }
        return MemberPostition;
    }

    //获取老师头像
    private String getTeacherHeadImg() {
        String MemberImg = "";
        // Same pattern: the head image URL, or an empty string.
        if (getMemberdata() != null) {
            try {
                MemberImg = getMemberdata().getString("MemberImg");
            } catch (JSONException e) {
                Log.e(TAG, "getTeacherHeadImg() JSON error!");
            }

        }
        return MemberImg;
    }

    private void toService(String mVideoPath, int state) {
        // Extras "url" and "state" are what LiveService receives; startService on a running
        // service delivers this as a new start request to the same instance.
        Intent intent = new Intent();
        intent.putExtra("url", mVideoPath);
        intent.putExtra("state", state);
        intent.setClass(this, LiveService.class);
        startService(intent);
    }
}
