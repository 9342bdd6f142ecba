/*
 * Runs the screen for one live course: it shows the cover or slide pages, a two-tab fragment pager
 * and a bottom bar for sign-up, purchase or status, and it follows the live session over a plain
 * TCP socket. onCreate reads the LiveItemInfo extra, builds the views and, for a logged-in user,
 * asks CourseManager for the user's rights; getCoursesUsersData then picks the layout from the
 * item's time status (4, 5 or 6) and the rights flags. On the status 5 path with access,
 * beforeVideo opens the socket and starts LiveService with an rtmp address. A reader thread parses
 * incoming JSON: a "login" message stores the client id, answers with a login frame and starts the
 * heartbeat thread, while "seed" messages turn the slide pager through myHander on the main
 * thread. The bar methods record their state in viewType, so switching back to the details tab can
 * redraw the bar.
 */
package com.soldaria.catering.information.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.LiveNewsCourseInfo;
import com.soldaria.catering.bean.LiveShufflingInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.ConfirmBuyActivity;
import com.soldaria.catering.school.adapter.FragmentAdapter;
import com.soldaria.catering.school.adapter.LogImgAdapter;
import com.soldaria.catering.school.fragment.LiveAllCourseFragment;
import com.soldaria.catering.school.fragment.LiveNewDetalisFragment;
import com.soldaria.catering.service.LiveService;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LiveVIPDialog;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.Md5;
import com.soldaria.catering.ui.ScrollViewPager;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.ui.popupwindow.LiveShareLivePopupWindow;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
public class LiveIngActivity extends BaseActivity implements View.OnClickListener {
  private static final String TAG = "LiveNewActivity";

  private Context mContext;
  public LiveItemInfo liveItemInfo;
  private ImageView mTabLineIv;
  private ImageView mImageViewWith;
  private ViewPager mViewPager;
  private Button mButtonDetails, mButtonAll;
  public TextView mTextViewSerise, mTextViewSignUp;
  public LinearLayout mLayoutBuy;
  private TextView mTextViewLogNums;
  private LinearLayout mLayoutLiveVideo;
  // Index of the tab page last selected in mViewPager; MyPageChangeListener reads it with the
  // scrolled position to place the tab underline, then updates it in onPageSelected.
  private int currentIndex;
  
  private IWXAPI api;
  private LiveNewDetalisFragment detalisFragment;
  private LiveAllCourseFragment allFragment;
  private Bundle bundle;

  // Set in initTabLineWidth; half of it is both the underline width and the distance between the
  // two tab slots.
  private int screenWidth;
  /*--直播头部视图--*/
  private LinearLayout mLayoutAll, mLayoutBack, mLayoutShare;
  private LinearLayout mLayoutViewPager;
  private ScrollViewPager mViewPagerLog;
  private ImageView mImageViewLive;
  private TextView mTextViewLog;
  // Stays 0 when the item's static string is null or empty, because onCreate parses it only when
  // it has text; values other than 0 and 1 match no branch in premiereBefore, premiereAfter or the
  // sign-up click.
  public int classState;
  public int payStatus;

  public UserInfo user;
  // Matches case 6 in myHander, which moves the slide pager to the page carried in the message.
  private static final int HANDLER_CONTENT = 6;


  // Gives the series id for the series-buy button and isSerisesId; setSeriseId must have been
  // called before that button is clicked, because both call seriseId() with no check on the
  // interface itself.
  public interface SeriesInterface {
    public String seriseId();
  }


  // Process-wide loader; onCreate initialises it before the first loadImage or displayImage call.
  private ImageLoader imageLoader = ImageLoader.getInstance();
  // Filled by the background load started in onCreate; share() passes whatever is here, null if
  // the picture has not arrived yet.
  private Bitmap shareBitmap = null;
  private DisplayImageOptions mOptions = null;
  private List<Fragment> mFragmentList = new ArrayList<Fragment>();
  private FragmentAdapter mFragmentAdapter = null;

  private LogImgAdapter logAdapter = null;

  // Price passed with the series purchase; this class assigns nothing but the empty default, so it
  // holds what other code put in this public field.
  public String serisePrice = "";

  // Rebuilt on each getViewPagerLog call; this same list object is handed to LogImgAdapter when
  // the adapter is first built.
  private ArrayList<ImageView> imgList = new ArrayList<ImageView>();
  private ArrayList<LiveShufflingInfo> lslList = null;

  private final String ACTION_NAME = "RecordBuy";
  // Header toggle for taps on the cover image: true while the back and share buttons are hidden.
  private boolean isOk = false;

