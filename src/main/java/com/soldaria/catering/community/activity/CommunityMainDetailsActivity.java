/*
 * Shows one community's public page before the user has joined it: header details, a topic list
 * and a row of advisers, plus a join button. It reads the selected community from the launching
 * intent, then initData asks the shared CommunityUtils helpers for the three data sets, passing
 * mHandler. mHandler then fills the views and the lists shared with the two adapters, switching on
 * the message code. In parallel, isAdviser and joinCommunityPost call HTTP endpoints directly and
 * update the isAdviser flag and the join button. Joining replaces this screen with
 * CommunityDetailsActivity.
 */
package com.soldaria.catering.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.CommunityMainDetailsAdapter;
import com.soldaria.catering.community.adpter.CommunityMainDetailsAdviserAdapter;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.ReboundScrollView;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMainDetailsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "CommunityMainDetailsActivity";
	private Context mContext;
	private Intent intent = null;
	private CommunityListInfo communityInfo = null;
	private LinearLayout mLayoutBack;
	private LinearLayout mLayoutShre;
	private ReboundScrollView mScollView;
	private CircleImageView mImageViewHeader;
	private TextView mTextViewName;
	private TextView mTextViewContent;
	private TextView mTextViewTimeMembers;
	private TextView mTextViewThemeNums;
	private TextView mTextViewAdviserNums;
	private TextView mTextViewMemberNums;
	private TextView tv_adviser_nums;
	private MeetListView mListView;
	private LinearLayout mLayoutAdd;
	private TextView mTextViewAdd;
	private ProgressBar mProgressBarAdd;
	/**
	 * Backing list for mAdapter; the handler appends parsed topics to this same instance, so it
	 * must never be reassigned after the adapter is built.
	 */
	private ArrayList<CommunityDetailsInfo> detalisList = new ArrayList<CommunityDetailsInfo>();
	private ArrayList<CommunityDetailsCommentInfo> commentList = new ArrayList<CommunityDetailsCommentInfo>();
	private CommunityMainDetailsAdapter mAdapter = null;
	private UserInfo userInfo = UserInfo.newInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Guards the join button against repeated taps while a join request is in flight; every
	 * response path clears it again.
	 */
	private boolean isClick = false;
	private RelativeLayout rl_adviser_iv;
	private RelativeLayout rl_adviser;
	private LinearLayout ll_adviser_nums;
	private RecyclerView mRecyclerView;
	/**
	 * Shared with communityMainDetailsAdviserAdapter and refilled in place by the handler, so the
	 * RecyclerView only needs a notify call.
	 */
	private ArrayList<CommunityMemberInfo> adviserArrayList = new ArrayList<CommunityMemberInfo>();
	private CommunityMainDetailsAdviserAdapter communityMainDetailsAdviserAdapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Set by the isAdviser request callback and forwarded to CommunityAdviserActivity; it stays
	 * false until that response arrives.
	 */
	private boolean isAdviser = false;
	private boolean isMaster = false;
	/**
	 * Header image URL kept from the details response so it can be passed as "communityBg" when
	 * opening the adviser list.
	 */
	private String imgBg = "";

	/**
	 * Bound to the looper of the thread that creates the activity, so handleMessage runs there and
	 * may touch views directly.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Expects msg.obj to be the raw response object; CommunityUtils.isJSONObject yields
			// the payload object or null, and null leaves the header untouched.
			case 16:
				JSONObject jsonObjectDetalis = (JSONObject) msg.obj;
				try {
					JSONObject return_jsonObjectDetalis = CommunityUtils.isJSONObject(jsonObjectDetalis);
					if (return_jsonObjectDetalis != null) {
						// Each field falls back to an empty string when its key is absent, so a
						// partial response blanks that view instead of throwing.
						mTextViewName.setText(return_jsonObjectDetalis.has("name")?return_jsonObjectDetalis.getString("name"):"");
							imgBg = return_jsonObjectDetalis.has("img")?return_jsonObjectDetalis.getString("img"):"";
							imageLoader.displayImage(imgBg, mImageViewHeader, options);
							
							mTextViewContent.setText(return_jsonObjectDetalis.has("content")?return_jsonObjectDetalis.getString("content"):"");
							mTextViewThemeNums.setText(return_jsonObjectDetalis.has("topicNumber")?return_jsonObjectDetalis.getString("topicNumber"):"");
							mTextViewAdviserNums.setText(return_jsonObjectDetalis.has("bbsPanelNumber")?return_jsonObjectDetalis.getString("bbsPanelNumber"):"");
							mTextViewMemberNums.setText(return_jsonObjectDetalis.has("bbsMemberNumber")?return_jsonObjectDetalis.getString("bbsMemberNumber"):"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Parses the topic array into CommunityDetailsInfo rows and appends them; earlier rows
			// are kept, so a repeated delivery adds duplicates.
			case 18:
				JSONObject jsonObjectList = (JSONObject) msg.obj;
				try {
					JSONArray return_jsonObjectList = CommunityUtils.isJSONArray(jsonObjectList);
					if (return_jsonObjectList != null) {
						for (int i = 0; i < return_jsonObjectList.length(); i++) {
							JSONObject jsonObject = return_jsonObjectList.getJSONObject(i);
							CommunityDetailsInfo detailsInfo = new CommunityDetailsInfo();
							// Missing ids default to "0" and missing text to "", so every row has
							// non-null strings for the adapter.
							String communityId =(jsonObject.has("topicId"))?jsonObject.getString("topicId"):"0";
							String BaseId =(jsonObject.has("memberId"))?jsonObject.getString("memberId"):"0";
							String baseName =(jsonObject.has("MemberName"))?jsonObject.getString("MemberName"):"";
							String BaseHeadImg =(jsonObject.has("MemberImg"))?jsonObject.getString("MemberImg"):"";
							String baseTime =(jsonObject.has("releaseTime"))?jsonObject.getString("releaseTime"):"";
							String explian =(jsonObject.has("title"))?jsonObject.getString("title"):"";
							
							detailsInfo.setCommunityId(communityId);
							detailsInfo.setBaseId(BaseId);
							detailsInfo.setBaseName(baseName);
							detailsInfo.setBaseHeadImg(BaseHeadImg);
							detailsInfo.setBaseTime(baseTime);
							detailsInfo.setCommunityContent(explian);
							
							detalisList.add(detailsInfo);
						}
					}
					// mAdapter is created in initData after the requests are sent; the null check
					// covers a response that could arrive before that point.
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// Refreshes the adviser row from the array payload; unlike the topic case this
			// replaces the whole list.
			case 66:
				JSONObject jsonObjectAdviser = (JSONObject) msg.obj;
				try {
					JSONArray returnarrays = CommunityUtils.isJSONArray(jsonObjectAdviser);
					// Clearing before addAll keeps the list equal to the latest response rather
					// than growing on each delivery.
					adviserArrayList.clear();
					adviserArrayList.addAll(CommunityUtils.adviserArrayList(mContext, returnarrays));
					
					LogUtils.e("adf", "---->"+adviserArrayList.toString());
					
					if(communityMainDetailsAdviserAdapter !=null){
						communityMainDetailsAdviserAdapter.notifyDataSetChanged();
					}
					
					// With no advisers, both adviser containers and the RecyclerView are hidden so
					// no empty row shows.
					if(adviserArrayList.size() == 0){
						rl_adviser_iv.setVisibility(View.GONE);
						rl_adviser.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.GONE);
					}else{
						rl_adviser_iv.setVisibility(View.VISIBLE);
						rl_adviser.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.VISIBLE);
						// The count goes in as a hint, for example three advisers give "3人".
						tv_adviser_nums.setHint(""+adviserArrayList.size()+"人");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			break;
			}
		}
	};

	/**
	 * Order matters: readData must fill userInfo before initData reads its id, and initView must
	 * bind views before initData and initListenner use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_main_details);
		mContext = this;
		intent = getIntent();
		// getExtras() is called on any non-null intent; without the "CommunityInfo" extra
		// communityInfo stays null and initData sends no requests.
		if (intent != null && intent.getExtras().containsKey("CommunityInfo")) {
			communityInfo = (CommunityListInfo) intent.getSerializableExtra("CommunityInfo");
		}
		new UserManager().readData(userInfo);
		initView();
		initData();
		initListenner();
	}

	/**
	 * Binds every view and prepares the image loader; must run before any handler message arrives,
	 * since the handler writes to these views.
	 */
	private void initView() {
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_community_main_details_back);
		mLayoutShre = (LinearLayout) findViewById(R.id.layout_community_main_details_share);
		mScollView = (ReboundScrollView) findViewById(R.id.mscrollview_community_main);
		mImageViewHeader = (CircleImageView) findViewById(R.id.img_community_main_details_head);
		mTextViewName = (TextView) findViewById(R.id.tv_community_main_details_name);
		mTextViewContent = (TextView) findViewById(R.id.tv_community_main_details_content);
		mTextViewTimeMembers = (TextView) findViewById(R.id.tv_community_main_details_time_member);
		mTextViewThemeNums = (TextView) findViewById(R.id.tv_community_main_details_themenums);
		mTextViewAdviserNums = (TextView) findViewById(R.id.tv_adviser_nums);
		mTextViewMemberNums = (TextView) findViewById(R.id.tv_member_nums);
		
		rl_adviser_iv= (RelativeLayout) findViewById(R.id.rl_community_main_details_adviser_iv);
		rl_adviser= (RelativeLayout) findViewById(R.id.rl_community_main_details_adviser);
		ll_adviser_nums= (LinearLayout) findViewById(R.id.ll_community_main_details_adviser_nums);
		// Tapping the adviser-count row opens the full adviser list through onClick.
		ll_adviser_nums.setOnClickListener(this);
		tv_adviser_nums= (TextView) findViewById(R.id.tv_community_main_details_adviser_nums);
		
		
		mRecyclerView = (RecyclerView) findViewById(R.id.lv_community_main_details_adviser);
		// Horizontal layout makes the advisers scroll sideways in a single row.
		layoutManager  = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// The adapter holds adviserArrayList itself, which lets the handler update it in place.
		communityMainDetailsAdviserAdapter = new CommunityMainDetailsAdviserAdapter(mContext, adviserArrayList);
		mRecyclerView.setAdapter(communityMainDetailsAdviserAdapter);
		
		mListView = (MeetListView) findViewById(R.id.listview_community_main_details);
		mLayoutAdd = (LinearLayout) findViewById(R.id.layout_community_main_details_add);
		mTextViewAdd = (TextView) findViewById(R.id.tv_community_main_details_add);
		mProgressBarAdd = (ProgressBar) findViewById(R.id.progressbar_community_main_add);

		// Keeping the list unfocusable stops it from taking focus and making the enclosing scroll
		// view jump to it.
		mListView.setFocusable(false);
		
		// The loader is a process-wide singleton; it is initialised here before the first
		// displayImage call in the handler.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_square).showImageOnFail(R.drawable.default_square).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	/**
	 * Fires the three list and detail requests plus the adviser check, sets the join button from
	 * the cached join state, and attaches the topic adapter.
	 */
	private void initData() {
		if (communityInfo != null) {
			CommunityUtils.communityDetailsGet(communityInfo.getCommunityId(), mHandler);
			CommunityUtils.communityTopicList(mContext, 1,userInfo.getId(), communityInfo.getCommunityId(), mHandler);
			CommunityUtils.communityAdviserList(communityInfo.getCommunityId(), mHandler);
			
			isAdviser(communityInfo.getCommunityId(), userInfo.getId());
			
			// Parses the join flag from the list item; 0 means not joined, giving an enabled
			// orange button, while any other number, for example 1, shows the joined label and
			// disables the button.
			int join= Integer.parseInt(communityInfo.getCommunityjoin());
			if(join == 0){
				mTextViewAdd.setText(R.string.community_main_details_add);
				mLayoutAdd.setEnabled(true);
				mTextViewAdd.setEnabled(true);
				mLayoutAdd.setBackgroundColor(getResources().getColor(R.color.playback_orange));
			}else {
				mTextViewAdd.setText(R.string.community_main_details_isadd);
				mLayoutAdd.setEnabled(false);
				mTextViewAdd.setEnabled(false);
				mLayoutAdd.setBackgroundColor(getResources().getColor(R.color.playback_orange_on));
			}
		}

		// The adapter is created even when communityInfo is null, so the list is always attached,
		// possibly empty.
		mAdapter = new CommunityMainDetailsAdapter(mContext, detalisList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Scrolls 10 pixels down once the content is attached.
		mScollView.scrollTo(0, 10);
	}

	/**
	 * Wires the clickable layouts to onClick and sets item handlers for both lists.
	 */
	private void initListenner() {
		mLayoutBack.setOnClickListener(this);
		mLayoutShre.setOnClickListener(this);
		mLayoutAdd.setOnClickListener(this);
		
		// Topic rows do not open anything on this screen; every tap only shows a short toast.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ToastUtils.ToastShort(getApplicationContext(), "加入后才可查看哦");
			}
		});
		
		communityMainDetailsAdviserAdapter.setRecyclerViewOnItemClickListener(new CommunityMainDetailsAdviserAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClickListener(View v, int position) {
				
				// Position 5 or a position equal to the list size opens the full adviser list;
				// with three advisers, position 3 opens the list while positions 0 to 2 open that
				// adviser's profile.
				if(position == 5 || position == adviserArrayList.size()){
					intent = new Intent(mContext, CommunityAdviserActivity.class);
					intent.putExtra("communityId", communityInfo.getCommunityId());
					intent.putExtra("communityBg", imgBg);
					intent.putExtra("isMaster", isMaster);
					intent.putExtra("isAdviser", isAdviser);
					startActivity(intent);
				}else {
					// Copies id, name and image into a MemberInfoPass so the profile screen
					// receives them as an intent extra.
					CommunityMemberInfo memberInfo = adviserArrayList.get(position);
					MemberInfoPass member = new MemberInfoPass();
					member.setMemberId(memberInfo.getMemberId());
					member.setMemberName(memberInfo.getMemberName());
					member.setMemberImg(memberInfo.getMemberImg());
					
					Intent intent =new Intent(mContext, NewFriendDataActivity.class);
					intent.putExtra("member", member);
					startActivity(intent);
				}
				
				
			}
		});
		
	}
	
	/**
	 * Dispatches taps by view id; the adviser-count row and the adapter's overflow item start the
	 * same activity with the same extras.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_community_main_details_back:
			finish();
			break;
		case R.id.layout_community_main_details_share:
			Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_SHORT).show();
			break;
		case R.id.layout_community_main_details_add:
			
			// A second tap during a request is ignored; the label switches to a progress text
			// until the response resets it.
			if(!isClick){
				isClick = true;
				mProgressBarAdd.setVisibility(View.VISIBLE);
				mTextViewAdd.setText("提交数据...");
				joinCommunityPost(userInfo.getId(), communityInfo.getCommunityId());
			}
			break;
		case R.id.ll_community_main_details_adviser_nums:
			intent = new Intent(mContext, CommunityAdviserActivity.class);
			intent.putExtra("communityId", communityInfo.getCommunityId());
			intent.putExtra("communityBg", imgBg);
			intent.putExtra("isMaster", isMaster);
			intent.putExtra("isAdviser", isAdviser);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	
	//判断是否是顾问
	public void isAdviser(String communityId, final String userId) {
		// The community id is both part of the path and sent again as the BbsId parameter.
		String URL = "https://api.community-app.example/bbs/team/" + communityId;
		RequestParams params = new RequestParams();
		params.put("BbsId",communityId);
		
		// The callback runs asynchronously, so isAdviser may still be false when the user opens
		// the adviser list.
		HttpUtil.get(URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			LogUtils.e("AFI", "---->"+ response.toString());
			// Scans the "return" array for an entry whose MemberId equals the current user id;
			// entries without the key compare as "0".
			if (response != null) {
				try {
					JSONArray jsonArray = response.getJSONArray("return");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String  MemberId =jsonArray.getJSONObject(i).has("MemberId")?jsonArray.getJSONObject(i).getString("MemberId"):"0";
							if(MemberId.equals(userId)){
								LogUtils.e("AFI", "-是顾问--->");
								isAdviser = true;
								// Returning on the first match leaves the flag true and skips the
								// false assignment after the loop.
								return;
							}
						}
						LogUtils.e("AFI", "-不是顾问--->");
						// Reached only when the whole array was scanned without a match.
						isAdviser = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
			
		});
	}
	
	//加入社群
	private void joinCommunityPost(String userId, String communityId) {
		// Sends the user id and community id as form parameters to the join endpoint.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("bbsId", communityId);
		HttpUtil.post(mContext, "https://api.community-app.example/bbs/join", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							LogUtils.e("BNM", "--加入社群-->" + response.toString());
							// Success is decided by the string code "200" in the body; any other
							// code shows the server message and restores the join button.
							if (response.getString("code").equals("200")) {
								JSONObject object = CommunityUtils.isJSONObject(response);
								// A 200 reply still needs a payload object; without it the button
								// is restored as if the join had failed.
								if (object != null) {
									isClick = false;
									
									mProgressBarAdd.setVisibility(View.GONE);
									mTextViewAdd.setText(R.string.community_main_details_isadd);
									mLayoutAdd.setEnabled(false);
									mTextViewAdd.setEnabled(false);
									mLayoutAdd.setBackgroundColor(getResources().getColor(R.color.playback_orange_on));
									
									// Opens the joined community's detail screen using the
									// returned bbsId, or "0" if it is absent, then finishes this
									// screen so the pre-join view is not returned to.
									Intent intent =new Intent(mContext, CommunityDetailsActivity.class);
									intent.putExtra("communityId", object.has("bbsId")?object.getString("bbsId"):"0");
									startActivityForResult(intent, 20);
									finish();
								}else {
									// Same reset as the non-200 branch, but without a toast.
									isClick = false;
									mProgressBarAdd.setVisibility(View.GONE);
									mTextViewAdd.setText(R.string.community_main_details_add);
									mLayoutAdd.setEnabled(true);
									mTextViewAdd.setEnabled(true);
									mLayoutAdd.setBackgroundColor(getResources().getColor(R.color.playback_orange));
								}
							}else {
								ToastUtils.ToastShort(mContext, response.getString("message"));
								isClick = false;
								mProgressBarAdd.setVisibility(View.GONE);
								mTextViewAdd.setText(R.string.community_main_details_add);
								mLayoutAdd.setEnabled(true);
								mTextViewAdd.setEnabled(true);
								mLayoutAdd.setBackgroundColor(getResources().getColor(R.color.playback_orange));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// On a network failure the flag is cleared at once, so the button can be
					// tapped again immediately, while the visual reset waits.
					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						isClick = false;
						Toast.makeText(getApplicationContext(), "提交失败",
								Toast.LENGTH_SHORT).show();
						// After 1000 ms the progress bar is hidden and the button restored to its
						// enabled orange state.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mProgressBarAdd.setVisibility(View.GONE);
								mTextViewAdd.setText(R.string.community_main_details_add);
								mLayoutAdd.setEnabled(true);
								mTextViewAdd.setEnabled(true);
								mLayoutAdd.setBackgroundColor(getResources().getColor(R.color.playback_orange));
							}
						}, 1000);
					}
				});
	}
}
