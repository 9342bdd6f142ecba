/*
 * Fetches a member's profile by posting its MemberEase value, copies the returned fields onto the
 * same MemberInfoPass object, then fills a name view, a head image and a badge view. It also makes
 * the head image open NewFriendDataActivity. doInBackground changes the passed member in place on
 * the worker thread, and onPostExecute reads that same object on the UI thread. Fields are
 * overwritten only when the reply's state is "1"; otherwise the member keeps the values it came in
 * with.
 */
package com.soldaria.catering.temp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 获得用户的头像等信息的异步任务
 */
public class GetMemberDataTask extends AsyncTask<Integer, Integer, MemberInfoPass>{
	private Context mContext;
	private MemberInfoPass member;
	private TextView tv_name;
	private ImageView iv_head,iv_isKa;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and reused for every displayImage call made by this task.
	 */
	private DisplayImageOptions options;
	
	public GetMemberDataTask(Context context,MemberInfoPass member,TextView tv_name,ImageView iv_head,ImageView iv_isKa) {
		mContext = context;
		this.member = member;
		this.tv_name = tv_name;
		this.iv_head = iv_head;
		this.iv_isKa = iv_isKa;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_square)//设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.default_square)//设置图片加载或解码过程中发生错误显示的图片	
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
	}
	@Override
	protected MemberInfoPass doInBackground(Integer... arg0) {
		//个人信息请求
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request is keyed only by MemberEase, so the member must already carry that value
			// before execute is called.
			params.add(new BasicNameValuePair("MemberEase", member.getMemberEase()));
			String result = NetBaseUtils.getResponseForPost("https://api.foodapp.example/User/UserSet/GetUserMatter", params,
					mContext);
			// A null reply skips parsing, and the member is returned unchanged.
			if (result != null) {
				JSONObject json = new JSONObject(result);
				// Each getString throws JSONException on a missing key, which stops the remaining
				// setters. For example, if MemberCompany is absent, MemberId through the position
				// are updated but company, MemberEase and IsKa keep their old values.
				if (json.getString("state").equals("1")) {
					member.setMemberId(json.getString("MemberId"));
					member.setMemberName(json.getString("MemberName"));
					member.setMemberGender(json.getString("MemberSex"));
					member.setMemberEmail(json.getString("MemberEmail"));
					member.setMemberCityId(json.getString("MemberCityId"));
					member.setMemberImg(json.getString("MemberImg"));
					member.setMemberPosition(json.getString("MemberPostition"));
					member.setMemberCompany(json.getString("MemberCompany"));
					member.setMemberEase(json.getString("MemberEase"));
					member.setIsKa(json.getString("IsKa"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The member is returned whether or not the request succeeded, so result and member are
		// the same object below.
		return member;
	}

	@Override
	protected void onPostExecute(MemberInfoPass result) {
		super.onPostExecute(result);
		if(result != null){
			tv_name.setText(member.getMemberName());
			// MemberImg is treated as a path relative to the image host prefix.
			String imagesUrl = "http://img.foodapp.example/"+member.getMemberImg();
			imageLoader.displayImage(imagesUrl, iv_head,options);
			// "0" hides the badge and "1" shows it; null or any other value leaves its current
			// visibility untouched.
			if(member.getIsKa()!=null){
				if(member.getIsKa().equals("0")){
					iv_isKa.setVisibility(View.GONE);
				}else if(member.getIsKa().equals("1")){
					iv_isKa.setVisibility(View.VISIBLE);
				}
			}
			// The listener passes the updated member under the "member" extra, so the detail
			// screen sees the fetched fields.
			iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, NewFriendDataActivity.class);
					intent.putExtra("member", member);
					mContext.startActivity(intent);
				}
			});
		}
	}
}
