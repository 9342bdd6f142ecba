/*
 * Displays a social article in a WebView and offers a share dialog for it. The WorkRingInfo comes
 * from the intent's "workRingInfo" extra, and without it no view is set up. The article's news
 * picture state picks which server page is loaded for its id. Back closes the screen, and share
 * hands the same WorkRingInfo to ImagesInformationItemUtils.
 */
package com.soldaria.catering.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.utils.ImagesInformationItemUtils;

public class SocialInformationMessageActivity extends BaseActivity implements
		View.OnClickListener {

	/** 上下文 */
	private Context mContext;

	/** 返回 */
	private RelativeLayout rl_back;
	/** 分享 */
	private RelativeLayout rl_share;
	/** 图文webview */
	private WebView wv_information;

	/** 图文对象 */
	private WorkRingInfo workRingInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_information_message);

		mContext = this;
		workRingInfo = (WorkRingInfo) getIntent().getSerializableExtra(
				"workRingInfo");
		if (workRingInfo != null) {
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_social_information_message_back);
		rl_back.setOnClickListener(this);
		rl_share = (RelativeLayout) findViewById(R.id.rl_social_information_message_share);
		rl_share.setOnClickListener(this);

		wv_information = (WebView) findViewById(R.id.wv_social_information_message);
		// Wide viewport with overview mode fits the page to the screen width, and zoom controls
		// let the user enlarge it.
		wv_information.getSettings().setDefaultTextEncodingName("utf-8");
		wv_information.getSettings().setLoadWithOverviewMode(true);
		wv_information.getSettings().setUseWideViewPort(true);
		wv_information.getSettings().setSupportZoom(true);

		wv_information.getSettings().setBuiltInZoomControls(true);
		wv_information.getSettings().setJavaScriptEnabled(true);// 设置javascript允许执行
		// Serves cached content whenever it exists, even if expired, and uses the network only on
		// a cache miss.
		wv_information.getSettings().setCacheMode(
				WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Removes these three named JavaScript interfaces from the WebView before any page script
		// runs.
		wv_information.removeJavascriptInterface("searchBoxJavaBredge_");
		wv_information.removeJavascriptInterface("accessibility");
		wv_information.removeJavascriptInterface("accessibilityTraversal");
		String NewsPicState = workRingInfo.getNews().getNewsPicState();
		// A picture state of "2" loads the radio page; any other value, or null, loads the
		// standard article page for the same id.
		if (NewsPicState != null) {
			if (NewsPicState.equals("2")) {
				String url = "https://api.interface.service.example/m.php/ntes/special/Matter/radio/?ids="
						+ workRingInfo.getNewId();
				wv_information.loadUrl(url);
			} else {
				String url = "https://api.service.example/m.php/ntes/special/Matter/CaterMatter/?ids="
						+ workRingInfo.getNewId();
				wv_information.loadUrl(url);
			}
		} else {
			String url = "https://api.service.example/m.php/ntes/special/Matter/CaterMatter/?ids="
					+ workRingInfo.getNewId();
			wv_information.loadUrl(url);
		}
		// WebViewClient
		wv_information.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				return super.shouldOverrideUrlLoading(webView, url);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_social_information_message_back:
			this.finish();
			break;
		case R.id.rl_social_information_message_share:
			// 分享
			new ImagesInformationItemUtils(((Activity) mContext))
					.getDialogWorkFromSocialInformation(workRingInfo);
			break;
		default:
			break;
		}
	}

}
