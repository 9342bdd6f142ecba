/*
 * Opens the friend profile screen for a tapped member, through one shared instance that has a
 * private constructor and is created on first use.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.content.Intent;

import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.MemberInfoPass;

public class ToFriendDataActivityUtils {
	private static ToFriendDataActivityUtils toClass;
	//私有化构造方法
	private ToFriendDataActivityUtils(){
		
	}
	/**
	 * 得到单例模式创建的对象
	 * @return
	 */
	public static ToFriendDataActivityUtils getInstance(){
		if(toClass == null){
			toClass = new ToFriendDataActivityUtils();
		}
		return toClass;
	}
	/**
	 * 跳转至好友信息界面
	 * @param memberInfoId	被点击成员id
	 * @param activity	上下文
	 */
	public void getToFriendDataActivity(String memberInfoId, Activity activity){
		// Only the member id is set on MemberInfoPass; NewFriendDataActivity receives it as the
		// extra named "member".
		MemberInfoPass member = new MemberInfoPass();
		member.setMemberId(memberInfoId);
		Intent intent = new Intent(activity, NewFriendDataActivity.class);
		intent.putExtra("member", member);
		activity.startActivity(intent);
	}
}
