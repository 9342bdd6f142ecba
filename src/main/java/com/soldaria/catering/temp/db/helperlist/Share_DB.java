/*
 * Holds the SQL create statements and the column and table names for the comment list table and
 * the webview table, which the DB utility classes use for queries and cursor lookups.
 */
package com.soldaria.catering.temp.db.helperlist;

public class Share_DB {

	/* 创建阅读闻评论表 */
	public static final String CREATE_TABLE_DISCUSSLIST_SQL = "create table if not exists discusslist(" 
			+ "NewsId integer,"// 朋友圈ID
			+ "NewsDiscussId text,"// 评论id
			+ "NewsBindMemberId text,"// 绑定的memberID
			+ "NewsDiscussMatter text,"// 添加或修改工作圈评论的内容
			+ "MemberPostition text,"// 职位
			+ "MemberImg text,"// 头像
			+ "IsKa text,"// 是否是餐饮人
			+ "MemberCompany text,"// 所在公司
			+ "MemberName text,"// 评论人的姓名
			+ "refreshOn text," //时间
			+ "timedifference text)"; //时间差

	/**
	 * Each name must match the spelling in CREATE_TABLE_DISCUSSLIST_SQL exactly, including
	 * MemberPostition, because cursors look up columns by these strings.
	 */
	public static final String ISKA = "IsKa";
	public static final String MEMBERIMG = "MemberImg";
	public static final String MEMBERPOSTITION = "MemberPostition";
	public static final String NEWSBINDMEMBERID = "NewsBindMemberId";
	public static final String NEWSDISCUSSMATTER = "NewsDiscussMatter";
	public static final String NEWSDISCUSSID = "NewsDiscussId";

	/* 创建webview表 */
	public static final String CREATE_TABLE_WEBVIEW_SQL = "create table if not exists webviewinfo("
			+ "NewsId integer primary key,"
			+ "NewsTitle text not null,"
			+ "NewsAuthor text not null,"
			+ "NewsTime text not null,"
			+ "NewsTag text not null,"
			+ "perchContent text not null)";

	/**
	 * Must match the table name in CREATE_TABLE_DISCUSSLIST_SQL; WEBVIEW_TABLE likewise matches
	 * webviewinfo.
	 */
	public static final String DISCUSSLIST_TABLE = "discusslist";
	public static final String WEBVIEW_TABLE = "webviewinfo";
	/**
	 * NewsId is an integer column, while queries bind it as a string; SQLite applies numeric
	 * affinity to the bound text, so "12" still matches 12.
	 */
	public static final String NEWSID = "NewsId";
	public static final String MEMBERNAME = "MemberName";
	public static final String MEMBERCOMPANY = "MemberCompany";
	public static final String REFRESHON = "refreshOn";
	public static final String TIMEDIFFERENCE = "timedifference";

	// 阅读闻评论表
	public static final String[] DISCUSSLIST_PROJECTION = { 
			Share_DB.NEWSID, // 0
			Share_DB.NEWSDISCUSSID, // 1
			Share_DB.NEWSBINDMEMBERID, // 2
			Share_DB.NEWSDISCUSSMATTER, // 3
			Share_DB.MEMBERPOSTITION, // 4
			Share_DB.MEMBERIMG, // 5
			Share_DB.ISKA, // 6
			Share_DB.MEMBERCOMPANY, // 7
			Share_DB.MEMBERNAME, // 8
			Share_DB.REFRESHON, // 9
			Share_DB.TIMEDIFFERENCE // 10
	};
	


}
