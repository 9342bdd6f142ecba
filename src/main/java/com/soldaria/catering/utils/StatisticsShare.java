/*
 * Reports a shared work-ring post to the share endpoint for the logged-in user. The constructor
 * loads that user through UserManager. statisticsShare then sends one request for the post's
 * WorkId, and a second one for its ShareId unless that is "0".
 */
package com.soldaria.catering.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.SocialApiTask;

import java.util.HashMap;
import java.util.Map;

/*分享信息统计*/
public class StatisticsShare {
	
	private Context mContext;
	private WorkRingInfo workRingInfo;
	private UserInfo userInfo = UserInfo.newInstance();

	public StatisticsShare(Context context,WorkRingInfo info){
		this.mContext = context;
		this.workRingInfo = info;
		// userInfo is filled here, so statisticsShare depends on this readData call having
		// supplied the UserId it sends.
		UserManager userManager = new UserManager();
		userManager.readData(userInfo);
	}

	public void statisticsShare() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("WorkId", workRingInfo.getWorkId());
		map.put("UserId", userInfo.getId());
		SocialApiTask task = new SocialApiTask(mContext, "https://api.sample.example/Circle/Last/share", map);

		// The callback ignores the reply; the request's outcome is not checked or passed on.
		task.getData(new SocialApiTask.DataCallBack() {
			@Override
			public void onDataCallBack(JSONObject data) {

			}
		});
		

		// A ShareId of "0" means no second report; any other value is sent as WorkId in a request
		// of the same form.
		if (!workRingInfo.getShareId().equals("0")) {
			Map<String, String> mapShare = new HashMap<String, String>();
			mapShare.put("WorkId", workRingInfo.getShareId());
			mapShare.put("UserId", userInfo.getId());
			SocialApiTask taskShare = new SocialApiTask(mContext, "https://api.sample.example/Circle/Last/share", mapShare);

			taskShare.getData(new SocialApiTask.DataCallBack() {
				@Override
				public void onDataCallBack(JSONObject data) {

				}
			});
		}

	}

}
