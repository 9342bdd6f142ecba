/*
 * Shows a topic screen for one news class taken from the launching Intent, with a row of generated
 * tag buttons over a list of news items. On start it sends two requests, one for the item list and
 * one for the tag names. The handler routes replies by code to three parsers: 71 refills the item
 * list, 72 builds the tag buttons, and 73 refills the list with the items of a tapped tag. Tag
 * names and projectIdList are filled in the same order, so a tag's index picks its project id. The
 * item list and the project ids are static fields, reset in initView.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.NewCultivateAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.net.request.NewCultivateRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：专题
 */
public class NewCultivateActivity extends Activity {
	private static final String TAG = "NewCultivateActivity";
	private LinearLayout layout_new_cultivate_back;
	private LinearLayout layout_new_cultivate;
	/**
	 * Base for the ids of generated tag views: tag h gets id 30 + h.
	 */
	private static int TAG_ID = 30;
	/**
	 * Tag views in the order they were added; click handling finds the tapped view's index here.
	 */
	private TextView[] tvs;
	private ListView lv_cultivate;
	private NewCultivateAdapter adapter;
	/**
	 * Static, so one list is shared by all instances; initView replaces it, and the adapter and
	 * both list parsers work on that object.
	 */
	private static ArrayList<IndexNewsListInfo> newCulticateList;

	/**
	 * Tag names, index-aligned with projectIdList and tvs.
	 */
	private String[] tags = null;
	private Bundle bundle;
	private String newsClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		bundle = this.getIntent().getExtras();
		// The launching Intent must carry extras with a NewsClass string, which scopes all three
		// requests.
		newsClass = bundle.getString("NewsClass");
		Log.e("newsClass", newsClass);

