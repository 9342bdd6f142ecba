/*
 * Defines three tables of per-user live data, each a liveId, a userID and one text flag, for
 * sign-up state, VIP status and course purchase state. MyDatabaseHelper creates all three in
 * onCreate and again in each onUpgrade step.
 */
package com.soldaria.catering.temp.db.helperlist;

/**
 * 存储用户跟报名有关的数据
 */
public class LiveSignUpDB {
	
	//报名页面是否点击报名按钮
	public static final String SIGNUP_TABLE = "livesignup";
	/**
	 * The flag is stored as text, not as an integer, so readers have to compare strings.
	 */
	public static final String CREATE_TABLE_SIGNUP_SQL = 
			"create table if not exists " + SIGNUP_TABLE +
			" (liveId integer," +
			"userID text not null," +    //用户的id
			"signState text not null" +    //是否报名
			")";
	
	
	public static final String LIVE_VIP_TABLE = "livevip";
	/**
	 * Same three-column shape as the sign-up table, with isVIP as the flag.
	 */
	public static final String CREATE_TABLE_LIVE_VIP_SQL = 
			"create table if not exists " + LIVE_VIP_TABLE +
			" (liveId integer," +
			"userID text not null," +    //用户的id
			"isVIP text not null" +    //是否是VIP
			")";
	
	/**
	 * 购课相关信息
	 */
	public static final String COUSER_BUY_TABLE = "chargecourse";
	/**
	 * Same shape again, with payState as the flag.
	 */
	public static final String CREATE_TABLE_COUSER_BUY_SQL = 
			"create table if not exists " + COUSER_BUY_TABLE +
			" (liveId integer," +
			"userID text not null," +    //用户的id
			"payState text not null" +    //是否购买
			")";
}
