/*
 * Sends user-account requests in two styles. getUserData, doGetLastVersion, doGetlastVersionPath
 * and SelectWorkExperience block the calling thread, parse the JSON themselves, and the two that
 * load profile data write it into userInfo and save it with UserManager.writeData. Every other
 * method starts a Thread and passes the raw response string to the handler, using the
 * caller-chosen KEY as the what code. Most requests identify the user through
 * userInfo.getIdTemp(), which is read once in the constructor.
 */
package com.soldaria.catering.temp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkExperienceInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest {
	/**
	 * Filled by UserManager.readData at construction; getUserData and SelectWorkExperience change
	 * it and save it, and later requests on this instance read the changed values.
	 */
	private UserInfo userInfo;
	private AppInfo appInfo;
	
	/**
	 * Set only by the two-argument constructor; every threaded method calls handler.sendMessage,
	 * so those methods need that constructor.
	 */
	private Handler handler;
	private Context mContext;

	/**
	 * Suits the blocking methods, which never touch handler.
	 */
	public UserRequest(Context context) {
		this.userInfo = UserInfo.newInstance();
		this.mContext = context;
		new UserManager().readData(userInfo);
		appInfo = new AppInfo();
	}
	public UserRequest(Context context,Handler handler) {
		this.userInfo = UserInfo.newInstance();
		this.mContext = context;
		this.handler = handler;
		new UserManager().readData(userInfo);
		appInfo = new AppInfo();
	}

	/**
	 * Runs on the calling thread and returns nothing; the result shows only as changes to userInfo
	 * and the stored copy.
	 */
	public void getUserData(){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
		try {
			String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/GetUserData", params,mContext);
			// A missing response and the literal text "null" are both treated as no data.
			if (!(result==null||result.equals("null"))) {
			JSONObject json=new JSONObject(result);
			LogUtils.i("UserData", "---->"+json.toString());
			// getString throws JSONException for any missing key, and the catch below swallows it.
			// Setters that already ran keep their values, but writeData is skipped, so the
			// in-memory and stored user can then differ.
			if (json.getString("state").equals("1")) {
				userInfo.setName(json.getString("MemberName"));
				userInfo.setGender(json.getString("MemberSex"));
				userInfo.setCityId(json.getString("MemberCityId"));
				userInfo.setPosition(json.getString("MemberPostition"));
				userInfo.setCompany(json.getString("MemberCompany"));
				userInfo.setHeadImg(json.getString("MemberImg"));
				userInfo.setIsKa(json.getString("IsKa"));
				new UserManager().writeData(userInfo);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取最新Version
	 */
	public AppInfo doGetLastVersion(){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// Never returns null: if the request, the parsing or the state check fails, the fields
		// keep whatever new AppInfo() gives them.
		AppInfo result_Bean=new AppInfo();
		try {
			String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/Basic/android_version", params,mContext);
			if (!(result==null||result.equals("null"))) {
			JSONObject json=new JSONObject(result);
			LogUtils.i("Version", "---->"+json.toString());
			if (json.getString("state").equals("1")) {
				result_Bean.setLastVersionCode(json.getString("value"));
				result_Bean.setType(json.getString("type"));
				result_Bean.setLastVersionContent(json.getString("content"));
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_Bean;
	}
	
	public String doGetlastVersionPath(){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// The empty string is the "no path" result whenever the request, the parsing or the state
		// check fails.
		String path="";
		try {
			String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/Basic/GetAndroid", params,mContext);
			if (!(result==null||result.equals("null"))) {
			JSONObject json=new JSONObject(result);
			LogUtils.i("Version", "---->"+json.toString());
			if (json.getString("state").equals("1")) {
				path=json.getString("path");
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * There is no try block, so any exception ends the thread without sending; otherwise result
	 * goes to the handler unchanged under the caller's KEY.
	 */
	public void isCanRegister(final String phone,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberPhone", phone));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/IsRegPhone", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	public void getVerficationCode(final String phone,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("SmsPhone", phone));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/Basic/GetSms", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Uses getResponseForImg and the interface host instead of the usual post helper.
	 */
	public void updateUserImg(final String img,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberImg", img));
				params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
				String result=NetBaseUtils.getResponseForImg("https://api.interface.foodservice.example/User/UserSet/UploadMemberImg", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	
	public void updateUserCity(final String proviceId, final String cityId, final String districtId,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberProv", proviceId));
				// cityId is sent as MemberEara and districtId as MemberCityId, so the server keys
				// do not line up with the parameter names.
				params.add(new BasicNameValuePair("MemberEara", cityId));
				params.add(new BasicNameValuePair("MemberCityId", districtId));
				params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
				// Logs the full parameter list, including memberId, at error level.
				LogUtils.e("WeelData", "--sss->"+params.toString());
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/UpdateUserCityId", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	
	public void updateUserGender(final String gender,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("MemberSex", gender));
				params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/UpdateUserSex", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 添加工作经历
	 */
	public void AddUndergoPost(final String companyName,final String positionName,final String startDay,final String endDay,final String referral,final int KEY){
		// Creates a new entry, so unlike UpdateUndergoPost it sends no UndergoId.
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UndergoCompany", companyName));
				params.add(new BasicNameValuePair("UndergoPosition", positionName));
				params.add(new BasicNameValuePair("UndergoStartTime", startDay));
				params.add(new BasicNameValuePair("UndergoEndTime", endDay));
				params.add(new BasicNameValuePair("UndergoReferral", referral));
				params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/AddUndergo", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 工作经历修改
	 */
	public void UpdateUndergoPost(final String companyId,final String companyName,final String positionName,final String startDay,final String endDay,final String referral,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				// companyId is sent as UndergoId and picks which existing entry the server
				// updates.
				params.add(new BasicNameValuePair("UndergoId", companyId));
				params.add(new BasicNameValuePair("UndergoCompany", companyName));
				params.add(new BasicNameValuePair("UndergoPosition", positionName));
				params.add(new BasicNameValuePair("UndergoStartTime", startDay));
				params.add(new BasicNameValuePair("UndergoEndTime", endDay));
				params.add(new BasicNameValuePair("UndergoReferral", referral));
				params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/UpdateUndergo", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 获取工作经验
	 */
	public  void SelectWorkExperience(){
		// Blocking and needs no handler. Only JSONException is caught, so any other exception from
		// the request call propagates to the caller.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId",userInfo.getIdTemp()));
		 	String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/GetUndergo", params, mContext);
			if (!(result==null||result.equals("null"))) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					String state=json.getString("state");
					ArrayList<WorkExperienceInfo> experiences=new ArrayList<WorkExperienceInfo>();
					if (state.equals("1")) {
						experiences.clear();
						WorkExperienceInfo experience;
						// entries are keyed "0", "1", ... next to the "state" key
						for (int i = 0; i < json.length()-1; i++) {
							experience=new WorkExperienceInfo();
							JSONObject j=json.getJSONObject(i+"");
							experience.setId(j.getString("UndergoId"));
							experience.setCompanyName(j.getString("UndergoCompany"));
							experience.setPositionName(j.getString("UndergoPosition"));
							experience.setStartDay(j.getString("UndergoStartTime"));
							experience.setEndDay(j.getString("UndergoEndTime"));
							experience.setDescribe(j.getString("UndergoReferral"));
							experiences.add(experience);
						}
						// Replaces the stored list as a whole; when state is not "1", the
						// experiences userInfo already had are left as they were.
						userInfo.setExperiences(experiences);
						new UserManager().writeData(userInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}
	public void NearMemberApplyFriends(final String MemberId,final String Addmsg,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				// The applicant id is sent as is, but the target id goes through getEncrypt first.
				params.add(new BasicNameValuePair("ApplyMemberId",UserRequest.this.userInfo.getIdTemp()));
				params.add(new BasicNameValuePair("ApplyUnMemberId", EncryotDecryptUtils.getEncrypt("INTERFACE_KEY_PLACEHOLDER", MemberId)));
				params.add(new BasicNameValuePair("ApplyContent", Addmsg));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/ApplyFriends", params, mContext);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
	public void getFriendCount(final String memberId,final int KEY){
		new Thread(){
			Message msg=Message.obtain();
			@Override
			public void run() {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				// Encrypts the memberId the caller passes, not userInfo's, so this can count
				// friends for any member.
				params.add(new BasicNameValuePair("MemberId", EncryotDecryptUtils.getEncrypt("INTERFACE_KEY_PLACEHOLDER", memberId)));
				String result=NetBaseUtils.getResponseForPost("https://api.foodservice.example/User/UserSet/GetMemberFriendNum", params, mContext);
				// Logs the raw response before it is handed to the handler.
				LogUtils.i("Count", "-----Friend------>"+result);
				msg.what=KEY;
				msg.obj=result;
			    handler.sendMessage(msg);
			}
		}.start();
	}
}
