/*
 * Shows a paged list of live items for one column, loaded over HTTP, with pull-to-refresh at the
 * top and load-more at the bottom. The intent gives the column id and title. getLiveDatas replaces
 * the contents of listAll with the first `num` items, and getLiveLoadMore appends the items that
 * follow offset `begin`. Both write into listAll, the single list the adapter was built on, so
 * notifyDataSetChanged is enough to redraw it. `begin` counts the items held, and onResume copies
 * it into `num` so a reload on return brings back as many items as were shown.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.adapter.WonderfullAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播精彩列表页面
 *
 */
public class LiveWonderfullActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {
	
	private static final String TAG = LiveWonderfullActivity.class.getName();
	
	private RelativeLayout rl_Back;
	private TextView tv_Title ;
	
	private LinearLayout layout_listview ;
	private SwipeRefreshLayout swipe_layout;// 下拉刷新布局
	private XListView listview_news;//listview控件

	private LinearLayout mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	
	// 下拉刷新后的数据
	private ArrayList<LiveItemInfo> mListNewsReresh = null;
	// 上拉加载的数据
	private ArrayList<LiveItemInfo> mListNewsMore = null;
	// 所有的数据
	private ArrayList<LiveItemInfo> listAll = null;
	private WonderfullAdapter adapterNews = null;//列表的adapter
	
	private Context mContext;
	private ImageLoader imageLoader = null;
	private LoadingDialog dialog = null;

