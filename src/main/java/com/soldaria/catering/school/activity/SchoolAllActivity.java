/*
 * Lists all live items in an XListView that has two loading paths. Pull-to-refresh and the retry
 * button reload the first page through getLiveDatas, and XListView's load-more calls
 * getLiveLoadMore for page number pager. listAll is the single list behind the adapter. A
 * first-page load replaces its contents and resets pager to 2, while each non-empty later page is
 * appended and moves pager up by one. Tapping an item opens a live or playback screen according to
 * its time status, and isFlag blocks further taps until onResume clears it.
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
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SchoolAllActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,XListView.IXListViewListener{
	
	private final static  String TAG = SchoolAllActivity.class.getName();;
	private RelativeLayout mLayoutBack;
	private TextView mTextViewTitle;
	private SwipeRefreshLayout mSwipeLayout;//下拉可刷新自定义布局
	/**
	 * The last parsed first page; its items are copied into listAll.
	 */
	private ArrayList<LiveItemInfo> mListNewsReresh = null;//刷新后的直播集合
	/**
	 * The last page parsed by load-more; its items are appended to listAll.
	 */
	private ArrayList<LiveItemInfo> mListNewsMore = null;//加载更多后的直播集合
	private LinearLayout mLayoutListView;
	private XListView mListView;
	private WonderfullAdapter mAdapter = null;
	private ImageLoader imageLoader = null;//初始化图片加载器......
	private Context mContext;
	private LoadingDialog dialog = null;
	/**
	 * Next page number for getLiveLoadMore. It starts at 2 because getLiveDatas has already
	 * fetched the first page.
	 */
	private int pager = 2;
	private LinearLayout mLayoutError;//加载失败布局
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	/**
	 * Created once in initView and only mutated afterwards, so the adapters always hold this same
	 * object.
	 */
	private ArrayList<LiveItemInfo> listAll = null;
	/**
	 * Set once a tap starts another activity, so repeated taps cannot open several screens;
	 * cleared in onResume.
	 */
	private boolean isFlag = false;
	private String title;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_more);
		// May be null when the caller passed no title; it is shown as-is in the header.
		title = getIntent().getStringExtra("title");
		mContext = this;
		imageLoader = ImageLoader.getInstance();//初始化图片加载器
		// Initialises the shared ImageLoader with default settings before any adapter loads
		// images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		getLiveDatas();//获得直播首页网络请求数据
		adapterItemClick();//listview的item点击监听器
		setViewOnClick();//设置控件监听器
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setCancelable(false);
		// Dismissed only by the getLiveDatas handlers; load-more never touches it.
		dialog.show();
		listAll = new ArrayList<LiveItemInfo>();
		mLayoutBack = (RelativeLayout) findViewById(R.id.rl_recommended_more_back);
		mTextViewTitle = (TextView) findViewById(R.id.tv_recommended_more_title);
		mLayoutListView = (LinearLayout) findViewById(R.id.layout_recommeded_more);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_recommended_more);
		mListView = (XListView) findViewById(R.id.listview_recommended_more);
		mLayoutError = (LinearLayout) findViewById(R.id.layout_choose_all_error);
		mImageViewError = (ImageView) findViewById(R.id.iv_choose_all_error);
		mTextViewError = (TextView) findViewById(R.id.tv_choose_all_error);
		mButtonError = (Button) findViewById(R.id.btn_choose_all_error);
		mTextViewTitle.setText(title);
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(this);
		// Enables the footer load-more, whose callback is onLoadMore below.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Pauses image loading while the list scrolls or flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// Both callbacks are empty, so XListView's swipe-valid signals have no effect here.
		mListView
				.setSwipeIsValidListenner(new com.soldaria.catering.ui.list.XListView.SwipeIsValid() {

					@Override
					public void setSwipeEnableTrue() {
							
					}

					@Override
					public void setSwipeEnableFalse() {

					}
				});
	}

	private void setViewOnClick() {
		mButtonError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (dialog != null) {
                    dialog.show();
                }
				getLiveDatas();
			}
		});
		mLayoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void adapterItemClick(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!isFlag) {
					LiveItemInfo liveItemInfo = (LiveItemInfo)arg0.getAdapter().getItem(arg2);
					int itemDate = liveItemInfo.getItemTimeStatus();//直播状态
					// Statuses 4, 5 and 23 open LiveNewActivity, but only when the network is
					// connected. Status 6 opens LivePlayBackActivity with "no" and status 7 with
					// "yes". Any other status returns without setting isFlag.
					switch (itemDate) {
						case 4:
						case 5:
						case 23: {
							if (NetBaseUtils.isConnnected(mContext)) {
								LivePlayBackUtil.getInstance().intentLiveActivity(mContext,
																				  liveItemInfo,
																				  LiveNewActivity.class,
																				  "");
								isFlag = true;
							} else {
								ToastUtils.ToastShort(mContext, "请检查网络是否正常！");
								// An offline tap leaves isFlag false, so the user can tap again.
								isFlag = false;
								return;
							}
							break;
						}
						case 6:{
							LivePlayBackUtil.getInstance().intentLiveActivity(mContext,
							                                                  liveItemInfo,
							                                                  LivePlayBackActivity.class,
							                                                  "no");
							break;
						}
						case 7:{
							LivePlayBackUtil.getInstance().intentLiveActivity(mContext,
							                                                  liveItemInfo,
							                                                  LivePlayBackActivity.class, "yes");
							break;
						}
						default:
							return;
					}
					// Also reached after the 4/5/23 branch, which has already set it.
					isFlag = true;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the opened screen re-enables item taps.
		isFlag = false;
	}

