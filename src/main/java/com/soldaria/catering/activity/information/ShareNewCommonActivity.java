/*
 * Shows one shared news article passed in the launching intent under "article": its title, author
 * and time, its page in a WebView, its comment list, a comment box, and buttons for sharing and
 * collecting. Requests go out through SpeciaColumnRequest and ShareCollectTask, and replies come
 * back as Messages to the single handler, which switches on msg.what and updates the views. The
 * handler, levelOneList and shareNewsInfo are shared by every callback. onCreate must read the
 * article and set the layout before initView, because initView both fires the requests and binds
 * the views their replies update.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.LevelOneCommentAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.LevelOneCommentInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.bean.information.ShareNewsInfo;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.information.ShareCollectTask;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.information.ACacheUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ShareNewCommonActivity extends Activity implements OnClickListener {

	private LinearLayout layout_details_back;
	private WebView wv_details_top;
	/**
	 * Every request, cache key and share link is built from this article's news id.
	 */
	private ShareNewsInfo shareNewsInfo;
	private TextView tv_details_title;
	private TextView tv_details_canyin;
	private TextView tv_details_year;
	private ListView lv_comment;
	private EditText et_write_comments;
	/**
	 * Refilled in place by the handler rather than replaced, since levelOneAdapter was built
	 * around this instance.
	 */
	private ArrayList<LevelOneCommentInfo> levelOneList;
	private LevelOneCommentAdapter levelOneAdapter;
	private ImageView iv_write;
	private ImageView iv_report;
	private ImageView iv_common_null;
	private ImageView iv_share_bottom;
	private Bundle bundle;
	private UserInfo user;
	/**
	 * Preferences file "list"; onClick reads its "share" key to decide whether the article counts
	 * as already collected.
	 */
	private SharedPreferences sp;
	private Toast successfulToast;
	private Toast failureToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the title-bar request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The intent must carry extras holding a ShareNewsInfo under "article"; every later step
		// dereferences it.
		bundle = this.getIntent().getExtras();
		shareNewsInfo = (ShareNewsInfo) bundle.getSerializable("article");
		setContentView(R.layout.share_news_common);
		ExitApplication.getInstance().addActivity(this);
		user = new UserInfo();
		// Loads the stored user, whose getUserIdTemp is sent with comment and collect requests.
		user.readData(this);
		sp = getSharedPreferences("list", MODE_PRIVATE);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		levelOneList = new ArrayList<LevelOneCommentInfo>();
		// Replies that are posted to the handler run on this looper only after initView returns,
		// so the views bound below are ready by then.
		new SpeciaColumnRequest(this, handler).getNewsMetter(shareNewsInfo
				.getNewsId());
		new SpeciaColumnRequest(this, handler).getDiscussList(shareNewsInfo
				.getNewsId());
		layout_details_back = (LinearLayout) findViewById(R.id.layout_details_back);
		layout_details_back.setOnClickListener(this);
		wv_details_top = (WebView) this.findViewById(R.id.wv_details_top);
		iv_common_null = (ImageView) findViewById(R.id.iv_common_null);
		tv_details_title = (TextView) findViewById(R.id.tv_details_title);
		tv_details_canyin = (TextView) findViewById(R.id.tv_details_canyin);
		tv_details_year = (TextView) findViewById(R.id.tv_details_year);
		tv_details_title.setText(shareNewsInfo.getNewsTitle());
		tv_details_canyin.setText(shareNewsInfo.getNewsAuthor());
		tv_details_year.setText(shareNewsInfo.getNewsTime());
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		// The adapter is not attached here; lv_comment gets it only when a comment reply with
		// state "1" arrives.
		levelOneAdapter = new LevelOneCommentAdapter(this, levelOneList);
		levelOneAdapter.notifyDataSetChanged();
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		et_write_comments.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16);
				// Returning false lets the EditText still handle the touch for focus and cursor.
				return false;
			}
		});
		setOnEditorActionListener();

		iv_report = (ImageView) findViewById(R.id.iv_report);
		iv_report.setOnClickListener(this);

		iv_share_bottom = (ImageView) findViewById(R.id.iv_share_bottom);
		iv_share_bottom.setOnClickListener(this);
		getCollectData(shareNewsInfo.getNewsId(), iv_share_bottom);
	}

	/**
	 * 获取分享文章的收藏状态（有网络时请求网络，否则读缓存）
	 */
	private void getCollectData(String newsId, ImageView iv_information_bottom) {
		// When online, ShareCollectTask receives the ImageView itself so it can set the icon.
		if (NetUtil.isConnnected(this)) {
			new ShareCollectTask(this, newsId, iv_information_bottom)
					.execute("http://api.newsapp.example/News/GetNewCollect");
		} else {
			// Cached collect data is kept per article, under the file name "sharecollect" plus the
			// news id plus ".txt".
			if (ACacheUtils
					.get(this,
							"sharecollect" + shareNewsInfo.getNewsId()
									+ ".txt")
					.getAsString("sharecollect") != null) {
				String newsIds = ACacheUtils
						.get(this,
								"sharecollect" + shareNewsInfo.getNewsId()
										+ ".txt")
						.getAsString("sharecollect");
				Log.e("收藏缓存", newsIds);

				try {
					JSONObject object = new JSONObject(newsIds);
					if (object.getString("state").equals("1")) {
						// The object holds "state" plus entries keyed "0", "1", and so on, so
						// length() - 1 is the entry count; with state and keys "0" and "1", length
						// is 3 and i runs 0 and 1.
						for (int i = 0; i < object.length() - 1; i++) {
							JSONObject json = object.getJSONObject("" + i);
							// A match only switches the icon on; nothing here switches it back
							// off.
							if (shareNewsInfo.getNewsId().equals(
									json.getString("NewsId"))) {
								iv_information_bottom
										.setImageResource(R.drawable.share_bottom_on);
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				
			} else {
				// Offline with no cache, the icon keeps its layout default and only a toast
				// appears.
				ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
			}
		}

	}

	/**
	 * 按编辑框的键盘的send键触发的监听方法
	 */
	private void setOnEditorActionListener() {
		et_write_comments
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView,
							int actionId, KeyEvent keyEvent) {
						et_write_comments.setTextSize(16);
						// Only the send action posts the comment; other actions return false so
						// default handling continues. The box is cleared later, when the code-54
						// reply arrives.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							// 新闻评论
							new SpeciaColumnRequest(ShareNewCommonActivity.this,
									handler).newsDiscuss(shareNewsInfo
									.getNewsId(), user.getUserIdTemp(), "0",
									getNewsDiscussMatter());
							// 隐藏输入法
							InputMethodManager imm = (InputMethodManager) textView
									.getContext().getSystemService(
											INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										textView.getApplicationWindowToken(), 0);
							}
							return true;
						}
						return false;
					}

				});
	}

	private void getNewCollect() {

		new SpeciaColumnRequest(ShareNewCommonActivity.this, handler)
				.getNewCollect(shareNewsInfo.getNewsId(), user.getUserIdTemp());

	}

	@Override
	public void onClick(View view) {
		// Decoded on every click, but only the report branch uses it.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		switch (view.getId()) {
		case R.id.layout_details_back:
			finish();
			break;
		case R.id.iv_report:
			getDialog(bitmap);
			break;
		case R.id.iv_share_bottom:
			// A stored "share" of "1" shows a toast instead of sending; when offline, the tap does
			// nothing.
			String isflag = sp.getString("share", "");
			if (NetUtil.isConnnected(this)) {
				if (isflag.equals("1")) {
					ToastUtils.ToastShort(this, "已收藏过");
				} else {
					getNewCollect();
				}
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, restoring the pencil icon that a touch on the comment
		// box hid.
		iv_write.setVisibility(View.VISIBLE);
	}

	// 弹出分享的对话框
	private void getDialog(Bitmap bitmap) {
		// Stays empty when the article has no images; otherwise the first image's path is appended
		// to the image host.
		String imgUrl = "";
		if (shareNewsInfo.getNewsImg().size() > 0) {
			imgUrl = "http://203.0.113.10:16897"
					+ ((NewsImgInfo) shareNewsInfo.getNewsImg().get(0)).getPath();
		}

		// 传入网址，请求参数
		new ImagesInformationItemUtils(this).getDialogs(shareNewsInfo
				.getNewsTitle(), "http://api.newsapp.example/m.php/ntes/special/Matter/?ids="
				+ shareNewsInfo.getNewsId(), shareNewsInfo.getNewsTitle(),
				bitmap, imgUrl, handler, shareNewsInfo.getNewsId());

	}

	// 获取输入的留言
	private String getNewsDiscussMatter() {
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
	}

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 13: only a non-null reply with state "1" configures the WebView and loads the
			// article page by id; any other reply leaves it blank.
			case 13:
				if (msg.obj != null) {
					String obj = (String) msg.obj;
					try {
						JSONObject result = new JSONObject(obj);
						if (result.getString("state").equals("1")) {
							// The settings must be applied before loadUrl so the first load uses
							// them.
							wv_details_top.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式，防止乱码
							wv_details_top.getSettings()
									.setLoadWithOverviewMode(true);
							wv_details_top.getSettings().setUseWideViewPort(
									true);
							wv_details_top.getSettings()
									.setJavaScriptEnabled(true);
							wv_details_top
									.loadUrl("http://api.newsapp.example/m.php/ntes/special/NewsMatter/?ids="
											+ shareNewsInfo.getNewsId());
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				break;
			// Code 55 rebuilds the comment list from entries keyed "0" up to length() - 2, the
			// same layout as the cached collect data.
			case 55:
				if (msg != null) {
					String obj = (String) msg.obj;
					try {
						JSONObject result = new JSONObject(obj);
						if (result.length() >= 0) {
							if (result.getString("state").equals("1")) {
								iv_common_null.setVisibility(View.GONE);
								// Clearing first keeps repeated fetches, such as the one after
								// posting a comment, from duplicating rows.
								levelOneList.clear();
								for (int i = 0; i < result.length() - 1; i++) {
									JSONObject json = result.getJSONObject(""
											+ i);
									LevelOneCommentInfo levelOneCommentInfo = new LevelOneCommentInfo();
									levelOneCommentInfo
											.setNewsWorkDiscussId(json
													.getString("NewsDiscussId"));
									levelOneCommentInfo
											.setNewsBindMemberId(json
													.getString("NewsBindMemberId"));
									levelOneCommentInfo
											.setNewsDiscussMatter(json
													.getString("NewsDiscussMatter"));
								
									levelOneList.add(levelOneCommentInfo);
								
								}
								// The adapter is set again after each refill so the list shows the
								// new contents.
								lv_comment.setAdapter(levelOneAdapter);
							} else {
								// Any state other than "1" shows the empty placeholder and leaves
								// the previous rows untouched.
								iv_common_null.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
				break;
			// Code 54: on both outcomes the pencil returns and the box is cleared; only success
			// refetches the article's comment list.
			case 54:
				if (msg != null) {
					String obj = (String) msg.obj;
					try {
						JSONObject result = new JSONObject(obj);
						if (result.getString("state").equals("1")) {

							successfulShow("评论成功");
							// 改变显示
							iv_write.setVisibility(View.VISIBLE);
							// 清空输入框
							et_write_comments.setText("");
							// 获取评论集合
							new SpeciaColumnRequest(ShareNewCommonActivity.this,
									handler).getDiscussList(shareNewsInfo.getNewsId());
						} else {
							failureShow("评论失败");
							// 改变显示
							iv_write.setVisibility(View.VISIBLE);
							// 清空输入框
							et_write_comments.setText("");

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			// Code 67 sets the collect icon on when the state is "1" and off otherwise.
			case 67:
				if (msg != null) {
					String obj = (String) msg.obj;
					try {
						JSONObject result = new JSONObject(obj);
						if (result.getString("state").equals("1")) {
							successfulShow("收藏成功");
							iv_share_bottom
									.setImageResource(R.drawable.share_bottom_on);
						} else {
							failureShow("收藏失败");
							iv_share_bottom
									.setImageResource(R.drawable.share_bottom);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case 70:
				getAddworkringJson(msg);
				break;
			}
		};
	};

	/**
	 * 成功弹框
	 */
	private void successfulShow(String text) {
		new SuccessfulToast(this);
		successfulToast = SuccessfulToast.makeText(text, Toast.LENGTH_SHORT);
		successfulToast.show();
	}

	private void failureShow(String text) {
		new FailureToast(this);
		failureToast = FailureToast.makeText(text, Toast.LENGTH_SHORT);
		failureToast.show();
	}

	/**
	 * 添加职业圈
	 * 
	 * @param msg
	 */
	private void getAddworkringJson(Message msg) {
		// A state of "1" gives a success toast and any other state a failure toast; a reply that
		// is not valid JSON only prints a stack trace.
		if (msg != null) {
			String obj = (String) msg.obj;
			try {
				JSONObject result = new JSONObject(obj);
				if (result.getString("state").equals("1")) {
					successfulShow("已分享至职业圈");
				} else {
					failureShow("分享失败");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
}
