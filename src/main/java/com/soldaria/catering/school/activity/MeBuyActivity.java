/*
 * Shows the current user's purchases as groups keyed by title, loaded by POSTing memberId to the
 * user/took endpoint. userTook loads the first page, then builds a new list and a new adapter on
 * each success. userTookLoadMore requests page `page` and merges its groups into those already
 * shown. `page` starts at 2 and limits load-more: onLoadMore only requests while page < 3, and a
 * successful page increments it and turns pull-load off at 3. That allows one extra page until a
 * refresh resets it. The error layout doubles as the empty-state view.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.BuyItemInfo;
import com.soldaria.catering.bean.MeBuyInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.adapter.MeBuyAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.MeBuyUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的购买列表
 */
public class MeBuyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,XListView.IXListViewListener,View.OnClickListener{

	private static final String TAG = MeBuyActivity.class.getName();
	
	private RelativeLayout mLayoutBack;
	private LinearLayout mLayoutMeBuy;
	private LinearLayout mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	private SwipeRefreshLayout mSwipeLayout;
	private XListView mListView;
	
	private Context mContext;
	/**
	 * Filled by UserManager.readData in onCreate before any request; its id is sent as memberId.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private MeBuyAdapter mAdapter = null;
	private ArrayList<MeBuyInfo> buyList, buyListAll, buyMoreList, buys;

	private LoadingDialog dialog = null;
	
	/**
	 * The page number sent by the next load-more; the first-page request sends no page parameter.
	 */
	private int page = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_buy);
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		mContext = MeBuyActivity.this;
		// Must come before userTook, which reads userInfo.getId().
		new UserManager().readData(userInfo); // 获取原来用户的数据
		initView();
		userTook();
		onListener();
	}

	private void initView() {
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog,R.style.DialogTheme);
		dialog.setCancelable(false);
		dialog.show();
		buyList = new ArrayList<MeBuyInfo>();
		buyMoreList = new ArrayList<MeBuyInfo>();
		buyListAll = new ArrayList<MeBuyInfo>();
		buys = new ArrayList<>();
		
		mLayoutBack = (RelativeLayout) findViewById(R.id.rl_me_buy_back);
		mLayoutMeBuy = (LinearLayout) findViewById(R.id.layout_me_buy);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_me_buy);
		mListView = (XListView) findViewById(R.id.listview_me_buy);

		mLayoutError = (LinearLayout) findViewById(R.id.layout_mebuy_error);
		mImageViewError = (ImageView) findViewById(R.id.iv_mebuy_error);
		mTextViewError = (TextView) findViewById(R.id.tv_mebuy_error);
		mButtonError = (Button) findViewById(R.id.btn_mebuy_error);

		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mListView.setPullLoadEnable(true);// 上拉加载打开
		mListView.setXListViewListener(this);
		// With both flags false, image loading continues while the list scrolls.
		mListView.setOnScrollListener(
				new PauseOnScrollListener(
						ImageLoader.getInstance(),
						false, false));//OnScrollListener滑动监听
		mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid() {
			@Override
			public void setSwipeEnableTrue() {
			}
			@Override
			public void setSwipeEnableFalse() {
			}
		});
	}

	/**
	 * 监听事件
	 */
	private void onListener() {
		mLayoutBack.setOnClickListener(this);
		mButtonError.setOnClickListener(this);
		mSwipeLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		// A refresh re-enables the footer and resets page to 2, undoing the limit set after a
		// load-more.
		mListView.setPullLoadEnable(true);
		page = 2;
		userTook();
	}

	@Override
	public void onLoadMore() {
		// Once page reaches 3, further footer pulls send no request.
		if (page < 3) {
			userTookLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_me_buy_back: // 返回箭头事件
			finish();
			break;
		case R.id.btn_mebuy_error: // 错误页面的重新链接
			if (dialog != null) {
				dialog.show();
			}
			userTook();
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求用户已经的购买的产品
	 */
	private void userTook() {
		RequestParams params = new RequestParams();
		params.put("memberId", userInfo.getId());
		HttpUtil.post(mContext, "https://api.school-app.example/user/took",params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// "return" is read as a string so that a literal null or an empty array both
					// count as "no purchases".
					if (!response.getString("return").equals("null")
							&& !response.getString("return").equals("[]")) {
						buyList.clear();
						mLayoutMeBuy.setVisibility(View.VISIBLE);
						mLayoutError.setVisibility(View.GONE);
						JSONArray arrays = response.getJSONArray("return");
						// buyList is replaced by the parsed list, and a fresh adapter is set over
						// it, so a refresh drops any groups merged in by load-more.
						buyList = MeBuyUtils.getInstance().userTookData(arrays);
						mAdapter = new MeBuyAdapter(mContext,buyList);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else { // 访问的数据为null的情况
						// The empty state shows the no-data message without the image or the retry
						// button.
						mLayoutMeBuy.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.GONE);
						mButtonError.setVisibility(View.GONE);
						mTextViewError.setText(R.string.me_buy_nodata);
					}
					mSwipeLayout.setRefreshing(false);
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
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.e(TAG, "content=" + content);
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (dialog != null) {
					dialog.dismiss();
				}
				mLayoutMeBuy.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
				mImageViewError.setVisibility(View.VISIBLE);
				mButtonError.setVisibility(View.VISIBLE);
				mTextViewError
						.setText(R.string.me_buy_network_anomalies);
				Log.e("Main", "The userTook() POST is ERROR!");
			}
		});
	}

	private void userTookLoadMore() {
		RequestParams params = new RequestParams();
		params.put("memberId", userInfo.getId());
		// The page is sent as a string, for example "2" on the first load-more.
		params.put("page", page + "");
		HttpUtil.post(mContext, "https://api.school-app.example/user/took", params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					if (!response.getString("return").equals("null")
							&& !response.getString("return").equals("[]")) {
						JSONArray arrays = response.getJSONArray("return");
						// buyListAll is rebuilt on each successful load-more; it starts from the
						// current buyList groups.
						buyListAll.clear();
						buyMoreList = MeBuyUtils.getInstance().userTookData(arrays);
						// Merging runs only when both the current and new lists are non-empty;
						// otherwise the adapter is left as it is, but the footer stop and the page
						// increment below still run.
						if (buyList != null && buyList.size() > 0 && buyMoreList != null && buyMoreList.size() > 0) {
							buyListAll.addAll(buyList);
							for (int i = 0; i < buyMoreList.size(); i++) {
								MeBuyInfo buyMoreInfo = buyMoreList.get(i);
								// Each item of the new page is merged into the existing group with
								// the same title, or appended as a new group if there is none.
								boolean merged = false;
								for (int j = 0; j < buyList.size(); j++) {
									MeBuyInfo buyInfo = buyList.get(j);
									if (buyMoreInfo.getBuyTitle().equals(buyInfo.getBuyTitle())) {
										// For a matching title, the old items are appended after
										// the new ones, and that list becomes the group's items.
										// For example, old "A" [x, y] plus new "A" [z] gives "A"
										// [z, x, y]. The same group object is already in
										// buyListAll.
										ArrayList<BuyItemInfo> buyItemList = buyInfo.getBuyItemList();
										ArrayList<BuyItemInfo> buysList = buyMoreInfo.getBuyItemList();
										buysList.addAll(buyItemList);
										buyInfo.setBuyItemList(buysList);
										buyInfo.setBuyTitle(buyMoreInfo.getBuyTitle());
										merged = true;
									}
								}
								// New groups with no matching title are added after all existing
								// groups.
								if (!merged) {
									buyListAll.add(buyMoreInfo);
								}
							}
							// Passes the merged list to the adapter; buyList itself keeps only the
							// first-page groups.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mAdapter != null) {
										mAdapter.setDeviceList(buyListAll);
									}
								}
							});
						}
						mListView.stopLoadMore();
						page++;
						// After one successful page, page is 3 and pull-load turns off.
						if (page >= 3) {
							mListView.setPullLoadEnable(false);
						}
					} else {
						// An empty page stops the footer through the int overload and leaves page
						// unchanged.
						mListView.stopLoadMore(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A failed load-more stops the footer and leaves page unchanged, so the same page
				// can be requested again.
				mListView.stopLoadMore();
				Log.e("Main", "The userTookLoadMore() POST is ERROR!");
			}
		});
	}

}
