/*
 * First step of a topic management form, laid out from topic_manage: the back image closes the
 * screen and the button opens TopicManageNextActivity through IntentUtils. onCreate registers the
 * activity with the ExitApplication instance and then calls initView.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.utils.IntentUtils;

/**
 * 专业人士话题管理
 *
 */

public class TopicManageActivity extends Activity implements OnClickListener{
	
	private ImageView back;
	private EditText title;
	private EditText condition;
	private Button next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_manage);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}
	
	/**
	 * Must run after setContentView, since findViewById looks views up in the layout set there.
	 */
	private void initView(){
		back = (ImageView) findViewById(R.id.iv_topic_manage_back);
		back.setOnClickListener(this);
		
		title = (EditText) findViewById(R.id.et_topic_manage_text);
		condition = (EditText) findViewById(R.id.et_topic_manage_condition);
		
		next = (Button) findViewById(R.id.btn_topic_manage);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall to default and do nothing.
		switch (v.getId()) {
		case R.id.iv_topic_manage_back:
			this.finish();
			break;
		case R.id.btn_topic_manage:
			IntentUtils.getIntent(TopicManageActivity.this, TopicManageNextActivity.class);
			break;
		default:
			break;
		}
	}

}
