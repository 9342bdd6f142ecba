/*
 * Shows a channel page in a WebView for the user id passed in the launching intent, and turns some
 * in-page link clicks into native actions: picking a course, starting a WeChat VIP payment, or
 * following a zone link. On create it reads the stored member, builds the page URL and the
 * payment-return URL from the user id and member id, and requests the channel's share data, which
 * later fills the share popup. A payment sets a "wxPayUrl" flag in the "list" preferences before
 * handing off to WeChat. The next onResume that finds the flag marks the member as VIP, loads the
 * return page and clears the flag.
 */
package com.soldaria.catering.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.SignShareInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.Md5;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.CYK_LiveWebView;
import com.soldaria.catering.ui.popupwindow.LiveShareLivePopupWindow;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class StudioWebViewActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "StudioWebViewActivity";
	private Context mContext;
	//WebView部件
	private CYK_LiveWebView mWebView;
	private SharedPreferences sp;
	//顶部控制部件
	private RelativeLayout rl_studio_web_back ;
	private TextView tv_studio_web_name;
	//分享部件
	private LinearLayout mLayoutShare;
	private Bundle bundle = null;
	private String userId = "";
	private String name = null;
	private IWXAPI api;
	/**
	 * Page loaded after a payment, built once in onCreate from userId and the member id.
	 */
	private String WXPAY_SUCCESS_URL;
	/**
	 * Last course id parsed from a "&Id=" link; it stays empty until such a link is clicked.
	 */
	private String courseId = ""; // 课程ID
	private UserInfo userInfo = UserInfo.newInstance(); // 用户基本信息
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 初始化加载图片组件
	/**
	 * Page to open, taken from the "url" extra when present; otherwise initView fills it with the
	 * channel index URL.
	 */
	private String URL = "";
	/**
	 * Stays null until the coursesHouseGet response arrives, so share taps before then only print
	 * a message.
	 */
	private SignShareInfo shareInfo = null;
	/**
	 * Share thumbnail, set asynchronously by the image loader; the first share tap replaces it
	 * with the launcher icon if it is still null.
	 */
	private Bitmap bitmap = null;
	private LiveShareLivePopupWindow popupWindow = null;
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with at least "userId" and "Name" in its extras.
		bundle = getIntent().getExtras();
		userId = bundle.getString("userId");
		name = bundle.getString("Name");
		if(bundle.containsKey("url")){
			URL = bundle.getString("url");
		}
		setContentView(R.layout.activity_studio_webview);
		mContext = this;
		strictMode();
		// 初始化imageloader
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(mContext));
		sp = this.getSharedPreferences("list", 0);
		
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		// Member data must be read before the URL below and the one in initView are built, since
		// both embed userInfo.getId().
		new UserManager().readData(userInfo);
		// Example: userId "7" and member id "3" give
		// ".../jump.html?channelId=7?memberid=3?payType=1".
		WXPAY_SUCCESS_URL="http://web.example/api/user_channel/jump.html?channelId="+ userId +"?memberid="+userInfo.getId()+"?payType=1";
		initView();

		//获取班级认证信息
		coursesHouseGet(userId);
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		//初始化分享部件
		mLayoutShare = (LinearLayout)findViewById(R.id.layout_webview_share);
		mLayoutShare.setOnClickListener(this);
		//初始化顶部控制部件
		rl_studio_web_back = (RelativeLayout)findViewById(R.id.rl_studio_web_back);
		tv_studio_web_name = (TextView)findViewById(R.id.tv_studio_web_name);
		//初始化WebView
		mWebView = (CYK_LiveWebView)findViewById(R.id.webview_studio);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕大小
		mWebView.getSettings().setUseWideViewPort(false); // 将图片调整到适合webview的大小
		mWebView.getSettings().setSupportZoom(false); // 设置支持缩放
		mWebView.getSettings().setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放
		mWebView.getSettings().setDisplayZoomControls(false); // 隐藏原生的缩放控件
		mWebView.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
		mWebView.getSettings().setBlockNetworkImage(false);// 解决图片不显示
		mWebView.getSettings().setDefaultFontSize(18);
		// Removes these named JavaScript interfaces so page scripts cannot call them now that
		// JavaScript is enabled.
		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");

		// Runs only when no "url" extra was given; for example, userId "7" and member "3" load
		// ".../index.html?channelId=7?memberid=3".
		if(URL.isEmpty()){
			URL = "http://web.example/api/user_channel/index.html?channelId="
					+ userId +"?memberid="+userInfo.getId();
		}
					
		mWebView.loadUrl(URL);
		mWebView.setWebViewClient(new MyWebViewClient());
		rl_studio_web_back.setOnClickListener(new View.OnClickListener() {	//返回按钮单击事件
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Both policies only log violations through penaltyLog, so disk or network work on the main
	 * thread shows up in logcat and does not crash the app.
	 */
	private void strictMode(){
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag exists only after paymentByWeixin has handed a request to WeChat, so returning
		// here counts as the end of that payment: the VIP flag is stored under
		// "isVip"+userId+memberId and the return page is loaded.
		if (sp.contains("wxPayUrl")) {
			System.out.println("courseId="+courseId );
			sp.edit().putString("isVip"+userId+userInfo.getId(), "yes").commit();
			// Posting queues the load on the WebView's message queue, and the flag is removed only
			// when that runnable runs, after the page load has started.
			mWebView.post(new Runnable() {
				
				@Override
				public void run() {
					mWebView.loadUrl(WXPAY_SUCCESS_URL);
					sp.edit().remove("wxPayUrl").commit();
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending payment flag so that a later instance of this screen does not treat its
		// first resume as a payment return.
		if (sp.contains("wxPayUrl")) {
			sp.edit().remove("wxPayUrl").commit();
		}
		mWebView.clearCache(true);
		mWebView.clearHistory();
	}
	
	
	/**
	 * 获取课程详情
	 *
	 */
	private void getCourseDetails(String courseId) {
		
		String URL = "https://api.example/courses/" + courseId; 
		HttpUtil.get(URL, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response != null) {
					LogUtils.e(TAG, "getCourseDetails="+response.toString());
				}else{
					LogUtils.e(TAG, "The getClassDetails() JSON is null!");
				}
			}

			@Deprecated
			@Override
			public void onFailure(Throwable error) {
				LogUtils.e(TAG, "The getClassDetails() GET HTTP is error!");
			}
			
		});
	}
	
	/**
	 * Posts the VIP id and order number to the pay endpoint. On a "200" code it fills a WeChat
	 * PayReq from the "return" object, signs it and sends it through the registered IWXAPI.
	 */
	private void paymentByWeixin(String id ,String Order_num){
		final PayReq req = new PayReq();
		RequestParams params = new RequestParams();
		params.put("Id", id);
		params.put("Order_num", Order_num);
		CaterinAsyncHttpClient.post("https://api.example/courses/weichat/vip/pay", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("webview", "--->" +response.toString());
				try {
					if (response.getString("code").equals("200")) {
						JSONObject json = response.getJSONObject("return");
						req.appId = "YOUR_WX_APP_ID";
						req.partnerId = json.getString("mch_id");
						req.prepayId = json.getString("prepay_id");
						req.nonceStr = json.getString("nonce_str");
						// WeChat expects the timestamp in seconds, so the millisecond time is
						// divided by 1000.
						req.timeStamp = ""+TimeToolUtils.getNowTime()/1000L;
						req.packageValue = "Sign=WXPay";
						// The signature string lists the fields as name=value pairs in ascending
						// key order, joined by "&", and then appends the key; the upper-case MD5
						// hex digest of that string becomes req.sign.
						String signParams = "appid="+req.appId+"&noncestr="+req.nonceStr+"&package="+req.packageValue+"&partnerid="+req.partnerId+"&prepayid="+req.prepayId+"&timestamp="+req.timeStamp;
						String signTemp = signParams + "&key=YOUR_WX_API_KEY";
						String sign = Md5.getMessageDigest(signTemp.getBytes()).toUpperCase();
						req.sign = sign;
					}

					Toast.makeText(mContext,"正常调起支付", Toast.LENGTH_SHORT).show();
					// Sets the flag that onResume checks when the user comes back from WeChat.
					sp.edit().putString("wxPayUrl", WXPAY_SUCCESS_URL).commit();
					api.sendReq(req);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}
	private class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bool = false;
			if (url != null) {
				// Example: ".../list?a=1&Id=42" splits on "&" into "list?a=1" and "Id=42", so
				// courseId becomes "42".
				if (url.contains("&Id=")) {  //如果是课程选择操作
					String[] params = url.split("&");
					for (int i = 0; i < params.length; i++) {
						if (params[i].startsWith("Id=")) {
							courseId = params[i].substring(3);
							break;
						}
					}
					if(!courseId.isEmpty() && !courseId.equals("null") && courseId != null && !courseId.equals("")){
						getCourseDetails(courseId);
					}
					bool = true;
				}else if(url.contains("?order_num")){  //‘立即支付’按钮，通过微信支付购买VIP
					int num = url.indexOf("?");
					
					// Example: ".../pay?order_num=A1?vipid=9" leaves "order_num=A1?vipid=9", which
					// splits on "?" into "order_num=A1" and "vipid=9", giving order "A1" and VIP
					// id "9"; the order number must come first and the vipid second.
					String[] params = url.substring(num+1, url.length()).split("[?]");
					String order_Num = "";
					String vipId = ""; 
					if(params[0].substring(0, 10).equals("order_num=")){
						order_Num = params[0].substring(10);
					}
					if (params[1].substring(0, 6).equals("vipid=")) {
						vipId = params[1].substring(6);
					}
					paymentByWeixin(vipId,order_Num);
					bool = true;
				}else if(url.contains("&zone=")){
					String[] params = url.split("&");
					String zone = "";
					for (int i = 0; i < params.length; i++) {
						if(params[i].startsWith("zone=")){
							zone = params[i].substring(5);
							break;
						}
					}
					if(!zone.isEmpty() && !zone.equals("") && !zone.equals("null")){
						Bundle b = new Bundle();
				        b.putString("channleId", zone);
				        b.putString("userName", name);
					}
					
					bool = true;
				}
				else{  //换页或着其他操作
					bool = false;
				}
			}else {
		           view.loadUrl(url);
		           bool = true;
		        }
			return bool;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}
	@Override
	public void onClick(View v) {
		// The share link points at the subscribe page of the channel in userId, not at the page
		// currently shown.
		String shareURL =  "https://api.example/courses/subscribe/"+ userId;
		switch (v.getId()) {
		case R.id.layout_webview_share:  //分享按钮单击事件
			// Offline taps only show a toast, and online taps also need shareInfo from
			// coursesHouseGet.
			if(NetBaseUtils.isConnnected(mContext)){
				if(shareInfo != null){
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					}
					setPopupWindow(StudioWebViewActivity.this, mContext, shareURL, shareInfo.getShareTitle(), shareInfo.getShareContent(), 
							shareInfo.getShareImg(), bitmap, "");
				}else{
					System.out.println("shareInfo is null!");
				}				
			}else {
				Toast.makeText(mContext, "网络不可用！", Toast.LENGTH_SHORT).show();
			}		
			break;
		default:
			break;
		}
		
	}
	/**
	 * 获取课程认证信息
	 * @param id
	 */
	private void coursesHouseGet(String id){
		
		String URL = "https://api.example/courses/home/" + id;
		HttpUtil.get(URL, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				
				if (response != null) {
					shareInfo = new SignShareInfo();
					try {
						String shareUserId = "";
						String shareId = "";
						String shareContent = "";
						String shareTitle = "";
						String shareImg = "";
				
						if (response.has("User_id")) {
							shareUserId = response.getString("User_id");
						}
						if (response.has("Id")) {
							shareId = response.getString("Id");
						}					
						if (response.has("Content")) {
							shareContent = response.getString("Content");
						}
						if (response.has("Title")) {
							shareTitle = response.getString("Title");
						}
						if (response.has("Img")) {
							// The response gives the image as a path relative to the image host,
							// so the host is added in front.
							shareImg = "http://img.example/"+ response.getString("Img");
						}
						//html转换成文本
						shareContent = Html.fromHtml(getNewsMatter(shareContent)).toString();
						shareInfo.setShareUserId(shareUserId);
						shareInfo.setShareId(shareId);
						// Keeps at most the first 100 characters, so 250 characters become 100 and
						// 30 stay 30.
						shareInfo.setShareContent(shareContent.substring(0, Math.min(100, shareContent.length())));
						shareInfo.setShareTitle(shareTitle);
						shareInfo.setShareImg(shareImg);
						
						// The image loads asynchronously, so bitmap is usually still null at the
						// print below; it is set only when loading completes.
						imageLoader.loadImage(shareImg, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								bitmap = loadedImage;
							}
						});
						System.out.println("shareContent="+ shareInfo.getShareContent());
						System.out.println("bitmap="+ (bitmap != null ? "true" : "false"));
					} catch (JSONException e) {

						e.printStackTrace();
					}	
					
					
				}
			}

			@Deprecated
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, "The coursesHouseGet() GET is error!");
			}
			
		});
	}
	
	/**
	 * 分享弹窗
	* @param activity    界面实体
	* @param mContext
	* @param newsId
	*/
	private void setPopupWindow(Activity activity, Context mContext , String url, String title,String content,String imageUrl,Bitmap bitmap,String newsId){
		popupWindow = new LiveShareLivePopupWindow(activity, mContext, url, title, content, imageUrl, bitmap , newsId);
		popupWindow.showAtLocation((View) activity.findViewById(R.id.layout_studio_webview), Gravity.CENTER, 0, 0);
	}
	/**
	 * Android清除html标签css 只留下文本 
	* @param newsMatter
	* @return
	 */
	private String getNewsMatter(String newsMatter){
		newsMatter = newsMatter.replaceAll(getCharacterString(), "");
		newsMatter = newsMatter.replaceAll(getLettersString(), "").replaceAll("/", "").replaceAll("\"", "");
		return newsMatter;
	}
	
	/**
	 * 定义HTML标签的正则表达式
	 * @return </?[^<]+>  支持写法 </p> > <p>  
	 */
	private String getCharacterString(){
		//定义HTML标签的正则表达式
		String HTML_TAG="</?[^<]+>";
		// Matches a "<", an optional "/", and everything up to the next ">" that contains no "<".
		return HTML_TAG;
	}
	
	/**
	 * 定义J换行符,空格的正则表达式
	 * @return "\\s*|\t|\r|\n"
	 */
	private String getLettersString(){
		//定义J换行符,空格的正则表达式
		String regEx_space = "\\s*|\t|\r|\n"; //定义空格回车换行符
		// Because "\\s*" also matches the empty string, replaceAll with this pattern removes every
		// whitespace character.
		return regEx_space;
	}
}
