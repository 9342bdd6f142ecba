/*
 * Plays one video taken from the starting intent and builds its detail screen: a SurfaceView
 * player, the play, like and dislike counts, a collect button, a related-video list and a comment
 * thread with replies, each filled by its own POST request. onCreate reads the video and the
 * per-video vote flags from the "list" preferences, builds the listeners before the views, and
 * then fires the detail, play-count and click requests. Each network callback parses its JSON into
 * the shared lists or into videoInfo and refreshes the matching views or adapter. The controller
 * callbacks, the back key and onConfigurationChanged all switch between a portrait layout that
 * shows the comment area under a player one third of the screen high and a landscape layout where
 * the player fills the screen. mPlayer, levelOneList, videoRelatedList, their adapters and the two
 * vote flags are the state these parts share.
 */
package com.soldaria.catering.information.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.adapter.VideoDetalsRelatedAdapter;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.information.bean.InformationVideoImg;
import com.soldaria.catering.information.bean.LevelOneCommentInfo;
import com.soldaria.catering.information.bean.VideoInfo;
import com.soldaria.catering.information.task.BitmapTask;
import com.soldaria.catering.information.task.InformationVideoDeleteTask;
import com.soldaria.catering.information.task.ShareReadClickTask;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LevelOneUserNameTask;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.KeyboardListenRelativeLayout;
import com.soldaria.catering.ui.MediaplayerController;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.ui.popupwindow.VideoPopupWindow;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.CYK_Share_Utils;
import com.soldaria.catering.utils.CurrentNetTypeUitl;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ToFriendDataActivityUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.VideoUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.stat.StatService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放页面
 */
