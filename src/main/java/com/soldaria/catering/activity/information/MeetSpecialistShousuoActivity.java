/*
 * Lets the user search for specialists by the text typed in the search box and opens the details
 * screen for a tapped result. The search tap passes the handler to RequestMethed. The handler acts
 * only on message code 23, which it parses as the search reply. From the reply's numbered entries
 * it builds one map per specialist, then binds a fresh MeetListViewAdapter over them. A row tap
 * wraps that row's map in a MeetSpecialistMap and starts SpecialistParticularsActivity with it.
 * listViewList is shared by the parser and the row click listener, and each reply replaces it.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.MeetListViewAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetSpecialistShousuoActivity extends Activity implements View.OnClickListener {

	private LinearLayout layout_sousuo_back;
	private EditText et_meet_sousuokuang_name;
	private LinearLayout layout_sousuo_img;
	
	private ListView list_meet_specialist_sousuo;
	private MeetListViewAdapter sousuoAdapter;
	/**
	 * Rows of the latest reply, one map per specialist with keys such as memberId, memberName and
	 * serviceId; the row click listener reads it by position.
	 */
	private List<Map<String, Object>> listViewList;
	
	private Context context;
	private float density;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.meet_specialist_shousuo);
		// Application context, later handed to MeetListViewAdapter.
		context =getApplicationContext();
		initView();
		
	}

	private void initView() {
		layout_sousuo_back = (LinearLayout) findViewById(R.id.layout_sousuo_back);
		layout_sousuo_back.setOnClickListener(this);
		et_meet_sousuokuang_name = (EditText) findViewById(R.id.et_meet_sousuokuang_name);
		layout_sousuo_img = (LinearLayout) findViewById(R.id.layout_sousuo_img);
		layout_sousuo_img.setOnClickListener(this);
		list_meet_specialist_sousuo = (ListView) findViewById(R.id.list_meet_specialist_sousuo);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_sousuo_back:
			this.finish();
			break;
		case R.id.layout_sousuo_img:
			// Without a connection only a toast is shown and no request is sent; an empty search
			// box is still sent as it is.
			if(!NetUtil.isConnnected(getApplicationContext())){
				ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
			}else{
				new RequestMethed(this, handler).SearchService(getString(R.string.searchservice),getEditTextContent());//搜索查询
			}
			break;
		}
	}
	
	/**
	 * Built with the looper of the thread that creates the activity, which is the main thread, so
	 * handleMessage may touch views.
	 */
	private Handler handler = new Handler(Looper.myLooper()){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 23:
				if(msg.obj != null){	
					// A new list per reply, so rows from an earlier search are dropped rather than
					// appended.
					listViewList = new ArrayList<Map<String, Object>>();
					//获取手机屏幕密度
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Read on each reply and passed to the adapter built below.
					density = dm.density;

					
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【话题搜索】", json.toString());
					try {
						// Only state 1 builds a new adapter; with any other state the list view
						// keeps the adapter it already has.
						int state = (Integer) json.get("state");
						if(state == 1){
							// The reply holds state plus entries keyed "0", "1" and so on, so the
							// entry count is length minus one: state with three entries gives
							// length 4, and i runs from 0 to 2.
							for (int i = 0; i < json.length()-1; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject listJson = json.getJSONObject(i+"");
								String memberId = (String) listJson.get("MemberId");
								String memberImg = (String) listJson.get("MemberImg");
								// MemberCityId goes through getString, which also accepts a
								// number; the other fields are cast and must arrive as JSON
								// strings.
								String memberCityId = listJson.getString("MemberCityId");
								String memberName = (String) listJson.get("MemberName");
								String serviceTitle = (String) listJson.get("ServiceTitle");
								String memberPostition = (String) listJson.get("MemberPostition");
								String memberCompany = (String) listJson.get("MemberCompany");
								
								String serviceSee = (String) listJson.get("ServiceSee");
								String serviceWantSee = (String) listJson.get("ServiceWantSee");
								String serviceId = (String) listJson.get("ServiceId");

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
							// A fresh adapter is built over the new list on every successful reply
							// instead of refilling the old one.
							sousuoAdapter = new MeetListViewAdapter(context, density, listViewList);
							list_meet_specialist_sousuo.setAdapter(sousuoAdapter);
							sousuoAdapter.notifyDataSetChanged();
							
							// The listener reads listViewList when clicked, so a position indexes
							// the rows of the latest search.
							list_meet_specialist_sousuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									Map<String, Object> map = listViewList.get(position);
									MeetSpecialistMap msm = new MeetSpecialistMap();
									msm.setMap(map);
									
									Bundle bundle = new Bundle();
									// putSerializable needs MeetSpecialistMap to be Serializable;
									// the map travels to the details screen under the key msm.
									bundle.putSerializable("msm", msm);
									Intent intent = new Intent(MeetSpecialistShousuoActivity.this,SpecialistParticularsActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}
					} catch (JSONException e) {
						// A missing key ends parsing here, and rows parsed so far are not shown,
						// because the adapter is only built after the loop.
						e.printStackTrace();
					}
				}
				
				break;
			
			}
			
		}
	};

	/**
	 * Returns the box text exactly as typed, with no trimming.
	 */
	private String getEditTextContent() {
		String searchName = et_meet_sousuokuang_name.getText().toString();
		return searchName;
	}

}
