/*
 * Shows a pull-to-refresh list of recommended information items fetched by POST from a home feed,
 * and opens a target screen when an item is tapped. When the fragment becomes visible, a short
 * background thread posts a message to the handler, which shows a loading dialog and requests the
 * first page. Each first-page or refresh success replaces fragmentDataList and creates or updates
 * the adapter. Load-more requests page number end and appends the results to that list. A
 * first-page or refresh success resets end to 2, and a load-more success raises it by one, so
 * paging starts again after a refresh.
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
import android.widget.AdapterView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.information.adapter.RecommendedListAdapter;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.PullToRefreshLayout;
import com.soldaria.catering.ui.list.PullableListView;
import com.soldaria.catering.utils.InformationFourUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the refresh listener of the layout and the load listener of the list, and routes
 * those callbacks to setOnRefreshData and setOnLoadData.
 */
public class InformationRecommendFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener{
	private final static String TAG = "InformationRecommendFragment";
	private final static int SET_NEWSLIST=0;
	private Context mContext;
	private Activity activity;
	private PullToRefreshLayout pullReFreshLayout;
	private PullableListView listView;
	private ArrayList<InformationRecommend> fragmentDataList = null;	//资讯列表数据
	private ArrayList<InformationRecommend> refreshDataList = null;		//资讯下拉刷新数据
	private ArrayList<InformationRecommend> loadDataList = null;		//资讯加载更多数据