/***********************************************************刷新列表**********************************************************************/
	/**
	 * 
	 * 说明:获得直播首页网络请求数据
	 */
	private void getLiveDatas() {
		String URL = "https://api.vendor.example/live/all";
		HttpUtil.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Only code "200" counts as data. Any other code shows the no-data message
					// without the icon or retry button.
					if (response.getString("code").equals("200")) {
						JSONArray array = response.getJSONArray("return");
						mListNewsReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
						// Clear followed by addAll keeps the same list object that the adapter
						// holds.
						listAll.clear();
						listAll.addAll(mListNewsReresh);
						// 列表已重置为第一页，加载更多从第二页重新开始
						pager = 2;
						mLayoutListView.setVisibility(View.VISIBLE);
						mLayoutError.setVisibility(View.GONE);
						mAdapter = new WonderfullAdapter(mContext, listAll);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						mLayoutListView.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.GONE);
						mButtonError.setVisibility(View.GONE);
						mTextViewError.setText(R.string.choose_all_nodata);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both branches and after a JSONException; the spinner stops after a
				// 1000 ms delay.
				closeRefreshComplete();
				if (dialog != null) {
					Handler dialogHandler = new Handler();
					// The dialog closes 1000 ms after the response is handled.
					dialogHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 1000);
				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				// Failure closes the dialog at once, hides the list and shows the error layout
				// with icon and retry button.
				if (dialog != null) {
					dialog.dismiss();
				}
				closeRefreshComplete();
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
	 * 加载更多直播数据
	 */
	private void getLiveLoadMore() {
		// The page number is appended to the path; for example, pager 2 requests page 2.
		String URL = "https://api.vendor.example/live/all/p/" + pager;
		HttpUtil.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Unlike getLiveDatas, this path checks no code field: only an empty "return"
					// ends paging.
					if (response.getString("return").equals("null") || response.getString("return").equals("[]")) {//无更多数据
						LogUtils.e(TAG, "GET NOT 200!");
						// pager stays unchanged here, so the next load-more asks for the same page
						// again.
						mListView.stopLoadMore(3);
					} else {
						JSONArray array = response.getJSONArray("return");
						mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
						// Appended in the HTTP callback; the adapter then receives the same
						// listAll through setDeviceList on the UI thread.
						listAll.addAll(mListNewsMore);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (mAdapter != null) {
									mAdapter.setDeviceList(listAll);
								}
							}
						});
						// Moves up only after a page was appended; for example, after page 2 it
						// becomes 3.
						pager++;
						mListView.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				// On failure pager is kept, so the next load-more retries the same page.
				LogUtils.e(TAG, "The getLiveDatas JSON is error!");
				mListView.stopLoadMore();
			}
		});
	}
	/**
	 * SwipeRefreshLayout刷新监听
	 */
	@Override
	public void onRefresh() {
		getLiveDatas();
	}
	
	private void closeRefreshComplete() {
		// Delays stopping the swipe spinner by 1000 ms after each first-page response.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSwipeLayout.setRefreshing(false);
			}
		}, 1000);
	}
	/**
	 * XListView加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// Footer load-more from XListView; the handlers end it with stopLoadMore.
		getLiveLoadMore();
	}
}
