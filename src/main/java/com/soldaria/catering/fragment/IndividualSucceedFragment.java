/*
 * Shows the current user's arrived individual appointments. onCreateView checks connectivity,
 * inflates the list and calls RequestMethed.UserGetList for list type "0" with the userId from the
 * "coding" preferences. The handler is the reply path: for message 33 with state 1 it copies each
 * numbered entry into a map of string fields. After any message it rebinds an
 * IndividualSucceedAdapter and wires row taps to open IndividualAppointmentSucceedActivity with
 * the row wrapped in a MeetSpecialistMap. A state other than 1 shows a toast instead of rows.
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
import com.soldaria.catering.activity.information.IndividualAppointmentSucceedActivity;
import com.soldaria.catering.adapter.IndividualSucceedAdapter;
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

public class IndividualSucceedFragment extends Fragment {
	private ListView list_tab_succeed;
	private IndividualSucceedAdapter adapter;
	private float density;
	private SharedPreferences sp;
	private View view = null;
	private List<Map<String, Object>> succeedList;
	private Map<String, Object> map;
	private Context context;
	// 初始化handler
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Reset before the switch, so every message, whatever its what code, clears the rows;
			// a non-33 code or a null obj ends with an empty adapter.
			succeedList = new ArrayList<Map<String, Object>>();
			switch (msg.what) {
			case 33:// 获取到达
				if (msg.obj != null) {
					DisplayMetrics dm = new DisplayMetrics();
					dm.setTo(context.getResources().getDisplayMetrics());
					density = dm.density;
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【状态】", json.toString());
					try {
						// state must be a JSON integer for the Integer cast; only 1 is treated as
						// success.
						if ((Integer) json.get("state") == 1) {
							// The loop bound excludes the state key: a reply with state and
							// entries "0" and "1" has length 3, so i takes 0 and 1.
							for (int i = 0; i < json.length() - 1; i++) {
								JSONObject object = json.getJSONObject(i + "");
								// The map field is reassigned on each pass, so every list entry is
								// its own HashMap and the field ends holding the last row.
								map = new HashMap<String, Object>();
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
								map.put("MakeCity", object.getString("MakeCity"));
								map.put("MakeBindMemberId",
										object.getString("MakeBindMemberId"));
								map.put("MakeState",
										object.getString("MakeState"));
								map.put("ServiceTitle",
										object.getString("ServiceTitle"));
								map.put("MakePayState",
										object.getString("MakePayState"));
								succeedList.add(map);
							}

						} else {
							// The toast is the only failure signal; execution then falls through
							// to bind the empty list.
							ToastUtils.ToastShort(context, "请求服务器失败");
						}
					} catch (JSONException e) {
						// On a JSONException succeedList keeps the rows parsed before the failing
						// entry, and those are still bound below.
						e.printStackTrace();
					}
				}
				break;
			}
			// Runs after the switch for every message, so list_tab_succeed must already be set by
			// onCreateView or this line fails.
			adapter = new IndividualSucceedAdapter(getActivity(),
					density, succeedList);
			adapter.notifyDataSetChanged();
			list_tab_succeed.setAdapter(adapter);
			list_tab_succeed
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							// succeedList is read at tap time, so position refers to the list from
							// the latest message, matching the adapter bound with it.
							Map<String, Object> map = succeedList
									.get(position);
							MeetSpecialistMap msm = new MeetSpecialistMap();
							msm.setMap(map);
							Bundle bundle = new Bundle();
							// The target activity must read the row back under the key
							// "succeed_msm".
							bundle.putSerializable("succeed_msm", msm);
							Intent intent = new Intent(context,
									IndividualAppointmentSucceedActivity.class);
							intent.putExtras(bundle);
							context.startActivity(intent);

						}
					});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached for the handler, which runs after onCreateView and uses it for resources, toasts
		// and starting activities.
		context=getActivity();
		sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		// Offline, no layout is inflated and no request is sent, so view stays null and the
		// fragment has no view.
		if (!NetUtil.isConnnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			view = inflater.inflate(R.layout.individual_appointment_tab_succeed,
					container, false);

			list_tab_succeed = (ListView) view.findViewById(R.id.list_tab_succeed);
			// 请求列表接口 传0或1 传0加载到达列表 传1加载完成列表
			new RequestMethed(context, handler).UserGetList(
					sp.getString("userId", ""), "0", getString(R.string.usergetlist));
			Log.e("userId", sp.getString("userId", "") + "|||" + "0");
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
