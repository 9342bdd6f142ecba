/*
 * Shows a centered form dialog that collects an invitee's name and mobile number, validates both,
 * and posts them with the community id and the current user's id to the team-invite endpoint. The
 * caller must set the community id and a Handler before the sure button is pressed, because the
 * success callback builds a share URL from the server's returned id and hands it, with the name,
 * to that Handler as message 123. Cancel or a valid submit dismisses the dialog.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.RegexUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mylhyl.circledialog.BaseCircleDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogCommunityInviteAdviser extends BaseCircleDialog implements View.OnClickListener{
	private EditText					etName;
	private EditText					etPhone;
	private TextView					tvCancel;
	private TextView					tvSure;
	private TextView					tvTitle;
	private Context 					mContext;
	private Handler 					mHandler;
	private String 						communityId="";
	private UserInfo 					userInfo=UserInfo.newInstance();
	
	/**
	 * Preconfigures the dialog: the back key and outside touches dismiss it, and it sits centered
	 * at a 0.8 width ratio with corner radius 25 on opaque white (ARGB 0xffffffff).
	 */
	public static DialogCommunityInviteAdviser getInstance(){
		DialogCommunityInviteAdviser dialogFragment=new DialogCommunityInviteAdviser();
		dialogFragment.setCanceledBack(true);
		dialogFragment.setCanceledOnTouchOutside(true);
		dialogFragment.setGravity(Gravity.CENTER);
		dialogFragment.setWidth(0.8f);
		dialogFragment.setRadius(25);
		dialogFragment.setBackgroundColor(0xffffffff);
		return dialogFragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is the host activity and is later passed to HttpUtil.post; userInfo is handed
		// to UserManager.readData, and its id is what teamInvite sends as userId.
		mContext=getActivity();
		new UserManager().readData(userInfo);
	}
	
	@Override
	public View createView(Context context, LayoutInflater inflater,
			ViewGroup container) {
		View view=inflater.inflate(R.layout.dialog_community_invite_adviser,container,false);
		tvTitle=(TextView) view.findViewById(R.id.tv_dialog_community_invite_adviser_title);
		tvCancel=(TextView) view.findViewById(R.id.tv_dialog_community_invite_adviser_cancel);
		tvSure=(TextView) view.findViewById(R.id.tv_dialog_community_invite_adviser_sure);
		etName=(EditText) view.findViewById(R.id.et_dialog_community_invite_adviser_name);
		etPhone=(EditText) view.findViewById(R.id.et_dialog_community_invite_adviser_phone);
		tvCancel.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		tvTitle.setText("填写信息");
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_dialog_community_invite_adviser_cancel){
			//取消
			dismiss();
		}else if(v.getId()==R.id.tv_dialog_community_invite_adviser_sure){
			//确定
			String name=etName.getText().toString();
			String phone=etPhone.getText().toString();
			// Both checks run before either result is acted on, so a bad name and a bad phone each
			// get their own error at once. For example, name "Li" with a phone that
			// RegexUtil.checkMobile rejects marks only the phone field and sends nothing.
			boolean isName=false,isPhone=false;
			if(!TextUtils.isEmpty(name) && name.length()>0){
				isName=true;
			}
			if(RegexUtil.checkMobile(phone)){
				isPhone=true;
			}
			if(isName==false){
				etName.setError("填写邀请人姓名");
			}
			if(isPhone==false){
				etPhone.setError("填写正确的手机号");
			}
			// The invite is posted only when both fields pass, and the dialog is dismissed right
			// after the post call returns.
			if(isName==true && isPhone==true){
				teamInvite(name,phone);
				dismiss();
			}
		}
	}

	private void teamInvite(final String name,String phone){
		RequestParams params=new RequestParams();
//----------------------------内部参数-------------------------------------------
		params.put("bbsId", communityId);
		params.put("userId", userInfo.getId());
		params.put("name", name);
		params.put("tel", phone);

		HttpUtil.post(mContext, "https://api.cateringapp.example/bbs/team/invite", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// The server's "return" field is appended to the share path, so a returned
					// "42" yields .../share/apply/url/42. If the field is missing, the
					// JSONException is printed and no message reaches mHandler.
					String id=response.getString("return");
					String QRCodeURL="https://api.cateringapp.example/share/apply/url/"+id;
					LogUtils.e("RFV", "--->"+QRCodeURL);
					Message msg=Message.obtain();
					msg.what=123;
					Bundle bundle=new Bundle();
					bundle.putString("url", QRCodeURL);
					bundle.putString("name", name);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
