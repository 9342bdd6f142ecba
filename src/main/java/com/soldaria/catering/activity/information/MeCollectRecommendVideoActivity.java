/*
 * Shows one collected video news item. The header text comes from the MeCollectListInfo passed in
 * the intent, the body is a web page, and below it sit a comment list, a comment box, and share
 * and collect buttons. Requests go through SpeciaColumnRequest with the shared handler, and each
 * reply comes back as a Message whose what code picks a parser. Every parser reads msg.obj as a
 * JSON string and treats "state" equal to "1" as success. The collect icon is set by
 * ImagesCollectTask when online, or from an ACacheUtils entry when offline.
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
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.RecommendVideoAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.LevelOneCommentInfo;
import com.soldaria.catering.bean.information.MeCollectListInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.information.ImagesCollectTask;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.information.ACacheUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏带视频的条目点击进入视频复用的界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class MeCollectRecommendVideoActivity extends Activity implements View.OnClickListener {

	private Bundle bundle;
	/**
	 * Set once in onCreate from the "video" extra; every request, URL and cache key below uses its
	 * news id.
	 */
	private MeCollectListInfo videoIndex;		//视频对象
	private TextView tv_video_companly;		//视频来源
	private TextView tv_video_time;			//视频时间
	private TextView tv_video_title;		//视频标题
	private LinearLayout iv_video_information_back; //返回按钮
	private RecommendVideoAdapter videoAdapter;
	private ListView listView_video_information_comment;
	private ArrayList<LevelOneCommentInfo> levelOneList;
	private ImageView iv_video_null;
	private WebView wv_details_top;
	private Dialog dialog;
	private ImageView iv_particulars_share;   //分享列表
    private ImageView iv_particulars_report; //收藏
	/**
	 * The "list" preferences; onClick reads its "share" key to decide whether a collect request is
	 * sent.
	 */
	private SharedPreferences sp;
	private ImageView iv_write;
	private EditText et_write_comments;
	private UserInfo user;
	private Toast successfulToast, failureToast;
	/**
	 * Bound to the looper of the thread that creates the activity, so the parsers below can touch
	 * views. Codes other than the five listed are ignored.
	 */
	private Handler handler = new Handler (Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 54:		//发表评论返回值
				getDiscussJson(msg);
				break;
			case 55:		//评论信息列表返回值
				getDiscussListJson(msg);
				break;
			case 70:			//分享到职业圈返回值
				getAddworkringJson(msg);
				break;
			case 67:			//收藏返回值
				getNewCollectJson(msg);
				break;
			case 13:				//加载webview
				getWebViewShow(msg);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.activity_information_recommend_video);
		ExitApplication.getInstance().addActivity(this);
		bundle = getIntent().getExtras();
		// The starting intent must put a MeCollectListInfo under the key "video"; everything in
		// initView reads it.
		videoIndex = (MeCollectListInfo) bundle.getSerializable("video");
		user = new UserInfo();
		user.readData(this);
		sp = getSharedPreferences("list", MODE_PRIVATE);
		initView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the activity's pause to the WebView. The view is assigned in initView, which
		// onCreate always runs first.
		wv_details_top.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		wv_details_top.onResume();
	}
	
	private void initView() {
		// Passes the loading dialog and 3000 to closeDialog here, so this call happens even if the
		// page reply never arrives.
		InformationDialog.getIncse().closeDialog(dialog, 3000);
		tv_video_companly = (TextView) findViewById(R.id.tv_video_companly);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);
		tv_video_companly.setText(videoIndex.getNewsAuthor());
		tv_video_time.setText(videoIndex.getNewsTime());
		tv_video_title.setText(videoIndex.getNewsTitle());
		wv_details_top = (WebView) findViewById(R.id.wv_details_top);
		iv_video_null = (ImageView) findViewById(R.id.iv_video_null);
		iv_video_information_back = (LinearLayout) findViewById(R.id.iv_video_information_back);
		iv_video_information_back.setOnClickListener(this);
		iv_particulars_share = (ImageView) findViewById(R.id.iv_particulars_share);
        iv_particulars_report = (ImageView) findViewById(R.id.iv_particulars_report);
		iv_particulars_share.setOnClickListener(this);
		iv_particulars_report.setOnClickListener(this);
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		et_write_comments.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16);
				// Returning false lets the EditText still take the touch for focus and cursor
				// after the pen icon and hint are cleared.
				return false;
			}
		});
		// The requests are sent before levelOneList and videoAdapter are created below. This
		// works because the replies reach the handler only after onCreate has returned.
		new SpeciaColumnRequest(this, handler).getNewsMetter(videoIndex.getNewsId());	//加载webview
		getDiscussList();			//加载评论列表数据
		setOnEditorActionListener();
		listView_video_information_comment = (ListView) findViewById(R.id.listView_video_information_comment);
		levelOneList = new ArrayList<LevelOneCommentInfo>();
		videoAdapter = new RecommendVideoAdapter(this, levelOneList);
		// Passes the collect button itself so the task or the offline cache can switch its image.
		getCollectData(videoIndex.getNewsId(), iv_particulars_report);
	}
	
	//获取收藏数据
	private void getCollectData(String newsId, ImageView iv_information_bottom) {
		//判断当前网络连接状态 
		if (NetUtil.isConnnected(this)) {
			new ImagesCollectTask(this, newsId, iv_information_bottom).execute("http://api.interface.example/News/GetNewCollect");
		} else {
			// The offline cache key is "sharecollect" + newsId + ".txt", and it holds a JSON
			// string under "sharecollect". The same lookup is repeated on the next line to read
			// it.
			if (ACacheUtils.get(this, "sharecollect" + videoIndex.getNewsId() + ".txt").getAsString("sharecollect") != null) { 
				String newsIds = ACacheUtils.get(this, "sharecollect" + videoIndex.getNewsId() + ".txt").getAsString("sharecollect");
				
				Log.e("收藏缓存", newsIds);
				JSONObject object;
				try {
					object = new JSONObject(newsIds);
					if (object.getString("state").equals("1")) {
						// The cached object holds "state" plus entries keyed "0", "1", …, so
						// length() - 1 is the entry count. For example,
						// {"state":"1","0":{…},"1":{…}} has length 3, so i takes the values 0 and
						// 1. The icon turns on if any entry's NewsId matches this item.
						for (int i = 0; i < object.length() - 1; i++) {
							JSONObject json = object.getJSONObject(i + "");
							if (videoIndex.getNewsId().equals(json.getString("NewsId"))) {
								iv_information_bottom.setImageResource(R.drawable.particulars_share_bottom_on);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				// Shown only when there is no network and no cached collect data.
				ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
			}
		}
	}
	
	/*--------------------------评论--------------------------*/
	//请求评论列表数据
	private void getDiscussList() {
		new SpeciaColumnRequest(this, handler).getDiscussList(videoIndex.getNewsId());
	}
	
	//实现键盘上的回车键
	private void setOnEditorActionListener() {
		et_write_comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				et_write_comments.setTextSize(16);
				boolean flag = false;
				// Only the editor action with id 6 posts a comment. The text is sent as typed,
				// even if empty, with "0" as the third argument. The reply arrives as code 54.
				if (actionId == 6) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					new SpeciaColumnRequest(MeCollectRecommendVideoActivity.this, handler).newsDiscuss(videoIndex.getNewsId(), user.getUserIdTemp(), "0", getNewsDiscussMatter());
					//隐藏键盘
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);    
					}
					flag = true;
				} 
				// Returning true consumes the action so the default editor handling is skipped;
				// any other action id falls through with false.
				return flag;
			}
		});
	}
	
	//获取评论内容
	private String getNewsDiscussMatter() {
		String newsDiscussMatter = et_write_comments.getText().toString(); 
		return newsDiscussMatter;
	}
	
	@Override
	public void onClick(View v) {
		// This runs before the switch, so it happens on every click, the back button included. The
		// launcher icon becomes the share thumbnail, and imageUrl stays "" unless the first image
		// has a non-empty path.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);  
		String imageUrl = ""; 
		// Reads get(0), so the item's image list must hold at least one entry or any click throws.
		if (videoIndex.getNewsImg().get(0).getPath() != null && videoIndex.getNewsImg().get(0).getPath().length() > 0) {
			imageUrl = "http://203.0.113.10:16897" + videoIndex.getNewsImg().get(0).getPath();
		}
		switch (v.getId()) {
		case R.id.iv_video_information_back:		//点击返回上一个界面
			finish();
			break;
		case R.id.iv_particulars_share:
			getDialog(bitmap, imageUrl);
			break;
		case R.id.iv_particulars_report:
			// A stored "share" value of "1" counts as already collected. With no network, tapping
			// the button does nothing at all.
			String isflag = sp.getString("share", "");
			if (NetUtil.isConnnected(this)) {		//判断网络情况
				if (isflag.equals("1")) {	//已经收藏
					ToastUtils.ToastShort(this, "已收藏过");
				} else {
					getNewCollect();						//收藏请求
				}
			}
			break;
		default:
			break;
		}
	}
	
	//点击分享按钮获取弹出框加载的数据
	private void getDialog(Bitmap bitmap, String imageUrl) {
		// Builds the share dialog from the title, a page URL built from the news id, the
		// thumbnail, the image URL and this activity's handler.
		new ImagesInformationItemUtils(this).getDialogs(videoIndex.getNewsTitle(), "http://api.interface.example/m.php/ntes/special/Matter/?ids=" + videoIndex.getNewsId(), videoIndex.getNewsTitle(), bitmap, imageUrl, handler, videoIndex.getNewsId());
	}

	/*--------------------------收藏--------------------------*/
	//发送收藏请求
	private void getNewCollect() {
		new SpeciaColumnRequest(this, handler).getNewCollect(videoIndex.getNewsId(), user.getUserIdTemp());
	}
	
	private void successfulShow(String str) {
		new SuccessfulToast(this);
		// The toast is kept in a field; a new one is built on every call.
		successfulToast = SuccessfulToast.makeText(str, Toast.LENGTH_SHORT);
		successfulToast.show();
	}
	
	private void failureShow(String str) {
		new FailureToast(this);
		failureToast = FailureToast.makeText(str, Toast.LENGTH_SHORT);
		failureToast.show();
	}
	
	/*-----------------------提取返回的结果数据-------------------------*/
	//分享返回值结果
	private void getAddworkringJson(Message msg) {
		// Handles the reply for code 70. Malformed JSON is only logged, and no toast is shown.
		if (msg != null) {
			String obj = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(obj);
				if (jsonObject.getString("state").equals("1")) {
					successfulShow("已分享至职业圈");
				} else {
					failureShow("分享失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//收藏
	private void getNewCollectJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(obj);
				if (jsonObject.getString("state").equals("1")) {
					successfulShow("收藏成功");
					// A successful collect turns the icon on; a failed one resets it to the off
					// image. Neither branch writes the "share" preference.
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
	
	//提取返回的评论数据
	private void getDiscussListJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			JSONObject object;
			try {
				object = new JSONObject(obj);
				if (object.length() >= 0) {
					if (object.getString("state").equals("1")) {
						iv_video_null.setVisibility(View.GONE);
						// The list is cleared before refilling, so a reload after posting a
						// comment replaces the old rows instead of duplicating them.
						levelOneList.clear();
						// Uses the same layout as the collect cache: numbered entries plus
						// "state", hence length() - 1 iterations.
						for (int i = 0; i < object.length() - 1; i++) {
							JSONObject object2 = object.getJSONObject(i + "");
							LevelOneCommentInfo levelOneCommentInfo = new LevelOneCommentInfo();
							levelOneCommentInfo.setNewsWorkDiscussId(object2.getString("NewsDiscussId"));
							levelOneCommentInfo.setNewsBindMemberId(object2.getString("NewsBindMemberId"));
							levelOneCommentInfo.setNewsDiscussMatter(object2.getString("NewsDiscussMatter"));
							// The news id comes from the current video, not from the reply entry.
							levelOneCommentInfo.setNewsId(videoIndex.getNewsId());
							levelOneList.add(levelOneCommentInfo);
						}
						// The adapter is attached here, on the first successful reply, rather than
						// in initView; later calls set it again over the same list.
						listView_video_information_comment.setAdapter(videoAdapter);
						videoAdapter.notifyDataSetChanged();
					} else {
						// A non-"1" state shows the empty-list image and leaves levelOneList as it
						// was.
						iv_video_null.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getDiscussJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(obj);
				if (jsonObject.getString("state").equals("1")) {
					successfulShow("评论成功");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
					// Only a successful post reloads the list, and that reply arrives as code 55.
					// Both branches restore the pen icon and clear the box.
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
	
	private void getWebViewShow(Message msg) {
		// A null obj is handled as a failed request: the dialog is closed with 6000 and a network
		// toast is shown. A JSON parse error only logs, and this method does not pass the dialog
		// to closeDialog in that case.
		if (msg.obj != null) {
			String obj = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(obj);
				if (jsonObject.getString("state").equals("1")) {
					wv_details_top.getSettings().setDefaultTextEncodingName("utf-8");
					// Overview mode together with a wide viewport lets the page be laid out at its
					// declared width and zoomed out to fit the screen.
					wv_details_top.getSettings().setLoadWithOverviewMode(true);
					wv_details_top.getSettings().setUseWideViewPort(true);
					wv_details_top.getSettings().setJavaScriptEnabled(true);
					// The reply only confirms the item exists. The page itself is fetched by URL
					// from the news id, with JavaScript enabled by the setting above.
					wv_details_top.loadUrl("http://api.interface.example/m.php/ntes/special/NewsMatter/?ids=" + videoIndex.getNewsId());  // 加载图文混排的数据项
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

}
