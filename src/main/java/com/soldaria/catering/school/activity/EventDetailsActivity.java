/*
 * Shows the details screen for one activity: the item in the starting intent supplies its id, and
 * three requests fill the screen. These are the details GET, a POST for the recommended items
 * listed below, and a POST asking whether the current user has already signed up. Whether the user
 * has signed up is kept in the "list" preferences under a key built from the activity id and the
 * user id. onCreate, onResume, initData, the details response and the sign-up check all read or
 * write that key. The details response also builds the share data, whose cover bitmap loads in the
 * background, and the share and sign-up buttons act only after that response has arrived.
 */
package com.soldaria.catering.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.SignInformationInfo;
import com.soldaria.catering.bean.SignRecommendInfo;
import com.soldaria.catering.bean.SignShareInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.adapter.SignPushAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.popupwindow.LiveShareLivePopupWindow;
import com.soldaria.catering.utils.SignRecommendUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "EventDetailsActivity";
	/**
	 * Item received from the starting intent under "signInfo"; only its id is read from it, to set
	 * signId.
	 */
	private SignRecommendInfo info = null;
	/**
	 * Set from the details response; the sign-up button does nothing while it is null.
	 */
	private SignInformationInfo signInformationInfo = null;
	private Bundle bundle = null;
	/**
	 * Activity id used in every request and in the preferences key; it stays empty when no item
	 * was passed in.
	 */
	private String signId = "";
	private RelativeLayout mLayoutAll;
	private LinearLayout mLayoutBack;
	private LinearLayout mLayoutShare;
	private LinearLayout mLayoutError;
	private ImageView mImageView;
	private ImageView mImageViewBg;
	private TextView mTextViewName;
	private TextView mTextViewTitle;
	private TextView mTextViewTime;
	private TextView mTextViewAddress;
	private TextView mTextViewType;
	private TextView mTextViewSign;
	private WebView mWebView;
	private MeetListView mListView;
	private ScrollView mScollView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private AnimationDrawable mLoadAnim;
	private Context mContext;
	private Button mButtonError;
	private UserInfo userInfo = UserInfo.newInstance();
	/**
	 * Recommended items from the push POST; each array response replaces this list with a new one.
	 */
	private ArrayList<SignRecommendInfo> mListNewsReresh = null;
	private SignPushAdapter mAdapter = null;
	/**
	 * Preferences file "list", which gets a "yes" entry for an activity and user pair once the
	 * server reports that user as signed up.
	 */
	private SharedPreferences sp;
	/**
	 * Built only by a successful details response; until then the share button prints a message
	 * and opens nothing.
	 */
	private SignShareInfo shareInfo = null;
	/**
	 * Cover bitmap filled in by the background image load; null until that load completes.
	 */
	private Bitmap shareBitmap = null;
	private LiveShareLivePopupWindow popupWindow = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras, read here under the same "signInfo" key that the
		// list-item click below puts in.
		bundle = getIntent().getExtras();
		info = (SignRecommendInfo) bundle.getSerializable("signInfo");
		setContentView(R.layout.activity_event_details);
		mContext = this;
		new UserManager().readData(userInfo);
		sp = getSharedPreferences("list", MODE_PRIVATE);
		// Without an item the look request is skipped, but initData still runs below with an empty
		// signId.
		if (info != null) {
			signId = info.getSignId();
			apiLookGet();
		}
		// The loader has to be initialised before any `displayImage` or `loadImage` call made
		// later in this screen.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Both the placeholder and the failure image are article_img; RGB_565 stores two bytes per
		// pixel instead of four, and IN_SAMPLE_INT downsamples by whole-number factors.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.article_img)
		.showImageOnFail(R.drawable.article_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.build();
		initView();
		// When offline at start, the error panel shows straight away and its retry button runs
		// initData later.
		if (NetUtil.isConnnected(mContext)) {
			initData();
		} else {
			mImageView.setVisibility(View.GONE);
			mLayoutAll.setVisibility(View.GONE);
			mLayoutError.setVisibility(View.VISIBLE);
		}
		initListener();
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so a flag stored while this screen was hidden greys out the
		// button. Example: signId "12" and user id "7" give the key "signInfo127".
		if (sp.contains("signInfo" + signId + userInfo.getId())) {
			mTextViewSign.setText("已报名");
			mTextViewSign.setBackgroundColor(getResources().getColor(R.color.view_color));
			mTextViewSign.setTextColor(getResources().getColor(R.color.black));
			mTextViewSign.setEnabled(false);
		}
		super.onResume();
	}
	
	/**
	 * Every resource lookup in this activity goes through here: a default Configuration is applied
	 * to the shared Resources on each call, so fields such as font scale return to their defaults
	 * (font scale 1) before the object is returned.
	 */
	public Resources getResources() {   
	Resources res = super.getResources();    
	Configuration config = new Configuration();      
	config.setToDefaults();    
	 res.updateConfiguration(config,res.getDisplayMetrics() );    
	 return res;  
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mListNewsReresh = new ArrayList<SignRecommendInfo>();
		mLayoutAll = (RelativeLayout) findViewById(R.id.layout_event_all);
		mImageView = (ImageView) findViewById(R.id.iv_event_loading);
		mImageView.setBackgroundResource(R.drawable.loading_anim);
		mLayoutError = (LinearLayout) findViewById(R.id.layout_event_error);
		mButtonError = (Button) findViewById(R.id.btn_event_error);
		// The cast needs loading_anim to be an animation drawable; the animation runs until a page
		// finishes, an error shows or the retry delay ends.
		mLoadAnim = (AnimationDrawable) mImageView.getBackground();
		mLoadAnim.start();
		mScollView = (ScrollView) findViewById(R.id.scrollview_event);
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_event_back);
		mLayoutShare = (LinearLayout) findViewById(R.id.layout_event_share);
		mTextViewName = (TextView) findViewById(R.id.tv_event_details);
		mImageViewBg = (ImageView) findViewById(R.id.iv_event_details);
		mTextViewTitle = (TextView) findViewById(R.id.tv_event_title);
		mTextViewTime = (TextView) findViewById(R.id.tv_event_time);
		mTextViewAddress = (TextView) findViewById(R.id.tv_event_address);
		mTextViewType = (TextView) findViewById(R.id.tv_event_type);
		mWebView = (WebView) findViewById(R.id.webview_event);
		mListView = (MeetListView) findViewById(R.id.listview_event);
		mTextViewSign = (TextView) findViewById(R.id.tv_event_sign);
		// The page fits the view width, zoom is off and the default text size is 18; JavaScript is
		// enabled for the HTML taken from the details response.
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setSupportZoom(false); 
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultFontSize(18);
		// These three named JavaScript interfaces are removed before any content is loaded into
		// the WebView.
		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");
		
	}
	
	/**
	 * All three requests start at once and their callbacks can arrive in any order; the details
	 * and sign-up callbacks each set the button on their own.
	 */
	private void initData() {
		eventDetailsGet();
		eventPushPost();
		hasSignPost();
		// The client is set right after the requests start, and the HTML only loads later in the
		// details callback, so this client is in place before onPageFinished can fire.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadAnim.stop();
				mImageView.setVisibility(View.GONE);
				mLayoutAll.setVisibility(View.VISIBLE);
				mLayoutError.setVisibility(View.GONE);
				// Posted so the scroll runs after layout has measured the new page height rather
				// than the old one.
				mScollView.post(new Runnable() {
					
					@Override
					public void run() {
						mScollView.fullScroll(ScrollView.FOCUS_UP);
					}
				});
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				mImageView.setVisibility(View.GONE);
				mLayoutAll.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
				Log.e(TAG, "The WebView Net IS error!");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// When no flag is stored, the sign-up check is sent a second time 1.5 s later, on top of
		// the one started above.
		if (sp.contains("signInfo" + signId + userInfo.getId())) {
			mTextViewSign.setText("已报名");
			mTextViewSign.setBackgroundColor(getResources().getColor(R.color.view_color));
			mTextViewSign.setTextColor(getResources().getColor(R.color.black));
			mTextViewSign.setEnabled(false);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hasSignPost();
				}
			}, 1500);
		}	
	}
	
	private void initListener() {
		mLayoutBack.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		mTextViewSign.setOnClickListener(this);
		mButtonError.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each recommendation opens a new copy of this screen on top of the current one,
				// passing the item under the same "signInfo" key that onCreate reads.
				SignRecommendInfo info = (SignRecommendInfo) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("signInfo", info);
				Intent intent = new Intent(mContext, EventDetailsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_event_back:
			finish();
			break;
		case R.id.layout_event_share:
			if (NetBaseUtils.isConnnected(mContext)) {
				if (shareInfo != null) {
					// The share link is the details path plus the share id, which the details
					// response sets to the activity id.
					String shareURL = "https://api.events-host.example/activity/details/" + shareInfo.getShareId();
					Bitmap bitmap = shareBitmap;
					// Until the cover image has loaded, or if it cannot be loaded, the launcher
					// icon is used so the share window always gets a bitmap.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					}
					setPopupWindow(this, mContext, shareURL, shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImg(), bitmap, "");
				} else {
					System.out.println("shareInfo is null!");
				}
			} else {
				Toast.makeText(mContext, "网络不可用！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_event_error:
			// Retry hides the error and restarts the animation; if still offline, the error panel
			// comes back after 2 s.
			mLayoutError.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			if (NetUtil.isConnnected(mContext)) {
			initData();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadAnim.stop();
						mImageView.setVisibility(View.GONE);
						mLayoutAll.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
					}
				}, 2000);
			}
			break;
			/*
			 * 报名
			 */
		case R.id.tv_event_sign:
			// Does nothing until the details response has arrived; then it passes the form input
			// from getSignInput, the share data and the activity id to the form screen.
			if (signInformationInfo != null) {
				Intent intent = new Intent(mContext, WriteInformationActivity.class);
				intent.putExtra("input", signInformationInfo.getSignInput());
				intent.putExtra("shareInfo", shareInfo);
				intent.putExtra("signId", signId);
				startActivity(intent);
			}
			break;
		}
		
	}
	
	/*
	 * 活动咨询详情GET
	 */
	private void eventDetailsGet() {
		String URL = "https://api.events-host.example/api/activity/" + signId;
		HttpUtil.get(URL, new JsonHttpResponseHandler() {});
		HttpUtil.get(URL, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					signInformationInfo = SignRecommendUtils
							.getInstance().signInformationData(response);
					if (signInformationInfo != null) {
						imageLoader.displayImage(signInformationInfo.getSignImg(), mImageViewBg, options);
						mTextViewTitle.setText(signInformationInfo.getSignTitle());
						mTextViewAddress.setText(signInformationInfo.getSignAddress());
						mTextViewTime.setText(signInformationInfo.getSignStartTime() + "-" + signInformationInfo.getSignEndTime());
						String type;
						// Type "0" means free; any other value shows the price, e.g. price "30"
						// gives "收费  ￥30元".
						if (signInformationInfo.getSignType().equals("0")) {
							type = "免费";
						} else {
							type = "收费  ￥" + signInformationInfo.getSignPrice() + "元";
						}
						mTextViewType.setText(type);
						// With a null base URL the HTML loads as it is, with no base for relative
						// links.
						mWebView.loadDataWithBaseURL(null, signInformationInfo.signContent, "text/html", "utf-8", null);
						mScollView.post(new Runnable() {
						
						@Override
						public void run() {
							mScollView.fullScroll(ScrollView.FOCUS_UP);
						}
						});
						shareInfo = new SignShareInfo();
						shareInfo.setShareId(signInformationInfo.getSignId());
						shareInfo.setShareTitle(signInformationInfo.getSignTitle());
						shareInfo.setShareImg(signInformationInfo.getSignImg());
						// The share text is taken from the raw HTML body through getNewsMatter.
						shareInfo.setShareContent(getNewsMatter(signInformationInfo.signContent));
						// The share image loads in the background, off the UI thread.
						imageLoader.loadImage(shareInfo.getShareImg(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								shareBitmap = loadedImage;
							}
						});
						
						// A stored flag takes priority; only without it is the sign-up deadline
						// checked.
						if (sp.contains("signInfo" + signId + userInfo.getId())) {
							mTextViewSign.setText("已报名");
							mTextViewSign.setBackgroundColor(getResources().getColor(R.color.view_color));
							mTextViewSign.setTextColor(getResources().getColor(R.color.black));
							mTextViewSign.setEnabled(false);
						} else {
							// Empty, "0" and "null" all mean no deadline. Otherwise getNowTime()
							// divided by 1000 is compared with the parsed value: at 1001 against a
							// deadline of 1000 sign-up closes, and at exactly 1000 it stays open
							// because the test is strictly greater.
							if (!signInformationInfo.getSignOverdueTime().isEmpty()
									&&!signInformationInfo.getSignOverdueTime().equals("0") 
									&&!signInformationInfo.getSignOverdueTime().equals("null")) {
								long nowTime = TimeToolUtils.getNowTime() / 1000;
								long overTime = Long.parseLong(signInformationInfo.getSignOverdueTime());
								if (nowTime > overTime) {
									mTextViewSign.setText("活动截止报名！");
									mTextViewSign.setBackgroundColor(getResources().getColor(R.color.event_datelis));
									mTextViewSign.setTextColor(getResources().getColor(R.color.white));
									mTextViewSign.setEnabled(false);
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
			public void onFailure(Throwable error) {
				Log.e(TAG, "The eventDetailsGet() GET is error!");
				// The error panel with its retry button replaces the loading animation.
				mLoadAnim.stop();
				mImageView.setVisibility(View.GONE);
				mLayoutAll.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
			}
		});
		
		
	}
	
	/*
	 * 活动咨询推荐POST
	 */
	private void eventPushPost() {
		// Sends the user and activity ids; only an array response is used, and an object response
		// or a failure changes nothing.
		RequestParams params = new RequestParams();
		params.put("user_id", userInfo.getId());
		params.put("activity_id", signId);
		HttpUtil.post(mContext, "https://api.events-host.example/api/activity/push", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				// Cleared first; on success the field then points to a newly parsed list, and a
				// new adapter built on it is set on the list view.
				mListNewsReresh.clear();
				try {
					if (!response.equals("[]")) {
						mListNewsReresh = SignRecommendUtils.getInstance().signRecommendGet(response);
						mAdapter = new SignPushAdapter(mContext, mListNewsReresh);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				
			}
		});
	}
	
	/*
	 * 判断是否已报名POST
	 */
	private void hasSignPost() {
		// Only a "code" of "200" counts as signed up: the flag is written with commit, which
		// writes synchronously, and the button is disabled. Any other code leaves the button as it
		// is, and a response without "code" ends in the JSONException catch.
		RequestParams params = new RequestParams();
		params.put("user_id", userInfo.getId());
		params.put("activity_id", signId);
		HttpUtil.post(mContext, "https://api.events-host.example/api/activity/hasSign", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getString("code").equals("200")) {
						sp.edit().putString("signInfo" + signId + userInfo.getId(), "yes").commit();
						mTextViewSign.setText("已报名");
						mTextViewSign.setBackgroundColor(getResources().getColor(R.color.view_color));
						mTextViewSign.setTextColor(getResources().getColor(R.color.actionbar_topright_text_color));
						mTextViewSign.setEnabled(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				Log.e(TAG, "The hasSignPost() POST IS ERROR!");
			}
		});
	}
	
	private void apiLookGet() {
		// Sent only from onCreate when an item was passed; every response, success or failure, is
		// ignored.
		String URL = "https://api.events-host.example/api/activity/look/" + signId;
		HttpUtil.get(URL, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
			}
			
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				
			}
		});
	}
	
	/**
	 * Each call creates a new popup, stores it in popupWindow and shows it centred over
	 * layout_enevt_details; the mContext parameter hides the field of the same name.
	 */
	private void setPopupWindow(Activity activity, Context mContext, String url, String title, String content, String imageUrl, Bitmap bitmap, String newsId) {
		popupWindow = new LiveShareLivePopupWindow(activity, mContext, url, title, content, imageUrl, bitmap, newsId);
		popupWindow.showAtLocation((View) activity.findViewById(R.id.layout_enevt_details), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 处理分享内容
	 */
	private String getNewsMatter(String newsMatter) {

		// Truncation comes before markup is stripped, so the result is at most 200 characters and
		// often shorter. Example: "<p>Hi there</p>" loses both tags, then its space, giving
		// "Hithere".
		if (newsMatter.length() > 200) {
			newsMatter = newsMatter.substring(0, 200); // 设置分享的内容为前200个字符
		}
		newsMatter = newsMatter.replaceAll(getCharacterString(), ""); // 去掉< />包含的
		newsMatter = newsMatter.replaceAll(getLettersString(), ""); // 去掉空白字符
		// Every remaining slash and double quote is removed as well.
		newsMatter = newsMatter.replaceAll("/", "");
		newsMatter = newsMatter.replaceAll("\"", "");
		return newsMatter;
	}
	
	/**
	 * 匹配 < /任意字符>
	 */
	private String getCharacterString() {
		// [^<]+ is greedy and can run past a '>', so in "<b>x>y" the match takes "<b>x>" and
		// leaves "y".
		String regEx = "</?[^<]+>";
		return regEx;
	}
	
	/**
	 * 剔除任何空白字符、制表符、回车符和换行符
	 */
	private String getLettersString() {
		// Because \s* also matches empty strings, replaceAll with this pattern removes every run
		// of whitespace, and \s already covers the tab, carriage return and newline alternatives.
		String regEx = "\\s*|\t|\r|\n";
		return regEx;

	}
}
