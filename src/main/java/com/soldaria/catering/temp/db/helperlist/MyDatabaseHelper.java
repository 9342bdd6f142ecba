/*
 * Opens and versions the app's SQLite database through SQLiteOpenHelper. That class calls onCreate
 * the first time a database file is opened, and onUpgrade when the version given to the
 * constructor is higher than the stored one. onCreate builds the news, friend, webview cache,
 * discussion, subscription and live sign-up tables from Information_DB, LiveSignUpDB and inline
 * SQL. The query methods of the DB utility classes receive this helper and call
 * getReadableDatabase on it.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Database file name constant. The constructor takes its own name argument, so callers choose
	 * whether to pass this value.
	 */
	public static final String CREATE_DB = "friendtabulation.db3";
	private SharedPreferences sp;
	
	public static final String TABLE = "friendinfo";
	/**
	 * MemberId autoincrements. Every other column except MemberEase is not null, so inserts must
	 * supply those values.
	 */
	public static final String CREATE_TABLE_FRIEND_SQL = 
			"create table if not exists " + TABLE + "(" +
			"MemberId integer primary key autoincrement , " +
			"MemberSex text not null, " +
			"MemberPostition text not null," + 
			"MemberImg text not null," + 
			"IsKa text not null," +
			"MemberCompany text not null," + 
			"MemberName text not null," + 
			"MemberEase text)";
	
	/**
	 * @param context
	 * @param name 数据库名字
	 * @param version 代表版本
	 */
	public MyDatabaseHelper(Context context, String name, int version) {
		//第三个参数是CursorFactory指定在执行查询时候获得一个cursor实例的工厂类，设置为null代表使用系统的默认工厂类。
		super(context, name, null, version);
		// Opens the "list" preferences file in private mode and keeps its handle in sp.
		sp = context.getSharedPreferences("list",Context.MODE_PRIVATE);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All statements use "if not exists", so running them against tables that already exist
		// does not fail.
		db.execSQL(Information_DB.CREATE_INDEXSLIDENEWSLIS_SQL);
		//资讯首页滑动文章列表
		db.execSQL(Information_DB.CREATE_INDEXPUSHNEWSLIST_SQL);
		//资讯主页文章列表
		db.execSQL(Information_DB.CREATE_INDEXNEWSLIST_SQL);
		//视频
		db.execSQL(Information_DB.CREATE_VIDEO_SQL);
		//资讯id
		db.execSQL(Information_DB.CREATE_NEWSID_SQL);
		db.execSQL(CREATE_TABLE_FRIEND_SQL);
		//webview缓存
		db.execSQL("create table if not exists webviewinfo(NewsId integer primary key,NewsTitle text not null,NewsAuthor text not null,NewsTime text not null,NewsTag text not null,perchContent text not null)");
		//讨论列表
		db.execSQL("create table if not exists discusslist(NewsId integer,NewsDiscussId text,NewsBindMemberId text,NewsDiscussMatter text,MemberPostition text,MemberImg text,IsKa text,MemberCompany text,MemberName text,refreshOn text,timedifference text)");
		//订阅
		db.execSQL("create table if not exists subscription(subscriptionId integer primary key,userID text not null)");
		// The live sign-up tables are created here as well, matching what each onUpgrade step adds
		// for older databases.
		db.execSQL(LiveSignUpDB.CREATE_TABLE_SIGNUP_SQL);
		db.execSQL(LiveSignUpDB.CREATE_TABLE_COUSER_BUY_SQL);
		db.execSQL(LiveSignUpDB.CREATE_TABLE_LIVE_VIP_SQL);
		
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("--------onUpdate Called--------" + oldVersion + "--->"
				+ newVersion);
		// Any SQL error is caught and only printed, so onUpgrade returns normally. The statements
		// after the failing one are skipped.
		try {
			// Each step sets oldVersion to the next number, so a database at version 1 falls
			// through all five blocks. For example, upgrading from 2 runs the blocks for 2, 3, 4
			// and 5. Versions outside 1 to 5 run no block.
			if (oldVersion == 1) {
				db.execSQL("create table if not exists subscription(subscriptionId integer primary key,userID text not null)");
				db.execSQL(LiveSignUpDB.CREATE_TABLE_SIGNUP_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_COUSER_BUY_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_LIVE_VIP_SQL);
				oldVersion = 2;
			}
			if(oldVersion == 2){
				db.execSQL("create table if not exists subscription(subscriptionId integer primary key,userID text not null)");
				db.execSQL(LiveSignUpDB.CREATE_TABLE_SIGNUP_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_COUSER_BUY_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_LIVE_VIP_SQL);
				oldVersion = 3;
			}
			if(oldVersion == 3){
				db.execSQL("create table if not exists subscription(subscriptionId integer primary key,userID text not null)");
				db.execSQL(LiveSignUpDB.CREATE_TABLE_SIGNUP_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_COUSER_BUY_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_LIVE_VIP_SQL);
				oldVersion = 4;
			}
			if(oldVersion == 4){
				db.execSQL("create table if not exists subscription(subscriptionId integer primary key,userID text not null)");
				db.execSQL(LiveSignUpDB.CREATE_TABLE_SIGNUP_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_COUSER_BUY_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_LIVE_VIP_SQL);
				oldVersion = 5;
			}
			// The last block does not advance oldVersion. Because every statement uses "if not
			// exists", repeating them across steps only creates tables that are missing.
			if(oldVersion == 5){
				db.execSQL("create table if not exists subscription(subscriptionId integer primary key,userID text not null)");
				db.execSQL(LiveSignUpDB.CREATE_TABLE_SIGNUP_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_COUSER_BUY_SQL);
				db.execSQL(LiveSignUpDB.CREATE_TABLE_LIVE_VIP_SQL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
