/*
 * Shows one topic fetched from the server by its id and lets the user delete it. onCreate takes
 * the service id from the TopicInfo passed as "topic" before calling initView, which binds the
 * views and at once requests the details with code GET_KEY. The delete view sends a delete request
 * with code DEL_KEY. Both replies arrive in the same handler as JSONObjects: a GET_KEY reply fills
 * the text views, and a successful DEL_KEY reply closes the screen.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.TopicInfo;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专业人士话题详情
 * 
 * 
 */

public class TopicManagerDetailActivity extends Activity implements OnClickListener {

	private ImageView back;
	private TextView topic_name, time, content, tv_topic_manager_detail_day, local_cost, other_cost, delete;
	private Context mContext;
	private TopicInfo topic;
	private String serviceId;
	/**
	 * Message codes that tell the handler which request a reply belongs to; both requests share
	 * one handler, so the codes must differ.
	 */
	private static final int GET_KEY = 1;
	private static final int DEL_KEY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_manager_detail);
		LogUtils.i("topic", "" + getIntent());
		LogUtils.i("topic", "" + getIntent().getSerializableExtra("topic"));
		TopicInfo t = (TopicInfo) getIntent().getSerializableExtra("topic");
		// serviceId must be set here, before initView, because initView logs it and sends it in
		// the detail request.
		serviceId = t.getServiceId();
		mContext = this;
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.iv_topic_manager_detail_back);
		back.setOnClickListener(this);

		topic_name = (TextView) findViewById(R.id.tv_topic_manager_detail_topic_name);
		time = (TextView) findViewById(R.id.tv_topic_manager_detail_time);
		content = (TextView) findViewById(R.id.tv_topic_manager_detail_content);
		time = (TextView) findViewById(R.id.tv_topic_manager_detail_time);

		local_cost = (TextView) findViewById(R.id.tv_topic_manager_detail_local_cost);
		other_cost = (TextView) findViewById(R.id.tv_topic_manager_detail_other_cost);
		delete = (TextView) findViewById(R.id.tv_topic_manager_detail_delete);
		delete.setOnClickListener(this);
		tv_topic_manager_detail_day = (TextView) findViewById(R.id.tv_topic_manager_detail_day);
		
		// The detail request goes out only after every view is bound, because its reply writes
		// into them.
		Log.e("【serviceId】", serviceId);
		// 服务详情
		new RequestMethed(mContext, handler).GetServiceContent(serviceId, getString(R.string.getservicecontent), GET_KEY);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_topic_manager_detail_back:
			this.finish();
			break;
		case R.id.tv_topic_manager_detail_delete:
			DelTopic();
			break;
		}
	}

	/**
	 * 删除服务
	 */
	private void DelTopic() {
		// The reply comes back to the handler as DEL_KEY, and the screen closes only if that reply
		// reports success.
		new RequestMethed(mContext, handler).DelService(serviceId, getString(R.string.delservice), DEL_KEY);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_KEY:// 获取服务详情Handler
				if (msg.obj != null) {
					LogUtils.i("json", "问问获取话题详情" + msg.obj);
					try {
						JSONObject obj = (JSONObject) msg.obj;
						// Any state other than "1" shows a network-failure toast and leaves the
						// views as the layout set them.
						if (obj.getString("state").equals("1")) {
							// The ServiceId value is not kept, but if the key is missing getString
							// throws JSONException and every view update below is skipped.
							obj.getString("ServiceId");
							String name = obj.getString("ServiceTitle");
							String tag = obj.getString("ServiceMatter");
							String t = obj.getString("ServiceTime");
							String price1 = obj.getString("ServiceTerritoryTPrice");
							String price2 = obj.getString("ServiceTerritoryYPrice");
							// ServiceAddTime goes to the time view and ServiceTime feeds the day
							// line; for example, ServiceTime "3" shows "约见时间：3天".
							String share = obj.getString("ServiceAddTime");

							topic_name.setText(name);
							time.setText(share);
							content.setText(tag);
							local_cost.setText(price1 + "元");
							other_cost.setText(price2 + "元");
							tv_topic_manager_detail_day.setText("约见时间：" + t + "天");
						} else {
							ToastUtils.ToastLong(getApplicationContext(), "服务请求失败，请检查网络");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case DEL_KEY:// 删除服务Handler
				if (msg.obj != null) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						// The delete reply's state is read as an Integer and compared with 1,
						// while the detail reply compares it as the string "1".
						if ((Integer) obj.get("state") == 1) {
							ToastUtils.ToastShort(getApplicationContext(), "删除成功");
							// When this screen was opened from TopicManagerActivity, that screen's
							// onResume reloads the list after this finish.
							finish();
						} else {
							ToastUtils.ToastShort(getApplicationContext(), "删除失败");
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
