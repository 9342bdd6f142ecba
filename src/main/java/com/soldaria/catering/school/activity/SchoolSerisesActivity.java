/*
 * Lists series courses from a paged endpoint and opens the series screen for a tapped course.
 * onCreate builds the views, fires the first-page request and installs the click handlers.
 * Pull-to-refresh and the retry button rerun that request, and pulling past the end fetches the
 * page numbered by pager. listAll is the one list the adapter shows: the first-page path replaces
 * its contents and resets pager to 2, and the load-more path appends to it and advances pager.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.SubscriptionInfo;
import com.soldaria.catering.school.adapter.SubscriptionAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系列课程
 */
public class SchoolSerisesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

	private static final String TAG = SchoolSerisesActivity.class.getName();
	private LinearLayout mLayoutListView;
	private SwipeRefreshLayout mSwipeLayout;
	private XListView mListView;
	private ArrayList<SubscriptionInfo> mListNewsReresh=null;
	private ArrayList<SubscriptionInfo> mListNewsMore=null;
	/**
	 * Backing list for the adapter, refilled in place on refresh and extended on load-more.
	 */
	private ArrayList<SubscriptionInfo> listAll=null;
	private SubscriptionAdapter mAdapter=null;
	private Context mContext;
	private ImageLoader imageLoader = null;
	private LinearLayout mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	private LoadingDialog dialog = null;
	/**
	 * Next page to request; after a refresh the first pull asks for /p/2.
	 */
	private int pager = 2;
	private String title;
	private RelativeLayout mLayoutBack;
	private TextView mTextViewTitle;
	/**
	 * Guards against opening the series screen twice from repeated taps, and is cleared again in
	 * onResume.
	 */
	private boolean isSubscription = false;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_more);
		this.title=getIntent().getStringExtra("title");
		this.mContext = this;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		// Must follow initView, whose views, listAll and loading dialog the response handlers use.
		getLiveDatas();
		adapterItemClick();
		setViewOnClick();
	}

	/**
	 *  初始化view
	 */
	private void initView() {
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setCancelable(false);
		dialog.show();
		listAll = new ArrayList<SubscriptionInfo>();
		mLayoutBack = (RelativeLayout) findViewById(R.id.rl_recommended_more_back);
		mTextViewTitle = (TextView) findViewById(R.id.tv_recommended_more_title);
		mLayoutListView = (LinearLayout) findViewById(R.id.layout_recommeded_more);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_recommended_more);
		mListView = (XListView) findViewById(R.id.listview_recommended_more);
		mLayoutError = (LinearLayout) findViewById(R.id.layout_choose_all_error);
		mImageViewError = (ImageView) findViewById(R.id.iv_choose_all_error);
		mTextViewError = (TextView)findViewById(R.id.tv_choose_all_error);
		mButtonError = (Button)findViewById(R.id.btn_choose_all_error);
		mTextViewTitle.setText(title);
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(this);
		//listview的上拉加载更多
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		//ListView设置滚动状态
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid(){
			@Override
			public void setSwipeEnableTrue() {
			}

			@Override
			public void setSwipeEnableFalse() {
			}
		});
	}
	
	private void setViewOnClick(){

		mButtonError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows the dialog again; the first-page handlers dismiss it whether the request
				// succeeds or fails.
				if(dialog!=null){
					dialog.show();
				}
				getLiveDatas();
			}
		});
		
		mLayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void adapterItemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				SubscriptionInfo mSubscription = (SubscriptionInfo) arg0.getAdapter().getItem(arg2);
				// Only the id and title are copied into the SeriesCourseInfo passed as the
				// "seriesInfo" extra.
				SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
				seriesInfo.setSeriesCourseId(mSubscription.getSubscriptionId());
				seriesInfo.setSeriesCourseTitle(mSubscription.getSubscriptionNewTitle());
				//系列课程开课中去系列课程播放界面
				if(!isSubscription){
					Intent intent = new Intent(mContext,LiveSeriesCourseActivity.class);
					intent.putExtra("seriesInfo", seriesInfo);
					mContext.startActivity(intent);
					isSubscription = true;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		isSubscription = false;
	}
	
	/**
	 * 从新获取数据（Refresh）
	 */
	private void getLiveDatas() {
		String uri = "https://api.school-live.example/agency/allSeries";
		HttpUtil.get(uri, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getString("code").equals("200")) {
						//解析数据
						mListNewsReresh  = LivegetDatasUtil.getInstance().subscriptionData(response);
						listAll.clear();
						listAll.addAll(mListNewsReresh);
						//刷新后从第2页重新加载更多
						pager = 2;
						mLayoutListView.setVisibility(View.VISIBLE);
						mLayoutError.setVisibility(View.GONE);
						// A new adapter is built for each successful refresh, and load-more
						// updates this instance with setDeviceList.
						mAdapter = new SubscriptionAdapter(mContext,listAll);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}else {
						// A non-200 code is reported as no data, with the retry button hidden.
						mLayoutListView.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.GONE);
						mButtonError.setVisibility(View.GONE);
						mTextViewError.setText(R.string.choose_all_nodata);
					}
				} catch (JSONException e) {
					// A parse error changes no views, yet the spinner and dialog are still cleared
					// below.
					e.printStackTrace();
				}
				closeRefreshComplete();
				if(dialog!=null){
					// On success the dialog is dismissed one second later, while the failure path
					// dismisses it at once.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 1000);
				}
			}
			@Deprecated
			@Override
			public void onFailure(Throwable error) {
				if(dialog!=null){
					dialog.dismiss();
				}
				closeRefreshComplete();
				// A network failure shows the error image and the retry button.
				mLayoutListView.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
				mImageViewError.setVisibility(View.VISIBLE);
				mButtonError.setVisibility(View.VISIBLE);
				mTextViewError.setText(R.string.me_buy_network_anomalies);
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
			}
		});
	}

	/**
	 * 加载更多
	 */
	private void getLiveLoadMore() {
		String uri = "https://api.school-live.example/agency/allSeries/p/" + pager;
		HttpUtil.get(uri, new JsonHttpResponseHandler() {
			@Override
			//当服务器的返回码为200时，会进入此方法
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// An empty page is recognised by the return field's text being null or [], and
					// pager then stays unchanged.
					if (response.getString("return").equals("null") || response.getString("return").equals("[]")) {
						//网络正常，服务器返回为空，终止加载更多
						LogUtils.e(TAG, "GET NOT 200!");
						mListView.stopLoadMore(3);
					} else {
						//解析数据
						mListNewsMore = LivegetDatasUtil.getInstance().subscriptionData(response);
						// Items are appended only when the parser found some, but pager still
						// advances below even if the list came back empty.
						if(mListNewsMore.size() > 0){
							listAll.addAll(mListNewsMore);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// mAdapter is set only by a successful first-page load, so before
								// that the update is skipped.
								if(mAdapter!=null){
									mAdapter.setDeviceList(listAll);
								}
							}
						});
						// For example, a successful /p/2 moves pager to 3 for the next pull.
						pager += 1;
						mListView.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Deprecated
			@Override
			//当服务器的返回不是200时，如果有网络，会进入此方法
			public void onFailure(Throwable error) {
				// pager is unchanged, so the same page is requested again next time.
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
				mListView.stopLoadMore();
			}
		});
	}

	@Override
	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		getLiveDatas();
	}
	
	/**
	 * 完成下拉刷新
	 */
	private void closeRefreshComplete(){
		//延时1秒刷新一次
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeLayout.setRefreshing(false);
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		getLiveLoadMore();
	}
}
