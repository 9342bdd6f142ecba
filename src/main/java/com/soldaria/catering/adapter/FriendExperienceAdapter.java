/*
 * Feeds a list of work experience entries into a list view, one row per entry, showing company,
 * position, start and end dates and a description. Rows are inflated once and then recycled
 * through a ViewHolder stored as the view's tag, so child views are looked up only when a row is
 * first created.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.WorkExperienceInfo;

import java.util.ArrayList;

/**
 * 朋友资料_简历页面的工作经历的适配器
 */
public class FriendExperienceAdapter extends BaseAdapter {
	/**
	 * A null argument is replaced by an empty list, so getCount returns 0 instead of throwing. A
	 * non-null list is kept by reference, so later edits to it appear once the view is notified.
	 */
	private ArrayList<WorkExperienceInfo> workExperienceInfos;
	private Context mContext;
	
	public FriendExperienceAdapter(Context mContext,ArrayList<WorkExperienceInfo> workExperienceInfos){		
		this.workExperienceInfos = workExperienceInfos == null ? new ArrayList<WorkExperienceInfo>() : workExperienceInfos;
		this.mContext = mContext;		
	}
	@Override
	public int getCount() {
		return workExperienceInfos.size();
	}

	@Override
	public WorkExperienceInfo getItem(int position) {
		return workExperienceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		WorkExperienceInfo wai = workExperienceInfos.get(position);
		// A null convertView means no recycled row is available; otherwise the holder attached
		// earlier through setTag is reused.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_data_experience_item, null);
			viewHolder = new ViewHolder();
			viewHolder.layout_work_experience = (LinearLayout) convertView.findViewById(R.id.layout_work_experience);
			viewHolder.tv_work_experience_company = (TextView) convertView.findViewById(R.id.tv_work_experience_company);
			viewHolder.tv_layout_work_experience_positition = (TextView) convertView.findViewById(R.id.tv_layout_work_experience_positition);
			viewHolder.tv_layout_work_experience_day = (TextView) convertView.findViewById(R.id.tv_layout_work_experience_day);
			viewHolder.tv_layout_work_experience_referral = (TextView) convertView.findViewById(R.id.tv_layout_work_experience_referral);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_work_experience_company.setText(wai.getCompanyName());
		viewHolder.tv_layout_work_experience_positition.setText(wai.getPositionName());
		// Dates are joined with two dashes and end in a comma, so start X and end Y show as X--Y,.
		viewHolder.tv_layout_work_experience_day.setText(wai.getStartDay()+"--"+wai.getEndDay()+",");
		viewHolder.tv_layout_work_experience_referral.setText(wai.getDescribe());
		return convertView;
	}
	
	static class ViewHolder{
		LinearLayout layout_work_experience;// 工作经历的整体布局
		TextView tv_work_experience_company;// 公司名称
		TextView tv_layout_work_experience_positition;// 公司职位
		TextView tv_layout_work_experience_day;// 工作时间
		TextView tv_layout_work_experience_referral;// 简介
	}
	
}
