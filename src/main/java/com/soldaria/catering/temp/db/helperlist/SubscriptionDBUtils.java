/*
 * Adds, checks and deletes rows of the subscription table, where each row pairs a subscriptionId
 * with a userID. The caller passes in an already open SQLiteDatabase, and none of these methods
 * open or close it. The one exception is the helper-taking selectSubcriptionID, which opens a
 * readable database itself and gives the live Cursor to the caller, who must close it.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SubscriptionDBUtils {

	
	private static SubscriptionDBUtils utils;
	
	/**
	 * Lazily created shared instance; the class has no state, so the instance only groups the
	 * methods.
	 */
	public static SubscriptionDBUtils getInstance() {
		if (utils == null) {
			utils = new SubscriptionDBUtils();
		}
		return utils;
	}

	/**
	 * 添加订阅
	 * @param db
	 * @param id
	 * @param userID
	 */
	public void insertSubcription(SQLiteDatabase db, String id, String userID) {
		System.out.println("insert");
		// Positional insert, so values go in column order: subscriptionId, then userID. Because
		// subscriptionId is the primary key, inserting an id that already exists makes execSQL
		// throw.
		db.execSQL("insert into subscription values(?,?)", new String[]{id, userID});
	}

	/**
	 * 订阅循环
	 * @param dbHelper
	 * @param id
	 * @param userID
	 * @return
	 */
	public Cursor selectSubcriptionID(MyDatabaseHelper dbHelper, String id, String userID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The cursor is returned open and unread; the caller owns it and must close it.
		Cursor cursor = db.rawQuery("select * from subscription where subscriptionId=? and userID=?", new String[]{id, userID});
		return cursor;
	}
	
	/**
	 * 订阅查询 true 为添加 ，false为删除
	 * @param id
	 * @param userID
	 * @return
	 */
	public boolean selectSubcriptionID(SQLiteDatabase db,String id,String userID){
		System.out.println("select");
		Cursor cursor = db.rawQuery("select * from subscription where subscriptionId=? and userID=?", new String[]{id, userID});
		// moveToFirst is true only when at least one row matches both id and userID.
		boolean found = cursor.moveToFirst();
		cursor.close();
		if(found){
			Log.e("查詢", "true");
			return true;
		}else{
			Log.e("查詢", "false");
			return false;
		}
	}
	
	/**
	 * select 查询订阅的有内容的表
	 * @param db
	 * @return
	 */
	public boolean selectSubcription(SQLiteDatabase db){
		// Returns true when the table has no rows and false when it has any row at all, whatever
		// the user.
		Cursor cursor = db.rawQuery("select * from subscription", null);
		boolean hasRows = cursor.moveToFirst();
		cursor.close();
		if(hasRows){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 订阅删除
	 * @param db
	 * @param id
	 * @param userID
	 */
	public void deleteSubcriptionID(SQLiteDatabase db, String id, String userID){
		System.out.println("delete");
		db.execSQL("delete from subscription where subscriptionId=? and userID=?",  new String[]{id, userID});
	}
	
	
	
	
}
