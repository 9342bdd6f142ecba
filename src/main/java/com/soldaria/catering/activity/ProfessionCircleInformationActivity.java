/*
 * Shows one industry-circle news item in a WebView, loading a server page for the id passed in the
 * "NewId" intent extra; the back area closes the screen.
 */
package com.soldaria.catering.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;

/*行业圈资讯详情*/
public class ProfessionCircleInformationActivity extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private WebView wv_information;

	private String NewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profession_circle_information);

		NewId = getIntent().getStringExtra("NewId");
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_profession_circle_information_back);
		back.setOnClickListener(this);
		wv_information = (WebView) findViewById(R.id.wv_profession_circle_information);
		wv_information.getSettings().setDefaultTextEncodingName("utf-8");
		// With wide viewport enabled, overview mode zooms the page out so its full width fits the
		// screen.
		wv_information.getSettings().setLoadWithOverviewMode(true);
		wv_information.getSettings().setUseWideViewPort(true);
		wv_information.getSettings().setJavaScriptEnabled(true);
		// The id is URI-encoded so characters such as spaces or & cannot break the query string.
		wv_information.loadUrl("http://api.catering.example/m.php/ntes/special/Matter/CaterMatter/?ids="+ Uri.encode(NewId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_profession_circle_information_back:
			ProfessionCircleInformationActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
