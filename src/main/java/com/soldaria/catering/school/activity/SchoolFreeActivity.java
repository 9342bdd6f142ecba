/*
 * Shows a refreshable, pageable list of live items from one endpoint and opens a live or playback
 * screen for a tapped item. onCreate builds the views, starts the first-page request and installs
 * the click handlers. Pull-to-refresh and the retry button rerun that request, and pulling past
 * the list end requests the page numbered by pager. Both request paths share listAll, which the
 * adapter displays: the first-page path replaces its contents and resets pager, and the load-more
 * path appends to it and advances pager.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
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
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.adapter.WonderfullAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  免费公开课
 */
public class SchoolFreeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

	private static final String TAG = SchoolFreeActivity.class.getName();
	private LinearLayout mLayoutListView;
	private SwipeRefreshLayout mSwipeLayout;
	private XListView mListView;
	private ArrayList<LiveItemInfo> mListNewsReresh=null;
	private ArrayList<LiveItemInfo> mListNewsMore=null;
	/**
	 * Single list behind the adapter: refresh clears and refills it in place, and load-more
	 * appends to it.
	 */
	private ArrayList<LiveItemInfo> listAll=null;
	private WonderfullAdapter mAdapter=null;
	private Context mContext;
	private ImageLoader imageLoader = null;
	private LinearLayout mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	private LoadingDialog dialog = null;
	/**
	 * Next page number for load-more. The first-page request has no page number, so after a
	 * refresh the first pull asks for /p/2 and, if that page has items, the next pull asks for
	 * /p/3.
	 */
	private int pager = 2;
	private String title;
	private RelativeLayout mLayoutBack;
	private TextView mTextViewTitle;
	/**
	 * Set once a tap has opened another screen and cleared in onResume, so further taps before
	 * this screen is left are ignored.
	 */
	private boolean isFlag = false;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_more);
		this.title=getIntent().getStringExtra("title");
		this.mContext = this;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		// initView must run before getLiveDatas, because the response handlers write to the views
		// and to listAll that it creates, and dismiss the dialog it shows.
		getLiveDatas();
		adapterItemClick();
		setViewOnClick();
	}

	/**
	 * 初始化view.
	 */
	private void initView() {
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		// The dialog cannot be cancelled, so it stays up until a first-page response dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		listAll = new ArrayList<LiveItemInfo>();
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
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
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
				// Retry shows the loading dialog again before rerunning the first-page request,
				// whose handlers dismiss it.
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
	
	/**
	 * 直播课程列表的点击事件，根据直播课程状态进入从新退出界面.
	 */
	private void adapterItemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// If a status matches no case, isFlag stays false, so later taps are still
				// handled.
				if(!isFlag){
					LiveItemInfo mfreeLiveInfo = (LiveItemInfo) arg0.getAdapter().getItem(arg2);
					// Statuses 23, 5 and 4 open the live screen with an empty last argument.
					// Status 6 opens the playback screen with "no", and status 7 opens it with
					// "yes".
					switch (mfreeLiveInfo.getItemTimeStatus()) {
					case 23:
					case 5:
					case 4:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext,mfreeLiveInfo,LiveNewActivity.class, "");
						break;
					case 6:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext,mfreeLiveInfo,LivePlayBackActivity.class, "no");
						break;
					case 7:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext,mfreeLiveInfo,LivePlayBackActivity.class, "yes");
						break;
					default:
						return;
					}
					isFlag = true;
				}
			}
		});
	}

	/**
	 *  设置isFlag的值，防止视屏页面创建两遍
	 */
	@Override
	public void onResume() {
		super.onResume();
		isFlag = false;
	}

	/**
	 *  从新获取数据（Refresh）
	 */
	private void getLiveDatas() {
		String uri = "https://api.school-live.example/live/all/free-end";
		HttpUtil.get(uri, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Any code other than 200 is shown as the no-data message rather than as a
					// network error.
					if (response.getString("code").equals("200")) {
						//获取数组
						JSONArray jsonArray = response.getJSONArray("return");
						//解析数组
						mListNewsReresh  = LivegetDatasUtil.getInstance().getLiveNewsJson(jsonArray);
						// Clearing first makes a refresh replace, rather than duplicate, items
						// already appended by load-more.
						listAll.clear();
						listAll.addAll(mListNewsReresh);
						//刷新后从第2页重新加载更多
						pager = 2;
						mLayoutListView.setVisibility(View.VISIBLE);
						mLayoutError.setVisibility(View.GONE);
						// A new adapter is built on each successful refresh, and load-more later
						// updates this instance through setDeviceList.
						mAdapter = new WonderfullAdapter(mContext,listAll);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}else {
						mLayoutListView.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.GONE);
						mButtonError.setVisibility(View.GONE);
						mTextViewError.setText(R.string.choose_all_nodata);
					}
				} catch (JSONException e) {
					// A parse error leaves the views as they were, but the spinner and dialog
					// below are still cleared.
					e.printStackTrace();
				}
				closeRefreshComplete();
				if(dialog!=null){
					// On success the dialog is dismissed one second later, while the failure path
					// below dismisses it at once.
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
				mLayoutListView.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
				mImageViewError.setVisibility(View.VISIBLE);
				mButtonError.setVisibility(View.VISIBLE);
				// A network failure, unlike the no-data case, shows the image and the retry button
				// so the request can be rerun.
				mTextViewError.setText(R.string.me_buy_network_anomalies);
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
			}
		});
	}

	/**
	 *  加载更多
	 */
	private void getLiveLoadMore() {
		String uri = "https://api.school-live.example/live/all/free-end/p/" + pager;
		HttpUtil.get(uri, new JsonHttpResponseHandler() {
			@Override
			//当服务器的返回码为200时，会进入此方法
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONArray jsonArray;
					// The return field is checked by its text form: a literal null or an empty
					// array means there is no further page.
					if (response.getString("return").equals("null") || response.getString("return").equals("[]")) {
						//网络正常，服务器返回为空，终止加载更多
						LogUtils.e(TAG, "GET NOT 200!");
						// pager is not advanced here, so a later pull requests the same page
						// again.
						mListView.stopLoadMore(3);
					} else{
						//获取数组
						jsonArray = response.getJSONArray("return");
						//解析数据
						mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(jsonArray);
						listAll.addAll(mListNewsMore);
						// mAdapter is created only by a successful first-page load; until then the
						// appended items stay in listAll and no adapter is updated.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(mAdapter!=null){
									mAdapter.setDeviceList(listAll);
								}
							}
						});
						// pager advances only after a non-empty page: a successful /p/2 sets pager
						// to 3.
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
				// pager is left unchanged, so the failed page is requested again on the next pull.
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
				mListView.stopLoadMore();
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Reuses the first-page request, which also resets pager to 2 on success.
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
