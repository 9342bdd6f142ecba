/*
 * Lists appointments requested with status code "5" and opens SpecialistAppointmentSucceedActivity
 * with the tapped row. onCreateView, when online, sends the stored userId through
 * RequestMethed.GetList and gives it this fragment's handler. The handler parses a what 0x21 reply
 * into row maps; when state is 1 and every row parses, it installs a SucceedAdapter and the click
 * listener. succeedList is shared by both.
 */
package com.soldaria.catering.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.SpecialistAppointmentSucceedActivity;
import com.soldaria.catering.adapter.SucceedAdapter;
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

/**
 * 约见成功
 */
public class SucceedFragment extends Fragment {
	private View view=null;
	private Context context;
	private float density;
	private ListView list_tab_succeed;
	private SucceedAdapter adapter;
	private SharedPreferences sp;
	/**
	 * Rows of the latest accepted reply; the click listener reads it by position.
	 */
	private List<Map<String, Object>> succeedList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Preferences file "coding" supplies the userId, or an empty string if none is stored.
		sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		// Offline, only a toast is shown, and the returned view is whatever was stored before,
		// null the first time.
		if (!NetUtil.isConnnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}else {
			view=inflater.inflate(R.layout.my_appointment_tab_succeed, container,false);
			list_tab_succeed=(ListView) view.findViewById(R.id.list_tab_succeed);
			RequestMethed rm=new RequestMethed(context,handler);
			// Status code "5" goes out with the stored userId.
			rm.GetList(sp.getString("userId",""), "5", getString(R.string.getlist));
			Log.e("userId", sp.getString("userId", "")+"|||"+"5");
		}
		return view;
	}
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x21:
				// Messages without a reply object, or arriving after the fragment is detached, are
				// ignored.
				if (msg.obj!=null && getActivity()!=null) {
					succeedList=new ArrayList<Map<String, Object>>();
					DisplayMetrics dm=new DisplayMetrics();
					WindowManager windowManager = getActivity().getWindowManager();
					Display display=windowManager.getDefaultDisplay();
					display.getMetrics(dm);
					density=dm.density;
					JSONObject json=(JSONObject) msg.obj;
					Log.e("【待付款】", json.toString());
					try {
						// Only state 1 yields rows, and the value must be an integer. A missing
						// "state" throws a JSONException, which is caught below.
						int state=(Integer) json.get("state");
						switch (state) {
						case 1:
							// Each row is keyed by its index as a string, and one key is "state".
							// So length()-1 rows are read: state plus keys 0 to 4 gives length 6
							// and i = 0..4.
							for (int i = 0; i < json.length()-1; i++) {
								JSONObject object=json.getJSONObject(""+i);
								Map<String, Object> map=new HashMap<String, Object>();
								map.put("MemberId", object.getString("MemberId"));
								map.put("MemberImg", object.getString("MemberImg"));
								map.put("MemberCityId", object.getString("MemberCityId"));
								map.put("MemberName", object.getString("MemberName"));
								map.put("MemberPostition", object.getString("MemberPostition"));
								map.put("MemberCompany", object.getString("MemberCompany"));
								map.put("ServiceSee", object.getString("ServiceSee"));
								map.put("ServiceWantSee", object.getString("ServiceWantSee"));
								map.put("ServiceId", object.getString("ServiceId"));
								map.put("MakeId", object.getString("MakeId"));
								map.put("MakeIssue", object.getString("MakeIssue"));
								map.put("MakeMatter", object.getString("MakeMatter"));
								map.put("MakeStartTime", object.getString("MakeStartTime"));
								map.put("MakeEndTime", object.getString("MakeEndTime"));
								map.put("MakeCity", object.getString("MakeCity"));
								map.put("MakeBindMemberId", object.getString("MakeBindMemberId"));
								map.put("MakeState", object.getString("MakeState"));
								map.put("ServiceTitle", object.getString("ServiceTitle"));
								succeedList.add(map);
							}
							// A new adapter is installed only once every row has parsed, so a
							// failure partway through keeps the previous list.
							adapter=new SucceedAdapter(getActivity(), density, succeedList);
							list_tab_succeed.setAdapter(adapter);
							list_tab_succeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {		
									// The list read here is the one the adapter was built from,
									// because both fields are replaced in the same step.
									Map<String, Object> map=succeedList.get(position);
									MeetSpecialistMap msm=new MeetSpecialistMap();
									msm.setMap(map);
									Bundle bundle=new Bundle();
									// The extra key is "succeed_msm", and the opened screen must
									// read it under that name.
									bundle.putSerializable("succeed_msm", msm);
									Intent intent=new Intent(context,SpecialistAppointmentSucceedActivity.class);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							});
							break;
						default:
							// A state other than 1 only shows a toast.
							ToastUtils.ToastShort(context, "请求服务器失败");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
				default:
					break;
				}
			}
		};	
	@Override
		public void onResume() {
			super.onResume();
		}
	}
