/*
 * Lets the user request a meeting for one service offer passed in the launching intent and submit
 * it to the server. onCreate reads the offer's map, fills the header views from it, and starts a
 * background lookup of the member's city name. The user types a title and details, picks start and
 * end dates in a date dialog, and picks a region on a separate screen. That region's id is stored
 * encrypted in preferences and decrypted again on submit. Network replies come back through one
 * handler, keyed by message code: 51 for the city lookup and 24 for the submission.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.ui.ImmediatelyDatePickerDialog;
import com.soldaria.catering.utils.DownLoadImage;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.GetNumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyMeetActivity extends Activity implements View.OnClickListener {
	private TextView tv_immediately_head_name, tv_immediately_name,tv_immediately_city_name,
			tv_immediately_meet_pensern_name, tv_immediately_seen_name, tv_immediately_wantseen_name,
			tv_audit_information_time_begin, tv_audit_information_time_end, tv_audit_information_region,
			tv_immediately_number_one,tv_immediately_number_two;
	private EditText et_immediately_meet_text,et_immediately_meet_his_condition;
	/**
	 * The offer passed under the extra key topic_map; initView copies its map into the map field,
	 * which later steps read.
	 */
	private MeetSpecialistMap msm;
	private Bundle bundle;
	private Map<String, Object> map = null;
	private Button btn_immediately_meet;
	private ProgressDialog pd;
	private ImageView iv_immediately_head_portrait;
	/**
	 * Preferences file coding; holds userId and the encrypted CITYID written by onActivityResult,
	 * both read when submitting.
	 */
	private SharedPreferences sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.immediately_meet);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("coding", Context.MODE_PRIVATE);
		bundle = getIntent().getExtras();
		// Requires the intent to carry a MeetSpecialistMap under topic_map, since initView uses
		// msm at once.
		msm = (MeetSpecialistMap) bundle.getSerializable("topic_map");
		initView();
		// Must follow initView, because it passes the edit texts and labels that initView looks
		// up.
		getNumberSize();
	}

	private void initView() {
		Log.e("【immediatelyMap.getMap()】", msm.getMap().toString());
		map = msm.getMap();
		tv_immediately_head_name = (TextView) findViewById(R.id.tv_immediately_head_name);
		tv_immediately_name = (TextView) findViewById(R.id.tv_immediately_name);
		tv_immediately_city_name = (TextView) findViewById(R.id.tv_immediately_city_name);
		tv_immediately_meet_pensern_name = (TextView) findViewById(R.id.tv_immediately_meet_pensern_name);
		tv_immediately_seen_name = (TextView) findViewById(R.id.tv_immediately_seen_name);
		tv_immediately_wantseen_name = (TextView) findViewById(R.id.tv_immediately_wantseen_name);
		iv_immediately_head_portrait = (ImageView) findViewById(R.id.iv_immediately_head_portrait);
		// Each key read here and in onClick must be present, because toString is called on the
		// value directly.
		tv_immediately_head_name.setText(map.get("serviceTitle").toString());
		tv_immediately_name.setText(map.get("memberPostition").toString());
		tv_immediately_meet_pensern_name.setText(map.get("memberName").toString());
		tv_immediately_seen_name.setText(map.get("serviceSee").toString() + "人见过");
		tv_immediately_wantseen_name.setText(map.get("serviceWantSee").toString() + "人想见");
		et_immediately_meet_text = (EditText) findViewById(R.id.et_immediately_meet_text);
		et_immediately_meet_his_condition = (EditText) findViewById(R.id.et_immediately_meet_his_condition);
		tv_audit_information_time_begin = (TextView) findViewById(R.id.tv_audit_information_time_begin);
		tv_audit_information_time_end = (TextView) findViewById(R.id.tv_audit_information_time_end);
		tv_audit_information_region = (TextView) findViewById(R.id.tv_audit_information_region);
		tv_immediately_number_one = (TextView) findViewById(R.id.tv_immediately_number_one);
		tv_immediately_number_two = (TextView) findViewById(R.id.tv_immediately_number_two);
		btn_immediately_meet = (Button) findViewById(R.id.btn_immediately_meet);
		tv_audit_information_time_begin.setOnClickListener(this);
		tv_audit_information_time_end.setOnClickListener(this);
		tv_audit_information_region.setOnClickListener(this);
		btn_immediately_meet.setOnClickListener(this);
		// Runs off the UI thread; the region name arrives later in handleMessage case 51 and fills
		// tv_immediately_city_name.
		GetServiceCity("http://api.interface.meetapp.example/Basic/GetUserCity", map.get("memberCityId").toString());
		// An empty memberImg shows the bundled head icon; otherwise the path is appended to the
		// server base and downloaded into the view.
		if (map.get("memberImg").toString() == null || map.get("memberImg").toString().equals("")) {
			iv_immediately_head_portrait.setImageResource(R.drawable.icon_head);
		} else {
			DownLoadImage dim = new DownLoadImage(iv_immediately_head_portrait);
			dim.execute("http://api.interface.meetapp.example/" + map.get("memberImg").toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Used only to preset the date dialog to the current day.
		Calendar c = Calendar.getInstance();
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_audit_information_time_begin:
			getDialog(c, tv_audit_information_time_begin);
			break;
		case R.id.tv_audit_information_time_end:
			getDialog(c, tv_audit_information_time_end);
			break;
		case R.id.tv_audit_information_region:
			intent = new Intent(this, MeetSpecialistCityActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_immediately_meet:
			// Checks run in order and stop at the first failure, so only one error shows per tap.
			if(!NetUtil.isConnnected(this)){
				Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
			}else if (getTitleName()==null || getTitleName().equals("")){
				et_immediately_meet_text.setError("不能为空");
			}else if(getContent()==null || getContent().equals("")){
				et_immediately_meet_his_condition.setError("不能为空");
			}else if(getStartTime()==null || getStartTime().equals("请选择")){
				Toast.makeText(getApplicationContext(), "请选择开始时间", Toast.LENGTH_SHORT)
				.show();
			}else if(getEndTime()==null || getEndTime().equals("请选择")){
				Toast.makeText(getApplicationContext(), "请选择结束时间", Toast.LENGTH_SHORT)
				.show();
			}else if(getCity()==null||getCity().equals("")){
				Toast.makeText(getApplicationContext(), "请填写区域", Toast.LENGTH_SHORT)
				.show();
			}else{
				// The city id is the one saved encrypted in onActivityResult and decrypted here
				// with the same key. The displayed region text is only checked to be non-empty.
				new RequestMethed(ImmediatelyMeetActivity.this, handler).AddMakeService(getTitleName(),
						getContent(), getStartTime(), getEndTime(),
						EncryotDecryptUtils.getDecrypt(sp.getString("CITYID", ""), "YOUR_16_BYTE_KEY"),
						sp.getString("userId", ""),
						map.get("serviceId").toString(), map.get("MakePayState").toString(),
						getResources().getString(R.string.addmakeservice));
			}
			break;
		}
	}
	/**
	 * Posts MemberCityId as a form field on a new thread and hands the JSON reply to the handler
	 * as message 51.
	 */
	private void GetServiceCity(final String url, final String MemberCityId) {
		new Thread() {
			// If the request throws, what stays 0, which handleMessage has no case for, so the
			// city label stays unchanged.
			Message msg = Message.obtain();

			@Override
			public void run() {
				JSONObject jsonObject = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberCityId", MemberCityId));
				try {
					jsonObject = NetUtil.getResponseForPost(url, params,ImmediatelyMeetActivity.this);
					msg.what = 51;
					msg.obj = jsonObject;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and on failure, so a message is sent either way.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * Bound to the looper of the thread that builds the activity (the main thread), so
	 * handleMessage can update views directly.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// specialist city lookup result
			case 51:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("专家城市",json.toString());
					try {
						// A reply without region_name throws; the exception is caught and logged,
						// and the label stays unchanged.
						String region_name = json.getString("region_name");
						tv_immediately_city_name.setText(region_name);
					} catch (Exception e) {
						Log.e("解析专家城市","解析出错");
						e.printStackTrace();
					}
				}
				break;
			// appointment submission result
			case 24:
				if (msg.obj != null) {
					JSONObject obj = (JSONObject)msg.obj;
					try {
						// A state of 1 shows a success toast and closes the screen. Any other
						// value keeps the form open so the user can submit again.
						if (((Integer) obj.get("state")) == 1) {
							Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT)
									.show();
							finish();
						}else{
							Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
							.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		};
	};
	/**
	 * Request code 1 is the region picker. On success it shows the city name and stores the city
	 * id encrypted under CITYID. Any other outcome, including a cancel, only shows a "no return
	 * value" toast.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode && RESULT_OK == resultCode) {
			String result = data.getStringExtra("cityName");
			String cityId = data.getStringExtra("cityId");
			tv_audit_information_region.setText(result);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("CITYID",EncryotDecryptUtils.getEncrypt("YOUR_16_BYTE_KEY", cityId));
			editor.commit();
			Toast.makeText(getBaseContext(),
					result+"|"+cityId,
					Toast.LENGTH_SHORT
					).show();
		} else {
			Toast.makeText(getBaseContext(), "无返回值", Toast.LENGTH_SHORT)
					.show();
		}
	}
	private String getTitleName() {
		String startTime = et_immediately_meet_text.getText().toString();
		return startTime;
	}
	private String getContent() {
		String endTime = et_immediately_meet_his_condition.getText().toString();
		return endTime;
	}
	private String getStartTime() {
		String startTime = tv_audit_information_time_begin.getText().toString();
		return startTime;
	}

	private String getCity() {
		String cityName = tv_audit_information_region.getText().toString();
		return cityName;
	}
	private String getEndTime() {
		String endTime = tv_audit_information_time_end.getText().toString();
		return endTime;
	}
	/**
	 * Pairs each input with its number label and passes both to GetNumberUtils.
	 */
	private void getNumberSize(){
		GetNumberUtils numberUtils = new GetNumberUtils();
		numberUtils.getNumberOne(et_immediately_meet_text, tv_immediately_number_one);
		numberUtils.getNumberTwo(et_immediately_meet_his_condition, tv_immediately_number_two);
	}
	@SuppressLint("DefaultLocale")
	private void getDialog(Calendar c, final TextView tv) {
		new ImmediatelyDatePickerDialog(this, 0, new ImmediatelyDatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker mDatePicker_start, int startYear,
					int startMonthOfYear, int startDay) {
				String textString = String.format("%d-%d-%d", startYear,
						startMonthOfYear + 1, startDay);
				tv.setText(textString);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
				true).show();
	}
}
