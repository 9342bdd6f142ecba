/*
 * Shows a screen with two member lists: one filled by keyword searches as the user types, and one
 * filled once at start with recommended members. Both requests go through FindNeededRequest, which
 * is handed this activity's Handler. Replies come back as messages whose what is KEY for search or
 * LIST_KEY for recommendations, and whose obj is a JSON string. The handler rebuilds the matching
 * list in place and notifies its adapter, because each adapter was built around that same
 * ArrayList. Tapping a row in either list opens FriendDataActivity with that MemberInfo.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.FindNeededAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.net.request.FindNeededRequest;
import com.soldaria.catering.ui.ClearEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找需求
 *
 */
public class FindNeedingActivity extends Activity implements View.OnClickListener{
	/**
	 * Backs adapter_search. It is cleared and refilled in place, never replaced, so the adapter
	 * keeps seeing it.
	 */
	private ArrayList<MemberInfo> members_search;
	/**
	 * Backs adapter_recommend, and is refilled the same way.
	 */
	private ArrayList<MemberInfo> members_recommend;
	private FindNeededAdapter adapter_search;
	private FindNeededAdapter adapter_recommend;
	private RelativeLayout back;
	private ListView lv_search;
	private ListView lv_recommend;
	private ClearEditText mClearEditText;
	private Context mContext;
	
	/**
	 * Used as the message what for search replies, and also as the request code when
	 * FriendDataActivity is started.
	 */
	private static final int KEY = 1;
	private static final int LIST_KEY = 2;
	
	/**
	 * Built during field initialisation, so it binds to the looper of the thread that creates the
	 * activity, and handleMessage runs there.
	 */
	private Handler handler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case KEY:
				if(msg.obj!=null){
					try {
						String data = (String) msg.obj;
						JSONObject obj = new JSONObject(data);
						// When state is anything other than "1", the list and adapter are left
						// untouched.
						if(obj.getString("state").equals("1")){
							try {
								members_search.clear();
								// The reply holds "state" plus entries keyed "0", "1", and so on,
								// so length()-1 counts only the entries. For
								// {"state":"1","0":{...},"1":{...}}, length is 3, and i takes the
								// values 0 and 1.
								for(int i=0;i<obj.length()-1;i++){
									JSONObject json = obj.getJSONObject(""+i);
									MemberInfo member = new MemberInfo();
									member.setMemberId(json.getString("MemberId"));
									member.setMemberName(json.getString("MemberName"));
									member.setMemberImg(json.getString("MemberImg"));
									member.setMemberPosition(json.getString("MemberPostition"));
									member.setMemberCompany(json.getString("MemberCompany"));
									member.setMemberEase(json.getString("MemberEase"));
									members_search.add(member);
								}
								adapter_search.notifyDataSetChanged();
							} catch (JSONException e) {
								// Members parsed before the failing entry stay in the list, so the
								// adapter is still refreshed to show them.
								adapter_search.notifyDataSetChanged();
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			break;

			case LIST_KEY:
				if(msg.obj!=null){
					try {
						String data = (String) msg.obj;
						JSONObject obj = new JSONObject(data);
						if(obj.getString("state").equals("1")){
							try {
								// Parsed like the search reply, except that MemberEase is not read
								// for recommended members.
								members_recommend.clear();
								for(int i=0;i<obj.length()-1;i++){
									JSONObject json = obj.getJSONObject(""+i);
									MemberInfo member = new MemberInfo();
									member.setMemberId(json.getString("MemberId"));
									member.setMemberName(json.getString("MemberName"));
									member.setMemberImg(json.getString("MemberImg"));
									member.setMemberPosition(json.getString("MemberPostition"));
									member.setMemberCompany(json.getString("MemberCompany"));
									members_recommend.add(member);
								}
								adapter_recommend.notifyDataSetChanged();
							} catch (JSONException e) {
								adapter_recommend.notifyDataSetChanged();
								e.printStackTrace();
							}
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_needing);
		// Registers this activity with the shared ExitApplication instance.
		ExitApplication.getInstance().addActivity(this);
		mContext = FindNeedingActivity.this;
		initView();

		
	}
	/**
	 * Lists and adapters are created before the text watcher and the initial request, so the
	 * handler always has lists to fill.
	 */
	private void initView(){
		back = (RelativeLayout) findViewById(R.id.relativeLayout_find_needing_back);
		back.setOnClickListener(this);
		
		members_search = new ArrayList<>();
		lv_search = (ListView) findViewById(R.id.lv_find_needing_search);
		adapter_search = new FindNeededAdapter(mContext, members_search);
		lv_search.setAdapter(adapter_search);
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				MemberInfo member = (MemberInfo)parent.getAdapter().getItem(position);
				//启动接单人信息界面 并传值
				Intent intent = new Intent(FindNeedingActivity.this, FriendDataActivity.class);
				intent.putExtra("member", member);
				// Starts the detail screen with the request code KEY.
				startActivityForResult(intent, KEY);
			}
		});
		
		members_recommend = new ArrayList<>();
		lv_recommend = (ListView) findViewById(R.id.lv_find_needing_recommend);
		adapter_recommend = new FindNeededAdapter(mContext, members_recommend);
		lv_recommend.setAdapter(adapter_recommend);
		lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				MemberInfo member = (MemberInfo)parent.getAdapter().getItem(position);
				//启动接单人信息界面 并传值
				Intent intent = new Intent(FindNeedingActivity.this, FriendDataActivity.class);
				intent.putExtra("member", member);
				startActivityForResult(intent, KEY);
			}
		});
		
		mClearEditText = (ClearEditText) findViewById(R.id.clearEditText_finding_needing);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-empty change sends a new search request. Clearing the box empties the
				// search list locally, without any request.
				if(s!=null){
					if(s.length()>0){
						findHelper(s.toString());			
					}else{
						members_search.clear();
						adapter_search.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Recommendations are requested only once, here, when the view is set up.
		findHelperList();
	}
	//根据关键字查找援助人
	private void findHelper(String key){
		// A new request object is made for each keystroke, and each one reports back through the
		// same handler with what=KEY.
		FindNeededRequest request = new FindNeededRequest(mContext, handler);
		request.searchMember(key,KEY);
	}
	//查找推荐援助人
	private void findHelperList(){
		FindNeededRequest request = new FindNeededRequest(mContext, handler);
		request.searchMemberList(LIST_KEY);
	}
	@Override
	public void onClick(View v) {
		// The back area is the only view given this listener, and tapping it closes the activity.
		switch (v.getId()) {
		case R.id.relativeLayout_find_needing_back:
			finish();
			break;

		default:
			break;
		}
	}

}
