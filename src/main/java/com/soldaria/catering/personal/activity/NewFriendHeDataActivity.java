/*
 * Shows read-only profile fields of the member passed as "member", using the values already filled
 * in by the profile screen, plus a tag list fetched from the server. The loading dialog opens in
 * initView and closes one second after initData, whether or not the tag request has finished.
 * Gender, company, position and city are shown as received, with empty text, or male for gender,
 * when a value is null.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人的个人资料
 */
public class NewFriendHeDataActivity extends BaseActivity {
	private static final String TAG = "NewFriendHeDataActivity";
	private Context mContext;
	//定义成员表 物件
	private MemberInfoPass member = null;
	//定义视图
	private LinearLayout mLayoutBack;
	private TextView mTextViewName;
	private TextView mTextViewGender;
	private TextView mTextViewTag;
	private TextView mTextViewCompany;
	private TextView mTextViewPosition;
	private TextView mTextViewAddress;
	//loading 效果
	private LoadingDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend_he_data);
		mContext = this;
		
		// A null member skips the tag request and the fields, but the dialog is still dismissed.
		member = (MemberInfoPass) getIntent().getSerializableExtra("member");
		
		//初始化视图
		initView();
		//初始化数据
		initData();
		//监听事件
		onListener();
	}
	
	private void initView(){
		
		//loading 效果
		dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setCancelable(false);
		dialog.show();
		
		//返回键
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_he_data_back);
		//名称
		mTextViewName = (TextView) findViewById(R.id.tv_he_data_name);
		//性别
		mTextViewGender = (TextView) findViewById(R.id.tv_he_data_gender);
		//标签
		mTextViewTag = (TextView) findViewById(R.id.tv_he_data_tag);
		//行业
		mTextViewCompany = (TextView) findViewById(R.id.tv_he_data_company);
		//职位
		mTextViewPosition = (TextView) findViewById(R.id.tv_he_data_position);
		//地址
		mTextViewAddress = (TextView) findViewById(R.id.tv_he_data_address);
	}
	
	private void initData(){
		
		if(member!=null){
			//加载标签
			selectFriendTag();
			
			mTextViewName.setText(member.getMemberName()!=null? member.getMemberName():"");
			
			// A missing gender defaults to "1"; only "0" shows female, so "1" or any other value,
			// for example "2", shows male.
			String sex = ( member.getMemberGender()!=null? member.getMemberGender():"1");
			
			mTextViewGender.setText(sex.equals("0")?"女":"男");
			mTextViewCompany.setText(member.getMemberCompany()!=null? member.getMemberCompany():"");
			mTextViewPosition.setText(member.getMemberPosition()!=null? member.getMemberPosition():"");
			// The city here is the province name that the profile screen looked up from the city
			// id.
			mTextViewAddress.setText(member.getMemberCity()!=null? member.getMemberCity():"");
		}
		
		
		//对话框消除
		if(dialog!=null){
			// The null check is repeated inside the runnable because onDestroy may clear the field
			// before the delay ends.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}, 1000);
		}
	}
	private void onListener(){
		mLayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference only; a dismiss already posted then finds no dialog and skips.
		if(dialog!=null){
			dialog=null;
		}
	}

	private void selectFriendTag() {
		
		RequestParams params = new RequestParams();
		params.put("memberId", EncryotDecryptUtils.getEncrypt("AES_KEY_PLACEHOLDER",member.getMemberId()));
		
		HttpUtil.post(mContext,
				"https://api.service.example/User/UserSet/GetUserTag", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.e("标签", response.toString());
						try {
							if (response.getString("state").equals("1")) {
								String newTag = null;
								JSONObject json=null;
								// Tags are read from keys "0", "1" and so on; length() counts
								// "state" too, so a reply with three tags plus state gives length
								// 4 and indices 0 to 2.
								for(int i=0; i<(response.length()-1);i++){
									json = response.getJSONObject(i+"");
									String tag = (json.has("MemberTagName")? json.getString("MemberTagName"):"");
									if(i!=(response.length()-1)){
										// Each tag is prepended to the running text, which starts
										// as null. For tags A and B: "A、null", then "B、A、null",
										// which the replace below turns into "B、A", in reverse
										// order.
										newTag = tag +"、" + newTag;
									}
								}
								// newTag stays null when there are no numbered entries, and the
								// tag view is left unchanged.
								if(newTag!=null){
									newTag = newTag.replaceAll("、null|null、", "");
									mTextViewTag.setText(newTag);
									System.out.println("newTag="+newTag);
								}
								
							} else  {
								// Any state other than "1" shows the no-tags text.
								mTextViewTag.setText("暂无标签");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Deprecated
					@Override
					public void onFailure(Throwable error) {
					}

				});
	}
}
