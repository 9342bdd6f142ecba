/*
 * Shows a specialist's profile and offered topic, then passes the topic on for booking. The
 * MeetSpecialistMap from the launching Intent supplies the service id and picture path.
 * GetServiceUserData fetches the details as message 22, whose handler fills the views, saves the
 * two prices to the "coding" preferences, and starts the city lookup and the GetMemberReferral
 * request (message 48). Tapping the address row copies the shown meeting place and time, plus the
 * saved prices, into the map and opens TopicDetailActivity. The forwarded data is therefore
 * complete only after reply 22 has arrived.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.CityRequest;
import com.soldaria.catering.utils.DownLoadImage;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 专家个人信息
public class SpecialistParticularsActivity extends Activity implements
		View.OnClickListener {

	private SharedPreferences sp;
	private Bundle bundle;
	private MeetSpecialistMap msm;
	/**
	 * Comes from the launching Intent; onClick adds four keys to this same map object before
	 * forwarding it.
	 */
	private Map<String, Object> map = null;
	private ImageView back; // 返回
	private TextView tv_selecting_address_monery; // 地域定价
	private TextView tv_selecting_address_text; // 话题 详细地址
	private TextView tv_address_meet_time; // 地址 会面时间
	private ImageView iv_head_portrait; // 个人约见-申请人头像
	private LinearLayout topic; // 直接预约
	// 专家个人 准备数据
	private TextView tv_head_name; // 个人约见标题-申请人姓名
	private TextView tv_position_name; // 个人约见标题-申请人职位
	private TextView tv_datum_canyin; // 个人约见标题-申请人的公司
	private TextView tv_datum_site_name; // 个人约见地点
	private TextView tv_datum_seen_name; // 个人约见 多少人见过
	private TextView tv_datum_wantseen_name; // 个人约见 多少人想见
	private TextView tv_particulars_title; // 个人约见 话题详情
	private TextView tv_introduce_content_text; // 专家介绍

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		setContentView(R.layout.specialist_particulars);
		ExitApplication.getInstance().addActivity(this);
		// Shared by the handler and onClick: case 22 writes the two prices here, and onClick reads
		// them back, defaulting to an empty string when a key has never been written.
		sp = this.getSharedPreferences("coding", 0);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Extras must hold a MeetSpecialistMap under "msm"; otherwise bundle or msm is null and
		// onCreate or initView throws NullPointerException.
		msm = (MeetSpecialistMap) bundle.getSerializable("msm");
		initView();
	}

	private void initView() {
		map = msm.getMap();
		// 话题 地址 时间
		topic = (LinearLayout) findViewById(R.id.particulars_selecting_address);
		topic.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.iv_specialist_particular_back);
		back.setOnClickListener(this);

		// 个人准备数据
		iv_head_portrait = (ImageView) findViewById(R.id.iv_head_portrait);
		tv_head_name = (TextView) findViewById(R.id.tv_head_name); // 专家名字
		tv_datum_canyin = (TextView) findViewById(R.id.tv_datum_canyin); // 所在餐饮机构
		tv_position_name = (TextView) findViewById(R.id.tv_position_name);// 专家职位
		tv_datum_site_name = (TextView) findViewById(R.id.tv_datum_site_name);// 所属城市
		tv_datum_seen_name = (TextView) findViewById(R.id.tv_datum_seen_name);// 多少人见过
		tv_datum_wantseen_name = (TextView) findViewById(R.id.tv_datum_wantseen_name);// 多少人想见
		tv_particulars_title = (TextView) findViewById(R.id.tv_particulars_title); // 个人约见
																					// 话题名称
		tv_selecting_address_monery = (TextView) findViewById(R.id.tv_selecting_address_monery);// 地域定价
		tv_selecting_address_text = (TextView) findViewById(R.id.tv_selecting_address_text);// 地域见面地点
		tv_address_meet_time = (TextView) findViewById(R.id.tv_address_meet_time);// 地域见面时间
		tv_introduce_content_text = (TextView) findViewById(R.id.tv_introduce_content_text);// 专家介绍

		// Offline, a toast is the only result: no request starts and the views keep their layout
		// content.
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
		} else {
			// serviceId must be present in the map, since toString() is called on it directly.
			GetServiceUserData(map.get("serviceId").toString());
			// 加载头像图片
			if (map.get("memberImg") == null
					|| map.get("memberImg").toString().equals("")) {
				// A null or empty memberImg keeps the default head icon. Any other value is
				// appended to the host and loaded by DownLoadImage into the same view.
				iv_head_portrait.setImageResource(R.drawable.icon_head);
			} else {
				DownLoadImage downLoadImage = new DownLoadImage(iv_head_portrait);
				downLoadImage.execute("http://api.service.example/"
								+ map.get("memberImg").toString());
			}
		}
	}

	// 监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.particulars_selecting_address:
			// 会面城市-会面地点-会面时间-城市定价-更多城市价格-话题内容-参考定价
			map.put("serviceMatter", tv_selecting_address_text.getText().toString());// 会面地点
			// These values are read back from the views, so they include the suffix added in case
			// 22: a ServiceTime of 3 is shown and forwarded as "3天". Before reply 22 arrives, they
			// hold whatever the layout holds.
			map.put("serviceTime", tv_address_meet_time.getText().toString());// 会面时间
			map.put("serviceTerritoryTPrice", sp.getString("serviceTerritoryTPrice",
							""));// 该城市-参考定价
			map.put("serviceTerritoryYPrice", sp.getString("serviceTerritoryYPrice",
							""));// 除该城市-其它定价
			// A new Bundle and a new MeetSpecialistMap replace the fields; they wrap the same map
			// object under "map_msm" for TopicDetailActivity.
			bundle = new Bundle();
			msm = new MeetSpecialistMap();
			msm.setMap(map);
			bundle.putSerializable("map_msm", msm);
			Intent springboard = new Intent(SpecialistParticularsActivity.this,
					TopicDetailActivity.class);
			springboard.putExtras(bundle);
			Log.e("★★SpecialistParticularsActivity★★", map.toString());
			startActivity(springboard);
			break;
		case R.id.iv_specialist_particular_back:
			finish();
			break;
		}
	}

	// Handler
	private Handler handler = new Handler(Looper.myLooper()) {
		// Shared by cases 18 and 22; case 48 declares its own local json instead.
		JSONObject json;
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This class's own threads send only 22 and 48; case 18 handles city-name replies, and
			// CityRequest is given this handler in case 22. An empty region_name is only logged,
			// and the city view keeps its text.
			case 18: //根据城市ID查询城市名称
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					try {
						if (json.getString("region_name").equals("")) {
							Log.e("region_name", "★★{josn}★★null");
						} else {
							String city = json.getString("region_name");
							tv_datum_site_name.setText(city);
						}
					} catch (Exception e) {
						Log.e("解析错误", "★★{专家城市}★★解析错误");
						e.printStackTrace();
					}
				}
				break;
			case 22: //话题内容 && 个人信息
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					Log.e("【专家详情页个人信息以及话题基本内容以及详情内容】", json.toString());
					try {
						// state is read with get() and cast to Integer, so here it must be a JSON
						// number, unlike the string "1" compared in case 48. Only state 1 fills
						// the page.
						int state = (Integer) json.get("state");
						if (state == 1) {
							String memberName = json.getString("MemberName");
							String serviceTitle = json.getString("ServiceTitle");
							String memberPostition = json.getString("MemberPostition");
							String memberCityId = json.getString("MemberCityId"); //根据城市ID查询城市
							String memberCompany = json.getString("MemberCompany");
							String serviceSee = json.getString("ServiceSee");
							String serviceWantSee = json.getString("ServiceWantSee");
							String serviceMatter = json.getString("ServiceMatter");
							String serviceTerritoryTPrice = json.getString("ServiceTerritoryTPrice");
							String serviceTerritoryYPrice = json.getString("ServiceTerritoryYPrice");
							String serviceTime = json.getString("ServiceTime");
							
							// The prices are saved before the views are set so that onClick can
							// forward them later; commit() writes synchronously on the handler's
							// thread.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("serviceTerritoryTPrice", serviceTerritoryTPrice);
							editor.putString("serviceTerritoryYPrice", serviceTerritoryYPrice);
							editor.commit();
							
							// The local-city price gets the 元 suffix, so 200 shows as 200元.
							tv_selecting_address_monery.setText(serviceTerritoryTPrice+"元");
							tv_head_name.setText(memberName);
							tv_position_name.setText(memberPostition);
							tv_datum_canyin.setText(memberCompany);
							tv_datum_seen_name.setText(serviceSee + "人见过");
							tv_datum_wantseen_name.setText(serviceWantSee
									+ "人想见");
							tv_particulars_title.setText(serviceTitle);
							tv_selecting_address_text.setText(serviceMatter);
							tv_address_meet_time.setText(serviceTime + "天");
							
							// Both follow-up requests start only after a successful reply 22, so
							// when it fails, the city and the introduction stay empty.
							CityRequest city = new CityRequest(SpecialistParticularsActivity.this, handler);
							city.GetUserCity(memberCityId);
							GetMemberReferral("http://api.service.example/Experts/Experts/GetMemberReferral");
							
						}
					} catch (JSONException e) {
						Log.e("解析错误", "★★{个人约见-专家详情}★★解析错误");
						e.printStackTrace();
					}
				}
				break;
			case 48: //专家介绍
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【专家介绍】", json.toString());
					try {
						if (json.getString("state").equals("1")) {
							tv_introduce_content_text.setText(json.getString("MemberReferral"));
						}
					} catch (JSONException e) {
						Log.e("解析错误", "★★{专家介绍}★★解析错误");
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
	
	// 专家个人约见
	private void GetServiceUserData(final String serviceId) {
		new Thread() {
			// Obtained when the thread object is built and sent in finally, so a failed request
			// still posts one message with what 0 and obj null, which no case handles.
			Message msg = Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("ServiceId", serviceId));
				try {
					JSONObject jsonObject = NetUtil.getResponseForPost(
							getString(R.string.getserviceuserdata), params,
							SpecialistParticularsActivity.this);
					msg.what = 22;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	public void GetMemberReferral(final String url) {
			new Thread() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// memberId comes from the "userId" preference, or an empty string when that is
				// unset, not from the map; the reply is tagged 48.
				params.add(new BasicNameValuePair("memberId", sp.getString("userId", "")));
				try {
					JSONObject obj = NetUtil.getResponseForPost(url, params,
							SpecialistParticularsActivity.this);
					msg.what = 48;
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
