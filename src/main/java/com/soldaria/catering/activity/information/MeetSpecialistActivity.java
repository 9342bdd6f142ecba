/*
 * Shows a screen of expert topics: a grid of topic categories sits as a header above a list of
 * topics, and a city drop-down picks which city's topics to load. Categories and cities are
 * fetched on short-lived background threads, which post their JSON replies to one Handler running
 * on the main thread. A city pick hands that same Handler to RequestMethed with the city's region
 * id, and the handler's topic-list branch fills the list. Each branch parses, builds a new adapter
 * and wires item clicks. A topic click opens the detail screen with that row's map.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.MeetGridViewAdapter;
import com.soldaria.catering.adapter.MeetListViewAdapter;
import com.soldaria.catering.adapter.MeetSpecialistCityItemAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetSpecialistActivity extends Activity implements View.OnClickListener {

	private LinearLayout layout_meet_specialist_back;//返回键
	private Context context;
	/**
	 * Category entries keyed "classId" and "className", rebuilt from scratch on every category
	 * message.
	 */
	private List<Map<String, Object>> gridList;
	private GridView gv_meet_specialist;
	private MeetGridViewAdapter gridAdapter;
	private ListView list_meet_specialist;
	/**
	 * Topic rows in reply order; index 0 here is list position 1, because the category grid
	 * occupies position 0 as a header.
	 */
	private List<Map<String, Object>> listViewList;
	private MeetListViewAdapter adapter;
	private LinearLayout layout_meet_right_img;// 预约键
	private RelativeLayout layout_meet_address_name;//城市选择按钮
	private TextView tv_meet_address_name;
	private ListView lv_meet_specialist_city_item;//显示城市的listview
	/**
	 * City entries keyed "region_id" and "region_name"; the popup's item click reads them by the
	 * clicked position.
	 */
	private List<Map<String, Object>> cityList;
	/**
	 * A new popup is built on each open, and it is set to null when its own content is touched.
	 */
	private PopupWindow popupwindow;//选择城市的弹出窗口
	private RelativeLayout layout_meet_sousuokuang;//点击跳到搜索框
	/**
	 * Screen density, read again each time a topic list arrives and handed to the list adapter.
	 */
	private float density;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_specialist);
		ExitApplication.getInstance().addActivity(this);
		// The application context, used for toasts, the connectivity check and the adapters.
		context = getApplicationContext();
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
		return super.onTouchEvent(event);
	}

	private void initView() {
		// Without a connection the categories are not fetched, but the views below are still found
		// and wired so the buttons keep working.
		if (!NetUtil.isConnnected(context)) {
			ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
		} else {
			GetServiceClass(getString(R.string.getserviceclass));//获取gridList的数据
		}

		list_meet_specialist = (ListView) findViewById(R.id.list_meet_specialist);
		// Must run after list_meet_specialist is found, because the grid is added to that list as
		// a header.
		getGridView();
		
		layout_meet_specialist_back = (LinearLayout) findViewById(R.id.layout_meet_specialist_back);
		layout_meet_specialist_back.setOnClickListener(this);
		
		layout_meet_right_img = (LinearLayout) findViewById(R.id.layout_meet_right_img);
		layout_meet_right_img.setOnClickListener(this);

		layout_meet_address_name = (RelativeLayout) findViewById(R.id.layout_meet_address_name);
		layout_meet_address_name.setOnClickListener(this);
		
		layout_meet_sousuokuang = (RelativeLayout) findViewById(R.id.layout_meet_sousuokuang);
		layout_meet_sousuokuang.setOnClickListener(this);
		
		tv_meet_address_name = (TextView) findViewById(R.id.tv_meet_address_name);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_meet_specialist_back:
			finish();
			break;
		case R.id.layout_meet_address_name:
			// The city button toggles the popup: a second tap closes it instead of building
			// another.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				if (!NetUtil.isConnnected(getApplicationContext())) {
					ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
				} else {
					// Each open inflates a fresh popup and fetches the cities again, then shows it
					// 5 pixels below the button.
					initmPopupWindowView();// 加载popu布局
					popupwindow.showAsDropDown(v, 0, 5);// 显示在按钮的下方
				}
			}
		break;
		case R.id.layout_meet_right_img:
			IntentUtils.getIntent(this, IndividualAppointmentActivity.class);
			break;
		case R.id.layout_meet_sousuokuang:
			IntentUtils.getIntent(this, MeetSpecialistShousuoActivity.class);
			break;
		}
	}
	
	/**
	 * Builds a popup with a fixed size of 350 by 380 pixels and starts the city fetch; the city
	 * ListView found here stays empty until message 51 fills it.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.meet_specialist_city_item, null, false);
		// 创建PopupWindow实例,350,380分别是宽度和高度
		popupwindow = new PopupWindow(customView, 350, 380);
		// 设置动画
		popupwindow.setAnimationStyle(R.style.AnimationCity);
		customView.setOnTouchListener(new View.OnTouchListener() {// 触摸时关闭并销毁弹出窗口

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the popup content dismisses it and drops the reference, so the next
				// button tap builds a new one. Returning false lets the touch continue to the
				// views below.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();// 关闭
					popupwindow = null;
				}
				return false;
			}

		});

		lv_meet_specialist_city_item = (ListView) customView
				.findViewById(R.id.lv_meet_specialist_city_item);
		String url = "http://api.catering.example/Experts/Index/GetServiceCity";
		GetServiceCity(url);

	}
	
	//获取gridView布局控件
	private void getGridView() {
		// Inflated with no parent and added as the list's header, so the grid scrolls with the
		// topics and takes list position 0.
		View convertView = LayoutInflater.from(MeetSpecialistActivity.this).inflate(R.layout.meet_specialist_list_item_gridview, null);
		gv_meet_specialist = (GridView) convertView.findViewById(R.id.gv_meet_specialist);
		list_meet_specialist.addHeaderView(convertView);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:// gridList头布局内容
				// The list is replaced before the null check, so a failed fetch leaves an empty
				// list but does not touch the grid adapter.
				gridList = new ArrayList<Map<String,Object>>();
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【预约专家首页[话题分类]】", json.toString());
					try {
						int state = (Integer) json.get("state");
						if (state == 1) {
							// The reply is an object holding "state" plus entries keyed "0", "1"
							// and so on, so length()-1 is the entry count. Example: state plus
							// three entries gives a length of 4, so keys "0" to "2" are read. A
							// missing key throws, and then no adapter is set.
							for (int i = 0; i < json.length()-1; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject obj = json.getJSONObject(i + "");
								String classId = obj.getString("ClassId");
								String className = obj.getString("ClassName");
								map.put("classId", classId);
								map.put("className", className);
								gridList.add(map);
							}

							Log.e("【gridList】",gridList.toString());
							gridAdapter = new MeetGridViewAdapter(
									MeetSpecialistActivity.this, gridList);
							gv_meet_specialist.setAdapter(gridAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			
			case 20://话题列表
				listViewList = new ArrayList<Map<String,Object>>();
				if (msg.obj != null) {
					// Density comes from the default display's metrics each time topics arrive.
					DisplayMetrics dm = new DisplayMetrics(); 
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					density = dm.density;
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【话题列表】", json.toString());
					try {
						int state = (Integer) json.get("state");
						if (state == 1) {
							for (int i = 0; i < json.length()-1; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject listJson = json.getJSONObject(i + "");
								String memberId = listJson.getString("MemberId");
								String memberImg = listJson.getString("MemberImg");
								String memberCityId = listJson.getString("MemberCityId");
								String memberName = listJson.getString("MemberName");
								String serviceTitle = listJson.getString("ServiceTitle");
								String memberPostition = listJson.getString("MemberPostition");
								String memberCompany = listJson.getString("MemberCompany");
								String serviceSee = listJson.getString("ServiceSee");
								String serviceWantSee = listJson.getString("ServiceWantSee");
								String serviceId = listJson.getString("ServiceId");
								
								map.put("memberId", memberId);
								map.put("memberImg", memberImg);
								map.put("memberCityId", memberCityId);
								map.put("memberName", memberName);
								map.put("serviceTitle", serviceTitle);
								map.put("memberPostition", memberPostition);
								map.put("memberCompany", memberCompany);
								map.put("serviceSee", serviceSee);
								map.put("serviceWantSee", serviceWantSee);
								map.put("serviceId", serviceId);

								listViewList.add(map);
							}
							// A new adapter replaces any earlier one, so each city pick fully
							// replaces the shown topics.
							adapter = new MeetListViewAdapter(context,density,listViewList);
							list_meet_specialist.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							list_meet_specialist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
							
									// Position 0 is the category header. Rows start at 1, so
									// position 3 maps to listViewList index 2.
									if (position < 1) {
										return;
									}
									Map<String, Object> map = listViewList.get(position-1);
									// 创建可序列化的Map包装类实例
									MeetSpecialistMap msm = new MeetSpecialistMap();
									msm.setMap(map);
									//使用Bundle类型进行上送
									Bundle bundle = new Bundle();
									bundle.putSerializable("msm",msm);
									//调起专家详情界面
									Intent intent = new Intent(MeetSpecialistActivity.this,SpecialistParticularsActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);	
								}
							});
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
			case 51:
				cityList = new ArrayList<Map<String, Object>>();
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("城市列表", json.toString());
					try {
						// Here state is read as a string; getString also turns a numeric 1 into
						// "1".
						if (json.getString("state").equals("1")) {
							for (int i = 0; i < json.length()-1; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject object = json.getJSONObject(i + "");
								String region_id = object.getString("region_id");
								String region_name = object.getString("region_name");
								map.put("region_id", region_id);
								map.put("region_name", region_name);

								cityList.add(map);
							}
							lv_meet_specialist_city_item.setAdapter(new MeetSpecialistCityItemAdapter(
											cityList, context));
							
							lv_meet_specialist_city_item.setOnItemClickListener(new
									AdapterView.OnItemClickListener() {								
										@Override
										public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
											popupwindow.dismiss();
											// The chosen name is shown on the button. Its
											// region_id goes with the topic-list request, and this
											// handler receives the reply.
											tv_meet_address_name.setText(cityList.get(position).get("region_name").toString());
											//按城市Id获取话题列表
											RequestMethed requestMethed = new RequestMethed(MeetSpecialistActivity.this, handler);
											requestMethed.GetServiceList(getString(R.string.getservicelist), cityList.get(position).get("region_id").toString());
										}
									});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

	/**
	 * 获取gridList数据
	 * @param url
	 */
	private void GetServiceClass(final String url) {
		new Thread() {
			// The Message is obtained when the thread object is created. If the post throws, what
			// stays 0 and obj stays null, but finally still sends it, so the handler gets a
			// message that no case handles.
			Message msg = Message.obtain();

			@Override
			public void run() {
				JSONObject jsonObject = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					jsonObject = NetUtil.getResponseForPost(url, params,
							MeetSpecialistActivity.this);
					// The code is set only after the response returns, so only a completed request
					// reaches case 19.
					msg.what = 19;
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
	 * 获取城市列表数据
	 * @param url
	 */
	private void GetServiceCity(final String url) {
		new Thread() {
			// Same pattern as the category fetch: a failed city request sends a message with what
			// 0, and the popup list stays empty.
			Message msg = Message.obtain();

			@Override
			public void run() {
				JSONObject jsonObject = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					jsonObject = NetUtil.getResponseForPost(url, params,
							MeetSpecialistActivity.this);
					// Code 51 selects the city branch, which fills the popup's list.
					msg.what = 51;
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
