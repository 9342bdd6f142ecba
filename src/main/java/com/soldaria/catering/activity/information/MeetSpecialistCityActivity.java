/*
 * Lets the user pick a province, then a city, then a district, and returns the choice to the
 * calling screen. Each click stores its level in static AppApplication fields and asks CityRequest
 * for the next level's list. Each request carries a key that tells the shared main-thread Handler
 * which list to rebuild. Save needs all three levels set, then returns a combined name and the
 * city's id as the result.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.adapter.CityAdapter;
import com.soldaria.catering.bean.CityInfo;
import com.soldaria.catering.net.request.CityRequest;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetSpecialistCityActivity extends Activity implements View.OnClickListener {

	private LinearLayout layout_update_city_back;
	private TextView save;
	private ListView province;
	private ListView city;
	private ListView country;
	private CityAdapter cityAdapter;
	private CityAdapter provinceAdapter;
	private CityAdapter countryAdapter;
	private Context mContext;
	/**
	 * Province, city and district lists, each shown by its own CityAdapter created in initView.
	 */
	private ArrayList<CityInfo> provinces;
	
	private ArrayList<CityInfo> citys;
	private ArrayList<CityInfo> countrys;
	
	/**
	 * Message codes passed with each CityRequest call; the handler switches on them to pick the
	 * list to rebuild.
	 */
	private static final int UPD_KEY=0;
	private static final int PRO_KEY=1;
	private static final int CIT_KEY=2;
	private static final int COU_KEY=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_specialist_choice_city);
		// The activity context, used for the adapters, toasts and the requests.
		mContext=this; 
	 
		initView();
	}

	 

	private void initView() {
		layout_update_city_back = (LinearLayout) findViewById(R.id.layout_update_city_back);
		layout_update_city_back.setOnClickListener(this);
		save = (TextView) findViewById(R.id.tv_update_city_save);
		save.setOnClickListener(this);
		
		
		province = (ListView) findViewById(R.id.listView_province);
		provinces = new ArrayList<CityInfo>();
		provinceAdapter = new CityAdapter(mContext,provinces);
		province.setAdapter(provinceAdapter);

		city = (ListView) findViewById(R.id.listView_city);
		citys = new ArrayList<CityInfo>();
		cityAdapter = new CityAdapter(mContext,citys);
		city.setAdapter(cityAdapter);

		country = (ListView) findViewById(R.id.listView_country);
		countrys = new ArrayList<CityInfo>();
		countryAdapter = new CityAdapter(mContext,countrys);
		country.setAdapter(countryAdapter);

		province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityInfo cityInfo = (CityInfo) parent.getAdapter().getItem(position);
				// The choice is stored in static application fields that live beyond this screen.
				// City and district are cleared because they belonged to the earlier province.
				AppApplication.province=cityInfo;
				AppApplication.city=null;
				AppApplication.country=null;
				GetCity(cityInfo.getCityId()); //查询城市
			}
		});
		
		city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityInfo cityInfo = (CityInfo) parent.getAdapter().getItem(position);
				// Stores the city and loads its districts with the same GetTown call used for
				// cities, telling the replies apart only by key.
				AppApplication.city=cityInfo;
				DelCountry(cityInfo.getCityId()); //查询县区
			}
		});
		
		country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityInfo cityInfo = (CityInfo) parent.getAdapter().getItem(position);
				AppApplication.country=cityInfo;
			}
		});
		// The province fetch starts last, after every list and listener is ready for the reply.
		GetProvince(); //查询省份
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_update_city_back:
			finish();
			break;
		case R.id.tv_update_city_save:
			//回传输入的数据.
			if (AppApplication.province==null||AppApplication.city==null||AppApplication.country==null) {
				ToastUtils.ToastShort(mContext, "请选择省市县区");
				break;
			}
			Intent intent = new Intent();
			// The name joins the three levels with no separator: province "A", city "B" and
			// district "C" give "ABC". The id is the city's, not the district's.
			intent.putExtra("cityName",AppApplication.province.getCityName()+AppApplication.city.getCityName()+AppApplication.country.getCityName());
			intent.putExtra("cityId",AppApplication.city.getCityId());
			setResult(RESULT_OK, intent);  
			this.finish();
			break;
		}
	}
	/**
	 * 获取省份
	 */
	private void GetProvince() {
		new CityRequest(mContext,handler).GetCity(PRO_KEY);
	}
	/**
	 * 获取城市
	 */
	private void GetCity(String Id) {
		new CityRequest(mContext,handler).GetTown(Id,CIT_KEY);
	}
	/**
	 * 获取县区
	 */
	private void DelCountry(String Id) {
		new CityRequest(mContext,handler).GetTown(Id,COU_KEY);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPD_KEY:
				if (msg.obj!=null) {
					LogUtils.i("city", "查询标签"+msg.obj);
					// Expects an Integer status. Only 1 shows the toast, which reads all three
					// static choices.
					if (((Integer)msg.obj)==1) {
						ToastUtils.ToastShort(mContext, "更新成功"+AppApplication.province.getCityName()+AppApplication.city.getCityName()+AppApplication.country.getCityName());
					}
				}
				break;
			case PRO_KEY:// 省份
				if (msg.obj != null) {
					LogUtils.i("city", "省" + msg.obj);
					try {
						// The reply is a JSON array string of objects with "region_id" and
						// "region_name".
						String result = (String) msg.obj;
						JSONArray json = new JSONArray(result);
						// The list is cleared and refilled in place, then the adapter is notified.
						// contains() skips entries equal under CityInfo's equals.
						provinces.clear() ; 
						for (int i = 0; i < json.length(); i++) {
							JSONObject j = json.getJSONObject(i);
							CityInfo cityInfo = new CityInfo();
							cityInfo.setCityId(j.getString("region_id"));
							cityInfo.setCityName(j.getString("region_name"));
							if (!provinces.contains(cityInfo)) {
								provinces.add(cityInfo);
							}
						}
						provinceAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case CIT_KEY:// 市
				if (msg.obj != null) {
					LogUtils.i("city", "市" + msg.obj);

					try {
						String result = (String) msg.obj;
						JSONArray json = new JSONArray(result);
						// Each new city reply replaces the earlier city list in place.
						citys.clear() ; 
						for (int i = 0; i < json.length(); i++) {
							JSONObject j = json.getJSONObject(i);
						 
							CityInfo cityInfo =new CityInfo();
							cityInfo.setCityId(j.getString("region_id"));
							cityInfo.setCityName(j.getString("region_name"));
							if (!citys.contains(cityInfo)) {
								citys.add(cityInfo);
							}
						}
						cityAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case COU_KEY:// 区县
				if (msg.obj != null) {
					LogUtils.i("city", "县区" + msg.obj);
				
					try {
						String result = (String) msg.obj;
						JSONArray json = new JSONArray(result);
						// District replies refill their list the same way; picking a district only
						// stores it and sends no request.
						countrys.clear() ; 
						for (int i = 0; i < json.length(); i++) {
							JSONObject j = json.getJSONObject(i);
							
							CityInfo cityInfo =new CityInfo();
							cityInfo.setCityId(j.getString("region_id"));
							cityInfo.setCityName(j.getString("region_name"));
							if (!countrys.contains(cityInfo)) {
								countrys.add(cityInfo);
							}
						}
						countryAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

 
}