		setContentView(R.layout.new_cultivate);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {

		// Created before the tag request goes out, since the tag parser clears and refills it.
		projectIdList = new ArrayList<String>();

		getGetProjectList();

		getProjectClass();
		layout_new_cultivate_back = (LinearLayout) findViewById(R.id.layout_new_cultivate_back);
		layout_new_cultivate_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NewCultivateActivity.this.finish();
			}
		});

		// The adapter below is bound to this exact list object, which getProjectListJson then
		// clears and refills in place.
		newCulticateList = new ArrayList<IndexNewsListInfo>();

		lv_cultivate = (ListView) findViewById(R.id.lv_cultivate);
		adapter = new NewCultivateAdapter(NewCultivateActivity.this, newCulticateList);
		lv_cultivate.setAdapter(adapter);

	}

	/**
	 * Project ids of the tags, in the same order as tags; static and shared across instances.
	 */
	private static ArrayList<String> projectIdList;

	/**
	 * Turns the tag names into TextViews added to layout_new_cultivate. A tap finds its index k
	 * and requests the items of projectIdList.get(k) within newsClass.
	 */
	private void getTagView(JSONArray array, final ArrayList<String> projectIdList) {
		layout_new_cultivate = (LinearLayout) findViewById(R.id.layout_new_cultivate);

		// The names make a round trip through a JSON string; getNewsTag returns null if parsing
		// fails.
		tags = getNewsTag(array.toString()); // 动态添加view

		tvs = new TextView[tags.length];
		for (int h = 0; h < tags.length; h++) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding are in pixels, while setTextSize(12) is in sp.
			params.setMargins(15, 20, 0, 20);

			tvs[h] = tv;
			tvs[h].setId(TAG_ID + h);
			tvs[h].setTextSize(12);
			tvs[h].setPadding(6, 4, 6, 4);
			tvs[h].setGravity(Gravity.CENTER);
			tvs[h].setBackgroundResource(R.drawable.new_condition);
			tvs[h].setText(tags[h]);
			tvs[h].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Scans for the tapped id: with TAG_ID 30, a tap on id 32 matches k = 2, the
					// third tag.
					for (int k = 0; k < tvs.length; k++) {
						if (v.getId() == tvs[k].getId()) {
							Log.e("点击的标签是：", projectIdList.get(k) + "<=>" + tags[k]);
							getGetTagProjectList(projectIdList.get(k), newsClass);
						}
					}
				}
			});

			layout_new_cultivate.addView(tvs[h], params);
		}
	}

	// 将Json数组解析成String[]数据（专题标签）
	private String[] getNewsTag(String newsTag) {
		// Parses a JSON array string of names into a String[]. Each element is cast to String, so
		// the array must hold only strings; a JSONException yields null.
		String[] getStrings = null;
		try {
			if (newsTag != null || !newsTag.equals("")) {
				JSONArray tagArray = new JSONArray(newsTag);
				getStrings = new String[tagArray.length()];
				for (int j = 0; j < tagArray.length(); j++) {
					getStrings[j] = (String) tagArray.get(j);
				}
			} else {
				getStrings = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			getStrings = null;
		}
		return getStrings;
	}

	// 查看首页-专题-GetProjectList
	private void getGetProjectList() {
		new NewCultivateRequest(NewCultivateActivity.this, handler).getGetProjectList(newsClass);
	}

	// 查看首页-专题-ProjectClass
	private void getProjectClass() {
		new NewCultivateRequest(NewCultivateActivity.this, handler).getProjectClass(newsClass);
	}

	// 查看首页-专题-GetTagProjectList
	private void getGetTagProjectList(String newsProject, String newsClass) {
		new NewCultivateRequest(NewCultivateActivity.this, handler).getGetTagProjectList(newsProject, newsClass);
	}

	/**
	 * Parses the item-list reply, a JSON string in msg.obj, into newCulticateList.
	 */
	private void getProjectListJson(Message msg) {
		if (msg != null) {
			JSONObject object = null;
			try {
				String str = (String) msg.obj;

				object = new JSONObject(str);
				Log.e("NewCultivateActivity专题列表", object.toString());
				// getString turns a numeric state into text, so 1 and "1" both pass; any other
				// state leaves the current items in place.
				if (object.getString("state").equals("1")) {
					newCulticateList.clear();
					// Entries sit under keys "0" to "n-1" beside state, so n is length minus one:
					// state with two entries gives length 3, and i takes 0 and 1.
					for (int i = 0; i < object.length() - 1; i++) {
						IndexNewsListInfo indexInfo = new IndexNewsListInfo();
						JSONObject json = object.getJSONObject(i + "");

						indexInfo.setNewsId(json.getString("NewsId"));
						indexInfo.setNewsTitle(json.getString("NewsTitle"));
						indexInfo.setNewsNum(json.getString("NewsNum"));
						indexInfo.setNewsAuthor(json.getString("NewsAuthor"));
						indexInfo.setNewsPicState(json.getString("NewsPicState"));
						indexInfo.setNewsTime(json.getString("NewsTime"));
						indexInfo.setNewsProject(json.getString("NewsProject"));
						indexInfo.setNewsRadio(json.getString("NewsRadio"));
						indexInfo.setNewsRadioPath(json.getString("NewsRadioPath"));
						indexInfo.setNewsRadioUrl(json.getString("NewsRadioUrl"));
						indexInfo.setNewsClass(json.getString("NewsClass"));

						indexInfo.setNewsSilde(json.getString("NewsSilde"));
						indexInfo.setNewsMatterState(json.getString("NewsMatterState"));

						indexInfo.setNewsSort(json.getString("NewsSort"));
						indexInfo.setNewsState(json.getString("NewsState"));

						indexInfo.setNewsWaste(json.getString("NewsWaste"));

						indexInfo.setNewsCityId(json.getString("NewsCityId"));
						indexInfo.setNewsBindAdmin(json.getString("NewsBindAdmin"));
						indexInfo.setNewsPush(json.getString("NewsPush"));
						indexInfo.setNewsClick(json.getString("NewsClick"));

						indexInfo.setNewsAudit(json.getString("NewsAudit"));

						// For a JSON null, getString returns the text "null", which the check
						// below catches along with an empty string.
						String newsImg = json.getString("NewsImg");
						ArrayList<NewsImgInfo> newsImgList = new ArrayList<NewsImgInfo>();
						// Otherwise NewsImg holds the text of a JSON array of objects with path
						// and content, one NewsImgInfo per object.
						if (!newsImg.equals("null") && !newsImg.equals("")) {

							JSONArray newsImgArray = null;
							newsImgArray = new JSONArray(newsImg);
							for (int j = 0; j < newsImgArray.length(); j++) {
								JSONObject imgJson = null;
								imgJson = newsImgArray.getJSONObject(j);
								NewsImgInfo newsImgInfo = new NewsImgInfo();
								newsImgInfo.setPath(imgJson.getString("path"));
								newsImgInfo.setContent(imgJson.getString("content"));
								newsImgList.add(newsImgInfo);
							}

						} else {
							// The blank entry keeps this item's image list from being empty.
							NewsImgInfo newsImgInfo = new NewsImgInfo();
							newsImgInfo.setPath("");
							newsImgInfo.setContent("");
							newsImgList.add(newsImgInfo);
						}

						indexInfo.setNewsImg(newsImgList);

						indexInfo.setNewsPicMatterName(json.getString("NewsPicMatter"));// 添加图片简介

						newCulticateList.add(indexInfo);
					}
					// The adapter already holds newCulticateList, so notifying is enough here.
					adapter.notifyDataSetChanged();// 最终返回正确值之后刷新listview

				}
			} catch (JSONException e) {
				// A missing key ends the loop; items added before it stay in the cleared list, but
				// the refresh above is skipped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the tag reply. ProjectName values go into a JSONArray for the tag views and ProjectId
	 * values into projectIdList, in the same order, so index k names and identifies the same tag.
	 */
	private void getProjectClassJson(Message msg) {
		if (msg != null) {
			JSONObject object;
			try {
				String str = (String) msg.obj;

				if (!str.equals("") || str != null) {

					object = new JSONObject(str);
					Log.e("NewCultivateActivity专题标签", object.toString());
					if (object.getString("state").equals("1")) {
						// Cleared first so ids from an earlier reply cannot shift the alignment
						// with the new names.
						projectIdList.clear();
						JSONArray array = new JSONArray();
						for (int i = 0; i < object.length() - 1; i++) {
							JSONObject json = object.getJSONObject(i + "");

							array.put(json.getString("ProjectName"));
							projectIdList.add(json.getString("ProjectId"));
						}

						// Passes the static projectIdList itself, so the click listeners index
						// into the same list.
						getTagView(array, projectIdList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the reply for a tapped tag into newCulticateList. Unlike getProjectListJson, it reads
	 * NewsTag, skips NewsCityId and keeps only the path of each image.
	 */
	private void getTagProjectListJson(Message msg) {
		if (msg != null) {
			JSONObject object = null;
			try {
				String str = (String) msg.obj;

				object = new JSONObject(str);
				Log.e("NewCultivateActivity>>标签内容", object.toString());
				if (object.getString("state").equals("1")) {
					// Clearing replaces the current items with the tapped tag's items.
					newCulticateList.clear();

					for (int i = 0; i < object.length() - 1; i++) {
						IndexNewsListInfo indexInfo = new IndexNewsListInfo();
						JSONObject json = object.getJSONObject(i + "");
						indexInfo.setNewsTitle(json.getString("NewsTitle"));

						indexInfo.setNewsClass(json.getString("NewsClass"));
						indexInfo.setNewsNum(json.getString("NewsNum"));
						indexInfo.setNewsPicMatterName(json.getString("NewsPicMatter"));

						indexInfo.setNewsAuthor(json.getString("NewsAuthor"));
						indexInfo.setNewsId(json.getString("NewsId"));
						indexInfo.setNewsTime(json.getString("NewsTime"));
						indexInfo.setNewsSilde(json.getString("NewsSilde"));
						indexInfo.setNewsProject(json.getString("NewsProject"));
						indexInfo.setNewsTag(json.getString("NewsTag"));
						indexInfo.setNewsPicState(json.getString("NewsPicState"));
						indexInfo.setNewsRadioUrl(json.getString("NewsRadioUrl"));
						indexInfo.setNewsBindAdmin(json.getString("NewsBindAdmin"));
						indexInfo.setNewsPush(json.getString("NewsPush"));
						indexInfo.setNewsMatterState(json.getString("NewsMatterState"));

						indexInfo.setNewsSort(json.getString("NewsSort"));

						indexInfo.setNewsRadio(json.getString("NewsRadio"));
						indexInfo.setNewsState(json.getString("NewsState"));
						indexInfo.setNewsWaste(json.getString("NewsWaste"));
						indexInfo.setNewsRadioPath(json.getString("NewsRadioPath"));
						indexInfo.setNewsAudit(json.getString("NewsAudit"));
						indexInfo.setNewsClick(json.getString("NewsClick"));

						String newsImg = json.getString("NewsImg");
						ArrayList<NewsImgInfo> newsImgList = new ArrayList<NewsImgInfo>();
						// This branch skips "null" and an empty string; either one gets a single
						// blank image entry instead of being parsed.
						if (!newsImg.equals("null") && !newsImg.equals("")) {

							JSONArray newsImgArray = null;
							newsImgArray = new JSONArray(newsImg);
							for (int j = 0; j < newsImgArray.length(); j++) {
								JSONObject imgJson = null;
								imgJson = newsImgArray.getJSONObject(j);
								NewsImgInfo newsImgInfo = new NewsImgInfo();
								newsImgInfo.setPath(imgJson.getString("path"));
								newsImgList.add(newsImgInfo);
							}

						} else {
							NewsImgInfo newsImgInfo = new NewsImgInfo();
							newsImgInfo.setPath("");
							newsImgList.add(newsImgInfo);
						}

						indexInfo.setNewsImg(newsImgList);

						newCulticateList.add(indexInfo);
					}

					// Binds a new adapter over the same list rather than only notifying the
					// existing one.
					adapter = new NewCultivateAdapter(NewCultivateActivity.this, newCulticateList);
					lv_cultivate.setAdapter(adapter);
					adapter.notifyDataSetChanged();// 最终返回正确值之后刷新listview
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the looper of the thread that creates the activity, which is the main thread, so the
	 * parsers may touch views; codes other than 71 to 73 are ignored.
	 */
	private Handler handler = new Handler(Looper.myLooper()) { // 用于请求后台信息
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 71: // GetProjectList
				getProjectListJson(msg);
				break;
			case 72: // ProjectClass
				getProjectClassJson(msg);
				break;
			case 73: // GetTagProjectList
				getTagProjectListJson(msg);
				break;
			}
		}
	};

}
