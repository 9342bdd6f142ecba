/*
 * Lists service topics fetched from the server and lets the user open one or add a new one. Each
 * time the screen resumes, RequestMethed is asked for the list. The reply comes back to the
 * handler as a JSONObject under message code KEY, and the handler refills topics and notifies the
 * TopicManagerAdapter built on it. Tapping a row shows a review toast when the topic's state is
 * "0"; otherwise it opens TopicManagerDetailActivity with the TopicInfo as the "topic" extra. The
 * add icon opens TopicSubmitActivity.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.TopicManagerAdapter;
import com.soldaria.catering.bean.TopicInfo;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专业人士 话题管理
 * 
 * 
 */

public class TopicManagerActivity extends Activity implements OnClickListener {

	private ImageView back, add;
	private ListView list;
	private TopicManagerAdapter adapter;
	private Context mContext;
	/**
	 * Passed to the adapter in initView; the handler clears and refills it, then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<TopicInfo> topics = new ArrayList<TopicInfo>();

	private static final int KEY = 1;// 获取话题列表Handler

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_manager);
		mContext = this;
		
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.iv_topic_manager_back);
		back.setOnClickListener(this);
		add = (ImageView) findViewById(R.id.iv_topic_manager_add);
		add.setOnClickListener(this);

		list = (ListView) findViewById(R.id.list_topic_manager);// 服务列表
		adapter = new TopicManagerAdapter(topics, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				TopicInfo topic = (TopicInfo) parent.getAdapter().getItem(position);
				// A state of "0" means the topic is still under review, and only a toast is shown;
				// any other value opens the detail screen.
				if (topic.getServiceSate().equals("0")) {
					ToastUtils.ToastShort(mContext, "正在审核");
				} else {
					String serviceId = topic.getServiceId();
					LogUtils.i("topic", serviceId);
					Intent intent = new Intent(TopicManagerActivity.this,TopicManagerDetailActivity.class);
					
					intent.putExtra("topic", topic);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取话题列表
		GetTopicList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_topic_manager_back:
			this.finish();
			break;
		case R.id.iv_topic_manager_add:// 添加服务
			IntentUtils.getIntent(this, TopicSubmitActivity.class);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 获取话题列表
	 */
	private void GetTopicList() {
		new RequestMethed(mContext,handler).GetServiceTopicList(getString(R.string.getservicetopiclist), KEY);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:// 获取话题列表Handler
				if (msg.obj != null) {
					LogUtils.i("json", "获取话题列表" + msg.obj);
					try {
						JSONObject obj = (JSONObject) msg.obj;
						// Only a state of "1" rebuilds the list; any other state or a
						// JSONException leaves the earlier topics shown.
						if (obj.getString("state").equals("1")) {
							try {
								// Clearing first stops repeated onResume fetches from stacking the
								// same rows.
								topics.clear();
								// 除 state 外的键为 "0".."n-1"
								for (int i = 0; i < obj.length() - 1; i++) {
									JSONObject json = obj.getJSONObject(i + "");
									TopicInfo topic = new TopicInfo();
									topic.setMemberImg(json.getString("MemberImg"));
									topic.setMemberCityId(json.getString("MemberCityId"));
									topic.setMemberName(json.getString("MemberName"));
									topic.setServiceTitle(json.getString("ServiceTitle"));
									topic.setMemberPosition(json.getString("MemberPostition"));
									topic.setMemberCompany(json.getString("MemberCompany"));
									topic.setServiceId(json.getString("ServiceId"));
									topic.setServiceSate(json.getString("ServiceState"));
									topic.setServiceSee(json.getString("ServiceSee"));
									topic.setServiceWantSee(json.getString("ServiceWantSee"));
									
									// contains relies on TopicInfo's equals to decide whether the
									// topic is already listed.
									if (!topics.contains(topic)) {
										topics.add(topic);
									}
									// Called once per parsed item, so the list redraws as it
									// fills.
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
