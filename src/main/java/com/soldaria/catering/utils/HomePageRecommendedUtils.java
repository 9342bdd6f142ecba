/*
 * Stores home-page recommendation items in a local SQLite database through
 * HomePageRecommendedDBUtils. The nested LiveItemInfo or InformationVideo object is serialized to
 * JSON with Gson and saved beside flat string columns. The read methods walk a cursor and rebuild
 * InformationRecommend objects. They decode the imgUrl column as a JSON array and parse the nested
 * JSON back into its object, then close the cursor and the helper's database. The static Gson is
 * created in getInstance, so callers must obtain the instance there before using any other method.
 */
package com.soldaria.catering.utils;

import android.database.Cursor;
import android.util.Log;

import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.temp.db.helperlist.HomePageRecommendedDBUtils;
import com.soldaria.catering.temp.db.helperlist.MyDatabaseHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HomePageRecommendedUtils {

	/** 单例 **/
	private static HomePageRecommendedUtils utils;
	/** json 解析 **/
	private static Gson gson = null;
	/**
	 * Used only to create the gson field in getInstance.
	 */
	private static GsonBuilder builder = null;

	/**
	 * Rebuilds the shared Gson on every call but creates the singleton only once.
	 */
	public static HomePageRecommendedUtils getInstance() {
		builder = new GsonBuilder();
		gson = builder.create();
		if (utils == null) {
			utils = new HomePageRecommendedUtils();
		}
		return utils;
	}
	
	/**
	 * 
	 * @param isType
	 * @param dbhelper
	 * @param object LiveItemInfo
	 * @param strings
	 */
	public void insertLiveItemInfo(String isType,MyDatabaseHelper dbhelper,Object object, String... strings){
		// The object must be a LiveItemInfo, or the cast throws ClassCastException. The strings
		// are forwarded by position, so at least eight must be given, in the order the database
		// helper expects.
		String liveItemInfoJson = gson.toJson((LiveItemInfo)object, LiveItemInfo.class);
		HomePageRecommendedDBUtils.getInstance().inserLiveItemInfo(
				dbhelper.getReadableDatabase(),strings[0],strings[1],strings[2],
				strings[3], strings[4],strings[5],strings[6],strings[7],liveItemInfoJson,isType);
	}
	
	
	/**
	 * Works the same way as insertLiveItemInfo but writes through inserRecommendedLive. It also
	 * needs at least eight strings.
	 */
	public void insertRecommendedLive(String isType, MyDatabaseHelper dbhelper,
			Object object, String... strings) {
		String liveItemInfoJson = gson.toJson((LiveItemInfo)object, LiveItemInfo.class);
		HomePageRecommendedDBUtils.getInstance().inserRecommendedLive(
				dbhelper.getReadableDatabase(),strings[0],strings[1],strings[2],
				strings[3], strings[4],strings[5],strings[6],strings[7],liveItemInfoJson,isType);
		
	}

	/**
	 * 
	 * @param isType
	 * @param dbhelper
	 * @param object InformationVideo
	 * @param strings
	 */
	public void insertHomePageRecommended(String isType,MyDatabaseHelper dbhelper,Object object, String... strings){
		
		// The object must be an InformationVideo. This variant forwards nine positional strings
		// before the JSON.
		String indexNewsJson = gson.toJson((InformationVideo)object, InformationVideo.class);
		
		HomePageRecommendedDBUtils.getInstance().insertHomePageRecommended(
				dbhelper.getReadableDatabase(),strings[0],strings[1],strings[2],
				strings[3], strings[4],strings[5],strings[6],strings[7],strings[8],indexNewsJson,isType);
	}
	
	
	/**
	 * 提取单个视频直播信息
	 * 
	 * @param db
	 * @param userID
	 * @return 
	 * @throws JSONException
	 */
	public InformationRecommend getInformationInfoDatas( MyDatabaseHelper db, String userID,String isType) throws JSONException {
		// This one object is reused for every row, so each row overwrites the previous values and
		// the last row wins. If there are no rows, the object comes back with no fields set.
		InformationRecommend informationInfo = new InformationRecommend();
		Cursor cursor = HomePageRecommendedDBUtils.getInstance().selectLiveItemInfo(db, userID,isType);
		
		while (cursor.moveToNext()) {
			String _id = cursor.getString(cursor.getColumnIndexOrThrow("informationId"));
			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String imgArrays = cursor.getString(cursor.getColumnIndexOrThrow("imgUrl"));
			
			String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
			String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
			String startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
			String sign = cursor.getString(cursor.getColumnIndexOrThrow("sign"));
			// The imgUrl column must hold JSON array text. For example, ["a.jpg","b.jpg"] becomes
			// a two-element String array.
			JSONArray arrays = new JSONArray(imgArrays);
			String []imgs=new String [arrays.length()];
			for (int j = 0; j < arrays.length(); j++) {
				imgs[j] = arrays.get(j).toString();
			}
			String liveJson = cursor.getString(cursor.getColumnIndexOrThrow("liveItemInfo"));
			// Turns the stored LiveItemInfo JSON back into an object with the same shared Gson.
			LiveItemInfo liveItemInfo = gson.fromJson(liveJson, LiveItemInfo.class);
			
			informationInfo.set_id(_id);
			informationInfo.setTitle(title);
			informationInfo.setImgUrl(imgs);
			informationInfo.setState(state);
			informationInfo.setStartTime(startTime);
			informationInfo.setSign(sign);
			// The type column must hold integer text. "3" becomes 3, and anything else throws
			// NumberFormatException.
			informationInfo.setType(Integer.parseInt(type));
			informationInfo.setLiveItemInfo(liveItemInfo);
			
			Log.e("getInformationInfoDatas", informationInfo.toString());
		}
		if (cursor != null) {
			cursor.close();
		}
		// Closes the helper's open database after the read. Any later use goes through the helper
		// again.
		db.close();
		return informationInfo;
	}
	
	/**
	 * 提取单个推荐直播信息
	 * 
	 * @param db
	 * @param userID
	 * @return 
	 * @throws JSONException
	 */
	public InformationRecommend getRecommendedLiveDatas( MyDatabaseHelper db, String userID,String isType) throws JSONException {
		// Same steps as getInformationInfoDatas, but the rows come from selectRecommendedLive. The
		// last row again overwrites the earlier ones.
		InformationRecommend informationInfo = new InformationRecommend();
		Cursor cursor = HomePageRecommendedDBUtils.getInstance().selectRecommendedLive(db, userID,isType);
		
		while (cursor.moveToNext()) {
			String _id = cursor.getString(cursor.getColumnIndexOrThrow("informationId"));
			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String imgArrays = cursor.getString(cursor.getColumnIndexOrThrow("imgUrl"));
			String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
			String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
			String startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
			String sign = cursor.getString(cursor.getColumnIndexOrThrow("sign"));
			JSONArray arrays = new JSONArray(imgArrays);
			String []imgs=new String [arrays.length()];
			for (int j = 0; j < arrays.length(); j++) {
				imgs[j] = arrays.get(j).toString();
			}
			
			String liveJson = cursor.getString(cursor.getColumnIndexOrThrow("liveItemInfo"));
			LiveItemInfo liveItemInfo = gson.fromJson(liveJson, LiveItemInfo.class);
			
			informationInfo.set_id(_id);
			informationInfo.setTitle(title);
			informationInfo.setImgUrl(imgs);
			informationInfo.setState(state);
			informationInfo.setStartTime(startTime);
			informationInfo.setSign(sign);
			informationInfo.setType(Integer.parseInt(type));
			informationInfo.setLiveItemInfo(liveItemInfo);
			
			Log.e("getRecommendedLiveDatas", informationInfo.toString());
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return informationInfo;
	}
	
	
	/**
	 * 提取首页推荐列表
	 * 
	 * @param db
	 * @param userID
	 * @return 
	 * @throws JSONException
	 */
	public ArrayList<InformationRecommend> getRecommendedDatas( MyDatabaseHelper db, String userID,String isType) throws JSONException {
		// Unlike the single-item readers, this builds one new InformationRecommend per row, in
		// cursor order. No rows gives an empty list.
		ArrayList<InformationRecommend> allList = new ArrayList<InformationRecommend>();
		Cursor cursor = HomePageRecommendedDBUtils.getInstance().selectHomePageRecommended(db, userID,isType);
		// This initial value is replaced on every row, so it only matters when there are no rows.
		InformationVideo indexNews = new InformationVideo();
		
		while (cursor.moveToNext()) {
			InformationRecommend info = new InformationRecommend();
			String informationId = cursor.getString(cursor.getColumnIndexOrThrow("informationId"));
			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
			String videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("videoUrl"));
			String imgArrays = cursor.getString(cursor.getColumnIndexOrThrow("imgUrl"));
			String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
			String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
			String videoTime = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			String indexNewsJson = cursor.getString(cursor.getColumnIndexOrThrow("indexNews"));
			// Restores the nested InformationVideo that insertHomePageRecommended saved as JSON.
			indexNews = gson.fromJson(indexNewsJson, InformationVideo.class);
			JSONArray arrays = new JSONArray(imgArrays);
			String []imgs=new String [arrays.length()];
			for (int j = 0; j < arrays.length(); j++) {
				imgs[j] = arrays.get(j).toString();
			}
			
			info.set_id(informationId);
			info.setTitle(title);
			info.setAuthor(author);
			// Keeps the raw imgUrl JSON text as well as the decoded array set below.
			info.setImgArrays(imgArrays);
			info.setVideoUrl(videoUrl);
			info.setIndexInfo(indexNews);
			info.setImgUrl(imgs);
			info.setState(state);
			info.setVideoTime(videoTime);
			info.setType(Integer.parseInt(type));
			
			allList.add(info);
		}
		if (cursor != null) {
			cursor.close();
		}
		// The helper's database is closed here as well, after the list has been filled.
		db.close();
		return allList;
	}
	
}
