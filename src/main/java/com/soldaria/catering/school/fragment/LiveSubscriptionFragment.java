/*
 * Shows the current user's live items as a paged list. Each time the page becomes visible, a
 * worker thread posts SET_NEWSLIST to the handler, which shows a loading dialog the first time and
 * fetches the first page. Pull-to-refresh and the error button also fetch the first page, and the
 * list footer fetches the next page. Both fetches fill the shared mListAll that the adapter
 * displays, and begin records how many rows are held so that the next page starts after them.
 * Tapping a row with status 6 or 7 opens the playback screen.
 */
package com.soldaria.catering.school.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.LivePlayBackActivity;
import com.soldaria.catering.school.adapter.LiveSubscriptionAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSubscriptionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

	private Context mContext;
	private SwipeRefreshLayout mSwipeLayout;
	private XListView mListView;
	private LiveSubscriptionAdapter mAdapter = null;
	private ArrayList<LiveItemInfo> mListNewsReresh = null;
	private ArrayList<LiveItemInfo> mListNewsMore = null;
	private ArrayList<LiveItemInfo> mListAll = null;
	private static final String TAG = LiveSubscriptionFragment.class.getName();
	private static final int SET_NEWSLIST = 0;
	private LoadingDialog dialog = null;
	private LinearLayout mLayoutListView, mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	/**
	 * Filled by UserManager.readData in onCreate. Its id is part of both request URLs.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	/**
	 * Tap gate: reset in onResume and set after a playback screen is opened.
	 */
	private boolean isSubscription = false;

	/**
	 * Bound to the looper of the thread that constructs the fragment. The message posted from the
	 * worker thread in setUserVisibleHint is therefore handled on that thread, not on the worker.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// dialog is never set back to null, so it is created and shown only on the first
				// load. Later loads fetch without it.
				if (dialog == null) {
					dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
					dialog.setCancelable(false);
					dialog.show();
				}
				getRefreshDatas();
				break;
			}
		}
	};

	/**
	 * begin is the start offset of the next page and num is the page size. After a first page of 5
	 * rows, load-more requests s/5/e/5.
	 */
	private int begin = 0;
	private int num = 5;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Runs before any request, so that userInfo.getId() has a value when the URLs are built.
		new UserManager().readData(userInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_live_subscribe, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initVew();
		setViewOnClick();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the playback screen makes rows tappable again.
		isSubscription = false;
	}

	private void initVew() {
		mListAll = new ArrayList<LiveItemInfo>();
		// Called from onActivityCreated, after onCreateView has returned the view, so getView() is
		// set here.
		mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_subscribe_more);
		mListView = (XListView) getView().findViewById(R.id.listview_subscribe_more);
		mLayoutListView = (LinearLayout) getView().findViewById(R.id.layout_subscribe_more);
		mLayoutError = (LinearLayout) getView().findViewById(R.id.layout_live_subscription_error);
		mImageViewError = (ImageView) getView().findViewById(R.id.iv_live_subscription_error);
		mTextViewError = (TextView) getView().findViewById(R.id.tv_live_subscription_error);
		mButtonError = (Button) getView().findViewById(R.id.btn_live_subscription_error);

		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(this);
		// Enables the footer that triggers onLoadMore through the listener set on the next line.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Pauses image loading while the list scrolls or flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid() {

			@Override
			public void setSwipeEnableTrue() {
			}

			@Override
			public void setSwipeEnableFalse() {
			}
		});
		// The adapter wraps mListAll by reference and is built for every new view, so a recreated
		// view gets an adapter that holds its new list. Later loads mutate that list in place and
		// only call notifyDataSetChanged, so mListAll must never be replaced with a new list after
		// this point.
		mAdapter = new LiveSubscriptionAdapter(mContext, mListAll);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}

	private void setViewOnClick() {
		mButtonError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRefreshDatas();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read through the list view's own adapter, so the position is resolved
				// by whichever adapter the list actually uses.
				LiveItemInfo liveInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
				// Only the first tap between resumes is handled. The flag is set only when status 6
				// or 7 opens a screen.
				if (!isSubscription) {
					// Any other status is ignored and leaves the gate open.
					switch (liveInfo.getItemTimeStatus()) {
					case 6:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "no");
						isSubscription = true;
						break;
					case 7:
						LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveInfo, LivePlayBackActivity.class, "yes");
						isSubscription = true;
						break;
					}
				}

			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Hands the work to the handler's thread.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}).start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/****************** 下拉刷新 *******************/

	private void closeRefreshComplete() {
		// The spinner is stopped one second later, on a Handler bound to the calling thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mSwipeLayout.setRefreshing(false);
			}
		}, 1000);

	}

	private void stopOnLoad() {
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// The list is hidden during a pull-to-refresh. The success path makes the list and its
		// parent layout visible again.
		mListView.setVisibility(View.GONE);
		getRefreshDatas();
	}

	@Override
	public void onLoadMore() {
		getLoadMoreDatas();
	}

	/******* 请求数据Json **********/

	private void getRefreshDatas() {
			// The start is fixed at "0" whatever begin holds, so a refresh always asks for the
			// first num rows.
			String URL = "https://api.school.example/courses/" + userInfo.getId() + "/s/" + "0" + "/e/" + num + "/sign";
			HttpUtil.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// The code is compared as the string "200". Any other value shows the
						// no-data message with the image and retry button hidden.
						if (response.getString("code").equals("200")) {
							JSONArray array = response.getJSONArray("return");
							mListNewsReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
							// The list is cleared and refilled in place, so the adapter keeps the
							// same list reference.
							mListAll.clear();
							mListAll.addAll(mListNewsReresh);
							// begin restarts from the new size. A refresh that returns 5 rows
							// makes the next load-more start at 5.
							begin = mListAll.size();
							mLayoutListView.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.VISIBLE);
							mLayoutError.setVisibility(View.GONE);
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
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
					// Reached on both code branches and after a JSONException, so the spinner
					// always stops after a response.
					closeRefreshComplete();
					if (dialog != null) {
						// The dialog is dismissed 500 ms after the response.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 500);
					}
				}

				@Deprecated
				@Override
				public void onFailure(Throwable error) {
					closeRefreshComplete();
					mLayoutListView.setVisibility(View.GONE);
					mLayoutError.setVisibility(View.VISIBLE);
					mImageViewError.setVisibility(View.VISIBLE);
					mButtonError.setVisibility(View.VISIBLE);
					mTextViewError.setText(R.string.me_buy_network_anomalies);
					Log.e(TAG, "The getLiveDatas JSON is error!");
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

	}

	private void getLoadMoreDatas() {
			// Unlike a refresh, the start offset is begin, so each page follows the rows already
			// shown.
			String URL = "https://api.school.example/courses/" + userInfo.getId() + "/s/" + begin + "/e/" + num + "/sign";
			HttpUtil.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// A null response skips parsing and only stops the footer.
					if (response != null) {
						try {
							if (response.getString("code").equals("200")) {
								JSONArray array = response.getJSONArray("return");
								mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(array);
								// New rows are appended and the adapter is notified.
								mListAll.addAll(mListNewsMore);
								mAdapter.notifyDataSetChanged();
								// Advanced after appending. 5 held plus 5 new gives begin 10 for
								// the next request.
								begin = mListAll.size();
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

				@Deprecated
				@Override
				public void onFailure(Throwable error) {
					LogUtils.e(TAG, "The getLiveDatas JSON is error!");
					// Every path of this request ends in stopOnLoad, so the footer never stays in
					// its loading state.
					stopOnLoad();
				}
			});
		

	}

}
