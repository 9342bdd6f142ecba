/*
 * Reads and writes rows of the three home-page recommendation tables for one user and one isType
 * value. Inserts and deletes take an open SQLiteDatabase and close it when done, so the caller
 * needs a fresh database object for each call. Queries open a readable database through
 * MyDatabaseHelper and hand back the raw Cursor. The Boolean variants report whether at least one
 * row matched. All SQL binds its arguments through ? placeholders.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HomePageRecommendedDBUtils {
	
	/**
	 * Shared instance, created lazily on the first getInstance call.
	 */
	private static HomePageRecommendedDBUtils utils;
	
	public static HomePageRecommendedDBUtils getInstance(){
		if(utils == null){
			utils = new HomePageRecommendedDBUtils();
		}
		return utils;
	}
	
	/**
	 * Binds all eleven arguments by position to the recommended table's columns, so the argument
	 * order must match the create statement. A null for a not-null column such as title fails with
	 * a constraint error.
	 */
	public void insertHomePageRecommended(SQLiteDatabase db,String informationId,String userID,String title,
			String author,String videoUrl,String imgUrl,String type,String state,String time,
			String indexNews,String isType){
		db.execSQL("insert into "+HomePageRecommendedDB.HOMEPAGERECOMMENDED_TABLE+" values(?,?,?,?,?,?,?,?,?,?,?)",
				new String[]{informationId,userID,title,author,videoUrl,imgUrl,type,state,time,indexNews,isType});
		db.close();
	}
	
	/**
	 * Writes one row to the liveiteminfo table, with the ten values in column order starting with
	 * informationId.
	 */
	public void inserLiveItemInfo(SQLiteDatabase db,String informationId,String userID,String title,
			String imgUrl,String state,String startTime,String sign,String type,String liveItemInfo,
			String isType){
		db.execSQL("insert into "+HomePageRecommendedDB.LIVEITEMINFO_TABLE+" values(?,?,?,?,?,?,?,?,?,?)",
				new String[]{informationId,userID,title,imgUrl,state,startTime,sign,type,liveItemInfo,isType});
		db.close();
	}
	
	/**
	 * Same argument list as inserLiveItemInfo, but the row goes to the recommended_live table.
	 */
	public void inserRecommendedLive(SQLiteDatabase db,String informationId,String userID,String title,
			String imgUrl,String state,String startTime,String sign,String type,String liveItemInfo,
			String isType){
		db.execSQL("insert into "+HomePageRecommendedDB.RECOMMENDED_LIVE+" values(?,?,?,?,?,?,?,?,?,?)",
				new String[]{informationId,userID,title,imgUrl,state,startTime,sign,type,liveItemInfo,isType});
		db.close();
	}
	
	/**
	 * Returns an open Cursor positioned before the first row; the caller reads it and closes it.
	 * getCount is called only to log how many rows matched.
	 */
	public Cursor selectLiveItemInfo(MyDatabaseHelper dbHelper,String userId,String isType){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from " +HomePageRecommendedDB.LIVEITEMINFO_TABLE
				+" where userID=? and isType=?",new String[]{userId,isType});
		System.out.println("selectLiveItemInfo="+cursor.getCount());
		return cursor;
	}
				
	/**
	 * moveToFirst returns false on an empty result, so this gives true exactly when at least one
	 * row exists for that user and isType.
	 */
	public boolean selectLiveItemInfoBoolean(MyDatabaseHelper dbHelper,String userId,String isType){
		Cursor cursor = selectLiveItemInfo(dbHelper,userId,isType);
		return cursor.moveToFirst();
	}
	
	public Cursor selectRecommendedLive(MyDatabaseHelper dbHelper,String userId,String isType){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from " +HomePageRecommendedDB.RECOMMENDED_LIVE
				+" where userID=? and isType=?",new String[]{userId,isType});
		System.out.println("selectRecommendedLive="+cursor.getCount());
		return cursor;
	}
	
	public boolean selectRecommendedLiveBoolean(MyDatabaseHelper dbHelper,String userId,String isType){
		Cursor cursor = selectRecommendedLive(dbHelper,userId,isType);
		return cursor.moveToFirst();
	}
	
	public Cursor selectHomePageRecommended(MyDatabaseHelper dbHelper,String userId,String isType){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from " +HomePageRecommendedDB.HOMEPAGERECOMMENDED_TABLE
				+" where userID=? and isType=?",new String[]{userId,isType});
		System.out.println("recommmendedCursor="+cursor.getCount());
		return cursor;
	}
	
	public boolean selectREcommendedBoolean(MyDatabaseHelper dbHelper,String userId,String isType){
		Cursor cursor = selectHomePageRecommended(dbHelper, userId,isType);
		return cursor.moveToFirst();
	}
	
	/**
	 * Removes every row of that user with that isType. Matching no rows is not an error. The
	 * passed database is closed afterwards.
	 */
	public void deleteLiveItemInfo(SQLiteDatabase db,String userId,String isType){
		db.execSQL("delete from "+HomePageRecommendedDB.LIVEITEMINFO_TABLE+" where userID=? and isType=?",new String[]{userId,isType});
		db.close();
	}
	
	/**
	 * Same pattern as deleteLiveItemInfo, run against the recommended table.
	 */
	public void deleteRecommended(SQLiteDatabase db,String userId,String isType){
		db.execSQL("delete from "+HomePageRecommendedDB.HOMEPAGERECOMMENDED_TABLE+" where userID=? and isType=?",new String[]{userId,isType});
		db.close();
	}
}
