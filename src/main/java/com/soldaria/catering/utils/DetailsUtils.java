/*
 * Sends small POST requests through HttpUtil, builds clickable tag views from a news item's JSON
 * tag array, and parses a comment list from a JSON response. Callers share one instance from
 * getInstance, and its fields carry state between calls. getTagView stores the parsed tags in the
 * tags field. relatedTagPost reads tags[0] one second after it is called, so getTagView must have
 * run first or no related search is sent. Each successful search response replaces the recommended
 * list and adapter fields. The network callbacks log failures or print the returned state, and
 * nothing is retried.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.ISearchContentActivity;
import com.soldaria.catering.information.adapter.RecommendedListAdapter;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.information.bean.InformationRecommendDiscuss;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.MeetListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsUtils {

	private static final String TAG = "DetailsUtils";
	/**
	 * Created on the first getInstance call. Every later call returns this same object, so all
	 * callers share the fields below.
	 */
	private static DetailsUtils utils;
	private static int IMG_ID = 200;// 标签控件ID起始数值
	private TextView tvs[];// 数组存放动态加载的标签控件
	/**
	 * Holds the tags parsed by the most recent getTagView call. It stays null until that call, and
	 * relatedTagPost reads it when its timer fires.
	 */
	private String []tags = null;
	/**
	 * Both this list and the adapter below are replaced on each successful relatedTagPost
	 * response.
	 */
	private ArrayList<InformationRecommend> fragmentDataList = null;
	private RecommendedListAdapter adapter = null;

	/**
	 * Lazily creates the instance, with no synchronization around the null check.
	 */
	public static DetailsUtils getInstance() {
		if (utils == null) {
			utils = new DetailsUtils();
		}
		return utils;
	}
	
	
	/**
	 * 更新用户活跃度
	 * @param mContext
	 * @param userID
	 */
	public void updateActivePost(final Context mContext,String userID){
		// Sends the member id. On success only the "state" value is read and printed, and a
		// response without that key throws JSONException, which is caught and printed.
		RequestParams params = new RequestParams();
		params.put("MemberId", userID);
		HttpUtil.post(mContext, "https://api.menuhub.example/User/UserSet/UpdateActive", params, new JsonHttpResponseHandler(){


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String state = response.getString("state");
					System.out.println("state="+state);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable e) {
				Log.e("updateActivePost", "The updateActivePost() POST IS ERROR!");
			}
		});
	}

	
	/**
	 * 提交新闻的id，记录一次阅读点击
	 * @param mContext
	 * @param newsId
	 */
	public void readClick(final Context mContext,String newsId){
		// Records one read of the given news id. The success and failure handling is the same as
		// in updateActivePost.
		RequestParams params = new RequestParams();
		params.put("NewsId", newsId);
		HttpUtil.post(mContext, "https://api.menuhub.example/News/NewClick", params, new JsonHttpResponseHandler(){


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String state = response.getString("state");
					System.out.println("state="+state);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable e) {
				Log.e("readClick", "The readClick() POST IS ERROR!");
			}
		});
	}
	
	
	
	/**
	 * 根据新闻标签生成可点击的标签控件，点击后跳转到搜索页
	 * @param mContext
	 * @param newsTag 当前新闻的标签
	 * @param mLayoutLabel
	 */
	public void getTagView(final Context mContext,String newsTag,final LinearLayout mLayoutLabel){
		
		// getNewsTag never returns null, so tags.length is safe to use. An empty or unparsable tag
		// string gives a zero-length array, and then no views are added.
		tags = getNewsTag(newsTag);//提取标签
		// tvs and tags are instance fields of the shared singleton, so a second call replaces them;
		// click listeners therefore read this call's arrays through the locals below.
		tvs = new TextView[tags.length];
		final TextView[] rowTvs = tvs;
		final String[] rowTags = tags;
		for (int h = 0; h < tags.length; h++) {
			TextView tv = new TextView(mContext);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Margins are in pixels, in the order left, top, right, bottom. Each tag therefore
			// gets 15 px above and 15 px to its right.
			params.setMargins(0, 15, 15, 0);

			tvs[h] = tv;

			// Ids run from IMG_ID upward, e.g. three tags get 200, 201 and 202; the click handler
			// matches on these ids within this row.
			tvs[h].setId(IMG_ID + h);
			tvs[h].setTextSize(16.0f);
			tvs[h].setPadding(20, 5, 20, 5);
			tvs[h].setGravity(Gravity.CENTER);
			tvs[h].setBackgroundResource(R.drawable.rounded_details_tag);
			tvs[h].setText(tags[h]);
			// 给标签控件添加点击事件
			tvs[h].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Ids are unique within one row, so at most one index matches. That index
					// picks the tag text, which is passed to the search screen under the "content"
					// extra.
					for (int k = 0; k < rowTvs.length; k++) {
						if (v.getId() == rowTvs[k].getId()) {// 判断那个view被点击就进行相应的跳转
							String content = rowTags[k];
							Intent intent = new Intent(mContext,ISearchContentActivity.class);
							intent.putExtra("content",content);
							mContext.startActivity(intent);
						}
					}
				}

			});
			// Views are appended without clearing mLayoutLabel first. Calling this twice on the
			// same layout shows two rows of tags.
			mLayoutLabel.addView(tvs[h], params);
		}
	}
	
	/**
	 * 解析新闻标签的JSON数组
	 * @param newsTag
	 * @return 标签数组，解析失败时为空数组
	 */
	private String []getNewsTag(String newsTag){
		String[] tags = null;
		try {
			// The literal text "null" is treated like an empty string, for example when a server
			// sent a JSON null that was turned into text.
			if(newsTag.isEmpty() || newsTag.equals("null")){//判断当前标签是不是为空或者null
				tags = new String[0];//为数组分配空间
			}else{
				JSONArray newsTagArray = new JSONArray(newsTag);
				tags = new String[newsTagArray.length()];
				for (int j = 0; j < newsTagArray.length(); j++) {
					// Each element is cast to String, so the array must hold only JSON strings.
					tags[j] = (String) newsTagArray.get(j);
				}
			}
			return tags;
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers get an empty array on malformed JSON, so no tags are shown.
			return new String[0];
		}
		
	}
	
	
	/**
	 * 延迟后按第一个标签搜索，展示相关推荐
	 * @param mContext
	 * @param view 第一个为展示推荐的MeetListView
	 */
	public void relatedTagPost(final Context mContext,final View ... view) {
		
		// new Handler() attaches to the calling thread's Looper, so this must be called on a
		// thread that has one, such as the main thread. The task runs after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The tags field is read when the timer fires, not when this method is called. The
				// search therefore uses the first tag from whichever getTagView call ran last
				// before that moment.
				if(tags != null && tags.length > 0){
					RequestParams params = new RequestParams();
					params.put("keyword", tags[0]);
					// The page number 1 is appended to the search path, so only the first page of
					// results is requested.
					HttpUtil.post(mContext, "https://api.menuhub.example/api/homes/search/p/"+1, params, new JsonHttpResponseHandler(){
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
							try {
								// The JSONArray response is converted by InformationFourUtils. The
								// first vararg view must be a MeetListView, because it is cast
								// directly and receives a fresh adapter over the new list.
								fragmentDataList = InformationFourUtils.getInstans().getLoadMoreDatas(response);
								
								adapter = new RecommendedListAdapter(mContext, fragmentDataList);
								((MeetListView)view[0]).setAdapter(adapter);
								adapter.notifyDataSetChanged();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
							
						
						@SuppressWarnings("deprecation")
						@Override
						public void onFailure(Throwable arg0) {
							Log.e(TAG, "The relatedTagPost() POST IS ERROR!");
						}
					});
				}
			
		}},1000);
		
	}
	
	
	/**
	 * 提交新闻顶一下，成功后把显示的数目加一
	 * @param mContext
	 * @param newsId 新闻id
	 * @param newsTop 当前的数目
	 * @param view 显示数目的TextView
	 */
	public void newsTopNums(final Context mContext,final String newsId,final int newsTop, final View view) {
		RequestParams params = new RequestParams();
		params.put("NewsId",newsId);
		// The new count is computed from the newsTop argument, not from the server response. For
		// example, 41 is displayed as "42".
		HttpUtil.post(mContext,"https://api.menuhub.example/News/NewsTop", params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Reading "state" first means a response without that key throws before
					// setText. In that case the count is left unchanged.
					response.getString("state");
					((TextView)view).setText(""+(newsTop+1));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable arg0) {
				Log.e(TAG,"The newsTopNums() POST IS ERROR!");
			}
		
		});
	}
	
	
	
	/**
	 * 点击发给服务器
	 * @param mContext
	 * @param userId 注册用户id
	 * @param newsId 新闻id
	 */
	public void unlikePost(final Context mContext,String userId,String newsId){
		// Sends the user id and news id. On success a short toast is shown without reading the
		// response body.
		RequestParams params = new RequestParams();
		params.put("User_id",userId);
		params.put("New_id",newsId);
		HttpUtil.post(mContext, "https://api.menuhub.example/News/NewsTop", params, new JsonHttpResponseHandler(){

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				ToastUtils.ToastShort(mContext,"提交成功、系统会减少此类新闻的推荐");
			}

			@SuppressWarnings("deprecation")
			public void onFailure(Throwable e) {
				Log.e(TAG,"The unlikePost() POST IS ERROR!");
			}
		});
	}
	
	
	/**
	 * 解析信息列表中的基本数据
	 * @param response
	 * @param userId 当前用户id
	 * @return
	 * @throws JSONException
	 */
	public ArrayList<InformationRecommendDiscuss> discussDatas( JSONObject response,String userId) throws JSONException {
		
		ArrayList<InformationRecommendDiscuss> list = new ArrayList<InformationRecommendDiscuss>();
		// getJSONArray throws JSONException when "return" is missing or is not an array, and that
		// exception propagates to the caller.
		JSONArray arrays = response.getJSONArray("return");
		// An empty array serializes as "[]", so this check skips the loop. The method then returns
		// an empty list rather than null.
		if (!arrays.toString().equals("[]")) {
			for (int i = 0; i < arrays.length(); i++) {
				InformationRecommendDiscuss discuss = new InformationRecommendDiscuss();
				JSONObject json = arrays.getJSONObject(i);
				
				// Missing numeric-like fields default to "0" and missing text fields default to
				// "". Every item is therefore fully populated.
				discuss.set_id(json.has("id") ? json.getString("id"):"0");
				discuss.setUserId(json.has("user_id") ? json.getString("user_id"):"");
				discuss.setContent(json.has("content") ? json.getString("content"):"");
				discuss.setNewId(json.has("new_id") ? json.getString("new_id"):"0");
				discuss.setPraise(json.has("praise") ? json.getString("praise"):"0");
				discuss.setPraiseState(json.has("praiseState") ? json.getString("praiseState"):"0");
				discuss.setTime(json.has("time") ? json.getString("time"):"");
				// The nested "user" object is optional. Without it the avatar, position and name
				// fields are left unset.
				if(json.has("user")){
					JSONObject object = json.getJSONObject("user");
					discuss.setUserHeadUrl(object.has("avatar") ? object.getString("avatar"):"");
					discuss.setUserPosition(object.has("postition") ? object.getString("postition"):"");
					discuss.setUserName(object.has("name") ? object.getString("name"):"");
				}
				// Every item gets the current viewer's id, not the comment author's id.
				discuss.setPraiseUserId(userId);
				list.add(discuss);
			}
		}
		return list;
	}
	
	
	
}
