/*
 * Collects the rest of a topic submission and posts it: the title and content come from the
 * intent, and the screen adds a time, two text fields each with a checkbox flag, and a class
 * picked from a list loaded over the network. The class list is fetched on a background thread and
 * comes back to the handler as message 19, which fills the popup's ListView. Picking an item shows
 * its name and stores its classId in the "coding" preferences. The submit path reads that stored
 * id back and calls RequestMethed.AddService with this handler and KEY. The handler treats message
 * 1 as that reply and closes the screen when state is "1".
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.TopicSubmitNextMenuAdapter;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSubmitNextActivity extends Activity implements
		View.OnClickListener {
	private SharedPreferences sp;
	private Context mContext;

	private ImageView back;
	private Button submit;

	private EditText time;
	private EditText et_tongcheng;
	private EditText et_other;

	private LinearLayout layout_topic_menu;
	private TextView tv_topic_yewu;
	private String serviceTitle;
	private String serviceMatter;
	private String serviceTime;
	private String serviceClassBindId;
	private String tongcheng;
	private String other;

	private CheckBox cb_tongcheng;
	private CheckBox cb_other;
	/**
	 * Passed to AddService with this handler; it equals the message code the handler's case 1
	 * handles.
	 */
	private static final int KEY = 1;
	private ListView lv_meet_specialist_city_item;
	private List<Map<String, Object>> menuList;// 业务类型
	private PopupWindow popupwindow;
	private ImageView img_topic_manage_yewuleixing;
	/**
	 * Looper.myLooper() runs while the activity's fields are set up, so messages are handled on
	 * that thread, where views may be touched.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					LogUtils.i("topic", "添加话题" + msg.obj);
					JSONObject json = (JSONObject) msg.obj;
					try {
						// Only state "1" acts; any other state leaves the screen open with no
						// message. If "state" is missing, getString throws and the catch below
						// swallows it.
						if (json.getString("state").equals("1")) {
							String result = json.getString("result");
							ToastUtils.ToastShort(mContext, result);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 19:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("分类列表", json.toString());
					try {
						if (json.getString("state").equals("1")) {
							// A new list for each class reply; the click listener reads the list
							// shown in the open popup.
							menuList = new ArrayList<Map<String, Object>>();
							// 除 "state" 外，其余键为 "0"、"1"… 的分类条目
							for (int i = 0; i < json.length() - 1; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject object = json.getJSONObject(i + "");
								String classId = object.getString("ClassId");
								String classImg = object.getString("ClassImg");
								String className = object.getString("ClassName");

								map.put("classId", classId);
								map.put("classImg", classImg);
								map.put("className", className);
								menuList.add(map);
							}
							// The ListView field is assigned in initmPopupWindowView after the
							// fetch thread starts. This message can only be handled once that
							// method has returned on this thread, so the field is already set
							// here.
							lv_meet_specialist_city_item
									.setAdapter(new TopicSubmitNextMenuAdapter(
											menuList,
											TopicSubmitNextActivity.this));

							lv_meet_specialist_city_item
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											popupwindow.dismiss();
											tv_topic_yewu.setText(menuList.get(
													position).get("className")
													.toString());
											// The chosen class id goes to shared preferences,
											// and AddTopic reads it back from there; onCreate
											// clears an earlier session's choice.
											SharedPreferences.Editor editor = sp.edit();

											editor.putString("classId",
													menuList.get(position)
													.get("classId")
													.toString());
											editor.commit();

											Log.e("serviceClassBindId",
													sp.getString("classId", ""));

											// Restores the arrow background that onClick switched
											// to the "_on" drawable when opening the menu.
											img_topic_manage_yewuleixing
											.setBackgroundResource(R.drawable.audit_scope_spinner_ground);

										}
									});

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_submit_next);
		sp = getSharedPreferences("coding", MODE_PRIVATE);
		// commit() writes at once, so the AddTopic check on "classId" fails until a class is
		// picked on this screen.
		sp.edit().remove("classId").commit();
		mContext = this;
		Intent intent = getIntent();

		// Both values are only stored here and passed to AddService unchanged; they are null if
		// the extras are absent.
		serviceTitle = intent.getStringExtra("title");
		serviceMatter = intent.getStringExtra("content");

		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that reaches the activity itself closes an open class popup.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}

		return super.onTouchEvent(event);

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_topic_submit_next_back);
		back.setOnClickListener(this);

		time = (EditText) findViewById(R.id.et_topic_submit_next_time);
		et_tongcheng = (EditText) findViewById(R.id.et_topic_submit_next_tongcheng);
		et_other = (EditText) findViewById(R.id.et_topic_submit_next_other);

		layout_topic_menu = (LinearLayout) findViewById(R.id.layout_topic_menu);
		layout_topic_menu.setOnClickListener(this);
		tv_topic_yewu = (TextView) findViewById(R.id.tv_topic_yewu);

		img_topic_manage_yewuleixing = (ImageView) findViewById(R.id.img_topic_manage_yewuleixing);

		cb_tongcheng = (CheckBox) findViewById(R.id.checkBox_topic_submit_next_tongcheng);

		// The drawable and the "1"/"0" flag are set directly here and do not go through the
		// listener; tongcheng starts as "1" and other starts as "0".
		cb_tongcheng.setBackgroundResource(R.drawable.duihao);
		tongcheng = "1";

		cb_tongcheng
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each flag string mirrors the checkbox and is sent as its own AddService
						// argument, separate from the matching text field.
						if (isChecked) {
							cb_tongcheng.setBackgroundResource(R.drawable.duihao);
							tongcheng = "1";
						} else {
							cb_tongcheng
									.setBackgroundResource(R.drawable.meiduihao);
							tongcheng = "0";
						}
					}
				});

		cb_other = (CheckBox) findViewById(R.id.checkBox_topic_submit_next_other);
		cb_other.setBackgroundResource(R.drawable.meiduihao);
		other = "0";
		cb_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_other.setBackgroundResource(R.drawable.duihao);
					other = "1";
				} else {
					cb_other.setBackgroundResource(R.drawable.meiduihao);
					other = "0";
				}
			}
		});

		submit = (Button) findViewById(R.id.btn_topic_submit_next);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topic_submit_next_back:
			finish();
			break;
		case R.id.layout_topic_menu:
			img_topic_manage_yewuleixing
					.setBackgroundResource(R.drawable.audit_scope_spinner_ground_on);
			// A second tap on the menu row closes the popup; otherwise each opening builds a new
			// popup and starts a new class fetch.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				if (!NetUtil.isConnnected(getApplicationContext())) {
					ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5);
				}
			}
			break;
		case R.id.btn_topic_submit_next:
			// The time is read only at submit and is not checked for emptiness.
			serviceTime = time.getText().toString();
			AddTopic();
			break;
		default:
			break;
		}
	}

	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(
				R.layout.meet_specialist_city_item, null, false);
		// Width 350 and height 380 are fixed pixel sizes.
		popupwindow = new PopupWindow(customView, 350, 380);
		popupwindow.setAnimationStyle(R.style.AnimationCity);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Nulling the field makes the next tap on the menu row rebuild the popup rather
				// than reuse this one.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		// The fetch starts before the ListView is looked up; see the note in the handler on why
		// that order works.
		GetServiceClass(getString(R.string.getserviceclass));
		lv_meet_specialist_city_item = (ListView) customView
				.findViewById(R.id.lv_meet_specialist_city_item);

	}

	private void GetServiceClass(final String url) {
		Thread thread = new Thread() {
			// The message is obtained when the thread object is built, and finally always sends
			// it. If the post throws, what stays 0, no case matches, and the list stays empty.
			Message msg = Message.obtain();

			@Override
			public void run() {
				// 封装参数
				JSONObject jsonObject;
				// The class list is requested with an empty parameter list.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					jsonObject = NetUtil.getResponseForPost(url, params,
							TopicSubmitNextActivity.this);
					msg.what = 19;
					msg.obj = jsonObject;
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();

	}

	/**
	 * Checks run in order: network, then the tongcheng text, then the other text, then the stored
	 * class; the first failure stops. Both text fields are required whatever their checkboxes say.
	 */
	private void AddTopic() {
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
		} else if (getTongCheng() == null || getTongCheng().equals("")) {
			et_tongcheng.setError("不能为空");
		} else if (getOther() == null || getOther().equals("")) {
			et_other.setError("不能为空");
		} else if (sp.getString("classId", "").equals("")) {
			ToastUtils.ToastShort(mContext, "请选择业务类型");
		} else {
			serviceClassBindId = sp.getString("classId", "");
			Log.e("serviceClassBindId", serviceClassBindId);
			RequestMethed rm = new RequestMethed(mContext, handler);
			rm.AddService(serviceTitle, serviceMatter, tongcheng, other,
					serviceTime, serviceClassBindId, getTongCheng(),
					getOther(), getString(R.string.addservice),
					KEY);
		}
	}

	private String getTongCheng() {
		String tongc = et_tongcheng.getText().toString();
		return tongc;
	}

	private String getOther() {
		String other = et_other.getText().toString();
		return other;
	}

}
