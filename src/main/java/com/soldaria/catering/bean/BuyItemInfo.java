/*
 * Holds one purchased entry as plain strings, each with a getter and setter that store and return
 * the value unchanged, with no checks or conversions. Every field starts as null until its setter
 * runs. It is Serializable and is gathered into lists by MeBuyInfo.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class BuyItemInfo implements Serializable{

	/**
	 * Java serialization compares this id when reading a stream. It stays 1L when fields are added
	 * or removed, so such streams still load, and any field the stream lacks is left null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	    "buyItemTime": "1481524205",	//时间戳
		 "buyItemTit3": "",	//小标题3
		"buyItemPrice": "",//	直播：价钱
		          	 系列课：时间（01月26日 14:00开始）		
		    "buyItemTit2": "",	//小标题2
		"buyItemTit1": "",	//小标题1
		 "buyTime": "",			//Day影片观看期限
		 "buyItemOrderNum": "201612103521",	//订单号
		"buyItemType": "",	//1直播、2点播、3系列课、4幻灯片
		"buyItemBid": "",//	id
		 "buyItemSeriesId": "",	//系列课程id
	 */
	private String buyItemTime;//时间戳
	private String buyItemTit3;//小标题3直播：学员+人；系列课：共 +课时 +讲
	private String buyItemPrice;//价钱
	private String buyItemTit2;//小标题2
	private String buyItemTit1;//小标题1
	private String buyTime;//Day影片观看期限
	private String buyItemOrderNum;//订单号
	/**
	 * Stored as text, not a number. The type codes listed in the block above are not checked, so
	 * any string is accepted and returned as set.
	 */
	private String buyItemType;//1直播、2点播、3系列课、4幻灯片
	private String buyItemBid;//id（直播id、点播id、课程id）
	private String buyItemSeriesId;//系列课程id
	
	public String getBuyItemTime() {
		return buyItemTime;
	}
	public void setBuyItemTime(String buyItemTime) {
		this.buyItemTime = buyItemTime;
	}
	public String getBuyItemTit3() {
		return buyItemTit3;
	}
	public void setBuyItemTit3(String buyItemTit3) {
		this.buyItemTit3 = buyItemTit3;
	}
	public String getBuyItemPrice() {
		return buyItemPrice;
	}
	public void setBuyItemPrice(String buyItemPrice) {
		this.buyItemPrice = buyItemPrice;
	}
	public String getBuyItemTit2() {
		return buyItemTit2;
	}
	public void setBuyItemTit2(String buyItemTit2) {
		this.buyItemTit2 = buyItemTit2;
	}
	public String getBuyItemTit1() {
		return buyItemTit1;
	}
	public void setBuyItemTit1(String buyItemTit1) {
		this.buyItemTit1 = buyItemTit1;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public String getBuyItemOrderNum() {
		return buyItemOrderNum;
	}
	public void setBuyItemOrderNum(String buyItemOrderNum) {
		this.buyItemOrderNum = buyItemOrderNum;
	}
	public String getBuyItemType() {
		return buyItemType;
	}
	public void setBuyItemType(String buyItemType) {
		this.buyItemType = buyItemType;
	}
	public String getBuyItemBid() {
		return buyItemBid;
	}
	public void setBuyItemBid(String buyItemBid) {
		this.buyItemBid = buyItemBid;
	}
	public String getBuyItemSeriesId() {
		return buyItemSeriesId;
	}
	public void setBuyItemSeriesId(String buyItemSeriesId) {
		this.buyItemSeriesId = buyItemSeriesId;
	}
	@Override
	public String toString() {
		// Prints only buyItemTit2. For example, an entry whose buyItemTit2 is "A" prints as
		// BuyItemInfo [buyItemTit2=A], and an unset one prints as BuyItemInfo [buyItemTit2=null].
		return "BuyItemInfo [buyItemTit2=" + buyItemTit2 + "]";
	}
	
	
}
