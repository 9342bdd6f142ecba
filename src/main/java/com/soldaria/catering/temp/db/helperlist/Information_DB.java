/*
 * Holds table names and SQL strings for the news tables. There are create statements for the
 * slide, push, main list, video and news-id tables, plus rename, copy and drop statements for the
 * two list tables. MyDatabaseHelper runs all five create statements in onCreate. The rename, copy
 * and drop strings are plain constants, and their effect depends on the order in which a caller
 * runs them. Only newsidlist has a primary key.
 */
package com.soldaria.catering.temp.db.helperlist;

/**
 * Only constants live here. Nothing touches a database until another class passes one of these
 * strings to execSQL.
 */
public class Information_DB {
	//轮翻图表
	public static final String CREATE_INFORMATION_INDEXSLIDENEWSLIS = "indexslidenewslis";
	
	/**
	 * NewsId is a plain integer with no key, so the same news item can be stored more than once.
	 * channel_id separates rows by channel.
	 */
	public static final String CREATE_INDEXSLIDENEWSLIS_SQL = 
			"create table if not exists " + CREATE_INFORMATION_INDEXSLIDENEWSLIS +
			"(NewsId integer," + 
			"NewsTitle text," + 
			"NewsNum text," + 
			"NewsAuthor text," + 
			"NewsPicState text," + 
			"NewsTime text," + 
			"NewsProject text," + 
			"NewsRadio text," + 
			"NewsRadioPath text," + 
			"NewsRadioUrl text," + 
			"NewsClass text," + 
			"NewsImg text," +
			"channel_id text," +
			"refreshUnder text," + 
			"timedifference text" +
			")";
	
	//资讯主页文章列表
	public static final String CREATE_INFORMATION_INDEXNEWSLIST = "new_indexnewslist";
	
	/**
	 * Compared with the slide table, this adds refreshOn, isRag and NewsClick, for eighteen
	 * columns in all. The copy statement below appends one empty-string value after all source
	 * columns, so its target needs exactly one more column than its source.
	 */
	public static final String CREATE_INDEXNEWSLIST_SQL = 
			"create table if not exists " + CREATE_INFORMATION_INDEXNEWSLIST +
			"(NewsId integer," + 
			"NewsTitle text," + 
			"NewsNum text," + 
			"NewsAuthor text," + 
			"NewsPicState text," + 
			"NewsTime text," + 
			"NewsProject text," + 
			"NewsRadio text," + 
			"NewsRadioPath text," + 
			"NewsRadioUrl text," + 
			"NewsClass text," + 
			"NewsImg text," +
			"channel_id text," +
			"refreshUnder text," + 
			"refreshOn text," +
			"timedifference text," +
			"isRag text," +
			"NewsClick text" +
			")";
	
	//资讯新主页文章列表
	public static final String CREATE_NEW_INFORMATION_INDEXNEWSLIST = "new_indexnewslist";
	
	/**
	 * 重命名资讯主页文章列表
	 */
	public static final String NEW_INFORMATION_INDEXNEWSLIST_SQL = 
			"alter table " + CREATE_NEW_INFORMATION_INDEXNEWSLIST + " rename to " + CREATE_INFORMATION_INDEXNEWSLIST;
	
	/**
	 * 复制旧表的数据到新表
	 */
	public static final String INSERT_NEW_INFORMATION_INDEXNEWSLIST = 
			"insert into " + CREATE_NEW_INFORMATION_INDEXNEWSLIST + " select *,'' from " + CREATE_INFORMATION_INDEXNEWSLIST;
//									    表中所有的数据列名称     选择唯一修改的数值     原表
	
	//删除旧表资讯主页文章列表
	public static final String DROP_NEW_INFORMATION_INDEXNEWSLIST = 
			"drop table " + CREATE_INFORMATION_INDEXNEWSLIST;
	
	//资讯首页滑动文章列表
	public static final String CREATE_INFORMATION_INDEXPUSHNEWSLIST = "new_indexpushnewslist";
	