	private String title;
	private int _id;
	private boolean isFlag = false;
	private int begin = 0;
	private int num = 5;
	/**
	 * Returns true only for the first press of BACK (repeat count 0), so that press does not close
	 * the loading dialog; any other key or event returns false.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_more); 
		// Falls back to 0 when the extra is missing; the value is sent as the "column" POST
		// parameter.
		_id = getIntent().getIntExtra("columnID", 0);
		title = getIntent().getStringExtra("title");
		mContext = LiveWonderfullActivity.this;
	
		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised before initView, which passes ImageLoader.getInstance()
		// to the scroll listener.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// initView must run before getLiveDatas, because the HTTP callbacks use listAll,
		// adapterNews and the views it sets up.
		initView();
		getLiveDatas();
		adapterItemClick();
		setViewOnClick();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// Non-cancelable and shown at once; each response path dismisses it, 1 s after success or
		// immediately on failure.
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		dialog.show();
		// Created once and never replaced; the adapter keeps this reference, which is why later
		// loads clear and refill it in place.
		listAll =  new ArrayList<LiveItemInfo>();
		rl_Back = (RelativeLayout) findViewById(R.id.rl_recommended_more_back);
		tv_Title = (TextView) findViewById(R.id.tv_recommended_more_title);
		layout_listview = (LinearLayout) findViewById(R.id.layout_recommeded_more);
		swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_recommended_more);
		listview_news = (XListView) findViewById(R.id.listview_recommended_more);

		mLayoutError = (LinearLayout) findViewById(R.id.layout_choose_all_error);
		mImageViewError = (ImageView) findViewById(R.id.iv_choose_all_error);
		mTextViewError = (TextView) findViewById(R.id.tv_choose_all_error);
		mButtonError = (Button) findViewById(R.id.btn_choose_all_error);

		tv_Title.setText(title);

		swipe_layout.setColorSchemeColors(Color.BLUE);
		swipe_layout.setOnRefreshListener(this);
		listview_news.setPullLoadEnable(true);//上拉加载打开
		listview_news.setXListViewListener(this);
		// With both flags true, image loading pauses while the list is dragged or flung.
		listview_news.setOnScrollListener(
				new PauseOnScrollListener(
						ImageLoader.getInstance(),
						true, true));//OnScrollListener滑动监听（图片的加载--快速滑动时，停止加载图片）
		listview_news.setSwipeIsValidListenner(new XListView.SwipeIsValid() {
			@Override
			public void setSwipeEnableTrue() {
			}
			@Override
			public void setSwipeEnableFalse() {
			}
		});
		if (adapterNews == null) {
			adapterNews = new WonderfullAdapter(mContext, listAll);
			listview_news.setAdapter(adapterNews);
			adapterNews.notifyDataSetChanged();
		} else {
			adapterNews.notifyDataSetChanged();
		}
	}

	/**
	 * 设置点击监听
	 */
	private void setViewOnClick() {

		// Retry shows the loading dialog again and repeats the first-page load with the current
		// `num`.
		mButtonError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null) {
					dialog.show();
				}
				getLiveDatas();
			}
		});
		//返回键
		rl_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveWonderfullActivity.this.finish();
			}
		});
	}

	/**
	 * adapter的item点击事件
	 */
	private void adapterItemClick() {
		//按直播项的状态跳转到回放页面
		listview_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// isFlag stops a second tap from starting another playback screen before onResume
				// clears it.
				if (!isFlag) { 
				LiveItemInfo infos = (LiveItemInfo) arg0.getAdapter().getItem(arg2);
					// Only status 6 and 7 open playback, passing "no" and "yes" respectively; any
					// other status ignores the tap and leaves isFlag unset.
					switch(infos.getItemTimeStatus()){
						case 6:
							LivePlayBackUtil.getInstance().intentLiveActivity(mContext, infos, LivePlayBackActivity.class,"no");
							break;
						case 7:
							LivePlayBackUtil.getInstance().intentLiveActivity(mContext, infos, LivePlayBackActivity.class,"yes");
							break;
						default:
							return;
					}
					

					isFlag = true;
				}
				
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the guard here makes items tappable again after returning from playback.
		isFlag = false;
		// For example, after a first load of 5 and one load-more of 5, begin is 10, so num becomes
		// 10 and the reload asks for 10 items. num keeps that value for later refreshes and
		// load-mores.
		if (begin != 0) {
			num = begin;
		}
		getLiveDatas();
	}
	
	/**
	 * 第一次获取所有datas
	 */
	private void getLiveDatas() {
		// num 每次获取多少条
		String URL = "https://api.school-app.example/courses/s/0/e/" + num;
		RequestParams params = new RequestParams();
		params.put("column", _id+"");
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// The code is compared as a string; if "code" or "return" is missing, the
					// JSONException is caught below and listAll keeps its old contents.
					if (response.getString("code").equals("200")) {
						JSONArray array = response.getJSONArray("return");
						mListNewsReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
						// Clearing and refilling the same list, not assigning a new one, keeps the
						// adapter's reference valid.
						listAll.clear();
						listAll.addAll(mListNewsReresh);
						// Gives the offset for the next getLiveLoadMore.
						begin = listAll.size();
						layout_listview.setVisibility(View.VISIBLE);
						// Makes the list visible again after onRefresh hid it.
						listview_news.setVisibility(View.VISIBLE);
						mLayoutError.setVisibility(View.GONE);
					} else {
						// A non-200 code shows the empty state: message only, with no image and no
						// retry button.
						layout_listview.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.GONE);
						mButtonError.setVisibility(View.GONE);
						mTextViewError.setText(R.string.choose_all_nodata);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (dialog != null) {
					// Dismissal waits 1000 ms after the data arrives.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 1000);
				}
				adapterNews.notifyDataSetChanged();
				// Runs after both the success and the JSON-error paths, so the refresh spinner is
				// stopped either way.
				closeRefreshComplete();
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				adapterNews.notifyDataSetChanged();
				closeRefreshComplete();
				layout_listview.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
				mImageViewError.setVisibility(View.VISIBLE);
				mButtonError.setVisibility(View.VISIBLE);
				mTextViewError.setText(R.string.me_buy_network_anomalies);
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
			}
		});
	}

	/**
	 * 加载更多listView
	 */
	private void getLiveLoadMore() {
		// The offset is `begin` and the count is `num`; for example, with 5 items held and num 5,
		// the path ends in /s/5/e/5.
		String URL = "https://api.school-app.example/courses/s/" + begin + "/e/" + num;
		RequestParams params = new RequestParams();
		params.put("column", _id+"");
		HttpUtil.post(mContext, URL,params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				// Every branch ends in stopOnLoad, so the footer always leaves its loading state.
				if (response != null) {
					LogUtils.e(TAG, response.toString());
					try {
						if (response.getString("code").equals("200")) {
							JSONArray array = response.getJSONArray("return");
							mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
							// Appends to the list the adapter already holds, then
							// notifies the adapter.
							listAll.addAll(mListNewsMore);
							adapterNews.notifyDataSetChanged();
							// Advancing begin after each append makes the next load-more continue
							// after the last item held.
							begin = listAll.size();
							stopOnLoad();
						} else {
							LogUtils.e(TAG, "GET NOT 200!");
							stopOnLoad();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						stopOnLoad();
					}
				} else {
					LogUtils.e(TAG, "JSON is null!");
					stopOnLoad();
				}
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
				stopOnLoad();
			}
		});
	}

	/**
	 * 顶部下拉刷新操作
	 */
	@Override
	public void onRefresh() {
		// The list is hidden here until getLiveDatas shows it again on success.
		listview_news.setVisibility(View.GONE);
		getLiveDatas();
	}

	/**
	 * 停止顶部下拉刷新操作
	 */
	private void closeRefreshComplete() {
		// Clearing the swipe spinner waits 1000 ms; the Handler is created on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_layout.setRefreshing(false);
			}
		}, 1000);
	}

	/**
	 * 底部上拉加载操作
	 */
	@Override
	public void onLoadMore() {
		// Runs when the XListView footer asks for more items.
		getLiveLoadMore();
	}

	/**
	 * 停止加载监听
	 */
	private void stopOnLoad() {
		listview_news.stopLoadMore();
	}
}
