/*
 * Shows the detail screen of one agency named by the "agencyId" extra. On create it starts three
 * separate requests (agency header, series course list, first page of started live items) and then
 * wires the click, item and touch listeners. The header request keeps the loading dialog up until
 * it succeeds (plus 500 ms) or fails. More live items are fetched when a drag on the scroll view
 * ends at its bottom; endPager holds the next page number and isLoadingMore allows only one such
 * request at a time. Tapping the header image downloads it on a worker thread and passes the
 * bitmap through a Handler to a full-screen dialog.
 */
package com.soldaria.catering.school.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.StudioWebViewActivity;
import com.soldaria.catering.school.adapter.ColumnAdapter;
import com.soldaria.catering.school.adapter.SeriesCourseAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.utils.BitmapUtil;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveColumnDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = LiveColumnDetailsActivity.class.getSimpleName();
	/**
	 * The activity itself, used as the context for requests, adapters, intents and the loading
	 * dialog.
	 */
	private Context mContext;
	/** 头部背景 **/
	private ImageView mImageViewHeaderBg;
	/** 关注  **/
	private ImageView mImageViewFocuson;
	/** 栏目详情 **/
	private TextView mTextViewColumn, mTextViewName, mTextViewCertification, mTextViewTitle;
	/** 全部，回顾，成员 **/
	private LinearLayout mLayoutChooseAll, mLayoutChooseReview, mLayoutChooseMembers;
	/** 系列课程、开播 **/
	private MeetListView mListViewSeriesCourse, mListViewColumn;
	
	/**
	 * Read from the extras, defaulting to "" when the key is absent; sent with every request of
	 * this screen.
	 */
	private String agencyId;
	private String name;                              //agency 名称
	/**
	 * Filled by UserManager.readData in onCreate; its id goes into the members page address.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	/** 系列课程适配器   **/
	private SeriesCourseAdapter mSeriesCourseAdapter = null;
	/**
	 * Cleared and refilled on every series response, so a repeated response does not duplicate
	 * rows.
	 */
	private ArrayList<SeriesCourseInfo> mSeriesCourseList = null;
	/** 栏目适配器   **/		 
	private ColumnAdapter mColumnAdapter = null;
	/**
	 * Replaced by the parsed first page, then grown by each later page; its first element supplies
	 * the course id for the members page.
	 */
	private ArrayList<LiveItemInfo> mColumnList = null;
	/**
	 * Holds only the most recently fetched page before it is appended to mColumnList.
	 */
	private ArrayList<LiveItemInfo> mColumnLoadList = null;
	 /** 图片缓存技术的核心类 **/
	private ImageLoader imageLoader = null;
    /**图片配置类    **/
	private DisplayImageOptions options = null;
	/**
	 * Page number of the next request. It only goes up when a response yields at least one item,
	 * so an empty page is asked for again on the next bottom drag. Example: first page returns
	 * items, so it becomes 2 and the next drag requests page 2.
	 */
	private int endPager = 1;                         //栏目加载开始的页数
	/** True while a next-page request is running; further bottom drags wait for it. **/
	private boolean isLoadingMore = false;
	/**
	 * Set after a list tap opens another screen and cleared in onResume, so taps while leaving the
	 * screen do not open a second one.
	 */
	private boolean isRecommend = false, isSeries = false;
	/**
	 * Written by the series parser and left holding the last series title; the members button
	 * needs it non-null.
	 */
	private String title = null;
	private Intent intent = null;
	private LinearLayout mLayoutBack, mLayoutShare, mLayoutLoading;
	private ScrollView mScrollView;
	private Bundle bundle = null;
    private LoadingDialog dialog = null;
    /**
     * Set from the "Img" field of the header response; until then it is null and the enlarge
     * dialog loads nothing.
     */
    private String imgUrl;
	
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_columndetails);
		mContext = LiveColumnDetailsActivity.this;
		bundle = getIntent().getExtras();
		// getString with a default returns "" rather than null when the key is missing.
		agencyId = bundle.getString("agencyId", "");
		name = bundle.getString("name", "");
		 
		UserManager userManager = new UserManager();
		userManager.readData(userInfo);
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		//使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_square) // resource or drawable
					.showImageOnFail(R.drawable.default_square) // resource or drawable
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true) 
					.build();
		
		
		// initView must come first: it creates the lists, the dialog and the views that the
		// request callbacks and onListener use.
		initView();
		agencyData();
		initSeriesCourseData();
		initStartLiveData();
		onListener();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing both flags on return lets the two lists open screens again.
		isSeries = false;
		isRecommend = false;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mSeriesCourseAdapter != null) {
			mSeriesCourseAdapter = null;
		}
		
		if (mColumnAdapter != null) {
			mColumnAdapter = null;
		}
	}



	private void initView() {
		// Dismissed only by agencyData's callbacks, or by the user since it is cancelable.
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setCancelable(true);
		dialog.show();
		
		mSeriesCourseList = new ArrayList<SeriesCourseInfo>();
		mColumnList = new ArrayList<LiveItemInfo>();
		mColumnLoadList = new ArrayList<LiveItemInfo>();
		mScrollView = (ScrollView) findViewById(R.id.scrollview_columndetails);
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_column_detalis_back);
		mLayoutShare = (LinearLayout) findViewById(R.id.layout_column_detalis_share);
		mImageViewHeaderBg = (ImageView) findViewById(R.id.iv_content_header_bg);
		mTextViewColumn = (TextView) findViewById(R.id.tv_column_detalis);
		mTextViewName = (TextView) findViewById(R.id.tv_content_name);
		mTextViewCertification = (TextView) findViewById(R.id.tv_content_certification);
		mImageViewFocuson = (ImageView) findViewById(R.id.iv_column_focuson);
		mTextViewTitle = (TextView) findViewById(R.id.tv_colunm_title);
		mLayoutChooseAll = (LinearLayout) findViewById(R.id.layout_choose_icaon_all);
		mLayoutChooseReview = (LinearLayout) findViewById(R.id.layout_choose_icaon_review);
		mLayoutChooseMembers = (LinearLayout) findViewById(R.id.layout_choose_icaon_members);
		mListViewSeriesCourse = (MeetListView) findViewById(R.id.listview_series_course);
		mListViewColumn = (MeetListView) findViewById(R.id.listview_column);
		mLayoutLoading = (LinearLayout) findViewById(R.id.layout_progressbar_detalis);
		// The name from the extras shows at once, before the header response arrives.
		mTextViewColumn.setText(name);
	}
	
	
	/** 加载栏目详情 **/
	private void agencyData() {
		String URL = "https://api.catering.example/agency/" + agencyId;
		HttpUtil.get(URL, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// "return" is either an object or the text "[]"; getString turns either into
					// text, so this comparison tells them apart without a type check.
					if (!response.getString("return").equals("[]")) {
						JSONObject json = response.getJSONObject("return");
						String content = json.has("Content") ? json.getString("Content") : "";
						// This local title hides the field, so the header title never feeds the
						// members button.
						String title = json.has("Title") ? json.getString("Title") : "";  
						imgUrl = json.has("Img") ? json.getString("Img") : "";
						
						mTextViewName.setText(title);
						mTextViewTitle.setText(content);
						imageLoader.displayImage(imgUrl, mImageViewHeaderBg, options);
					}
					// The dismissal is scheduled even for an empty response, but a JSONException
					// above skips it.
					if (dialog != null) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 500);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				// On failure the dialog closes at once instead of after the delay.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
	
	/** 加载系列课程 **/
	private void initSeriesCourseData() {
		RequestParams params = new RequestParams();
		params.put("agencyId", agencyId);
		HttpUtil.post(mContext, "https://api.catering.example/agency/seriesTab", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mSeriesCourseList.clear();
				try {
					if (!response.getString("return").equals("[]")) {
						// Posted so the jump to the top runs after the list has been laid out.
						mScrollView.post(new Runnable() {
							@Override
							public void run() {
								mScrollView.fullScroll(ScrollView.FOCUS_UP);
							}
						});
						JSONArray arrays = response.getJSONArray("return");
						for (int i = 0; i < arrays.length(); i++) {
							SeriesCourseInfo seriesInfo = new SeriesCourseInfo(); 
							JSONObject json = arrays.getJSONObject(i);
							String id = json.has("id") ? json.getString("id") : ""; 
							// Assigns the field, so after the loop it holds the last series title,
							// or "" when that item has no "title".
							title = json.has("title") ? json.getString("title") : "";
							seriesInfo.setSeriesCourseId(id);
							seriesInfo.setSeriesCourseTitle(title);
							
							mSeriesCourseList.add(seriesInfo);
						}
						
						// No adapter is set for an empty result, and the list stays blank.
						if (mSeriesCourseList.size() > 0) {
							mSeriesCourseAdapter = new SeriesCourseAdapter(mContext, mSeriesCourseList);
							mListViewSeriesCourse.setAdapter(mSeriesCourseAdapter);
							mSeriesCourseAdapter.notifyDataSetChanged();
						}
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
	
	
	/** 加载开播栏目的第一页 **/
	private void initStartLiveData() {
		String URL = "https://api.catering.example/agency/startLive/p/" + endPager;
		RequestParams params = new RequestParams();
		params.put("agencyId", agencyId);
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Clears the old list; the next lines replace the reference with the parser's new
				// list.
				mColumnList.clear();
				try {
					if (!response.getString("return").equals("[]")) {
						JSONArray array = response.getJSONArray("return");
						mColumnList = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
						if (mColumnList.size() > 0) {
							// Moves the page counter only when the first page has items.
							endPager ++;
							// The adapter is built over mColumnList; later pages are passed to it
							// via setDeviceList.
							mColumnAdapter = new ColumnAdapter(mContext, mColumnList);
							mListViewColumn.setAdapter(mColumnAdapter);
							mColumnAdapter.notifyDataSetChanged();
						}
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
	
	
	/** 加载开播栏目的下一页 **/
	private void initStartLiveMoreData() {
		String URL = "https://api.catering.example/agency/startLive/p/" + endPager;
		RequestParams params = new RequestParams();
		params.put("agencyId", agencyId);
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (!response.getString("return").equals("[]")) {
						// The loading row is hidden in both branches, whether or not the page is
						// empty.
						mLayoutLoading.setVisibility(View.GONE);
						JSONArray array = response.getJSONArray("return");
						mColumnLoadList = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
						if (mColumnLoadList.size() > 0) {
							// Appends the new page, then hands the whole list back to the adapter.
							mColumnList.addAll(mColumnLoadList);
							endPager ++;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// With no adapter, because the first page was empty, the
									// appended items stay in mColumnList only.
									if (mColumnAdapter != null) {
										mColumnAdapter.setDeviceList(mColumnList);
									}
								}
							});
						}
					} else {
						mLayoutLoading.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Cleared after success or a parse error, so the next bottom drag can start
				// another request.
				isLoadingMore = false;
			}
			
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				mLayoutLoading.setVisibility(View.GONE);
				// Cleared on failure too; endPager is unchanged, so the same page is retried.
				isLoadingMore = false;
			}
		});
	}
	
	
	private void onListener() {
		mLayoutBack.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		mImageViewFocuson.setOnClickListener(this);
		mLayoutChooseAll.setOnClickListener(this);
		mLayoutChooseReview.setOnClickListener(this);
		mLayoutChooseMembers.setOnClickListener(this);
		mImageViewHeaderBg.setOnClickListener(this);
		
		mListViewSeriesCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SeriesCourseInfo seriesInfo = (SeriesCourseInfo) parent.getAdapter().getItem(position);
				// The else branch covers both an open screen (flag set) and no network: it shows
				// the toast and clears the flag, so a later tap may open again.
				if (!isSeries && NetBaseUtils.isConnnected(mContext)) {
					intent = new Intent(mContext, LiveSeriesCourseActivity.class);
					intent.putExtra("seriesInfo", seriesInfo);
					mContext.startActivity(intent);
					isSeries = true;
				} else {
					isSeries = false;
					ToastUtils.ToastShort(mContext, "网络不可用！");
				}
			}
		});
		
		mListViewColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
					// 跳转到直播或回放页面
				if (!isRecommend) {
					// Status 4, 5 and 23 open the live page. Status 6 and 7 open playback with
					// "no" and "yes" respectively. Any other status opens nothing and leaves the
					// flag below unset.
					switch (liveInfo.getItemTimeStatus()) {
					case 4:
					case 5:
					case 23:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LiveNewActivity.class, "");
						break;
					case 6:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
						break;
					case 7:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "yes");
						break;
					default:
						return;
					}
					
					// This is set only when a screen opened, so a second tap does nothing until
					// onResume.
					isRecommend = true;
				}
			}
		});
		
		mScrollView.setOnTouchListener(mOnTouchListener);
	}
	
	 
	/**
	 * Counts move events since the last touch-up; a plain tap leaves it at 0 and never loads more.
	 */
	private int index = 0;
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				index ++;
				break;

			default:
				break;
		}
            //滑到底部
            if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
            	index = 0;
                //获取到整个布局
                View view = ((ScrollView)v).getChildAt(0);
                // Bottom test: content height <= scrollY + visible height. Example: content 2000,
                // view 800, scrollY 1200 gives 2000 <= 2000 and loads; scrollY 1100 gives 1900 and
                // does not.
                if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight() && !isLoadingMore){
                    // Set before the request starts, so drags that end while it runs do nothing.
                    isLoadingMore = true;
                    System.out.println("滑到底部了");
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    initStartLiveMoreData();
                }
            }
			// Returning false lets the ScrollView still handle the touch and scroll as usual.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_column_detalis_back:
			finish();
			break;
		case R.id.iv_content_header_bg:
			imageViewDialog();
			break;
		case R.id.layout_choose_icaon_all:  //全部课程
			// The "all" and "review" entries open the same screen and differ only in the title
			// extra.
			intent = new Intent(mContext, LiveChooseAllActivity.class);
			intent.putExtra("agencyId", agencyId);
			intent.putExtra("title", "全部课程");
			mContext.startActivity(intent);
			break;
		case R.id.layout_choose_icaon_review:  //回顾课程
			intent = new Intent(mContext, LiveChooseAllActivity.class);
			intent.putExtra("agencyId", agencyId);
			intent.putExtra("title", "回顾课程");
			mContext.startActivity(intent);
			break;
		case R.id.layout_choose_icaon_members:  //课程成员
			// Needs a loaded first page and a parsed series title; a title of "" still passes.
			if (mColumnList.size() > 0 && title != null) {
				LiveItemInfo liveInfo = mColumnList.get(0);
				// Built from the first live item's course id and the stored user id.
				String url = "http://teacher.catering.example/api/user_channel/vip.html?channelId=" + liveInfo.getItemUserCourseId() + "?memberid=" + userInfo.getId() + "#/home";
				// Overwrites the bundle field that held the launch extras; agencyId was already
				// copied out.
				bundle = new Bundle();
				bundle.putString("Name", title);
				bundle.putString("url", url);
				bundle.putString("userId", liveInfo.getItemUserCourseId());
				intent = new Intent(mContext, StudioWebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
			break;
			
		default:
			break;
		}
	}

	/** 放大图片的对话框**/
	private void imageViewDialog() {
		FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.imageview_dialog, null);
		
		// The dialog is shown before its content is set, since AlertDialog builds its window
		// layout during show().
		final Dialog dialog = new AlertDialog.Builder(this, R.style.Transparent).create(); 
		dialog.show();
		dialog.getWindow().setContentView(layout);
		
		final ImageView mImageViewDialog = (ImageView) layout.findViewById(R.id.iv_big_show);
		
		 // Created on the calling thread's looper, which is the main thread for this click, so
		 // handleMessage can touch the view.
		 Handler mhandler = new Handler(Looper.myLooper()) {
	            @Override
	            public void handleMessage(Message msg) {
	                if (msg.what == 1) {
	                    Bitmap bitmap = (Bitmap) msg.obj;
	                    if (bitmap != null) {
	                    	mImageViewDialog.setImageBitmap(bitmap);
	                    }
	                }
	            }
	        };

	    // No download when imgUrl is null or empty; the dialog then opens with no image.
	    if (imgUrl != null && !imgUrl.isEmpty()){
	    	  new Thread() {
	  	            @Override
	  	            public void run() {
	  	            	//从网络获取图片
	  	                Bitmap bitmap = BitmapUtil.returnBitmap(imgUrl);
	  	                //生成消息
	  	                Message message = mhandler.obtainMessage(1, bitmap);
	  	                //发送消息
	  	                mhandler.sendMessage(message);
	  	            }
	  	        }.start();
	    }
      
        // Tapping the enlarged image closes the dialog.
        mImageViewDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
	}
}
