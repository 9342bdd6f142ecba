/*
 * Shows a confirmation page for a submitted appointment, built from a MeetSpecialistMap passed in
 * the launching Intent. onCreate reads that object, and initView fills most text views from its
 * map at once. If the network is up, initView also starts four background threads. Three of them
 * post a form to a server and pass the JSON reply to the main-thread handler under codes 34, 35
 * and 36. The fourth downloads the member picture and posts it straight to its view. The handler
 * and the threads share the view fields, which initView has already looked up by the time any
 * reply is handled.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.soldaria.catering.utils.PictureUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>预约申请提交页</p>
 */
@SuppressLint("SimpleDateFormat")
public class IndividualAppointmentSucceedActivity extends Activity implements View.OnClickListener {

	private ImageView iv_specialist_succeed_back;//返回按钮的id
	private SharedPreferences sp;
	
	private Bundle bundle;
	private MeetSpecialistMap msm;
	/**
	 * Holds the map from the MeetSpecialistMap. initView reads every text and request id from it
	 * with get(...).toString(), so each key it uses must be present and non-null.
	 */
	private Map<String, Object> map = null;
	
	private ImageView img_appointment_specialist_details_head;
	private ImageView iv_appointment_specialist_details_gender;
	private TextView tv_appointment_specialist_details_name;
	private TextView tv_appointment_specialist_details_company;
	private TextView tv_appointment_specialist_details_post;
	private TextView tv_appointment_specialist_details_email;
	private TextView tv_appointment_specialist_city;
	
