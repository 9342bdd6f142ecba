/*
 * Runs one course screen. It takes a LiveItemInfo from the intent extras and asks CourseManager
 * for the logged-in user's rights. From the item's time status and those rights it sets the bottom
 * sign-up bar, shows either the cover image or the slide pager, and may start the stream service
 * and the page socket. A three-tab ViewPager sits below with an underline that follows the scroll.
 * For time status 5 with access, connect() runs a reader thread that parses messages in
 * getToString. A login reply stores clientId, sends a login frame and starts the heartbeat once,
 * and seed messages move the slide pager through myHander on the main thread.
 */
package com.soldaria.catering.school.activity;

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
import android.widget.ListView;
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
import com.soldaria.catering.school.adapter.FragmentAdapter;
import com.soldaria.catering.school.adapter.LogImgAdapter;
import com.soldaria.catering.school.fragment.LiveAllCourseFragment;
import com.soldaria.catering.school.fragment.LiveNewChatRoomFragmentOne;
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
import com.soldaria.catering.utils.ToastUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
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

@SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
public class LiveNewActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext;
	
	private Bundle bundle;
	
	private LinearLayout mLayoutAll,mLayoutLiveVideo,mLayoutBack,mLayoutShare,mLayoutViewPager;
	public LinearLayout mLayoutBuy;
	
	private ViewPager mViewPager;
	
	private ScrollViewPager mViewPagerLog;
	
	//点击隐藏部分View
	private boolean  isOk = false;
	
	// Underline under the three tab buttons; initTabLineWidth sets its width to a third of the
	// screen and MyPageChangeListener moves its left margin while pages scroll.
	private ImageView mTabLineIv;
	
	//详情,聊天室，全部
	private Button mButtonDetails,mButtonRoom,mButtonAll;
	
	// Tab index last settled by onPageSelected; onPageScrolled combines it with the scroll
	// position to pick a margin formula.
	private int currentIndex;
	
	// Width in pixels filled by initTabLineWidth; until then it is 0, which gives every margin
	// formula a result of 0.
	private int screenWidth;
	
	private LiveNewChatRoomFragmentOne roomFragment;
	private LiveNewDetalisFragment detalisFragment;
	private LiveAllCourseFragment allFragment;
	
	private ImageView mImageViewLive,mImageViewWith;
	
	private TextView mTextViewLog,mTextViewLogNums;
	public TextView mTextViewSignUp,
	mTextViewSerise;//立即报名那块儿View
	
	//系列课ID
	public SeriesInterface seriseInterface;
	// Supplies the series id read by the series-buy button and isSerisesId. It is set from outside
	// through setSeriseId, and both readers call it directly, so it must be set before either
	// runs.
	public interface SeriesInterface{
		/**获取系列课ID*/
		public String seriseId();
		
	}
	
	
	// Course shown on this screen, taken from the intent extras in onCreate. Most methods read its
	// time status, ids and prices, and several write its VIP, course and pay status codes.
	public LiveItemInfo liveItemInfo;
	
	/**0为免费报名课程，1为付费课程*/
	public int classState;
	
	private static final String TAG = "LiveNewActivity";
	private final static int HANDLER_CONTENT = 6;
	
	// These three codes are the cases of send(): 0 sends a bare heartbeat, 1 sends a page change
	// with clientId, and 2 sends the login frame with the room id.
	private int SOCKET_HEART = 0;
	private int SOCKET_NORMAL = 1;
	private int SOCKET_LOGIN = 2;
	
	
	
	// Host and port of the page socket opened by connect().
	private String socketHost = "socket.liveschool.example";
	private int socketPort = 8282;
	
	// Socket对象
	private Socket socket;
	// Assigned by the reader thread in connect(); send() returns early while it is null, so no
	// frame goes out before the first connection is up.
	private BufferedWriter writer;
	/** The one heartbeat of this screen, started at the first login; it ends with the screen. */
	private final Thread heartbeat = new Thread(new MyThead());
	// Written by the reader thread from a login reply and read by send() for page and login
	// frames; it is null until that reply arrives.
	private String clientId;
	private String type;
	
	// Built in beforeVideo from getItemMenberPhone and compared with App.mVideoPath, so the
	// service is restarted only when the address changes.
	private String mVideoPath = null;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// Filled by the loader callback in onCreate; share() passes whatever is here, which is null
	// until a load succeeds.
	private Bitmap shareBitmap = null;
	private DisplayImageOptions mOptions  = null;
	
	// The order of adds in initView fixes tab indexes 0, 1 and 2, which onClick and onPageSelected
	// map to the details, room and all buttons.
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter = null;
	private LogImgAdapter logAdapter = null;
	
	public String serisePrice = "";
	
	// ImageViews handed to LogImgAdapter; getViewPagerLog clears and refills it on every slide
	// load.
	private ArrayList<ImageView> imgList = new ArrayList<ImageView>();
	private ArrayList<LiveShufflingInfo> lslList = null;
	
	// Filled from saved data by UserManager.readData in onCreate; isLogined(user) gates sign-up,
	// sharing and the rights request.
	public UserInfo user = UserInfo.newInstance();
	
	private IWXAPI api;
	private final String ACTION_NAME = "RecordBuy";
	
	public int payStatus;
	
	public ArrayList<LiveNewsCourseInfo> newsCourseList = null;
	
	private LiveShareLivePopupWindow popupWindow = null;
	
	private LiveVIPDialog vipDialog = null;
	
	private LoadingDialog dialog = null;
	
	/** Hears the room's chat while this screen lives; onDestroy removes it. */
	private EMMessageListener messageListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. liveItemInfo is read before any view work, and the image loader is
		// initialised before the first displayImage. initView runs before initTabLineWidth and
		// initData because both use views it looks up.
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				setContentView(R.layout.activity_live);
				
				mContext = this;
				bundle =  this.getIntent().getExtras();
				
				// The screen needs this extra, since the lines below use liveItemInfo without a
				// null check.
				if (bundle.containsKey("liveItemInfo")) {
					liveItemInfo = (LiveItemInfo) bundle.getSerializable("liveItemInfo");

				}
				// Registers the payment SDK client that getCourseBuy later sends its PayReq
				// through.
				api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
				api.registerApp("YOUR_WX_APP_ID");
				
				SSLSocketFactory.getSocketFactory().setHostnameVerifier(
						SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				
				
				// classState stays 0 when the string is null or empty. For example "1" gives 1,
				// which selects the paid branch in premiereBefore and premiereAfter, while a
				// non-numeric string makes parseInt throw.
				if (liveItemInfo.getItemStatic()!=null&&!liveItemInfo.getItemStatic().isEmpty()) {
					classState = Integer.parseInt(liveItemInfo.getItemStatic());
				}
				
				
				//获取保存用户信息
				new UserManager().readData(user);
				
				// Must run before the loadImage and displayImage calls that follow.
				imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
				
				mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img)
				.showImageOnFail(R.drawable.article_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build(); 
				// The share picture loads in the background, off the UI thread.
				imageLoader.loadImage(setShareImgURL(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A failed load never reaches this callback, so shareBitmap stays null in
						// that case.
						shareBitmap = loadedImage;
					}
				});
				
				initView();
				
				initTabLineWidth();
				//配置数据
				initData();
				
				
				//加入直播间聊天室
				
				EMClient.getInstance().chatroomManager().joinChatRoom(liveItemInfo.getItemRoomId(), new EMValueCallBack<EMChatRoom>() {

					// Both callbacks do nothing with the result except log, and the message
					// listener below is added whether the join succeeds or not.
					@Override
					public void onSuccess(EMChatRoom value) {
						Log.e("TAG", "成功加入聊天室");
						
						
					}

					@Override
					public void onError(int error, String errorMsg) {
						
						
					}
				});
