/*
 * Inflates the finished-appointment tab, attaches a FinishAdapter built from the activity alone,
 * and opens SpecialistAppointmentEvaluateActivity on any row tap. No data is fetched or handed to
 * the adapter here, and the click handler ignores which row was tapped.
 */
package com.soldaria.catering.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.SpecialistAppointmentEvaluateActivity;
import com.soldaria.catering.adapter.FinishAdapter;
import com.soldaria.catering.utils.IntentUtils;

import java.util.List;
import java.util.Map;

public class FinishFragment extends Fragment {
	private ListView list_tab_succeed;
	private FinishAdapter adapter;
	private float density;
	private List<Map<String, Object>> finishList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_appointment_tab_finish,
				container, false);
		list_tab_succeed = (ListView) view.findViewById(R.id.list_tab_finish);
		adapter = new FinishAdapter(getActivity());
		list_tab_succeed.setAdapter(adapter);
		list_tab_succeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the activity and target class are passed, so every row leads to the same
				// screen regardless of position.
				IntentUtils.getIntent(getActivity(),
						SpecialistAppointmentEvaluateActivity.class);
			}
		});
		return view;
	}

}
