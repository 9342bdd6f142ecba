/*
 * Lists pending friend invitations read from the local invite-message store, turning each stored
 * message into a MemberInfo and requesting that sender's profile with what KEY. One Handler serves
 * the friend request and the list adapter. A KEY reply with state "1" refreshes the list. An
 * AGREE_KEY or REFUSE_KEY message carrying a member accepts or refuses that sender's invitation
 * through EMChatManager, deletes the stored message and closes the screen. Tapping a row opens
 * FriendDataActivity for that member.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.NewHelperListAdapter;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.easemob.db.InviteMessgeDao;
import com.soldaria.catering.easemob.domain.InviteMessage;
import com.soldaria.catering.net.request.FriendRequest;
import com.soldaria.catering.utils.ToastUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*新的界面*/
public class NewHelperListActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "ContactlistFragment";
	private Context mContext;
	private RelativeLayout back;
	private ListView listView;
	private NewHelperListAdapter adapter;
	/**
	 * Built before the adapter and handed to it, so the adapter shows this same list object and
	 * notifyDataSetChanged picks up changes made to it.
	 */
	private ArrayList<MemberInfo> members;
	
	private static final int KEY = 1;
	private static final int AGREE_KEY = 2;
	private static final int REFUSE_KEY = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_helper_list);
		mContext = this;
		// The handler field is set during construction, before onCreate runs, so it is already
		// non-null when inintView passes it to the requests and the adapter.
		inintView();
	}

	/*初始化界面*/
	private void inintView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_new_helper_list_back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_new_helper_list);
		members = new ArrayList<MemberInfo>();
		// Data is loaded before the adapter is created, so the adapter starts with the rows
		// already in members.
		inintData();
		adapter = new NewHelperListAdapter(mContext, members,handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MemberInfo member = (MemberInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, FriendDataActivity.class);
				// This putExtra overload only accepts Serializable or Parcelable values, so
				// MemberInfo must stay one of those for this to compile.
				intent.putExtra("member", member);
				mContext.startActivity(intent);
			}
		});
	}

	/*初始化数据*/
	private void inintData() {
		InviteMessgeDao dao = new InviteMessgeDao(mContext);
		List<InviteMessage> msgs = dao.getMessagesList();
		if (msgs != null) {
			// Clearing first keeps members.get(i) aligned with msgs.get(i); without it, index i
			// would point at an older entry.
			members.clear();
			for (int i = 0; i < msgs.size(); i++) {
				MemberInfo memberInfo=new MemberInfo();
				memberInfo.setMemberEase(msgs.get(i).getFrom());
				memberInfo.setMemberReason(msgs.get(i).getReason());
				memberInfo.setMemberStatue(msgs.get(i).getStatus());
				memberInfo.setMemberTime(msgs.get(i).getTime());
				members.add(memberInfo);
				// One profile request per invitation, so a store with three messages sends three
				// KEY requests and may get three replies.
				getMemberData(members.get(i));
			}
		}
	}
	
	private Handler handler = new Handler(Looper.myLooper()) {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				if (msg.obj != null) {
					try {
						String str = (String)msg.obj;
						JSONObject json= new JSONObject(str);
						// getString throws if "state" is absent, which lands in the catch and
						// shows nothing; any state other than "1" shows one toast per reply.
						if (json.getString("state").equals("1")){
							adapter.notifyDataSetChanged();
						}else{
							ToastUtils.ToastShort(mContext, "你还没有好友！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case AGREE_KEY:
				if(msg.obj!=null){
					final MemberInfo memberInfo = (MemberInfo)msg.obj;
					int position = msg.arg1;
					// Only arg1 equal to 1 triggers the accept; any other value leaves the
					// invitation untouched.
					if(position==1){
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									// If this throws EaseMobException, the stored message is kept
									// and the screen stays open, because the delete and finish
									// come after it.
									EMChatManager.getInstance().acceptInvitation(memberInfo.getMemberEase());
									InviteMessgeDao dao = new InviteMessgeDao(mContext);
									dao.deleteMessage(memberInfo.getMemberEase());
									// The screen closes instead of refreshing, so the handled
									// invitation is not shown again.
									finish();
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						});
					}	
				}
				break;
			case REFUSE_KEY:
				if(msg.obj!=null){
					final MemberInfo memberInfo = (MemberInfo)msg.obj;
					int position = msg.arg1;
					if(position==1){
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									// Mirrors the agree case, refusing instead; a failure leaves
									// the stored message and the screen as they were.
									EMChatManager.getInstance().refuseInvitation(memberInfo.getMemberEase());
									InviteMessgeDao dao = new InviteMessgeDao(mContext);
									dao.deleteMessage(memberInfo.getMemberEase());
									finish();
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						});
					}	
				}
				break;
			default:
				break;
			}
		}
	};
	
	/* 所选定个人详细资料 */
	private void getMemberData(MemberInfo memberInfo) {
		new FriendRequest(mContext, handler).GetFriendByEase(memberInfo,KEY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_new_helper_list_back:
			this.finish();
			break;
		default:
			break;
		}
	}


}
