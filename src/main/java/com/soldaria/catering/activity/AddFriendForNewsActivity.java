/*
 * Lets the user search members by keyword and browse a recommended member list, each shown through
 * its own FindNeededAdapter over a list the activity owns. Setup builds the views and immediately
 * asks FindNeededRequest for the recommended list, and every non-empty edit of the search box
 * sends a new keyword search. Both requests reply through the one shared handler, whose message
 * code decides which list is rebuilt from the JSON reply. Tapping a row in either list opens
 * FriendDataActivity with that member.
 */
package com.soldaria.catering.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.FindNeededAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.net.request.FindNeededRequest;
import com.soldaria.catering.ui.ClearEditText;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendForNewsActivity extends Activity implements OnClickListener{

	private RelativeLayout back;
	
	private Context mContext;
	
	private ListView lv_search, lv_recommend;
	
	/**
	 * Each adapter holds the same list instance as these fields, so the lists are only cleared and
	 * refilled in place and the adapter is then notified; they are never reassigned.
	 */
	private ArrayList<MemberInfo> members_search, members_recommend;
	
	private FindNeededAdapter adapter_search, adapter_recommend;
	
	/**
	 * Each request is given one of these codes, and the handler matches it against msg.what to
	 * tell a search reply from a recommended-list reply.
	 */
	private final static int KEY = 1, LIST_KEY = 2;
	
	private ClearEditText mClearEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_friend_for_news);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
		initView();
	}
	
	private void initView(){
		back = (RelativeLayout)findViewById(R.id.relativeLayout_add_friend_for_news_back);
		back.setOnClickListener(this);
		members_search = new ArrayList<MemberInfo>();
		lv_search = (ListView)findViewById(R.id.lv_add_friend_for_news_search);
		adapter_search = new FindNeededAdapter(mContext, members_search);
		lv_search.setAdapter(adapter_search);
		lv_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The member at the tapped position is passed as the "member" extra, so MemberInfo
				// must be Serializable or Parcelable for putExtra to accept it.
				MemberInfo member = (MemberInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(AddFriendForNewsActivity.this, FriendDataActivity.class);
				intent.putExtra("member", member);
				startActivityForResult(intent, 1);
			}
		});
		members_recommend = new ArrayList<MemberInfo>();
		lv_recommend = (ListView)findViewById(R.id.lv_add_friend_for_news_recommend);
		adapter_recommend = new FindNeededAdapter(mContext, members_recommend);
		lv_recommend.setAdapter(adapter_recommend);
		lv_recommend.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MemberInfo member = (MemberInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(AddFriendForNewsActivity.this, FriendDataActivity.class);
				intent.putExtra("member", member);
				startActivityForResult(intent, 1);
			}
		});
		mClearEditText = (ClearEditText)findViewById(R.id.clearEditText_add_friend_for_news);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change that leaves text sends a fresh search, so several replies may
				// arrive, and whichever is handled last fills the list. Clearing the box empties
				// the results locally without a request.
				if (s != null) {
					if (s.length() > 0) {
						findHelper(s.toString());
					} else {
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
		// The recommended list is requested once, during setup.
		findHelperList();
	}
	
	/**
	 * Built on the looper of the thread that constructs the activity, so replies are handled on
	 * that thread and can update the adapters directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				// A null reply is ignored. Otherwise the reply must be a JSON object with a
				// "state" string, and only "1" means the other keys hold results.
				if (msg.obj != null) {
					try {
						String result = (String)msg.obj;
						JSONObject jsonObject = new JSONObject(result);
						String state = jsonObject.getString("state");
						if (state.equals("1")) {
							try {
								members_search.clear();
								// The reply holds "state" plus members keyed "0", "1" and so on,
								// so the member count is length() - 1. For example,
								// {"state":"1","0":{...},"1":{...}} has length 3, and the loop
								// reads keys "0" and "1". A missing key or field throws, leaving
								// the members added so far in the list without notifying the
								// adapter.
								for (int i = 0; i < jsonObject.length() - 1; i++) {
									JSONObject json = jsonObject.getJSONObject(i + "");
									MemberInfo memberInfo = new MemberInfo();
									memberInfo.setMemberId(json.getString("MemberId"));
									memberInfo.setMemberName(json.getString("MemberName"));
									memberInfo.setMemberImg(json.getString("MemberImg"));
									memberInfo.setMemberPosition(json.getString("MemberPostition"));
									memberInfo.setMemberCompany(json.getString("MemberCompany"));
									memberInfo.setMemberEase(json.getString("MemberEase"));
									members_search.add(memberInfo);
								}
								adapter_search.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Any state other than "1" leaves the previous results in place and
							// only shows a toast.
							ToastUtils.ToastShort(mContext, "没有你要找的用户！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case LIST_KEY:
				if (msg.obj != null) {
					try {
						String result = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(result);
						String state = jsonObject.getString("state");
						if (state.equals("1")) {
							try {
								// Same reply layout as the search. Here, a state other than "1"
								// leaves the recommended list unchanged with no toast, and
								// MemberEase is not read.
								members_recommend.clear();
								for (int i = 0; i < jsonObject.length() - 1; i++) {
									JSONObject json = jsonObject.getJSONObject(i + "");
									MemberInfo memberInfo = new MemberInfo();
									memberInfo.setMemberId(json.getString("MemberId"));
									memberInfo.setMemberName(json.getString("MemberName"));
									memberInfo.setMemberImg(json.getString("MemberImg"));
									memberInfo.setMemberPosition(json.getString("MemberPostition"));
									memberInfo.setMemberCompany(json.getString("MemberCompany"));
									members_recommend.add(memberInfo);
								}
								adapter_recommend.notifyDataSetChanged();
							} catch (JSONException e) {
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
	
	/**
	 * Each call builds a new FindNeededRequest bound to the shared handler, and the reply arrives
	 * later as a KEY message.
	 */
	private void findHelper(String keyword){
		FindNeededRequest request = new FindNeededRequest(mContext, handler);
		request.searchMember(keyword, KEY);
	}
	
	private void findHelperList(){
		FindNeededRequest request = new FindNeededRequest(mContext, handler);
		request.searchMemberList(LIST_KEY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_add_friend_for_news_back:
			finish();
			break;
		}
	}

}
