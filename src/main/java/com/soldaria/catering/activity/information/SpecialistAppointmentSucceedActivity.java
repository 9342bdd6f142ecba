/*
 * Shows a confirmed appointment with a specialist. The appointment map from the launching Intent
 * fills the topic, applicant and time fields at once. When the device is online, three background
 * threads post the specialist's profile and two city names to one shared Handler, and a fourth
 * thread loads the applicant's picture. Each network thread sends one Message whose what code (34,
 * 35 or 36) selects the branch in handleMessage. That branch runs on the looper captured when the
 * activity is constructed. Replies may arrive in any order because each branch writes only its own
 * views.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.utils.DownLoadImage;
import com.soldaria.catering.utils.PictureUtils;
import com.soldaria.catering.utils.ToastUtils;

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
 * The suppression covers the two SimpleDateFormat instances that initView builds without a Locale.
 */
@SuppressLint("SimpleDateFormat")
public class SpecialistAppointmentSucceedActivity extends Activity implements
		View.OnClickListener {
	private ImageView iv_specialist_succeed_back;
	private SharedPreferences sp;
	/**
	 * Extras of the launching Intent; they must hold a MeetSpecialistMap under "succeed_msm",
	 * otherwise onCreate or initView throws NullPointerException.
	 */
	private Bundle bundle;
	private MeetSpecialistMap msm;
	/**
	 * Key-value data of the appointment taken from msm. initView calls toString() directly on
	 * every key it reads except MemberImg, so each of those keys must be present or a
	 * NullPointerException follows.
	 */
	private Map<String, Object> map = null;

	private ImageView img_appointment_specialist_details_head;
	private ImageView iv_appointment_specialist_details_gender;
	private TextView tv_appointment_specialist_details_name;
	private TextView tv_appointment_specialist_details_company;
	private TextView tv_appointment_specialist_details_post;
	private TextView tv_appointment_specialist_details_email;
	private TextView tv_appointment_specialist_city;
	// 用户信息
	private ImageView iv_appointment_person_head_portrait;
	private TextView tv_appointment_person_head_name;
	private TextView tv_appointment_person_name;
	private TextView tv_appointment_person_site_name;
	private TextView tv_appointment_person_pensern_name;
	private TextView tv_appointment_person_seen_name;
	private TextView tv_appointment_person_wantseen_name;
	private TextView tv_specialist_succeed_title;
	private TextView tv_specialist_succeed_condition;
	private TextView tv_specialist_particulars_time;
	private TextView tv_specialist_particulars_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		setContentView(R.layout.specialist_appointment_succeed);
		ExitApplication.getInstance().addActivity(this);
		sp = this.getSharedPreferences("coding", 0);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		msm = (MeetSpecialistMap) bundle.getSerializable("succeed_msm");
		initView();
	}

	private void initView() {
		map = msm.getMap();
		Log.e("【succeed_msm】", map.toString());

		iv_specialist_succeed_back = (ImageView) findViewById(R.id.iv_specialist_succeed_back);
		iv_specialist_succeed_back.setOnClickListener(this);

		img_appointment_specialist_details_head = (ImageView) findViewById(R.id.img_appointment_specialist_details_head);
		iv_appointment_specialist_details_gender = (ImageView) findViewById(R.id.iv_appointment_specialist_details_gender);
		tv_appointment_specialist_details_name = (TextView) findViewById(R.id.tv_appointment_specialist_details_name);
		tv_appointment_specialist_details_company = (TextView) findViewById(R.id.tv_appointment_specialist_details_company);
		tv_appointment_specialist_details_post = (TextView) findViewById(R.id.tv_appointment_specialist_details_post);
		tv_appointment_specialist_details_email = (TextView) findViewById(R.id.tv_appointment_specialist_details_email);
		tv_appointment_specialist_city = (TextView) findViewById(R.id.tv_appointment_specialist_city);

		iv_appointment_person_head_portrait = (ImageView) findViewById(R.id.iv_appointment_person_head_portrait);
		tv_appointment_person_head_name = (TextView) findViewById(R.id.tv_appointment_person_head_name);
		tv_appointment_person_name = (TextView) findViewById(R.id.tv_appointment_person_name);
		tv_appointment_person_site_name = (TextView) findViewById(R.id.tv_appointment_person_site_name);
		tv_appointment_person_pensern_name = (TextView) findViewById(R.id.tv_appointment_person_pensern_name);
		tv_appointment_person_seen_name = (TextView) findViewById(R.id.tv_appointment_person_seen_name);
		tv_appointment_person_wantseen_name = (TextView) findViewById(R.id.tv_appointment_person_wantseen_name);
		tv_specialist_succeed_title = (TextView) findViewById(R.id.tv_specialist_succeed_title);
		tv_specialist_succeed_condition = (TextView) findViewById(R.id.tv_specialist_succeed_condition);
		tv_specialist_particulars_time = (TextView) findViewById(R.id.tv_specialist_particulars_time);
		tv_specialist_particulars_address = (TextView) findViewById(R.id.tv_specialist_particulars_address);

		// Map values are shown as they are. The seen and want-to-see counts get the suffixes "人见过"
		// and "人想见", so a ServiceSee of 5 reads "5人见过".
		tv_appointment_person_head_name.setText(map.get("ServiceTitle")
				.toString());// 话题的标题
		tv_appointment_person_name.setText(map.get("MemberPostition")
				.toString());// 申请人的职务
		tv_appointment_person_pensern_name.setText(map.get("MemberName")
				.toString());// 申请人的姓名
		tv_appointment_person_seen_name.setText(map.get("ServiceSee")
				.toString() + "人见过");
		tv_appointment_person_wantseen_name.setText(map.get("ServiceWantSee")
				.toString() + "人想见");
		tv_specialist_succeed_title.setText(map.get("MakeIssue").toString());
		tv_specialist_succeed_condition.setText(map.get("MakeMatter")
				.toString());
		// 时间戳以秒为单位
		int stratTime = Integer.parseInt(map.get("MakeStartTime").toString());
		// Multiplying by 1000L makes the product a long, so 1500000000 s becomes 1500000000000 ms
		// instead of overflowing int arithmetic. Both strings must parse as int, or parseInt
		// throws NumberFormatException.
		Date start = new Date(stratTime * 1000L);
		SimpleDateFormat sdf_start = new SimpleDateFormat("yyyy.MM.dd");
		int endTime = Integer.parseInt(map.get("MakeEndTime").toString());
		Date end = new Date(endTime * 1000L);
		SimpleDateFormat sdf_end = new SimpleDateFormat("yyyy.MM.dd");
		// Both ends use yyyy.MM.dd joined by "--" in the default time zone, so only the start and
		// end days are shown.
		tv_specialist_particulars_time
				.setText(sdf_start.format(start) + "--" + sdf_end.format(end));

		// Offline, only a toast appears. The specialist profile, both city names and the applicant
		// picture keep their layout content, and nothing retries later.
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
		} else {
			// The three lookups run on separate threads and may finish in any order; each result
			// reaches handler under its own what code.
			getUserData(getString(R.string.getuserdata), map.get("MemberId").toString());
			getUserCity(getString(R.string.getusercity), map
					.get("MemberCityId").toString());
			// MakeCity is sent to the same endpoint as the applicant city, but the reply comes
			// back as code 36, which fills both the applicant site and the meeting address.
			getSpeicalistCity(getString(R.string.getusercity), map.get(
					"MakeCity").toString());
			// Without MemberImg the default head icon is set at once; otherwise
			// getAppointmentPicture replaces the image only if the download returns a bitmap.
			if (map.get("MemberImg") != null) {
				getAppointmentPicture(map.get("MemberImg").toString());
			} else {
				iv_appointment_person_head_portrait
						.setImageResource(R.drawable.icon_head);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_specialist_succeed_back:
			finish();
			break;
		}
	}

	// Handler
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on the what code set by the request threads. A request that threw leaves
			// what at 0 and obj null, which matches no case, so a failed request changes no view.
			switch (msg.what) {
			case 34:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【用户】", json.toString());
					try {
						// Only state "1" fills the specialist fields; any other state leaves them
						// untouched. A missing key throws JSONException, caught below, and every
						// view after that point stays unset.
						if (json.getString("state").equals("1")) {
							String userName = json.getString("MemberName");
							String companyName = json.getString("MemberCompany");
							String postitionName = json
									.getString("MemberPostition");
							String emailName = json.getString("MemberEmail");
							String memberSex = json.getString("MemberSex");// 0为女，1为男
							// MemberSex "0" shows the woman icon and "1" the man icon; any other
							// value leaves the gender image as it was.
							if (memberSex.equals("0")) {
								iv_appointment_specialist_details_gender
										.setImageResource(R.drawable.icon_woman);
							} else if (memberSex.equals("1")) {
								iv_appointment_specialist_details_gender
										.setImageResource(R.drawable.icon_man);
							}
							String memberImg = json.getString("MemberImg");
							tv_appointment_specialist_details_name
									.setText(userName);
							tv_appointment_specialist_details_company
									.setText(companyName);
							tv_appointment_specialist_details_post
									.setText(postitionName);
							tv_appointment_specialist_details_email
									.setText(emailName);
							if (memberImg != null) {
								DownLoadImage downLoadImage = new DownLoadImage(
										img_appointment_specialist_details_head);
								downLoadImage
										.execute("http://api.service.example/"
												+ memberImg);
							} else {
								img_appointment_specialist_details_head
										.setImageResource(R.drawable.icon_head);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 35:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					try {
						// Code 35 is the reply for the MemberCityId lookup, and its region_name is
						// written to the specialist city view.
						tv_appointment_specialist_city.setText(json
								.getString("region_name"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 36:
				if (msg.obj != null) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						// One region name fills two views: the applicant site and the meeting
						// address.
						String region_name = obj.getString("region_name");
						tv_appointment_person_site_name.setText(region_name);
						tv_specialist_particulars_address.setText(region_name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

	// 话题申请人头像
	private void getAppointmentPicture(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getPicture runs on this worker thread with the full URL; a null bitmap returns
				// early and keeps the current head image.
				PictureUtils pictureUtils = new PictureUtils();
				final Bitmap bitmap = pictureUtils
						.getPicture("http://api.service.example/" + url);
				// A picture that cannot be fetched leaves the head as it is.
				if (bitmap == null) {
					return;
				}
				Log.e("bitmap", bitmap.toString());
				try {
					// The 100 ms pause comes before the post; an interrupt only prints the trace,
					// and the post still happens.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// View.post moves the update onto the UI thread, where the view may be changed;
				// the bitmap passes through Util.toRoundBitmap first.
				iv_appointment_person_head_portrait.post(new Runnable() {
					@Override
					public void run() {
						iv_appointment_person_head_portrait
								.setImageBitmap(Util.toRoundBitmap(bitmap));
					}
				});
			}
		}).start();
	}

	// ——————————————————————————通用业务—————————————————————————————
	// 获取用户信息
	private void getUserData(final String url, final String memberId) {
		new Thread() {
			// The Message is obtained when the thread object is built and sent in finally. Each
			// call therefore delivers exactly one message, even when the request throws; in that
			// case what stays 0 and obj stays null.
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The member id goes out as a POST pair named memberId, and the reply is tagged
				// 34.
				params.add(new BasicNameValuePair("memberId", memberId));
				try {
					JSONObject jsonObject = NetUtil.getResponseForPost(url,
							params, SpecialistAppointmentSucceedActivity.this);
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

	// 根据城市ID查询用户所在城市
	private void getUserCity(final String url, final String cityId) {
		new Thread() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The city id is sent under the name MemberCityId, and the reply is tagged 35.
				params.add(new BasicNameValuePair("MemberCityId", cityId));
				try {
					JSONObject jsonObject = NetUtil.getResponseForPost(url,
							params, SpecialistAppointmentSucceedActivity.this);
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

	// 根据城市ID查询城市名称
	private void getSpeicalistCity(final String url, final String cityId) {
		new Thread() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The request has the same shape as getUserCity, but the reply is tagged 36, so
				// handleMessage routes it to the applicant site and the meeting address.
				params.add(new BasicNameValuePair("MemberCityId", cityId));
				try {
					JSONObject jsonObject = NetUtil.getResponseForPost(url,
							params, SpecialistAppointmentSucceedActivity.this);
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
}
