/*
 * Lists the user's appointments requested with status code "0" and opens
 * SpecialistAppointmentCheckActivity for a tapped row. onCreateView, when online, inflates the tab
 * and passes the handler to RequestMethed.GetList along with the stored userId. The handler turns
 * a what 0x21 JSON reply into a list of string maps, then builds a WaitAdapter over them and a
 * click listener that forwards the chosen map. The fields waithList and adapter are replaced
 * together on each successful reply.
 */
package com.soldaria.catering.fragment;

import android.annotation.SuppressLint;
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
import com.soldaria.catering.activity.information.SpecialistAppointmentCheckActivity;
import com.soldaria.catering.adapter.WaitAdapter;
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
 * 专家服务-待审核
 */
@SuppressLint("ShowToast")
public class SpecialistWaitFragment extends Fragment {
	private View view = null;
	private Context context;
	private float density;
	private SharedPreferences sp;
	private WaitAdapter adapter;
	private ListView list_tab_wait;
	/**
	 * Current rows, shared by the handler that fills the list and the listener that reads it on
	 * click.
	 */
	private List<Map<String, Object>> waithList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The userId comes from the "coding" preferences, defaulting to an empty string.
		sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		// Without a connection no request is sent and view is returned as it stands, null on first
		// creation.
		if (!NetUtil.isConnnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			view = inflater.inflate(R.layout.my_appointment_tab_wait,container, false);
			list_tab_wait = (ListView) view.findViewById(R.id.list_tab_wait);
			RequestMethed rm = new RequestMethed(context, handler);
			// "0" is this tab's status code in the list request.
			rm.GetList(sp.getString("userId", ""), "0", getString(R.string.getlist));
			Log.e("userId", sp.getString("userId", "") + "|||" + "0");
		}
		return view;
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x21:
				// Requires both a reply object and an attached activity, since the window manager
				// and the adapter need getActivity(). Otherwise the message is ignored.
				if (msg.obj != null && getActivity() != null) {
					waithList = new ArrayList<Map<String, Object>>();
					DisplayMetrics dm = new DisplayMetrics();
					WindowManager windowManager = getActivity().getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					// Density from the default display is handed to WaitAdapter.
					display.getMetrics(dm);
					density = dm.density;
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【待审核】", json.toString());
					try {
						// state must be an integer value, and only 1 produces rows; a missing
						// "state" throws a JSONException, which is caught below.
						int state = (Integer) json.get("state");
						switch (state) {
						case 1:
							// Rows are under the keys "0" to length()-2 beside "state": state plus
							// keys 0 and 1 gives length 3, so i takes 0 and 1.
							for (int i = 0; i < json.length()-1; i++) {
								JSONObject object = json.getJSONObject("" + i);
								Map<String, Object> map = new HashMap<String, Object>();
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
								waithList.add(map);
							}
							// This is reached only after every row has parsed; a missing field
							// jumps to the catch and keeps the old adapter.
							adapter = new WaitAdapter(getActivity(), density,
									waithList);
							list_tab_wait.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							list_tab_wait
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// The click reads the waithList field, which was
											// replaced at the same moment as the adapter, so
											// positions match.
											Map<String, Object> map = waithList
													.get(position);
											MeetSpecialistMap msm = new MeetSpecialistMap();
											msm.setMap(map);
											Bundle bundle = new Bundle();
											// Stored under "wait_msm"; the opened activity must
											// read the same key.
											bundle.putSerializable("wait_msm",
													msm);
											Intent intent = new Intent(context,
													SpecialistAppointmentCheckActivity.class);
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
									});
							break;
						default:
							// Any other state shows a toast and leaves the list as it was.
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
}