@SuppressLint("ResourceAsColor")
public class VideoDetailsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "VideoActivity";
	/**视频播放控件*/
	private SurfaceView surfaceview_video;
	/**播放视频受控类*/
	private MediaplayerController mController;
	/**管理资料信息类*/
	private UserInfo userInfo = UserInfo.newInstance();
	
	/**视屏播放*/
	private MediaPlayer mPlayer;
	/**视频地址*/
	private String newsRadioUrl;
	/**播放进度*/
	private int position;
	/**保存进去的位置key*/
	private static final String CURPOSITION = "curPosition"; 

	/**播放视屏控制器*/
	private RelativeLayout layout_video_play;
	/**返回按钮控制器*/
	private LinearLayout layout_video_back;
	/**横屏时返回按钮控制器*/
	private LinearLayout layout_landscape_back;
	/**播放视屏控制器的Layout*/
	private LinearLayout layout_view_play;
	/**视屏下显示区域的Layout*/
	private RelativeLayout layout_video_bottom;
	/**相关视屏和视屏评论的显示区域的Layout*/
	private ScrollView scrollView_video;
	/**从上一页面获取的视屏*/
	private InformationVideo video;
	/**从上一页面获取的视屏ID*/
	private String newsId;
	/**评论视频内容的控制区域的Layout*/
	private LinearLayout layout_video_right;
	/**智能布局*/
	private KeyboardListenRelativeLayout layout_information_video;
	/**相关视屏头部的View*/
	private View video_related;
	/**一级评论EditText编辑框*/
	private EditText et_video_writes;
	/**一级评论发送Button按钮*/
	private Button btn_video_fasong;
	/** 与渲染视频相关的*/
	private SurfaceHolder.Callback mCallback;
	/** 与渲染视频相关的*/
	private MediaPlayer.OnPreparedListener mPreparedListener;
	/** 与渲染视频相关的*/
	private MediaplayerController.ControlOper mPlayerControl;
	/**评论列表ListView*/
	private ListView lv_video;
	/**相关视频ListView*/
	private ListView list_video_related;
	/**图标点赞的Layout*/
	private LinearLayout layout_video_thumbup;
	/**图标踩的Layout*/
	private LinearLayout layout_video_stepon;
	/**视屏标题*/
	private TextView tv_video_details_title;
	/**点赞、踩、收藏、无评论的图标*/
	private ImageView imageview_video_thumbup,imageview_video_stepon,iv_video_collect,iv_video_content_null;
	/**转发按钮*/
	private ImageView iv_video_transmit;
	/**评论按钮*/
	private ImageView iv_video_discuss;
	/**评论数红点*/
	private TextView tv_video_red;
	/**播放次数、点赞数、踩数、视屏来源、抢沙发的显示文字*/
	private TextView tv_video_details_playnumber,tv_video_thumbup,tv_video_stepon,tv_video_from,tv_video_details_shafa;
	/** 异常提醒相关*/
	private ImageView img_video_error;
	/**资料信息管理对象*/
    private UserManager userManager = new UserManager();
	/**视频详细信息的包装类*/
 	private VideoInfo videoInfo=null;
 	/**存储在本地的集合*/
 	private SharedPreferences sp;
 	/**播放次数*/
 	private String newsRadioNum;
 	/**颜色*/
 	private int color;
 	/**判断是否点过赞或者踩过*/
 	private boolean newsTopFlag, newsButFlag;
	/**分享结果回调*/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()){

		@Override
		public void handleMessage(Message msg) {
			// Only message code 70 is handled: it carries the share result, because this handler
			// is passed to CYK_Share_Utils in the transmit click. Any other code is ignored.
			switch (msg.what) {
				case 70:
					getAddworkringJson(msg);
					break;
	
				default:
					break;
				}
		}
		
	};

	/**一级视频评论列表集合*/
	private ArrayList<LevelOneCommentInfo> levelOneList;
	
	/**一级视频评论适配器*/
	private LevelOneAdapter levelOneAdapter;
	/**相关视频信息的集合*/
	private ArrayList<InformationVideo> videoRelatedList;

	
	/**相关视频适配器*/
	private VideoDetalsRelatedAdapter adapter;
	 
	/**获取包跳转数据*/
	private Bundle bundle;
	/**上下文*/
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry an InformationVideo under the key "video". Its id and URL
		// feed every request below, so a missing extra stops the screen right here.
		bundle=getIntent().getExtras();
		video = (InformationVideo) bundle.getSerializable("video");
		Log.e("TAG", video.toString());
		newsId = video.getNewsId();
		setContentView(R.layout.activity_video);
		// The position saved by onSaveInstanceState is restored here, and onPrepared seeks to it
		// once the player is ready.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(CURPOSITION);
        }
		newsRadioUrl = video.getNewsRadioUrl();
		context = this;
		// The screen stays on for as long as this window is shown, so it does not dim during
		// playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		//颜色
		color=getApplicationContext().getResources().getColor(R.color.video_dianzan);
		
		// Mode 0 is private. This file keeps the per-video keys newsTopFlag/newsButFlag+id,
		// newsTop/newsBut+id for the user's own vote counts, and video+id for the collect mark.
		sp=this.getSharedPreferences("list", 0);
		//获取是否点过赞或者踩的状态码
		newsTopFlag = sp.getBoolean("newsTopFlag"+ newsId, true);
		newsButFlag = sp.getBoolean("newsButFlag"+ newsId, true);
		// 读取信息
		new UserManager().readData(userInfo);
		// initListeners must run before initView. getLayoutVideoPlay registers mCallback on the
		// surface and netTypeVideoPlayer installs mPreparedListener; with the order swapped both
		// would still be null, and the player would never get a display or start.
		initListeners();
		initView();
		//取出多少人播放了
		getNewsMetter();
		//视屏播放统计
		newsRadioNumPost();
		getShareClick(newsId);
	}
	
	/**
	 * 视屏点击次数
	 * @param newsId 视屏ID
	 */
	private void getShareClick(String newsId) {
		
		// The click report and the thumbnail fetch both run only when a connection exists. The
		// thumbnail address is the video URL with ".png" appended.
		if(NetUtil.isConnnected(this)){
			new ShareReadClickTask(newsId).execute(new String[]{"https://api.videoapp.example/News/NewClick"});
			
			/**
			 * 参数一:上下文
			 * 参数二:获取文章ID
			 * 参数三:获取图片显示的路径
			 */
			new BitmapTask(this, newsId).execute(new String[]{newsRadioUrl + ".png"});
		}
		
	}

	/**初始化布局*/
	private void initView() {
		layout_information_video = (KeyboardListenRelativeLayout) findViewById(R.id.layout_information_video);
		scrollView_video = (ScrollView) findViewById(R.id.scrollView_video);
		lv_video = (ListView) findViewById(R.id.lv_video);
		et_video_writes = (EditText) findViewById(R.id.et_video_writes);
		// TYPE_NULL stops the soft keyboard from opening on a tap. The et_video_writes case in
		// onClick switches to TYPE_CLASS_TEXT, and only for a logged-in user.
		et_video_writes.setInputType(InputType.TYPE_NULL);
		
		iv_video_discuss = (ImageView) findViewById(R.id.iv_video_discuss);
		tv_video_red = (TextView) findViewById(R.id.tv_video_red);
		iv_video_transmit = (ImageView) findViewById(R.id.iv_video_transmit);
		iv_video_transmit.setOnClickListener(this);
		iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
		layout_video_bottom = (RelativeLayout) findViewById(R.id.layout_video_bottom);
		layout_video_right =  (LinearLayout) findViewById(R.id.layout_video_right);
		 btn_video_fasong = (Button) findViewById(R.id.btn_video_fasong);
		btn_video_fasong.setOnClickListener(this);
		videoRelatedList = new ArrayList<InformationVideo>();
		levelOneList = new ArrayList<LevelOneCommentInfo>();
        
		// The player section is built first, then the list header. The header creates
		// list_video_related and the thumbup and stepon layouts that the lines below use.
		getLayoutVideoPlay();
		if(video!=null){
		getLayoutVideoRelated();
		}
		layout_video_play.setOnTouchListener(this);
		layout_video_thumbup.setOnClickListener(this);
		layout_video_stepon.setOnClickListener(this);
		iv_video_collect.setOnClickListener(this);
		iv_video_discuss.setOnClickListener(this);
		// The related, comment and collect requests are only started here. Their callbacks fill
		// videoRelatedList and levelOneList, which the adapters created below already hold by
		// reference.
		videoRelatedPost();
		videoDiscussPost();
		collectPost();
		
		et_video_writes.setOnClickListener(this);
		setOnEditorActionListener();
		
		// The adapter wraps the same videoRelatedList instance, so the clear, add and notify in
		// getVideoRelatedData refresh this list.
		adapter = new VideoDetalsRelatedAdapter(this,videoRelatedList);
		list_video_related.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// The header was added to lv_video in getLayoutVideoRelated before this setAdapter call,
		// so it stays the first row above the comments.
		if (levelOneAdapter == null) {
			levelOneAdapter = new LevelOneAdapter(context, levelOneList);
			lv_video.setAdapter(levelOneAdapter);
			levelOneAdapter.notifyDataSetChanged();
		} else {
			levelOneAdapter.notifyDataSetChanged();
		}
		
		/**
		 * 	使滚动不卡顿
		 */
		lv_video.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false , false));
	}
	
	/***
	 * 视频播放界面控制器
	 */
	private void getLayoutVideoPlay() {
		layout_video_play = (RelativeLayout) findViewById(R.id.layout_video_play);
		layout_video_back = (LinearLayout) findViewById(R.id.layout_video_back);
		layout_landscape_back = (LinearLayout) findViewById(R.id.layout_landscape_back);
		layout_view_play = (LinearLayout) findViewById(R.id.layout_view_play);

		surfaceview_video = (SurfaceView) findViewById(R.id.surfaceview_video);
		img_video_error = (ImageView) findViewById(R.id.img_video_error);
		img_video_error.setOnClickListener(this);
		// The callback is registered before the surface exists. When surfaceCreated fires it hands
		// the holder to mPlayer as its display.
		SurfaceHolder surfaceHolder = surfaceview_video.getHolder();
		surfaceHolder.addCallback(mCallback);
        mPlayer = new MediaPlayer();
        // The controller is linked to mPlayerControl and to its anchor view only in onPrepared,
        // after the stream is ready.
        mController=new MediaplayerController(context);
       //视频播放包含2g、3g、4g网络播放
        netTypeVideoPlayer();
		
        layout_landscape_back.setOnClickListener(this);
		// The portrait back button closes the screen. The landscape one, handled in onClick, only
		// returns to portrait.
		layout_video_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 视频2g、3g、4g网络播放
	 */
	private void netTypeVideoPlayer() {
		// The choice follows the network type string. "null" shows the error image, and tapping it
		// calls this method again from onClick. "wifi" prepares the player right away. Any other
		// type opens the data-charge dialog, whose continue button runs the same preparation.
		// prepareAsync returns at once, and playback begins in mPreparedListener. An exception
		// from setDataSource is only printed, and the player is left unprepared.
		try {
	        	// 取得网络状态的对象
	        	CurrentNetTypeUitl.getInstance();
				String type = CurrentNetTypeUitl.getCurrentNetType(context);
				if(type.equals("null")){
					ToastUtils.ToastShort(VideoDetailsActivity.this, "网络异常！");
					img_video_error.setVisibility(View.VISIBLE);
				}else if(type.equals("wifi")){
					img_video_error.setVisibility(View.GONE);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			        mPlayer.setDataSource(VideoDetailsActivity.this, Uri.parse(newsRadioUrl));
			        mPlayer.setOnPreparedListener(mPreparedListener);
			        mPlayer.prepareAsync();
				}else{
					img_video_error.setVisibility(View.GONE);
					System.out.println("2G、3G、4G状态");
					dialog();
				}
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**相关视屏界面*/
	private void getLayoutVideoRelated() {

		// The header is inflated without a parent. The ListView supplies its layout params when it
		// is added as a header.
		video_related = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.video_related_video, null);
		tv_video_details_title = (TextView) video_related.findViewById(R.id.tv_video_details_title);
		
		tv_video_details_playnumber = (TextView) video_related.findViewById(R.id.tv_video_details_playnumber);
		tv_video_details_playnumber.setTextColor(Color.BLACK);
		tv_video_details_title.setText(video.getNewsTitle().toString());
		layout_video_thumbup = (LinearLayout) video_related.findViewById(R.id.layout_video_thumbup);
		imageview_video_thumbup = (ImageView) video_related.findViewById(R.id.imageview_video_thumbup);
		// true means the user has not liked this video, so the plain icon is shown. false shows
		// the highlighted icon. The stepon icon below follows the same rule.
		if(newsTopFlag){
			imageview_video_thumbup.setImageResource(R.drawable.video_thumbup);
		}else{
			imageview_video_thumbup.setImageResource(R.drawable.video_thumbup_on);
		}
		
		tv_video_thumbup = (TextView) video_related.findViewById(R.id.tv_video_thumbup);
		layout_video_stepon = (LinearLayout) video_related.findViewById(R.id.layout_video_stepon);
		imageview_video_stepon = (ImageView) video_related.findViewById(R.id.imageview_video_stepon);
		if(newsButFlag){
			imageview_video_stepon.setImageResource(R.drawable.video_stepon);
		}else{
			imageview_video_stepon.setImageResource(R.drawable.video_stepon_on);
		}
		
		tv_video_stepon = (TextView) video_related.findViewById(R.id.tv_video_stepon);
		tv_video_from = (TextView) video_related.findViewById(R.id.tv_video_from);
		list_video_related = (ListView) video_related.findViewById(R.id.list_video_related);
		iv_video_content_null = (ImageView) video_related.findViewById(R.id.iv_video_content_null);
		tv_video_details_shafa = (TextView) video_related.findViewById(R.id.tv_video_details_shafa);
		
		// The title, the counts, the related list and the empty-comment placeholder all sit in
		// this header, so they scroll together with the comment rows.
		lv_video.addHeaderView(video_related);
	}
	
	/**
	 * 显示播放次数、赞数、踩数和来源
	 */
	private void initData() {
		//播放次数
		if(videoInfo!=null){
		newsRadioNum = videoInfo.getNesRadioNum().toString();
		}
		
		//播放次数按37倍显示
		if(newsRadioNum != null && !newsRadioNum.isEmpty() && !(newsRadioNum.equals("null"))){
			long newNum = Long.parseLong(newsRadioNum);
			long num = newNum*(37);
			if(num>100000){
				long newnum = (num)/10000;
				NumberFormat ddf = NumberFormat.getNumberInstance();
				ddf.setMaximumFractionDigits(1);
				tv_video_details_playnumber.setHint(ddf.format(newnum)+"万播放次数");
			}else{
				tv_video_details_playnumber.setHint(num+"次播放");
			}
			
		}else{
			tv_video_details_playnumber.setHint("0播放次数");
		}
		
		
		//点赞数 
		if(videoInfo!=null){
			String top = videoInfo.getNewsTop().toString();
			// A count saved after the user's own successful like wins over the server value and is
			// shown in the highlight colour. Otherwise the server value is used, and 0 when it is
			// the text "null". For example, server "5" with a saved "6" shows "赞6".
			String newsTop = sp.getString("newsTop"+newsId, "");
			if(newsTop !=null && !newsTop.equals("")){
				tv_video_thumbup.setHint("赞"+newsTop);
				tv_video_thumbup.setHintTextColor(color);
			}else{
				if(top != null && !top.equals("null")){
					tv_video_thumbup.setHint("赞"+top);
				}else{
					tv_video_thumbup.setHint("赞"+0);
				}
			}
		}
		
		//踩数 
		if(videoInfo!=null){
			// Dislikes follow the same priority: the saved newsBut+id count first, then the server
			// value, then 0.
			String but = videoInfo.getNewsBut().toString();
			String newsBut = sp.getString("newsBut"+newsId, "");
			if(newsBut !=null && !newsBut.equals("")){
				tv_video_stepon.setHint("踩"+newsBut);
				tv_video_stepon.setHintTextColor(color);
			}else{
				if(but != null && !but.equals("null")){
					tv_video_stepon.setHint("踩"+but);
				}else{
					tv_video_stepon.setHint("踩"+0);
				}
			}
		}

		//播放来源
		tv_video_from.setText(video.getNewsAuthor());
		
	}
	
	/**
	 * 智能布局
	 */
	private void setOnEditorActionListener() {
		layout_information_video
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
					
					@Override
					public void onKeyboardStateChanged(int state) {
						// While the keyboard is up, the right-hand action icons are swapped for
						// the send button, and the swap is undone when it closes. Tapping the
						// field in onClick makes the same swap at once.
						switch (state) {
						case -3://键盘弹出
							
							layout_video_right.setVisibility(View.GONE);
							btn_video_fasong.setVisibility(View.VISIBLE);
							break;
						case -2://键盘收起
							layout_video_right.setVisibility(View.VISIBLE);
							btn_video_fasong.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 获取讨论内容
	 * @return
	 */
	private String getNewsDiscussMatter() {
		String newsDiscussMatter = et_video_writes.getText().toString();
		return newsDiscussMatter;
	}


	/**还原字体大小*/
	@Override
	public  Resources getResources() {  
        // Each call applies a fresh default Configuration to the shared Resources before returning
        // them. The system font scale is therefore ignored, and every resource lookup in this
        // activity goes through this reset.
        Resources res =   super.getResources();      
        Configuration config=new Configuration();      
        config.setToDefaults();  
        res.updateConfiguration(config,res.getDisplayMetrics() );  
        return res;  
  	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// This StatService.onResume pairs with the StatService.onPause call in onPause, so the
		// library can record time spent on this page.
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Playback pauses whenever the activity leaves the foreground. onResume does not restart
		// it, so the user resumes from the controller.
		mPlayer.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released first, and then both adapter references are dropped.
		releaseMediaPlayer();
		if (levelOneAdapter != null) {
			levelOneAdapter = null;
		}

		if (adapter != null) {
			adapter = null;
		}
	}
	
	private void releaseMediaPlayer() {
		// The controller's handler callbacks are removed before the player is stopped and
		// released. After release, mPlayer must not be used again.
		mController.removeHandlerCallback();
	    if(mPlayer != null) {
	        mPlayer.stop();
	        mPlayer.release();
	    }
	}

	/**
	 * 获取视频详细信息
	 */
	private void getNewsMetter() {
        // A successful reply is parsed into videoInfo by VideoUtils, and then initData fills the
        // counts and author. A failure is only logged, so the count hints keep whatever the layout
        // set.
        String urlString = "https://api.videoapp.example/News/GetNewsMetter";
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("NewsId", newsId);
        RequestParams params = new RequestParams(paramMap);
        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (response != null) {
                    try {
                    	/**
                    	 * 赋值到videoInfo包装类中
                    	 * */
                          videoInfo=VideoUtils.getInstans().getVideosDatas(response);
                          initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Throwable error) {// 网络异常
                Log.e(TAG, "The getNewsMetter post is error!");
            }
        });
	}
	
	/**
     * 视屏播放统计
     */
	@SuppressWarnings("deprecation")
	private void newsRadioNumPost() {
        // This reports one play each time the screen is created. The outcome is only printed or
        // logged; the screen does not change.
        String urlString = "https://api.videoapp.example/News/NewsRadioNum";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsId", newsId);
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                    try {
                    	if (response.getString("state").equals("1")) {
                    		System.out.println("播放次数上传成功！");
						} else {
							System.out.println("播放次数上传失败！");
						}
                    	
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
                Log.e("newsRadioNumPost()", "The post is error!");
            }
        });
	}
	
	/**
	 * 点赞
	 */
	@SuppressWarnings("deprecation")
	private void newsTopPost() {
        String urlString = "https://api.videoapp.example/News/NewsTop";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsId", newsId);
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                	//获取网络的赞
                	int newsTop = parseCount(videoInfo != null ? videoInfo.getNewsTop() : null);
                	int top = newsTop+1;
                    try {
                    	if (response.getString("state").equals("1")) {
                    		imageview_video_thumbup.setImageResource(R.drawable.video_thumbup_on);
                    		tv_video_thumbup.setHint("赞"+top);
                    		tv_video_thumbup.setHintTextColor(color);
                    		 //加一
                    		newsTopFlag = false;
                    		sp.edit().putBoolean("newsTopFlag" + newsId, false).commit();
                    		sp.edit().putString("newsTop"+newsId,""+top).commit();
						} else {
							// For any state other than "1", the plain icon and the unchanged
							// server count are shown. The flag stays true, so another tap tries
							// again.
							imageview_video_thumbup.setImageResource(R.drawable.video_thumbup);
							tv_video_thumbup.setHint("赞"+newsTop);
						}
                    	
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
                Log.e("newsTopPost()", "The post is error!");
                imageview_video_thumbup.setImageResource(R.drawable.video_thumbup);
            }
        });
	}

	/**
	 * 踩
	 */
	@SuppressWarnings("deprecation")
	private void newsButPost() {
        String urlString = "https://api.videoapp.example/News/NewsBut";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsId", newsId);
        RequestParams params = new RequestParams(param);
        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                	try {
                		//获取网络中的踩
                		int newsBut = parseCount(videoInfo != null ? videoInfo.getNewsBut() : null);
                		int but = newsBut+1;
                		if (response.getString("state").equals("1")) {
                			imageview_video_stepon.setImageResource(R.drawable.video_stepon_on);
                		tv_video_stepon.setHint("踩"+but);
                		tv_video_stepon.setHintTextColor(color);
                		 //加一
                		newsButFlag = false;
                		sp.edit().putBoolean("newsButFlag" + newsId, false).commit();
                		sp.edit().putString("newsBut"+newsId,""+but).commit();
						} else {
							imageview_video_stepon.setImageResource(R.drawable.video_stepon);
							tv_video_stepon.setHint("踩"+newsBut);
						}
                	} catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
                Log.e("newsButPost()", "The post is error!");
                imageview_video_stepon.setImageResource(R.drawable.video_stepon);
            }
        });
	}
	
	/**
	 * 视屏详情接口：发布文章评论
	 */
	@SuppressWarnings("deprecation")
	private void videoDiscussMatterPost(String newsBindId,String newsBindMemberId,String newsBindUnMember,String newsDiscussMatter) {
        // Every parameter is sent as given. btnOnClick passes "0" for NewsBindUnMember and the
        // logged-in member's id. A network failure shows "评论失败" and clears the input.
        String urlString = "https://api.videoapp.example/News/NewsDiscuss";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsBindId", newsBindId);
        param.put("NewsBindMemberId", newsBindMemberId);
        param.put("NewsBindUnMember", newsBindUnMember);
        param.put("NewsDiscussMatter", newsDiscussMatter);
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                	// Both the state check and the follow-up refresh happen in
                	// getDiscussMatterData.
                	getDiscussMatterData(response);
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
                ToastUtils.ToastShort(VideoDetailsActivity.this, "评论失败");
                et_video_writes.setText("");
            }
        });
	}

	/**
	 * 获取发布文章评论数据
	 */
	private void getDiscussMatterData(JSONObject response) {
		try {
			if (response.getString("state").equals("1")) {
				ToastUtils.ToastShort(VideoDetailsActivity.this, "评论成功");
				et_video_writes.setText("");
				// After a post the whole comment list is fetched again from the server instead of
				// adding the new comment locally. The scroll is posted so it runs after the
				// pending layout pass.
				videoDiscussPost();
				scrollView_video.post(new Runnable() {             
					 	@Override
			             public void run() {
			                 scrollView_video.fullScroll(ScrollView.FOCUS_DOWN );  
			             }
				 });
			} else {
				// The input is also cleared when the server rejects the comment, so the typed text
				// is lost in either case.
				et_video_writes.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取推荐视频数据
	 */
	@SuppressWarnings("deprecation")
	private void videoRelatedPost() {
        String urlString = "https://api.videoapp.example/News/GetNewsRelated";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsId", newsId);
        param.put("radio","1");
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                    getVideoRelatedData(response);
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
                Log.e("videoRelatedPost()", "The post is error!");
            }
        });
	}

	/**
	 * 获取相关视频数据
	 */
	private void getVideoRelatedData(JSONObject response) {
		// The list is cleared before parsing. A state other than "1" leaves it empty, and a parse
		// error partway through leaves only the items read so far.
		videoRelatedList.clear();
		try {
			if (response.getString("state").equals("1")) {
				// The response holds "state" plus items keyed "0", "1" and so on. length() minus
				// one counts the items, on the assumption that state is the only other key. For
				// example, an object with state and keys "0" and "1" has length 3, so i takes the
				// values 0 and 1.
				for (int i = 0; i < response.length() - 1; i++) {
					JSONObject json = response.getJSONObject("" + i);
					
					InformationVideo indexInfo = new InformationVideo();
					indexInfo.setNewsId(json.getString("NewsId"));
					indexInfo.setNewsTitle(json.getString("NewsTitle"));
					indexInfo.setNewsAuthor(json.getString("NewsAuthor"));
					indexInfo.setNewsPicState(json.getString("NewsPicState"));
					indexInfo.setNewsTime(json.getString("NewsTime"));
					indexInfo.setNewsProject(json.getString("NewsProject"));
					indexInfo.setNewsRadio(json.getString("NewsRadio"));
					indexInfo.setNewsRadioPath(json.getString("NewsRadioPath"));
					indexInfo.setNewsRadioUrl(json.getString("NewsRadioUrl"));
					indexInfo.setNewsClass(json.getString("NewsClass"));
					indexInfo.setNewsRadioNum(json.getString("NewsRadioNum"));
					indexInfo.setNewsRadioTime(json.getString("NewsRadioTime"));
					indexInfo.setNewsTop(json.getString("NewsTop"));
					indexInfo.setNewsBut(json.getString("NewsBut"));

					String newsImg = json.getString("NewsImg");

					ArrayList<InformationVideoImg> newsImgList = new ArrayList<InformationVideoImg>();
					// When NewsImg is the text "null" or empty, a single entry with empty path and
					// content is added, so every video has at least one image entry. Otherwise
					// NewsImg is parsed as a JSON array string of path/content objects.
					if (newsImg.equals("null") || newsImg.equals("")) {
						InformationVideoImg newsImgInfo = new InformationVideoImg();
						newsImgInfo.setPath("");
						newsImgInfo.setContent("");
						newsImgList.add(newsImgInfo);
					}else{
					JSONArray jr = new JSONArray(newsImg);
					for (int j = 0; j < jr.length(); j++) {
						InformationVideoImg newsImgInfo = new InformationVideoImg();
						JSONObject json2 = jr.getJSONObject(j);
						newsImgInfo.setPath(json2.getString("path"));
						newsImgInfo.setContent(json2.getString("content"));
						newsImgList.add(newsImgInfo);
					}
					
					}
					indexInfo.setNewsImg(newsImgList);
					videoRelatedList.add(indexInfo);
					
				}

				// The adapter already exists from initView, so normally only the notify runs, and
				// it refreshes list_video_related.
				if (adapter == null) {
					adapter = new VideoDetalsRelatedAdapter(this,videoRelatedList);
				}
				adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取评论内容
	 */
	@SuppressWarnings("deprecation")
	private void videoDiscussPost() {
        String urlString = "https://api.videoapp.example/News/GetDiscussList";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsId", newsId);
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                    getVideoDiscussData(response);
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
                Log.e("videoRelatedPost()", "The post is error!");
                iv_video_content_null.setVisibility(View.VISIBLE);
    			iv_video_content_null.setBackgroundResource(R.drawable.img_content_null);
    			tv_video_details_shafa.setVisibility(View.VISIBLE);
    			tv_video_details_shafa.setText("抢沙发!");
            }
        });
	}

	/**
	 * 解析评论列表数据
	 * @param response
	 */
	private void getVideoDiscussData(JSONObject response) {
		try {
			// On state "1" the empty placeholder is hidden, the list is replaced, and tv_video_red
			// shows the count; three comments show "3". Any other state shows the placeholder and
			// "抢沙发!" but leaves the old list and badge as they were.
			if (response.getString("state").equals("1")) {
				iv_video_content_null.setVisibility(View.GONE);
				tv_video_details_shafa.setVisibility(View.GONE);
				levelOneList.clear();
				for (int i = 0; i < response.length() - 1; i++) {
					JSONObject object = response.getJSONObject("" + i);
					LevelOneCommentInfo levelOneCommentInfo = new LevelOneCommentInfo();
					levelOneCommentInfo.setNewsWorkDiscussId(object.getString("NewsDiscussId"));
					levelOneCommentInfo.setNewsBindMemberId(object.getString("NewsBindMemberId"));
					levelOneCommentInfo.setNewsDiscussMatter(object.getString("NewsDiscussMatter"));
					levelOneCommentInfo.setMemberImg(object.getString("MemberImg"));
					levelOneCommentInfo.setMemberName(object.getString("MemberName"));
					levelOneCommentInfo.setMemberPostition(object.getString("MemberPostition"));
					levelOneCommentInfo.setMemberCompany(object.getString("MemberCompany"));
					levelOneCommentInfo.setNewsId(newsId);
					levelOneList.add(levelOneCommentInfo);
				}
				tv_video_red.setVisibility(View.VISIBLE);
				tv_video_red.setText(levelOneList.size()+"");
				// Notifying also clears the adapter's row cache, so every row is inflated again
				// and fires its reply request again.
				if (levelOneAdapter == null) {
					levelOneAdapter = new LevelOneAdapter(context, levelOneList);
					lv_video.setAdapter(levelOneAdapter);
					levelOneAdapter.notifyDataSetChanged();
				} else {
					levelOneAdapter.notifyDataSetChanged();
				}
			}else{
				iv_video_content_null.setVisibility(View.VISIBLE);
				iv_video_content_null.setBackgroundResource(R.drawable.img_content_null);
				tv_video_details_shafa.setVisibility(View.VISIBLE);
				tv_video_details_shafa.setText("抢沙发!");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发布视频收藏
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void newCollectPost() {
        // The collect is tied to the logged-in member through getIdTemp. On success only the icon
        // changes; the video+id mark is written by collectPost.
        String urlString = "https://api.videoapp.example/News/NewCollect";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("CollerBindNewsId", newsId);
        param.put("CollerBindMemberId", userInfo.getIdTemp());
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
                if (statusCode == 200) {
                	try {
                		if (response.getString("state").equals("1")) {
                			ToastUtils.ToastShort(VideoDetailsActivity.this, "收藏成功");
                			iv_video_collect.setImageResource(R.drawable.video_collect_on);
                		} else {
                			ToastUtils.ToastShort(VideoDetailsActivity.this, "收藏失败");
                			iv_video_collect.setImageResource(R.drawable.video_collect);
                		}
                	} catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
            	ToastUtils.ToastShort(VideoDetailsActivity.this, "收藏失败");
            	iv_video_collect.setImageResource(R.drawable.video_collect);
                Log.e("newCollectPost()", "The post is error!");
            }
        });
	}
	
	/**
	 * 获取视频收藏
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void collectPost() {
        // This fetches the member's whole collection list. On the first item whose NewsId matches
        // this video, the icon is highlighted, video+id is saved as "1", and the return ends the
        // scan. Without a match the icon is left unchanged.
        String urlString = "https://api.videoapp.example/News/GetNewCollect";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("CollerBindMemberId", userInfo.getIdTemp());
        RequestParams params = new RequestParams(param);

        HttpUtil.post(this, urlString, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {// 请求成功 执行if读取数据
            	try {
            		if (statusCode == 200) {
            			if (response.getString("state").equals("1")) {
            				for (int i = 0; i < response.length() - 1; i++) {
            					JSONObject json = response.getJSONObject("" + i);
            					if (newsId.equals(json.getString("NewsId"))) {
            						iv_video_collect.setImageResource(R.drawable.video_collect_on);
            						sp.edit().putString("video"+json.getString("NewsId"),"1").commit();
            						return;
            					} 
            				}
            			} 

            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {// 网络异常
            	Log.e("collectPost()", "The post is error!");
            	iv_video_collect.setImageResource(R.drawable.video_collect);
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		// Each case keys on the id of the clicked view. Voting, collecting, sharing and typing all
		// require a logged-in user and otherwise open the login dialog.
		switch (v.getId()) {
		case R.id.img_video_error:
			netTypeVideoPlayer();
			break;
		
		case R.id.layout_landscape_back:
			// The landscape back button returns to portrait through the controller, which resets
			// the orientation, the player size and the visible sections.
			mPlayerControl.verticalScreen();
			break;
		case R.id.et_video_writes:
			// For a logged-in user the field is switched to text input and the send button
			// appears. Otherwise it stays TYPE_NULL and the login dialog opens.
			if (userManager.isLogined(userInfo)) {
			et_video_writes.setInputType(InputType.TYPE_CLASS_TEXT);
		    et_video_writes.setHint("");
		    et_video_writes.setTextSize(16);
		    layout_video_right.setVisibility(View.GONE);
			btn_video_fasong.setVisibility(View.VISIBLE);
			}else{
				toLogin();
			}
			break;
		
		case R.id.iv_video_discuss:
			// The scroll is posted so it runs after layout. It moves to the bottom, where the
			// comments are.
			scrollView_video.post(new Runnable() {             
			 	@Override
	             public void run() {
	                 scrollView_video.fullScroll(ScrollView.FOCUS_DOWN );  
	             }
		 });
			break;
		case R.id.iv_video_transmit:
			if (userManager.isLogined(userInfo)) {
				String url = "http://api.interface.videoapp.example/m.php/ntes/special/Matter/radio/?ids=" + newsId;
				String content = "http://www.videoapp.example";
				if(NetUtil.isConnnected(this)){
					// The title is videoInfo's once getNewsMetter has succeeded, else the listed
					// video's; the result comes back to the handler as message 70.
					new CYK_Share_Utils(this,newsId).getDialogs(videoInfo != null ? videoInfo.getNewsTitle() : video.getNewsTitle(), url,
				    content, getBitmap(), newsRadioUrl + ".png",handler,newsId);
				}else{
					ToastUtils.ToastShort(VideoDetailsActivity.this, "请检查网络！");
				}
			}else {
				toLogin();
			}
			break;
		case R.id.iv_video_collect:
			if (userManager.isLogined(userInfo)) {
				// "1" is written only by collectPost when the server lists this video. In that
				// case no request is sent and a toast says it is already collected.
				String isflag = sp.getString("video"+newsId, "");
				if(NetUtil.isConnnected(this)){
					if (isflag.equals("1")) {
						iv_video_collect.setImageResource(R.drawable.video_collect_on);
						ToastUtils.ToastShort(VideoDetailsActivity.this, "已收藏过");
					} else {
						//统计点击事件
						StatService.trackCustomEvent(this, "me_shoucan", "OK");
						newCollectPost();
					}
				}else{
					ToastUtils.ToastShort(VideoDetailsActivity.this, "请检查网络！");
				}
				
			} else {
				toLogin();
			}
			
			break;
		case R.id.btn_video_fasong:
			btnOnClick(v);
			break;
		case R.id.layout_video_thumbup://点赞接口
			if (userManager.isLogined(userInfo)) {
				// newsTopFlag is still true only while no like has succeeded, so only the first
				// like reaches the server. The stepon case below works the same way with
				// newsButFlag.
				if(newsTopFlag){
					newsTopPost();
				}else{
					ToastUtils.ToastShort(VideoDetailsActivity.this, "已赞过啦！");
				}
				
			} else {
				toLogin();
			}
			break;
		case R.id.layout_video_stepon:
			if (userManager.isLogined(userInfo)) {
				if(newsButFlag){
					newsButPost();
				}else{
					ToastUtils.ToastShort(VideoDetailsActivity.this, "已踩过啦！");
				}
				
			} else {
				toLogin();
			}
			break;
		default:
			break;
		}
	}

	private void toLogin() {
		// DialogLogin.getInstance provides the dialog, which is shown through the support fragment
		// manager under the tag "DialogLogin".
		DialogLogin login = DialogLogin.getInstance();
		login.show(getSupportFragmentManager(), "DialogLogin");
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both fall back to 0. For example, "12" gives 12 and "null" gives 0.
	 */
	private int parseCount(String count) {
		try {
			return Integer.parseInt(count);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	private Bitmap getBitmap() { 
		// The cache is looked up twice under "bitmap"+newsId+".txt", and its "weicat" entry is
		// read as a bitmap. When that cache is absent, the launcher icon is decoded instead.
		return (ACacheUtils.get(context, "bitmap"+newsId+".txt") != null) ? ACacheUtils.get(context, "bitmap"+newsId+".txt").getAsBitmap("weicat")
				: BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);  
	}

	/**
	 * 视屏分享结果
	 */
	private void getAddworkringJson(Message msg) {
		// msg.obj must be a String holding JSON with a "state" field. "1" shows "分享成功" and any
		// other value shows "分享失败". Malformed JSON is only printed.
		if (msg != null) {
			// 这就是json格式的数据
			String obj = (String) msg.obj;
			try {
				if (new JSONObject(obj).getString("state").equals("1")) {
					ToastUtils.ToastShort(this, "分享成功");
				} else {
					ToastUtils.ToastShort(this, "分享失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the player area shows the controller. Returning false lets the event keep
		// propagating.
		switch (v.getId()) {
		case R.id.layout_video_play:
			mController.show();
			break;
		default:
			break;
		}
		return false;
	}
	
	/** 发送一级评论
	 */
	private void btnOnClick(View v) {
		String content = et_video_writes.getText().toString();
		// Empty text shows "不能空评！" and sends nothing. Whatever the outcome, the keyboard is then
		// hidden through the clicked view's window token.
		if(content.length()>=0 && !content.equals("") && content != null){
			if(NetUtil.isConnnected(this)){
				videoDiscussMatterPost(newsId, userInfo.getIdTemp(),"0", getNewsDiscussMatter());
			}else{
				ToastUtils.ToastShort(VideoDetailsActivity.this, "请检查网络！");
			}
		}else{
			ToastUtils.ToastShort(VideoDetailsActivity.this, "不能空评！");
		}
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		
	}
	
	private void  initListeners() {
        // Only surfaceCreated does work: it attaches the surface to mPlayer. The changed and
        // destroyed callbacks are left empty.
        mCallback =  new SurfaceHolder.Callback() {
            @Override
            public void  surfaceCreated(SurfaceHolder holder) {
                mPlayer.setDisplay(holder);
            }
            @Override
            public void  surfaceChanged(SurfaceHolder holder,  int format,  int width,  int height) {
            }
            @Override
            public void  surfaceDestroyed(SurfaceHolder holder) {
            }
        };
        mPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The controller is linked and anchored to the video container only once the
                // stream is ready. Playback then starts and, if a saved position above 0 exists,
                // seeks there; a saved 45000 ms resumes at 45 seconds.
                mController.setMediaPlayer(mPlayerControl);
                mController.setAnchorView((FrameLayout) findViewById(R.id.video_surfacecontainer));
                mPlayer.start();
                if(position>0){
                	mPlayer.seekTo(position);
                }
            }
        };
        mPlayerControl = new MediaplayerController.ControlOper() {
            @Override
            public void start() {
                mPlayer.start();
            }
            @Override
            public void pause() {
                mPlayer.pause();
            }

			@Override
			public int getDuration() {
				return mPlayer.getDuration();
			}

			@Override
			public int getCurPosition() {
				return mPlayer.getCurrentPosition();
			}

			@Override
			public void seekTo(int pos) {
				mPlayer.seekTo(pos);
				
			}

			@Override
			public boolean isPlaying() {
				return mPlayer.isPlaying();
			}

			@Override
			public int getBufPercent() {
				// The buffer percentage is always reported as 0.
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
			    // "Full screen" means landscape as resolved by screenOrient below.
			    return screenOrient() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}

			@Override
			public int screenOrient() {
				// An explicit landscape or portrait request is returned as it is. Any other value
				// is worked out from the display size: 1080x1920 gives portrait, 1920x1080 gives
				// landscape, and a square display counts as landscape.
				int orient = getRequestedOrientation();
				if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						&& orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					WindowManager windowManager = getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					int screenWidth = display.getWidth();
					int screenHeight = display.getHeight();
					orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
				return orient;
			}

			@Override
			public void verticalScreen() {
	                    // This requests portrait, sizes the player to a third of the screen
	                    // height, and brings back the back button, scroll area, bottom bar and
	                    // comment list. fullScreen below does the reverse. onConfigurationChanged
	                    // repeats the same steps when the system rotates.
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                    setPortraitWidthHeight();
	                    layout_video_back.setVisibility(View.VISIBLE);
	                    layout_landscape_back.setVisibility(View.GONE);
	                    scrollView_video.setVisibility(View.VISIBLE);
	                    layout_video_bottom.setVisibility(View.VISIBLE);
	                    lv_video.setVisibility(View.VISIBLE);
			}

			@Override
			public void fullScreen() {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                    setLandscapeWidthHeight();
	                    layout_video_back.setVisibility(View.GONE);
	                    layout_landscape_back.setVisibility(View.VISIBLE);
	                    scrollView_video.setVisibility(View.GONE);
	                    layout_video_bottom.setVisibility(View.GONE);
	                    lv_video.setVisibility(View.GONE);
			}
        };
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
          super.onSaveInstanceState(outState);
          // The current position in milliseconds is saved so that onCreate can restore it and
          // onPrepared can seek to it.
          outState.putInt(CURPOSITION, mPlayer.getCurrentPosition());
    }
   @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
          super.onRestoreInstanceState(savedInstanceState);
    }
   
   @Override
   	public void onConfigurationChanged(Configuration newConfig) {
   		super.onConfigurationChanged(newConfig);
   		Log.e(TAG, "onConfigurationChanged()");
   		// The same visibility and size changes as verticalScreen or fullScreen are applied, chosen
   		// by the orientation read from getResources(). The display metrics are read at this
   		// moment.
   		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
   	        System.out.println("当前屏幕=》》》》横屏");
   	        setLandscapeWidthHeight();
   	     layout_video_back.setVisibility(View.GONE);
         layout_landscape_back.setVisibility(View.VISIBLE);
         scrollView_video.setVisibility(View.GONE);
         layout_video_bottom.setVisibility(View.GONE);
         lv_video.setVisibility(View.GONE);
   	    }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
   	        System.out.println("当前屏幕=》》》》竖屏");
   	        setPortraitWidthHeight();
   	     layout_video_back.setVisibility(View.VISIBLE);
         layout_landscape_back.setVisibility(View.GONE);
         scrollView_video.setVisibility(View.VISIBLE);
         layout_video_bottom.setVisibility(View.VISIBLE);
         lv_video.setVisibility(View.VISIBLE);
   	    }
   		if( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
   			
   		}else if( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
   			
   		}
   		
   	}
   
   @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   	    boolean ret = false;
           // Only the first press of back is handled here, ignoring key repeats. In landscape it
           // returns to portrait and reports false; in portrait it closes the screen and reports
           // true. All other keys go to the superclass.
           if (keyCode == KeyEvent.KEYCODE_BACK
                   && event.getRepeatCount() == 0) {
               if (mPlayerControl.screenOrient() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                   // 横屏时返回键回到竖屏
                   mPlayerControl.verticalScreen();
               }else {
                   ret =  true;
                   finish();
               }
           }else {
               ret = super.onKeyDown(keyCode, event);
           }
           return ret;
   	}
   
	/**
	 * The player gets the full screen width and one third of the height. On a 1080x1920 display
	 * that is 1080x640.
	 */
	private void setPortraitWidthHeight(){
        int mSurfaceViewWidth;
        int mSurfaceViewHeight;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSurfaceViewWidth = dm.widthPixels;
        mSurfaceViewHeight = dm.heightPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lp.width = mSurfaceViewWidth;
        lp.height = mSurfaceViewHeight*1/3;
        layout_view_play.setLayoutParams(lp);
    }

    /**
     * In landscape the player takes the whole display, for example 1920x1080.
     */
    private void setLandscapeWidthHeight(){
        int mSurfaceViewWidth;
        int mSurfaceViewHeight;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSurfaceViewWidth =dm.widthPixels;
        mSurfaceViewHeight =dm.heightPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lp.width = mSurfaceViewWidth;
        lp.height = mSurfaceViewHeight;
        layout_view_play.setLayoutParams(lp);
    }

	/**一级评论列表适配器*/
	@SuppressLint("UseSparseArrays")
	public class LevelOneAdapter extends BaseAdapter {

		/**上下文*/
		private Context mContext;
		/**一级评论*/
		private ArrayList<LevelOneCommentInfo> mLevelOneList;
		private LayoutInflater inflater = null;
		private ImageLoader imageLoader = ImageLoader.getInstance();// 获取ImageLoader对象
		private DisplayImageOptions options;
		private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		public LevelOneAdapter(Context context,ArrayList<LevelOneCommentInfo> list) {
			this.mContext = context;
			this.mLevelOneList = list;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A placeholder is shown while loading and on failure. Images are cached in memory and
			// on disk and decoded as RGB_565, which uses two bytes per pixel instead of four.
			// IN_SAMPLE_INT scales large images down by whole-number factors, and EXIF orientation
			// is honoured.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_square)
					.showImageOnFail(R.drawable.default_square)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true).build();
		}

		@Override
		public void notifyDataSetChanged() {
			lmap.clear();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLevelOneList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLevelOneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are cached by position in lmap and convertView is ignored, so each position
			// inflates once and its view (with reply requests fired from setView) is reused; the
			// cache is cleared whenever the data set changes, so a reloaded list is rebuilt.
			if (lmap.get(position) == null) {
				convertView = inflater.inflate(R.layout.level_comment_list_item, null);
				holder = setView(position, convertView,
						mLevelOneList, imageLoader, options);
				lmap.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = lmap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is attached again on every getView. It opens the profile of the member
			// bound to this row's comment, chosen by the position captured for this call.
			holder.img_level_comment_item_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToFriendDataActivityUtils.getInstance().getToFriendDataActivity
					(mLevelOneList.get(position).getNewsBindMemberId(), VideoDetailsActivity.this);
				}
			});
			return convertView;
		}

	}

	/**
	 * 设置一级评论
	 * 
	 * @param position
	 * @param convertView
	 * @param levelOneList
	 * @param imageLoader
	 * @param options
	 * @return
	 */
	private ViewHolder setView(final int position, View convertView,
			final ArrayList<LevelOneCommentInfo> levelOneList, ImageLoader imageLoader,
			DisplayImageOptions options) {

		// The holder is built from the row's views, the texts and avatar are filled, delete and
		// reply are wired for the user's own comments, and a reply request is fired for this
		// comment. This happens once per row inflation.
		final ViewHolder holder = new ViewHolder();
		holder.img_level_comment_item_head = (CircleImageView) convertView.findViewById(R.id.img_level_comment_item_head);
		holder.tv_level_comment_item_name = (TextView) convertView.findViewById(R.id.tv_level_comment_item_name);
		holder.tv_level_comment_item_company = (TextView) convertView.findViewById(R.id.tv_level_comment_item_company);
		holder.tv_level_comment_item_post = (TextView) convertView.findViewById(R.id.tv_level_comment_item_post);
		holder.tv_level_comment_item_delete = (TextView) convertView.findViewById(R.id.tv_level_comment_item_delete);
		holder.tv_level_comment_item_content = (TextView) convertView.findViewById(R.id.tv_level_comment_item_content);
		holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
		holder.tv_degrade = (TextView) convertView.findViewById(R.id.tv_degrade);
		holder.layout_level_comment = (LinearLayout) convertView.findViewById(R.id.layout_level_comment);

		// A null or empty value becomes an empty string, so a reused row never keeps stale text.
		// The name, company and position fields below follow the same rule.
		String content = levelOneList.get(position).getNewsDiscussMatter();
		if (content != null && !content.equals("")) {
			holder.tv_level_comment_item_content.setText(content);
		} else {
			holder.tv_level_comment_item_content.setText("");
		}

		String userName = levelOneList.get(position).getMemberName();
		if (userName != null && !userName.equals("")) {
			holder.tv_level_comment_item_name.setText(userName);
		} else {
			holder.tv_level_comment_item_name.setText("");
		}

		// The company text goes into tv_level_comment_item_post, and the position goes into
		// tv_level_comment_item_company with a "| " prefix; "Chef" shows as "| Chef".
		String company = levelOneList.get(position).getMemberCompany();
		if (company != null && !company.equals("")) {
			holder.tv_level_comment_item_post.setText(company);
		} else {
			holder.tv_level_comment_item_post.setText("");
		}

		String post = levelOneList.get(position).getMemberPostition();
		if (post != null && !post.equals("")) {
			holder.tv_level_comment_item_company.setText("| " + post);
		} else {
			holder.tv_level_comment_item_company.setText("");
		}
		
		String head = levelOneList.get(position).getMemberImg();
		// MemberImg is a relative path, appended to the fixed host base before loading.
		String imgPath = "http://api.interface.videoapp.example/" + head;
		imageLoader.displayImage(imgPath,
				holder.img_level_comment_item_head,
				options);
		
		// A comment counts as the user's own when its member name equals the logged-in user's
		// name. Only then are delete and tap-to-reply wired. For other comments delete is hidden
		// and the content gets no listener.
		if(userName.equals(userInfo.getName())){
			holder.tv_level_comment_item_delete.setVisibility(View.VISIBLE);
			holder.tv_level_comment_item_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(NetUtil.isConnnected(VideoDetailsActivity.this)){
						// The delete request runs only when connected and when the list is not
						// empty. The confirmation dialog sends it.
						if (levelOneList.size() > 0) {
							dialog(position, levelOneList);
						}
					}else{
						ToastUtils.ToastShort(VideoDetailsActivity.this, "请检查网络！");
					}
					
				}
			});
			final String name = userName;
			holder.tv_level_comment_item_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup receives the prompt "回复"+name+":", the video, user, member and
					// comment ids, and this row's reply container and name view.
					VideoPopupWindow menuWindow = new VideoPopupWindow(VideoDetailsActivity.this,
							"回复" + name + ":",newsId,userInfo.getIdTemp(),levelOneList.get(position).getNewsBindMemberId(),
							levelOneList.get(position).getNewsWorkDiscussId(),holder.layout_level_comment,holder.tv_level_comment_item_name);
					if (menuWindow != null) {
						// ADJUST_RESIZE lets the keyboard resize the popup content. The popup is
						// anchored at the bottom centre of the root layout.
						menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						menuWindow.showAtLocation((View) findViewById(R.id.layout_information_video),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			});
		}else{
			holder.tv_level_comment_item_delete.setVisibility(View.GONE);
		}
		
		//获取子评
		getChildDiscussPost(this,holder.tv_level_comment_item_name,holder.layout_level_comment,levelOneList.get(position).getNewsWorkDiscussId()
				,levelOneList.get(position).getNewsBindMemberId(),newsId);

		return holder;
	}

	/**
	 * 获取二级评论
	 *@param  context 上下文
	 *@param  tv_level_comment_item_name 评论人姓名
	 *@param  layout_level_comment
	 *@param  newsDiscussId 评论ID
	 *@param  discussId 评论人ID
	 *@param  newsId 视频ID
	 */
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	private void getChildDiscussPost(final Activity context,final TextView tv_level_comment_item_name,
			final LinearLayout layout_level_comment,String newsDiscussId,String discussId,String newsId) {
		// On state "1" the container is cleared and rebuilt with one horizontal row per reply, so
		// a repeated call does not duplicate rows. A failure is only logged, and the existing
		// replies stay.
		String urlString = "https://api.videoapp.example/News/GetWorkDiscuss";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NewsDiscussId", newsDiscussId);
		param.put("DiscussId", discussId);
		param.put("NewsId", newsId);
		RequestParams params = new RequestParams(param);

		HttpUtil.post(context, urlString, params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {// 请求成功 执行if读取数据
				try {
					if (statusCode == 200) {
						if (response.getString("state").equals("1")) {
							layout_level_comment.removeAllViews();
							// Replies use the same response shape as the other lists: "state" plus
							// items keyed "0" upward, read up to length() minus one.
							for (int i = 0; i < response.length() - 1; i++) {
								JSONObject json = response.getJSONObject("" + i);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								LinearLayout layout = new LinearLayout(context);
								layout.setOrientation(LinearLayout.HORIZONTAL);
								TextView text1 = new TextView(context);
								TextView text2 = new TextView(context);
								TextView text3 = new TextView(context);
								TextView text4 = new TextView(context);
								text1.setTextSize(14);
								text2.setTextSize(14);
								text3.setTextSize(14);
								text4.setTextSize(14);
								text1.setGravity(Gravity.CENTER_VERTICAL);
								text2.setGravity(Gravity.CENTER_VERTICAL);
								text3.setGravity(Gravity.CENTER_VERTICAL);
								text4.setGravity(Gravity.CENTER_VERTICAL);
								// The member id is encrypted with EncryotDecryptUtils before
								// LevelOneUserNameTask is started; the replier's name for text1 is
								// then looked up asynchronously.
								LevelOneUserNameTask task = new LevelOneUserNameTask(EncryotDecryptUtils.getEncrypt("ENCRYPT_KEY_PLACEHOLDER",json.getString("NewsBindMemberId")),text1);
								task.execute(new String[]{"https://api.videoapp.example/User/UserSet/GetUserData"});
								text2.setText("回复");
								// The parent commenter's name is read from the row's name view
								// when the response arrives, followed by a colon.
								text3.setText(tv_level_comment_item_name.getText().toString()+":");
								text4.setText(json.getString("NewsDiscussMatter"));
								int mycolor = context.getResources().getColor(R.color.blue);
								text1.setTextColor(mycolor);
								text2.setTextColor(R.color.view_color);
								text3.setTextColor(mycolor);
								text4.setTextColor(Color.BLACK);
								layout.addView(text1, params);
								layout.addView(text2, params);
								layout.addView(text3, params);
								layout.addView(text4, params);
								// Each reply row is four wrap-content texts: the replier name,
								// "回复", the parent name and the reply text.
								layout_level_comment.addView(layout, params);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {// 网络异常
				Log.e("getChildDiscussPost()", "The post is error!");
			}
		});
	}
	
	private static class ViewHolder {
		CircleImageView img_level_comment_item_head;
		TextView tv_level_comment_item_name;
		TextView tv_level_comment_item_company;
		TextView tv_level_comment_item_post;
		TextView tv_level_comment_item_delete;
		TextView tv_level_comment_item_content;
		TextView tv_praise;
		TextView tv_degrade;
		LinearLayout layout_level_comment;
	}
	
	/**
	 * This warns about mobile-data charges. Continue runs the same preparation as the wifi path,
	 * and cancel closes the screen, so nothing plays on mobile data without consent.
	 */
	private void dialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage("您现在正在使用的是运营商网络,继续观看可能会被运营商收取流量费用");
		builder.setTitle("流量提醒");
		builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				 try {
					 	mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				        mPlayer.setDataSource(VideoDetailsActivity.this, Uri.parse(newsRadioUrl));
				        mPlayer.setOnPreparedListener(mPreparedListener);
				        mPlayer.prepareAsync();
				   } catch (Exception e) {
				        e.printStackTrace();
				   }
			}
		});
		builder.setNegativeButton("取消播放",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						VideoDetailsActivity.this.finish();
					}
				});
		builder.create().show();
	}

	/**
	 * 删除评论对话框
	 */
	private void dialog(final int position, final ArrayList<LevelOneCommentInfo> levelOneList) {
	    // On confirm, InformationVideoDeleteTask is started with the user id, the comment's news
	    // and discussion ids, the row position, the list, the adapter, the empty placeholder, the
	    // "抢沙发" label and the red count badge. Cancel only dismisses the dialog.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("确定要删除当前这条评论么？");
	    builder.setTitle("评论删除");
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	           dialog.dismiss();
	           new InformationVideoDeleteTask(VideoDetailsActivity.this,userInfo.getId(),
						levelOneList.get(position).getNewsId(),levelOneList.get(position).getNewsWorkDiscussId(),
						position,levelOneList,levelOneAdapter,iv_video_content_null,tv_video_details_shafa,tv_video_red)
						.execute(new String[]{"https://api.videoapp.example/News/DelNewDiscuss"});
	        }
	    });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });

	    builder.create().show();
	}

}
