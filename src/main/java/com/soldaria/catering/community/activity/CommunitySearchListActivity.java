/*
 * Runs a keyword search against the server and shows paged results, starting from the "content"
 * extra set by CommunitySearchActivity. onCreate reads the user, then sets up the views and issues
 * the first request only when an intent is present. searchPost fetches a page into a new adapter
 * and decides whether a "more" bar appears, and searchMorePost appends the next page to the same
 * list. The shared page counter advances only when a response returns ten or more items. A new
 * search from the input resets it to 1 and also records the keyword in the user's cached history.
 */
package com.soldaria.catering.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.SearchListAdapter;
import com.soldaria.catering.community.bean.SearchContent;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.RegexUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.得到初步搜索内容 2. 搜索内容提交到服务器，并且显示正在搜索的结果。
 * 
 * 3.搜索结果为空时显示没有数据
 * 
 */
public class CommunitySearchListActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "CommunitySearchList..";

	private Context mContext;
	private MeetListView mListView;
	private EditText mEditTextSearch;
	private ImageView mImageViewExit;
	private ImageView mImageViewBack;
	private TextView mTextViewCancle;
	private RelativeLayout mLayoutListMore;
	private TextView mTextViewAbout;
	private LinearLayout mLayoutNoData;
	private LinearLayout mLayoutLoading;
	private TextView mTextViewLoading;
	private Intent intent = null;
	private boolean isContent = false;
	/**
	 * Keyword of the current search; it starts as the intent extra and is replaced on each
	 * accepted submit, so "more" keeps paging the same keyword.
	 */
	private String intentContent;

	private UserInfo userInfo = UserInfo.newInstance();
	/**
	 * Next page number, sent both in the URL path and as the "page" parameter; searchPost and
	 * searchMorePost share it.
	 */
	private int page = 1;
	/**
	 * searchList is what the adapter shows; searchLoadList holds only the last page fetched by
	 * searchMorePost.
	 */
	private ArrayList<SearchContent> searchList = new ArrayList<SearchContent>();
	private ArrayList<SearchContent> searchLoadList = new ArrayList<SearchContent>();
	private ArrayList<String> contentList = new ArrayList<String>();
	private SearchListAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_search_list);
		mContext = this;

		new UserManager().readData(userInfo);

		intent = getIntent();
		if (null != intent) {
			intentContent = intent.getStringExtra("content");

			initView();
			initData();
			initListenner();
		}
	}

	private void initView() {
		mImageViewBack = (ImageView) findViewById(R.id.iv_search_list_back);
		mTextViewCancle = (TextView) findViewById(R.id.tv_search_list_cancle);
		mEditTextSearch = (EditText) findViewById(R.id.et_search_list);
		mImageViewExit = (ImageView) findViewById(R.id.iv_search_list_delete);
		mTextViewAbout = (TextView) findViewById(R.id.tv_search_list_about_community);
		mListView = (MeetListView) findViewById(R.id.listview_search_list);
		mLayoutListMore = (RelativeLayout) findViewById(R.id.layout_search_list_more);
		mLayoutLoading = (LinearLayout) findViewById(R.id.layout_search_list_loading);
		mTextViewLoading = (TextView) findViewById(R.id.tv_search_list_loading);
		mLayoutNoData = (LinearLayout) findViewById(R.id.layout_search_list_no_date);

	}

	private void initData() {
		// 将内容填充输入框
		mEditTextSearch.setText(intentContent);
		// Puts the cursor after the prefilled keyword.
		mEditTextSearch.setSelection(intentContent.length());

		// 设置显示搜索加载
		mLayoutLoading.setVisibility(View.VISIBLE);
		mTextViewLoading.setText("正在搜索与" + "\"" + intentContent + "\"" + "相关的内容");

		// 搜索提交
		searchPost(intentContent);

	}

	private void initListenner() {
		mTextViewCancle.setOnClickListener(this);
		mImageViewExit.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		mLayoutListMore.setOnClickListener(this);

		mEditTextSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isEmpty = false;
				String searchContent = mEditTextSearch.getText().toString();

				// 判断输入框是否为空
				if (mEditTextSearch.length() > 0) {
					isEmpty = true;
				}

				// 检查输入框是否全是是否为空格
				boolean isCheckBlankSpace = RegexUtil.checkBlankSpace(mEditTextSearch.getText()
						.toString());

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 获取列表缓存内容

					String strings = ACacheUtils.get(mContext,
							"sreach_list" + userInfo.getId()).getAsString("search" + userInfo.getId());
					if (strings != null) {
						contentList = (ArrayList) CommunityUtils.stringToList(strings, String.class);
					}

					// 如何是同一记录则不保存
					isContent = false;
					for (int i = 0; i < contentList.size(); i++) {
						if (searchContent.equals(contentList.get(i))) {
							isContent = true;
						}
					}

					// 如果不是同一记录则保存
					if (!isContent) {
						contentList.add(0, searchContent);
						// 保存至本地
						String json = CommunityUtils.objectToString(contentList);

						// The old entry is removed before the new JSON is written; the result of
						// remove is only logged.
						boolean isSearch = ACacheUtils.get(mContext,
								"sreach_list" + userInfo.getId()).remove("search" + userInfo.getId());
						Log.e(TAG, "isSearch=" + isSearch);

						ACacheUtils.get(mContext,
								"sreach_list" + userInfo.getId()).put("search" + userInfo.getId(), json);
					}

					CommunityUtils.inputMethodManager(mEditTextSearch);
					// 如果输入框不为空，并且不是全空格
					if (isEmpty && !isCheckBlankSpace) {

						// 隐藏无数据栏目
						mLayoutNoData.setVisibility(View.GONE);
						// 显示正在搜索
						mLayoutLoading.setVisibility(View.VISIBLE);
						mTextViewLoading.setText("正在搜索与" + "\"" + searchContent + "\"" + "相关的内容");

						// A new search restarts paging at page 1 and replaces intentContent, so
						// later "more" requests use this keyword.
						page = 1;
						intentContent = searchContent;
						searchPost(searchContent);
					}
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_list_back:
			this.finish();
			break;
		case R.id.iv_search_list_delete:
			mEditTextSearch.setText("");
			break;
		case R.id.tv_search_list_cancle:
			this.finish();
			break;
		case R.id.layout_search_list_more:
			// "More" pages with intentContent, the keyword of the most recently submitted search.
			searchMorePost(intentContent);
			break;
		default:
			break;
		}
	}

	private void searchPost(String keyword) {
		String URL = "https://api.app-host.example/bbs/search/" + page;

		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("keyword", keyword);
		params.put("userId", userInfo.getId());

		// On success the "return" array replaces searchList and a fresh adapter is built, which
		// drops results from any earlier keyword; on failure the no-data panel is shown.
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONArray array = CommunityUtils.isJSONArrayKey(response, "return");

					searchList.clear();

					searchList = CommunityUtils.searchContentArrayList(array);

					if (searchList.size() > 0) {
						// 数据视图显示
						isDataViewShow();
						// 设置加载更多
						if (searchList.size() >= 10) {
							// Ten items counts as a full page: with 10 results page moves from 1
							// to 2 and the bar appears; with 7 it stays at 1 and the bar hides.
							page++;
							mLayoutListMore.setVisibility(View.VISIBLE);
						} else {
							mLayoutListMore.setVisibility(View.GONE);
						}
					} else {
						// 数据视图隐藏
						noDataViewShow();
					}

					// The adapter is rebuilt even for an empty result, so the list view no longer
					// holds the previous results.
					mAdapter = new SearchListAdapter(mContext, searchList);
					mListView.setAdapter(mAdapter);

					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// 显示无数据栏目
				noDataViewShow();
				Log.e(TAG, "This searchPost() POST IS ERROR");
			}
		});
	}

	/**
	 * 加载更多内容
	 * */
	private void searchMorePost(String keyword) {
		// Only a successful response with ten or more items makes the triggering bar visible. By
		// then searchPost has created mAdapter and advanced page to the page requested here.
		String URL = "https://api.app-host.example/bbs/search/" + page;

		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("keyword", keyword);
		params.put("userId", userInfo.getId());

		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONArray array = CommunityUtils.isJSONArrayKey(response, "return");

					searchLoadList.clear();

					searchLoadList = CommunityUtils.searchContentArrayList(array);

					// The new page is appended to the list the adapter already holds. The bar
					// decision uses only this page's size, so a page of 4 hides the bar even when
					// searchList has 24 items.
					searchList.addAll(searchLoadList);

					if (searchList.size() > 0) {
						// 设置加载更多：本页满10条才显示
						if (searchLoadList.size() >= 10) {
							page++;
							mLayoutListMore.setVisibility(View.VISIBLE);
						} else {
							mLayoutListMore.setVisibility(View.GONE);
						}
					} else {
						// 隐藏加载更多
						mLayoutListMore.setVisibility(View.GONE);
					}

					// The adapter update is posted with runOnUiThread; setDeviceList receives the
					// grown searchList.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (null != mAdapter) {
								mAdapter.setDeviceList(searchList);
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// On failure page is unchanged and the bar stays visible, so tapping "more" again
			// requests the same page.
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, "This searchMorePost() POST IS ERROR");
			}
		});
	}

	/**
	 * Leaves the "more" bar alone; searchPost sets it right after this call.
	 */
	private void isDataViewShow() {
		// 数据视图显示
		mTextViewAbout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);

		mLayoutNoData.setVisibility(View.GONE);
		mLayoutLoading.setVisibility(View.GONE);
	}

	/**
	 * Also hides the "more" bar, so no paging is offered after an empty or failed search.
	 */
	private void noDataViewShow() {
		// 显示无数据栏目
		mLayoutNoData.setVisibility(View.VISIBLE);
		mTextViewAbout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mLayoutLoading.setVisibility(View.GONE);
		mLayoutListMore.setVisibility(View.GONE);

	}
}
