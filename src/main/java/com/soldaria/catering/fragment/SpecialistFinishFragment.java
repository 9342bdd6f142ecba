/*
 * Shows the user's appointments fetched with status code "1" in a ListView and opens
 * SpecialistAppointmentEvaluateActivity for a tapped row. When the device is online, onCreateView
 * inflates the layout and passes the handler to RequestMethed.GetList with the stored userId. The
 * handler turns a what 0x21 JSON reply into one map per row, builds a SpecialistFinishAdapter over
 * those maps and sets the row click listener. finishList, density and adapter are fields shared by
 * the handler and the listener.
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
import com.soldaria.catering.activity.information.SpecialistAppointmentEvaluateActivity;
import com.soldaria.catering.adapter.SpecialistFinishAdapter;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家服务-已完成
 */
public class SpecialistFinishFragment extends Fragment {
	private View view = null;
	private Context context;
	private float density;
	private SharedPreferences sp;
	private ListView list_tab_finish;
	private SpecialistFinishAdapter adapter;
	/**
	 * Rows from the latest reply, one map of string fields per appointment; a new list is made on
	 * every handler message.
	 */
	private List<Map<String, Object>> finishList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// userId is read from the "coding" preferences file; if none is stored, an empty string is
		// sent.
		sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		// When offline only the toast runs and no request is made, so view keeps its earlier
		// value, which is null on first creation.
		if (!NetUtil.isConnnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			view = inflater.inflate(R.layout.my_appointment_tab_finish,
					container, false);
			list_tab_finish = (ListView) view
					.findViewById(R.id.list_tab_finish);
			// The handler goes to the request so the reply can be handled on its looper; "1" is
			// the status code this tab sends.
			RequestMethed rm = new RequestMethed(context, handler);
			rm.GetList(sp.getString("userId", ""), "1",
					getString(R.string.getlist));
			Log.e("userId", sp.getString("userId", "") + "|||" + "5");
		}
		return view;
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped, because
			// getWindowManager and the adapter both need the activity.
			if (getActivity() == null) {
				return;
			}
			// The list is reset before the what check, so every message ends with a fresh list on
			// screen, empty when the reply has another what or a state other than 1.
			finishList = new ArrayList<Map<String, Object>>();
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(dm);
			density = dm.density;
			switch (msg.what) {
			case 0x21:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【未评价】", json.toString());
					try {
						// state must be an integer value; a missing key throws a JSONException,
						// which is caught below.
						int state = (Integer) json.get("state");
						switch (state) {
						case 1:
							// Rows sit under the keys "0", "1", ... next to "state", so length()-1
							// is the row count. A reply with state and keys 0 to 2 has length 4,
							// and the loop reads i = 0, 1, 2.
							for (int i = 0; i < json.length()-1; i++) {
								JSONObject object = json.getJSONObject(""+i);
								Map<String, Object> map = new HashMap<String, Object>();
								// A missing field throws and ends the loop, so the rows added
								// before it remain in the list.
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
								finishList.add(map);
							}
							break;

						default:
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
			// This runs outside the try, so after a parse failure the rows read so far are still
			// shown.
			adapter = new SpecialistFinishAdapter(getActivity(), density,
					finishList);
			list_tab_finish.setAdapter(adapter);
			list_tab_finish.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			list_tab_finish
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Reads the finishList field at click time, and that list is the one
							// the current adapter was built from.
							Map<String, Object> map = finishList
									.get(position);
							MeetSpecialistMap msm = new MeetSpecialistMap();
							msm.setMap(map);
							Bundle bundle = new Bundle();
							// The row is passed to the next screen as a MeetSpecialistMap under
							// the key "finish_msm", and the reader must use the same key.
							bundle.putSerializable("finish_msm", msm);
							Intent intent = new Intent(context,
									SpecialistAppointmentEvaluateActivity.class);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
		}
	};
}
