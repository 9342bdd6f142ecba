/*
 * Runs friend and member-search requests for the current user, each on its own background thread.
 * Each request posts form parameters and passes the raw reply string to the constructor's Handler,
 * with msg.what set to the caller's KEY. userInfo is filled once in the constructor and read by
 * every thread. Paged calls turn a page number into an offset of ten rows per page. BehaviorWord
 * only logs its reply and sends no message.
 */
package com.soldaria.catering.temp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FriendRequest {
	private Handler handler;
	private Context mContext;
	private UserInfo userInfo = UserInfo.newInstance();
	private String TAG = "FriendNeedRequest";



	public FriendRequest(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.handler = handler;
		UserManager userManager = new UserManager();
		// Every request reads its member id from userInfo, so the saved user data is loaded here
		// before any thread starts.
		userManager.readData(userInfo);
	}

	/**
	 * 获得最新用户列表
	 * @param KEY
	 */
	public void NewUserList(final int KEY){

		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				// Sends getIdTemp(), while getSamePosition, getSameCIty and getRequestList send
				// getId().
				params.add(new BasicNameValuePair("memberId", userInfo.getIdTemp()));


				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/SearchYMember", params, mContext);
				LogUtils.e("ExtendConnections", "-new---->"+result);
				msg.what = KEY;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();

	}
	
	/**
	 * 获得相同职位
	 * @param KEY
	 */
	public void getSamePosition(final int KEY){

		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				params.add(new BasicNameValuePair("MemberId", userInfo.getId()));
				LogUtils.e("ExtendConnections", "-position---->"+params.toString());

				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/GetPostition", params, mContext);
				LogUtils.e("ExtendConnections", "-position---->"+result);
				msg.what = KEY;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();

	}
	public void getSameCIty(final int KEY){

		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				params.add(new BasicNameValuePair("MemberId", userInfo.getId()));

				
				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/GetCity", params, mContext);
				LogUtils.e("ExtendConnections", "-city---->" + result);
				
				msg.what = KEY;
				msg.obj = result;
				
				handler.sendMessage(msg);
			};
		}.start();
		
	}
	
	/**
	 * The search text and the user id go in one post, and the reply is returned under KEY.
	 */
	public void searchMember(final String name, final int KEY){

		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				params.add(new BasicNameValuePair("SearchName", name));
				
				params.add(new BasicNameValuePair("memberId", userInfo.getIdTemp()));
				
				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/SearchMember", params, mContext);
				LogUtils.e("ExtendConnections", "-search---->" +result);
				
				msg.what = KEY;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();
		
	}
	
	/**
	 * Only logs the reply; no Handler message is sent, so callers get no result back.
	 */
	public void BehaviorWord(final String word){
		
		new Thread() {
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				params.add(new BasicNameValuePair("WordMatter", word));
				
				params.add(new BasicNameValuePair("UserId", userInfo.getIdTemp()));
				
				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/SearchMember", params, mContext);
				LogUtils.e("ExtendConnections", "-behaviorWord---->" +result);
			};
		}.start();
		
	}

	
	public void getRequestList(final int page, final int KEY){

		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				params.add(new BasicNameValuePair("MemberId", userInfo.getId()));
				// Pages start at 0 with ten rows each. For example, page 2 sends StartPage 20, and
				// EndPage is always 10 whatever the page.
				params.add(new BasicNameValuePair("StartPage", String.valueOf(page*10)));
				params.add(new BasicNameValuePair("EndPage", String.valueOf(10)));

				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/GetApplyFirend", params, mContext);
				LogUtils.e("QWERTYUIOP", "----->" +result);
				msg.what = KEY;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();

	}

	public void getFriendList(final int page, final String id, final int KEY){

		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> params = new ArrayList<>();

				// The member id is passed in rather than taken from userInfo, and it is encrypted
				// with EncryotDecryptUtils.getEncrypt and a fixed key before sending.
				params.add(new BasicNameValuePair("MemberId", EncryotDecryptUtils.getEncrypt("KEY_PLACEHOLDER_", id)));
				params.add(new BasicNameValuePair("StartPage", String.valueOf(page*10)));
				params.add(new BasicNameValuePair("EndPage", String.valueOf(10)));
				// Prints the parameters, including the encrypted id, to standard output.
				System.out.println("获取好友列表==>"+params.toString());

				String result = NetBaseUtils.getResponseForPost("https://api.service.example/User/UserSet/GetMemberFriend", params, mContext);
				msg.what = KEY;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();

	}
	
	
}
