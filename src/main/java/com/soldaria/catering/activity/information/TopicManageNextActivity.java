/*
 * Second step of the topic management form, laid out from topic_manage_next: the back image closes
 * it and the button opens ProfessionCircleNewActivity through IntentUtils. onCreate registers the
 * activity with the ExitApplication instance before binding the views in initView.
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
import com.soldaria.catering.activity.ProfessionCircleNewActivity;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.utils.IntentUtils;

/**
 * 专业人士话题管理下一步
 *
 */

public class TopicManageNextActivity extends Activity implements OnClickListener{
	
	private ImageView back;
	private EditText title;
	private EditText condition;
	private Button next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_manage_next);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}
	
	private void initView(){
		// The back and button ids are the same as in the first step's layout; they resolve inside
		// topic_manage_next because findViewById searches the current content view.
		back = (ImageView) findViewById(R.id.iv_topic_manage_back);
		back.setOnClickListener(this);
		
		// The field named title is bound to the day input of this layout.
		title = (EditText) findViewById(R.id.et_topic_manage_day);
		condition = (EditText) findViewById(R.id.et_topic_manage_condition);
		
		next = (Button) findViewById(R.id.btn_topic_manage);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topic_manage_back:
			this.finish();
			break;
		case R.id.btn_topic_manage:
			IntentUtils.getIntent(TopicManageNextActivity.this, ProfessionCircleNewActivity.class);
			break;
		default:
			break;
		}
	}

}
