/*
 * Shows a centered dialog with one community member's avatar, name and join time, and lets the
 * current user remove that member. The caller supplies the member through setMemberInfo, plus the
 * community id and a Handler, before showing it. onActivityCreated reads memberInfo to fill the
 * views. The remove button posts the member's id, the community id and the current user's id as
 * admin, then relays the JSON response to the Handler as message 80.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class DialogCommunityMember extends BaseCircleDialog implements View.OnClickListener{
   private CircleImageView 				ivHead;
   private TextView 					tvName;
   private TextView 					tvTime;
   private TextView 					tvRemove;
   private DisplayImageOptions			options;
   private ImageLoader 					imageLoader=ImageLoader.getInstance();
   private CommunityMemberInfo  		memberInfo;
   private Context 						mContext;
   private String 						communityId="";
   private UserInfo 					userInfo=UserInfo.newInstance();
   private Handler 						mHandler;
	
	/**
	 * Unlike the invite dialog, no radius or background color is set here; the back key and
	 * outside touches dismiss it.
	 */
	public static DialogCommunityMember getInstance(){
		DialogCommunityMember dialogFragment=new DialogCommunityMember();
		dialogFragment.setCanceledBack(true);
		dialogFragment.setCanceledOnTouchOutside(true);
		dialogFragment.setGravity(Gravity.CENTER);
		dialogFragment.setWidth(0.8f);
		return dialogFragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		new UserManager().readData(userInfo);
		// The shared ImageLoader is initialized with a default configuration from the activity
		// before any displayImage call. The options show default_square while loading or on
		// failure, cache in memory and on disk, decode as RGB_565 (2 bytes per pixel, no alpha),
		// downsample by an integer factor and honor EXIF orientation.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_square)
		.showImageOnFail(R.drawable.default_square)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.build();
	}
	
	@Override
	public View createView(Context context, LayoutInflater inflater,
			ViewGroup container) {
		View view=inflater.inflate(R.layout.dialog_community_member,container,false);
		ivHead=(CircleImageView) view.findViewById(R.id.iv_dialog_community_member_head);
		tvName=(TextView) view.findViewById(R.id.tv_dialog_community_member_name);
		tvTime=(TextView) view.findViewById(R.id.tv_dialog_community_member_time);
		tvRemove=(TextView) view.findViewById(R.id.tv_dialog_community_member_removes);
		tvRemove.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs after createView, so the view fields are already set, but memberInfo must
		// already have been provided through setMemberInfo. The join time gets a fixed suffix
		// appended.
		imageLoader.displayImage(memberInfo.getMemberImg(), ivHead,options);
		tvName.setText(memberInfo.getMemberName());
		tvTime.setText(memberInfo.getJoinTime()+"加入");
	}
	
	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public CommunityMemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(CommunityMemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}
	
	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_dialog_community_member_removes){
			//移除
			toRemove(memberInfo.getMemberId());
			dismiss();
		}
	}

	/**
	 * 移除会员
	 */
	private void toRemove(String id){
		// The member id is both the last path segment and the userId parameter, so id "7" posts to
		// .../bbs/user/7 with userId=7; adminId is the current user's id read in onCreate.
		String URL="https://api.cateringapp.example/bbs/user/"+id;
		RequestParams params=new RequestParams();
//--------------------------内部参数---------------------------
		params.put("bbsId", communityId);
		params.put("adminId", userInfo.getId());
		params.put("userId",id);
		
		LogUtils.e("QWE", "--params-->"+params.toString());
		HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				// The whole response object goes to mHandler as msg.obj under code 80, and the
				// receiver is left to interpret it.
				super.onSuccess(response);
				LogUtils.e("QWE", "--response-->"+response.toString());
				Message msg=Message.obtain();
				msg.what=80;
				msg.obj=response;
				mHandler.sendMessage(msg);
			}
		});
	}
}
