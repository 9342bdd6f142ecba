/*
 * Shows one pending guest-appointment request for review and lets the reviewer approve or decline
 * it. onCreate takes a MeetSpecialistMap from the intent extras under "wait_msm", and initView
 * fills the request fields straight from its map. When the network is up, initView also starts one
 * thread for the requester's portrait and three POST threads for member details and two city
 * names. Each POST thread hands its JSONObject to the shared handler with a what code (34, 35 or
 * 36), and handleMessage writes the values into views on the main thread. The two buttons send the
 * audit through RequestMethed with the same handler, whose cases 37 and 38 read a state of 1 as
 * success.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.DownLoadImage;
import com.soldaria.catering.utils.ToastUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SpecialistAppointmentCheckActivity
 * @Description: 嘉宾预约审核
 */
@SuppressLint("SimpleDateFormat")
public class SpecialistAppointmentCheckActivity extends Activity implements
		OnClickListener {
	private SharedPreferences sp;

	private ImageView iv_appointment_person_head_portrait;// 预约人头像

	private TextView tv_appointment_person_head_name;// 个人信息上面的名字
	// 预约人个人信息
	private TextView tv_appointment_person_name;// 职务

	private TextView tv_appointment_person_pensern_name;// 名字

	private TextView tv_appointment_person_site_name;// 地点

	private TextView tv_appointment_person_seen_name;// 想见的嘉宾

	private TextView tv_appointment_person_wantseen_name;// 想达到的效果

	// 建议信息
	private TextView tv_appointment_check_title;// 主题标题

	private TextView tv_appointment_check_condition;// 开会条件

	private TextView tv_check_time_begin; // 期望时间段

	private TextView tv_check_time_end; // 期望时间段

	private TextView tv_check_time_region; // 期望地点

	private Button btn_audit_information_meet;// 同意赴约

	private Button btn_audit_information_dialogue;// 不同意

	private ImageView iv_specialist_particular_back;// 返回键

	private ImageView img_appointment_specialist_details_head;// 查看用户头像

	private TextView tv_appointment_specialist_details_name; // 用户名字

	private TextView tv_appointment_specialist_details_company; // 用户公司
	private TextView tv_appointment_specialist_details_post; // 用户职位

	private TextView tv_appointment_specialist_details_email; // 电子邮箱

	private TextView tv_appointment_specialist_city; // 所在城市

	private Bundle bundle;

	// 传过来的数据
	private MeetSpecialistMap msm;
	/**
	 * Field map of the request, taken from msm in initView. Every later read by key assumes the
	 * key is present, since a missing key gives null and the following toString throws
	 * NullPointerException.
	 */
	private Map<String, Object> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specialist_appointment_check);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("coding", MODE_PRIVATE);

		bundle = getIntent().getExtras();
		// The cast expects the sender to have put a MeetSpecialistMap under "wait_msm"; initView
		// dereferences it at once, so a missing extra stops the screen with a
		// NullPointerException.
		msm = (MeetSpecialistMap) bundle.getSerializable("wait_msm");
		initView();
	}

	/**
	 * All view lookups happen before any setText or thread start, because the background work and
	 * the handler write into these fields.
	 */
	private void initView() {
		map = msm.getMap();
		Log.e("【wait_msm】", map.toString());

		img_appointment_specialist_details_head = (ImageView) findViewById(R.id.img_appointment_specialist_details_head);
		tv_appointment_specialist_details_name = (TextView) findViewById(R.id.tv_appointment_specialist_details_name);
		tv_appointment_specialist_details_company = (TextView) findViewById(R.id.tv_appointment_specialist_details_company);
		tv_appointment_specialist_details_post = (TextView) findViewById(R.id.tv_appointment_specialist_details_post);
		tv_appointment_specialist_details_email = (TextView) findViewById(R.id.tv_appointment_specialist_details_email);
		tv_appointment_specialist_city = (TextView) findViewById(R.id.tv_appointment_specialist_city);

		iv_specialist_particular_back = (ImageView) findViewById(R.id.iv_appointment_check_back);
		iv_specialist_particular_back.setOnClickListener(this);

		iv_appointment_person_head_portrait = (ImageView) findViewById(R.id.iv_appointment_person_head_portrait);

		tv_appointment_person_head_name = (TextView) findViewById(R.id.tv_appointment_person_head_name);
		// 预约人个人信息
		tv_appointment_person_name = (TextView) findViewById(R.id.tv_appointment_person_name);// 职务

		tv_appointment_person_pensern_name = (TextView) findViewById(R.id.tv_appointment_person_pensern_name);// 姓名

		tv_appointment_person_site_name = (TextView) findViewById(R.id.tv_appointment_person_site_name);// 地点

		tv_appointment_person_seen_name = (TextView) findViewById(R.id.tv_appointment_person_seen_name);// 想见的嘉宾

		tv_appointment_person_wantseen_name = (TextView) findViewById(R.id.tv_appointment_person_wantseen_name);// 想达到的效果

		// 建议信息
		tv_appointment_check_title = (TextView) findViewById(R.id.tv_appointment_check_title);// 主题标题

		tv_appointment_check_condition = (TextView) findViewById(R.id.tv_appointment_check_condition);// 开会条件

		tv_check_time_begin = (TextView) findViewById(R.id.tv_check_time_begin); // 期望时间段

		tv_check_time_end = (TextView) findViewById(R.id.tv_check_time_end); // 期望时间段

		tv_check_time_region = (TextView) findViewById(R.id.tv_check_time_region); // 期望地点

		// Each text comes from the request map as it stands, via toString, so keys such as
		// "MemberPostition" must match the server's spelling exactly.
		tv_appointment_person_head_name.setText(map.get("ServiceTitle")
				.toString());
		tv_appointment_person_name
				.setText(map.get("MemberPostition").toString());
		tv_appointment_person_pensern_name.setText(map.get("MemberName")
				.toString());
		tv_appointment_person_seen_name
				.setText(map.get("ServiceSee").toString());
		tv_appointment_person_wantseen_name.setText(map.get("ServiceWantSee")
				.toString());
		tv_appointment_check_title
				.setText(map.get("MakeIssue").toString());
		tv_appointment_check_condition.setText(map.get("MakeMatter")
				.toString());

		// The server sends the times in seconds since the epoch; they are widened to long before
		// multiplying. Non-numeric text throws NumberFormatException.
		int startTime = Integer.parseInt(map.get("MakeStartTime").toString());
		// For example, 1500000000 s becomes 1500000000000 ms; done in int, the product would wrap
		// past 2147483647.
		Date start = new Date(startTime * 1000L);
		// The date is formatted in the device's default time zone, so the shown day can differ
		// from the server's near midnight.
		SimpleDateFormat sdf_start = new SimpleDateFormat("yyyy-MM-dd");
		tv_check_time_begin.setText(sdf_start.format(start));

		int endTime = Integer.parseInt(map.get("MakeEndTime").toString());
		Date end = new Date(endTime * 1000L);
		SimpleDateFormat sdf_end = new SimpleDateFormat("yyyy-MM-dd");
		tv_check_time_end.setText(sdf_end.format(end));

		btn_audit_information_meet = (Button) findViewById(R.id.btn_audit_information_meet);
		btn_audit_information_meet.setOnClickListener(this);
		btn_audit_information_dialogue = (Button) findViewById(R.id.btn_audit_information_dialogue);
		btn_audit_information_dialogue.setOnClickListener(this);

		// With no connection the portrait, member details and city names are never fetched and
		// nothing retries them later; only the fields set above from the map are shown.
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// getPicture opens a blocking connection, so it runs here off the main thread;
					// the relative path from "MemberImg" is appended to the fixed host.
					final Bitmap bitmap = getPicture("http://api.catering-app.example/"
							+ (map.get("MemberImg").toString()));
					// 下载失败时不更新头像
					if (bitmap == null) {
						return;
					}
					Log.e("bitmap", bitmap.toString());

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					// post queues the bitmap update onto the main thread, the only thread allowed
					// to touch the view.
					iv_appointment_person_head_portrait.post(new Runnable() {

						@Override
						public void run() {

							iv_appointment_person_head_portrait
									.setImageBitmap(Util.toRoundBitmap(bitmap));
						}
					});

				}
			}).start();
			// The three requests run on their own threads and may finish in any order; each result
			// is matched by its what code, not by arrival order. getUserCity and getSpeicalistCity
			// call the same URL resource with the same parameter name, differing only in the id
			// sent and the code returned.
			getUserData(this.getString(R.string.getuserdata), map.get("MemberId").toString());
			getUserCity(this.getString(R.string.getusercity), map.get(
					"MemberCityId").toString());
			getSpeicalistCity(this.getString(R.string.getusercity), map.get(
					"MakeCity").toString());
		}

	}

	/**
	 * Both audit buttons recheck connectivity at click time rather than relying on the check made
	 * in initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_audit_information_meet:
			Log.e("\ufffd\ufffd\u053c\ufffd\ufffdMap\ufffd\ufffd",
					map.get("MakeId").toString() + map.get("MakeStartTime").toString()
							+ map.get("MakeEndTime").toString() + map.get("MakeCity").toString());

			if (!NetUtil.isConnnected(getApplicationContext())) {
				ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
			} else {
				// Approve sends the request id with its start, end and city values as the raw
				// strings from the map; the outcome is expected back on handler.
				new RequestMethed(this, handler).AuditYesService(map.get(
						"MakeId").toString(), map.get("MakeStartTime")
						.toString(), map.get("MakeEndTime").toString(), map.get(
						"MakeCity").toString(), this
						.getString(R.string.audityesservice));
			}
			break;
		case R.id.btn_audit_information_dialogue:

			if (!NetUtil.isConnnected(getApplicationContext())) {
				ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
			} else {
				// Decline sends only the request id and the decline URL.
				new RequestMethed(this, handler).AuditNoService(map.get("MakeId")
						.toString(), this.getString(R.string.auditnoservice));
			}
			break;
		case R.id.iv_appointment_check_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Blocking download that must run off the main thread. Any exception, such as a bad URL or a
	 * failed connection, is printed and yields null, and decodeStream also returns null for data
	 * it cannot decode, so callers must check for null.
	 */
	public Bitmap getPicture(String path) {
		Bitmap bm = null;
		try {
			URL url = new URL(path);
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			bm = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * POSTs memberId and reports the reply to the handler as what 34.
	 */
	private void getUserData(final String url, final String memberId) {

		new Thread() {
			// The Message is obtained when the thread object is built and is always sent in
			// finally. If the request throws, what stays 0 and obj stays null; no case in
			// handleMessage matches 0, so the failure is dropped after the stack trace.
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("memberId", memberId));
				try {
					JSONObject jsonObject = NetUtil.getResponseForPost(url,
							params, SpecialistAppointmentCheckActivity.this);
					msg.what = 34;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void getUserCity(final String url, final String cityId) {

		new Thread() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The requester's city id is sent under the parameter name MemberCityId; the reply
				// comes back as what 35.
				params.add(new BasicNameValuePair("MemberCityId", cityId));
				try {

					JSONObject jsonObject = NetUtil.getResponseForPost(url,
							params, SpecialistAppointmentCheckActivity.this);
					msg.what = 35;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void getSpeicalistCity(final String url, final String cityId) {

		new Thread() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Same parameter name as getUserCity, but the value is the meeting city from
				// "MakeCity", and the reply comes back as what 36.
				params.add(new BasicNameValuePair("MemberCityId", cityId));
				try {

					JSONObject jsonObject = NetUtil.getResponseForPost(url,
							params, SpecialistAppointmentCheckActivity.this);
					msg.what = 36;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may update views directly.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {

		public void handleMessage(android.os.Message msg) {
			JSONObject json = null;
			int state;
			switch (msg.what) {
			// Member details: state is read as a string and only "1" fills the views. All values
			// are read before any setText, so a missing key throws JSONException and leaves every
			// field unset.
			case 34:
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					Log.e("SpecialistAppointmentCheckActivity", "用户==》》" + json.toString());
					try {
						if (json.getString("state").equals("1")) {
							String userName = json.getString("MemberName");
							String companyName = json.getString("MemberCompany");
							String postitionName = json
									.getString("MemberPostition");
							String emailName = json.getString("MemberEmail");
							String memberImg = json.getString("MemberImg");

							if (memberImg != null) {
								new DownLoadImage(
										img_appointment_specialist_details_head)
										.execute("http://api.catering-app.example/"
												+ memberImg);
							} else {
								img_appointment_specialist_details_head
										.setImageResource(R.drawable.icon_head);
							}
							tv_appointment_specialist_details_name
									.setText(userName);
							tv_appointment_specialist_details_company
									.setText(companyName);
							tv_appointment_specialist_details_post
									.setText(postitionName);
							tv_appointment_specialist_details_email
									.setText(emailName);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			// The requester's city name, read from region_name.
			case 35:
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					try {
						tv_appointment_specialist_city.setText(json
								.getString("region_name"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// The meeting city is shown in two places, the requester's site line and the
			// expected-location line.
			case 36:
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					Log.e("region_name", json.toString());
					try {
						String region_name = json.getString("region_name");
						tv_appointment_person_site_name.setText(region_name);
						tv_check_time_region.setText(region_name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// Approve result: state is read as a JSON integer; 1 shows success and closes the
			// screen, anything else shows failure and keeps it open.
			case 37:
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					Log.e("AuditYesService", json.toString());
					try {
						state = (Integer) json.get("state");
						if (state == 1) {
							ToastUtils.ToastShort(getApplicationContext(), "提交成功");
							finish();
						} else {
							ToastUtils.ToastShort(getApplicationContext(), "提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			// Decline result: same state test as case 37, but the screen stays open on success
			// too.
			case 38:
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					Log.e("AuditNoService", json.toString());
					try {
						state = (Integer) json.get("state");
						if (state == 1) {
							ToastUtils.ToastShort(getApplicationContext(), "提交成功");
						} else {
							ToastUtils.ToastShort(getApplicationContext(), "提交失败");
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		}
	};

}