//加入聊天室监听消息
				
				messageListener = new EMMessageListener() {
					
					// Only this callback acts; the other five listener methods are empty.
					@Override
					public void onMessageReceived(List<EMMessage> list) {
						Log.e("TAG", "来新消息了");
						// The received messages are not read here; refreshUIWithNewMessage only
						// asks the chat fragment's static adapter to reload and select the last
						// row.
						refreshUIWithNewMessage();
						
					}
					
					@Override
					public void onCmdMessageReceived(List<EMMessage> messages) {
						
					}
					
					@Override
					public void onMessageRead(List<EMMessage> messages) {
						
					}
					
					@Override
					public void onMessageDelivered(List<EMMessage> message) {
						
					}
					@Override
					public void onMessageChanged(EMMessage message, Object change) {
						
					}
					
					@Override
					public void onMessageRecalled(List<EMMessage> messages) {
						
					}
				};
				// Removed in onDestroy by the same reference, so the field must not be reassigned
				// while the screen lives.
				EMClient.getInstance().chatManager().addMessageListener(messageListener);
				
	}
	
	
	// Shows the loading dialog, creates the three tab fragments, looks up every view and wires the
	// click listeners that onClick dispatches on.
	private void initView() {
		
		dialog = new LoadingDialog(mContext,R.layout.loading_dialog,
				R.style.DialogTheme);
		dialog.setCancelable(false);
		// Not cancelable, so it stays up until initData (not logged in) or getUserCourseState
		// dismisses it.
		dialog.show();
		
		
		detalisFragment = new LiveNewDetalisFragment();
		roomFragment = new LiveNewChatRoomFragmentOne();
		allFragment = new LiveAllCourseFragment();

		mLayoutAll = (LinearLayout) findViewById(R.id.layout_live_all);
		mLayoutLiveVideo= (LinearLayout) findViewById(R.id.layout_live_video);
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
		mButtonRoom = (Button)findViewById(R.id.btn_live_room);
		mButtonDetails.setTextColor(Color.BLUE);
		mButtonAll = (Button) findViewById(R.id.btn_live_all);
		mButtonRoom.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
		mTabLineIv = (ImageView) findViewById(R.id.iv_live_tab_line);
		
		
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager_live);
		
		
		// The slide request is asynchronous; its callback fills mViewPagerLog, which is already
		// looked up above, and it may arrive after the tabs are set.
		getShufflingFigureGet();
		
		mFragmentList.add(detalisFragment);
		mFragmentList.add(roomFragment);
		mFragmentList.add(allFragment);
		
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);

		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);

		mViewPager.addOnPageChangeListener(new MyPageChangeListener());
		
		
		mImageViewLive.setOnClickListener(this);
		
		
		mTextViewSerise.setOnClickListener(this);
		mTextViewSignUp.setOnClickListener(this);
		mButtonDetails.setOnClickListener(this);
		mButtonRoom.setOnClickListener(this);
		mButtonAll.setOnClickListener(this);
		mLayoutLiveVideo.setOnClickListener(this);
	}
	
	/**配置数据*/
	private void initData() {
		// Starts from the cover-image layout. If the user is logged in, the rights reply later
		// rewrites the views by time status; otherwise the not-signed-up bar shows and the loading
		// dialog closes at once. mHandler re-runs this after a login.
		mImageViewWith.setVisibility(View.GONE);
		mViewPagerLog.setVisibility(View.GONE);
		mLayoutViewPager.setVisibility(View.VISIBLE);
		
		mImageViewLive.setVisibility(View.VISIBLE);
		imageLoader.displayImage(liveItemInfo.getItemCover(), mImageViewLive, mOptions);
	
		
		if (new UserManager().isLogined(user)) {
			getUserCourseState(liveItemInfo.getItemId(), user.getId());
		
		}else
		{
			setCourseNoSign();
			if (dialog!=null) {
				dialog.dismiss();
			}
		}
	
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	// Clears the flag that MyThead checks, so heartbeats resume after onPause set it.
	App.mIsLiveActivityPaused = false;
	
	}
	
	
	// Resets the configuration to defaults on every call and applies it to the resources, so
	// values are resolved under a default Configuration rather than the device's. This includes
	// each getColor call in this class.
	public Resources getResources() {  

	    Resources res = super.getResources();    
	    Configuration config=new Configuration();    
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );  
	    
	    return res;
 }  
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Only time status 5 marks the screen as paused; MyThead skips its heartbeat send while
		// App.mIsLiveActivityPaused is true.
		switch (liveItemInfo.getItemTimeStatus()) {
		case 5:
				App.mIsLiveActivityPaused = true;
			break;

		default:
			break;
		}
		
	}

	/**连接socket*/
	private void connect() {
		// Opens the socket on a new thread and keeps reading for as long as the connection lives.
		// Each read takes the byte count that available() reports once it is non-zero, decodes the
		// bytes with the platform charset and hands the text to getToString. Each caught exception
		// calls connect() again, which starts a fresh thread, unless the activity is destroyed.
		LogUtils.e(TAG, "connect");
		new Thread(new Runnable() {
			public void run() {
				try {
					// The connect call blocks, which is why the whole body runs off the main
					// thread.
					socket = new Socket(socketHost, socketPort);
					// 保持连接
					socket.setKeepAlive(true);
					// socket 通讯超时
					socket.setSoTimeout(5000);
					// 发送流

					writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
					// 接受流
					InputStream in = socket.getInputStream();
					String str;
					while (true) {
						int count = 0;
						while (count == 0) {

							// available() returns at once, so this loop repeats until at least one
							// byte is waiting.
							count = in.available();

						}
						// The size comes from available(), so one read can hold several messages
						// back to back; getToString splits that case.
						byte[] b = new byte[count];
						in.read(b);
						str = new String(b);
						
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
					// 添加重新连接socket 代码
					if (!isDestroyed()) connect();

				}
			};
		}).start();
	}
	// Parses one read of socket text into one or more JSON messages and acts on their "type". A
	// "login" answers with the login frame and starts the heartbeat, and a "seed" posts its page
	// to myHander. Other types are stored in the type field and otherwise ignored. A JSONException
	// goes back to the reader loop, which logs it and reads on.
	private void getToString(String str) throws JSONException {
		int x = 0;
		LogUtils.e(TAG, "--开始" + TimeToolUtils.getNowTime("HH:mm:ss"));
		// Counts '{' and stops at the second, without looking at the last character. For example,
		// a read of {"type":"seed","page":"2"}{"type":"seed","page":"3"} reaches x == 2, while a
		// single object leaves x at 1.
		for (int i = 0; i < str.length()-1; i++) {
			
			if (str.substring(i,i+1).equals("{")) {
				x++;
			if (x==2) {
				break;
			}
			}
		}
		if (x>1) {
			// Splitting on both brace characters leaves each object's body without its braces. For
			// the two-object example the array is an empty string, the first body, an empty string
			// and the second body; empties are skipped and the braces are put back. A message
			// therefore must be a flat object with no braces inside its values.
			String[] s = str.split("[}{]");
			for (int i = 0; i < s.length; i++) {
				if (!s[i].isEmpty()) {
					JSONObject json = new JSONObject("{"+s[i].toString()+"}");
					type = json.getString("type");
					// Stores client_id, answers with the login frame and starts the heartbeat. The
					// NEW-state check lets only the first login start it, because a Thread can be
					// started once.
					if (type.equals("login")) {
					clientId = json.getString("client_id");
					send(SOCKET_LOGIN, 0);
					if (heartbeat.getState() == Thread.State.NEW) heartbeat.start();
						
					}else if (type.equals("seed")) {
					LogUtils.e(TAG, "--结束" + TimeToolUtils.getNowTime("HH:mm:ss"));
					Message msg = new Message();
					msg.what = HANDLER_CONTENT;
					msg.obj = Integer.valueOf(json.getString("page"));
					myHander.sendMessage(msg);
					
					}
				}
			}
		}
		else {
			// Single-object path with the same handling as the split branch above.
			JSONObject jsonObject = new JSONObject(str);
			type = jsonObject.getString("type");
			if (type.equals("login")) {
				clientId = jsonObject.getString("client_id");
				send(SOCKET_LOGIN, 0);
				if (heartbeat.getState() == Thread.State.NEW) heartbeat.start();
				
			}else if (type.equals("seed")) {
				LogUtils.e(TAG, "--结束" + TimeToolUtils.getNowTime("HH:mm:ss"));
				Message msg = new Message();
				msg.what = HANDLER_CONTENT;
				msg.obj = Integer.valueOf(jsonObject.getString("page"));
				myHander.sendMessage(msg);
				
			}
		}
	}
	/**调起微信支付*/
	@SuppressLint("DefaultLocale")
	private void getCourseBuy(JSONObject response) {
		// Builds a PayReq from the prepay fields under "return" and sends it through api; the time
		// stamp is taken on the device at this moment.
		PayReq req = new PayReq();
		try {
			if (response.getString("code").equals("200")) {
				JSONObject json = response.getJSONObject("return");
				
				req.appId			=  "YOUR_WX_APP_ID";
//				微信支付分配的商户号mch_id
				req.partnerId		= json.getString("mch_id");
//				预支付交易会话ID
				req.prepayId		= json.getString("prepay_id");
//				随机字符串
				req.nonceStr		= json.getString("nonce_str");
//				时间戳（秒）
				req.timeStamp		= TimeToolUtils.getNowTime()/1000+"";
//				扩展字段暂填写固定Sign=WXPay
				req.packageValue	= "Sign=WXPay";
//				签名：拼接参数与key后MD5并转大写
				String signParams = "appid="+req.appId+"&noncestr="+req.nonceStr+"&package="+req.packageValue+"&partnerid="+req.partnerId+"&prepayid="+req.prepayId+"&timestamp="+req.timeStamp;
				// The six fields are joined as key=value pairs in ascending key order, then the
				// key is appended and the MD5 result is upper-cased. Changing any field of req
				// after this point would no longer match the signature.
				String signTemp = signParams+"&key=YOUR_WX_API_KEY";
				String sign = Md5.getMessageDigest(signTemp.getBytes()).toUpperCase();
				req.sign = sign;
			}
			Toast.makeText(mContext, "正常调起支付", Toast.LENGTH_SHORT).show();
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	 
/**连接socket并开启直播服务*/
	private void beforeVideo() {
		// connect() starts a new reader thread each time this runs, but the stream service is
		// restarted only when the address differs from the one stored in App.
		connect();
		mVideoPath = "rtmp://live.liveschool.example/caters/" +liveItemInfo.getItemMenberPhone();
		LogUtils.e(TAG, "AppApplication.mVideoPath"+App.mVideoPath);
		LogUtils.e(TAG, "mVideoPath"+mVideoPath);
		
		// Example: reopening the same course leaves App.mVideoPath equal to mVideoPath, so the App
		// globals and the service are left alone. A different phone builds a new path, rewrites
		// the globals and starts LiveService with it.
		if (App.mVideoPath==null||!App.mVideoPath.equals(mVideoPath)) {
			App.liveItemInfo = liveItemInfo;
			App.type="LiveActivity";
			App.state="no";
			App.mVideoPath = mVideoPath;
			toService(mVideoPath, 25);
		}
		
	}
	
	/**VIP提示弹窗*/
	private void isVIPDialog() {
		// Shows a non-cancelable notice and dismisses it after 3000 ms through a Handler on the
		// calling thread's looper.
		vipDialog = new LiveVIPDialog(mContext, R.layout.live_vip_dialog_layout, R.style.DialogTheme);
			vipDialog.show();
			vipDialog.setCancelable(false);
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					vipDialog.dismiss();
				}
			},3000);
	}
	
	/**直播开始前*/
	private void premiereBefore(int supers,int members,int serise,int course, int record) {
		
		// Handles time status 4. It shows the cover image, resets the bar to not-signed-up, then
		// applies the rights. Any VIP right triggers an automatic sign-up, while course or record
		// rights only change the bar.
		mImageViewWith.setVisibility(View.GONE);
		mViewPagerLog.setVisibility(View.GONE);
		mLayoutViewPager.setVisibility(View.VISIBLE);
		
		mImageViewLive.setVisibility(View.VISIBLE);
		setCourseNoSign();
		imageLoader.displayImage(liveItemInfo.getItemCover(), mImageViewLive, mOptions);
	
		// The first of supers, members and serise equal to 1 wins. For example, supers 0 and
		// members 1 sets VIP status 23, shows the notice and calls toSignUp; serise 1 instead sets
		// the series VIP status to 25.
		if (supers == 1) {
			liveItemInfo.setItemVipStatus(23);
			isVIPDialog();
			toSignUp(liveItemInfo.getItemId(), user.getId());
			setCourseAudit();
		}else if(members == 1){
			liveItemInfo.setItemVipStatus(23);
			isVIPDialog();
			toSignUp(liveItemInfo.getItemId(), user.getId());
			setCourseAudit();
		}else if (serise == 1) {
			liveItemInfo.setSeriseVipStatus(25);
			isVIPDialog();
			toSignUp(liveItemInfo.getItemId(), user.getId());
			setCourseAudit();
		}else {
			// A classState other than 0 or 1 matches no case and leaves the not-signed-up bar set
			// above.
			switch (classState) {
			case 0:
				// Example: course 0 and record 1 sum to 1, so the user already holds the course
				// and the bar shows the waiting text; both 0 keeps the sign-up button.
				if (course + record > 0) {
				liveItemInfo.setItemCourseStatus(17);
				setCourseAudit();
				}else {
					setCourseNoSign();
				}
				
				break;
			case 1:
				if (course + record > 0) {
					liveItemInfo.setItemCoursePayStatus(19);
					setCourseAudit();
				}
				else {
				isNoPay();
				}
				break;
			}
		}
	}
	
	// Calls CourseManager.toSignUp and, on a 4096 callback, updates the course status and the bar
	// from the reply's code. Other callback states are ignored.
	private void toSignUp(String courseId,String id) {
		new CourseManager(new NetCallBack() {
			
			@Override
			public void onBack(int state, Object object) {
				switch (state) {
				case 4096:
					if (object!=null) {
						JSONObject object1 = (JSONObject) object;
						try {
							if(object1.getString("code").equals("200"))
							{
								liveItemInfo.setItemCourseStatus(17);
								// After a successful sign-up, status 4 shows the waiting bar and
								// statuses 5 and 23 hide the bar; other time statuses leave it as
								// it was.
								switch (liveItemInfo.getItemTimeStatus()) {
								case 4:
									setCourseAudit();
									break;
								case 5:
								case 23:
									setNoView();
									break;
								}
							}
							else {
								
								// Any code other than "200" stores course status 8 and leaves the
								// views unchanged.
								liveItemInfo.setItemCourseStatus(8);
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
		}).toSignUp(courseId, id);
	}


	/**直播或者回放出现*/
	private void premiereAfter(int supers,int members,int serise,int course, int record) {
		// Handles time status 5. It swaps the cover for the slide pager, hides both buy buttons
		// and asks for the current slide. It then either opens the stream (beforeVideo) or asks
		// the user to buy.
		mViewPagerLog.setVisibility(View.VISIBLE);
		mLayoutViewPager.setVisibility(View.VISIBLE);
		
		mImageViewLive.setVisibility(View.GONE);
		mTextViewSerise.setVisibility(View.GONE);
		mTextViewSignUp.setVisibility(View.GONE);
		// Asynchronous; its reply moves mViewPagerLog to the page stored on the server.
		getCoursesPage();
		
		// Same precedence as premiereBefore, but any VIP right goes straight to the stream with no
		// sign-up call.
		if (supers == 1) {
			liveItemInfo.setItemVipStatus(23);
			setNoView();
			beforeVideo();
		}else if(members == 1){
			liveItemInfo.setItemVipStatus(23);
			setNoView();
			beforeVideo();
		}
		else if (serise == 1) {
			liveItemInfo.setItemVipStatus(23);
			setNoView();
			beforeVideo();
		}else {
			switch (classState) {
			case 0:
				// For a free course without rights, the bar is hidden and beforeVideo is not
				// called, so no socket or stream starts.
				if (course + record > 0) {
				liveItemInfo.setItemCourseStatus(17);
				setNoView();
				beforeVideo();
				}else {
					setNoView();
				}
				break;
			case 1:
				if (course + record > 0) {
					liveItemInfo.setItemCoursePayStatus(19);
					setNoView();
					beforeVideo();
				}else
				{
					//显示单论课购买
					mTextViewSerise.setVisibility(View.VISIBLE);
					
					// The dialog blocks the screen until the user buys or leaves.
					noPayDialog();
				}
				break;
			}
		}
	}
	
	// Consumes the first Back press so the buy dialog cannot be closed with Back; repeated key
	// events and other keys return false and pass through.
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
	
	// Non-cancelable buy prompt. The positive button opens ConfirmBuyActivity with request code 1,
	// and the negative button finishes this activity.
	private void noPayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("购买提示");
		builder.setMessage("课程已开始,请购买后收听！");
		builder.setPositiveButton("立即购买", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
				seriesInfo.setSeriesCourseId(liveItemInfo.getItemId());
				// The series type is 2 here, 1 from the sign-up button and 0 from the series
				// button; onActivityResult shows this dialog again when type 2 comes back.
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

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LiveNewActivity.this.finish();
				
			}
		});
		builder.setOnKeyListener(keylistener);
		builder.setCancelable(false);
		//Builder创建的Dialog   重点  调用show（）  或者  create（）.show()
				builder.show();
	}
	// Fetches the slide index stored for this course and shows it, so a late joiner starts on the
	// current slide.
	private void getCoursesPage() {
		String URL = "https://api.liveschool.example/courses/page/" + liveItemInfo.getItemId();
		HttpUtil.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getString("code").equals("200")) {
						// The server sends an empty array instead of an object when no page is
						// stored, so that case is skipped before getJSONObject.
						if (!response.getString("return").equals("[]")) {
							JSONObject obj = response.getJSONObject("return");
							String paging = obj.getString("paging");
							mTextViewLog.setText(paging);
							// The raw paging string is shown in the counter, and the same value is
							// used as the pager index.
							mViewPagerLog.setCurrentItem(Integer.parseInt(paging));
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable arg0) {
			}

		});
	}

	
	@Override
	public void onClick(View v) {
		
		// Every click re-enables both buttons, including a sign-up button that setCourseAudit had
		// disabled.
		mTextViewSignUp.setEnabled(true);
		mTextViewSerise.setEnabled(true);
		
		// index starts at 0, so any click that is not one of the three tab buttons still ends with
		// setCurrentItem(0). For example, tapping share or sign up returns the pager to the first
		// tab.
		int index = 0;
		switch (v.getId()) {

		case R.id.layout_live_back:
			finish();
			break;

		case R.id.layout_live_share:

			if (new UserManager().isLogined(user)) {
				share();
			}else
			{
				toLogin();
			}

			break;
			
		case R.id.iv_live:
			
			// Toggles the overlay. The first tap hides back, share and the extra image; the next
			// tap shows back and share again, and shows the extra image only when the time status
			// is 5.
			if (isOk) {
				isOk = false;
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
			}else {
				isOk = true;
				mLayoutBack.setVisibility(View.GONE);
				mLayoutShare.setVisibility(View.GONE);
				mImageViewWith.setVisibility(View.GONE);
			}
			
			break;

		case R.id.btn_live_all:
			index = 2;
			break;
		case R.id.btn_live_room:
			index = 1;
			break;
		case R.id.btn_live_details:
			index = 0;
			break;
			
		case R.id.tv_live_sign_up://报名
			// Works only for time statuses 4, 5 and 23; other statuses do nothing after the login
			// check.
			if (new UserManager().isLogined(user)) {
				switch (liveItemInfo.getItemTimeStatus()) {
				case 4:
				case 5:
				case 23:
					// A free course (0) signs up directly. A paid one (1) opens ConfirmBuyActivity
					// with series type 1 and request code 1, and the result comes back in
					// onActivityResult.
					switch (classState) {
					case 0:
						toSignUp(liveItemInfo.getItemId(), user.getId());
						break;
					case 1:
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
			}else
			{
				toLogin();
			}
			break;

		case R.id.tv_live_serise_up://单论课购买
			
			// Reads seriseInterface without a null check, so it must have been set through
			// setSeriseId; a null id skips the purchase.
			String seriserId = seriseInterface.seriseId();
			if (seriserId!=null) {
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

		
		case R.id.layout_live_video:
			
			break;
			
			
		default:
			break;
		}
		// Runs after every case, including back, which has already called finish().
		mViewPager.setCurrentItem(index);

	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled. The returned type and the payforsuccess
		// extra are checked independently, so both branches can run for one result.
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1://购买单论课
			switch (resultCode) {
			case Activity.RESULT_OK:
					int type = data.getIntExtra("type", 0);
					String success = data.getStringExtra("payforsuccess");
					
					
					if (type == 2) {
						
						noPayDialog();
					}
					
					if (success != null) {
						// Marks the course paid (19). Time status 5 hides the bar, as the stream
						// is playing; any other status shows the waiting text.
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

			default:
				break;
			}
			break;


		default:
			break;
		}
	}

	

	// Bound to the main looper so the socket reader thread can post slide changes, and case 41 can
	// pass a payment reply, without touching views off the UI thread.
	public Handler myHander = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			JSONObject response;
			switch (msg.what) {
			case HANDLER_CONTENT:
					if (msg.obj!=null) {
						// obj is the Integer boxed in getToString, so the cast unboxes it.
						int page = (int) msg.obj;
						LogUtils.e(TAG, "msg--page="+page);
						
						mViewPagerLog.setCurrentItem(page);
						LogUtils.e(TAG, "--换页"+TimeToolUtils.getNowTime("HH:mm:ss"));
					}
					break;
			
			// Expects a JSONObject reply in obj and starts payment from it; a null obj is ignored.
			case 41:
				response = (JSONObject) msg.obj;
				if (response != null) {

					getCourseBuy(response);
				}
				break;


			}
		};
	};
	// Created while the activity is constructed on the main thread, so in practice it uses the
	// main looper. toLogin hands it to DialogLogin.
	Handler mHandler = new Handler(Looper.myLooper()){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4097:
				
				LogUtils.e(TAG, "--msg--"+msg.obj.toString());
				// Re-running initData re-checks isLogined(user) and, once the user is logged in,
				// requests the course rights again.
				initData();
				
				break;

			default:
				break;
			}
		};
	};

	
	// Loads the course's slide list and builds the slide pager from it; a failure is only logged,
	// leaving the pager empty.
	private void getShufflingFigureGet() {
		String URL = "https://api.liveschool.example/courses/" + liveItemInfo.getItemId() + "/ppt";
		HttpUtil.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response != null) {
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

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable arg0) {
				LogUtils.e(TAG, "The getShufflingFigureGet() GET is error!");
			}

		});
	}

	// Drops the adapters and the chat fragment's static adapter. It also closes the shared
	// App.dbHelper, removes the chat listener and lets stopPlay close the socket and leave the
	// room.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mFragmentAdapter !=null) {
			mFragmentAdapter =null;
		}
		
		if (logAdapter != null) {
			logAdapter = null;
		}
		
	
		//关掉adapter
		if (LiveNewChatRoomFragmentOne.adapter!=null) {
			LiveNewChatRoomFragmentOne.adapter= null;
		}
		
		if (App.dbHelper != null) {
			App.dbHelper.close();
		}
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		stopPlay();
	}
	
	
	/**关掉不用的一些资源*/
	public void stopPlay() {
		
		// Acts only for time status 5. For any other status the socket stays open and the room is
		// not left here.
		switch (liveItemInfo.getItemTimeStatus()) {
		case 5:
			try {
				if (socket!=null&&!socket.isClosed()) {
					// Closing makes the reader thread's stream calls throw IOException, which
					// leads to its reconnect check.
					socket.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			EMClient.getInstance().chatroomManager().leaveChatRoom(liveItemInfo.getItemRoomId());
			ToastUtils.ToastLong(mContext, "离开聊天室");
			
			
			break;
			
		default:
			break;
		}
		
	}
	
	
	

	//播放列表
		private void getViewPagerLog(ArrayList<LiveShufflingInfo> lslList) {
			
			// Builds one ImageView per slide, reusing any view already in the pager under the
			// Integer tag equal to its index. The adapter is created only once, and on later calls
			// only notifyDataSetChanged runs.
			imgList.clear();
			
			
			for (int i = 0; i < lslList.size(); i++) {
					// findViewWithTag compares with equals, so only a tag equal to Integer i
					// matches.
					ImageView view = (ImageView) mViewPagerLog.findViewWithTag(i);
					
					if (view != null) {
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						imageLoader.displayImage(lslList.get(i).getShufflingImg_url(), view, mOptions);
					} else {
						view = new ImageView(this);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						
						//联网获取图片
						imageLoader.displayImage(lslList.get(i).getShufflingImg_url(), view, mOptions);
						
					}
					imgList.add(view);
			}

			mTextViewLogNums.setText(lslList.size()+"");

			// Scroll mode is fixed when the adapter is first created. Statuses 5 and 23 lock
			// swiping, 6 and 7 allow it, and any other status leaves the pager's default.
			if (logAdapter == null) {
				logAdapter = new LogImgAdapter(this, imgList, lslList, liveItemInfo.getItemTimeStatus(), mLayoutBack,
						mLayoutShare, mImageViewWith);
				mViewPagerLog.setAdapter(logAdapter);
				mViewPagerLog.addOnPageChangeListener(new LogImgListener(mTextViewLog));
				switch (liveItemInfo.getItemTimeStatus()) {
				case 5:
				case 23:
					mViewPagerLog.setCanScroll(false);//直播只能点一幅
					break;

				case 6:
				case 7:
					mViewPagerLog.setCanScroll(true);//回放可以左右移动
					break;
				}
			}
			logAdapter.notifyDataSetChanged();
		}

	// Keeps the page counter in step with the slide pager and, for item role 1, sends each new
	// position through the socket as a page frame.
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
			// Shows a 1-based number; for example, position 0 reads "1".
			tv_live_log.setText((position + 1) + "");
			// Only role 1 sends; for other roles the page change stays local.
			switch (liveItemInfo.getItemRole()) {
			case 1:
				send(SOCKET_NORMAL,position);
				break;

			}
		}
	}

	// Heartbeat loop: it sleeps 2000 ms and then sends a type-0 frame unless the screen is paused.
	// It stops once isDestroyed() turns true.
	class MyThead implements Runnable
	{
		@Override
		public void run() {
			while (!isDestroyed()) {
				try {
					
					Thread.sleep(2000);
					
					if (!App.mIsLiveActivityPaused) {
						
						// send() drops the frame while writer is null.
						send(SOCKET_HEART,0);
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 各选项卡 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Moves the underline as a tab scrolls by setting its left margin from currentIndex,
		 * position and offset. Example with screenWidth 1080: currentIndex 1, position 1 and
		 * offset 0.5 give 0.5 × 360 + 1 × 360 = 540. currentIndex 0, position 0 and offset 0.5
		 * give 0.5 × 540 + 0 = 270.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			/* 得到下划线的布局参数 */
			android.widget.RelativeLayout.LayoutParams lp =
					(android.widget.RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();

			// Only these four pairs are handled; any other pair leaves the margin as it was.
			if (currentIndex == 1 && position == 0) {

				lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 3));
			} else if (currentIndex == 0 && position == 0) {

				lp.leftMargin =
						(int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
			} else if (currentIndex == 2 && position == 1) {

				lp.leftMargin =
						(int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
			} else if (currentIndex == 1 && position == 1) {

				lp.leftMargin =
						(int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
			}

			mTabLineIv.setLayoutParams(lp);

		}

		/**
		 * Recolours the chosen tab and sets the buy bar: visible on tabs 0 and 1, hidden on tab 2.
		 */
		@Override
		public void onPageSelected(int position) {

			resetTextView();

			switch (position) {
			case 0:
				mLayoutBuy.setVisibility(View.VISIBLE);
				mButtonDetails.setTextColor(getResources().getColor(R.color.blue));
				// Returning to tab 0 re-applies the bar state saved in viewType, undoing
				// canEnterShowView.
				setView(viewType);
				break;
			case 1:
				mLayoutBuy.setVisibility(View.VISIBLE);
				mButtonRoom.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 2:
				mLayoutBuy.setVisibility(View.GONE);
				mButtonAll.setTextColor(getResources().getColor(R.color.blue));
				break;
			}
			// Stored last so onPageScrolled sees the settled tab on the next scroll.
			currentIndex = position;

		}
	}

	@SuppressLint("ResourceAsColor")
	private void resetTextView() {
		mButtonDetails.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
		mButtonRoom.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
		mButtonAll.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
	}

	// Must run after initView has found mTabLineIv; the same screenWidth later feeds
	// onPageScrolled.
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		android.widget.RelativeLayout.LayoutParams lp =
				(android.widget.RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();

		// Example: 1080 pixels give an underline 360 pixels wide.
		lp.width = screenWidth / 3;

		mTabLineIv.setLayoutParams(lp);
	}
	
	
	// Posts a reload of the chat list to the UI thread because the adapter touches views.
	private void refreshUIWithNewMessage() {
		// The adapter is null before the chat fragment sets it up and after onDestroy clears it.
		if (LiveNewChatRoomFragmentOne.adapter==null) {
			return;
		}

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LiveNewChatRoomFragmentOne.adapter.refreshSelectLast();
			}
		});
	}
	
	// Exposes the chat fragment's static list view to callers holding this activity.
	public ListView getListView(){
		return LiveNewChatRoomFragmentOne.listView;
	}
	
	
	/**发送心跳包、翻页及登录消息*/
	private void send(int st,int position) {
		// Nothing goes out before connect() has opened the socket; a room the user may not follow never opens it.
		if (writer == null) {
			// Each call writes from a new thread. The frame is the JSON text with no separator,
			// flushed at once, and a failed write starts connect() again unless the screen is
			// destroyed.
			return;
		}

		new Thread() {
			public void run() {
				
				try {
					JSONObject jsonObject = new JSONObject();
					
					// Example frames: st 0 gives {"static":0}; st 1 with position 3 gives static,
					// page 3 and clientId; st 2 gives static, Room_id (the item id) and clientId.
					// Any other st sends an empty object.
					switch (st) {
					case 0:
						jsonObject.put("static", st);
						break;
					case 1:
						jsonObject.put("static", st);
						jsonObject.put("page", position);
						jsonObject.put("clientId", clientId);
						break;
					case 2:
						jsonObject.put("static", st);
						jsonObject.put("Room_id", liveItemInfo.getItemId());
						jsonObject.put("clientId", clientId);
						break;
					default:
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
	// Parses the member JSON string on every call. An empty string gives null, and so does text
	// that fails to parse.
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

	private String getTeacherName() {
		// Each getter parses twice, once for the check and once for the read. A missing key falls
		// to the empty string, which callers treat as absent.
		if (getMemberdata()!=null) {
			try {
				return getMemberdata().getString("MemberName");
			} catch (JSONException e) {
				
			}
		}
		return "";
	}
	
	
	private String getTeacherPost() {
		if (getMemberdata()!=null) {
			try {
				return getMemberdata().getString("MemberPostition");
			} catch (JSONException e) {
				
			}
		}
		return "";
	}
	private String getTeacherHeadImg() {
		if (getMemberdata()!=null) {
			try {
				return getMemberdata().getString("MemberImg");
			} catch (JSONException e) {
				
			}
		}
		return "";
	}
	
	// Opens the share popup centred on the root layout; a new popup is created on every share.
	private void setPopupWindow(String url,String title,String content,String imageUrl,Bitmap bitmap,String newsId){
		popupWindow = new LiveShareLivePopupWindow(this,mContext, url,title,content,imageUrl, bitmap,newsId);
		popupWindow.showAtLocation((View) findViewById(R.id.layout_live), Gravity.CENTER, 0, 0);
	}
	
	// Gathers the share link, title, text, image address and the preloaded bitmap; the bitmap may
	// still be null.
	private void share() {
		String URL = "https://api.liveschool.example/courses/share/" + liveItemInfo.getItemId();
		String title = setShareTitle();
		String content = setShareContent();
		String imageUrl = setShareImgURL();
		Bitmap bitmap = setShareBitmap();

		setPopupWindow(URL,title, content, imageUrl, bitmap,liveItemInfo.getItemId());
	}
	
	// Prefers the member JSON name and falls back to getItemMemberName. For example, name A, title
	// T and sign count 12 give "A | T | 12人已报名".
	private String setShareTitle() {
		String title = "";
		if (!getTeacherName().equals("")) {
			title = getTeacherName()+" | "+liveItemInfo.getItemTitle()+" | "+liveItemInfo.getItemSign()+"人已报名";
		}
		else {
			title = liveItemInfo.getItemMemberName()+" | "+liveItemInfo.getItemTitle()+" | "+liveItemInfo.getItemSign()+"人已报名";
		}
		return title;
	}
	
	private String setShareContent() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		// starttime_bak holds seconds and is multiplied by 1000 for Date; a non-numeric value
		// makes parseLong throw.
		String time = sdf.format(new Date(Long.parseLong(liveItemInfo.getStarttime_bak()) * 1000));
		String content = "";
		// The member JSON values are used only when both name and post are non-empty; otherwise
		// both fields come from liveItemInfo.
		if (!getTeacherName().equals("")&&!getTeacherPost().equals("")) {
			content = "讲师："+getTeacherName()+" | "+getTeacherPost()+"\n时间："+time;
		}
		else {
			content = "讲师："+liveItemInfo.getItemMemberName()+" | "+liveItemInfo.getItemMemberPost()+"\n时间："+time;
		}
		return content;
	}
	
	
	/** The picture of setShareImgURL(), which onCreate loads in the background; null until it has come. */
	private Bitmap setShareBitmap() {
		return shareBitmap;
	}
	
	// Also called in onCreate to start the bitmap load, so the image used for sharing and the
	// preloaded bitmap come from the same address.
	private String setShareImgURL() {
		String imgUrl = "";
		if (!getTeacherHeadImg().equals("")) {
			imgUrl = getTeacherHeadImg(); 
		}
		else {
			imgUrl = liveItemInfo.getItemMemberImg().toString();
		}
		return imgUrl;
	}
	
	public void setSeriseId(SeriesInterface serInterface) {
		this.seriseInterface = serInterface;
	}
	
	
	// True only for a non-null, non-empty id other than "0".
	private boolean isSerisesId() {
		String serisesID = seriseInterface.seriseId();
		return serisesID!=null&&!serisesID.isEmpty()&&!serisesID.equals("0");
	}
	
	// Hides the whole buy bar; noCanEnterShowView or a return to tab 0 restores it from viewType.
	public void canEnterShowView() {
		mLayoutBuy.setVisibility(View.GONE);
		mTextViewSignUp.setVisibility(View.GONE);
	}
	
	public void noCanEnterShowView()
	{
		setView(viewType);
	}
	
	// Replays the bar state named by a viewType code: 1 not signed up, 2 not paid, 4 waiting, 5
	// ended, 6 hidden. viewType starts at 404, which matches no case, so nothing happens until one
	// of those methods has run.
	public void setView(int type) 
	{
		LogUtils.e(TAG, "setView"+type);
		
		switch (type) {
		case 1:
			setCourseNoSign();
			break;
		case 2:
			isNoPay();
			break;
		case 4:
			setCourseAudit();
			break;
		case 5:
			endCourseView();
			break;
		case 6:
			setNoView();
			break;
			
		}
	}
	/**底部报名按钮当前的显示状态*/
	private int viewType = 404;
	
	
	/**当前课程没报名*/
	public void setCourseNoSign() {
		// Each bar method below first records its code in viewType so that setView can repeat it
		// later.
		LogUtils.e(TAG, "setCourseNoSign");
		//设置最上边显示的View
		viewType = 1;
		mTextViewSerise.setVisibility(View.GONE);
		mTextViewSignUp.setVisibility(View.VISIBLE);
		mTextViewSignUp.setText("立即报名");
		mTextViewSignUp.setEnabled(true);
		mTextViewSignUp.setBackgroundResource(R.color.blue);
	}
	/**当前课程没报名或没付款*/
	public void isNoPay() {
		// Shows both the series button and the single-course buy button with the item price.
		LogUtils.e(TAG, "isNoPay");
		//设置最上边显示的View
		viewType = 2;
		
		mTextViewSerise.setVisibility(View.VISIBLE);
		mTextViewSignUp.setVisibility(View.VISIBLE);
		mTextViewSignUp.setText("购买本课程"+"   ¥"+liveItemInfo.getItemPrice());
		mTextViewSignUp.setEnabled(true);
		mTextViewSignUp.setBackgroundResource(R.color.live_course_color);
	}
	/**课程已报名,待开课*/
	public void setCourseAudit() {
		// The button is disabled because it only shows the countdown text; onClick re-enables it
		// on the next tap anywhere.
		LogUtils.e(TAG, "setCourseAudit");
		//设置最上边显示的View
		viewType = 4;
		
		mTextViewSerise.setVisibility(View.GONE);
		mTextViewSignUp.setVisibility(View.VISIBLE);
		// getStartCourseTime reads getStartTime_run as already-formatted text.
		mTextViewSignUp.setText(getStartCourseTime(liveItemInfo));
		mTextViewSignUp.setEnabled(false);
		mTextViewSignUp.setBackgroundResource(R.color.blue);
	}
	
	public String getStartCourseTime(LiveItemInfo liveItemInfo) {
		return "报名成功"+"  "+"距活动开始："+liveItemInfo.getStartTime_run();
	}
	
	
	/**不显示*/
	public void setNoView() {
		// Hides both buttons but leaves mLayoutBuy itself visible.
		LogUtils.e(TAG, "setNoView");
		//设置最上边显示的View
		viewType = 6;
		
		mTextViewSerise.setVisibility(View.GONE);
		mTextViewSignUp.setVisibility(View.GONE);
	}
	
	
	/**课程已结束*/
	public void endCourseView() {
		// Disabled, text-only state shown for time status 6.
		LogUtils.e(TAG, "endCourseView");
		
		//设置最上边显示的View
		viewType = 5;
		
		mTextViewSerise.setVisibility(View.GONE);
		mTextViewSignUp.setVisibility(View.VISIBLE);
		mTextViewSignUp.setText("活动结束 录制音频上传中...");
		mTextViewSignUp.setEnabled(false);
		mTextViewSignUp.setBackgroundResource(R.color.blue);
	}
	
	/** 获取用户课程权限*/
	private void getUserCourseState(String courseId,String memberId) {
	// Asks CourseManager for the user's rights and, on a 4096 callback, applies them. The loading
	// dialog closes 500 ms after a 4096 callback and at once on 8192.
	new CourseManager(new NetCallBack() {
		
		@Override
		public void onBack(int state, Object object) {
			switch (state) {
			case 4096:
				if (object!=null) {
					JSONObject response = (JSONObject) object;
					getCoursesUsersData(response);
				}
				if (dialog!=null) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
						}
					},500);
				}
				break;
			case 8192:
				if (dialog!=null) {
					dialog.dismiss();
				}
				break;

			}
		}
	}).getUserCourseState(courseId, memberId);
	}
	
	// Reads the five rights under return.power, each defaulting to 0 when absent, and dispatches
	// on time status. A time status other than 4, 5 or 6 changes nothing.
	private void getCoursesUsersData(JSONObject response)
	{
		
		try {
			if (response.getString("code").equals("200")) {
				int supers,members,course,record,serise;
				supers= members= course= record= serise=0;
				
				JSONObject object = response.getJSONObject("return").getJSONObject("power");
				if (object.has("supers")) {
					// Each right arrives as a string; a non-numeric value would throw
					// NumberFormatException, which the JSONException catch does not cover.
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
				//设置课程是否付费
				switch (liveItemInfo.getItemTimeStatus()) {
				// Status 4 keeps the cover and bar, status 5 opens the slides and possibly the
				// stream, and status 6 shows the slides with the ended bar whatever the rights
				// are.
				case 4:
					premiereBefore(supers,members,serise,course,record);
					break;
				case 5:
					mImageViewWith.setVisibility(View.VISIBLE);
					premiereAfter(supers,members,serise,course,record);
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
	/**去登录*/
	private void toLogin() {
		// Passes mHandler so the login dialog can report back to this screen, where a 4097 message
		// re-runs initData.
		DialogLogin dialogLogin = DialogLogin.getInstance();
		dialogLogin.setmHandler(mHandler);
		dialogLogin.show(getSupportFragmentManager(), "DialogLogin");
	}
	
	// Starts LiveService with the stream address under "url" and the given code under "state".
	private void toService(String url,int msg) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("state", msg);
		intent.setClass(this, LiveService.class);
		startService(intent);
	}
}
