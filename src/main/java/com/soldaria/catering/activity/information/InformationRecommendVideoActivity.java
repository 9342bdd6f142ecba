/*
 * Shows one video news item passed in as the "video" extra. The screen fills the title, author and
 * time, loads the player page into a WebView once the server confirms the item, lists its
 * comments, and lets the user post a comment, collect the item or share it. Each network call is
 * made through SpeciaColumnRequest with this activity's handler. The JSON string reply is read
 * back in handleMessage by its what code. Every parser treats a "state" of "1" as success, and
 * list replies hold numbered entries "0".."n-1" beside that state key.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.RecommendVideoAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.LevelOneCommentInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.information.ImagesCollectTask;
import com.soldaria.catering.ui.DetailsListView;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.information.ACacheUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled call that getWebViewShow makes on the
 * player WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class InformationRecommendVideoActivity extends Activity  implements View.OnClickListener {
	private static final String TAG = "InformationRecommendVideoActivity";
	private ImageView iv_video_null,iv_write;//视频播放详情页，评论
	private IndexNewsListInfo videoIndex;//首页视频标签
	private WebView wv_details_top;//视频播放器
	private TextView tv_video_companly,tv_video_time,tv_video_title;//公司名字，时间，题目
	private DetailsListView  listView_video_information_comment;//评论区域
	private EditText et_write_comments;//发表评论
	private LinearLayout iv_video_information_back;//返回键
	private ImageView iv_particulars_share,iv_particulars_report;//分享，收藏
	/**
	 * Backing list shared with videoAdapter; getDiscussListJson refills it in place, so the
	 * adapter must keep this same instance.
	 */
	private ArrayList<LevelOneCommentInfo> levelOneList;//1条评论
	private RecommendVideoAdapter videoAdapter;//1条评论适配器
	private Dialog dialog;//提示加载窗
	private Bundle bundle;//接收页面传参的对象
	private Toast successfulToast,failureToast;//成功、失败的提示
	/**
	 * Preferences file "list"; onClick reads its "share" key to decide whether the item counts as
	 * already collected.
	 */
	private SharedPreferences sp; //收藏的状态
	private UserInfo user; //用户的个人信息
	/**
	 * 加载数据时，执行数据返回结果的方法
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()) {
		// Runs on the looper of the thread that created the activity, so every parser below may
		// touch views; obj is expected to be the reply body as a String.
		public void handleMessage(android.os.Message mess) {
			switch (mess.what) {
				case 13:// 获得视频信息
					getWebViewShow(mess);
					break;
				case 55:// 获得评论列表
					getDiscussListJson(mess);
					break;
				case 54:// 发表评论
					getDiscussJson(mess);
					break;
				case 67:// 收藏
					getNewCollectJson(mess);
					break;
				case 70:// 分享到职业圈
					getAddworkringJson(mess);
					break;
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The loading dialog is shown before the layout is set; initView and getWebViewShow each
		// call closeDialog on it later.
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.activity_information_recommend_video);
		ExitApplication.getInstance().addActivity(this);//利用单例模式，将活动加入堆栈
		bundle = getIntent().getExtras();
		// Precondition: the launching intent must carry extras holding an IndexNewsListInfo under
		// "video", because initView reads videoIndex at once.
		videoIndex = (IndexNewsListInfo) bundle.getSerializable("video");
		user = new UserInfo();
		user.readData(this);
		sp = this.getSharedPreferences("list", Context.MODE_PRIVATE);
		initView();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the activity pause and resume to the WebView so the player page stops and
		// restarts with the screen.
		wv_details_top.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		wv_details_top.onResume();
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		InformationDialog.getIncse().closeDialog(dialog, 3000);
		tv_video_companly = (TextView) findViewById(R.id.tv_video_companly);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);
		tv_video_companly.setText(videoIndex.getNewsAuthor());
		tv_video_time.setText(videoIndex.getNewsTime());
		tv_video_title.setText(videoIndex.getNewsTitle());
		wv_details_top = (WebView) findViewById(R.id.wv_details_top);//视频播放器
		iv_video_null = (ImageView) findViewById(R.id.iv_video_null);//视频播放详情页，评论
		iv_video_information_back = (LinearLayout) findViewById(R.id.iv_video_information_back);
		iv_video_information_back.setOnClickListener(this);
		iv_particulars_share = (ImageView) findViewById(R.id.iv_particulars_share);
		iv_particulars_report = (ImageView) findViewById(R.id.iv_particulars_report);
		iv_particulars_share.setOnClickListener(this);
		iv_particulars_report.setOnClickListener(this);
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		// Returning false lets the EditText still take the touch and focus, while the pen icon and
		// hint are cleared for typing.
		et_write_comments.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16);
				return false;
			}

		});
		// Requests are issued before levelOneList and videoAdapter exist; a reply posted to
		// handler is handled only after initView returns, by which time both are set.
		getNewsMetter();//获得视频地址
		getDiscussList();//获得视频评论
		setOnEditorActionListener();//软键盘点击事件
		levelOneList = new ArrayList<>();
		listView_video_information_comment = (DetailsListView) findViewById(R.id.listView_video_information_comment);//评论区域
		videoAdapter = new RecommendVideoAdapter(this, levelOneList);
		listView_video_information_comment.setAdapter(videoAdapter);
		videoAdapter.notifyDataSetChanged();
		// The star icon is passed so the collect state, from the network or the cache, can be
		// drawn straight onto it.
		getCollectData(videoIndex.getNewsId(), iv_particulars_report);
	}
	/**
	 * 得到收藏状态，无网络时读取缓存
	 *newsId 收藏的id
	 *iv_information_bottom 收藏的图标
	 */
	private void getCollectData(String newsId, ImageView iv_information_bottom) {
		// Online, ImagesCollectTask is given the collect endpoint and the icon. Offline, a cached
		// reply stored under "sharecollect"+newsId+".txt" is used instead, and with no cache only
		// a network toast is shown.
		if (NetUtil.isConnnected(this)) {
			ImagesCollectTask imTask = new ImagesCollectTask(this, newsId, iv_information_bottom);
			imTask.execute("http://api.newsapp.example/News/GetNewCollect");
		} else {
			if (ACacheUtils.get(this, "sharecollect"+videoIndex.getNewsId()+".txt").getAsString("sharecollect") != null) {
				String json = ACacheUtils.get(this, "sharecollect"+videoIndex.getNewsId()+".txt").getAsString("sharecollect");
				Log.e("收藏缓存", json);
				try {
					JSONObject jsonobj = new JSONObject(json);
				String state = jsonobj.getString("state");
				if (state.equals("1")) {
					// The reply holds "state" plus entries keyed "0".."n-1", so length()-1 is the
					// entry count; e.g. {"state":"1","0":{...},"1":{...}} has length 3 and checks
					// i = 0 and 1.
					for (int i = 0; i < jsonobj.length()-1; i++) {
						JSONObject str = jsonobj.getJSONObject(""+i);
						if (videoIndex.getNewsId().equals(str.getString("NewsId"))) {
							// The icon is only switched on here; a cache without a match leaves it
							// as the layout drew it.
							iv_information_bottom.setImageResource(R.drawable.particulars_share_bottom_on);
						}
					}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {	
			ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
		    }	
		}
	}
	/**
	 * 各控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The launcher bitmap is decoded on every click but only the share branch uses it.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);
		switch (v.getId()) {
			case R.id.iv_video_information_back:// 返回
				finish();
				break;
			case R.id.iv_particulars_share:// 分享
				getDialog(bitmap);
				break;
			case R.id.iv_particulars_report:// 免费收藏
				// When the "share" flag is "1" nothing is sent. When the device is offline the
				// click does nothing and shows no message.
				String isflag = sp.getString("share", "");
				if (NetUtil.isConnnected(this)) {
					if (isflag.equals("1")) {
						ToastUtils.ToastShort(this, "已收藏过");
					} else {
						getNewCollect();
					}
				} 
				break;
			default:
				break;
		}
	}
	/**
	 * 1条评论列表
	 */
	private void getDiscussList() {
		SpeciaColumnRequest branRequest = new SpeciaColumnRequest(this, handler);
		branRequest.getDiscussList(videoIndex.getNewsId());
	} 
	/**
	 * 视频链接
	 */
	private void getNewsMetter() {
		SpeciaColumnRequest branRequest = new SpeciaColumnRequest(this, handler);
		branRequest.getNewsMetter(videoIndex.getNewsId());
	}
	/**
	 * 评论内容
	 * 
	 * @return
	 */
	private String getNewsDiscussMatter() {
		String NewsDiscussMatter = et_write_comments.getText().toString();
		return NewsDiscussMatter;
	}
	private void setOnEditorActionListener() {
		et_write_comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				et_write_comments.setTextSize(16);
				boolean isOk = false;
				// Only the Send action posts the comment and returns true to consume it; any other
				// action returns false so the default editor handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					getNewsDiscuss();
					isOk = true;
					// 让软键盘飞
					// 通过View获得InputMethodManager
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(INPUT_METHOD_SERVICE);
					// Hides the soft keyboard after sending, using the token of the view that
					// raised the action.
					if (imm.isActive()) {
						// 隐藏软键盘
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

				}
				return isOk;
			}
		});
	}
	/**
	 * 资讯分享
	 * 
	 * @param bitmap
	 */
	private void getDialog(Bitmap bitmap) {
		ImagesInformationItemUtils share = new ImagesInformationItemUtils(this);
		// The share thumbnail uses the first entry of getNewsImg, or "" when the item has no image.
		String imgUrl = "";
		// The share thumbnail URL is the fixed host prefix plus the first image's path; with an
		// empty image list imgUrl stays "".
		if (videoIndex.getNewsImg().size() > 0) {
			imgUrl = "http://203.0.113.10:16897" + ((NewsImgInfo) videoIndex.getNewsImg().get(0)).getPath();
		}
		// The share page link is built from the news id. The handler is handed over too, and a
		// what 70 reply is read by getAddworkringJson.
		share.getDialogs(videoIndex.getNewsTitle(), "http://api.newsapp.example/m.php/ntes/special/Matter/?ids=" + videoIndex.getNewsId(), videoIndex.getNewsTitle(), bitmap, imgUrl,handler,videoIndex.getNewsId());
	}
	/**
	 * 免费收藏
	 */
	private void getNewCollect() {
		SpeciaColumnRequest branRequest = new SpeciaColumnRequest(this, handler);
		branRequest.getNewCollect(videoIndex.getNewsId(),user.getUserIdTemp());
	}
	/**
	 * 直接发表评论
	 */
	private void getNewsDiscuss() {
		SpeciaColumnRequest branRequest = new SpeciaColumnRequest(this, handler);
		// Sends whatever text is in the box, with no check for empty input; the success handler
		// then clears the box and reloads the list.
		branRequest.newsDiscuss(videoIndex.getNewsId(),user.getUserIdTemp(),"0",getNewsDiscussMatter());
	}
	/**
	 * 显示成功提示
	 * @param message 提示的内容
	 */
	private void successfulShow(String message) {
		// The new instance is not kept; only the toast returned by the static makeText is stored
		// and shown.
		new SuccessfulToast(this);
		successfulToast = SuccessfulToast.makeText(message,Toast.LENGTH_SHORT);
		successfulToast.show();
	}
	/**
	 * 显示失败提示
	 * @param message 提示的内容
	 */
	private void failureShow(String message) {
		new FailureToast(this);
		failureToast = FailureToast.makeText(message,Toast.LENGTH_SHORT);
		failureToast.show();
	}
	/**
	 * 插入一条评论的json
	 */
	private void getDiscussJson(Message mess) {
		if (mess != null && mess.obj != null) {
			String json = (String) mess.obj;
			try {
				JSONObject jsonobj = new JSONObject(json);
				String state = jsonobj.getString("state");
				// On success the box is emptied, the pen icon comes back and the list is fetched
				// again; on failure the typed text is discarded as well.
				if (state.equals("1")) {
					successfulShow("评论成功");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
					videoAdapter.notifyDataSetChanged();
					getDiscussList();
				} else {
					failureShow("评论失败");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获得视频信息的json
	 */
	private void getWebViewShow(Message mess) {

		// A null reply body closes the dialog with 6000 instead of 3000 and asks the user to check
		// the network.
		if (mess.obj != null) {
			String json = (String) mess.obj;
			try {
				JSONObject jsonobj = new JSONObject(json);
				String state = jsonobj.getString("state");
				if (state.equals("1")) {
					// Settings are applied before loadUrl so the first load of the player page
					// already uses UTF-8, the wide viewport and JavaScript.
					wv_details_top.getSettings().setDefaultTextEncodingName("utf-8");
					wv_details_top.getSettings().setLoadWithOverviewMode(true);
					wv_details_top.getSettings().setUseWideViewPort(true);
					wv_details_top.getSettings().setJavaScriptEnabled(true);
					wv_details_top.loadUrl("http://api.newsapp.example/m.php/ntes/special/NewsMatter/?ids="+ videoIndex.getNewsId());
					InformationDialog.getIncse().closeDialog(dialog, 3000);
				} else {
					InformationDialog.getIncse().closeDialog(dialog, 3000);
					ToastUtils.ToastShort(getApplicationContext(), "数据没返回值！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			InformationDialog.getIncse().closeDialog(dialog, 6000);
			ToastUtils.ToastShort(getApplicationContext(), "数据异常，请检查网络！");

		}
	}
	/**
	 * 1条评论的json
	 */
	private void getDiscussListJson(Message mess) {
		if (mess != null && mess.obj != null) {
			String json = (String) mess.obj;
			try {
				JSONObject jsonobj = new JSONObject(json);
				if (jsonobj.length() >= 0) {
					String state = jsonobj.getString("state");
					JSONObject jsonstr;
					if (state.equals("1")) {
						iv_video_null.setVisibility(View.GONE);
						// Clearing first keeps a reload after posting from doubling entries, for
						// example 2 old plus 3 returned gives 3 rows, not 5.
						levelOneList.clear();
						// Same layout as the collect cache: "state" plus numbered entries, so
						// length()-1 entries are read.
						for (int i = 0; i < jsonobj.length() - 1; i++) {
							jsonstr = jsonobj.getJSONObject(i + "");
							LevelOneCommentInfo levelOneInfo = new LevelOneCommentInfo();
							levelOneInfo.setNewsWorkDiscussId(jsonstr.getString("NewsDiscussId"));
							levelOneInfo.setNewsBindMemberId(jsonstr.getString("NewsBindMemberId"));
							levelOneInfo.setNewsDiscussMatter(jsonstr.getString("NewsDiscussMatter"));
							// The news id is taken from the activity's item, not from the reply
							// entry.
							levelOneInfo.setNewsId(videoIndex.getNewsId());
							levelOneList.add(levelOneInfo);
						}
						videoAdapter.notifyDataSetChanged();
					} else {
						// A state other than "1" shows the empty placeholder and leaves the
						// current list and adapter untouched.
						iv_video_null.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 免费收藏
	 */
	private void getNewCollectJson(Message mess) {
		if (mess != null && mess.obj != null) {
			String json = (String) mess.obj;
			try {
				JSONObject jsonobj = new JSONObject(json);
				String state = jsonobj.getString("state");
				// The icon follows the reply either way: the filled star on success, the plain
				// star on failure.
				if (state.equals("1")) {
					successfulShow("收藏成功");
					iv_particulars_report.setImageResource(R.drawable.particulars_share_bottom_on);
				} else {
					failureShow("收藏失败");
					iv_particulars_report.setImageResource(R.drawable.particulars_share_bottom);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 分享到职业圈
	 * 
	 */
	private void getAddworkringJson(Message mess) {
		if (mess != null && mess.obj != null) {
			String json = (String) mess.obj;
			try {
				JSONObject jsonobj = new JSONObject(json);
				String state = jsonobj.getString("state");
				// Only the toast differs between outcomes; no view or stored state changes.
				if (state.equals("1")) {
					successfulShow("已分享至职业圈");
				} else {
					failureShow("分享失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
