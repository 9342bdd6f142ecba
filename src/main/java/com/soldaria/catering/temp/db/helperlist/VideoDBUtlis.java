/*
 * Stores and queries video news rows in the videoinfo SQLite table through one shared instance.
 * Inserts and deletes run on an SQLiteDatabase the caller passes in, while every query opens a
 * readable database from MyDatabaseHelper. Rows are picked by channel_id, optionally narrowed by
 * refreshUnder or refreshOn and by isRag. Cursor methods return the raw cursor, and list methods
 * pass it to VideoAnalyticalData to build IndexNewsListInfo objects.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldaria.catering.bean.IndexNewsListInfo;

import java.util.ArrayList;

public class VideoDBUtlis {
	private VideoDBUtlis(){}
	private static VideoDBUtlis instance;
	/**
	 * Creates the instance lazily on the first call and returns that same one afterwards; the
	 * class keeps no other state.
	 */
	public static VideoDBUtlis getInstance(){
		if (instance==null){
			instance = new VideoDBUtlis();
		}
		return instance;
	}
	//插入一条视频新闻
    
    public void insertVideo(SQLiteDatabase db,String NewsId,String NewsTitle,String NewsNum,
						String NewsAuthor,String NewsPicState,String NewsTime,String NewsProject,
						String NewsRadio,String NewsRadioPath,String NewsRadioUrl,String NewsClass,String NewsImg,
						String NewsRadioNum,String NewsRadioTime,String NewsTop,String NewsBut,String channel_id
						,String refreshUnder,String refreshOn,String timedifference,String isRag){
		// The statement names no columns, so the 21 arguments bind by position and must stay in
		// the table's column order; a new videoinfo column needs a placeholder and an argument in
		// the matching place.
		db.execSQL("insert into videoinfo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[]{ NewsId,NewsTitle,NewsNum, NewsAuthor, NewsPicState, NewsTime, NewsProject,NewsRadio,
				 NewsRadioPath, NewsRadioUrl,NewsClass,NewsImg,NewsRadioNum, NewsRadioTime, NewsTop, NewsBut, channel_id,refreshUnder,refreshOn,timedifference,isRag});
	}

	//根据频道ID获取视频新闻

    public Cursor selectVideoIDCursor(MyDatabaseHelper dbHelper,String channel_id){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
    	// The caller owns the returned cursor and must close it when done; channel_id is bound as
    	// a parameter rather than built into the SQL text.
    	Cursor cursor=db.rawQuery("select * from videoinfo where channel_id=?",new String[]{channel_id});
    	return cursor;
    	
    }

	//根据频道ID和刷新方式来获取视频新闻

    public Cursor selectVideoRefreshUnderCursor(MyDatabaseHelper dbHelper,String channel_id,String refreshUnder,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
    	// refreshUnder and isRag must equal the given strings exactly, together with the channel
    	// filter.
    	Cursor cursor=db.rawQuery("select * from videoinfo where channel_id=? and refreshUnder=? and isRag=?",new String[]{channel_id,refreshUnder,isRag});
    	return cursor;
    	
    }
	public Cursor selectVideoRefreshOnCursor(MyDatabaseHelper dbHelper,String channel_id,String refreshOn,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from videoinfo where channel_id=? and refreshOn=? and isRag=?",new String[]{channel_id,refreshOn,isRag});
		return cursor;

	}
     //根据频道Id和isRag，获取视频新闻
	public Cursor selectVideoIsRagCursor(MyDatabaseHelper dbHelper,String channel_id,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
    	Cursor cursor=db.rawQuery("select * from videoinfo where channel_id=? and isRag=?",new String[]{channel_id,isRag});
    	return cursor;

	}


	//根据频道ID获取视频新闻内容，解析Cursor为ArrayList

    public ArrayList<IndexNewsListInfo>selectVideoChannelID(MyDatabaseHelper dbHelper,String channel_id){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor  cursor=db.rawQuery("select * from videoinfo where channel_id=?",new String[]{channel_id});
    	// This method only chooses the rows; turning each row into an IndexNewsListInfo is done by
    	// VideoAnalyticalData.
    	return VideoAnalyticalData.getInstance().converCursorVideoChannelID(cursor);
    	
    }

	//根据频道ID和isRag，获取视频新闻内容，解析Cursor为ArrayList

    public ArrayList<IndexNewsListInfo>selectVideoChannelIdIsRag(MyDatabaseHelper dbHelper,String channel_id,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor  cursor=db.rawQuery("select * from videoinfo where channel_id=? and isRag=?",new String[]{channel_id,isRag});
    	return VideoAnalyticalData.getInstance().converCursorVideoChannelID(cursor);
    	
    }
	//根据频道ID、refreshUnder和isRag获取视频新闻内容，解析Cursor为ArrayList

	public ArrayList<IndexNewsListInfo>selectVideoRefreshUnderIsRag(MyDatabaseHelper dbHelper,String channel_id,String refreshUnder,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor  cursor=db.rawQuery("select * from videoinfo where channel_id=? and refreshUnder=? and isRag=?",new String[]{channel_id,refreshUnder,isRag});
		// Uses the same filters as selectVideoRefreshUnderCursor, but returns converted objects
		// instead of a cursor.
		return VideoAnalyticalData.getInstance().converCursorVideoChannelID(cursor);

	}
	public ArrayList<IndexNewsListInfo>selectVideoRefreshOnIsRag(MyDatabaseHelper dbHelper,String channel_id,String refreshOn,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor  cursor=db.rawQuery("select * from videoinfo where channel_id=? and refreshOn=? and isRag=?",new String[]{channel_id,refreshOn,isRag});
		return VideoAnalyticalData.getInstance().converCursorVideoChannelID(cursor);

	}
	public ArrayList<IndexNewsListInfo>selectVideoIsRag(MyDatabaseHelper dbHelper,String channel_id,String isRag){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor  cursor=db.rawQuery("select * from videoinfo where channel_id=? and isRag=?",new String[]{channel_id,isRag});
		return VideoAnalyticalData.getInstance().converCursorVideoChannelID(cursor);

	}

    public ArrayList<String>selectVideoTime(MyDatabaseHelper dbHelper,String timedifference){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// Reads the timedifference column from every row in the table, across all channels, and
		// converts it to a list of strings.
		Cursor  cursor=db.rawQuery("select timedifference from videoinfo",new String[]{});

    	return VideoAnalyticalData.getInstance().converCursorTimedifference(cursor);
    }



    /**
     * The caller must pass a database opened for writing; the filters match the select methods of
     * the same name, so this removes exactly the rows those queries return.
     */
    public void deleteVideoRefreshUnderIsRag(SQLiteDatabase db,String channel_id,String refreshUnder,String isRag){
		db.execSQL("delete from videoinfo where channel_id=? and refreshUnder=? and isRag=?",new String[]{channel_id,refreshUnder,isRag});
    	
    }
    public void deleteVideofreshOnIsRag(SQLiteDatabase db,String channel_id,String refreshOn,String isRag){
		db.execSQL("delete from videoinfo where channel_id=? and refreshOn=? and isRag=?",new String[]{channel_id,refreshOn,isRag});

    }
	public void deleteVideoIsRag(SQLiteDatabase db,String channel_id,String isRag){
		db.execSQL("delete from videoinfo where channel_id=? and isRag=?",new String[]{channel_id,isRag});

	}

	/**
	 * Removes rows with the given refreshUnder whatever their isRag value.
	 */
	public void deleteVideoRefreshUnder(SQLiteDatabase db,String channel_id,String refreshUnder){
		db.execSQL("delete from videoinfo where channel_id=? and refreshUnder=?",new String[]{channel_id,refreshUnder});

	}
	//删除所有视频新闻数据

    public void deleteVideo(SQLiteDatabase db){
		// Clears the whole table for every channel; an empty argument array is passed because the
		// statement has no placeholders.
		db.execSQL("delete from videoinfo",new String[]{});
    }

}
