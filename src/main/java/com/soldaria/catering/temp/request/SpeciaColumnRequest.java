/*
 * Sends news requests: article details, posting and listing comments, search, adding and removing
 * a collected item, and posting to the work ring. Each one runs on a new background thread and
 * reports back through the Handler given to the constructor. Each method builds a NameValuePair
 * list, posts it, and puts the response text into a Message whose what code is fixed per method,
 * so the handler tells replies apart by that code. Member ids come from the UserInfo read in the
 * constructor.
 */
package com.soldaria.catering.temp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SpeciaColumnRequest {
	/**
	 * Passed to UserManager.readData at construction; getDelCollect takes getId() from it and
	 * getAddWorkRing takes getIdTemp(), so those two requests depend on that read having filled
	 * it.
	 */
	private UserInfo user;
	/**
	 * Set only by the two-argument constructor, and every request method sends its Message through
	 * it, so an instance built with the Context-only constructor leaves it null.
	 */
	private Handler handler;
	private Context mContext;
	public SpeciaColumnRequest(Context context, Handler handler) {
		this.user = UserInfo.newInstance();
		this.mContext = context;
		this.handler = handler;
		new UserManager().readData(user);
	}
	/**
	 * Leaves handler unset, so the request methods below need the other constructor.
	 */
	public SpeciaColumnRequest(Context context) {
		this.user = UserInfo.newInstance();
		this.mContext = context;
		new UserManager().readData(user);
	}
	/**
	 * Posts NewsId and replies with code 13 and the response JSON as a string.
	 */
	public void getNewsMetter(final String newsId) {
		new Thread() {
			// This field initializer runs when the anonymous Thread is constructed, on the
			// caller's thread, so each call gets its own Message before run starts.
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("NewsId", newsId));
				try {
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/GetNewsMetter", params,mContext);
					String str = json.toString();
					msg.what = 13;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * Comment without NewsUnId; it uses the same endpoint and code 54 as the five-argument
	 * overload, so the handler cannot tell which overload replied.
	 */
	public void newsDiscuss(final String newsBindId, final String newsBindMemberId, final String newsBindUnMember, final String newsDiscussMatter) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("NewsBindId", newsBindId));
				params.add(new BasicNameValuePair("NewsBindMemberId", newsBindMemberId));
				params.add(new BasicNameValuePair("NewsBindUnMember", newsBindUnMember));
				params.add(new BasicNameValuePair("NewsDiscussMatter", newsDiscussMatter));
				try {
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/NewsDiscuss", params,mContext);
					String str = json.toString();
					msg.what = 54;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * Same as the four-argument form plus NewsUnId, which is sent as a fifth parameter.
	 */
	public void newsDiscuss(final String newsBindId, final String newsBindMemberId, final String newsBindUnMember, final String newsDiscussMatter,final String newsUnId) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("NewsBindId", newsBindId));
				params.add(new BasicNameValuePair("NewsBindMemberId", newsBindMemberId));
				params.add(new BasicNameValuePair("NewsBindUnMember", newsBindUnMember));
				params.add(new BasicNameValuePair("NewsDiscussMatter", newsDiscussMatter));
				params.add(new BasicNameValuePair("NewsUnId", newsUnId));
				try {
					System.out.println("回复=params"+params.toString());
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/NewsDiscuss", params,mContext);
					String str = json.toString();
					msg.what = 54;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * Lists comments for NewsId and replies with code 55.
	 */
	public void getDiscussList(final String newsId) {
		new Thread() {
			Message msg = Message.obtain();
			
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("NewsId", newsId));
				try {
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/GetDiscussList", params,mContext);
					String str = json.toString();
					msg.what = 55;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * The key here is lowercase "searchContent", unlike the capitalised keys elsewhere; the reply
	 * uses code 64.
	 */
	public void getSearch(final String searchContent) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("searchContent", searchContent));
				try {
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/search", params,mContext);
					String str = json.toString();
					msg.what = 64;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * The caller supplies the member id here, while getDelCollect reads it from user; the reply
	 * uses code 67.
	 */
	public void getNewCollect(final String collerBindNewsId, final String collerBindMemberId) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("CollerBindNewsId", collerBindNewsId));
				params.add(new BasicNameValuePair("CollerBindMemberId", collerBindMemberId));
				try {
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/NewCollect", params,mContext);
					String str = json.toString();
					msg.what = 67;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * CollerBindMemberId comes from user.getId(), not getIdTemp() as in getAddWorkRing; the reply
	 * uses code 82.
	 */
	public void getDelCollect(final String collerBindNewsId) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("CollerBindNewsId", collerBindNewsId));
				params.add(new BasicNameValuePair("CollerBindMemberId", user.getId()));
				try {
					JSONObject json = NetUtil.getResponseForPost("https://api.foodservice.example/News/DelCollect", params,mContext);
					String str = json.toString();
					msg.what = 82;
					msg.obj = str;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Goes through NetBaseUtils, which returns the raw response String rather than a JSONObject,
	 * and posts to a different host than the other methods.
	 */
	public void getAddWorkRing(final String workMatter,final String workRadio,final String newsId) {
		new Thread() {
			Message msg = Message.obtain();

			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("WorkMatter", workMatter));
				params.add(new BasicNameValuePair("WorkRadio", workRadio));
				params.add(new BasicNameValuePair("memberId", user.getIdTemp()));
				params.add(new BasicNameValuePair("NewsId", newsId));
				try {
					String result = NetBaseUtils.getResponseForPost("https://api.interface.foodservice.example/User/UserSet/AddWorkRing", params,mContext);
					msg.what = 70;
					msg.obj = result;
					// Unlike the other methods there is no finally send: a null result or an
					// exception means the handler never receives code 70.
					if (null != result) {
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
