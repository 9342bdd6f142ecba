/*
 * Holds the table names and create-table SQL for three home-page recommendation tables.
 * HomePageRecommendedDBUtils uses these strings when it inserts, queries and deletes rows. Each
 * statement uses "if not exists", so running it on a database that already has the table leaves
 * that table unchanged.
 */
package com.soldaria.catering.temp.db.helperlist;

public class HomePageRecommendedDB {
	//首页推荐
	public static final String HOMEPAGERECOMMENDED_TABLE = "recommended";
	/**
	 * The column order here is the order in which the positional insert in
	 * HomePageRecommendedDBUtils binds its eleven values, so adding or moving a column changes
	 * what that insert writes. informationId is a plain integer, not a primary key, so duplicate
	 * rows are allowed.
	 */
	public static final String CREATE_TABLE_HOMEPAGERECOMMENDED_SQL = 
			"create table if not exists " + HOMEPAGERECOMMENDED_TABLE +
			" (informationId integer," +
			"userID text not null," +    //用户的id
			"title text not null," +    //标题
			"author text not null," +    //资讯的作者
			"videoUrl text," +    //视频的Url
			"imgUrl text," +    //资讯图片的Url
			"type text not null," +    //资讯的类型
			"state text not null," +    //显示类型 
			"time text not null," +    //时间
			"indexNews text," + 
			"isType text not null" +
			")";
	
	
	/**
	 * 	首页直播
	 */
	//直播的首页推荐(轮翻图)
	public static final String RECOMMENDED_LIVE = "recommended_live";
	/**
	 * Ten columns. The insert for this table binds its values by position in exactly this order.
	 */
	public static final String CREATE_TABLE_RECOMMENDED_LIVE_SQL = 
			"create table if not exists " + RECOMMENDED_LIVE +
			" (informationId integer," +
			"userID text not null," +    //用户的id
			"title text not null," +    //标题
			"imgUrl text not null," +    //图片的Url
			"state text not null," +    //显示类型 
			"startTime text not null," +    //开始时间
			"sign text not null," + 
			"type text not null," + 
			"liveItemInfo text," + 
			"isType text not null" +
			")";
	
	//直播的条目
	public static final String LIVEITEMINFO_TABLE = "liveiteminfo";
	/**
	 * Same ten columns as recommended_live, in the same order, so both insert methods bind the
	 * same argument list.
	 */
	public static final String CREATE_TABLE_LIVEITEMINFO_SQL = 
			"create table if not exists " + LIVEITEMINFO_TABLE +
			" (informationId integer," +
			"userID text not null," +    //用户的id
			"title text not null," +    //标题
			"imgUrl text not null," +    //图片的Url
			"state text not null," +    //显示类型 
			"startTime text not null," +    //开始时间
			"sign text not null," + 
			"type text not null," + 
			"liveItemInfo text," + 
			"isType text not null" +
			")";
}
