/*
 * Shows a pull-to-refresh list of video information items, fetched by POST with a start and end
 * position and a fixed channel value. When the fragment becomes visible, a background thread posts
 * a message to the handler, which shows a loading dialog and requests positions 0 to 10. A
 * response counts as success only when the HTTP status is 200 and its "state" field equals "1".
 * Refresh replaces allList and sets start to its size; load-more requests from start, appends the
 * results and advances start by the number loaded. The three lists are static, so every instance
 * of this fragment shares them; initVew replaces them and onDestroy sets them to null.
 */
package com.soldaria.catering.information.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.information.adapter.IVideoAdapter;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.PullToRefreshLayout;
import com.soldaria.catering.ui.list.PullableListView;
import com.soldaria.catering.utils.InformationFourUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationVideoFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener{
	private final static String TAG = "InformationVideoFragment";
	private final static int SET_NEWSLIST = 0;

	private Context mContext;
	private Activity activity;

	private PullableListView listView;
	private PullToRefreshLayout pullReFreshLayout;

	/**
	 * Static, so a rebuilt or second instance sees the same list; the load handler returns early
	 * when onDestroy has set it to null.
	 */
	private static ArrayList<InformationVideo> allList = null;		//资讯实体总列表
	private static ArrayList<InformationVideo> refreshList = null;
	private static ArrayList<InformationVideo> loadList = null;

	/**
	 * Its getIdTemp value is sent as MemberId on every request, with no login check.
	 */
	private UserInfo user = UserInfo.newInstance();
	
	private IVideoAdapter adapter = null;
	
	private LoadingDialog dialog = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		mContext = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_video, container, false);
		initVew(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initVew(View view) {
		allList = new ArrayList<>();
		refreshList = new ArrayList<>();
		loadList = new ArrayList<>();
		adapter = null;
		pullReFreshLayout = (PullToRefreshLayout)view.findViewById(R.id.layout_videos_refresh);
		listView = (PullableListView)view.findViewById(R.id.listview_videos);
		listView.setOnLoadListener(this);
		pullReFreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser == true){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}).start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SET_NEWSLIST:
					// The dialog is created and shown only once; later visible hints reuse it
					// without showing it again, but each request still dismisses it.
					if (dialog == null){
						dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
						dialog.setCancelable(true);
						dialog.show();
					}
					// Passes "12" as the channel and "0" and "10" as startPage and endPage.
					getFragmentData("12", "0", "10");
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Builds the form from a map with five keys (NewsProject, MemberId, NewsId, StartPage and
	 * EndPage); the argument order places newsId third after cityId.
	 */
	private RequestParams getNewIndexPushNewsParams(String newsClass,
													String cityId, String newsId,String startPage,String endPage) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NewsProject", newsClass);
		param.put("MemberId", user.getIdTemp());
		param.put("NewsId", newsId);
		param.put("StartPage", startPage);
		param.put("EndPage", endPage);
		RequestParams params = new RequestParams(param);
		return params;
	}

	private void getFragmentData(String channel_id,String startPage,String endPage){
		HttpUtil.post(mContext, "https://api.newsfeed.example/News/GetPushNewsList",getNewIndexPushNewsParams(channel_id,"", "", startPage, endPage), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				try {
					// getString throws JSONException when "state" is absent; that case is only
					// logged, and the dialog is still dismissed below.
					if (statusCode == 200 && response.getString("state").equals("1")) {
						refreshList = InformationFourUtils.getInstans().getInformationVideoDatas(response);
						// Only the first success shows data. allList then becomes the same object
						// as refreshList. Later successes only replace refreshList and leave the
						// displayed list unchanged.
						if (adapter == null){
							adapter = new IVideoAdapter(mContext, refreshList);
							allList = refreshList;
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						listView.setHasMoreData(true);
					}

				} catch (JSONException e) {
					Log.e(TAG,"The JSON is error!");
				}

				// Sits outside the try, so the dialog is dismissed after a good response, a
				// rejected state and a JSON error alike.
				if (dialog != null){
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
				if (dialog != null){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
				Log.e(TAG,"The post is error!");
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Has no cases, so every click falls through to default and does nothing.
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter = null;
		// Setting the shared lists to null makes a later load-more response stop early instead of
		// appending.
		if (allList != null)
			allList = null;
		if (refreshList != null)
			refreshList = null;
		if (loadList != null)
			loadList = null;
	}

	
	/**
	 * Starts at 10 to match the first request of positions 0 to 10; refresh sets it to the
	 * refreshed count and each load adds the loaded count.
	 */
	private int start = 10;		//网络请求数据查询起始位置

	/**
	 * 下拉刷新
	 */
	@SuppressWarnings("unused")
	private void setOnRefreshData(String channel_id,String cityId, String newsId,String startPage, String endPage){
		HttpUtil.post(mContext, "https://api.newsfeed.example/News/GetPushNewsList", getNewIndexPushNewsParams(channel_id, "", "", startPage, endPage),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							if (statusCode == 200) {
								if (response.getString("state").equals("1")){
									allList = InformationFourUtils.getInstans().getInformationVideoDatas(response);
									// An empty refresh leaves start unchanged.
									if (allList.size() > 0){
										start = allList.size();
									}
									pullReFreshLayout.setSize(new PullToRefreshLayout.onSizeListener() {
										@Override
										public int onSize() {
											// Compares against refreshList, which still holds the
											// first page, and returns 0 when the string forms
											// match or the new count otherwise.
											if (allList.toString().equals(refreshList.toString())) {
												return 0;
											} else {
												return allList.size();
											}
										}
									});
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (adapter != null) {
												adapter.setDeviceList(allList);
											} else {
												adapter = new IVideoAdapter(mContext, allList);
												listView.setAdapter(adapter);
												adapter.notifyDataSetChanged();
											}
										}
									});
									// The new Handler binds to the callback thread's looper, and
									// it ends the refresh and re-enables load-more from there.
									new Handler().postAtTime(new Runnable() {
										@Override
										public void run() {
											pullReFreshLayout.refreshFinish(0);
											listView.setHasMoreData(true);
										}
									}, 1000);
								}else {
									// A state other than "1" ends the refresh and leaves the list
									// and start unchanged.
									pullReFreshLayout.refreshFinish(0);
									listView.setHasMoreData(true);
								}
							}
						} catch (JSONException e) {
							Log.e(TAG,"The setOnRefreshData JSON is error!");
							pullReFreshLayout.refreshFinish(0);
							listView.setHasMoreData(true);
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						Log.e(TAG,"The setOnRefreshData post is error!");
						// A failed refresh reports the fixed size 404 to the layout.
						pullReFreshLayout.setSize(new PullToRefreshLayout.onSizeListener() {
							@Override
							public int onSize() {
								return 404;
							}
						});
						pullReFreshLayout.refreshFinish(0);
						listView.setHasMoreData(true);
					}
				});
	}

	/**
	 * Sent as EndPage on every load and never changed, so with the defaults the first load sends
	 * StartPage 10 and EndPage 10.
	 */
	private int end = 10;		//加载更多查询结束位置

	/**
	 * 加载更多数据
	 */
	private void setOnLoadData(String channel_id,String cityId, String newsId){
		HttpUtil.post(mContext, "https://api.newsfeed.example/News/GetPushNewsList", getNewIndexPushNewsParams(channel_id, "", "", start+"", end+""),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Guards against a response that arrives after onDestroy has set the
						// shared list to null.
						if (allList == null) {
							return;
						}
						try {
							if (statusCode == 200) {
								if (response.getString("state").equals("1")) {
									loadList = InformationFourUtils.getInstans().getInformationVideoDatas(response);
									// Loaded items are appended to allList, which holds the list
									// the adapter currently shows, and the adapter is then pointed
									// at allList.
									allList.addAll(loadList);
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (adapter != null) {
												adapter.setDeviceList(allList);
											}
										}
									});
									// Advances by the number of items received, for example 10 +
									// 10 = 20, so the next load starts after the last item shown.
									if (loadList.size() > 0) {
										start += loadList.size();
									}
									listView.finishLoading(0);
								}else {
									// A state other than "1" ends loading with code 2 and turns
									// off load-more until a refresh or first-page success turns it
									// back on.
									listView.finishLoading(2);
									listView.setHasMoreData(false);
								}
							}
						} catch (JSONException e) {
							Log.e(TAG,"The setOnLoadData JSON is error!");
							listView.finishLoading(0);
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						Log.e(TAG,"The setOnLoadData post is error!");
						listView.finishLoading(0);
					}
				});
	}
	@Override
	public void onLoad(PullableListView pullableListView) {
		// Load-more sends the same channel value as the first request and leaves the city and news
		// ids empty.
		setOnLoadData("12", "", "");
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh asks again for positions 0 to 10, the same range as the first request.
		setOnRefreshData("12", "", "", "0", "10");
	}
}
