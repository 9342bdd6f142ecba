/*
 * Shows the confirmation screen for buying a course and starts its payment. It reads a
 * SeriesCourseInfo from the launching intent and shows its title, price and image. The confirm
 * button places an order through CourseManager, and the JSON reply goes to getCourseBuy, which
 * builds a signed WeChat PayReq. If a voucher was picked in MeVouchersActivity, its id is kept in
 * couponId, and the series is paid for by a direct POST instead. The screen closes with a
 * "payforsuccess" result when that POST succeeds or when a "RecordBuy" broadcast arrives.
 */
package com.soldaria.catering.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.MeVouchersInfo;
import com.soldaria.catering.bean.SeriesCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.Md5;
import com.soldaria.catering.utils.TimeToolUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBuyActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ConfirmBuyActivity.class.getName();
	
	/**
	 * Request code for the voucher picker; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int REQUEST_ONE = 1;
	private Context mContext;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	private SharedPreferences sp;

	private SeriesCourseInfo seriesInfo = null;
	private UserInfo userInfo = UserInfo.newInstance();
	/**
	 * Copied from the course's series type. It picks the purchase route in onClick (0 and 3 may
	 * use a voucher, 1 and 2 use toBuyCourse, 4 uses toBuyRecordCourse) and decides which result
	 * the back key reports.
	 */
	private int type;
	
	private LinearLayout mLayoutBack;
	private RelativeLayout mLayoutCoupons;
	private ScrollView mScrollView;
	private ImageView mImageViewBg;
	private TextView mTextViewTitle, mTextViewPrice, mTextViewCouponsPrice,
			mTextViewMonerys, mTextViewDetermine,mTextViewJian;
	
	private IWXAPI api;
	/**
	 * Name of the extra under which the voucher picker returns the chosen MeVouchersInfo.
	 */
	public final static String BUY_KEY = "vouchersInfo";
	private final String ACTION_NAME = "RecordBuy";
	/**
	 * Holds the launching intent; the back button and a successful voucher payment add extras to
	 * it and return it through setResult, so the caller gets its own extras back plus "type" or
	 * "payforsuccess".
	 */
	private Intent intent = null;
	/**
	 * Starts empty rather than null because onClick calls isEmpty on it; empty means no voucher
	 * has been chosen.
	 */
	private String couponId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_buy);
		
		intent=getIntent();
		
		// The course passed by the caller under "seriesInfo", or null when that key is absent.
		seriesInfo = getIntent().getExtras().containsKey("seriesInfo") ? (SeriesCourseInfo) getIntent().getExtras().getSerializable("seriesInfo") : null;
		sp = getSharedPreferences("list", Context.MODE_PRIVATE);
		mContext = ConfirmBuyActivity.this;
		// Fills the shared userInfo; its id is sent as memberId with every purchase request.
		new UserManager().readData(userInfo);
		
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 1.创建我们的核心Core类
		imageLoader = ImageLoader.getInstance();
		// 2.准备加载的图片配置
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// 3.在核心Core类中配置我们的显示图片配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img)
				.showImageOnFail(R.drawable.article_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();

		// Must come after seriesInfo is read; type is set only here.
		type = seriesInfo.getSeriesType();
		
		// Views must be looked up before initData fills them and onListener attaches click
		// handlers; the receiver registered last is removed in onDestroy.
		initView();
		initData();
		onListener();
		registerBoradcastReceiver();
	}

	private void initView() {
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_confirm_buy_back);
		mScrollView = (ScrollView) findViewById(R.id.scrollview_buy);
		mImageViewBg = (ImageView)findViewById(R.id.iv_comfirm_buy_item);
		mTextViewTitle = (TextView)findViewById(R.id.tv_comfirm_buy_item_title);
		mTextViewPrice = (TextView)findViewById(R.id.tv_comfirm_buy_item_price);
		mTextViewJian = (TextView)findViewById(R.id.tv_coupons_jian);
		mLayoutCoupons = (RelativeLayout) findViewById(R.id.layout_buy_coupons);
		mTextViewCouponsPrice = (TextView)findViewById(R.id.iv_coupons_price);
		mTextViewMonerys = (TextView)findViewById(R.id.tv_buy_price);
		mTextViewDetermine = (TextView)findViewById(R.id.tv_buy_confirm);
	}

	private void initData() {
		mScrollView.smoothScrollTo(0, 0);// 字体滚到顶端
		if (seriesInfo!=null) {
			// Titles longer than 25 characters are cut to their first 25 and given "...", so a
			// 30-character title shows 25 characters plus the ellipsis.
			mTextViewTitle.setText(seriesInfo.getSeriesCourseTitle().length() > 25 ? seriesInfo.getSeriesCourseTitle().substring(0, 25)+"...":seriesInfo.getSeriesCourseTitle());
			mTextViewPrice.setText(seriesInfo.getSeriesCoursePrice());
			imageLoader.displayImage(seriesInfo.getSeriesCourseImg(),
					mImageViewBg, options);
			// The total starts as the full course price; onActivityResult may change it after a
			// voucher is chosen.
			mTextViewMonerys.setText("￥" + seriesInfo.getSeriesCoursePrice());
		}
	}

	private void onListener() {
		mLayoutBack.setOnClickListener(this);
		mTextViewDetermine.setOnClickListener(this);
		mLayoutCoupons.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each time the screen comes back into view, the "respExit" and "seriesCourse" entries are
		// removed from the "list" preferences; commit writes them out before returning.
		if (sp.contains("respExit")) {
			sp.edit().remove("respExit").commit();
		}
		if (sp.contains("seriesCourse")) {
			sp.edit().remove("seriesCourse").commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_confirm_buy_back:// 返回键
			// The on-screen back button always returns RESULT_OK with the current type, while the
			// hardware back key sets a result only for types 1 and 3.
			intent.putExtra("type", type);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.layout_buy_coupons:// 代金券
			// This local intent hides the field; the class's simple name is sent as "type" so the
			// voucher picker knows which screen called it.
			Intent intent = new Intent(mContext, MeVouchersActivity.class);
			intent.putExtra("type", ConfirmBuyActivity.class.getSimpleName());
			startActivityForResult(intent,REQUEST_ONE);
			break;
		case R.id.tv_buy_confirm:// 确定
			switch (type) {
			case 0:
				// With no voucher the series is ordered through CourseManager and then WeChat Pay;
				// with one it is paid for directly by courseBuy.
				if (couponId.isEmpty()) {
					toBuySeriesCourse(seriesInfo.getSeriesCourseId(),userInfo.getId());
				}else {
					courseBuy(seriesInfo.getSeriesCourseId(),userInfo.getId(),couponId);
				}
				break;
			case 1:
				toBuyCourse(seriesInfo.getSeriesCourseId(), userInfo.getId());
				break;
			case 2:
				toBuyCourse(seriesInfo.getSeriesCourseId(),userInfo.getId());
				break;
			case 3:
				if (couponId.isEmpty()) {
					toBuySeriesCourse(seriesInfo.getSeriesCourseId(),userInfo.getId());
				}else {
					courseBuy(seriesInfo.getSeriesCourseId(),userInfo.getId(),couponId);
				}
				break;
			case 4:// 现在购买
				// Falls through into default, which only breaks.
				toBuyRecordCourse(seriesInfo.getSeriesCourseId(),userInfo.getId());
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 购买单节视频型课程
	 * @param seriesCourseId
	 * @param memberId
	 */
	private void toBuyCourse(final String seriesCourseId, final String memberId) {
		// Acts only when state is 4096 and obj is not null, passing the JSON reply to
		// getCourseBuy; every other state is ignored.
		new CourseManager(new NetCallBack() {
			@Override
			public void onBack(int state, Object obj) {
				switch (state) {
				case 4096:
					if (obj != null) {
						JSONObject json = (JSONObject) obj;
						getCourseBuy(json);
					}
					break;

				default:
					break;
				}
			}
		}).toBuyCourse(seriesCourseId, memberId);
	}
	
	/**
	 * 购买系列型课程
	 * @param seriesCourseId
	 * @param memberId
	 */
	private void toBuySeriesCourse(final String seriesCourseId,final String memberId){
		// Same callback handling as toBuyCourse, but for the series order call.
		new CourseManager(new NetCallBack() {
			@Override
			public void onBack(int state, Object obj) {
				switch (state) {
				case 4096:
					if (obj != null) {
						JSONObject json = (JSONObject) obj;
						getCourseBuy(json);
					}
					break;

				default:
					break;
				}
			}
		}).toBuySeriesCourse(seriesCourseId, memberId);
	}
	
	/**
	 * 购买现场录视频型课程
	 * @param seriesCourseId
	 * @param memberId
	 */
	private void toBuyRecordCourse(final String seriesCourseId,final String memberId){
		// Same callback handling again, for the recorded-course order call.
		new CourseManager(new NetCallBack() {
			@Override
			public void onBack(int state, Object obj) {
				switch (state) {
				case 4096:
					if (obj!=null) {
						JSONObject json = (JSONObject) obj;
						getCourseBuy(json);
					}
					break;
				default:
					break;
				}
			}
		}).toBuyRecordCourse(seriesCourseId, memberId);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; every other key returns false, meaning it was not handled
		// here.
		boolean isConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For types 1 and 3 the caller gets RESULT_OK and the type; for other types no result
			// is set, so the caller sees the default RESULT_CANCELED.
			if (type==1) {
				intent.putExtra("type", 1);
				setResult(RESULT_OK,intent);
			}else if (type==3) {
				intent.putExtra("type", 3);
				setResult(RESULT_OK,intent);
			}
			finish();
			isConsumed = true;
		}
		return isConsumed;
	}
	
	/**
	 * 根据下单结果发起微信支付
	 * @param json
	 */
	private void getCourseBuy(JSONObject json) {
		PayReq req = new PayReq();
		try {
			// The request fields are filled only when the code is "200"; mch_id, prepay_id and
			// nonce_str come from the nested "return" object.
			if (json.getString("code").equals("200")) {
				JSONObject jsonObject = json.getJSONObject("return");
				
				req.appId				= "YOUR_WECHAT_APP_ID";
				req.partnerId			= jsonObject.getString("mch_id");
				req.prepayId			= jsonObject.getString("prepay_id");
				req.nonceStr			= jsonObject.getString("nonce_str");
				// Integer division by 1000 drops the remainder before the value is turned into a
				// string, so 1500999 becomes "1500".
				req.timeStamp			= TimeToolUtils.getNowTime()/1000+"";
				req.packageValue		= "Sign=WXPay";
				
				// Keys are joined in alphabetical order (appid, noncestr, package, partnerid,
				// prepayid, timestamp). The key parameter is appended, the result is hashed with
				// Md5 and uppercased, and that becomes sign. Changing any field or the order
				// changes the signature.
				String a = "appid="+req.appId+"&noncestr="+req.nonceStr+"&package="+req.packageValue+"&partnerid="+req.partnerId+"&prepayid="+req.prepayId+"&timestamp="+req.timeStamp;
				String signTemp = a+"&key=YOUR_WECHAT_API_KEY";
				String sign = Md5.getMessageDigest(signTemp.getBytes()).toUpperCase();
				req.sign = sign;
				
			}
			 Toast.makeText(mContext, "正常调起支付", Toast.LENGTH_SHORT).show();
			 api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 *  define broadcast
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				// Marks the received broadcast intent, not the launch intent, and returns it as
				// the result, so the caller gets the broadcast's extras.
				intent.putExtra("payforsuccess", "payforsuccess");
				ConfirmBuyActivity.this.setResult(RESULT_OK,intent);
				finish();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver field is set when it is declared, so this check always passes and the
		// receiver registered in onCreate is removed.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_ONE) {
			switch (resultCode) {
			case RESULT_OK:
				MeVouchersInfo vouchersInfo = (MeVouchersInfo) data.getSerializableExtra(BUY_KEY);
				String price = vouchersInfo.getVouchersPrice();
				couponId = vouchersInfo.getVouchersId();
				// The empty id is kept after the toast, so a later confirm for types 0 and 3 takes
				// the no-voucher route.
				if (couponId==null||couponId.isEmpty()) {
					ToastUtils.ToastShort(mContext, "获取失败");
				}
				switch (type) {
				case 0:
				case 3:
					// Any voucher with a price shows the course price beside the minus label and a
					// total of "￥ 0", whatever the voucher is worth. For example, a 99 course with
					// a voucher of "20" still shows "￥ 0".
					if (price==null||price.isEmpty()) {
						mTextViewCouponsPrice.setVisibility(View.GONE);
						mTextViewJian.setVisibility(View.GONE);
						mTextViewMonerys.setText("￥" + seriesInfo.getSeriesCoursePrice());
					}else {
						mTextViewJian.setVisibility(View.VISIBLE);
						mTextViewCouponsPrice.setVisibility(View.VISIBLE);
						mTextViewCouponsPrice.setText("￥"+ seriesInfo.getSeriesCoursePrice());
						mTextViewMonerys.setText("￥ 0");
					}
					break;
				// onClick ignores couponId for these types, so the voucher display is hidden and
				// the full price is shown.
				default:
					mTextViewCouponsPrice.setVisibility(View.GONE);
					mTextViewJian.setVisibility(View.GONE);
					mTextViewMonerys.setText("￥" + seriesInfo.getSeriesCoursePrice());
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 使用代金券购买系列型课程
	 * @param courseId
	 * @param memberId
	 * @param couponId
	 */
	private void courseBuy(String courseId,String memberId,String couponId) {
		// Sends couponId, seriesId and memberId to the series payment endpoint; this route has no
		// WeChat step.
		String URL = "https://api.catering.example/agency/paySeries";
		RequestParams params = new RequestParams();
		params.put("couponId", couponId);
		params.put("seriesId", courseId);
		params.put("memberId", memberId);
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				try {
					// Only code "200" counts as paid. It returns "payforsuccess" on the launch
					// intent and closes the screen; any other code shows a toast and the screen
					// stays open.
					if (json.getString("code").equals("200")) {
						ToastUtils.ToastShort(mContext, "支付成功");
						//支付成功后，返回结果并销毁本页面
						intent.putExtra("payforsuccess", "payforsuccess");
						setResult(RESULT_OK,intent);
						finish();
					}else {
						ToastUtils.ToastShort(mContext, "支付失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			@Deprecated
			public void onFailure(java.lang.Throwable error) {
				// A failed request is only logged; the user gets no message and the screen stays
				// open.
				Log.e(TAG, "The coursesUsersPost() Post is ERROR!");
			};
		});
	}
}
