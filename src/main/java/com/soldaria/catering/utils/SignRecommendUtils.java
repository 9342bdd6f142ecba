/*
 * Parses recommended sign-up activities from the server into a list of SignRecommendInfo, and one
 * activity's details into a SignInformationInfo. Both go through one lazily created shared
 * instance that has no instance fields. Each method reads a key only when it is present and
 * otherwise uses a fixed default, so a reply missing fields still gives a fully filled object. The
 * detail parse covers the same id, views, state, type, title, image, address, start time and price
 * fields as the list. It adds content, sign-up limit, organiser, input spec, end time and overdue
 * time, but has no city.
 */
package com.soldaria.catering.utils;

import com.soldaria.catering.bean.SignInformationInfo;
import com.soldaria.catering.bean.SignRecommendInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRecommendUtils {
	private static SignRecommendUtils utils;
	/**
	 * 得到单例模式对象
	 * @return	返回该对象
	 */
	public static SignRecommendUtils getInstance(){
		// Created on the first call and reused afterwards.
		if(utils == null){
			utils = new SignRecommendUtils();
		}
		return utils;
	}
	/**
	 * 解析我的推荐主题信息
	 * @param response	json数据
	 * @return	实体类集合
	 * @throws JSONException
	 */
	public ArrayList<SignRecommendInfo> signRecommendGet(JSONArray response) throws JSONException{
		ArrayList<SignRecommendInfo> list = new ArrayList<SignRecommendInfo>();
		// Each element must be an object or getJSONObject throws; the exception ends the parse and
		// nothing is returned.
		for (int i = 0; i < response.length(); i++) {
			JSONObject json = response.getJSONObject(i);
			SignRecommendInfo info = new SignRecommendInfo();
			
			//活动id
			String signId = "0";
			if(json.has("id")){
				signId = json.getString("id");
			}
			//浏览量
			String signLook = "0";
			if(json.has("look")){
				signLook = json.getString("look");
			}
			//活动状态
			String signState = "0";
			if(json.has("state")){
				signState = json.getString("state");
			}
			//活动类型
			String signType = "0";
			if(json.has("type")){
				signType = json.getString("type");
			}
			//活动标题
			String signTitle = "";
			if(json.has("title")){
				signTitle = json.getString("title");
			}
			//封面图
			String signImg = "";
			if(json.has("img")){
				signImg = json.getString("img");
			}
			//活动地点
			String signAddress = "";
			if(json.has("address")){
				signAddress = json.getString("address");
			}
			//活动开始时间
			String signStartTime = "";
			if(json.has("start_time")){
				signStartTime = json.getString("start_time");
			}
			// In the list a missing price stays empty, while the detail parse defaults it to
			// "0.0".
			String signPrice = "";
			if(json.has("price")){
				signPrice = json.getString("price");
			}
			//城市位置
			String signCity = "北京";
			if(json.has("city")){
				signCity = json.getString("city");
			}
			
			info.setSignId(signId);
			info.setSignAddress(signAddress);
			info.setSignImg(signImg);
			info.setSignLook(signLook);
			info.setSignStartTime(signStartTime);
			info.setSignState(signState);
			info.setSignTitle(signTitle);
			info.setSignType(signType);
			info.setSignPrice(signPrice);
			info.setSignCity(signCity);
			list.add(info);
		}
		return list;
	}
	/**
	 * 解析获取到的活动信息详情
	 * @param response	json数据
	 * @return	实体类信息
	 * @throws JSONException
	 */
	public SignInformationInfo signInformationData(JSONObject response) throws JSONException{
		SignInformationInfo info = new SignInformationInfo();
		//活动id
		String signId = "0";	
		if(response.has("id")){
			signId = response.getString("id");
		}
		//浏览量
		String signLook = "0";
		if(response.has("look")){
			signLook = response.getString("look");
		}
		//活动状态
		String signState = "0";
		if(response.has("state")){
			signState = response.getString("state");
		}
		//活动类型
		String signType = "0";
		if(response.has("type")){
			signType = response.getString("type");
		}
		//活动标题
		String signTitle = "";
		if(response.has("title")){
			signTitle = response.getString("title");
		}
		//封面图
		String signImg = "";
		if(response.has("img")){
			signImg = response.getString("img");
		}
		//活动地点
		String signAddress = "";
		if(response.has("address")){
			signAddress = response.getString("address");
		}
		//活动开始时间
		String signStartTime = "";
		if(response.has("start_time")){
			signStartTime = response.getString("start_time");
		}
		//活动人数上限
		String signMaxSignNumber = "";
		if(response.has("max_sign_number")){
			signMaxSignNumber = response.getString("max_sign_number");
		}
		//活动内容
		String signContent = "";
		if(response.has("content")){
			signContent = response.getString("content");
		}
		//活动组织者
		String signOrgId = "";
		if(response.has("org_id")){
			signOrgId = response.getString("org_id");
		}
		//活动输入内容类型
		String signInput = "[]";
		if(response.has("input")){
			signInput = response.getJSONArray("input").toString();
		}
		//活动结束时间
		String signEndTime = "";
		if(response.has("end_time")){
			signEndTime = response.getString("end_time");
		}
		//通道结束时间
		String signOverdueTime = "";
		if(response.has("overdue_time")){
			signOverdueTime = response.getString("overdue_time");
		}
		//报名金额
		String signPrice = "0.0";
		if(response.has("price")){
			signPrice = response.getString("price");
		}
		
		
		info.setSignId(signId);
		info.setSignAddress(signAddress);
		info.setSignImg(signImg);
		info.setSignLook(signLook);
		info.setSignStartTime(signStartTime);
		info.setSignState(signState);
		info.setSignTitle(signTitle);
		info.setSignType(signType);
		info.setSignMaxSignNumber(signMaxSignNumber);
		info.setSignContent(signContent);
		info.setSignInput(signInput);
		info.setSignOrgId(signOrgId);
		info.setSignOverdueTime(signOverdueTime);
		info.setSignEndTime(signEndTime);
		info.setSignPrice(signPrice);
		return info;
	}
}
