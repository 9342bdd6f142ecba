/*
 * Shows the signed-in member's vouchers in a pull-to-refresh list, fetched by one POST keyed on
 * the stored user id. onCreate loads the user, reads the optional "type" extra, builds the views
 * and sends the first request. onResume sends it again, and so do the swipe gesture and the error
 * layout's retry button. Each successful reply either rebuilds vouchersList and installs a fresh
 * adapter, or shows the error layout when the result is empty. When "type" is present, tapping an
 * unused voucher hands it back to the caller and finishes.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.MeVouchersInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.adapter.MeVouchersAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACTIVITY:优惠券列表
 * 通过getIntent()接收"type"；不为null时，点击未使用的优惠券会将其返回给上一个Activity
 *
 */
@SuppressWarnings("deprecation")
public class MeVouchersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	private final static String TAG = MeVouchersActivity.class.getName();
	
	private Context mContext;
	private LinearLayout mLayoutBack;// 返回
	private TextView mTextViewExchange;// 去兑换
	private LinearLayout mLayoutMeCouchers;
	private SwipeRefreshLayout mSwipeLayout;// 下拉刷新用
	private ListView mListView;// 用户优惠劵
	/**
	 * Reused across requests: each non-empty reply clears and refills it, so the adapter only ever
	 * sees one reply's items.
	 */
	private ArrayList<MeVouchersInfo> vouchersList = null;
	private MeVouchersAdapter mAdapter = null;
	/**
	 * Holds the launching intent. The item-click handler puts the chosen voucher on this same
	 * object and passes it to setResult.
	 */
	private Intent intent = null;
	/**
	 * Filled by UserManager.readData in onCreate. Its id is the memberId of every request, so
	 * readData must run before the first couponPost.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private LinearLayout mLayoutError;
	private ImageView mImageViewError;
	private TextView mTextViewError;
	private Button mButtonError;
	/**
	 * Null when the activity was started without the "type" extra; in that case list taps do
	 * nothing.
	 */
	private String type = null;
	private LoadingDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_vouchers);
		mContext = this;
		new UserManager().readData(userInfo);
		intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
		}
		// initView must run first, because initData uses mSwipeLayout and the request callbacks
		// touch the error views.
		initView();
		initData();
		onListener();
	}
	
	/**
	 * 获得用户优惠劵数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, which has already sent one request. Later resumes, for
		// example after returning from the exchange screen, reload the list.
		couponPost();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Shown before any request starts and not cancelable by the user; only the response
		// handlers dismiss it.
		dialog = new LoadingDialog(mContext,R.layout.loading_dialog,R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.show();
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_me_vouchers_back);// 返回
		mTextViewExchange = (TextView) findViewById(R.id.tv_to_exchangecoupons);// 去兑换 
		mLayoutMeCouchers = (LinearLayout) findViewById(R.id.layout_me_vouchers);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_me_vouchers);
		mListView = (ListView) findViewById(R.id.listview_me_vouchers);
		mLayoutError = (LinearLayout) findViewById(R.id.layout_me_vouchers_error);
		mImageViewError = (ImageView) findViewById(R.id.iv_me_vouchers_error);
		mTextViewError = (TextView) findViewById(R.id.tv_me_vouchers_error);
		mButtonError = (Button) findViewById(R.id.btn_me_vouchers_error);
	}

	private void initData() {
		vouchersList = new ArrayList<MeVouchersInfo>();
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		couponPost();
	}
	/**
	 * 设置监听器
	 */
	private void onListener() {
		mSwipeLayout.setOnRefreshListener(this);
		mLayoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTextViewExchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This local Intent shadows the field, so the launching intent kept for setResult
				// is left untouched.
				Intent intent = new Intent(mContext, ExchangeCouponsActivity.class);
				startActivity(intent);

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				MeVouchersInfo vouchersInfo = (MeVouchersInfo) arg0.getAdapter().getItem(arg2);
				if (type != null) {
					int used;
					try {
						// used arrives as a string. A value that does not parse, including the
						// empty default for a missing field, makes the tap do nothing.
						used = Integer.parseInt(vouchersInfo.getVouchersUsed());
					} catch (NumberFormatException e) {
						return;
					}
					// Only 0 counts as unused. For example, "0" returns the voucher with
					// RESULT_OK, while "1" shows a toast and stays on this screen.
					if (used == 0) {
						intent.putExtra("vouchersInfo", vouchersInfo);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.ToastShort(mContext, "该兑换卷已经使用");
					}
				}
			}
		});
		mButtonError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is shown again for the retry; the success or failure handler of
				// couponPost dismisses it.
				if (dialog != null) {
                    dialog.show();
                }
				couponPost();
			}
		});
	}
	
	/**
	 * 用户优惠劵POST请求
	 */
	private void couponPost() {
		RequestParams params = new RequestParams();
		params.put("memberId", userInfo.getId());
		HttpUtil.post(mContext, "https://api.vendor.example/user/coupon", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A "return" whose text is "null" or "[]" means no vouchers. Only the message
					// is shown, with the icon and retry button hidden, and the previous list and
					// adapter are left as they were.
					if (response.getString("return").equals("null") || response.getString("return").equals("[]")) {
						mLayoutError.setVisibility(View.VISIBLE);
						mImageViewError.setVisibility(View.GONE);
						mButtonError.setVisibility(View.GONE);
						mTextViewError.setText(R.string.me_vouchers);
					} else {
						// Cleared before parsing, so a refresh replaces the list rather than
						// appending to it.
						vouchersList.clear();
						JSONArray arrays = response.getJSONArray("return");
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject json = arrays.getJSONObject(i);
							// Each missing field falls back to an empty string, except price,
							// which defaults to "0".
							String id = json.has("id") ? json.getString("id") : "";
							String code = json.has("code") ? json.getString("code") : "";
							String value = json.has("price") ? json.getString("price") : "0" ;// 券的面值
							String title = json.has("title") ? json.getString("title") : "";// 名称
							String indate = json.has("indate") ? json.getString("indate") : "";// 使用期限
							String useRange = json.has("useRange") ? json.getString("useRange") : "";
							String rule = json.has("rule") ? json.getString("rule") : "";// 卡劵规则
							String coustomer_group = json.has("group") ? json.getString("group") : "" ;
							String used = json.has("used") ? json.getString("used") : "";// 是否已被使用
							// used==0 => 没使用
						   MeVouchersInfo MeVouchersInfo = new MeVouchersInfo(id, code,value, title,
									"", indate, useRange, rule,coustomer_group, used);
							// The fifth constructor argument is always an empty string here.
							vouchersList.add(MeVouchersInfo);
						}
						mLayoutError.setVisibility(View.GONE);
						// A new adapter is built on every success instead of reusing mAdapter.
						mAdapter = new MeVouchersAdapter(mContext, vouchersList);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
					// Reached on both branches. A JSONException skips both this and the dialog
					// dismissal.
					mSwipeLayout.setRefreshing(false);
					if (dialog != null) {
                        Handler dialogHandler = new Handler();
                        // The dialog closes 500 ms after the list is updated.
                        dialogHandler.postDelayed(new Runnable() {
                    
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
				// Failure shows the error layout with icon and retry button; that button re-shows
				// the dialog and calls couponPost again.
				mSwipeLayout.setRefreshing(false);
				if (dialog != null) {
                    dialog.dismiss();
                }
				mLayoutError.setVisibility(View.VISIBLE);
				mImageViewError.setVisibility(View.VISIBLE);
				mButtonError.setVisibility(View.VISIBLE);
				mTextViewError.setText(R.string.me_buy_network_anomalies);
				Log.e(TAG, "The couponPost() POST IS ERROR!");
			}
		});

	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull gesture; both response handlers end the spinner with setRefreshing(false).
		couponPost();
	}
}