	/**
	 * Same layout as the main list table without isRag: seventeen columns ending in NewsClick.
	 */
	public static final String CREATE_INDEXPUSHNEWSLIST_SQL = 
			"create table if not exists " + CREATE_INFORMATION_INDEXPUSHNEWSLIST +
			"(NewsId integer," + 
			"NewsTitle text," + 
			"NewsNum text," + 
			"NewsAuthor text," + 
			"NewsPicState text," + 
			"NewsTime text," + 
			"NewsProject text," + 
			"NewsRadio text," + 
			"NewsRadioPath text," + 
			"NewsRadioUrl text," + 
			"NewsClass text," + 
			"NewsImg text," +
			"channel_id text," +
			"refreshUnder text," + 
			"refreshOn text," +
			"timedifference text," +
			"NewsClick text" +
			")";
	
	//资讯首页滑动文章列表
	public static final String CREATE_NEW_INFORMATION_INDEXPUSHNEWSLIST = "new_indexpushnewslist";
	
	/**
	 * 重命名资讯首页滑动文章列表
	 */
	public static final String NEW_INFORMATION_INDEXPUSHNEWSLIST_SQL = 
			"alter table " + CREATE_NEW_INFORMATION_INDEXPUSHNEWSLIST + " rename to " + CREATE_INFORMATION_INDEXPUSHNEWSLIST;
	
	/**
	 * 复制旧表的数据到新表
	 */
	public static final String INSERT_NEW_INFORMATION_INDEXPUSHNEWSLIST = 
			"insert into " + CREATE_NEW_INFORMATION_INDEXPUSHNEWSLIST + " select *,'' from " + CREATE_INFORMATION_INDEXPUSHNEWSLIST;
//												表中所有的数据列名称     选择唯一修改的数值     原表
	
	//删除旧表资讯首页滑动文章列表
	public static final String DROP_NEW_INFORMATION_INDEXPUSHNEWSLIST = 
			"drop table " + CREATE_INFORMATION_INDEXPUSHNEWSLIST;
	
	/**
	 * 视频栏目的表
	 */
	//视频
	public static final String CREATE_INFORMATION_VIDEO = "videoinfo";
	/**
	 * Video rows add NewsRadioNum, NewsRadioTime, NewsTop and NewsBut after NewsImg, and end with
	 * isRag instead of NewsClick.
	 */
	public static final String CREATE_VIDEO_SQL = 
			"create table if not exists " + CREATE_INFORMATION_VIDEO +
			"(NewsId integer," + 
			"NewsTitle text," + 
			"NewsNum text," + 
			"NewsAuthor text," + 
			"NewsPicState text," + 
			"NewsTime text," + 
			"NewsProject text," + 
			"NewsRadio text," + 
			"NewsRadioPath text," + 
			"NewsRadioUrl text," + 
			"NewsClass text," + 
			"NewsImg text," + 
			"NewsRadioNum text," +
			"NewsRadioTime text," +
			"NewsTop text," +
			"NewsBut text," +
			"channel_id text," +
			"refreshUnder text," + 
			"refreshOn text," +
			"timedifference text," +
			"isRag text" +
			")";
	
	/**
	 * 用于保存获取的每个栏目的资讯id
	 */
	//资讯id
	public static final String CREATE_INFORMATION_NEWSID = "newsidlist";
	/**
	 * This is the only table here with an autoincrement _id key. InformationNewsIdDButils inserts
	 * null for it, reads the four id columns by name and filters on channel_id.
	 */
	public static final String CREATE_NEWSID_SQL = 
			"create table if not exists " + CREATE_INFORMATION_NEWSID +
			"(_id integer primary key autoincrement," + 
			"viewPagerNewsId text," + 
			"indexPushNewsId text," + 
			"newIndexPushNews text," + 
			"indexNewsId text," + 
			"channel_id text" +
			")";
}
