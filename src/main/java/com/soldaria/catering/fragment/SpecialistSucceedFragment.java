/*
 * Lists the user's appointments requested with status code "5" and opens
 * SpecialistAppointmentSucceedActivity for a tapped row. onCreateView fetches through
 * RequestMethed.GetList, passing the stored userId and this fragment's handler. The handler parses
 * a what 0x21 JSON reply into row maps. It builds a SucceedAdapter and the click listener only
 * when state is 1 and every row parses. Here density comes from the context's resources rather
 * than from the window's default display.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 专家服务-约见成功
 */
public class SpecialistSucceedFragment extends Fragment {
	private View view = null;
	private Context context;
	private float density;
	private SucceedAdapter adapter;
	private SharedPreferences sp;
	private ListView list_tab_succeed;
	/**
	 * Parsed rows, created anew for each non-null 0x21 reply; the click listener indexes into this
	 * field.
	 */
	private List<Map<String, Object>> succeedList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Preferences file "coding" holds the userId sent with the request.
		sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		// Offline, the request is skipped and only a toast appears, so view may still be null when
		// it is returned.
		if (!NetUtil.isConnnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			view = inflater.inflate(R.layout.my_appointment_tab_succeed,
					container, false);
			list_tab_succeed = (ListView) view
					.findViewById(R.id.list_tab_succeed);
			RequestMethed rm = new RequestMethed(context, handler);
			// Sends status code "5" with the stored userId, or with an empty string when no userId
			// is stored.
			rm.GetList(sp.getString("userId", ""), "5",
					getString(R.string.getlist));
			Log.e("userId", sp.getString("userId", "") + "|||" + "5");
		}
		return view;
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x21:
				// A message with another what or with a null obj changes nothing, and the previous
				// list and adapter stay on screen.
				if (msg.obj != null) {
					succeedList = new ArrayList<Map<String, Object>>();
					DisplayMetrics dm = new DisplayMetrics();
					dm.setTo(context.getResources().getDisplayMetrics());
					// dm is filled from the current resources, so density here matches the
					// display.
					density = dm.density;
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【约见状态】", json.toString());
					try {
						// Only a state of 1 builds rows, and the value must be an integer. A
						// missing key throws a JSONException, which is caught below.
						int state = (Integer) json.get("state");
						switch (state) {
						case 1:
							// Row objects are keyed "0" up to length()-2, with "state" taking the
							// remaining slot. For example, a reply of state plus three rows has
							// length 4, so i runs from 0 to 2.
							for (int i = 0; i < json.length() - 1; i++) {
								JSONObject object = json.getJSONObject("" + i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("MemberId",
										object.getString("MemberId"));
								map.put("MemberImg",
										object.getString("MemberImg"));
								map.put("MemberCityId",
										object.getString("MemberCityId"));
								map.put("MemberName",
										object.getString("MemberName"));
								map.put("MemberPostition",
										object.getString("MemberPostition"));
								map.put("MemberCompany",
										object.getString("MemberCompany"));
								map.put("ServiceSee",
										object.getString("ServiceSee"));
								map.put("ServiceWantSee",
										object.getString("ServiceWantSee"));
								map.put("ServiceId",
										object.getString("ServiceId"));
								map.put("MakeId", object.getString("MakeId"));
								map.put("MakeIssue",
										object.getString("MakeIssue"));
								map.put("MakeMatter",
										object.getString("MakeMatter"));
								map.put("MakeStartTime",
										object.getString("MakeStartTime"));
								map.put("MakeEndTime",
										object.getString("MakeEndTime"));
								map.put("MakeCity",
										object.getString("MakeCity"));
								map.put("MakeBindMemberId",
										object.getString("MakeBindMemberId"));
								map.put("MakeState",
										object.getString("MakeState"));
								map.put("ServiceTitle",
										object.getString("ServiceTitle"));
								succeedList.add(map);
							}
							// The adapter and listener are set only after every row has parsed, so
							// a JSONException leaves the previously shown list and listener
							// unchanged.
							adapter = new SucceedAdapter(getActivity(),
									density, succeedList);
							list_tab_succeed.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							list_tab_succeed
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// Position indexes into the list that the current
											// adapter was built from, because both are replaced
											// together.
											Map<String, Object> map = succeedList
													.get(position);
											MeetSpecialistMap msm = new MeetSpecialistMap();
											msm.setMap(map);
											Bundle bundle = new Bundle();
											// The key "succeed_msm" is what the opened activity's
											// extras carry.
											bundle.putSerializable(
													"succeed_msm", msm);
											Intent intent = new Intent(context,
													SpecialistAppointmentSucceedActivity.class);
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
									});
							break;
						default:
							// A state other than 1 only shows a toast; the rows already on screen
							// stay.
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
