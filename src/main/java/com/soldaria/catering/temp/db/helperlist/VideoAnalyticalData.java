/*
 * Turns cursor rows of a news listing into IndexNewsListInfo objects and parses each row's NewsImg
 * text, a JSON array of objects that each carry a path, into NewsImgInfo objects. The three
 * converCursor methods for channel, refreshUnder and refreshOn map rows the same way column by
 * column, and converCursorTimedifference pulls out only the timedifference values. Each converter
 * reads from the cursor's current position to its end and then closes it. The column names used
 * here are not taken from Share_DB. getColumnIndexOrThrow makes a missing column throw
 * IllegalArgumentException instead of returning a bad index.
 */
package com.soldaria.catering.temp.db.helperlist;

import android.database.Cursor;

import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.NewsImgInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAnalyticalData {

	/**
	 * Lazily created shared instance; the class has no fields, so the instance carries no state
	 * between calls.
	 */
	private static VideoAnalyticalData instance;
	
	private VideoAnalyticalData()
	{
	
	}
	
	public static VideoAnalyticalData getInstance()
	{
		if(instance==null)
		{
			instance=new VideoAnalyticalData();
		}
		return instance;
	}
	
	/**
	 * 数据封装
	 * @param cursor
	 * @return
	 */
	public ArrayList<IndexNewsListInfo> converCursorVideoChannelID(Cursor cursor)
	{
		ArrayList<IndexNewsListInfo> list=new ArrayList<IndexNewsListInfo>();
		// moveToNext starts from the cursor's current position; a fresh cursor at position -1
		// gives every row, but a cursor the caller has already advanced gives only the rows left.
		while(cursor.moveToNext())
		{
			IndexNewsListInfo in=new IndexNewsListInfo();
			in.setNewsId(cursor.getString(cursor.getColumnIndexOrThrow("NewsId")));
			in.setNewsTitle(cursor.getString(cursor.getColumnIndexOrThrow("NewsTitle")));
			in.setNewsNum(cursor.getString(cursor.getColumnIndexOrThrow("NewsNum")));
			in.setNewsAuthor(cursor.getString(cursor.getColumnIndexOrThrow("NewsAuthor")));
			in.setNewsPicState(cursor.getString(cursor.getColumnIndexOrThrow("NewsPicState")));
			in.setNewsTime(cursor.getString(cursor.getColumnIndexOrThrow("NewsTime")));
			in.setNewsProject(cursor.getString(cursor.getColumnIndexOrThrow("NewsProject")));
			in.setNewsRadio(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadio")));
			in.setNewsRadioPath(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioPath")));
			in.setNewsRadioUrl(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioUrl")));
			in.setNewsClass(cursor.getString(cursor.getColumnIndexOrThrow("NewsClass")));
			// The image list is null when NewsImg is not a valid JSON array of path objects, so
			// consumers of getNewsImg must handle null.
			in.setNewsImg(getNewsImgInfo(cursor.getString(cursor.getColumnIndexOrThrow("NewsImg"))));
			in.setNewsRadioNum(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioNum")));
			in.setNewsRadioTime(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioTime")));
			in.setNewsTop(cursor.getString(cursor.getColumnIndexOrThrow("NewsTop")));
			in.setNewsBut(cursor.getString(cursor.getColumnIndexOrThrow("NewsBut")));
			in.setChannel_id(cursor.getString(cursor.getColumnIndexOrThrow("channel_id")));
			in.setRefreshUnder(cursor.getString(cursor.getColumnIndexOrThrow("refreshUnder")));
			in.setRefreshOn(cursor.getString(cursor.getColumnIndexOrThrow("refreshOn")));
			in.setTimedifference(cursor.getString(cursor.getColumnIndexOrThrow("timedifference")));
			in.setIsRag(cursor.getString(cursor.getColumnIndexOrThrow("isRag")));
			list.add(in);
		}
		// The cursor is closed here, so the caller cannot reuse it after this returns.
		cursor.close();
		return list;
	}
	
	/**
	 * 数据封装
	 * @param cursor
	 * @return
	 */
	public ArrayList<IndexNewsListInfo> converCursorVideoRefreshUnder(Cursor cursor)
	{
		// Same row mapping as converCursorVideoChannelID; a column added or renamed there has to
		// be changed here and in converCursorVideoRefreshOn too.
		ArrayList<IndexNewsListInfo> list=new ArrayList<IndexNewsListInfo>();
		while(cursor.moveToNext())
		{
			IndexNewsListInfo in=new IndexNewsListInfo();
			in.setNewsId(cursor.getString(cursor.getColumnIndexOrThrow("NewsId")));
			in.setNewsTitle(cursor.getString(cursor.getColumnIndexOrThrow("NewsTitle")));
			in.setNewsNum(cursor.getString(cursor.getColumnIndexOrThrow("NewsNum")));
			in.setNewsAuthor(cursor.getString(cursor.getColumnIndexOrThrow("NewsAuthor")));
			in.setNewsPicState(cursor.getString(cursor.getColumnIndexOrThrow("NewsPicState")));
			in.setNewsTime(cursor.getString(cursor.getColumnIndexOrThrow("NewsTime")));
			in.setNewsProject(cursor.getString(cursor.getColumnIndexOrThrow("NewsProject")));
			in.setNewsRadio(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadio")));
			in.setNewsRadioPath(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioPath")));
			in.setNewsRadioUrl(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioUrl")));
			in.setNewsClass(cursor.getString(cursor.getColumnIndexOrThrow("NewsClass")));
			in.setNewsImg(getNewsImgInfo(cursor.getString(cursor.getColumnIndexOrThrow("NewsImg"))));
			in.setNewsRadioNum(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioNum")));
			in.setNewsRadioTime(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioTime")));
			in.setNewsTop(cursor.getString(cursor.getColumnIndexOrThrow("NewsTop")));
			in.setNewsBut(cursor.getString(cursor.getColumnIndexOrThrow("NewsBut")));
			in.setChannel_id(cursor.getString(cursor.getColumnIndexOrThrow("channel_id")));
			in.setRefreshUnder(cursor.getString(cursor.getColumnIndexOrThrow("refreshUnder")));
			in.setRefreshOn(cursor.getString(cursor.getColumnIndexOrThrow("refreshOn")));
			in.setTimedifference(cursor.getString(cursor.getColumnIndexOrThrow("timedifference")));
			in.setIsRag(cursor.getString(cursor.getColumnIndexOrThrow("isRag")));
			list.add(in);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 数据封装
	 * @param cursor
	 * @return
	 */
	public ArrayList<IndexNewsListInfo> converCursorVideoRefreshOn(Cursor cursor)
	{
		// Same row mapping as the two methods above, column for column.
		ArrayList<IndexNewsListInfo> list=new ArrayList<IndexNewsListInfo>();
		while(cursor.moveToNext())
		{
			IndexNewsListInfo in=new IndexNewsListInfo();
			in.setNewsId(cursor.getString(cursor.getColumnIndexOrThrow("NewsId")));
			in.setNewsTitle(cursor.getString(cursor.getColumnIndexOrThrow("NewsTitle")));
			in.setNewsNum(cursor.getString(cursor.getColumnIndexOrThrow("NewsNum")));
			in.setNewsAuthor(cursor.getString(cursor.getColumnIndexOrThrow("NewsAuthor")));
			in.setNewsPicState(cursor.getString(cursor.getColumnIndexOrThrow("NewsPicState")));
			in.setNewsTime(cursor.getString(cursor.getColumnIndexOrThrow("NewsTime")));
			in.setNewsProject(cursor.getString(cursor.getColumnIndexOrThrow("NewsProject")));
			in.setNewsRadio(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadio")));
			in.setNewsRadioPath(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioPath")));
			in.setNewsRadioUrl(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioUrl")));
			in.setNewsClass(cursor.getString(cursor.getColumnIndexOrThrow("NewsClass")));
			in.setNewsImg(getNewsImgInfo(cursor.getString(cursor.getColumnIndexOrThrow("NewsImg"))));
			in.setNewsRadioNum(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioNum")));
			in.setNewsRadioTime(cursor.getString(cursor.getColumnIndexOrThrow("NewsRadioTime")));
			in.setNewsTop(cursor.getString(cursor.getColumnIndexOrThrow("NewsTop")));
			in.setNewsBut(cursor.getString(cursor.getColumnIndexOrThrow("NewsBut")));
			in.setChannel_id(cursor.getString(cursor.getColumnIndexOrThrow("channel_id")));
			in.setRefreshUnder(cursor.getString(cursor.getColumnIndexOrThrow("refreshUnder")));
			in.setRefreshOn(cursor.getString(cursor.getColumnIndexOrThrow("refreshOn")));
			in.setTimedifference(cursor.getString(cursor.getColumnIndexOrThrow("timedifference")));
			in.setIsRag(cursor.getString(cursor.getColumnIndexOrThrow("isRag")));
			list.add(in);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 返回时间差列表
	 * @param cursor
	 * @return
	 */
	public ArrayList<String> converCursorTimedifference(Cursor cursor)
	{
		// Gives one entry per row in cursor order; a null timedifference value becomes a null
		// element in the list.
		ArrayList<String> list=new ArrayList<String>();
		while(cursor.moveToNext())
		{
			list.add(cursor.getString(cursor.getColumnIndexOrThrow("timedifference")));
		}
		cursor.close();
		return list;
	}
	
	
	/**
	 * 解析NewsImg
	 * 
	 * @param img
	 * @return
	 */
	public ArrayList<NewsImgInfo> getNewsImgInfo(String img) {

		// Stays null when parsing fails, which tells a parse error apart from an empty array.
		ArrayList<NewsImgInfo> temp = null;
		try {
			// For example, [{"path":"a.jpg"},{"path":"b.jpg"}] gives two items with paths a.jpg
			// and b.jpg, [] gives an empty list, and abc throws and gives null.
			JSONArray json = new JSONArray(img);
			temp = new ArrayList<NewsImgInfo>();
			for (int i = 0; i < json.length(); i++) {
				NewsImgInfo result = new NewsImgInfo();
				// getJSONObject throws JSONException when an element is not an object, so input
				// such as [1] makes the whole result null.
				JSONObject path = (JSONObject) json.getJSONObject(i);
				if (path == null) {
					result.setPath(null);
				} else {
					// getString throws if the object has no path key, which also throws away the
					// items already parsed.
					result.setPath(path.getString("path"));
					temp.add(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed element discards the whole list, not only that element.
			temp = null;
		}
		return temp;
	}

}
