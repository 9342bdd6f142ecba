/*
 * Shows another member's profile, taken from the intent extra "member". On create it reads the
 * current user, shows a loading dialog, sends three requests (profile data, friend count,
 * collection list) and, for another member, starts a background friendship check; each reply fills
 * its own views when it lands. The profile reply writes into the same member object that the data
 * and social screens receive on click, so a tap before that reply arrives passes the intent's
 * values. The add-friend button is hidden for the current user; otherwise the friendship check
 * sets its label and colour, and a tap either sends a friend request or shows a notice.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.PlaceInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.MemberManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.db.PlaceManager;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.ReboundScrollView;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.MeFragmentUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的朋友   他人的个人信息
 * 
 */
public class NewFriendDataActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "NewFriendDataActivity";
	private Context mContext;
	/**
	 * Message code the handler treats as an add-friend reply, whose obj must be a JSON string with
	 * an integer "state".
	 */
	private static final int ADD_FRIEND_KEY = 5;
	/**
	 * The profile shown by this instance; friendDataPost fills it in
	 * place and the edited object is what later screens receive.
	 */
	private MemberInfoPass member;
	//定义视图
	private RelativeLayout mLyaoutBack;
	private ImageView mImageViewBg;
	private CircleImageView mImageViewHead;
	private TextView mTextViewName;
	private LinearLayout mLayoutFriends;
	private TextView mTextViewFriends;
	private RelativeLayout mLayoutHeDynamic;
	private RelativeLayout mLayoutHeData;
	private LinearLayout mLayoutCollection;
	private TextView mTextViewCollections;
	private Button mButtonAddFriend;
	private String addMsg;
	private ReboundScrollView scrollView;
	//图片加载
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	//当前用户的信息
	private UserInfo userInfo=UserInfo.newInstance();
	// 背景图
	private int[] headBgs = new int[] {R.drawable.me_head_bg01,R.drawable.me_head_bg02,R.drawable.me_head_bg03};
	/**
	 * Set only by updateAttentionSate; it decides whether a tap on the button sends a friend
	 * request or only shows a notice.
	 */
	private boolean isFriend=false;

	/**
	 * Replaced each time message 163 arrives; its size is what the collection count shows.
	 */
	private ArrayList<IndexNewsListInfo> meCollectList=null;
	
	/**
	 * Shown in initView and dismissed by friendDataPost, after 500 ms on success or at once on
	 * failure.
	 */
	private LoadingDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_friend_data);
		// Without this extra, all setup is skipped: no views are bound, no requests are sent and
		// no listeners are set.
		member = (MemberInfoPass) getIntent().getSerializableExtra("member");
		if(member!=null){
			mContext=this;
			UserManager manager = new UserManager();
			// readData fills userInfo in place; its id drives the self check, the friendship
			// request and the login check.
			manager.readData(userInfo);
			imageLoader = ImageLoader.getInstance();
			// The singleton is initialised here with the default configuration before
			// friendDataPost uses it to load the head image.
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			// Failed or pending loads show the square placeholder; RGB_565 uses 2 bytes per pixel
			// instead of 4 for ARGB_8888, halving bitmap memory.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_square)
			.showImageOnFail(R.drawable.default_square)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			//设置图像以如何的编码方式显示
			.considerExifParams(true)
			.build();
			//初始化视图
			initView();
			//初始化数据
			initData();
			//监听事件
			onListener();
		}
		
	}
	
	private void initView(){
		
		//loading 效果
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setCancelable(false);
		dialog.show();
		scrollView=(ReboundScrollView)findViewById(R.id.scrollView_friend_data);
		scrollView.smoothScrollTo(0, 0);
		mLyaoutBack=(RelativeLayout)findViewById(R.id.layout_back);
		mImageViewBg=(ImageView)findViewById(R.id.iv_friend_data_bg);
		mImageViewHead=(CircleImageView)findViewById(R.id.iv_friend_data_head);
		mTextViewName=(TextView)findViewById(R.id.tv_friend_data_name);
		mLayoutFriends=(LinearLayout)findViewById(R.id.layout_he_friends);
		mTextViewFriends=(TextView)findViewById(R.id.tv_he_friends_nums);
		mLayoutCollection=(LinearLayout)findViewById(R.id.layout_he_collection);
		mTextViewCollections=(TextView)findViewById(R.id.tv_he_collection_nums);
		mLayoutHeData=(RelativeLayout)findViewById(R.id.layout_he_data);
		mLayoutHeDynamic=(RelativeLayout)findViewById(R.id.layout_me_professional_label);
		mButtonAddFriend=(Button)findViewById(R.id.bt_friend_data_add);
	}
	
	private void initData(){
		
		String urlString = "https://api.service.example/News/GetNewCollect"; 

		// Viewing your own profile hides the button. friendDataPost repeats this check after its
		// reply, so for another member the friendship task is started twice.
		if(member.getMemberId().equals(userInfo.getId())){
			mButtonAddFriend.setVisibility(View.GONE);
		}else{
			isFriendTask = new IsFriendTask();
			isFriendTask.executeOnExecutor(ThreadPoolUtils_Net.threadPool);
		}
		
		Random random = new Random();   
		// nextInt(3) yields 0, 1 or 2; for example, 2 picks the third background.
		int index = random.nextInt(headBgs.length); //生成[0,headBgs.length)区间的整数
		mImageViewBg.setBackgroundResource(headBgs[index]); 
		
		//好友的个人信息 POST
		friendDataPost();
		
		//好友的好友个数 POST
		friendCounts();
		
		//好友的收藏 POST 
		MeFragmentUtils.getInstance().newCollectPost(mContext, member.getMemberId(), urlString, 0, handler);
	}
	
	private void onListener(){
		mLyaoutBack.setOnClickListener(this);
		mImageViewHead.setOnClickListener(this);
		mLayoutCollection.setOnClickListener(this);
		mLayoutHeData.setOnClickListener(this);
		mLayoutHeDynamic.setOnClickListener(this);
		mButtonAddFriend.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		// The head image has a listener but no case here, so tapping it falls through and does
		// nothing.
		switch (v.getId()) {
		//返回键
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_he_collection:
			Intent intent =new Intent();
			intent.setClass(mContext, MeCollectActivity.class);
			
			Log.e("TAG", member.toString());
			// The collection screen gets only the id under "user_id"; the data screen gets the
			// whole member under "member" and the social screen under "Member", and the key case
			// differs between them.
			intent.putExtra("user_id", member.getMemberId());
			startActivity(intent);
			break;
		case R.id.layout_he_data:
			Intent i_data=new Intent();
			i_data.setClass(mContext, NewFriendHeDataActivity.class);
			i_data.putExtra("member", member);
			startActivity(i_data);
			break;
		case R.id.layout_me_professional_label:
			Intent labelIntent=new Intent();
			labelIntent.setClass(mContext, SocialFriendActivity.class);
			labelIntent.putExtra("Member", member);
			startActivity(labelIntent);
			break;
		case R.id.bt_friend_data_add:
			//判断是否登录
			if(!new UserManager().isLogined(userInfo)){
				toLogin();
				return;
			}
			
			//判断是否是好友
			if(isFriend){
				// For an existing friend, the button shows a not-yet-available notice instead of
				// opening a chat.
				ToastUtils.ToastShort(mContext, "尚未开通，敬请期待！");
			}else{
				//加好友
				addFriend();
			}
			break;
		}
	}
	
	/**
	 * 跳转到登录页面
	 */
	private void toLogin(){
		DialogLogin dl = DialogLogin.getInstance();
		dl.show(getSupportFragmentManager(), "DialogLogin");
	}
	
	/**
	 * 添加好友
	 */
	private void addFriend(){
		// Only the id and ease are sent; ease holds the profile reply's value if that reply has
		// already arrived, otherwise the intent's value.
		MemberInfo info = new MemberInfo();
		info.setId(member.getMemberId());
		info.setEase(member.getMemberEase());

		MemberManager manager = new MemberManager(new NetCallBack() {
			
			@Override
			public void onBack(int state, Object object) {
				// Only state 4096 is handled. The reply's "result" text is toasted whether "state"
				// is "1" or not, and only the log line differs; a missing key throws and skips the
				// toast.
				switch (state) {
				case 4096:
					if (object!=null) {
						JSONObject jsonObject = (JSONObject) object;
						try {
							if (jsonObject.getString("state").equals("1")) {
								LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
							} else {
								LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
							}
							String result = jsonObject.getString("result");
							
							ToastUtils.ToastLong(mContext, result);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		});
		manager.addFriend(info);
		
	}
	
	/**
	 * 处理消息
	 */
	private Handler handler=new Handler(Looper.myLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 163:
				
				if(msg.obj!=null){
					JSONObject response = (JSONObject) msg.obj;
					// A null list leaves the count text unchanged.
					meCollectList =	MeFragmentUtils.getInstance().newCollectData(response);
					if(meCollectList!=null){
						mTextViewCollections.setText(meCollectList.size()+"");
					}
				}
				break;
			case ADD_FRIEND_KEY:
				if(msg.obj!=null){
					String result = (String)msg.obj;
					
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getInt converts a numeric string, so both 1 and "1" count as success; a
						// non-numeric state throws and no toast is shown.
						if(jsonObject.getInt("state")==1)
						{
							String msgString=NewFriendDataActivity.this.getResources().getString(R.string.send_successful);
							ToastUtils.ToastShort(mContext, msgString);
						}
						else 
						{
							String msgString=NewFriendDataActivity.this.getResources().getString(R.string.Request_add_buddy_failure);
							ToastUtils.ToastShort(mContext, msgString);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 好友的个人信息 POST
	 */
	private void friendDataPost(){
		 
		RequestParams params = new RequestParams();
		// The member id is encrypted before posting, as in friendCounts and the tag request of the
		// data screen.
		params.put("memberId",EncryotDecryptUtils.getEncrypt("AES_KEY_PLACEHOLDER", member.getMemberId()));
		HttpUtil.post(mContext,"https://api.service.example/User/UserSet/GetUserData",
				params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// On state "1" the fields overwrite member in place. If a key is missing, the
					// exception stops the rest of the updates, while the fields already set keep
					// their new values; the dialog is still dismissed after the catch.
					if(response.getString("state").equals("1")){
						member.setMemberName(response.getString("MemberName"));
						member.setMemberCompany(response.getString("MemberCompany"));
						// Sets the id to its own value, so the id is left unchanged.
						member.setMemberId(member.getMemberId());
						member.setMemberGender(response.getString("MemberSex"));
						member.setMemberPosition(response.getString("MemberPostition"));
						member.setMemberEmail(response.getString("MemberEmail"));
						member.setMemberCityId(response.getString("MemberCityId"));
						member.setMemberEase(response.getString("MemberEase"));
						member.setMemberImg(response.getString("MemberImg"));
						member.setIsKa(response.getString("IsKa"));
						//以下为根据城市ID，查找城市的名称
						// local db
						PlaceManager placeManager = new PlaceManager();
						// The city id is resolved in the local place database; its province name
						// becomes memberCity, which the data screen shows as the address.
						PlaceInfo placeInfo = placeManager.ReadPlaceByDistrictId(mContext,member.getMemberCityId());
						member.setMemberCity(placeInfo.getProvinceName());
						
						mTextViewName.setText(member.getMemberName());
						// MemberImg is a path appended to a fixed host prefix; the options supply
						// the placeholder shown while it loads or if it fails.
						imageLoader.displayImage("http://api.interface.service.example/"+member.getMemberImg(), mImageViewHead, options);
						//判断是好友还是我本身
						if(member.getMemberId().equals(userInfo.getId())){
							mButtonAddFriend.setVisibility(View.GONE);
						}else{
							isFriendTask = new IsFriendTask();
							isFriendTask.executeOnExecutor(ThreadPoolUtils_Net.threadPool);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//对话框消除
				if(dialog!=null){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
			}
			
			@Deprecated
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, "The friendDataPost() POST is ERROR!");
				//对话框消除
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
	} 
	
	
	/**
	 * 加载好友数量
	 */
	private void friendCounts(){
		 
		RequestParams params = new RequestParams();
		params.put("MemberId", EncryotDecryptUtils.getEncrypt("AES_KEY_PLACEHOLDER", member.getMemberId()));
		HttpUtil.post(mContext,"https://api.service.example/User/UserSet/GetMemberFriendNum",
				params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// "number" is shown as the string it arrives as; any other state, or a
					// failure, leaves the count text as it was.
					if(response.getString("state").equals("1")){
						mTextViewFriends.setText(response.getString("number"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Deprecated
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, "The friendCounts() POST IS ERROR!");
			}
		});
	} 
	

	/**
	 * Holds the most recently started task; each start replaces it.
	 */
	private IsFriendTask isFriendTask = null;
	/**
	 * 更新我的关注状态
	 * 
	 * @param result
	 */
	private void updateAttentionSate(Boolean result) {
		// The button is made visible here because it is only hidden in the self case, which never
		// starts this task.
		mButtonAddFriend.setVisibility(View.VISIBLE);
		if (result) {
			isFriend = true;
			String send_message = NewFriendDataActivity.this.getResources().getString(R.string.friend_data_send_message); 
			mButtonAddFriend.setText(send_message);
			mButtonAddFriend.setBackgroundResource(R.drawable.rounded_new_friend_gree);
		} else {
			isFriend = false;
			String add_friend = NewFriendDataActivity.this.getResources().getString(R.string.friend_data_add_friend); 
			mButtonAddFriend.setText(add_friend);
			mButtonAddFriend.setBackgroundResource(R.drawable.rounded_new_friend_orange);
		}
		
	}
	
	/**
	 * 异步加载任务
	 */
	private class IsFriendTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				List<NameValuePair> paramsNet = new ArrayList<NameValuePair>();
				paramsNet.add(new BasicNameValuePair("ApplyMemberId", userInfo.getId()));
				paramsNet.add(new BasicNameValuePair("ApplyUnMemberId",
						member.getMemberId()));
				String result = NetBaseUtils.getResponseForPost(
						"https://api.service.example/User/UserSet/isFriend", paramsNet, mContext);
				JSONObject jsonObjectOfTop = new JSONObject(
						result);
				if (jsonObjectOfTop
						.getString("state").equals("1")) {
					return true;
				} else {
					//再换一种方式请求一次
					List<NameValuePair> paramsNetTWO = new ArrayList<NameValuePair>();
					paramsNetTWO.add(new BasicNameValuePair("ApplyMemberId", member.getMemberId()));
					paramsNetTWO.add(new BasicNameValuePair("ApplyUnMemberId",
							userInfo.getId()));
					String resultTwo = NetBaseUtils.getResponseForPost(
							"https://api.service.example/User/UserSet/isFriend", paramsNetTWO, mContext);
					JSONObject jsonObjectTOP = new JSONObject(
							resultTwo);
					if (jsonObjectTOP
							.getString("state").equals("1")) {
						return true;
					} else {
						return false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so updateAttentionSate can change the button
			// directly.
			if (result != null) {
				updateAttentionSate(result);
			}
		}
	}

	
}