	private RecommendedListAdapter adapter = null;
	/**
	 * Filled by UserManager.readData in onCreate; each request checks it with isLogined to decide
	 * whether member_id carries its id.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	
	/**
	 * Created and shown only on the first SET_NEWSLIST message; later visible hints reuse the
	 * existing dialog without calling show again, though each request still dismisses it.
	 */
	private LoadingDialog dialog = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		// Reads the stored user before any request is built, because every request tests userInfo
		// for login state.
		new UserManager().readData(userInfo);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_recommended, container, false);
		initVew(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers the click listener here, after onCreateView has run initVew and set listView.
		onListItemClick();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initVew(View view) {
		fragmentDataList = new ArrayList<>();
		// Resetting the adapter makes the first success after the view is rebuilt create a new
		// adapter and attach it to the new list view.
		adapter = null;
		loadDataList = new ArrayList<>();
		refreshDataList = new ArrayList<>();

		pullReFreshLayout = (PullToRefreshLayout)view.findViewById(R.id.layout_recommended_refresh);
		listView = (PullableListView)view.findViewById(R.id.listview_mecommended);
		listView.setOnLoadListener(this);
		pullReFreshLayout.setOnRefreshListener(this);

		// The two false flags keep image loading running while the list scrolls and while it
		// flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, null));
	}

	/**
	 * listView的每条条目的点击事件
	 */
	private void onListItemClick(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item from the adapter, so the position matches the list the adapter
				// currently holds; the item's type then picks the destination in intentToClass.
				InformationRecommend information = (InformationRecommend)parent.getAdapter().getItem(position);
				int type = information.getType();
				InformationFourUtils.getInstans().intentToClass(mContext,userInfo,type,information);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a true hint triggers loading, and it does so on every change to visible, so each
		// return to this page requests the first page again.
		if (isVisibleToUser == true){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After the 10 ms sleep, the message goes to handler, so the dialog and the
					// request start on the handler's looper instead of this worker thread.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}).start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; SET_NEWSLIST is the only
	 * message it acts on, and others are ignored.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SET_NEWSLIST:
					if (dialog == null){
						dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
						dialog.setCancelable(true);
						dialog.show();
					}
					getFragmentData();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 首次进入,获取资讯数据
	 */
	private void getFragmentData(){
		RequestParams params = new RequestParams();
		// Logged-in users send their id as member_id, others send an empty value; class_id is
		// empty in both cases, and all three requests build their parameters this way.
		if (new UserManager().isLogined(userInfo)){
			params.put("class_id", "");
			params.put("member_id", userInfo.getId());
		}else {
			params.put("class_id", "");
			params.put("member_id","");
		}
		HttpUtil.post(mContext, "https://api.newsfeed.example/api/homes", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Each success replaces fragmentDataList. The adapter is created on the first
					// success only; after that it is handed the new list.
					fragmentDataList = InformationFourUtils.getInstans().getInfrmationDatas(response, UserInfo.newInstance().getId());
					// The first page is now loaded, so the next load-more asks for page 2.
					end = 2;

					if (adapter == null){
						adapter = new RecommendedListAdapter(mContext, fragmentDataList);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else {
						adapter.setDeviceList(fragmentDataList);
					}
					//是否显示加载更多
					listView.setHasMoreData(true);

					if (dialog != null){
						// new Handler() binds to the looper of the thread running this callback,
						// and the dialog closes 500 ms later.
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
				if (dialog != null){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
				ToastUtils.ToastLong(mContext, "网络异常,无法获取数据！");
			}
		});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the adapter reference is dropped; the data lists stay until the fragment object is
		// collected.
		if (adapter != null)
			adapter = null;
	}

	/**
	 * 下拉刷新数据
	 */
	@SuppressWarnings("unused")
	private void setOnRefreshData(){
		RequestParams params = new RequestParams();
		if (new UserManager().isLogined(userInfo)){
			params.put("class_id", "");
			params.put("member_id", userInfo.getId());
		}else {
			params.put("class_id", "");
			params.put("member_id","");
		}
		HttpUtil.post(mContext, "https://api.newsfeed.example/api/homes", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					fragmentDataList = InformationFourUtils.getInstans().getInfrmationDatas(response, UserInfo.newInstance().getId());
					end = 2;
					// The layout reads this size: 0 when the new list's string form equals
					// refreshDataList's, otherwise the item count, for example 10 for a changed
					// page of ten items.
					pullReFreshLayout.setSize(new PullToRefreshLayout.onSizeListener() {
						@Override
						public int onSize() {
							if (fragmentDataList.toString().equals(refreshDataList.toString())){
								return 0;
							}else {
								return fragmentDataList.size();
							}
						}
					});

					// The adapter is updated on the UI thread through the activity, while
					// refreshFinish below runs right after the post and does not wait for that
					// update.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adapter != null){
								adapter.setDeviceList(fragmentDataList);
							}else {
								adapter = new RecommendedListAdapter(mContext, fragmentDataList);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					});
					pullReFreshLayout.refreshFinish(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				// A failed refresh reports the fixed size 404 and still ends the refresh
				// animation.
				pullReFreshLayout.setSize(new PullToRefreshLayout.onSizeListener() {
					@Override
					public int onSize() {
						return 404;
					}
				});
				pullReFreshLayout.refreshFinish(0);
			}
		});
		
	}
	
	private int end = 2;
	private void setOnLoadData(){
		// The page number is added to the path, so with end at 2 the request goes to /p/2.
		String URL = "https://api.newsfeed.example/api/homes/p/"+end;
		RequestParams params = new RequestParams();
		if (new UserManager().isLogined(userInfo)){
			params.put("class_id", "");
			params.put("member_id", userInfo.getId());
		}else {
			params.put("class_id", "");
			params.put("member_id","");
		}
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				loadDataList.clear();
				try {
					loadDataList = InformationFourUtils.getInstans().getLoadMoreDatas(response);
					Log.e("加载=", loadDataList.toString());
					// Drops the first item of each loaded page and skips the removal on an empty
					// page; for example, 11 parsed items add 10 to the list.
					if (!loadDataList.isEmpty()) {
						loadDataList.remove(0);
					}
					// Appends to the same list object the adapter was last given, and
					// setDeviceList then passes it again.
					fragmentDataList.addAll(loadDataList);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adapter != null){
								adapter.setDeviceList(fragmentDataList);
							}
						}
					});
					listView.finishLoading(0);
					// Advances only after a successful parse; a failed request leaves end
					// unchanged, so the next load asks for the same page.
					end++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				// Stops the loading footer; end is unchanged, so another pull asks for the same
				// page.
				listView.finishLoading(0);
			}
		});
	
		
	}
	@Override
	public void onLoad(PullableListView pullableListView) {
		setOnLoadData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		setOnRefreshData();
	}
}
