/*
 * Registers a new user by collecting a password twice, sending it through UserRequest, and then
 * signing in to the EMChatManager chat service before opening HomeActivity. onClick checks the two
 * fields with isCanDo, shows the progress dialog and starts the request. The reply arrives in
 * handler under what code KEY. On success the handler fills the shared user field and calls
 * loginEasemo. On error, loginEasemo may call registerEasemob, which on success calls loginEasemo
 * again. The user and dialog fields are created in initView, so they exist before any click or
 * reply is handled.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.easemob.DemoHXSDKHelper;
import com.soldaria.catering.easemob.applib.controller.HXSDKHelper;
import com.soldaria.catering.easemob.db.UserDao;
import com.soldaria.catering.easemob.domain.User;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册时设置密码 */
public class RegisterForSetPasswordActivity extends Activity implements
		OnClickListener{
	// 局部变量
	private RelativeLayout back;// 返回
	private Button btn_submit; //提交
	private EditText et_pwd;//原始密码
	private EditText et_pwd_affirm;//确认密码
	private UserInfo user;//用户信息
	private Context mContext;
	private ProgressDialog dialog;  //dialog
	/**
	 * What code passed to UserRequest.register and matched in handleMessage, so the server reply
	 * is routed to the KEY case.
	 */
	private static final int KEY = 1;// 用户注册
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regsiter_password);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
		initView();
	}
	private void initView() {
		back = (RelativeLayout) this.findViewById(R.id.relativeLayout_register_set_password_back);
		back.setOnClickListener(this);
		btn_submit = (Button) this.findViewById(R.id.btn_register_set_password_submit);
		btn_submit.setOnClickListener(this);
		et_pwd = (EditText) this.findViewById(R.id.et_register_set_password);
		et_pwd_affirm = (EditText) this.findViewById(R.id.et_register_set_password_affirm);
		// user starts empty and is filled only when the server reports success; the same dialog
		// instance is reused for every submit.
		user = new UserInfo();
		dialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
	}
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_register_set_password_back:
			finish();
			break;
		case R.id.btn_register_set_password_submit:
			if (isCanDo()) {   //如果两次密码相同则继续操作
				// Only the confirmation field is sent; isCanDo has already ensured it equals the
				// first field exactly.
				String pwd = et_pwd_affirm.getText().toString();
				dialog.setMessage("正在注册...");
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.show();
				// The request posts its reply to handler; the spinner stays up until handleMessage
				// dismisses it after parsing that reply.
				UserRequest userRequest = new UserRequest(mContext, handler);
				userRequest.register(pwd, KEY);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false with a long toast when either field is empty or the two differ. For example,
	 * "" with anything gives the incomplete message, and "abc" with "abd" gives the mismatch
	 * message. The comparison is exact, so spaces and case count.
	 */
	private Boolean isCanDo() {
		String pwd = et_pwd.getText().toString();
		String pwd_affirm = et_pwd_affirm.getText().toString();
		if (pwd.isEmpty() || pwd_affirm.isEmpty()) {
			ToastUtils.ToastLong(mContext, "请将两处密码填写完整！");
			return false;
		} else if (!pwd_affirm.equals(pwd)) {
			ToastUtils.ToastLong(mContext, "两处密码不相同！");
			return false;
		}
		return true;
	}
	
	/**
	 * Built with the looper of the thread that constructs the activity, so replies from
	 * UserRequest are handled on that thread, where touching dialog and views is allowed.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				if (msg.obj != null) {
					try {
						// The reply must be a JSON string carrying state and result; getString
						// throws JSONException for a missing key, which jumps to the catch and
						// skips the rest of this branch.
						String result = (String) msg.obj;
						JSONObject json = new JSONObject(result);
						String state = json.getString("state");
						String resultMsg = json.getString("result");
						ToastUtils.ToastShort(mContext, resultMsg);
						dialog.setMessage(resultMsg);
						// A state of "1" is the success case; memberId, MemberEase and MemberPhone
						// must then also be present.
						if (state.equals("1")) {
							String userIdTemp = json.getString("memberId");
							String userEase = json.getString("MemberEase");
							String userPhone = json.getString("MemberPhone");
							// 存入信息
							user.setUserIdTemp(userIdTemp);
							// memberId is kept as received in userIdTemp, and as userId after
							// decryption with the fixed key string given here.
							user.setUserId((EncryotDecryptUtils.getDecrypt(userIdTemp, "YOUR_ENCRYPT_KEY")));
							user.setUserEase(userEase);
							user.setUserPhone(userPhone);
							user.setUserImg("");
							// writeData persists these fields through the context before
							// loginEasemo reads the Ease name and password back from user.
							user.writeData(mContext);
							loginEasemo(); //登录环信
							dialog.dismiss();
						} else {
							// This thread only sleeps for one second on its own; the dismiss below
							// runs at once without waiting for it.
							new Thread(new Runnable() {  //不明白这是干嘛用的
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
							dialog.dismiss();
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
	   * Logs in with the Ease name and Ease password held by user. On success it stores both in
	   * AppApplication, loads conversations, seeds contacts, sets the nickname and opens
	   * HomeActivity. It then finishes this activity, so Back does not return here.
	   */
	  private void loginEasemo() {
		 EMChatManager.getInstance().login(user.getUserEase(), user.getUserEasePassword(),
		                 new EMCallBack() {//回调
		                     @Override
		                     public void onSuccess() {
		                         AppApplication.getInstance().setUserName(user.getUserEase());
		                         AppApplication.getInstance().setPassword(user.getUserEasePassword());
		                         try {
		                             EMChatManager.getInstance().loadAllConversations();//加载所有会话对象
		                             initializeContacts();//好友列表初始化操作
		                         } catch (Exception e) {
		                             e.printStackTrace();
		                             runOnUiThread(new Runnable() {
		                                 @Override
		                                 public void run() {
		                                     DemoHXSDKHelper.getInstance().logout(true, null);
		                                     ToastUtils.ToastShort(mContext, getResources().getString(R.string.login_failure_failed));
		                                 }
		                             });
		                             return;
		                         }
		                         boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(//设置昵称
		                                 user.getUserName());
		                         // A failed nickname update is only logged; navigation to
		                         // HomeActivity still happens.
		                         if (!updatenick) {
		                             Log.e("LoginActivity", "update current user nick fail");
		                         }  
		                       Intent intent = new Intent(RegisterForSetPasswordActivity.this, HomeActivity.class);
		                       startActivity(intent);
		                       finish();
		                     }
		                     @Override
		                     public void onProgress(int progress, String status) {
		                     }
		                     @Override
		                     public void onError(final int code, String message) {
		                         runOnUiThread(new Runnable() {
		                             @Override
		                             public void run() {
		                              // Error code -1001 shows the network-anomaly string; any
		                              // other code tries to create the chat account through
		                              // registerEasemob, which logs in again if creation succeeds.
		                              if (code == -1001) {
		                                  ToastUtils.ToastShort(mContext, getResources().getString(R.string.network_anomalies));
		                              } else {
		                            	  registerEasemob();
		                              }
		                             }
		                         });
		                     }
		                 });
		}
	  
		/**
		 * Creates the chat account on a new thread, using the Ease name and
		 * user.getUserPassword(). Only after createAccountOnServer returns without an exception is
		 * loginEasemo posted back to the UI thread.
		 */
		private void registerEasemob() {
			 new Thread(new Runnable() {
			        public void run() {
			            try {
			                EMChatManager.getInstance().createAccountOnServer(user.getUserEase(),user.getUserPassword());
			                runOnUiThread(new Runnable() {
			                    @Override
			                    public void run() {
			                    	loginEasemo();
			                    }
			                });
			            } catch (final EaseMobException e) {
			                runOnUiThread(new Runnable() {
			                    @Override
			                    public void run() {
			                        // Error codes map to string resources: -1001 network anomaly,
			                        // -1015 user already exists, -1021 no permission, -1025
			                        // illegal user name, and any other code the generic
			                        // registration failure.
			                        int errorCode=e.getErrorCode();
			                        if(errorCode== -1001){
			                            ToastUtils.ToastShort(getApplicationContext(), getResources().getString(R.string.network_anomalies));
			                        }else if(errorCode==-1015){
			                            ToastUtils.ToastShort(getApplicationContext(), getResources().getString(R.string.User_already_exists));
			                        }else if(errorCode==-1021){
			                            ToastUtils.ToastShort(getApplicationContext(), getResources().getString(R.string.registration_failed_without_permission));
			                        }else if(errorCode==-1025){
			                            ToastUtils.ToastShort(getApplicationContext(), getResources().getString(R.string.illegal_user_name));
			                        }else{
			                            ToastUtils.ToastShort(getApplicationContext(), getResources().getString(R.string.Registration_failed));
			                        }
			                    }
			                });
			            }
			        }
			    }).start();
		}

		  /**
		   * Seeds the contact list with two fixed entries keyed "item_new_friends" and
		   * "item_chatroom", where each map key equals that entry's username. The map goes into
		   * the DemoHXSDKHelper singleton as the in-memory contacts, and the same users are saved
		   * through UserDao.
		   */
		  private void initializeContacts() {
		        Map<String, User> userlist = new HashMap<String, User>();
		        // 添加user"申请与通知"
		        User newFriends = new User();
		        newFriends.setUsername("item_new_friends");
		        String strChat = getResources().getString(
		                R.string.Application_and_notify);
		        newFriends.setNick(strChat);
		        
		        userlist.put("item_new_friends", newFriends);
		        // 添加"群聊"
		        User chatRoomItem = new User();
		        String strChatRoom =mContext.getString(R.string.chat_room);
		        chatRoomItem.setUsername("item_chatroom");
		        chatRoomItem.setNick(strChatRoom);
		        chatRoomItem.setHeader("");
		        userlist.put("item_chatroom", chatRoomItem); 
		        // 存入内存
		        ((DemoHXSDKHelper)HXSDKHelper.getInstance()).setContactList(userlist);
		        // 存入db
		        UserDao dao = new UserDao(mContext);
		        // saveContactList takes a list, so the map's values are gathered into an
		        // ArrayList; their order follows HashMap iteration.
		        List<User> users = new ArrayList<User>(userlist.values());
		        dao.saveContactList(users);
		}
		  
}
