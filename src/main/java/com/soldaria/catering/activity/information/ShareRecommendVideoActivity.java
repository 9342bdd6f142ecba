/*
 * Displays a shared news video: the title, time and author come from the ShareNewsInfo passed in
 * the launching intent, and the body loads in a WebView. Network calls are made through
 * SpeciaColumnRequest and the share utility, and each is given the activity's handler. Results
 * return as JSON strings keyed by msg.what and go to one parser per code, which updates views and
 * shows toasts. The preference file "newsid" holds the id of the last collected video. This id
 * decides whether the collect icon starts highlighted and whether another collect request is sent.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.RecommendVideoAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.LevelOneCommentInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.bean.information.ShareNewsInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ShareRecommendVideoActivity extends Activity implements
		OnClickListener {

	private WebView wv_details_top;
	private TextView tv_video_title, tv_video_time, tv_video_companly;
	private ImageView iv_video_null;
	private LinearLayout iv_video_information_back;
	private ImageView iv_particulars_share;
	private ImageView iv_particulars_report;
	private ImageView iv_write;
	private EditText et_write_comments;
	private Dialog dialog;
	private ShareNewsInfo shareNewsInfo;
	/**
	 * Created when the activity is constructed, so it runs on the main looper and its parsers can
	 * touch views. Every case except 13 guards only on msg itself and parses msg.obj as a JSON
	 * string whose "state" field is compared with "1".
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 67:
				// 收藏点击状态
				getNewCollectJson(msg);
				break;
			case 70:
				// 转发到职业圈
				getAddworkringJson(msg);
				break;
			case 13:
				// 获取webview
				getWebViewShow(msg);
				break;
			case 54:
				// 发表回复
				getDiscussJson(msg);
				break;
			case 55:
				// 获取评论列表
				getDisCussList(msg);
				break;
			}
		};
	};
	
	private Bundle bundle;
	private UserInfo user;
	private SharedPreferences sp;
	private RecommendVideoAdapter videoAdapter;
	private ArrayList<LevelOneCommentInfo> levelOneList;
	private ListView listView_video_information_comment;
	private Toast successfulToast;
	private Toast failureToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes before
		// the layout is set below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		bundle = getIntent().getExtras();
		// The intent must carry a ShareNewsInfo under "video", because initView reads its fields
		// straight away.
		shareNewsInfo = (ShareNewsInfo) bundle.getSerializable("video");
		//加载框
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.activity_information_recommend_video);
		ExitApplication.getInstance().addActivity(this);
		user = new UserInfo();
		user.readData(this);
		// Only one key is kept in this file, so collecting a different video replaces the
		// remembered id.
		sp = getSharedPreferences("newsid", 0);
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the activity lifecycle so the WebView pauses and resumes along with the screen.
		wv_details_top.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		wv_details_top.onResume();
	}

	private void initView() {
		// Schedules the loading dialog to close with 3000 passed as the delay, so it does not rely
		// only on getWebViewShow to close it.
		InformationDialog.getIncse().closeDialog(dialog, 3000);
		tv_video_companly = (TextView) findViewById(R.id.tv_video_companly);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);
		tv_video_companly.setText(shareNewsInfo.getNewsAuthor());
		tv_video_time.setText(shareNewsInfo.getNewsTime());
		tv_video_title.setText(shareNewsInfo.getNewsTitle());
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
		// Hides the pen icon and clears the hint on first touch. Returning false still lets the
		// EditText take focus and place the cursor.
		et_write_comments.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				return false;
			}
		});
		// 发表回复
		setOnEditorActionListener();
		listView_video_information_comment = (ListView) findViewById(R.id.listView_video_information_comment);
		levelOneList = new ArrayList<LevelOneCommentInfo>();
		// 评论列表
		getDiscussList();
		videoAdapter = new RecommendVideoAdapter(ShareRecommendVideoActivity.this, levelOneList);
		listView_video_information_comment.setAdapter(videoAdapter);
		videoAdapter.notifyDataSetChanged();
		String newsId = sp.getString("share_video_newsId", "");
		// When the stored id equals this video's id, the collect icon starts in its "on" state.
		if (newsId != null && newsId.equals(shareNewsInfo.getNewsId())) {
			iv_particulars_report
			.setImageResource(R.drawable.particulars_share_bottom_on);
		}
	}

	/**
	 * 获取评论列表
	 */
	private void getDiscussList() {
		new SpeciaColumnRequest(ShareRecommendVideoActivity.this, handler).getDiscussList(shareNewsInfo
				.getNewsId());
	}

	/**
	 * 发表评论
	 */
	private void setOnEditorActionListener() {
		et_write_comments.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSend = false;
				// Only the IME send action posts a comment. Any other action returns false, so the
				// editor's default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					InputMethodManager inputMethodManager = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// 参数1：新闻的id
					// 参数2：当前用户id
					// 参数3：评论的id（0，则为一级评论）
					// 参数4：评论的内容
					new SpeciaColumnRequest(ShareRecommendVideoActivity.this, handler)
					.newsDiscuss(
							shareNewsInfo.getNewsId(),
							user.getUserIdTemp(),
							"0",
							getNewsDiscussMatter());
					// Closes the soft keyboard after the request is issued, using the window token
					// of the view that fired the action.
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// Returning true marks the send action as consumed.
					isSend = true;
				}
				return isSend;
			}
		});
	}
	
	/**
	 * 获取edit信息
	 */
	private String getNewsDiscussMatter(){
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
		
	}

	@Override
	public void onClick(View v) {
		// Decoded on every click, although only the share branch uses the bitmap.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		switch (v.getId()) {
		case R.id.iv_video_information_back:
			finish();
			break;
		case R.id.iv_particulars_share:
			getDialog(bmp);
			break;
		case R.id.iv_particulars_report:
			String newsId = sp.getString("share_video_newsId", "");
			if (newsId != null) {
				// A match means this video was already collected, so only a toast is shown and no
				// request is sent. For example, if the stored id is "12" and this video's id is
				// "12", no call is made; if this video's id is "15", getNewCollect runs.
				if (newsId.equals(shareNewsInfo.getNewsId())) {
					iv_particulars_report
							.setImageResource(R.drawable.particulars_share_bottom_on);
					ToastUtils.ToastShort(getApplicationContext(), "已收藏过");
				} else {
					// 左下角收藏点击情况
					getNewCollect();
				}
			}
			break;
		}
	}

	private void getDialog(Bitmap bmp) {
		String imgUrl = "";
		// The first image's path is appended to the fixed host to form the share thumbnail. With
		// no images, imgUrl stays an empty string.
		if (shareNewsInfo.getNewsImg().size() > 0) {
			imgUrl = "http://203.0.113.10:16897" + ((NewsImgInfo) shareNewsInfo.getNewsImg().get(0)).getPath();
		}
		// The title is passed as both the heading and the body text. The link is built from the
		// news id, and the handler is passed so the share utility can post its result back here.
		new ImagesInformationItemUtils(ShareRecommendVideoActivity.this).getDialogs(
				shareNewsInfo.getNewsTitle(), "http://api.service.example/m.php/ntes/special/Matter/?ids="
						+ shareNewsInfo.getNewsId(),
				shareNewsInfo.getNewsTitle(), bmp, imgUrl,
				handler, shareNewsInfo.getNewsId());
	}

	/**
	 * 收藏当前新闻
	 */
	private void getNewCollect() {
		new SpeciaColumnRequest(ShareRecommendVideoActivity.this, handler).getNewCollect(
				shareNewsInfo.getNewsId(), user.getUserIdTemp());
	}

	private void successfulShow(String text) {
		new SuccessfulToast(ShareRecommendVideoActivity.this);
		// makeText is called statically after an instance is built with this activity. The
		// returned toast is kept in a field and shown with duration argument 0.
		successfulToast = SuccessfulToast.makeText(text, 0);
		successfulToast.show();
	}

	private void failureShow(String text) {
		new FailureToast(ShareRecommendVideoActivity.this);
		failureToast = FailureToast.makeText(text, 0);
		failureToast.show();
	}

	/**
	 * 获取转发到职业圈的数据
	 * 
	 * @param msg
	 */
	private void getAddworkringJson(Message msg) {
		if (msg != null) {
			String str = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(str);
				String Result = jsonObject.getString("state");
				// Any state other than "1" counts as a failed forward. Bad JSON or a missing
				// "state" key is only printed, so no toast appears.
				if (Result.equals("1")) {
					successfulShow("已分享至职业圈");
				} else {
					failureShow("分享失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取收藏的json数据
	 * 
	 * @param msg
	 */
	private void getNewCollectJson(Message msg) {
		if (msg != null) {
			String str = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(str);
				String Result = jsonObject.getString("state");
				// On success the id is saved with commit, so later clicks and later openings see
				// it as collected. On failure the icon is reset to "off".
				if (Result.equals("1")) {
					successfulShow("收藏成功");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("share_video_newsId", shareNewsInfo.getNewsId());
					editor.commit();
					iv_particulars_report
							.setImageResource(R.drawable.particulars_share_bottom_on);
				} else {
					failureShow("收藏失败");
					iv_particulars_report
							.setImageResource(R.drawable.particulars_share_bottom);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getDisCussList(Message msg) {
		if (msg != null) {
			String str = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(str);
				if (jsonObject.length() >= 0) {
					String Result = jsonObject.getString("state");
					if (Result.equals("1")) {
						iv_video_null.setVisibility(View.GONE);
						levelOneList.clear();
						// Entries sit under keys "0", "1" and so on, next to the "state" key, so
						// length() - 1 counts the comments. For example, 4 keys give entries "0"
						// to "2". The list is cleared first, so a JSONException part way leaves
						// only the entries read before the failure.
						for (int i = 0; i < jsonObject.length() - 1; i++) {
							JSONObject jsonObject2 = jsonObject.getJSONObject(""
									+ i);
							LevelOneCommentInfo levelOneCommentInfo = new LevelOneCommentInfo();
							levelOneCommentInfo
									.setNewsWorkDiscussId(jsonObject2
											.getString("NewsDiscussId"));
							levelOneCommentInfo.setNewsBindMemberId(jsonObject2
									.getString("NewsBindMemberId"));
							levelOneCommentInfo
									.setNewsDiscussMatter(jsonObject2
											.getString("NewsDiscussMatter"));
							// Each comment takes the current video's id rather than a value from
							// the response.
							levelOneCommentInfo.setNewsId(shareNewsInfo.getNewsId());
							levelOneList.add(levelOneCommentInfo);
						}
						videoAdapter.notifyDataSetChanged();
					} else {
						// A non-"1" state shows the empty placeholder but keeps whatever
						// levelOneList already held.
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
			String str = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(str);
				String Result = jsonObject.getString("state");
				// Both outcomes restore the pen icon and empty the input. Neither branch requests
				// the comment list again.
				if (Result.equals("1")) {
					successfulShow("评论成功");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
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
		// Unlike the other parsers, this one checks msg.obj. A null reply closes the dialog with
		// 6000 passed instead of 3000 and shows the network toast.
		if (msg.obj != null) {
			String str = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(str);
				String Result = jsonObject.getString("state");
				if (Result.equals("1")) {
					// The state reply only decides whether to load. The page itself comes from a
					// URL built from the news id. Wide viewport with overview mode fits the page
					// to the screen width, and JavaScript is enabled here, matching the
					// class-level lint suppression.
					wv_details_top.getSettings().setDefaultTextEncodingName(
							"utf-8");
					wv_details_top.getSettings().setLoadWithOverviewMode(true);
					wv_details_top.getSettings().setUseWideViewPort(true);
					wv_details_top.getSettings().setJavaScriptEnabled(true);
					wv_details_top.loadUrl("http://api.service.example/m.php/ntes/special/NewsMatter/?ids="
							+ shareNewsInfo.getNewsId());
					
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
