/*
 * Keeps comment rows for posts in the discusslist table of the friendtabulation.db3 SQLite file,
 * which is reached through one shared MyDatabaseHelper. Callers get the single instance from
 * getInstance. insertDiscuss writes a batch of ContentValues inside one transaction.
 * selectDiscussNewsId reads the rows for one NewsId back as LevelOneCommentInfo objects, building
 * each through getLevelOneCommentInfoCursor. selectDataBoolean and deleteDiscuss work on the same
 * NewsId filter, and most methods close the database in their finally blocks once they are done.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldaria.catering.temp.LevelOneCommentInfo;
import com.soldaria.catering.temp.ShareDiscussInterfaces;

import java.util.ArrayList;

/**
 * 工作圈评论表
 */
public class ShareDiscussDBUtils implements ShareDiscussInterfaces {
	
	/**
	 * Lazily created shared instance; it keeps the helper built from the Context of the first
	 * getInstance call.
	 */
	private static ShareDiscussDBUtils instance;
	private MyDatabaseHelper dbHelper;
	
	private ShareDiscussDBUtils(Context context) {
		// Database file name and schema version 1; every query in this class goes through this
		// helper.
		dbHelper = new MyDatabaseHelper(context, "friendtabulation.db3", 1);
	}
	
	/**
	 * Only the first call's Context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static ShareDiscussDBUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ShareDiscussDBUtils(context);
		}
		return instance;
	}

	@Override
	public void clearTable() {
		// Empties discusslist but keeps the table and its schema.
		String sql = "DELETE FROM "+Share_DB.DISCUSSLIST_TABLE+";";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql);
	}

	/**
	 * 添加评论
	 */
	@Override
	public void insertDiscuss(ArrayList<ContentValues> list) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// All rows in the list are committed together; if anything in the loop throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the batch back.
			db.beginTransaction();
			for(ContentValues v :list){
				db.insert(Share_DB.DISCUSSLIST_TABLE, null, v);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// endTransaction has to run before close, which is why both sit here in this order; db
			// stays null only if opening the database failed.
			if(db!=null){
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * 返回评论列表
	 */
	@Override
	public ArrayList<LevelOneCommentInfo> selectDiscussNewsId(String NewsId) {
		ArrayList<LevelOneCommentInfo> list = new ArrayList<LevelOneCommentInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Sorts by NewsDiscussId, which is a text column, so the order is by string: "9" comes
			// before "10" in descending order.
			cursor = db.query(Share_DB.DISCUSSLIST_TABLE, Share_DB.DISCUSSLIST_PROJECTION, Share_DB.NEWSID+"=?", new String[]{NewsId}, null, null, Share_DB.NEWSDISCUSSID+" desc");
			// The column count is the projection size (11), so this is true for any successful
			// query, including one with zero rows.
			if(cursor.getColumnCount()>0){
				while(cursor.moveToNext()){
					LevelOneCommentInfo temp = null;
					temp =  new LevelOneCommentInfo();
					// The object built on the line above is replaced by the mapper's new instance.
					temp = getLevelOneCommentInfoCursor(cursor);
					list.add(temp);
				}
				cursor.close();
			}
		}
		catch(Exception e) {
		}
		finally {
			// Exceptions are swallowed, so the caller gets whatever rows were added before a
			// failure, or an empty list.
			if(db != null)
				db.close();
		}
		return list;
	}
	
	
	/**
	 * 构造LevelOneCommentInfo
	 * @param cursor
	 * @return info
	 */
	private LevelOneCommentInfo getLevelOneCommentInfoCursor(Cursor cursor){
		LevelOneCommentInfo temp = new LevelOneCommentInfo();
		temp.setNewsId(cursor.getString(cursor.getColumnIndex(Share_DB.NEWSID)));
		temp.setNewsWorkDiscussId(cursor.getString(cursor.getColumnIndex(Share_DB.NEWSDISCUSSID)));
		temp.setNewsBindMemberId(cursor.getString(cursor.getColumnIndex(Share_DB.NEWSBINDMEMBERID)));
		temp.setNewsDiscussMatter(cursor.getString(cursor.getColumnIndex(Share_DB.NEWSDISCUSSMATTER)));
		temp.setMemberPostition(cursor.getString(cursor.getColumnIndex(Share_DB.MEMBERPOSTITION)));
		temp.setMemberImg(cursor.getString(cursor.getColumnIndex(Share_DB.MEMBERIMG)));
		temp.setIsKa(cursor.getString(cursor.getColumnIndex(Share_DB.ISKA)));
		temp.setMemberCompany(cursor.getString(cursor.getColumnIndex(Share_DB.MEMBERCOMPANY)));
		temp.setRefreshOn(cursor.getString(cursor.getColumnIndex(Share_DB.REFRESHON)));
		temp.setTimedifference(cursor.getString(cursor.getColumnIndex(Share_DB.TIMEDIFFERENCE)));
		return temp;
	}

	@Override
	public ArrayList<LevelOneCommentInfo> selectDiscussTime(String newsId) {
		// Returns null for every input.
		return null;
	}

	/**
	 * select discusslist
	 */
	@Override
	public boolean selectDataBoolean(String NewsId) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query(Share_DB.DISCUSSLIST_TABLE, Share_DB.DISCUSSLIST_PROJECTION, Share_DB.NEWSID + "=?", new String[]{NewsId}, null, null, null);
			if(!cursor.moveToFirst()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(database!=null){
				database.close();
			}
		}
		return false;
	}
	
	/**
	 * 删除阅读评论表
	 */
	@Override
	public void deleteDiscuss(String NewsId) {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getReadableDatabase();
			// count is the number of rows removed; it is 0 if the NewsId has no comments.
			int count = database.delete(Share_DB.DISCUSSLIST_TABLE, Share_DB.NEWSID + "=?", new String[]{NewsId});
			System.out.println("count=" + count);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database!=null){
				database.close();
			}
		}
	}
}
