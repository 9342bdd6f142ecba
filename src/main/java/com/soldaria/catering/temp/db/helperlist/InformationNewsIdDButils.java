/*
 * Stores and reads per-channel news ids in the newsidlist table. Each row holds four id strings
 * plus a channel_id. insertNewsId adds a row, and four readers each pull one column out for a
 * given channel. Every reader first checks selectCursorChannelIDBoolean and returns null, not an
 * empty list, when the channel has no rows. deleteInformationNewsId clears the whole table. Unlike
 * the home-page helpers, these methods leave the passed database open.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯信息id操作工具类
 */
public class InformationNewsIdDButils {

	/**
	 * Created on the first getInstance call. The private constructor keeps other code from making
	 * more instances.
	 */
	private static InformationNewsIdDButils instance;
	
	private InformationNewsIdDButils(){
		
	}
	
	public static InformationNewsIdDButils getInstance(){
		if(instance == null){
			instance = new InformationNewsIdDButils();
		}
		return instance;
	}
	
	/**
	 * The first bound value is null, so SQLite fills the autoincrement _id. The other five values
	 * follow the column order of CREATE_NEWSID_SQL. CREATE_INFORMATION_NEWSID holds the table
	 * name, not SQL.
	 */
	public void insertNewsId(SQLiteDatabase db,String viewPagerNewsId,String indexPushNewsId,String newIndexPushNews,
			String indexNewsId,String channel_id){
		db.execSQL("insert into "+Information_DB.CREATE_INFORMATION_NEWSID+" values(?,?,?,?,?,?)",
				new String[]{null,viewPagerNewsId,indexPushNewsId,newIndexPushNews,indexNewsId,channel_id});
	}
	
	/**
	 * Returns true when no row has this channel_id, because it negates moveToFirst. Callers use
	 * the negated result to mean that rows exist.
	 */
	public boolean selectCursorChannelIDBoolean(MyDatabaseHelper dbHelper,String channel_id){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from "+Information_DB.CREATE_INFORMATION_NEWSID+
				" where channel_id=?",new String[]{channel_id});
		return !cursor.moveToFirst();
	}
	
	/**
	 * 轮翻图资讯id 
	 * @param dbHelper
	 * @return
	 */
	public ArrayList<Map<String,String>> selectViewPagerNewsIdData(MyDatabaseHelper dbHelper,String channel_id){
		ArrayList<Map<String,String>> viewPagerNewsIdlist = new ArrayList<Map<String,String>>();
		// An empty channel gives null. For example, a channel with three stored rows yields three
		// maps, each holding only the viewPagerNewsId key with that row's value, in cursor order.
		if(!selectCursorChannelIDBoolean(dbHelper, channel_id)){
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from "+Information_DB.CREATE_INFORMATION_NEWSID+
					" where channel_id=?",new String[]{channel_id});
			// The cursor starts before the first row, so moveToNext visits every row once. A null
			// column value is stored as null in the map.
			while(cursor.moveToNext()){
				Map<String,String> map1 = new HashMap<String,String>();
				// getColumnIndexOrThrow throws IllegalArgumentException if the column is absent,
				// so a renamed column fails here instead of reading the wrong field.
				String viewPagerNewsId = cursor.getString(cursor.getColumnIndexOrThrow("viewPagerNewsId"));
				map1.put("viewPagerNewsId", viewPagerNewsId);
				viewPagerNewsIdlist.add(map1);
			}
			cursor.close();
		}else{
			viewPagerNewsIdlist = null;
		}
		return viewPagerNewsIdlist;
	}
	
	public ArrayList<Map<String,String>> selectIndexPushNewsIdData(MyDatabaseHelper dbHelper,String channel_id){
		ArrayList<Map<String,String>> indexPushNewsIdlist = new ArrayList<Map<String,String>>();
		// Same check-then-query pattern as selectViewPagerNewsIdData, reading the indexPushNewsId
		// column.
		if(!selectCursorChannelIDBoolean(dbHelper, channel_id)){
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from "+Information_DB.CREATE_INFORMATION_NEWSID+
					" where channel_id=?",new String[]{channel_id});
			while(cursor.moveToNext()){
				Map<String,String> map2 = new HashMap<String,String>();
				String indexPushNewsId = cursor.getString(cursor.getColumnIndexOrThrow("indexPushNewsId"));
				map2.put("indexPushNewsId", indexPushNewsId);
				indexPushNewsIdlist.add(map2);
			}
			cursor.close();
		}else{
			indexPushNewsIdlist = null;
		}
		return indexPushNewsIdlist;
	}
	
	public ArrayList<Map<String,String>> selectNewIndexPushNewsData(MyDatabaseHelper dbHelper,String channel_id){
		ArrayList<Map<String,String>> newIndexPushNewslist = new ArrayList<Map<String,String>>();
		// Reads the newIndexPushNews column. The map key is the column name, not the name of the
		// local variable.
		if(!selectCursorChannelIDBoolean(dbHelper, channel_id)){
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from "+Information_DB.CREATE_INFORMATION_NEWSID+
					" where channel_id=?",new String[]{channel_id});
			while(cursor.moveToNext()){
				Map<String,String> map3 = new HashMap<String,String>();
				String newIndexNewsId = cursor.getString(cursor.getColumnIndexOrThrow("newIndexPushNews"));
				map3.put("newIndexPushNews", newIndexNewsId);
				newIndexPushNewslist.add(map3);
			}
			cursor.close();
		}else{
			newIndexPushNewslist = null;
		}
		return newIndexPushNewslist;
	}
	
	public ArrayList<Map<String,String>> selectIndexNewsIdData(MyDatabaseHelper dbHelper,String channel_id){
		ArrayList<Map<String,String>> indexNewsIdlist = new ArrayList<Map<String,String>>();
		// Reads indexNewsId. Null again means the channel has no stored rows.
		if(!selectCursorChannelIDBoolean(dbHelper, channel_id)){
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from "+Information_DB.CREATE_INFORMATION_NEWSID+
					" where channel_id=?",new String[]{channel_id});
			while(cursor.moveToNext()){
				Map<String,String> map4 = new HashMap<String,String>();
				String indexNewsId = cursor.getString(cursor.getColumnIndexOrThrow("indexNewsId"));
				map4.put("indexNewsId", indexNewsId);
				indexNewsIdlist.add(map4);
			}
			cursor.close();
		}else{
			indexNewsIdlist = null;
		}
		return indexNewsIdlist;
	}
	
	/**
	 * There is no where clause, so this removes rows for all channels. The empty argument array
	 * binds nothing.
	 */
	public void deleteInformationNewsId(SQLiteDatabase db){
		db.execSQL("delete from "+Information_DB.CREATE_INFORMATION_NEWSID, new String[]{});
	}
}
