/*
 * Shows the guest-appointment evaluation screen: a back arrow closes it and a topic row opens
 * TopicDetailActivity through IntentUtils.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.utils.IntentUtils;

/**
 * @ClassName: SpecialistAppointmentEvaluateActivity
 * @Description: 嘉宾预约评价
 */
public class SpecialistAppointmentEvaluateActivity extends Activity implements OnClickListener{
	// 顶部返回键
	private ImageView back;
	// 话题
	private LinearLayout topic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specialist_appointment_evaluate);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}
	private void initView(){
		
		back=(ImageView)findViewById(R.id.iv_specialist_particular_back);
		back.setOnClickListener(this);
		
		// The topic row is the view with id particulars_selecting_address; onClick switches on
		// that same id.
		topic=(LinearLayout)findViewById(R.id.particulars_selecting_address);
		topic.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Only the two views registered in initView reach here; any other id falls through the
		// switch with no effect.
		switch(v.getId()){
		case R.id.particulars_selecting_address:
			IntentUtils.getIntent(this, TopicDetailActivity.class);
			break;
		case R.id.iv_specialist_particular_back:
			finish();
			break;
		}
		
	}

}
