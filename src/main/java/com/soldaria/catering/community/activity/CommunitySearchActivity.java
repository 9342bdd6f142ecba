/*
 * Shows a per-user search history and accepts a keyword, which it then passes to
 * CommunitySearchListActivity. onCreate loads the user, binds the views and fills the list from
 * the ACacheUtils entry keyed by the user id. It wires listeners only after that, because the
 * delete handler is attached to the adapter that getCacheDatas has just built. A submitted or
 * tapped keyword is stored in searchContent, added to the front of contentList if it is new, and
 * written back to the cache. After a one-second delay a "search more" bar appears; tapping it
 * opens the result page with the keyword, and clearing the input rebuilds the history list from
 * the cache.
 */
package com.soldaria.catering.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.SearchContetnAdapter;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.AdapterImageViewClick;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.RegexUtil;

import java.util.ArrayList;

/**
 * 搜索页
 * */
public class CommunitySearchActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "CommunitySearchActivity";

	private Context mContext;

	private EditText mEditTextSearch;
	private ImageView mImageViewExit;
	private TextView mTextViewCancle;
	private ListView mListView;
	private RelativeLayout mLayoutToMoreList;
	private TextView mTextViewMoreTab;
	private LinearLayout mLayoutLoading;
	private TextView mTextViewLoading;

	/**
	 * readData in onCreate fills the id, which is appended to both the cache name and the key, so
	 * each user keeps a separate history.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private SharedPreferences sp;

	/**
	 * The last keyword that was submitted or picked from history; the delayed runnables and the
	 * "search more" click read this field when they run, not when they are posted.
	 */
	private String searchContent = "";
	private boolean isContent = false;
	/**
	 * contentList holds the full stored history, newest first; newContentList is a copy of at most
	 * its first ten entries, and it is what the adapter shows.
	 */
	private ArrayList<String> contentList = new ArrayList<String>();
	private ArrayList<String> newContentList = new ArrayList<String>();
	private SearchContetnAdapter mAdapter = null;
	/**
	 * Kept so that getCacheDatas can reattach the same delete handler each time it builds a new
	 * adapter.
	 */
	private AdapterImageViewClick mDeleteClick = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_search);
		mContext = this;
		// 获取用户ID
		new UserManager().readData(userInfo);
		sp = getSharedPreferences("list", 0x8000);
		// initData must run after initView, which finds mListView, and before initListenner, which
		// registers the delete handler only when mAdapter already exists.
		initView();
		initData();
		initListenner();
	}

	private void initView() {
		mTextViewCancle = (TextView) findViewById(R.id.tv_search_cancle);
		mEditTextSearch = (EditText) findViewById(R.id.et_community_search);
		mImageViewExit = (ImageView) findViewById(R.id.iv_search_delete);
		mListView = (ListView) findViewById(R.id.listview_search);
		mLayoutToMoreList = (RelativeLayout) findViewById(R.id.layout_to_search_more_list);
		mTextViewMoreTab = (TextView) findViewById(R.id.tv_search_more);

		// 显示正在搜索的提示
		mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		mTextViewLoading = (TextView) findViewById(R.id.tv_search_more_about_content);
	}

	private void initData() {
		// 获取缓存数据
		getCacheDatas();
	}

	private void initListenner() {
		mTextViewCancle.setOnClickListener(this);
		mImageViewExit.setOnClickListener(this);

		mLayoutToMoreList.setOnClickListener(this);
		mEditTextSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isEmpty = false;
				// Read before the action check, so searchContent changes on every editor action,
				// not only on search.
				searchContent = mEditTextSearch.getText().toString();
				// 判断输入框是否为空
				if (mEditTextSearch.length() > 0) {
					// The flag becomes true when the field has text, so the later test "isEmpty &&
					// !isCheckBlankSpace" accepts only input that is not all spaces.
					isEmpty = true;
				}

				// 检查输入框是否全是是否为空格
				boolean isCheckBlankSpace = RegexUtil.checkBlankSpace(mEditTextSearch.getText()
						.toString());

				Log.e(TAG, "isEmpty=" + isEmpty + ",isCheckBlankSpace=" + isCheckBlankSpace);

				// The IME search action is consumed (returns true) even when the input is
				// rejected; other actions return false so their default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommunityUtils.inputMethodManager(mEditTextSearch);
					// 如果输入框不为空，并且不是全空格
					if (isEmpty && !isCheckBlankSpace) {

						// 隐藏搜索更多
						mLayoutToMoreList.setVisibility(View.GONE);
						// 隐藏listView
						mListView.setVisibility(View.GONE);

						// 如何是同一记录则不保存
						isContent = false;
						// Scans the whole history; a match anywhere leaves the list unchanged, so
						// duplicates are not stored and an existing entry is not moved to the
						// front.
						for (int i = 0; i < contentList.size(); i++) {
							if (searchContent.equals(contentList.get(i))) {
								isContent = true;
							}
						}

						// 如果不是同一记录则保存
						if (!isContent) {
							// Prepending keeps the history newest first, e.g. ["b","a"] plus "c"
							// becomes ["c","b","a"]; the full list is serialized, not just the ten
							// shown.
							contentList.add(0, searchContent);
							// 保存至本地
							String json = CommunityUtils.objectToString(contentList);

							ACacheUtils.get(mContext,
									"sreach_list" + userInfo.getId()).put("search" + userInfo.getId(), json);
						}

						// 显示正在搜索更多信息
						mLayoutLoading.setVisibility(View.VISIBLE);

						mTextViewLoading
								.setText("正在搜索与" + "\"" + searchContent + "\"" + "相关的内容");
						// 延迟显示
						new Handler().postDelayed(new Runnable() {

							// Runs after one second on the UI thread that created the Handler; it
							// reads searchContent at that moment, so a later submission within the
							// second wins.
							@Override
							public void run() {
								setTextContent(searchContent);
							}
						}, 1000);

					}
					return true;
				}
				return false;
			}
		});
		mEditTextSearch.addTextChangedListener(new TextChange());

		// 点击删除图标，删除该条记录并保存
		if (null != mAdapter) {
			// The listener receives the row position as an Integer and removes that index from
			// both the adapter and contentList, since the adapter was built from contentList's
			// leading entries in the same order.
			mAdapter.setOnClickListenner(mDeleteClick = new AdapterImageViewClick() {

				@Override
				public void onClickListener(View view, Object object) {
					// 删除记录
					mAdapter.removeChildContent((Integer) object);
					contentList.remove(((Integer) object).intValue());
					ArrayList<String> lists = mAdapter.getStringList();

					if (null != lists) {
						// 保存至本地
						String listString = CommunityUtils.objectToString(contentList);

						// The cached entry is removed and then rewritten with the serialized
						// contentList, so the stored history matches the list after the deletion.
						ACacheUtils.get(mContext,
								"sreach_list" + userInfo.getId()).remove(
								"search" + userInfo.getId());
						ACacheUtils.get(mContext,
								"sreach_list" + userInfo.getId()).put("search" + userInfo.getId(),
								listString);
						ACacheUtils.get(mContext,
								"sreach_list" + userInfo.getId()).getAsString(
								"search" + userInfo.getId());
					}

				}
			});
		}
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped history row runs the same loading-then-delay flow as a typed search,
				// but it does not change the stored history.
				searchContent = (String) parent.getAdapter().getItem(position);

				mEditTextSearch.setText(searchContent);
				mEditTextSearch.setSelection(searchContent.length());
				// 隐藏搜索列表
				mListView.setVisibility(View.GONE);
				// 创建搜索进程
				mLayoutLoading.setVisibility(View.VISIBLE);
				mTextViewLoading.setText("正在搜索与" + "\"" + searchContent + "\"" + "相关的内容");

				// 延迟显示
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						setTextContent(searchContent);
					}
				}, 1000);
			}
		});
	}

	// 设置填充在更多搜索模式
	private void setTextContent(String content) {
		mLayoutLoading.setVisibility(View.GONE);
		mLayoutToMoreList.setVisibility(View.VISIBLE);
		// The prefix "搜索更多 " is five characters (four plus a space) and the span starts at index
		// 4, so it colors the space and the keyword. For content "汤" the text has length 6 and the
		// span covers [4, 6).
		SpannableStringBuilder spannable = new SpannableStringBuilder("搜索更多 " + content);
		CharacterStyle span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.community_color));
		spannable.setSpan(span1, 4, ("搜索更多 " + content).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextViewMoreTab.setText(spannable);
	}

	/**
	 * 获取缓存数据
	 * */
	private void getCacheDatas() {
		// Called at start and whenever the input becomes empty; both lists are cleared first so
		// repeated calls do not stack entries.
		mListView.setVisibility(View.VISIBLE);
		contentList.clear();
		newContentList.clear();

		// 获取搜索历史列表
		String strings = ACacheUtils.get(mContext,
				"sreach_list" + userInfo.getId()).getAsString("search" + userInfo.getId());
		if (strings != null) {
			// When the cache holds a value, contentList is replaced by a new list parsed from the
			// JSON; when it holds nothing, the cleared list stays empty and the adapter shows no
			// rows.
			contentList = (ArrayList) CommunityUtils.stringToList(strings, String.class);
			// 获取前10条信息
			if (contentList.size() > 10) {
				// Caps the display at ten: with 14 stored entries, indices 0 to 9 are copied.
				for (int i = 0; i < 10; i++) {
					newContentList.add(contentList.get(i));
				}
			} else {
				newContentList.addAll(contentList);
			}
		}

		// Each call makes a new adapter, so the handler saved in mDeleteClick has to be set on it
		// again.
		mAdapter = new SearchContetnAdapter(mContext, newContentList);
		if (null != mDeleteClick) {
			mAdapter.setOnClickListenner(mDeleteClick);
		}
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_delete:
			mEditTextSearch.setText("");
			break;
		case R.id.tv_search_cancle:
			this.finish();
			break;
		// Nothing opens while searchContent is still empty; otherwise the keyword goes in the
		// "content" extra that CommunitySearchListActivity reads.
		case R.id.layout_to_search_more_list:
			// 1.判断搜索内容不为空
			if (!searchContent.isEmpty()) {
				CommunityUtils.inputMethodManager(mEditTextSearch);
				// 启动搜索结果列表页
				Intent intent = new Intent(mContext, CommunitySearchListActivity.class);
				intent.putExtra("content", searchContent);
				startActivity(intent);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reacts only to whether the field is empty. Clearing it hides the clear icon, the loading
	 * text and the "search more" bar and reloads the history; any text shows the clear icon.
	 */
	class TextChange implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence cs, int start, int before, int count) {

			// 判断输入框是否为空
			boolean isEmpty = false;
			if (mEditTextSearch.getText().length() > 0) {
				isEmpty = true;
			}

			if (!isEmpty) {
				// 设置消失x号
				mImageViewExit.setVisibility(View.GONE);
				// 隐藏说正在更多搜索相关信息
				mLayoutLoading.setVisibility(View.GONE);
				mLayoutToMoreList.setVisibility(View.GONE);
				// 获取缓存数据
				getCacheDatas();
			} else {
				// 设置x显示
				mImageViewExit.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