	private ImageView iv_appointment_person_head_portrait;
	private TextView  tv_appointment_person_head_name;//标题名称
	private TextView  tv_appointment_person_name;
	private TextView  tv_appointment_person_site_name;//专家地点
	private TextView  tv_appointment_person_pensern_name;//预约人名字
	private TextView  tv_appointment_person_seen_name;//见面人数
	private TextView  tv_appointment_person_wantseen_name;//想见人数
	
	
	private TextView tv_specialist_succeed_title;
	private TextView tv_specialist_succeed_condition;
	private TextView tv_specialist_particulars_time;
	private TextView tv_specialist_particulars_address;
	
	
	/**
	 * The handler is created while the activity is being built on the main thread, so
	 * handleMessage runs on the UI thread and may change views. Codes 34, 35 and 36 come from
	 * getUserData, getUserCity and getSpeicalistCity. Any other code, such as the 0 left on a
	 * message whose request threw, matches no case.
	 */
	private Handler handler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 34:
				if(msg.obj != null){
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【用户】", json.toString());
					try {
						// Only a reply whose state is the Integer 1 fills in the details; any
						// other state leaves the views as they were laid out.
						if((Integer)json.get("state") == 1){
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
							// keeps the icon from the layout.
							if(memberSex.equals("0")){
								iv_appointment_specialist_details_gender.setImageResource(R.drawable.icon_woman);
							}else if (memberSex.equals("1")) {
								iv_appointment_specialist_details_gender.setImageResource(R.drawable.icon_man);
							}
							// Only an empty picture name sets the default head here; a non-empty
							// one leaves this image view unchanged.
							if(memberImg==null||memberImg.equals("")){
								img_appointment_specialist_details_head.setImageResource(R.drawable.icon_head);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
			// Handles the reply to getUserCity: its region_name goes into
			// tv_appointment_specialist_city.
			case 35:
				if(msg.obj != null){
					JSONObject json4 = (JSONObject) msg.obj;
					Log.e("用户城市",json4.toString());
					try {
						tv_appointment_specialist_city.setText(json4.getString("region_name"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
			// Handles the reply to getSpeicalistCity, which calls the same endpoint with the
			// MakeCity id; its region_name goes into the site view.
			case 36:
				if(msg.obj != null){
					JSONObject json5 = (JSONObject) msg.obj;
					Log.e("专家城市", json5.toString());
					try {
						String region_name = json5.getString("region_name");
						tv_appointment_person_site_name.setText(region_name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.individual_appointment_succeed);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("coding",MODE_PRIVATE);
		
		bundle = getIntent().getExtras();
		// The launching Intent must carry a MeetSpecialistMap under "succeed_msm", because
		// initView reads everything from its map.
		msm = (MeetSpecialistMap) bundle.getSerializable("succeed_msm");
		initView();
	}

	private void initView() {
		
		map = msm.getMap();
		Log.e("【succeed_msm】", map.toString());
		
		iv_appointment_person_head_portrait = (ImageView) findViewById(R.id.iv_appointment_person_head_portrait);
		// When offline, only a toast is shown and no lookup or picture download starts, but the
		// text fields below are still filled from the map.
		if(!NetUtil.isConnnected(getApplicationContext())){
			ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
		}else{
			// The lookups run before the views below are found; this works because their results
			// arrive through the handler after initView has returned.
			getUserData(getString(R.string.getuserdata), map.get("MemberId").toString());
			getUserCity(getString(R.string.getusercity), map.get("MemberCityId").toString());//获得用户城市
			getSpeicalistCity(getString(R.string.getusercity), map.get("MakeCity").toString());//获得专家城市
			
			// A non-empty MemberImg is fetched in the background; an empty one shows the default
			// head straight away.
			if(map.get("MemberImg").toString()!=null&&!map.get("MemberImg").toString().equals("")){
				getAppointmentPicture(map.get("MemberImg").toString());
			}else{
				 iv_appointment_person_head_portrait.setImageResource(R.drawable.icon_head);
			}
		}
		iv_specialist_succeed_back = (ImageView) findViewById(R.id.iv_specialist_succeed_back);
		iv_specialist_succeed_back.setOnClickListener(this);
		
		img_appointment_specialist_details_head = (ImageView) findViewById(R.id.img_appointment_specialist_details_head);//用户头像
		iv_appointment_specialist_details_gender = (ImageView) findViewById(R.id.iv_appointment_specialist_details_gender);
		tv_appointment_specialist_details_name = (TextView) findViewById(R.id.tv_appointment_specialist_details_name);
		tv_appointment_specialist_details_company = (TextView) findViewById(R.id.tv_appointment_specialist_details_company);
		tv_appointment_specialist_details_post = (TextView) findViewById(R.id.tv_appointment_specialist_details_post);
		tv_appointment_specialist_details_email = (TextView) findViewById(R.id.tv_appointment_specialist_details_email);
		tv_appointment_specialist_city = (TextView) findViewById(R.id.tv_appointment_specialist_city);
		tv_appointment_person_head_name = (TextView) findViewById(R.id.tv_appointment_person_head_name);
		tv_appointment_person_name = (TextView) findViewById(R.id.tv_appointment_person_name);
		tv_appointment_person_site_name= (TextView) findViewById(R.id.tv_appointment_person_site_name);//专家地点
		tv_appointment_person_pensern_name = (TextView) findViewById(R.id.tv_appointment_person_pensern_name);
		tv_appointment_person_seen_name = (TextView) findViewById(R.id.tv_appointment_person_seen_name);
		tv_appointment_person_wantseen_name = (TextView) findViewById(R.id.tv_appointment_person_wantseen_name);
		
		tv_specialist_succeed_title = (TextView) findViewById(R.id.tv_specialist_succeed_title);
		tv_specialist_succeed_condition = (TextView) findViewById(R.id.tv_specialist_succeed_condition);
		tv_specialist_particulars_time = (TextView) findViewById(R.id.tv_specialist_particulars_time);
		tv_specialist_particulars_address = (TextView) findViewById(R.id.tv_specialist_particulars_address);

		// These texts come straight from the passed map, with no network call. For example, a
		// ServiceSee of 12 is shown as "12人见过".
		tv_appointment_person_head_name.setText(map.get("ServiceTitle").toString());
		tv_appointment_person_name.setText(map.get("MemberPostition").toString());
		tv_appointment_person_pensern_name.setText(map.get("MemberName").toString());
		tv_appointment_person_seen_name.setText(map.get("ServiceSee").toString()+"人见过");
		tv_appointment_person_wantseen_name.setText(map.get("ServiceWantSee").toString()+"人想见");
		tv_specialist_succeed_title.setText(map.get("MakeIssue").toString());
		tv_specialist_succeed_condition.setText(map.get("MakeMatter").toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes this page.
		case R.id.iv_specialist_succeed_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网络获取图片的方法
	 */
	private void getAppointmentPicture(final String url) {
		// The download runs on its own thread, and the result reaches the view through post. The
		// path is appended to a fixed base address, so url must be relative: "img/a.png" becomes
		// the base followed by "img/a.png".
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = new PictureUtils().getPicture("http://api.interface.example/" + url);
				// A picture that cannot be fetched leaves the head as it is.
				if (bitmap == null) {
					return;
				}
				Log.e("bitmap", bitmap.toString());
				try {
					// Waits 100 ms before showing the picture; an interrupt only cuts the wait
					// short.
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// post runs the Runnable on the UI thread, where the image may be set. The bitmap
				// is passed through Util.toRoundBitmap first.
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
	 * 获取用户资料
	 * @param url
	 * @param memberId
	 * 
	 */
	private void getUserData(final String url,final String memberId){
		// The Message is obtained when the thread object is built and is sent once in finally, so
		// a message is always posted. It carries code 34 and the JSON on success, or code 0 and no
		// obj if the request threw.
		new Thread(){
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The member id is sent in the form field memberId.
				params.add(new BasicNameValuePair("memberId", memberId));
				try {
					JSONObject jsonObject = NetUtil.getResponseForPost(url, params,IndividualAppointmentSucceedActivity.this );
					msg.what = 34;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * 用户城市
	 */
	private void getUserCity(final String url, final String cityId) {
		// Works like getUserData, but tags the reply with code 35; if the request throws, the
		// message is still sent with code 0.
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberCityId", cityId));
				try {
					final JSONObject jsonObject = NetUtil.getResponseForPost(url, params, IndividualAppointmentSucceedActivity.this);
					msg.what = 35;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			};

		}.start();

	}
	
	/**
	 * 专家所在城市
	 */
	private void getSpeicalistCity(final String url, final String cityId) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Uses the same field name, MemberCityId, as getUserCity; only the id passed in
				// and the code 36 differ.
				params.add(new BasicNameValuePair("MemberCityId", cityId));
				try {
					final JSONObject jsonObject = NetUtil.getResponseForPost(url, params, IndividualAppointmentSucceedActivity.this);
					msg.what = 36;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			};

		}.start();

	}
}
