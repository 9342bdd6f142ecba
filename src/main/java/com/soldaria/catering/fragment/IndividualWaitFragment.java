/*
 * Shows the member's pending-payment meeting list. When the view is created, it checks
 * connectivity and, if online, inflates the list and sends a list request for the stored userId.
 * The reply reaches the handler as message 33 carrying a JSONObject. The handler turns each
 * numbered entry into a map of strings and binds the maps to an IndividualWaitAdapter. A row tap
 * passes that row's map to IndividualAppointmentCheckActivity. The list field and the adapter are
 * replaced on every reply with state 1, and the click listener reads the field at tap time, so it
 * sees the latest rows.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.IndividualAppointmentCheckActivity;
import com.soldaria.catering.adapter.IndividualWaitAdapter;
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
 * 
 * @ClassName: IndividualWaitFragment  
 * @Description: 个人会面专家子页面---待付款
 */
@SuppressLint("ShowToast")
public class IndividualWaitFragment extends Fragment {
	/**
	 * Stays null when the device is offline, so onCreateView then returns no view and the fragment
	 * shows nothing.
	 */
	private View view = null;
	private SharedPreferences sp;
	private Context context;
	private ListView list_tab_wait;
	private List<Map<String, Object>> waithList;//待付款数据集合
	private IndividualWaitAdapter adapter;//待付款适配器

	private float density;//屏幕密度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		// userId is read from the "coding" preferences file; an absent key yields an empty string,
		// which is still sent in the request and logged.
		sp = context.getSharedPreferences("coding", Context.MODE_PRIVATE);
		if(!NetUtil.isConnnected(context)){//请求连接网络
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			view = inflater.inflate(R.layout.individual_appointment_tab_wait, container, false);
			list_tab_wait = (ListView) view.findViewById(R.id.list_tab_wait);
			// The request is given this fragment's handler, whose only handled case is message 33.
			new RequestMethed(context, handler).UserGetList(sp.getString("userId", ""),"5",getString(R.string.usergetlist));
			Log.e("userId", sp.getString("userId", "")+"|||"+"5");
		}
		return view;
	}
	/**
	 * 
	 * @Description: 消息接受器
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that built the fragment; any message other than 33
			// is ignored.
			switch(msg.what){
			case 33://个人——动态列表（会面）
				if(msg.obj != null){
					// A reply that comes after the fragment has left its activity is dropped.
					if(getActivity() == null) break;
					// A fresh list is made per reply; the screen density is read here, just before
					// the adapter that needs it is built.
					waithList = new ArrayList<Map<String, Object>>();
					DisplayMetrics dm = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					density = dm.density;		
					JSONObject json = (JSONObject) msg.obj;
					Log.e("【待付款】",json.toString());
					try {
						// Rows are only built when state is 1; any other state leaves the previous
						// adapter and rows in place.
						if((Integer) json.get("state") == 1) {
							// Rows sit under keys "0", "1", ... next to the single state key, so
							// length()-1 is the row count: keys state, "0", "1" give length 3 and
							// the loop reads rows 0 and 1. One more non-row key would make the
							// loop ask for a missing key and throw.
							for(int i = 0; i < json.length() -1 ; i++) {								
								// A missing row or field throws JSONException, which leaves the
								// loop before any adapter is set.
								JSONObject object = json.getJSONObject(""+i);
								Map<String, Object> map = new HashMap<String, Object>();
										map.put("MemberId", object.getString("MemberId")); 							//发布人ID
										map.put("MemberImg", object.getString("MemberImg"));  					//发布人头像
										map.put("MemberCityId", object.getString("MemberCityId"));  					//发布人城市ID
										map.put("MemberName", object.getString("MemberName"));					//发布人姓名
										map.put("MemberPostition", object.getString("MemberPostition"));  			//发布人职位
										map.put("MemberCompany", object.getString("MemberCompany"));  				//发布人公司
										map.put("ServiceSee", object.getString("ServiceSee"));						//可提供资料ID
										map.put("ServiceWantSee", object.getString("ServiceWantSee"));				//服务需要资料
										map.put("ServiceId", object.getString("ServiceId"));						//服务ID
										map.put("MakeId", object.getString("MakeId"));  							//动态ID
										map.put("MakeIssue", object.getString("MakeIssue"));  						//动态问题
										map.put("MakeMatter", object.getString("MakeMatter"));						//具体事项
										map.put("MakeStartTime", object.getString("MakeStartTime"));  				//会面开始时间
										map.put("MakeEndTime", object.getString("MakeEndTime"));  					//会面结束时间
										map.put("MakeCity", object.getString("MakeCity"));  						//会面城市
										map.put("MakeBindMemberId", object.getString("MakeBindMemberId"));  				//会面专家ID
										map.put("MakeState", object.getString("MakeState"));  						//动态状态
										map.put("ServiceTitle", object.getString("ServiceTitle"));  				//服务标题
										map.put("MakePayState", object.getString("MakePayState"));  				//是否支付
										map.put("ServiceTerritoryTPrice", object.getString("ServiceTerritoryTPrice"));  	//总价格
										map.put("ServiceTerritoryYPrice", object.getString("ServiceTerritoryYPrice"));
								waithList.add(map);			
							}
							adapter = new IndividualWaitAdapter(getActivity(),density,waithList);//设置适配器
							adapter.notifyDataSetChanged();//刷新数据
							list_tab_wait.setAdapter(adapter);
							list_tab_wait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3) {
									// position indexes waithList directly, since the adapter was
									// built on that same list.
									Map<String, Object> map = waithList.get(position);
									MeetSpecialistMap msm = new MeetSpecialistMap();
									// The map is wrapped in MeetSpecialistMap so it can travel as
									// a Serializable extra under the wait_msm key.
									msm.setMap(map);
									Bundle bundle = new Bundle();
									bundle.putSerializable("wait_msm", msm);
									Intent intent = new Intent(context, IndividualAppointmentCheckActivity.class);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							});	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// Reached only when the reply carries no object.
					ToastUtils.ToastShort(context, "没有数据");
				}
				break;
			default:
				break;
			}
		}
	};
}