  public ArrayList<LiveNewsCourseInfo> newsCourseList = null;
  private LiveShareLivePopupWindow popupWindow = null;
  private LiveVIPDialog vipDialog = null;
  private LoadingDialog dialog = null;
  // 404 matches no case in setView, so tab switches redraw nothing until one of the bar methods
  // has stored 1, 2, 4, 5 or 6.
  private int viewType = 404;
  // Given by the server's "login" message and sent back in every login and page frame.
  private String clientId;
  // Created by the connect thread once the socket opens; send returns at once while it is still
  // null.
  private BufferedWriter writer;
  /** The one heartbeat of this screen, started at the first login; it ends with the screen. */
  private final Thread heartbeat = new Thread(new MyThead());
  // Frame kinds for send(): 0 builds a bare heartbeat, 1 a page frame, 2 a login frame.
  private int SOCKET_HEART = 0;
  private int SOCKET_NORMAL = 1;
  private int SOCKET_LOGIN = 2;
  // Host and port of the live socket; stopPlay closes the socket that connect() leaves in the
  // socket field.
  private String socketHost = "socket.livecourse.example";
  private int socketPort = 8282;
  private Socket socket;
  public int signOrPay = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display awake for the whole visit, so a live session is not cut by screen timeout.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_live);// 加载布局文件

    Log.e(TAG, "onCreate()");
    mContext = LiveIngActivity.this;


    // The starting Intent must carry extras that include "liveItemInfo"; liveItemInfo is used
    // further down with no null check.
    bundle = getIntent().getExtras();// 从bundle中获得值
    if (bundle.containsKey("liveItemInfo")) {
      this.liveItemInfo = (LiveItemInfo) bundle.getSerializable("liveItemInfo");
      Log.e(TAG, liveItemInfo.toString());
    }
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
    // 将该app注册到微信
    api.registerApp("YOUR_WECHAT_APP_ID");

    // Changes the hostname verifier on the shared default Apache SSLSocketFactory, so the setting
    // reaches every later user of that factory in the process.
    SSLSocketFactory.getSocketFactory()
    .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    // A non-numeric status string would make parseInt throw NumberFormatException and end
    // onCreate.
    if (null != liveItemInfo.getItemStatic()) {
      if (!liveItemInfo.getItemStatic().isEmpty()) {
        classState = Integer.parseInt(liveItemInfo.getItemStatic());
      }
    }
    System.out.println("classState=" + classState);
    user = UserInfo.newInstance();

    imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    // Shows article_img while loading and on failure, caches in memory and on disk, and decodes to
    // RGB_565, which takes two bytes per pixel instead of four.
    mOptions =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.article_img)
        .showImageOnFail(R.drawable.article_img).cacheInMemory(true).cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .considerExifParams(true).build();
    // The share picture loads in the background, off the UI thread.
    imageLoader.loadImage(setShareImgURL(), new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        shareBitmap = loadedImage;
      }
    });

    // The order matters: initView creates the loading dialog and the views that initTabLineWidth
    // and initData use, and initData is what ends up dismissing that dialog.
    initView();
    initTabLineWidth();
    initData();

    // Joins the chat room with the item's room id; neither callback does anything, so a failed
    // join is not reported.
    EMClient.getInstance().chatroomManager().joinChatRoom(liveItemInfo.getItemRoomId(), new EMValueCallBack<EMChatRoom>() {
      @Override
      public void onSuccess(EMChatRoom emChatRoom) {

      }

      @Override
      public void onError(int i, String s) {
      }
    });
  }


  private void initView() {

    // Non-cancelable, so the screen stays blocked until initData or the course-state callback
    // dismisses it.
    dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
    dialog.setCancelable(false);
    dialog.show();

    detalisFragment = new LiveNewDetalisFragment();
    allFragment = new LiveAllCourseFragment();

    mLayoutAll = (LinearLayout) findViewById(R.id.layout_live_all);
    mLayoutLiveVideo = (LinearLayout) findViewById(R.id.layout_live_video);
    mLayoutBack = (LinearLayout) findViewById(R.id.layout_live_back);
    mLayoutBack.setOnClickListener(this);
    mLayoutShare = (LinearLayout) findViewById(R.id.layout_live_share);
    mLayoutShare.setOnClickListener(this);

    mLayoutViewPager = (LinearLayout) findViewById(R.id.layout_live_viewpager);
    mViewPagerLog = (ScrollViewPager) findViewById(R.id.viewpager_live_log);

    mImageViewLive = (ImageView) findViewById(R.id.iv_live);
    mTextViewLog = (TextView) findViewById(R.id.tv_live_log);
    mTextViewLogNums = (TextView) findViewById(R.id.tv_live_log_nums);
    mLayoutBuy = (LinearLayout) findViewById(R.id.layout_live_text);
    mTextViewSignUp = (TextView) findViewById(R.id.tv_live_sign_up);
    mTextViewSerise = (TextView) findViewById(R.id.tv_live_serise_up);
    mImageViewWith = (ImageView) findViewById(R.id.iv_live_with);

    mButtonDetails = (Button) findViewById(R.id.btn_live_details);
    mButtonDetails.setTextColor(Color.BLUE);
    mButtonAll = (Button) findViewById(R.id.btn_live_all);
    mTabLineIv = (ImageView) findViewById(R.id.iv_live_tab_line);
    mViewPager = (ViewPager) findViewById(R.id.viewpager_live);

    // Starts the slide request before the adapters are set up; its response handler fills
    // mViewPagerLog later, on its own timing.
    getShufflingFigureGet();
    // Adding in this order gives index 0 to the details fragment and index 1 to all courses, the
    // positions onClick and MyPageChangeListener use.
    mFragmentList.add(detalisFragment);
    mFragmentList.add(allFragment);
    mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
    mViewPager.setAdapter(mFragmentAdapter);
    mViewPager.setCurrentItem(0);

    mViewPager.addOnPageChangeListener(new MyPageChangeListener());

    mImageViewLive.setOnClickListener(this);
    mTextViewSerise.setOnClickListener(this);
    mTextViewSignUp.setOnClickListener(this);
    mButtonDetails.setOnClickListener(this);
    mButtonAll.setOnClickListener(this);
    mLayoutLiveVideo.setOnClickListener(this);
  }



  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();

    // Clearing the process-wide flag lets MyThead send heartbeats again.
    App.mIsLiveActivityPaused = false;
  }


  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration config = new Configuration();
    config.setToDefaults();
    res.updateConfiguration(config, res.getDisplayMetrics());
    return res;
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Only status 5 raises the pause flag, which stops heartbeats while the screen is hidden; for
    // other statuses the flag keeps its value.
    switch (liveItemInfo.getItemTimeStatus()) {
      case 5:
        App.mIsLiveActivityPaused = true;
        break;
    }
  }


  // Resets the pre-live cover layout, then branches on login: a logged-in user waits for the
  // server's rights, anyone else gets the sign-up bar and the dialog closes at once. It runs again
  // when the login dialog reports back through mHandler.
  private void initData() {
    mImageViewWith.setVisibility(View.GONE);
    mViewPagerLog.setVisibility(View.GONE);
    mLayoutViewPager.setVisibility(View.VISIBLE);
    mImageViewLive.setVisibility(View.VISIBLE);

    imageLoader.displayImage(liveItemInfo.getItemCover(), mImageViewLive, mOptions);

    if (new UserManager().isLogined(user)) {
      getUserCourseState(liveItemInfo.getItemId(), user.getId());
    } else {
      setCourseNoSign();
      if (dialog != null) {
        dialog.dismiss();
      }
    }

  }

  private void getUserCourseState(String courseId, String memberId) {
    // For 4096 with a non-null body the rights are applied and the dialog closes 500 ms later; for
    // 8192 the dialog closes at once; any other code leaves the dialog showing.
    CourseManager manager = new CourseManager(new NetCallBack() {
      @Override
      public void onBack(int netForWhat, Object object) {
        switch (netForWhat) {
          case 4096:
            if (null != object) {
              JSONObject response = (JSONObject) object;
              getCoursesUsersData(response);
            }
            if (dialog != null) {
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  dialog.dismiss();
                }
              }, 500);
            }
            break;
          case 8192:
            if (dialog != null) {
              dialog.dismiss();
            }
            break;
        }
      }
    });

    manager.getUserCourseState(courseId, memberId);
  }


  // Each call starts a new thread that opens the socket, gives reads a 5 s timeout, sets writer,
  // and loops reading messages. Any UnknownHostException or IOException, including the one thrown
  // when stopPlay closes the socket, calls connect() again unless the activity is destroyed. Each
  // new attempt replaces the socket and writer fields.
  private void connect() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {

          socket = new Socket(socketHost, socketPort);
          socket.setKeepAlive(true);
          socket.setSoTimeout(5000);
          writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
          InputStream in = socket.getInputStream();

          while (true) {
            int count = 0;
            // Spins until the stream reports buffered bytes, then reads that many as one chunk.
            while (count == 0) {
              count = in.available();
            }
            byte[] b = new byte[count];
            in.read(b);
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String str = new String(b);
            LogUtils.e(TAG, "--str-" + str);
            // A message that does not parse is skipped; the next one is read as before.
            try {
              getToString(str);
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        } catch (UnknownHostException e) {
          LogUtils.e(TAG, "UnknownHostException无法连接");
          e.printStackTrace();
          if (!isDestroyed()) connect();
        } catch (IOException e) {
          LogUtils.e(TAG, "IOException无法连接");
          e.printStackTrace();
          if (!isDestroyed()) connect();
        }
      }
    }).start();

  }


  // Type of the message last parsed; it is shared by every reader thread.
  private String type;

  // Handles one chunk read from the socket, which may hold several JSON objects stuck together.
  // Counting stops at the second '{', because two are enough to choose the split path.
  private void getToString(String str) throws JSONException {
    LogUtils.e(TAG, "--开始" + TimeToolUtils.getNowTime("HH:mm:ss"));
    // 统计前两个"{"，判断是否为多条消息粘在一起
    int x = 0;
    for (int i = 0; i < str.length() - 1; i++) {
      if (str.substring(i, i + 1).equals("{")) {
        x++;
        if (x == 2) {
          break;
        }
      }
    }

    // Splits on every brace and wraps each non-empty piece in new braces. For example
    // {"type":"login","client_id":"a"}{"type":"seed","page":"3"} gives "", the login body, "" and
    // the seed body; the empty pieces are skipped. For this to work, each message must be a flat
    // object with no nested braces.
    if (x > 1) {
      String[] s = str.split("[}{]");

      for (int i = 0; i < s.length; i++) {
        if (!s[i].isEmpty()) {
          JSONObject json = new JSONObject("{" + s[i].toString() + "}");
          type = json.getString("type");
          if (type.equals("login")) {
            clientId = json.getString("client_id");
            send(SOCKET_LOGIN, 0);
            // A Thread can start only once, so the NEW check keeps later login messages, such as
            // after a reconnect, from throwing IllegalThreadStateException.
            if (heartbeat.getState() == Thread.State.NEW) heartbeat.start();
          } else if (type.equals("seed")) {
            LogUtils.e(TAG, "--结束" + TimeToolUtils.getNowTime("HH:mm:ss"));
            // Runs on the socket thread, so the page number goes to myHander, which is bound to
            // the main looper, before any view is touched; a "page" value that is not numeric
            // throws NumberFormatException.
            Message msg = new Message();
            msg.what = HANDLER_CONTENT;
            msg.obj = Integer.valueOf(json.getString("page"));
            myHander.sendMessage(msg);
          }
        }


      }
    } else {
      JSONObject jsonObject = new JSONObject(str);
      type = jsonObject.getString("type");
      if (type.equals("login")) {
        clientId = jsonObject.getString("client_id");
        send(SOCKET_LOGIN, 0);
        if (heartbeat.getState() == Thread.State.NEW) heartbeat.start();
      } else if (type.equals("seed")) {
        LogUtils.e(TAG, "--结束" + TimeToolUtils.getNowTime("HH:mm:ss"));
        Message msg = new Message();
        msg.what = HANDLER_CONTENT;
        msg.obj = Integer.valueOf(jsonObject.getString("page"));
        myHander.sendMessage(msg);
      }
    }
  }


  // Bound to the looper of the thread that builds the activity. toLogin hands it to DialogLogin,
  // and what 4097 makes initData run again so the screen reflects the new login.
  Handler mHandler = new Handler(Looper.myLooper()) {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 4097:
          LogUtils.e(TAG, "--msg--" + msg.obj.toString());
          initData();
          break;
      }
    }
  };

  // Bound to the main looper, so the socket thread can post page changes to it. what 6 turns the
  // slide pager, and what 41 carries a JSONObject that getCourseBuy turns into a payment request.
  public Handler myHander = new Handler(Looper.getMainLooper()) {

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 6:
          if (msg.obj != null) {
            int page = (Integer) msg.obj;
            LogUtils.e(TAG, "msg--page=" + page);
            mViewPagerLog.setCurrentItem(page);
            LogUtils.e(TAG, "--换页" + TimeToolUtils.getNowTime("HH:mm:ss"));
          }
          break;
        case 41:
          JSONObject response = (JSONObject) msg.obj;
          if (null != response) {
            getCourseBuy(response);
          }
          break;
      }
    }
  };

  @SuppressLint("DefaultLocale")
  private void getCourseBuy(JSONObject response) {
    PayReq req = new PayReq();
    try {
      if (response.getString("code").equals("200")) {
        JSONObject json = response.getJSONObject("return");
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = json.getString("mch_id");
        req.prepayId = json.getString("prepay_id");
        req.nonceStr = json.getString("nonce_str");
        req.timeStamp = "" + TimeToolUtils.getNowTime() / 1000;
        req.packageValue = "Sign=WXPay";
        // Parameters are joined in ascending key order, as key=value pairs separated by '&', for
        // example appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T. The
        // key is then appended, and the MD5 hex of the result, in upper case, becomes the sign.
        String a = "appid=" + req.appId + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;

        String signTemp = a + "&key=YOUR_WECHAT_PAY_KEY";

        String sign = Md5.getMessageDigest(signTemp.getBytes()).toUpperCase();
        req.sign = sign;
      }
      Toast.makeText(mContext, "正常调起支付", Toast.LENGTH_SHORT).show();
      api.sendReq(req);


    } catch (JSONException e) {
      e.printStackTrace();
    }
  }




  /*--生成后台服务地址--*/
  private String mVideoPath = null;

  /*--判断服务是否播放该视频--*/
  private void beforeVideo() {

        connect();
    mVideoPath = "rtmp://rtmp.livestream.example/caters/" + liveItemInfo.getItemMenberPhone();
    LogUtils.e(TAG, "AppApplication.mVideoPath" + App.mVideoPath);
    LogUtils.e(TAG, "mVideoPath" + mVideoPath);
    if (null == App.mVideoPath || !App.mVideoPath.equals(mVideoPath)) {
      App.liveItemInfo = liveItemInfo;
      App.type = "LiveActivity";
      App.state = "no";
      App.mVideoPath = mVideoPath;
      toService(mVideoPath, 25);
    }
  }


  // Reads the flags under "return"."power" as numeric strings; a missing flag counts as 0. Time
  // statuses other than 4, 5 and 6 keep the layout initData set.
  private void getCoursesUsersData(JSONObject response) {
    try {
      if (response.getString("code").equals("200")) {
        JSONObject object = response.getJSONObject("return").getJSONObject("power");
        int supers = 0, course = 0, record = 0, members = 0, serise = 0;
        if (object.has("supers")) {
          supers = Integer.parseInt(object.getString("supers"));
        }
        if (object.has("course")) {
          course = Integer.parseInt(object.getString("course"));
        }
        if (object.has("record")) {
          record = Integer.parseInt(object.getString("record"));
        }
        if (object.has("members")) {
          members = Integer.parseInt(object.getString("members"));
        }
        if (object.has("serise")) {
          serise = Integer.parseInt(object.getString("serise"));
        }
        System.out.println("supers=" + supers + ",course=" + course + ",record=" + record + ",members=" + members + ",serise=" + serise);
        System.out.println("TimeStatus=" + liveItemInfo.getItemTimeStatus());
        switch (liveItemInfo.getItemTimeStatus()) {
          case 4:
            premiereBefore(supers, members, serise, course, record);
            break;
          case 5:// 直播中
            mImageViewWith.setVisibility(View.VISIBLE);
            premiereAfter(supers, members, serise, course, record);
            break;
          case 6:
            mViewPagerLog.setVisibility(View.VISIBLE);
            mImageViewWith.setVisibility(View.GONE);
            mLayoutViewPager.setVisibility(View.VISIBLE);
            mImageViewLive.setVisibility(View.GONE);
            endCourseView();
            break;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Non-cancelable notice that a Handler on the calling thread's looper dismisses after 3000 ms.
  private void isVIPDialog() {
    vipDialog = new LiveVIPDialog(mContext, R.layout.live_vip_dialog_layout, R.style.DialogTheme);
    vipDialog.show();
    vipDialog.setCancelable(false);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        vipDialog.dismiss();
      }
    }, 3000);
  }

  // Checks in a fixed order: supers, then members, then serise, then the free/paid state. Any of
  // the first three flags shows the notice and signs the user up at once. Otherwise a free course
  // with course + record > 0 shows the signed-up bar, and a paid course with course + record > 0
  // counts as paid; for example classState 1, course 0 and record 1 gives 1 > 0, which leads to
  // setCourseAudit. Without those rights, a paid course shows the buy bar.
  private void premiereBefore(int supers, int members, int serise, int course, int record) {
    mImageViewWith.setVisibility(View.GONE);
    mViewPagerLog.setVisibility(View.GONE);
    mLayoutViewPager.setVisibility(View.VISIBLE);
    mImageViewLive.setVisibility(View.VISIBLE);
    setCourseNoSign();
    imageLoader.displayImage(liveItemInfo.getItemCover(), mImageViewLive, mOptions);
    if (supers == 1) {
      liveItemInfo.setItemVipStatus(23);
      isVIPDialog();
      toSignUp(liveItemInfo.getItemId(), user.getId());
    } else {
      if (members == 1) {
        liveItemInfo.setItemVipStatus(23);
        isVIPDialog();
        toSignUp(liveItemInfo.getItemId(), user.getId());
      } else {
        if (serise == 1) {
          liveItemInfo.setSeriseVipStatus(25);
          isVIPDialog();
          toSignUp(liveItemInfo.getItemId(), user.getId());
        } else {
          switch (classState) {
            case 0:// 0等于免费，1等于收费
              if (course + record > 0) {
                // 给中间按钮赋值
                liveItemInfo.setItemCourseStatus(17);
                setCourseAudit();
              } else {
                setCourseNoSign();
              }
              break;

            case 1:// 1等于收费
              if (course + record > 0) {
                liveItemInfo.setItemCoursePayStatus(19);
                setCourseAudit();
              } else {
                isNoPay();
              }
              break;

            default:
              break;
          }
        }
      }
    }
  }

  // Live layout: both bar texts are hidden and the current slide page is fetched. Any rights flag,
  // or a course + record sum above 0, hides the bar and starts the socket and stream through
  // beforeVideo. A free course without rights gets the sign-up bar back, and a paid one shows the
  // series button and the must-buy dialog, with no stream.
  private void premiereAfter(int supers, int members, int serise, int course, int record) {
    mViewPagerLog.setVisibility(View.VISIBLE);
    mLayoutViewPager.setVisibility(View.VISIBLE);
    mImageViewLive.setVisibility(View.GONE);
    mTextViewSerise.setVisibility(View.GONE);
    mTextViewSignUp.setVisibility(View.GONE);

    getCoursesPage();
    if (supers == 1) {
      liveItemInfo.setItemVipStatus(23);
      setNoView();
      beforeVideo();
    } else {
      if (members == 1) {
        liveItemInfo.setItemVipStatus(23);
        setNoView();
        beforeVideo();
      } else {
        if (serise == 1) {
          liveItemInfo.setItemVipStatus(23);
          setNoView();
          beforeVideo();
        } else {
          switch (classState) {
            case 0:// 0等于免费，1等于收费
              if (course + record > 0) {
                liveItemInfo.setItemCourseStatus(17);
                /*--判断服务是否播放该视频--*/
                setNoView();
                beforeVideo();
              } else {
                setCourseNoSign();
              }
              break;

            case 1:// 1等于收费
              if (course + record > 0) {
                liveItemInfo.setItemCoursePayStatus(19);
                setNoView();
                beforeVideo();
              } else {
                mTextViewSerise.setVisibility(View.VISIBLE);
                noPayDialog();
              }
              break;
          }
        }
      }
    }
  }

  // Blocking purchase prompt. Buying opens ConfirmBuyActivity with series type 2 and request code
  // 1, and cancelling closes the screen. The dialog cannot be cancelled and keylistener takes the
  // back key, so the user has to pick a button.
  private void noPayDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
    builder.setTitle("购买提示");
    builder.setMessage("课程已开始,请购买后收听！");
    // 底下的按钮：
    builder.setPositiveButton("立即购买", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
        seriesInfo.setSeriesCourseId(liveItemInfo.getItemId());
        seriesInfo.setSeriesType(2);
        seriesInfo.setSeriesCoursePrice(liveItemInfo.getItemPrice());
        seriesInfo.setSeriesCourseImg(liveItemInfo.getItemCover());
        seriesInfo.setSeriesCourseTitle(liveItemInfo.getItemTitle());
        Intent intentLive = new Intent(mContext, ConfirmBuyActivity.class);
        intentLive.putExtra("seriesInfo", seriesInfo);
        startActivityForResult(intentLive, 1);

        dialog.dismiss();
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
      }
    });
    builder.setOnKeyListener(keylistener);
    builder.setCancelable(false);
    builder.show();
  }

  // Returning true consumes the first back press, so the dialog ignores it; repeated key events
  // return false.
  private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

        return true;
      }
      return false;
    }
  };

  // Asks the server which slide the session is on. A "return" equal to "[]" means no page is set.
  // setCurrentItem fires LogImgListener.onPageSelected when the page changes, which rewrites the
  // label and, for role 1, sends the page out on the socket.
  private void getCoursesPage() {
    String URL = "https://api.livecourse.example/courses/page/" + liveItemInfo.getItemId();
    HttpUtil.get(URL, new JsonHttpResponseHandler() {
      @Override
      // 当响应成功时调用
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        try {
          if (response.getString("code").equals("200") && !response.getString("return").equals("[]")) {
            String paging = response.getJSONObject("return").getString("paging");
            mTextViewLog.setText(paging);
            mViewPagerLog.setCurrentItem(Integer.parseInt(paging));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      @Deprecated
      public void onFailure(Throwable error) {
        Log.e(TAG, "The getCoursesPage() Get is error!");
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Every click enables both bar texts again, including a sign-up text that setCourseAudit or
    // endCourseView had disabled.
    mTextViewSignUp.setEnabled(true);
    mTextViewSerise.setEnabled(true);
    // Stays 0 unless the all-courses tab was clicked, so every other click, including one on the
    // video layout, also switches the tab pager to details.
    int viewPosition = 0;
    switch (v.getId()) {
      case R.id.iv_live:
        // The first tap hides the header and sets isOk; the next one shows it again, with the live
        // marker shown only for status 5.
        if (isOk) {
          isOk = false;
          // 中间按钮
          mLayoutBack.setVisibility(View.VISIBLE);
          mLayoutShare.setVisibility(View.VISIBLE);
          switch (liveItemInfo.getItemTimeStatus()) {
            case 5:
              mImageViewWith.setVisibility(View.VISIBLE);
              break;

            default:
              mImageViewWith.setVisibility(View.GONE);
              break;
          }
        } else {
          isOk = true;
          // 中间按钮
          mLayoutBack.setVisibility(View.GONE);
          mLayoutShare.setVisibility(View.GONE);
          mImageViewWith.setVisibility(View.GONE);
        }
        break;

      case R.id.layout_live_back:
        finish();
        break;

      case R.id.layout_live_share:
        share();
        break;

      case R.id.btn_live_details:
        viewPosition = 0;
        break;

      case R.id.btn_live_all:
        viewPosition = 1;
        break;

      case R.id.tv_live_serise_up:
        // Series purchase uses series type 0 and serisePrice; a null id does nothing.
        String seriserId = seriseInterface.seriseId();
        if (null != seriserId) {
          SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
          seriesInfo.setSeriesCourseId(seriserId);
          seriesInfo.setSeriesType(0);
          seriesInfo.setSeriesCoursePrice(serisePrice);
          seriesInfo.setSeriesCourseImg(liveItemInfo.getItemCover());
          seriesInfo.setSeriesCourseTitle(liveItemInfo.getItemTitle());
          Intent intentLive = new Intent(mContext, ConfirmBuyActivity.class);
          intentLive.putExtra("seriesInfo", seriesInfo);
          startActivityForResult(intentLive, 1);
        }

        break;

      case R.id.tv_live_sign_up:
        // For logged-in users with status 4, 5 or 23, a free course signs up directly and a paid
        // one opens ConfirmBuyActivity with series type 1 and the item price; other statuses
        // ignore the click.
        if (new UserManager().isLogined(user)) {
          switch (liveItemInfo.getItemTimeStatus()) {
            case 4:// 直播开始前
            case 5:
            case 23:
              switch (classState) {
                case 0:
                  System.out.println("classState=" + classState);
                  toSignUp(liveItemInfo.getItemId(), user.getId());
                  break;

                case 1:
                  System.out.println("classState=" + classState);
                  SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
                  seriesInfo.setSeriesCourseId(liveItemInfo.getItemId());
                  seriesInfo.setSeriesType(1);
                  seriesInfo.setSeriesCoursePrice(liveItemInfo.getItemPrice());
                  seriesInfo.setSeriesCourseImg(liveItemInfo.getItemCover());
                  seriesInfo.setSeriesCourseTitle(liveItemInfo.getItemTitle());
                  Intent intentLive = new Intent(mContext, ConfirmBuyActivity.class);
                  intentLive.putExtra("seriesInfo", seriesInfo);
                  startActivityForResult(intentLive, 1);
                  break;
              }
              break;
          }

        } else {
          toLogin();
        }
        break;

    }
    mViewPager.setCurrentItem(viewPosition);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for request 1 is handled, and the buy screen must then return an Intent. A
    // type of 2 shows the must-buy dialog again, and any "payforsuccess" value marks the course as
    // paid and redraws the bar.
    switch (resultCode) {
      case Activity.RESULT_OK:
        switch (requestCode) {
          case 1:
            int type = data.getIntExtra("type", 0);
            String success = data.getStringExtra("payforsuccess");
            if (type == 2) {
              noPayDialog();
            }
            if (null != success) {
              liveItemInfo.setItemCoursePayStatus(19);
              switch (liveItemInfo.getItemTimeStatus()) {
                case 5:
                  setNoView();
                  break;

                default:
                  setCourseAudit();
                  break;
              }
            }
            break;
        }
        break;
    }
  }

  /*---页图片GET---*/
  private void getShufflingFigureGet() {
    // Loads the slide images; a failure is only logged, so the slide pager stays empty.
    String URL = "https://api.livecourse.example/courses/" + liveItemInfo.getItemId() + "/ppt";
    HttpUtil.get(URL, new JsonHttpResponseHandler() {
      @Override
      // 当响应成功时调用
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (null != response) {
          LogUtils.e("【轮播】", response.toString());
          try {
            if (response.getString("code").equals("200")) {
              lslList = LivegetDatasUtil.getInstance().getLiveShufflingInfoJson(response);
              getViewPagerLog(lslList);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      @Deprecated
      public void onFailure(Throwable error) {
        LogUtils.e(TAG, "The getShufflingFigureGet() GET is error!");
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();


    if (null != mFragmentAdapter) {
      mFragmentAdapter = null;
    }
    if (null != logAdapter) {
      logAdapter = null;
    }
    // App.dbHelper is process-wide, so closing it here affects every other user of that helper.
    if (null != App.dbHelper) {
      App.dbHelper.close();
    }

    stopPlay();

  }

  // The socket is only opened through beforeVideo, which only the status 5 path reaches, so
  // closing only for status 5 matches where it opens. Closing makes the reader thread's stream
  // throw, which sends it to the reconnect check.
  public void stopPlay() {
    switch (liveItemInfo.getItemTimeStatus()) {
      case 5:
        try {
          if (socket != null) {
            if (!socket.isClosed()) {
              socket.close();
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        break;
    }
  }


  // Reuses a page view tagged with its index when the pager already has one, otherwise it makes a
  // new ImageView; either way the picture is stretched to fit. The adapter and the page listener
  // are made only on the first call, and later calls just refresh. Status 5 or 23 locks swiping,
  // because the socket drives the pages; 6 and 7 free it.
  private void getViewPagerLog(ArrayList<LiveShufflingInfo> lslList) {
    imgList.clear();
    for (int i = 0; i < lslList.size(); i++) {
      ImageView image = (ImageView) mViewPagerLog.findViewWithTag(i);
      if (null != image) {
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(lslList.get(i).getShufflingImg_url(), image, mOptions);
      } else {
        image = new ImageView(LiveIngActivity.this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(lslList.get(i).getShufflingImg_url(), image, mOptions);
      }
      imgList.add(image);
    }

    // Shows the total slide count, for example "12" for twelve slides.
    mTextViewLogNums.setText(lslList.size() + "");

    if (null == logAdapter) {
      logAdapter =
          new LogImgAdapter(LiveIngActivity.this, imgList, lslList,
              this.liveItemInfo.getItemTimeStatus(), mLayoutBack, mLayoutShare,
              mImageViewWith);
      mViewPagerLog.setAdapter(logAdapter);
      mViewPagerLog.addOnPageChangeListener(new LogImgListener(mTextViewLog));
      switch (liveItemInfo.getItemTimeStatus()) {
        case 5:
        case 23:
          mViewPagerLog.setCanScroll(false);
          break;
        case 6:
        case 7:
          mViewPagerLog.setCanScroll(true);
          break;

        default:
          break;
      }
    }

    logAdapter.notifyDataSetChanged();
  }

  // Keeps the page label in step with the slide pager and, when the item role is 1, sends each
  // newly selected page out as a page frame.
  class LogImgListener implements ViewPager.OnPageChangeListener {

    private TextView tv_live_log;

    public LogImgListener(TextView tv_live_log) {
      this.tv_live_log = tv_live_log;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
      // Shows a 1-based number, so position 0 displays "1".
      tv_live_log.setText((position + 1) + "");
      switch (liveItemInfo.getItemRole()) {
        case 1:
          send(SOCKET_NORMAL, position);
          break;
      }
    };

  }


  /**
   * 设置默认的滑块长度和起始位置
   */
  private void initTabLineWidth() {
    // The underline is half the screen wide, for example 540 px on a 1080 px display, one slot for
    // each of the two tabs.
    DisplayMetrics dpMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
    screenWidth = dpMetrics.widthPixels;
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
    lp.width = screenWidth / 2;
    mTabLineIv.setLayoutParams(lp);
  }

  class MyPageChangeListener implements ViewPager.OnPageChangeListener {
    public MyPageChangeListener() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Moves the underline with the swipe. For example, with a width of 1080, currentIndex 0,
     * position 0 and offset 0.5, leftMargin is 0.5 × 540 + 0 = 270. Swiping back from tab 1 with
     * offset 0.25 gives −0.75 × 540 + 540 = 135.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
      RelativeLayout.LayoutParams lp =
          (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
      if (currentIndex == 0 && position == 0) {
        lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
            * (screenWidth / 2));
      } else if (currentIndex == 1 && position == 0) {
        lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex
            * (screenWidth / 2));

      } else if (currentIndex == 1 && position == 1) {
        lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
            * (screenWidth / 2));
      } else if (currentIndex == 2 && position == 1) {
        lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex
            * (screenWidth / 2));
      }
      mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
      // Resets both tab colours before highlighting the chosen one. Returning to details redraws
      // the bar through setView(viewType), and the all-courses tab hides the bar.
      resetTextView();
      switch (position) {
        case 0:
          mLayoutBuy.setVisibility(View.VISIBLE);
          mButtonDetails.setTextColor(getResources().getColor(R.color.blue));
          setView(viewType);
          break;

        case 1:
          mLayoutBuy.setVisibility(View.GONE);
          mButtonAll.setTextColor(getResources().getColor(R.color.blue));
          break;
        default:
          break;
      }
      currentIndex = position;
    }
  }

  // Replays the bar method that viewType records; 404 or any other value changes nothing.
  public void setView(int type) {
    switch (type) {
      case 1://立即报名
        setCourseNoSign();
        break;

      case 2://购买课程
        isNoPay();
        break;

      case 4://报名成功
        setCourseAudit();
        break;

      case 5://活动结束
        endCourseView();
        break;

      case 6:
        setNoView();
        break;
    }


  }


  /**
   * 重置颜色
   */
  @SuppressLint("ResourceAsColor")
  private void resetTextView() {
    mButtonDetails.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
    mButtonAll.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
  }

  private void send(final int st, final int position) {
    // Nothing goes out before connect() has opened the socket; a room the user may not follow never opens it.
    if (writer == null) {
      return;
    }
    // Each frame is written from its own new thread. For example, send(1, 3) with clientId "c7"
    // writes {"static":1,"page":3,"clientId":"c7"}. A write failure starts connect() again unless
    // the activity is destroyed.
    new Thread() {
      @Override
      public void run() {
        try {
          JSONObject jsonObject = new JSONObject();
          switch (st) {
            case 0:
              jsonObject.put("static", st);
              break;

            case 1: // seed
              jsonObject.put("static", st);
              jsonObject.put("page", position);
              jsonObject.put("clientId", clientId);
              break;

            case 2: // login
              jsonObject.put("static", st);
              jsonObject.put("Room_id", liveItemInfo.getItemId());
              jsonObject.put("clientId", clientId);

              break;
          }
          LogUtils.e(TAG, "-jsonObject--" + jsonObject.toString());
          writer.write(jsonObject.toString());
          writer.flush();
        } catch (UnknownHostException e) {
          LogUtils.e(TAG, "UnknownHostException无法连接");
          e.printStackTrace();
          if (!isDestroyed()) connect();
        } catch (IOException e) {
          LogUtils.e(TAG, "IOException无法连接");
          e.printStackTrace();
          if (!isDestroyed()) connect();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }.start();
  }


  /*---获取老师详情页面数据---*/
  private JSONObject getMemberdata() {
    if (!liveItemInfo.getItemMemberDate().equals("")) {
      try {
        return new JSONObject(liveItemInfo.getItemMemberDate());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // A missing key is logged and gives "", which lets the share methods fall back to the item's own
  // fields.
  private String getTeacherName() {
    if (null != getMemberdata()) {
      try {
        return getMemberdata().getString("MemberName");
      } catch (JSONException e) {
        Log.e(TAG, "getTeacherName() JSON error!");
      }
    }
    return "";
  }

  private String getTeacherPost() {
    if (null != getMemberdata()) {
      try {
        return getMemberdata().getString("MemberPostition");
      } catch (JSONException e) {
        Log.e(TAG, "getTeacherPost() JSON error!");
      }
    }
    return "";
  }


  private String getTeacherHeadImg() {
    if (null != getMemberdata()) {
      try {
        return getMemberdata().getString("MemberImg");
      } catch (JSONException e) {
        Log.e(TAG, "getTeacherHeadImg() JSON error!");
      }
    }
    return "";
  }


  /**
   * 分享弹出层
   */
  private void setPopupWindow(String url, String title, String content, String imageUrl, final Bitmap bitmap, String newsId) {

    // Shown centred over the screen's root layout.
    popupWindow = new LiveShareLivePopupWindow(this, mContext, url, title, content, imageUrl, bitmap, newsId);

    // 显示窗口
    popupWindow.showAtLocation((View) findViewById(R.id.layout_live), Gravity.CENTER, 0,
        0); // 设置layout在PopupWindow中显示的位置
  }

  private void share() {

    String URL = "https://api.livecourse.example/courses/share/" + liveItemInfo.getItemId();
    // The bitmap may still be null if the background load has not finished.
    setPopupWindow(URL, setShareTitle(), setShareContent(), setShareImgURL(),setShareBitmap(), liveItemInfo.getItemId());
  }

  // Prefers the teacher name from member data. For example, name "T", title "Bread" and 35
  // sign-ups give "T | Bread | 35人已报名".
  private String setShareTitle() {
    String title = "";
    if (!getTeacherName().equals("")) {
      title = getTeacherName() + " | " + liveItemInfo.getItemTitle() + " | " + liveItemInfo.getItemSign() + "人已报名";
    } else {
      title = liveItemInfo.getItemMemberName() + " | " + liveItemInfo.getItemTitle() + " | " + liveItemInfo.getItemSign() + "人已报名";
    }
    return title;
  }


  // The backup start time is read as seconds and multiplied by 1000 for Date; a non-numeric value
  // throws NumberFormatException. Both name and post must be non-empty to use the member data;
  // otherwise the item's own fields are used.
  private String setShareContent() {
    //小时：分钟：秒
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
    String time = sdf.format(new Date(Long.parseLong(liveItemInfo.getStarttime_bak()) * 1000));
    String content = "";
    if (!getTeacherName().equals("") && !getTeacherPost().equals("")) {
      content = "讲师：" + getTeacherName() + " | " + getTeacherPost() + "\n" + "时间：" + time;
    } else {
      content = "讲师：" + liveItemInfo.getItemMemberName() + " | " + liveItemInfo.getItemMemberPost() + "\n" + "时间：" + time;

    }
    return content;
  }

  /** The picture of setShareImgURL(), which onCreate loads in the background; null until it has come. */
  private Bitmap setShareBitmap() {
    return shareBitmap;
  }

  // Uses the head image from member data when present, otherwise the item's member image, which
  // must not be null.
  private String setShareImgURL() {
    String imgUrl;
    if (!getTeacherHeadImg().equals("")) {
      imgUrl = getTeacherHeadImg();
    } else {
      imgUrl = liveItemInfo.getItemMemberImg().toString();
    }

    return imgUrl;
  }


  public SeriesInterface seriseInterface;

  public void setSeriseId(SeriesInterface seriseInterface) {
    this.seriseInterface = seriseInterface;
  }

  // True only for an id that is non-null, non-empty and not "0"; for example "0" gives false.
  private boolean isSerisesId() {
    String serisesID = seriseInterface.seriseId();
    if (serisesID != null && !serisesID.isEmpty() && !serisesID.equals("0")) {
      return true;
    } else {
      return false;
    }
  }

  /*---课程详情状态，判断是否开始课程---*/
  public void setCourseNoSign() {
    viewType = 1;
    mTextViewSerise.setVisibility(View.GONE);
    mTextViewSignUp.setVisibility(View.VISIBLE);
    mTextViewSignUp.setText("立即报名");
    mTextViewSignUp.setEnabled(true);
    mTextViewSignUp.setBackgroundResource(R.color.blue);
  }

  /*---付费及收费课程状态---*/
  public void isNoPay() {
    viewType = 2;
    mTextViewSerise.setVisibility(View.VISIBLE);
    mTextViewSignUp.setVisibility(View.VISIBLE);
    // For example, a price of "99" shows "购买本课程   ¥99".
    mTextViewSignUp.setText("购买本课程" + "   ¥" + liveItemInfo.getItemPrice());
    mTextViewSignUp.setEnabled(true);
    mTextViewSignUp.setBackgroundResource(R.color.live_course_color);
  }

  /*---用户课程详情报名审核或开始状态---*/
  public void setCourseAudit() {
    viewType = 4;
    mTextViewSerise.setVisibility(View.GONE);
    mTextViewSignUp.setVisibility(View.VISIBLE);
    // Disabled text showing the item's countdown string; onClick enables it again on the next
    // click.
    mTextViewSignUp.setText(getStartCourseTime(liveItemInfo));
    mTextViewSignUp.setEnabled(false);
    mTextViewSignUp.setBackgroundResource(R.color.blue);
  }

  public String getStartCourseTime(LiveItemInfo liveItemInfo) {
    return "报名成功  距活动开始：" + liveItemInfo.getStartTime_run();
  }


  /*---隐藏报名及系列课程购买按钮---*/
  public void setNoView() {
    viewType = 6;
    mTextViewSerise.setVisibility(View.GONE);
    mTextViewSignUp.setVisibility(View.GONE);
  }

  /**
   * 直播结束--------------------------------------------------------------------
   * ---------------------------------------------------
   */
  public void endCourseView() {
    viewType = 5;
    mTextViewSerise.setVisibility(View.GONE);
    mTextViewSignUp.setVisibility(View.VISIBLE);
    mTextViewSignUp.setText("活动结束 录制音频上传中...");
    mTextViewSignUp.setEnabled(false);
    mTextViewSignUp.setBackgroundResource(R.color.blue);
  }

  /**
   * CallBack--------------------------------------------------------------------
   * ------------------------------------------
   */
  /*---调用报名接口---*/
  private void toSignUp(String courseId, String id) {
    // Only 4096 with code "200" changes the bar: status 4 shows the signed-up text and 5 or 23
    // hide the bar. Other codes reset the course status, and other callback codes are ignored.
    CourseManager manager = new CourseManager(new NetCallBack() {
      @Override
      public void onBack(int netForWhat, Object object) {
        switch (netForWhat) {
          case 4096:
            if (null != object) {
              JSONObject object1 = (JSONObject) object;
              try {
                if (object1.getString("code").equals("200")) {
                  // 课程报名，设置报名成功
                  liveItemInfo.setItemCourseStatus(17);
                  /*--设置开始时间--*/
                  switch (liveItemInfo.getItemTimeStatus()) {
                    // 直播未开始
                    case 4:
                      setCourseAudit();
                      break;
                    case 5:
                    case 23:
                      setNoView();
                      break;
                  }
                } else {
                  liveItemInfo.setItemCourseStatus(8);// 立即报名
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            break;
        }
      }
    });

    manager.toSignUp(courseId, id);
  }

  /*---跳转登录界面---*/
  private void toLogin() {
    // The login dialog reports back through mHandler, whose what 4097 reruns initData.
    DialogLogin dialogLogin = DialogLogin.getInstance();
    dialogLogin.setmHandler(mHandler);
    dialogLogin.show(getSupportFragmentManager(), "DialogLogin");
  }

  private void toService(String url, int msg) {
    // Hands the stream address and the state value 25 to LiveService; repeated startService calls
    // reach the running service instance again.
    Intent intent = new Intent();
    intent.putExtra("url", url);
    intent.putExtra("state", msg);
    intent.setClass(LiveIngActivity.this, LiveService.class);
    startService(intent);
  }

  /**
   * CallBack end--------------------------------------------------------------
   * ---------------------------------------------------
   */

  class MyThead implements Runnable {
    /**
     * Wakes every 2000 ms until the activity is destroyed and sends a heartbeat unless
     * App.mIsLiveActivityPaused is set; send itself does nothing while writer is null.
     */
    @Override
    public void run() {
      while (!isDestroyed()) {
        try {
          Thread.sleep(2000);
          if (!App.mIsLiveActivityPaused) {
            send(SOCKET_HEART, 0);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
