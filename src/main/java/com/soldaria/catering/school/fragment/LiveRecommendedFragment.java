/*
 * Shows a course home page with three sections: a recommended list, a replay grid and a
 * subscription list, each filled by its own HTTP request. Loading starts when the page becomes
 * visible to the user. setUserVisibleHint posts a message to the handler, and the handler fires
 * all three requests. Pull-to-refresh and the error page's retry button fire the same three. Only
 * the recommended request drives the loading dialog, the error page and the refresh spinner, so a
 * failure in the other two only logs. Three boolean tap guards stop repeated taps from opening a
 * screen twice, and onResume clears them.
 */
package com.soldaria.catering.school.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.SubscriptionInfo;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.school.activity.LiveRecommendedActivity;
import com.soldaria.catering.school.activity.LiveSeriesCourseActivity;
import com.soldaria.catering.school.activity.LiveWonderfullActivity;
import com.soldaria.catering.school.adapter.LiveRecommendedAdapter;
import com.soldaria.catering.school.adapter.LiveWonderfulAdapter;
import com.soldaria.catering.school.adapter.SubscriptionAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.MeetGridView;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐课程列表Fragment
 */
public class LiveRecommendedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private final static String TAG = LiveRecommendedFragment.class.getName();
	private Context mContext;
	/**
	 * Stored in onAttach; mContext, assigned later in onCreate from getActivity(), refers to the
	 * same host activity.
	 */
	private Activity activity;
	// list
	private ArrayList<LiveItemInfo> recommendList = null;
	private ArrayList<LiveItemInfo> wonderfullList = null;
	private ArrayList<SubscriptionInfo> subscriptionList = null;

	private LiveRecommendedAdapter recommendedAdapter = null;
	private LiveWonderfulAdapter wonderfulAdapter = null;
	private SubscriptionAdapter mSubscriptionAdapter = null;
	private LoadingDialog dialog = null;

	// 控件
	private SwipeRefreshLayout mSwipeLayout;
	private ScrollView mScrollview;
	private MeetListView mListView, mListViewSubscription;
	private MeetGridView mGridView;
	private TextView tv_Islive, tv_Wonderful;
	private LinearLayout mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;

	/**
	 * Tap guards, one per section: once a tap on that section is accepted, further taps are
	 * ignored until onResume clears the flag, for example when the user comes back from the opened
	 * screen.
	 */
	private boolean isRecommend = false;
	private boolean isWonderfull = false;
	private boolean isSubscription = false;

	private static final int SET_NEWSLIST = 0;
	/**
	 * Bound to the looper of the thread that builds the fragment, so the worker thread in
	 * setUserVisibleHint can hand SET_NEWSLIST over and the three requests start on that looper
	 * instead of on the worker.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				getRecommendData();
				getWonderfullData();
				subscriptionGet();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		Log.e(TAG, "onCreate()");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.fragment_live_recommended, container, false);
		Log.e(TAG, "onCreateView()");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up through getView(), which returns the layout only after
		// onCreateView has run, so view setup happens here and not in onCreate.
		initVew();
		onItemClickLisner();// 子项点击监听
		Log.e(TAG, "onActivityCreated()");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		Log.e(TAG, "onAttach()");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing all three guards here re-enables taps each time the page returns to the
		// foreground.
		isRecommend = false;
		isWonderfull = false;
		isSubscription = false;
	}

	private void initVew() {
		// The dialog cannot be cancelled by the user and stays up until getRecommendData answers:
		// 500 ms after a success callback, or at once on failure.
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog,
				R.style.DialogTheme);
		dialog.setCancelable(false);
		dialog.show();
		// The adapters are bound to these list objects, so the requests clear and refill them in
		// place instead of replacing them.
		recommendList = new ArrayList<LiveItemInfo>();
		subscriptionList = new ArrayList<SubscriptionInfo>();
		wonderfullList = new ArrayList<LiveItemInfo>();
		// A new view gets new adapters, built for these new lists on the first load.
		recommendedAdapter = null;
		wonderfulAdapter = null;

		// 下拉控件
		mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_recommended_more);
		// 课程类别

		tv_Islive = (TextView) getView().findViewById(R.id.tv_islive_more);
		tv_Wonderful = (TextView) getView().findViewById(R.id.tv_wonderful_more);

		// listview
		mListView = (MeetListView) getView().findViewById(R.id.listview_live_recommend);
		mListViewSubscription = (MeetListView) getView().findViewById(R.id.listview_column_subscription);
		mGridView = (MeetGridView) getView().findViewById(R.id.gridview_wonderful);
		mScrollview = (ScrollView) getView().findViewById(R.id.scrollview_live_recommend);
		// 错误页面
		mLayoutError = (LinearLayout) getView().findViewById(R.id.layout_recommended_error);
		mImageViewError = (ImageView) getView().findViewById(R.id.iv_recommended_error);
		mTextViewError = (TextView) getView().findViewById(R.id.tv_recommended_error);
		mButtonError = (Button) getView().findViewById(R.id.btn_recommended_error);

		// 下拉设置
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(this);

		// 滑动时暂停加载图片
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false));
		mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false));

		if(mScrollview != null){
			mScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					if(mSwipeLayout != null){
						// Pull-to-refresh is enabled only while the scroll view sits at the top.
						// At scrollY 0 a downward drag refreshes; at scrollY 120 the same drag
						// scrolls the content back up instead.
						mSwipeLayout.setEnabled(mScrollview.getScrollY() == 0);
					}
				}
			});
		}
	}

	private void onItemClickLisner() {
		// 推荐
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isRecommend) {
					LiveItemInfo item = (LiveItemInfo) parent.getAdapter().getItem(position);
					isRecommend = true;
				}
			}
		});
		// 专辑
		mListViewSubscription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped subscription is repackaged as a SeriesCourseInfo carrying only its id
				// and new title, which LiveSeriesCourseActivity receives as the seriesInfo extra.
				SubscriptionInfo mSubscription = (SubscriptionInfo) parent.getAdapter().getItem(position);
				SeriesCourseInfo seriesInfo = new SeriesCourseInfo();
				seriesInfo.setSeriesCourseId(mSubscription.getSubscriptionId());
				seriesInfo.setSeriesCourseTitle(mSubscription.getSubscriptionNewTitle());
				if(!isSubscription){
					Intent intent = new Intent(mContext, LiveSeriesCourseActivity.class);
					intent.putExtra("seriesInfo", seriesInfo);
					mContext.startActivity(intent);
					isSubscription = true;
				}
			}
		});
		// 精彩回顾
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag is set only when status 6 or 7 launches playback, so a tap on any other
				// status does not block further taps.
				if (!isWonderfull) {
					LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(
							position);
					// Status 6 opens playback with the string "no" and status 7 with "yes"; the
					// string is handed on to LivePlayBackUtil with the item.
					switch (liveInfo.getItemTimeStatus()) {
					case 6:
							LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
						break;
					case 7:
						LivePlayBackUtil.getInstance().intentLiveActivity(
								mContext, liveInfo, LivePlayBackActivity.class,"yes");
						break;
					default:
						return;
					}
					isWonderfull = true;
				}
			}
		});

		// 监听
		tv_Islive.setOnClickListener(this);
		tv_Wonderful.setOnClickListener(this);
		mButtonError.setOnClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a change to visible starts loading; becoming hidden just records the hint. Every
		// time the page becomes visible again, all three sections reload.
		if (isVisibleToUser) {
			// 短暂延迟后通过handler在主线程加载数据
			Thread autoTask = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The worker only waits 10 ms before posting; the loading itself runs when
						// the handler receives the message.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			});
			autoTask.start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 推荐列表--POST
	 */
	private void getRecommendData() {
		RequestParams  params = new RequestParams();
		params.put("column", "4");// 传参为正在报名：4
		// On body code "200" the parsed array replaces the list contents, the scroll view is shown
		// and the error page hidden. Any other code shows the error page in its no-data form.
		HttpUtil.post(mContext, "https://api.school-app.example/courses/index", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (response.getString("code").equals("200")) {
								JSONArray array = response
										.getJSONArray("return");
								recommendList.clear();
								recommendList.addAll(LivegetDatasUtil.getInstance()
										.getLiveNewsJson(array));

								mScrollview.setVisibility(View.VISIBLE);
								mLayoutError.setVisibility(View.GONE);
								// 让ScrollView直接跳到顶部
								mScrollview.post(new Runnable() {
									public void run() {
										mScrollview
												.fullScroll(ScrollView.FOCUS_UP);
									}
								});

								// The adapter is built once per view. Later refreshes only call
								// notifyDataSetChanged.
								if (recommendedAdapter == null) {
									recommendedAdapter = new LiveRecommendedAdapter(
											mContext, recommendList);
									mListView.setAdapter(recommendedAdapter);
									recommendedAdapter.notifyDataSetChanged();
								} else {
									recommendedAdapter.notifyDataSetChanged();
								}
								// Refreshing is stopped here and on the no-data and failure paths.
								mSwipeLayout.setRefreshing(false);
							} else {
								mSwipeLayout.setRefreshing(false);
								// No-data form of the error page: only the text is shown, with the
								// image and retry button hidden.
								mScrollview.setVisibility(View.GONE);
								mLayoutError.setVisibility(View.VISIBLE);
								mImageViewError.setVisibility(View.GONE);
								mButtonError.setVisibility(View.GONE);
								mTextViewError
										.setText(R.string.choose_all_nodata);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This check sits outside the try, so the dialog is dismissed 500 ms after
						// every success callback, including the no-data case and a JSONException.
						if (dialog != null) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
								}
							}, 500);
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						LogUtils.e(TAG, "The getRecommendData JSON is error!");
						// Network failure shows the full error page, with image and retry button,
						// and dismisses the dialog at once rather than after a delay.
						mScrollview.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.VISIBLE);
						mButtonError.setVisibility(View.VISIBLE);
						mTextViewError.setText(R.string.me_buy_network_anomalies);
						mSwipeLayout.setRefreshing(false);
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				});
	}

	/**
	 * 专辑订阅---GET
	 */
	private void subscriptionGet() {
		HttpUtil.get("https://api.school-app.example/agency/offer",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers,
										  JSONObject response) {
						// Here the list field is replaced by the object subscriptionData returns,
						// and a new adapter is built on each success. The other two sections
						// instead keep one adapter per view.
						subscriptionList.clear();
						try {
							subscriptionList = LivegetDatasUtil.getInstance().subscriptionData(response);
							mSubscriptionAdapter = new SubscriptionAdapter(mContext, subscriptionList);
							mListViewSubscription.setAdapter(mSubscriptionAdapter);
							mSubscriptionAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						Log.e(TAG, "The subscriptionGet() GET is ERROR!");
					}
				});
	}

	/**
	 * 精彩回顾--POST
	 */
	private void getWonderfullData() {
		RequestParams  params = new RequestParams();
		params.put("column", "19");//传参19为精彩回顾
		HttpUtil.post(mContext, "https://api.school-app.example/courses/s/0/e/6", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Three checks must pass before the grid changes: HTTP status 200, a
						// non-null body and a body code of "200". If any check fails, the previous
						// grid contents stay in place.
						if (statusCode == 200) {
							if (response != null) {
								LogUtils.e(TAG, response.toString());
								try {
									if (response.getString("code").equals("200")) {
										JSONArray array = response.getJSONArray("return");
										wonderfullList.clear();
										// The same parser as the recommended list, so both
										// sections hold LiveItemInfo items.
										wonderfullList.addAll(LivegetDatasUtil.getInstance().getLiveNewsJson(array));
										// The grid adapter is set only on the first successful
										// load of each view.
										if (wonderfulAdapter == null) {
											wonderfulAdapter = new LiveWonderfulAdapter(mContext, wonderfullList);
											mGridView.setAdapter(wonderfulAdapter);
											wonderfulAdapter.notifyDataSetChanged();
										} else {
											wonderfulAdapter.notifyDataSetChanged();
										}
									} else {
										LogUtils.e(TAG, " getWonderfullData GET NOT 200!");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								LogUtils.e(TAG, "getWonderfullData JSON is null!");
							}
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						LogUtils.e(TAG, "The getWonderfullData JSON is error!");
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each "more" link opens the full page for the same column id its section requests here: 4
		// for the recommended list and 19 for the replay grid. The title string is passed along
		// with it.
		case R.id.tv_islive_more:
			Intent survey = new Intent(mContext, LiveRecommendedActivity.class);
			survey.putExtra("columnID", 4);// 传参为正在报名：4
			survey.putExtra("title","正在报名");
			mContext.startActivity(survey);
			break;
		case R.id.tv_wonderful_more:
			Intent recomment = new Intent(mContext, LiveWonderfullActivity.class);
			recomment.putExtra("columnID", 19);
			recomment.putExtra("title","精彩回顾");
			mContext.startActivity(recomment);
			break;
		case R.id.btn_recommended_error:// 错误
			// Retry shows the loading dialog again; getRecommendData's callbacks dismiss it.
			if (null != dialog) {
				dialog.show();
			}
			getRecommendData();
			getWonderfullData();
			subscriptionGet();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reloads all three sections; the spinner is stopped by the recommended request's
		// callbacks, not by the other two.
		getRecommendData();
		getWonderfullData();
		subscriptionGet();
	}
}
