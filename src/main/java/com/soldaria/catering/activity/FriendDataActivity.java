/*
 * Shows another member's profile: basic details, merged tags, work experience, up to three work
 * photos, and a button that either opens a chat or sends a friend request. onCreate reads the
 * MemberInfo extra and wires the views, then every onResume clears the tag list and getData fires
 * a set of network requests. Each request carries a message code, and the shared handler switches
 * on that code to parse the JSON reply and update the views. The tags list, experienceList and
 * isFriend flag are shared between the request replies, the adapters and the click handler.
 */
package com.soldaria.catering.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.BaseActivity;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.easemob.ChatActivity;
import com.soldaria.catering.adapter.FriendExperienceAdapter;
import com.soldaria.catering.adapter.MeGridAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkExperienceInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.net.request.FriendRequest;
import com.soldaria.catering.net.request.TagRequest;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.ui.ListViewForScrollView;
import com.soldaria.catering.ui.OtherGridView;
import com.soldaria.catering.ui.ReboundScrollView;
import com.soldaria.catering.ui.RoundImageView;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.easemob.chat.EMContactManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for all its clickable views, dispatching on view id in
 * onClick.
 */
public class FriendDataActivity extends BaseActivity implements View.OnClickListener 
{
	private Context mContext;
	private RelativeLayout back;
	private RoundImageView iv_head;
	private ImageView iv_gender;
	private TextView tv_name,tv_position,tv_company,tv_city;
	private ImageView  iv_first,iv_second,iv_third;
	private TextView tv_tag,tv_experience,tv_add_experience,tv_add_tag;
	private LinearLayout ll_tag;
	private RelativeLayout rl_buildingring,rl_collect,rl_experience;
	private OtherGridView gridView;
	private ListViewForScrollView lv_buildingring;
	private MemberInfo member;//收到的用户数据
	private Button btn_addFriend;
	/**
	 * Set to true only by an IS_FRIEND_KEY reply with state "1" and never reset, so it stays true
	 * for the life of the activity; it decides whether the button opens a chat or a friend-request
	 * dialog.
	 */
	private boolean isFriend = false;
	/**
	 * Holds personal, skill and industry tags merged into one list and deduplicated by name; the
	 * grid adapter is built on this same instance, so it must be cleared and refilled, never
	 * replaced.
	 */
	private ArrayList<TagInfo> tags;
	private ArrayList<WorkExperienceInfo> experienceList;
	private MeGridAdapter gridAdapter;
	private FriendExperienceAdapter adapter;
	/**
	 * Each request is given one of these codes, and the handler uses msg.what to pick the matching
	 * parser; two requests sharing a code are handled identically.
	 */
	private static final int GET_FRIEND_DATA_KEY = 0x01;
	private static final int GET_FRIEND_PERSONAL_TAG_KEY = 0x02;
	private static final int GET_FRIEND_SKILL_TAG_KEY = 0x03;
	private static final int GET_FRIEND_INDUSTRY_TAG_KEY = 0x04;
	private static final int ADD_FRIEND_KEY = 0x05;
	private static final int SELECT_FRIEND_EXPERIENCE_KEY = 0x06;
	private static final int GET_FRIND_WORK_IMG = 0x07;
	private static final int IS_FRIEND_KEY = 0x08;
	/**
	 * Filled from the invitation dialog just before addFriend; the ADD_FRIEND_KEY reply replaces
	 * an empty text with a default string.
	 */
	private String addMsg;//为对方增加备注
	/**
	 * Work posts from the last successful photo reply; imgS is all their image paths flattened in
	 * post order.
	 */
	private ArrayList<WorkRingInfo> workRingInfos = new ArrayList<WorkRingInfo>();
	private ArrayList<String> imgS = new ArrayList<String>();
	private UserInfo user;//当前登录用户数据
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ReboundScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend_data);
		ExitApplication.getInstance().addActivity(this);
		// getData calls member.getMemberId() with no null check, so this extra must be present
		// when the activity is started.
		member = (MemberInfo) getIntent().getSerializableExtra("member");
		mContext = this;
		initView();
	}
	private void initView() 
	{
		back = (RelativeLayout) findViewById(R.id.relativeLayout_friends_data_back);
		back.setOnClickListener(this);
		scrollView = (ReboundScrollView) findViewById(R.id.scrollView_friend_data);
		// Starts the page at the top.
		scrollView.smoothScrollTo(0, 0);
		
			iv_head = (RoundImageView) findViewById(R.id.iv_friend_data_head);
			
			iv_gender = (ImageView) findViewById(R.id.iv_friend_data_gender);
			
			tv_name = (TextView) findViewById(R.id.tv_friend_data_name);
			tv_position = (TextView) findViewById(R.id.tv_friend_data_position);
			tv_company = (TextView)findViewById(R.id.tv_friend_data_company);
			tv_city = (TextView) findViewById(R.id.tv_friend_data_city);
			
			tv_tag = (TextView) findViewById(R.id.tv_friend_data_tag );
			ll_tag = (LinearLayout) findViewById(R.id.linearLayout_friend_data_tag);
			tv_add_tag = (TextView) findViewById(R.id.tv_friend_data_add_tag);
			tv_add_tag.setOnClickListener(this);
			
			rl_buildingring = (RelativeLayout) findViewById(R.id.relativeLayout_friend_data_building);
			rl_buildingring.setOnClickListener(this);
			
			iv_first = (ImageView) findViewById(R.id.iv_friend_data_first);
			iv_second = (ImageView) findViewById(R.id.iv_friend_data_second);
			iv_third = (ImageView) findViewById(R.id.iv_friend_data_third);
			
			rl_collect = (RelativeLayout) findViewById(R.id.relativeLayout_friend_data_collect);
			rl_collect.setOnClickListener(this);
			
			tv_experience = (TextView) findViewById(R.id.tv_friend_data_work_experience);
			rl_experience = (RelativeLayout) findViewById(R.id.relativeLayout_friend_data_add_experience);
			tv_add_experience = (TextView) findViewById(R.id.tv_friend_data_add_experience);
			tv_add_experience.setOnClickListener(this);
			lv_buildingring = (ListViewForScrollView) findViewById(R.id.lv_friend_data_work_experience);
			
			gridView = (OtherGridView) findViewById(R.id.gridView_friend_data);
			
			// Both adapters keep references to these lists, so the handler's clear, add and
			// notifyDataSetChanged calls on them are what refresh the grid and list.
			tags = new ArrayList<TagInfo>();
			gridAdapter = new MeGridAdapter(tags, mContext);
			gridView.setAdapter(gridAdapter);
			
			experienceList = new ArrayList<WorkExperienceInfo>();
			adapter = new FriendExperienceAdapter(mContext, experienceList);
			lv_buildingring.setAdapter(adapter);
			
			btn_addFriend = (Button) findViewById(R.id.bt_friend_data_addHelper);
			btn_addFriend.setOnClickListener(this);
			// Stays hidden until an IS_FRIEND_KEY reply runs updateFriendStatus; getData keeps it
			// hidden when the profile is the current user's own.
			btn_addFriend.setVisibility(View.GONE);
			// Shared by the avatar and work photos: a placeholder while loading, an error icon on
			// failure, and caching in memory and on disk.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_soldaria) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.icon_error) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.build(); // 创建配置过得DisplayImageOption对象
	}
	/**
	 * Bound to the looper of the thread that builds the activity, the main thread, so
	 * handleMessage may touch views directly; msg.obj carries the request's result.
	 */
	private Handler handler = new Handler(Looper.myLooper())
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case GET_FRIEND_DATA_KEY://好友基本个人资料
			{
				if(msg.obj != null)
				{
					// Replaces the intent's member with the server's copy, so later clicks pass
					// this fresher object on.
					member =(MemberInfo) msg.obj;
					tv_name.setText(member.getMemberName());
					tv_position.setText(member.getMemberPosition());
					tv_company.setText(member.getMemberCompany());
					tv_city.setText(member.getMemberCity());
					
					imageLoader.displayImage("http://api.interface.example/" + member.getMemberImg(),
							iv_head, options);
					// Only "0" and "1" change the icon; any other value leaves the layout's
					// default image.
					if(member.getMemberGender() != null)
					{
						if(member.getMemberGender().equals("0"))
						{
							iv_gender.setImageResource(R.drawable.icon_woman);
						}
						else if(member.getMemberGender().equals("1"))
						{
							iv_gender.setImageResource(R.drawable.icon_man_yellow);
						}
					}
				}
			}
				break;
			case GET_FRIEND_PERSONAL_TAG_KEY:
				if(msg.obj != null)
				{
					try 
					{
						String result = (String)msg.obj;
						JSONObject  json = new JSONObject(result);
						String state = json.getString("state");
						TagInfo tag;
						if(state.equals("1"))//获取数据成功
						{
							// The reply holds "state" plus entries keyed "0", "1" and so on, so
							// length minus one is the entry count when state is the only other
							// key. Example: {"state":"1","0":{...},"1":{...}} has length 3, so i
							// takes 0 and 1.
							for(int i = 0;i < json.length() - 1;i++)
							{
								JSONObject j = json.getJSONObject(i + "");
								tag = new TagInfo();
								tag.setTagId(j.getString("MemberTagId"));
								tag.setTagName(j.getString("MemberTagName"));
								LogUtils.i("TagRequest", "个人标签" + tag);
								// The three tag replies arrive in any order and may repeat names,
								// so only names not already in the list are added.
								if(!isContain(tag))
								{
									tags.add(tag);
								}
								LogUtils.i("TagRequest", "个人标签" + tags.toString());
								gridAdapter.notifyDataSetChanged();
								// Shows the grid once any tag exists, otherwise the text view;
								// this runs after each entry.
								if(tags.size() > 0)
								{
									gridView.setVisibility(View.VISIBLE);
									tv_tag.setVisibility(View.GONE);
								}
								else
								{
									gridView.setVisibility(View.GONE);
									tv_tag.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			// Parsed exactly like personal tags, reading the skill key names instead.
			case GET_FRIEND_SKILL_TAG_KEY:
				if(msg.obj != null)
				{
					try 
					{
						String result = (String)msg.obj;
						JSONObject  json = new JSONObject(result);
						String state = json.getString("state");
						TagInfo tag;
						if(state.equals("1"))//获取数据成功
						{
							for(int i = 0;i < json.length() - 1;i++)
							{
								JSONObject j = json.getJSONObject(i + "");
								tag = new TagInfo();
								tag.setTagId(j.getString("SkillsTagId"));
								tag.setTagName(j.getString("SkillsTagName"));
								LogUtils.i("TagRequest", "个人技能标签" + tag);
								if(!isContain(tag))
								{
									tags.add(tag);
								}
								LogUtils.i("TagRequest", "个人技能标签" + tags.toString());
								gridAdapter.notifyDataSetChanged();
								if(tags.size() > 0)
								{
									gridView.setVisibility(View.VISIBLE);
									tv_tag.setVisibility(View.GONE);
								}
								else
								{
									gridView.setVisibility(View.GONE);
									tv_tag.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			// Same parsing as the other tag kinds, with industry key names.
			case GET_FRIEND_INDUSTRY_TAG_KEY:
				if(msg.obj != null)
				{
					try 
					{
						String result = (String)msg.obj;
						JSONObject  json = new JSONObject(result);
						String state = json.getString("state");
						TagInfo tag;
						if(state.equals("1"))//获取数据成功
						{
							for(int i = 0;i < json.length() - 1;i++)
							{
								JSONObject j = json.getJSONObject(i + "");
								tag = new TagInfo();
								tag.setTagId(j.getString("IndustryTagId"));
								tag.setTagName(j.getString("IndustryTagName"));
								LogUtils.i("TagRequest", "个人行业标签" + tag);
								if(!isContain(tag))
								{
									tags.add(tag);
								}
								LogUtils.i("TagRequest", "个人行业标签" + tags.toString());
								gridAdapter.notifyDataSetChanged();
								if(tags.size() > 0)
								{
									gridView.setVisibility(View.VISIBLE);
									tv_tag.setVisibility(View.GONE);
								}
								else
								{
									gridView.setVisibility(View.GONE);
									tv_tag.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			case ADD_FRIEND_KEY:
				if(msg.obj != null)
				{
					String result = (String)msg.obj;
					JSONObject json;
					try 
					{
						json = new JSONObject(result);
						int state = json.getInt("state");
						// A state of 1 means the server accepted the application; only then is the
						// chat-service contact invitation sent.
						if(state == 1)//是发送好友申请
						{
							// The invitation runs on a new thread, and results come back through
							// runOnUiThread because toasts must be shown on the UI thread; any
							// exception here, including from addContact, produces the failure
							// toast.
							new Thread(new Runnable() {
								public void run() {
 
									try {
										//未填写邀请信息时使用默认内容
										if(addMsg.isEmpty())
										{
											addMsg = getResources().getString(R.string.Add_a_friend);
										}
										EMContactManager.getInstance().addContact(member.getMemberEase(), addMsg);
										runOnUiThread(new Runnable() {
											public void run() {
												String s1 = getResources().getString(R.string.send_successful);
												ToastUtils.ToastShort(mContext, s1);
											}
										});
									} catch (Exception e) {
										runOnUiThread(new Runnable() {
											public void run() {
												String s2 = getResources().getString(R.string.Request_add_buddy_failure);
												ToastUtils.ToastShort(mContext, s2);
											}
										});
									}
								}
							}).start();
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				
				break;
			case SELECT_FRIEND_EXPERIENCE_KEY:
				if(msg.obj != null)
				{
					try
					{
						String result = (String)msg.obj;
						JSONObject  json = new JSONObject(result);
						String state = json.getString("state"); 
						WorkExperienceInfo experience;
						if(state.equals("1"))//获取数据成功	
						{
							// Cleared before refilling so that repeated onResume calls do not
							// duplicate entries.
							experienceList.clear();
							for(int i = 0;i < json.length() - 1;i++)
							{
								experience = new WorkExperienceInfo();
								JSONObject j = json.getJSONObject(i + "");
								experience.setId(j.getString("UndergoId"));
								experience.setCompanyName(j.getString("UndergoCompany"));
								experience.setPositionName(j.getString("UndergoPosition"));
								experience.setStartDay(j.getString("UndergoStartTime"));
								experience.setEndDay(j.getString("UndergoEndTime"));
								experience.setDescribe(j.getString("UndergoReferral"));
								experienceList.add(experience);
							}
							// With entries present, the placeholder text and add-experience row
							// are both hidden and the list shows the data.
							tv_experience.setVisibility(View.GONE);
							rl_experience.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						}
						else//尚未添加经历
						{
							// State other than "1" shows the "no experience yet" text instead of
							// the list.
							String workExperience = getResources().getString(R.string.friend_data_experience);
							tv_experience.setVisibility(View.VISIBLE);
							tv_experience.setText(workExperience);
							rl_experience.setVisibility(View.GONE);;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				
				}
				break;
			case GET_FRIND_WORK_IMG:
				if(msg.obj != null)
				{
					try
					{
						String result = (String)msg.obj;
						JSONObject json = new JSONObject(result);
						String state = json.getString("state");
						if(state.equals("1"))
						{
							// Cleared only when state is "1"; on any other state the previous
							// posts are kept and flattened again below.
							workRingInfos.clear();
							for(int i = 0;i < json.length() - 1;i++)
							{
								JSONObject j = json.getJSONObject(i + "");
								WorkRingInfo w = new WorkRingInfo();
								w.setWorkId(j.getString("WorkId"));
								w.setWorkBindMemberId(j.getString("WorkBindMemberId"));
								w.setWorkRadio(j.getString("WorkRadio"));
								String jsonImg = j.getString("WorkImg");
								// WorkImg is a string that itself holds a JSON array of image
								// paths, so it is parsed a second time.
								JSONArray imgList = new JSONArray(jsonImg);
								ArrayList<String> imgs = new ArrayList<String>();
								for(int k = 0;k < imgList.length();k++)
								{
									imgs.add(imgList.getString(k));
								}
								w.setWorkImgs(imgs);
								workRingInfos.add(w);
							}
						}
						// Rebuilt from scratch each time; posts with two and three images give
						// five paths, of which displayWorkImg shows the first three.
						imgS.clear();
						for(int i = 0;i < workRingInfos.size();i++)
						{
							ArrayList<String> s = workRingInfos.get(i).getWorkImgs();
							for(int j = 0;j < s.size();j++)
							{
								imgS.add(s.get(j));
							}
						}
						displayWorkImg(imgS);
					}
					catch(Exception e)
					{
						
					}
					
				}
				break;
			case IS_FRIEND_KEY:
				if(msg.obj != null)
				{
					String sul = (String)msg.obj;
					try
					{
						// Both isFriends and isFriendsTwo reply under this code, so either one
						// reporting state "1" marks the member as a friend; every reply reveals
						// the button again.
						JSONObject json = new JSONObject(sul);
						String state = json.getString("state");
						if(state.equals("1"))//该用户为好友
						{
							isFriend = true;
						}
						updateFriendStatus();
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			}
		}
		// Makes the button visible and labels it "start conversation" or "add friend" according to
		// isFriend.
		private void updateFriendStatus()
		{
			btn_addFriend.setVisibility(View.VISIBLE);
			if(isFriend)
				btn_addFriend.setText("发起对话");
			else
				btn_addFriend.setText("加为好友");
		}
	};
	@Override
	protected void onResume() 
	{
		super.onResume();
		// tags is cleared here so the three tag replies rebuild it from empty each time the screen
		// returns to the foreground.
		if(tags == null)
		{
			tags = new ArrayList<TagInfo>();
		}
		tags.clear();
		getData();
	}
	/**
	 * Linear scan comparing tag names only; ids are ignored, so two tags with the same name but
	 * different ids count as one.
	 */
	private boolean isContain(TagInfo tag)
	{
		boolean isHave = false;
		for(int i = 0;i < tags.size();i++)
		{
			String tagTemp = tags.get(i).getTagName();
			if(tag.getTagName().equals(tagTemp))
			{
				isHave = true;
				break;
			}
		}
		return isHave;
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.relativeLayout_friends_data_back://返回
		finish();
			break;
		case R.id.tv_friend_data_add_tag:
			IntentUtils.getIntent(this, AddTagActivity.class);
			break;
		case R.id.relativeLayout_friend_data_building://帮友建筑圈
		{
			Intent i = new Intent();
			i.setClass(mContext, ProfessionCircleOnlyActivity.class);
			// The profile is passed under "Member", with a capital M, unlike the "member" extra
			// this activity reads.
			i.putExtra("Member", member);
			startActivity(i);
		}
			break;
		case R.id.relativeLayout_friend_data_collect://帮友收藏
		{
			Intent j = new Intent();
			j.setClass(mContext, HimMeCollectActivity.class);
			j.putExtra("Member", member);
			startActivity(j);
		}
			break;
		case R.id.tv_friend_data_add_experience://添加经历
			IntentUtils.getIntent(this, AddWorkExperienceActivity.class);
			break;
		case R.id.bt_friend_data_addHelper://添加好友
		{
			if(isFriend)
			{
				// The chat screen is given the member's chat-service id, name and image path.
				Intent in = new Intent(mContext, ChatActivity.class);
				in.putExtra("userId", member.getMemberEase());
				in.putExtra("userName", member.getMemberName());
				in.putExtra("userImg", member.getMemberImg());
				startActivity(in);
			}else 
			{

				final EditText ed = new EditText(mContext);
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("输入邀请信息").setView(ed)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								// The text is saved before the request is sent, since the reply
								// handler reads addMsg later.
								addMsg = ed.getText().toString();						
								addFriend();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.cancel();
							}
						}).show();
			}

		}
			break;

		}
	}
	/**
	 * Fires every request for the profile; replies may arrive in any order and each updates only
	 * its own views.
	 */
	private void getData()//获取数据
	{
		//个人资料
		new UserRequest(mContext, handler).SelectPersonalData(member.getMemberId(), GET_FRIEND_DATA_KEY);
		user = new UserInfo();
		user.readData(mContext);
		// On the user's own profile no friendship query is made, so the button never appears.
		if(member.getMemberId().equals(user.getUserId()))
		{
			btn_addFriend.setVisibility(View.GONE);//如果当前用户就是该用户则不显示添加为好友按钮
		}
		else
		{
			//分别查询双方任意一方是否将对方设为好友
			new FriendRequest(mContext, handler).isFriends(member.getMemberId(), IS_FRIEND_KEY);
			new FriendRequest(mContext, handler).isFriendsTwo(member.getMemberId(), IS_FRIEND_KEY);
		}
		//标签
		if(!member.getMemberId().equals(user.getUserId()) || user.getUserTags().size() > 0)
		{
			ll_tag.setVisibility(View.GONE);
			new TagRequest(mContext, handler).SelectFriendTag(member.getMemberId(), GET_FRIEND_PERSONAL_TAG_KEY);//个人标签
			new TagRequest(mContext, handler).SelectFriendIndustryTag(member.getMemberId(), GET_FRIEND_INDUSTRY_TAG_KEY);//行业标签
			new TagRequest(mContext, handler).SelectFriendSkillTag(member.getMemberId(), GET_FRIEND_SKILL_TAG_KEY);//技能标签
		}
		else
		{
			ll_tag.setVisibility(View.VISIBLE);
			tv_tag.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}
		//经历
		if(!member.getMemberId().equals(user.getUserId()) || user.getUserExperiences().size() > 0)
		{
			tv_experience.setVisibility(View.GONE);
			rl_experience.setVisibility(View.GONE);
			new UserRequest(mContext, handler).SelectWorkExperience(member.getMemberId(), SELECT_FRIEND_EXPERIENCE_KEY);
		}
		else
		{
			tv_experience.setVisibility(View.VISIBLE);
			tv_experience.setText(getResources().getString(R.string.friend_data_experience_text));
			rl_experience.setVisibility(View.VISIBLE);
		}
			//并获取用户所有作品照片
			getFriendWorkListImg();
				
	}
	/**
	 * Hides all three slots first, then reveals one per available path; with two paths the first
	 * two show and the third stays hidden.
	 */
	protected void displayWorkImg(ArrayList<String> imgS) 
	{
		iv_first.setVisibility(View.GONE);
		iv_second.setVisibility(View.GONE);
		iv_third.setVisibility(View.GONE);
		if(imgS.size() > 0)
		{

			iv_first.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://api.interface.example/" + imgS.get(0),
					iv_first, options);
			if(imgS.size() > 1)
			{
				iv_second.setVisibility(View.VISIBLE);
				imageLoader.displayImage("http://api.interface.example/" + imgS.get(1),
						iv_second, options);
			}
			if(imgS.size() > 2)
			{
				iv_third.setVisibility(View.VISIBLE);
				imageLoader.displayImage("http://api.interface.example/" + imgS.get(2),
						iv_third, options);
			}
		}

	}
	/**
	 * The reply arrives as ADD_FRIEND_KEY, which sends the chat invitation on success.
	 */
	private void addFriend()
	{
		new UserRequest(mContext, handler).NearMemberApplyFriends(member.getMemberId(), addMsg, ADD_FRIEND_KEY);
	}
	/**
	 * The reply arrives as GET_FRIND_WORK_IMG and ends in displayWorkImg.
	 */
	private void getFriendWorkListImg()
	{
		new UserRequest(mContext, handler).getFriendWorkListImg(member.getMemberId(), GET_FRIND_WORK_IMG);
	}
}
