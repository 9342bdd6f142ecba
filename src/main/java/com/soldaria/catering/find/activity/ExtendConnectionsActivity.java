/*
 * Shows a member search box above a three-page pager of new-user, same-position and same-city
 * member lists, with a sliding underline under the tabs. Typing fires search requests, and
 * `getData` fires the three list requests. Each request gets the shared `handler` and a key, and
 * the handler's branch for that key parses a JSON string from `msg.obj`, drops duplicate MemberIds
 * and refills either `searchListjsons` or the list held on `App`, then refreshes the matching
 * adapter. Tab clicks and page swipes both update `currentTabIndex`, which `onPageScrolled` reads
 * together with `screenWidth` to place the underline.
 */
package com.soldaria.catering.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.find.adapter.MyFragmentPagerAdapter;
import com.soldaria.catering.find.fragment.NewUserListFragment;
import com.soldaria.catering.find.fragment.SameCityListFragment;
import com.soldaria.catering.find.fragment.SamePositionListFragment;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.personal.adaper.ExtendConnectionSearchAdapter;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.temp.request.FriendRequest;
import com.soldaria.catering.ui.ClearEditText;
import com.soldaria.catering.ui.NoScrollListView;
import com.soldaria.catering.utils.KeyBoardUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendConnectionsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These keys are the `Message.what` values the handler switches on, so each must stay
	 * distinct.
	 */
	private static final int SEARCH_USER_KEY = 3;
	private static final int NEW_USER_KEY = 4;
	private static final int SAME_CITY_KEY = 5;
	private static final int SAME_POSTITION_KEY = 6;

	private Context mContext;

	private RelativeLayout rl_back;
	private ClearEditText mClearEditText;
	private NoScrollListView searchListview;
	private ExtendConnectionSearchAdapter searchAdapter;
	private ArrayList<JSONObject> searchListjsons = new ArrayList<JSONObject>();

	/**
	 * Each list holds the MemberIds already added to its result list, so a repeated id is skipped;
	 * each is cleared just before its list is refilled.
	 */
	private ArrayList<String> memberIDsforsearch = new ArrayList<String>();
	private ArrayList<String> memberIDsforNew = new ArrayList<String>();
	private ArrayList<String> memberIDsforPosition = new ArrayList<String>();
	private ArrayList<String> memberIDsforCity = new ArrayList<String>();

	// tab
	private TextView tv_new;
	private TextView tv_city;
	private TextView tv_position;
	private ImageView iv_line;
	/**
	 * Display width minus 80 px; each tab, and the underline, takes a third of it.
	 */
	private int screenWidth;
	private ViewPager mViewPager;
	private int index;
	/**
	 * Page index last selected: 0 new users, 1 same position, 2 same city, matching the order of
	 * `fragmentList`.
	 */
	private int currentTabIndex;// 上一个tab
	private NewUserListFragment newUserFragment;
	private SamePositionListFragment samePositionFragment;
	private SameCityListFragment sameCityFragment;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extend_connections);

		mContext = ExtendConnectionsActivity.this;
		// `initView` must run first because `initTabLineWidth` uses `iv_line`, which `initView`
		// looks up.
		initView();
		initTabLineWidth();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_extend_connections_back);
		rl_back.setOnClickListener(this);

		mClearEditText = (ClearEditText) findViewById(R.id.clearEditText_extend_connections);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text sends a search; clearing the box empties the results locally
				// without a request.
				if (s != null) {
					if (s.length() > 0) {
						findHelper(s.toString());
					} else {
						searchListjsons.clear();
						searchAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchListview = (NoScrollListView) findViewById(R.id.noScrollListview_extend_connections_search);
		searchAdapter = new ExtendConnectionSearchAdapter(mContext,
				searchListjsons);
		searchListview.setAdapter(searchAdapter);
		searchListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// Items are the JSONObjects from `searchListjsons`; if one has no
							// MemberId, `getString` throws and the exception is only printed, so
							// no profile opens.
							JSONObject j = (JSONObject) parent.getAdapter()
									.getItem(position);
							MemberInfoPass memberInfo = new MemberInfoPass();
							memberInfo.setMemberId(j.getString("MemberId"));
							Intent intent = new Intent(mContext,
									NewFriendDataActivity.class);
							intent.putExtra("member", memberInfo);
							// Opens the profile with request code 1.
							startActivityForResult(intent, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// The handler branches that answer these requests read the fragment fields, which are
		// assigned further down; their adapters are null-checked there because a fragment may not
		// have built its list yet.
		getData();

		tv_new = (TextView) findViewById(R.id.tv_extend_connections_new);
		tv_new.setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_extend_connections_sameCity);
		tv_city.setOnClickListener(this);
		tv_position = (TextView) findViewById(R.id.tv_extend_connections_samePosition);
		tv_position.setOnClickListener(this);
		resetTextview();

		iv_line = (ImageView) findViewById(R.id.iv_extend_connections_line);
		mViewPager = (ViewPager) findViewById(R.id.viewPager_extend_connections);
		fragmentList = new ArrayList<Fragment>();

		newUserFragment = new NewUserListFragment();
		samePositionFragment = new SamePositionListFragment();
		sameCityFragment = new SameCityListFragment();

		// This add order fixes the page indices that the tab clicks and `onPageSelected` rely on.
		fragmentList.add(newUserFragment);
		fragmentList.add(samePositionFragment);
		fragmentList.add(sameCityFragment);

		// 为适配器指明页
		@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);

		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		tv_new.setTextColor(getResources().getColor(R.color.blue));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Margin is the swipe fraction times a third of `screenWidth`, plus the current
				// tab's start, plus 40 px to undo the 80 px taken off `screenWidth`. With
				// `screenWidth` 1000 and a swipe from tab 0 at offset 0.5: 0.5*333.3+0+40 gives
				// 206. Any pair of page and tab not listed leaves the margin unchanged.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_line.getLayoutParams();

				if (currentTabIndex == 0 && position == 0) {// 0->1
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 3) + currentTabIndex
							* (screenWidth / 3) + 40);

				} else if (currentTabIndex == 1 && position == 0) { // 1->0
					// From tab 1 back to 0 the pager reports position 0 with the offset falling
					// toward 0. At offset 0.7: -0.3*333.3+333+40 gives 273.
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 3) + currentTabIndex
							* (screenWidth / 3) + 40);

				} else if (currentTabIndex == 1 && position == 1) { // 1->2
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 3) + currentTabIndex
							* (screenWidth / 3) + 40);

				} else if (currentTabIndex == 2 && position == 1) { // 2->1
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 3) + currentTabIndex
							* (screenWidth / 3) + 40);

				}
				iv_line.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// Turns every tab black, then colours only the selected one blue, so exactly one
				// tab is highlighted.
				resetTextview();

				switch (position) {
				case 0:
					tv_new.setTextColor(getResources().getColor(R.color.blue));
					break;

				case 1:
					tv_position.setTextColor(getResources().getColor(
							R.color.blue));
					break;

				case 2:
					tv_city.setTextColor(getResources().getColor(R.color.blue));
					break;
				}

				currentTabIndex = position;
			}
		});

	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(
				dpMetrics);
		// The 80 px are two 40 px side margins, matching the +40 added to the underline's left
		// margin.
		screenWidth = dpMetrics.widthPixels - 80;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_line.getLayoutParams();
		lp.width = screenWidth / 3;
		iv_line.setLayoutParams(lp);

	}

	private void resetTextview() {
		tv_new.setTextColor(getResources().getColor(R.color.black));
		tv_city.setTextColor(getResources().getColor(R.color.black));
		tv_position.setTextColor(getResources().getColor(R.color.black));
	}

	protected void findHelper(String string) {
		// Each keystroke sends two requests; with no connection, only a network-error toast is
		// shown.
		if (NetUtil.isConnnected(mContext)) {
			new FriendRequest(mContext, handler).searchMember(string,
					SEARCH_USER_KEY);
			new FriendRequest(mContext, handler).BehaviorWord(string);

		} else {
			ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
		}
	}

	private void getData() {

		if (NetUtil.isConnnected(mContext)) {
			new FriendRequest(mContext, handler).NewUserList(NEW_USER_KEY);
			new FriendRequest(mContext, handler).getSameCIty(SAME_CITY_KEY);
			new FriendRequest(mContext, handler)
					.getSamePosition(SAME_POSTITION_KEY);
		} else {
			ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
		}
	}

	/**
	 * Bound to the looper of the thread that creates the activity (the UI thread), so
	 * `handleMessage` can change adapters and lists directly.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_USER_KEY:
				if (msg.obj != null) {
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						// A search reply is used only when its "state" is "1"; any parse error
						// leaves the list as it is and is swallowed.
						if (json.getString("state").equals("1")) {
							searchListjsons.clear();
							memberIDsforsearch.clear();

							// The reply is an object keyed "0", "1", … plus "state", so
							// `length()-1` counts the entries. For {"state":"1","0":{…},"1":{…}},
							// length 3 gives i = 0 and 1.
							for (int i = 0; i < json.length() - 1; i++) {
								JSONObject j = json.getJSONObject(i + "");
								String memberId = j.getString("MemberId");
								if (!memberIDsforsearch.contains(memberId)) {
									memberIDsforsearch.add(memberId);
									searchListjsons.add(j);
								}
							}
							searchAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
				}
				break;
			case NEW_USER_KEY:
				if (msg.obj != null) {
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						if (json.getString("state").equals("1")) {
							// New users go into a list held on `App` rather than on this activity.
							App.newUserjsons.clear();
							memberIDsforNew.clear();

							for (int i = 0; i < json.length() - 1; i++) {
								JSONObject j = json.getJSONObject(i + "");
								String memberId = j.getString("MemberId");
								if (!memberIDsforNew.contains(memberId)) {
									memberIDsforNew.add(memberId);
									App.newUserjsons.add(j);
								}
							}
							// The adapter is null until the fragment creates it, so it is
							// refreshed only when it exists.
							if (newUserFragment.newUserAdapter != null)
								newUserFragment.newUserAdapter
										.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
				}
				break;
			case SAME_CITY_KEY:
				if (msg.obj != null) {
					try {
						// Same-city replies are a plain JSON array with no "state" field; a
						// JSONException leaves the list partly filled and is only printed.
						JSONArray json = new JSONArray((String) msg.obj);
						App.sameCityjsons.clear();
						memberIDsforCity.clear();

						for (int i = 0; i < json.length(); i++) {
							JSONObject j = json.getJSONObject(i);
							String memberId = j.getString("MemberId");
							if (!memberIDsforCity.contains(memberId)) {
								memberIDsforCity.add(memberId);
								App.sameCityjsons.add(j);
							}

						}
						if (sameCityFragment.sameCityAdapter != null)
							sameCityFragment.sameCityAdapter
									.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case SAME_POSTITION_KEY:
				if (msg.obj != null) {
					try {
						// Same-position replies follow the same array format and duplicate check
						// as the same-city branch.
						JSONArray json = new JSONArray((String) msg.obj);
						App.samePositionjsons.clear();
						memberIDsforPosition.clear();

						for (int i = 0; i < json.length(); i++) {
							JSONObject j = json.getJSONObject(i);
							String memberId = j.getString("MemberId");
							if (!memberIDsforPosition.contains(memberId)) {
								memberIDsforPosition.add(memberId);
								App.samePositionjsons.add(j);
							}
						}
						if (samePositionFragment.samePositionAdapter != null)
							samePositionFragment.samePositionAdapter
									.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_extend_connections_back:
			// Hides the keyboard without delay before closing.
			KeyBoardUtils.hidekeyBoardByTime(mClearEditText, 0);
			finish();
			break;

		case R.id.tv_extend_connections_new:
			// A tab click colours its own label blue at once; the other labels are reset when
			// `onPageSelected` runs after the page changes.
			index = 0;
			tv_new.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.tv_extend_connections_samePosition:
			index = 1;
			tv_position.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.tv_extend_connections_sameCity:
			index = 2;
			tv_city.setTextColor(getResources().getColor(R.color.blue));
			break;
		default:
			break;
		}

		// Clicking the tab that is already shown does nothing more. Otherwise the pager moves, and
		// `onPageSelected` then resets and recolours the tabs.
		if (index != currentTabIndex) {
			mViewPager.setCurrentItem(index);
		}

		// The index is set here straight away, so while the pager scrolls toward the new page,
		// `onPageScrolled` already treats the target tab as current. Going from 0 to 1 uses the
		// 1->0 formula, which gives the same margin.
		currentTabIndex = index;
	}

}
