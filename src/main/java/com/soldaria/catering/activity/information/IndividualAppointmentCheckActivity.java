/*
 * Shows one appointment handed over by the starting screen and lets the user go on to payment.
 * onCreate reads a MeetSpecialistMap from the intent extras, then initView fills the request
 * fields from its map and formats the start and end times. If the device is online, initView also
 * starts three background POST requests and an optional avatar download. Each request thread
 * passes its JSON result to the shared handler as a message whose what code (34 member details, 35
 * member city, 36 appointment city) picks the views to fill on the main thread. The same map is
 * later forwarded to the payment screen.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.net.NetUtil;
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
 *个人查看预约信息
 */
@SuppressLint("SimpleDateFormat")
public class IndividualAppointmentCheckActivity extends Activity implements View.OnClickListener {
	private Button btn_audit_information_meet;// 审核通过
	private ImageView iv_specialist_particular_back,img_appointment_specialist_details_head,
			iv_appointment_specialist_details_gender,iv_appointment_person_head_portrait;// 返回
	private TextView tv_appointment_specialist_details_name,tv_appointment_specialist_details_company,
			tv_appointment_specialist_details_post,tv_appointment_specialist_details_email,
			tv_appointment_specialist_city,tv_appointment_person_head_name,tv_appointment_person_name,
			tv_appointment_person_site_name,tv_appointment_person_pensern_name,tv_appointment_person_seen_name,
			tv_appointment_person_wantseen_name,tv_appointment_check_title,tv_appointment_check_condition,
			tv_check_time_begin,tv_check_time_end,tv_check_time_region;
	private Bundle bundle;
	private MeetSpecialistMap msm;
	/**
	 * Appointment fields from the incoming MeetSpecialistMap; assigned once in initView and read
	 * again by onClick when building the payment extras.
	 */
	private Map<String,Object> map = null;
	private SharedPreferences sp;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.individual_appointment_check);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("coding", Context.MODE_PRIVATE);
		// The starting intent must carry extras holding a MeetSpecialistMap under "wait_msm";
		// without them the cast or initView fails with a null reference.
		bundle = getIntent().getExtras();
		msm = (MeetSpecialistMap) bundle.getSerializable("wait_msm");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Every key read below must be present, because map.get returning null makes the following
		// toString call throw.
		map = msm.getMap();
		Log.e("【wait_msm】", map.toString());
		iv_specialist_particular_back = (ImageView) findViewById(R.id.iv_appointment_check_back);
		iv_specialist_particular_back.setOnClickListener(this);
		img_appointment_specialist_details_head = (ImageView) findViewById(R.id.img_appointment_specialist_details_head);
		iv_appointment_specialist_details_gender = (ImageView) findViewById(R.id.iv_appointment_specialist_details_gender);
		tv_appointment_specialist_details_name = (TextView) findViewById(R.id.tv_appointment_specialist_details_name);
		tv_appointment_specialist_details_company = (TextView) findViewById(R.id.tv_appointment_specialist_details_company);
		tv_appointment_specialist_details_post = (TextView) findViewById(R.id.tv_appointment_specialist_details_post);
		tv_appointment_specialist_details_email = (TextView) findViewById(R.id.tv_appointment_specialist_details_email);
		tv_appointment_specialist_city = (TextView) findViewById(R.id.tv_appointment_specialist_city);
		iv_appointment_person_head_portrait = (ImageView)findViewById(R.id.iv_appointment_person_head_portrait);
		tv_appointment_person_head_name = (TextView)findViewById(R.id.tv_appointment_person_head_name);
		tv_appointment_person_name = (TextView)findViewById(R.id.tv_appointment_person_name);
		tv_appointment_person_site_name = (TextView)findViewById(R.id.tv_appointment_person_site_name);
		tv_appointment_person_pensern_name = (TextView)findViewById(R.id.tv_appointment_person_pensern_name);
		tv_appointment_person_seen_name = (TextView)findViewById(R.id.tv_appointment_person_seen_name);
		tv_appointment_person_wantseen_name = (TextView)findViewById(R.id.tv_appointment_person_wantseen_name);
		tv_appointment_check_title = (TextView)findViewById(R.id.tv_appointment_check_title);
		tv_appointment_check_condition = (TextView)findViewById(R.id.tv_appointment_check_condition);
		tv_check_time_begin = (TextView)findViewById(R.id.tv_check_time_begin);
		tv_check_time_end = (TextView)findViewById(R.id.tv_check_time_end);
		tv_check_time_region = (TextView)findViewById(R.id.tv_check_time_region);
		tv_appointment_person_head_name.setText(map.get("ServiceTitle").toString());
		tv_appointment_person_name.setText(map.get("MemberPostition").toString());
		tv_appointment_person_pensern_name.setText(map.get("MemberName").toString());
		// The two counters are shown as the raw value followed by a fixed suffix, so a value of 12
		// reads as "12人见过".
		tv_appointment_person_seen_name.setText(map.get("ServiceSee").toString()+"人见过");
		tv_appointment_person_wantseen_name.setText(map.get("ServiceWantSee").toString()+"人想见");
		tv_appointment_check_title.setText(map.get("MakeIssue").toString());
		tv_appointment_check_condition.setText(map.get("MakeMatter").toString());
		/**
		 * 将MakeStartTime转化为yyyy-MM-dd格式
		 */
		int startTime = Integer.parseInt(map.get("MakeStartTime").toString());
		// The server sends seconds since the epoch; widened to long before multiplying. The
		// formatter uses the device's default time zone, so the shown day can shift.
		Date start = new Date(startTime * 1000L);
		// A new formatter is built for each field; both use the same pattern, so start and end
		// read alike.
		SimpleDateFormat sdf_start =new SimpleDateFormat("yyyy-MM-dd");
		tv_check_time_begin.setText(sdf_start.format(start));
		/**
		 * 将MakeEndTime转化为yyyy-MM-dd格式
		 */
		int endTime = Integer.parseInt(map.get("MakeEndTime").toString());
		// Same conversion as the start time, so a value of 3600 seconds becomes 3,600,000 ms
		// before formatting. Integer.parseInt throws if the value is not a whole number.
		Date end = new Date(endTime * 1000L);
		SimpleDateFormat sdf_end =new SimpleDateFormat("yyyy-MM-dd");
		tv_check_time_end.setText(sdf_end.format(end));

		btn_audit_information_meet = (Button) findViewById(R.id.btn_audit_information_meet);
		btn_audit_information_meet.setOnClickListener(this);
		/**
		 * 向服务器请求后台数据
		 */
		boolean isNetwork = NetUtil.isConnnected(getApplicationContext());
		// When offline none of the requests run, so the member, city and avatar views keep their
		// layout defaults.
		if (!isNetwork) {
			ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
        } else {
            // The three requests run on separate threads and may answer in any order; each case in
            // the handler fills its own views, so the order does not matter.
            getUserData(getString(R.string.getuserdata), map.get("MemberId").toString());
        	/**
        	 * 获取个人的城市名称
        	 */
            getUserCity(getString(R.string.getusercity),map.get("MemberCityId").toString());
        	
        	/**
        	 * 获取预约的城市名称
        	 */
        	getSpeicalistCity(getString(R.string.getusercity), map.get("MakeCity").toString());
        	/**
        	 * 获取图片的数据
        	 */
        	if(map.get("MemberImg").toString() == null||map.get("MemberImg").toString().equals("")){
        		// An empty image path shows the default head icon without any network call.
        		iv_appointment_person_head_portrait.setImageResource(R.drawable.icon_head);
        	}else {
        		getAppointmentPicture(map.get("MemberImg").toString());
        	}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_appointment_check_back:
			finish();
			break;
		// 支付
		case R.id.btn_audit_information_meet:
			// The payment screen gets a new MeetSpecialistMap wrapping the same map, under the key
			// "affirm_map"; this screen stays on the back stack.
			MeetSpecialistMap affirm_map = new MeetSpecialistMap();
			affirm_map.setMap(map);
			// Replacing the bundle field is harmless here because the incoming extras are only
			// read in onCreate.
			bundle = new Bundle();
			bundle.putSerializable("affirm_map", affirm_map);
			Log.e("affirm_map", "支付数据====》"+map.toString());
			Intent intent = new Intent(IndividualAppointmentCheckActivity.this,AffirmPaymentActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			default:
				break;
		}
	}

	/**
	 * 获取预约头像
	 * 
	 * @param string
	 */
	private void getAppointmentPicture(final String string) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The avatar address is a fixed base address with the image path from the map
				// appended to it.
				String address = "http://api.appointments.example/";
				address+=string;
				PictureUtils picture = new PictureUtils();
				final Bitmap bitmap = picture.getPicture(address);
				// A picture that cannot be fetched leaves the head as it is.
				if (bitmap == null) {
					return;
				}
				Log.e("bitmap", bitmap.toString());
				try {
					// Waits about 100 ms before posting the image; an interruption is only logged
					// and the image is still posted.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// The bitmap is fetched on a worker thread, so the view update is posted back to
				// the UI thread; the bitmap is first passed through Util.toRoundBitmap.
				iv_appointment_person_head_portrait.post(new Runnable() {
					
					@Override
					public void run() {
						iv_appointment_person_head_portrait.setImageBitmap(Util.toRoundBitmap(bitmap));
					}
				});
			}
		}).start();
	}
	
	/**
	 * 处理服务器返回的用户信息和城市数据
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {
			JSONObject json = null;
			switch (msg.what) {
			case 34:
				if (msg.obj != null) {
					json = (JSONObject) msg.obj;
					Log.e("【待付款==》用户】", json.toString());
					try {
						// Only a state of "1" fills the views. All getString calls come before any
						// setText, so a missing key throws JSONException and leaves every member
						// view untouched.
						if (json.getString("state").equals("1")) {
							String userName = json.getString("MemberName");
							String companyName = json.getString("MemberCompany");
							String postitionName = json.getString("MemberPostition");
							String emailName = json.getString("MemberEmail");
							String memberSex = json.getString("MemberSex");
							String memberImg = json.getString("MemberImg");
							
							tv_appointment_specialist_details_name.setText(userName);
							tv_appointment_specialist_details_company.setText(companyName);
							tv_appointment_specialist_details_post.setText(postitionName);
							tv_appointment_specialist_details_email.setText(emailName);
							
							// Sex "0" picks the woman icon and "1" the man icon; any other value
							// leaves the gender view as laid out.
							if (memberSex.equals("0")) {
								iv_appointment_specialist_details_gender.setImageResource(R.drawable.icon_woman);
							}else if (memberSex.equals("1")) {
								iv_appointment_specialist_details_gender.setImageResource(R.drawable.icon_man);
							}
							// A non-empty image path is only logged here; an empty one sets the
							// default head icon on the member head view.
							if(memberImg!=null&&!memberImg.equals("")){
								Log.e("memberImg",memberImg);
							}else {
								img_appointment_specialist_details_head.setImageResource(R.drawable.icon_head);
							}
						
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				break;

				/**
				 * 解析城市的数据
				 */
				case 35:
					if(msg.obj!=null){
						json = (JSONObject)msg.obj;
						try {
							String city = json.getString("region_name");
							tv_appointment_specialist_city.setText(city);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// The appointment's city name goes into two places: the site line and the
				// time-region line.
				case 36:
					if(msg.obj!=null){
						json = (JSONObject) msg.obj;
						Log.e("【region_name】", json.toString());
						try {
							String region_name = json.getString("region_name");
							tv_appointment_person_site_name.setText(region_name);
							tv_check_time_region.setText(region_name);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					break;
			}
		}
	};
	/**
	 * 获取个人用户数据
	 * 
	 * @param url
	 */
	private void getUserData(final String url, final String memberId) {
		new Thread() {
			// The message is obtained when the thread object is built. If the POST throws, what
			// stays 0 and obj null, and the finally block still sends it. The handler has no case
			// 0, so such a failure changes nothing on screen.
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("memberId", memberId));
				JSONObject jsonObject;
				try {
					jsonObject = NetUtil.getResponseForPost(url, params, IndividualAppointmentCheckActivity.this);
					msg.what = 34;
					msg.obj = jsonObject;
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					// A null response with what 34 is still sent and is skipped by the handler's
					// obj check.
					handler.sendMessage(msg);
				}

			};
		}.start();
	}
	
	/**获取个人用户城市名称*/
	private void getUserCity(final String url,final String cityId){
		// Same pattern as getUserData, replying with what 35 and sending the member's city id as
		// "MemberCityId".
		new Thread(){
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberCityId",cityId));
				JSONObject jsonObject;
				try {
					jsonObject = NetUtil.getResponseForPost(url, params, IndividualAppointmentCheckActivity.this);
					msg.what = 35;
					msg.obj = jsonObject;
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
				
			}
		}.start();
	}
	/**获取预约城市名称*/
	private void getSpeicalistCity(final String url,final String cityId){
		// Posts to the same city-name resource as getUserCity, again under the parameter
		// "MemberCityId", but with the appointment's MakeCity value. It replies with what 36 so
		// the handler fills the appointment location views instead of the member city.
		new Thread(){
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberCityId",cityId));
				JSONObject jsonObject;
				try {
					jsonObject = NetUtil.getResponseForPost(url, params, IndividualAppointmentCheckActivity.this);
					msg.what = 36;
					msg.obj = jsonObject;
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
				
			}
		}.start();
	}
}
