/*
 * Fetches the user's collection list over HTTP and turns the reply into IndexNewsListInfo objects.
 * The two steps are linked through the caller's Handler, which receives the raw JSON reply and can
 * then hand it to newCollectData. newCollectPost sends the member id as CollerBindMemberId, plain
 * for type 1 and encrypted otherwise. It then posts message code 0xa3 with the response on
 * success, or 0xa4 with no object on failure.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.NewsImgInfo;
import com.soldaria.catering.temp.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragmentUtils {
	private static final String TAG = "MeFragmentUtils";
	private static MeFragmentUtils utils;
	/**
	 * 得到单例模式对象
	 * @return	返回该对象
	 */
	public static MeFragmentUtils getInstance(){
		if(utils == null){
			utils = new MeFragmentUtils();
		}
		return utils;
	}
	/**
	 * 我的收藏
	 * @param mContext	上下文
	 * @param userId	用户id
	 * @param urlString	网络地址
	 * @param type	登录方式
	 * 1表示qq登录、微信登录	
	 * @param handler	Handler对象
	 */
	public void newCollectPost(Context mContext, 
			String userId, String urlString, int type, final Handler handler){
		HashMap<String, String> param = new HashMap<String, String>();
		// Type 1 sends the id as given; any other type value is passed through
		// EncryotDecryptUtils.getEncrypt first.
		if(type == 1){
			param.put("CollerBindMemberId", userId);
		}else{
			param.put("CollerBindMemberId", EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", userId));			
		}
		RequestParams params = new RequestParams(param);
		// One Message is obtained before the request and sent from whichever callback fires, so it
		// is filled and delivered once per request.
		final Message msg = Message.obtain();
		HttpUtil.post(mContext, urlString, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				msg.what = 0xa3;
				msg.obj = response;
				handler.sendMessage(msg);
				
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				// On failure obj is left unset, so a handler must not read a response for code
				// 0xa4.
				msg.what = 0xa4;
				handler.sendMessage(msg);
				Log.e(TAG, "The newCollectPost() POST is ERROR!");
			}
		});
	}
	/**
	 * 解析我的收藏
	 * @param object	获取到的json数据
	 * @return	收藏news集合
	 */
	public ArrayList<IndexNewsListInfo> newCollectData(JSONObject object){
		ArrayList<IndexNewsListInfo> meCollectList = new ArrayList<IndexNewsListInfo>();
		try {
			// Only state "1" is parsed; any other state gives an empty list.
			if(object.getString("state").equals("1")){
				// Items sit under the keys "0", "1", ... beside the state key, so length() - 1 is
				// the item count. For example, a reply with state plus keys "0" and "1" has length
				// 3, and the loop reads i = 0 and 1.
				for (int i = 0; i < object.length() - 1; i++) {
					JSONObject json = object.getJSONObject(i + "");
					IndexNewsListInfo indexInfo = new IndexNewsListInfo();
					indexInfo.setNewsId(json.getString("NewsId"));
					indexInfo.setNewsNum(json.getString("NewsNum"));
					indexInfo.setNewsTitle(json.getString("NewsTitle"));
					indexInfo.setNewsAuthor(json.getString("NewsAuthor"));
					indexInfo.setNewsPicState(json.getString("NewsPicState"));
					indexInfo.setNewsTime(json.getString("NewsTime"));
					indexInfo.setNewsProject(json.getString("NewsProject"));
					indexInfo.setNewsRadio(json.getString("NewsRadio"));
					indexInfo.setNewsRadioPath(json.getString("NewsRadioPath"));
					indexInfo.setNewsRadioUrl(json.getString("NewsRadioUrl"));
					indexInfo.setNewsClass(json.getString("NewsClass"));
					indexInfo.setNewsRadioNum(json.getString("NewsRadioNum"));
					indexInfo.setNewsRadioTime(json.getString("NewsRadioTime"));
					indexInfo.setNewsTop(json.getString("NewsTop"));
					indexInfo.setNewsBut(json.getString("NewsBut"));
					String newsImg = json.getString("NewsImg");
					ArrayList<NewsImgInfo> newsImgList = new ArrayList<NewsImgInfo>();
					// NewsImg arrives as text. "null" or an empty string gives a single
					// placeholder image with empty path and content, so every item holds at least
					// one NewsImgInfo. Any other text is parsed as a JSON array of objects that
					// have path and content.
					if(newsImg.equals("null") || newsImg.equals("")){
						NewsImgInfo newsImgInfo = new NewsImgInfo();
						newsImgInfo.setPath("");
						newsImgInfo.setContent("");
						newsImgList.add(newsImgInfo);
					}else{
						JSONArray newsImgArray = new JSONArray(newsImg);
						for(int j=0; j<newsImgArray.length(); j++){
							NewsImgInfo newsImgInfo = new NewsImgInfo();
							JSONObject imgJson = newsImgArray.getJSONObject(j);
							newsImgInfo.setPath(imgJson.getString("path"));
							newsImgInfo.setContent(imgJson.getString("content"));
							newsImgList.add(newsImgInfo);
						}						
					}
					indexInfo.setNewsImg(newsImgList);
					meCollectList.add(indexInfo);
				}
			}
		} catch (JSONException e) {
			// A JSONException stops the parse and is only printed; items parsed before it stay in
			// the returned list.
			e.printStackTrace();
		}
		return meCollectList;
	}
}
