/*
 * Shows a member's social posts in a pull-to-refresh list, reading page 0 on open, reloading page
 * 0 on pull-down and the next page on pull-up. The member comes from the intent's "Member" extra,
 * and the screen stays empty if it is absent. getData posts the member id and a 10-row window to
 * the server and caches each reply per member and page. It falls back to that cache when a request
 * returns nothing. For the signed-in user's own page, a reload also sends the stored unread post
 * ids and then clears them.
 */
package com.soldaria.catering.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.MessageCountInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.SocialFriendAdapter;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.utils.ACache;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.pulltorefresh.PullToRefreshBase;
import com.soldaria.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialFriendActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private TextView tv_title;
	private PullToRefreshListView pull_refresh_list;
	private SocialFriendAdapter adapter;
	private ListView actualListView;
	/**
	 * Rows shown by the adapter; getData refills or extends this same list in place, so the
	 * adapter must not be given a new list.
	 */
	private List<JSONObject> articles = new ArrayList<JSONObject>();
	/**
	 * Zero-based page index of the last requested page; pull-up increments it before loading and a
	 * failed load rolls it back.
	 */
	private int page = 0;
	private ACache mACache;
	/** 上下文 */
	private Context mContext;

	/** 会员基本资料 */
	private MemberInfoPass member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_friend);

		mContext = this;
		member = (MemberInfoPass) getIntent().getSerializableExtra("Member");
		// Without a member, initView never runs, so every view field and mACache stay null.
		if (member != null) {
			initView();
			mACache = ACache.get(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Filled by UserManager.readData in initView and compared with the member id to tell whether
	 * the page is the user's own.
	 */
	private UserInfo userInfo = UserInfo.newInstance();

	private void initView() {
		new UserManager().readData(userInfo);
		tv_title = (TextView) findViewById(R.id.tv_social_friend_title);
		// Another member's page is titled with their name plus "的动态"; the user's own page uses
		// "我的动态".
		if (!member.getMemberId().equals(userInfo.getId())) {
			tv_title.setText(member.getMemberName() + "的动态");
		} else {
			tv_title.setText("我的动态");
		}
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_social_friend_list);
		// BOTH enables pull-down (reload from page 0) and pull-up (load the next page) on the same
		// list.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								SocialFriendActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// The current mode tells which edge was pulled: the start resets to page
						// 0, the end advances one page.
						if (pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							page = 0;
						} else if (pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							page++;
						}
						getData(page);
					}
				});

		actualListView = pull_refresh_list.getRefreshableView();

		adapter = new SocialFriendAdapter(mContext, articles);

		actualListView.setAdapter(adapter);
		// Any touch on the list hides the adapter's comment box; returning false leaves scrolling
		// and item clicks to proceed as usual.
		actualListView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v,
					MotionEvent event) {
				adapter.hideCommentEditText();
				return false;
			}
		});
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Position is shifted by one to skip the header row at index 0, so the first post
				// maps to adapter item 0.
				JSONObject json = adapter.getItem(position - 1);
				startActivity(new Intent(mContext,
						SocialDetailActivity.class).putExtra("json",
						json.toJSONString()));
			}
		});
		getData(0);

		// Shows the refreshing state for the first load; onRefreshComplete in the getData callback
		// ends it.
		pull_refresh_list.setRefreshing(false);
		rl_back = (RelativeLayout) findViewById(R.id.rl_social_friend_back);
		rl_back.setOnClickListener(this);
	}

	// 所有动态的id集合
	List<String> sIDs = new ArrayList<String>();

	/**
	 * 获得图文列表信息
	 */
	private void getData(final int page_num) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId",
				EncryotDecryptUtils.getEncrypt("ENCRYPT_KEY_PLACEHOLDER",
						member.getMemberId()));
		// StartPage is an offset and EndPage a fixed page size: page 2 asks for 10 rows starting
		// at row 20.
		map.put("StartPage", String.valueOf(page_num * 10));
		map.put("EndPage", String.valueOf(10));
		// 下拉为重新获取数据的id才更新未读数据
		if (page_num == 0 && member.getMemberId().equals(userInfo.getId())) {
			String ids = "";
			// 未读通知新的对象
			MessageCountInfo messageCountInfo = new MessageCountInfo();
			// 序列化文件
			messageCountInfo.readData(mContext);
			if (messageCountInfo.getProfessionCircleList().size() > 0) {
				// Joins the stored ids with commas, so ["a","b","c"] becomes "a,b,c".
				for (int i = 0; i < messageCountInfo.getProfessionCircleList().size(); i++) {
					if (ids.equals("")) {
						ids = messageCountInfo.getProfessionCircleList().get(i);
					} else {
						ids += "," + messageCountInfo.getProfessionCircleList().get(i);
					}
				}
				map.put("SuccessWorkId", ids);
				// After the ids are added to the request, the stored count and list are cleared,
				// written back, and the app-wide counter is zeroed.
				messageCountInfo.setProfessionCircleCount(0);
				messageCountInfo.setProfessionCircleList(new ArrayList<String>());
				messageCountInfo.writeData(mContext);
				App.professionCircleCount = 0;
			}
		}

		SocialApiTask task = new SocialApiTask(mContext,
				"https://api.service.example/User/UserSet/GetMeWorkLast", map);

		task.getData(new SocialApiTask.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {

				// Ends the refresh indicator whether or not data arrived.
				pull_refresh_list.onRefreshComplete();

				if (data == null) {
					// A null reply falls back to the reply cached for this member and page.
					data = (JSONObject) mACache.getAsObject("SocialFriend"
							+ member.getMemberId() + page_num);
					if (data == null) {
						// With neither network nor cache, a load-more page undoes its increment so
						// the next pull-up retries it; the check page == page_num leaves page
						// alone if another refresh has changed it since.
						if (page_num > 0 && page == page_num) {
							page--;
						}
						return;
					}
				}

				LogUtils.e("Social", data.toString());
				// Every reply used, including one read from the cache, is written back under the
				// same key.
				mACache.put("SocialFriend" + member.getMemberId() + page_num,
						data);
				if (data.getString("state").equals("1")) {
					if (page_num == 0) {
						articles.clear();
						sIDs.clear();
						// Rows arrive under keys "0", "1", … next to one extra key (state), hence
						// size() - 1: four keys give rows 0 to 2.
						for (int i = 0; i < data.size() - 1; i++) {
							JSONObject json = data.getJSONObject(i + "");
							String sID = json.getString("WorkId");
							sIDs.add(sID);
							articles.add(json);
						}
					} else {
						// Appended pages skip any WorkId already listed, so rows repeated across
						// page boundaries are not shown twice.
						for (int i = 0; i < data.size() - 1; i++) {
							JSONObject json = data.getJSONObject(i + "");
							String sID = json.getString("WorkId");
							if (!sIDs.contains(sID)) {
								sIDs.add(sID);
								articles.add(json);
							}
						}
					}

					adapter.notifyDataSetChanged();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_social_friend_back:
			// 关闭软键盘
			adapter.hideCommentEditText();
			this.finish();
			break;
		default:
			break;
		}
	}

}
