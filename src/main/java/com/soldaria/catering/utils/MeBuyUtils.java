/*
 * Turns the my-orders JSON array into a list of MeBuyInfo groups, each holding a title and a list
 * of BuyItemInfo items. Every array element is an object whose "title" key names the group and
 * whose every other key holds one order item object. A single lazily created shared instance does
 * the parsing and keeps no instance fields, so calls don't affect each other.
 */
package com.soldaria.catering.utils;

import com.soldaria.catering.bean.BuyItemInfo;
import com.soldaria.catering.bean.MeBuyInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeBuyUtils {
	private static MeBuyUtils utils;
	/**
	 * 得到单例模式对象
	 * @return	返回该对象
	 */
	public static MeBuyUtils getInstance(){
		// Created on the first call and returned on every later call; the object has no instance
		// fields, so sharing it carries no state between callers.
		if(utils == null){
			utils = new MeBuyUtils();
		}
		return utils;
	}
	/**
	 * 解析我的订单数据
	 * @param arrays	获取到的json数据
	 * @return	ArrayList<MeBuyInfo>	我的订单列表	
	 * @throws JSONException
	 */
	public ArrayList<MeBuyInfo> userTookData(JSONArray arrays) throws JSONException{
		ArrayList<MeBuyInfo> buyList = new ArrayList<MeBuyInfo>();
		// An element that is not an object, or that lacks "title", makes getJSONObject or
		// getString throw JSONException, which ends the whole parse without returning a partial
		// list.
		for (int i = 0; i < arrays.length(); i++) {
			JSONObject json = arrays.getJSONObject(i);
			MeBuyInfo info = new MeBuyInfo();
			// Keys are copied out of the iterator first so the second loop can walk them by index.
			List<String> keys = new ArrayList<String>();
			ArrayList<BuyItemInfo> buyItemList = new ArrayList<BuyItemInfo>();
			//每条数据的标题
			String title = json.getString("title");
			//获得该json所有的key
			Iterator it = json.keys();
			//遍历key的集合
			while(it.hasNext()){
				//获取每一个key
				String key = it.next().toString();
				//添加到集合
				keys.add(key);
			}
			//遍历key的集合，找到不是"title"的key
			for(int j=0; j<keys.size(); j++){
				// Every key other than "title" must map to a JSON object or getJSONObject throws;
				// for example {"title":"A","x":{...},"y":{...}} yields group A with two items, in
				// the order keys() returned them.
				if(!keys.get(j).equals("title")){
					//获取每个key的数据
					JSONObject object = json.getJSONObject(keys.get(j));
					//将该数据保存至实体类中，并添加到集合中
					BuyItemInfo butItem = new BuyItemInfo();
					//支付时间
					String buyItemTime = "";
					// Each optional field falls back to an empty string when its key is absent, so
					// a missing key never hands null to a setter.
					if(object.has("time")){
						buyItemTime = object.getString("time");
					}
					//支付类型
					String buyItemTit3 = "";
					if(object.has("tit3")){
						buyItemTit3 = object.getString("tit3");
					}
					//支付价格
					String buyItemPrice = "";
					if(object.has("price")){
						buyItemPrice = object.getString("price");
					}
					//订单信息，除支付金额外
					String buyItemTit2 = "";
					if(object.has("tit2")){
						buyItemTit2 = object.getString("tit2");
					}
					//具体信息
					String buyItemTit1 = "";
					if(object.has("tit1")){
						buyItemTit1 = object.getString("tit1");
					}
					//成功购买时间
					String buyTime = "";
					if(object.has("buyTime")){
						buyTime = object.getString("buyTime");
					}
					//订单编号
					String buyItemOrderNum = "";
					if(object.has("orderNum")){
						buyItemOrderNum = object.getString("orderNum");
					}
					//类型，如报名、点赞等
					String buyItemType = "";
					if(object.has("type")){
						buyItemType = object.getString("type");
					}
					//十六位md5值
					String buyItemBid = "";
					if(object.has("bid")){
						buyItemBid = object.getString("bid");
					}
					//活动或产品id
					String buyItemSeriesId = "";
					if(object.has("seriesId")){
						buyItemSeriesId = object.getString("seriesId");
					}
					
					butItem.setBuyItemBid(buyItemBid);
					butItem.setBuyItemOrderNum(buyItemOrderNum);
					butItem.setBuyItemPrice(buyItemPrice);
					butItem.setBuyItemSeriesId(buyItemSeriesId);
					butItem.setBuyItemTime(buyItemTime);
					butItem.setBuyItemTit1(buyItemTit1);
					butItem.setBuyItemTit2(buyItemTit2);
					butItem.setBuyItemTit3(buyItemTit3);
					butItem.setBuyItemType(buyItemType);
					butItem.setBuyTime(buyTime);
					//添加至list集合中
					buyItemList.add(butItem);
				}
			}
			// A group whose object holds only a title is still added, with an empty item list.
			info.setBuyTitle(title);
			info.setBuyItemList(buyItemList);
			buyList.add(info);
		}
		return buyList;
	}
}
