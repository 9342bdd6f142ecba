/*
 * Shows one topic's details from the MeetSpecialistMap passed in under "map_msm", lets the user
 * pick the same-city or other-city price, and forwards the data to ImmediatelyMeetActivity.
 * onCreate unpacks the extras before initView, which copies the map's values into the text views.
 * onClick keeps the chosen price in the local and other flags and repaints both price views after
 * every click. It also records the choice in the map under "MakePayState", and the submit click
 * sends the map under "topic_map".
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;

import java.util.Map;

public class TopicDetailActivity extends Activity implements OnClickListener {
	private TextView tv_topic_detail_topic_name,tv_topic_detail_name,tv_topic_detail_post,tv_topic_detail_content,
	tv_topic_detail_time,tv_topic_detail_local_cost,tv_topic_detail_other_cost,tv_topic_detail_submit;
	private LinearLayout layout_topic_back;
	/**
	 * Key-value data of the topic, set in initView and written to again when a price is chosen.
	 */
	private Map<String, Object> map = null;
	private MeetSpecialistMap msm;
	private Bundle bundle;
	/**
	 * After any price click exactly one of local and other is true; both start false, so nothing
	 * is selected until the user taps one.
	 */
	private boolean local = false;
	private boolean other = false;
	private String makePayState = null;// 0同城费用 1异地费用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_detail);
		ExitApplication.getInstance().addActivity(this);
		bundle = getIntent().getExtras();
		// The caller must supply "map_msm", because initView calls getMap on it straight away.
		msm = (MeetSpecialistMap)bundle.getSerializable("map_msm");
		initView();
	}


	/**
	 * 初始化View视图
	 */
	private void initView() {
		layout_topic_back = (LinearLayout) findViewById(R.id.layout_topic_back);
		layout_topic_back.setOnClickListener(this);
		tv_topic_detail_topic_name = (TextView) findViewById(R.id.tv_topic_detail_topic_name);
		tv_topic_detail_name = (TextView) findViewById(R.id.tv_topic_detail_name);
		tv_topic_detail_post = (TextView) findViewById(R.id.tv_topic_detail_post);
		tv_topic_detail_content = (TextView) findViewById(R.id.tv_topic_detail_content);
		tv_topic_detail_time = (TextView) findViewById(R.id.tv_topic_detail_time);
		tv_topic_detail_local_cost = (TextView) findViewById(R.id.tv_topic_detail_local_cost);
		tv_topic_detail_other_cost = (TextView) findViewById(R.id.tv_topic_detail_other_cost);
		tv_topic_detail_submit = (TextView) findViewById(R.id.tv_topic_detail_submit);
		tv_topic_detail_submit.setOnClickListener(this);
		Log.e("【msm.getMap()】", msm.getMap().toString());
		map = msm.getMap();
		// Each key read here must map to a non-null value, since toString is called on every
		// result.
		tv_topic_detail_topic_name.setText(map.get("serviceTitle").toString());
		tv_topic_detail_name.setText(map.get("memberName").toString());
		tv_topic_detail_post.setText(map.get("memberPostition").toString());
		// The content is prefixed with two full-width spaces as a first-line indent.
		tv_topic_detail_content.setText("　　"+map.get("serviceMatter").toString());
		tv_topic_detail_time.setText("约见时间:"+map.get("serviceTime").toString());
		tv_topic_detail_local_cost.setText(map.get("serviceTerritoryTPrice").toString() + "元/同城");
		tv_topic_detail_other_cost.setText(map.get("serviceTerritoryYPrice").toString() + "元/异地");
		tv_topic_detail_local_cost.setOnClickListener(this);
		tv_topic_detail_other_cost.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_topic_back://返回
			finish();
			break;
		case R.id.tv_topic_detail_local_cost://同城费用控件
			local = true;
			other = false;
			break;
		case R.id.tv_topic_detail_other_cost://异地费用控件
			other = true;
			local = false;
			break;
		case R.id.tv_topic_detail_submit://发送消息
			// Wraps the current map in a new MeetSpecialistMap; "MakePayState" is in it only if a
			// price was tapped before submit.
			bundle = new Bundle();
			msm = new MeetSpecialistMap();
			msm.setMap(map);
			bundle.putSerializable("topic_map", msm);
			Intent intent = new Intent(this, ImmediatelyMeetActivity.class);
			intent.putExtras(bundle);
			Log.e("【topic_map】",map.toString());
			startActivity(intent);
			break;
		}
		// Runs after every click, back and submit included, so the highlight always matches the
		// flags. For example, tapping the other-city view sets other, paints it blue, turns the
		// same-city view black and stores "1".
		if (local) {
			tv_topic_detail_local_cost.setBackgroundResource(R.drawable.selecting_address_monery_blue);
			makePayState = "0";
			map.put("MakePayState", makePayState);
		} else {
			tv_topic_detail_local_cost.setBackgroundResource(R.drawable.selecting_address_monery_black);
		}
		if (other) {
			tv_topic_detail_other_cost.setBackgroundResource(R.drawable.selecting_address_monery_blue);
			makePayState = "1";
			map.put("MakePayState", makePayState);
		} else {
			tv_topic_detail_other_cost.setBackgroundResource(R.drawable.selecting_address_monery_black);
		}
	}

}
