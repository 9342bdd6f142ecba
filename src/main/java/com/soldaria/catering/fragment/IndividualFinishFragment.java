/*
 * Shows the current user's completed individual appointments. onCreateView checks connectivity,
 * inflates the list and calls RequestMethed.UserGetList for list type "1" with the userId saved in
 * the "coding" preferences. The reply reaches the handler as message 33 carrying a JSONObject. On
 * state 1 the handler copies each numbered entry into a map of string fields, installs a new
 * IndividualFinishAdapter with the screen density, and wires row taps to open
 * SpecialistAppointmentEvaluateActivity with that row wrapped in a MeetSpecialistMap. The handler
 * depends on context and list_tab_finish having been set in onCreateView.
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
import com.soldaria.catering.activity.information.SpecialistAppointmentEvaluateActivity;
import com.soldaria.catering.adapter.IndividualFinishAdapter;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualFinishFragment extends Fragment {
	private ListView list_tab_finish;
	private IndividualFinishAdapter adapter;
	private float density;
	private List<Map<String, Object>> finishList;
	private SharedPreferences sp;
	private Context context;
	private View view = null;
	// 初始化handler
	private Handler handler = new Handler(Looper.myLooper()) {
		// Bound to the looper of the thread that constructs the fragment, so list updates run
		// there; only what 33 is acted on, other codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:// 个人见面会列表
				if (msg.obj != null) {
					// A fresh list per reply, so a repeated message replaces the rows instead of
					// appending to them.
					finishList = new ArrayList<Map<String, Object>>();
					// A new DisplayMetrics is filled from the resources' metrics, so density is the
					// screen's.
					DisplayMetrics dm = new DisplayMetrics();
					dm.setTo(context.getResources().getDisplayMetrics());
					density = dm.density;
					// msg.obj is cast without a type check, so the sender must post a JSONObject.
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【未评价】", json.toString());
					try {
						// state must arrive as a JSON integer for the Integer cast; any value
						// other than 1 leaves the list view without an adapter.
						if ((Integer) json.get("state") == 1) {
							// Entries sit beside the state key under "0", "1", ..., so length
							// minus one is the entry count: with state plus keys "0" to "2",
							// length is 4 and i runs 0 to 2.
							for (int i = 0; i < json.length() - 1; i++) {
								// A missing entry or field throws JSONException, which ends the
								// loop and skips the adapter setup below, so the list shows
								// nothing.
								JSONObject object = json.getJSONObject(i + "");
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
								map.put("MakePayState",
										object.getString("MakePayState"));
								finishList.add(map);
							}
							
							// A new adapter is built from the finished list and density on each
							// reply instead of refreshing an earlier one.
							adapter = new IndividualFinishAdapter(getActivity(),
									density, finishList);
							list_tab_finish.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							list_tab_finish
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int position, long arg3) {
											// finishList is read at tap time, so position indexes
											// the list from the latest reply, the same one the
											// adapter was built with.
											Map<String, Object> map = finishList
													.get(position);
											MeetSpecialistMap msm = new MeetSpecialistMap();
											msm.setMap(map);
											Bundle bundle = new Bundle();
											// The evaluation screen must read the row back under
											// the key "wait_msm".
											bundle.putSerializable("wait_msm",
													msm);
											Intent intent = new Intent(context,
													SpecialistAppointmentEvaluateActivity.class);
											intent.putExtras(bundle);
											context.startActivity(intent);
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached for the handler, which runs later and reaches the activity only through this
		// field.
		context=getActivity();
		sp=context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		// Offline, nothing is inflated or requested and view stays null, so the fragment has no
		// view.
		if (!NetUtil.isConnnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			view = inflater.inflate(R.layout.individual_appointment_tab_finish,
					container, false);
			list_tab_finish = (ListView) view.findViewById(R.id.list_tab_finish);
			// 请求列表接口 传0或1 传0加载到达列表 传1加载完成列表
			new RequestMethed(context, handler).UserGetList(
					sp.getString("userId", ""), "1", getString(R.string.usergetlist));
			Log.e("userId", sp.getString("userId", "") + "|||" + "1");
		}
		return view;
	}
}
