/*
 * Shows work-experience entries as list rows, each filled from one WorkExperienceInfo, and reuses
 * row views through a ViewHolder kept in the view's tag. Tapping a row's layout opens
 * UpdateWorkExperienceActivity with that entry passed as a serializable extra under the key
 * "updatework".
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.UpdateWorkExperienceActivity;
import com.soldaria.catering.bean.WorkExperienceInfo;

import java.util.ArrayList;

/**
 * 工作经历适配器
 * 
 *
 */
public class PersonlExperienceAdapter extends BaseAdapter {
	//工作经历集合
	private ArrayList<WorkExperienceInfo> workExperienceInfos;
	//上下文
	private Context mContext;
	
	//构造方法赋值
	public PersonlExperienceAdapter(Context mContext, ArrayList<WorkExperienceInfo> workExperienceInfos){
		// A null list is replaced by an empty one so getCount returns 0 instead of throwing; a
		// non-null list is held, not copied, so later changes by the caller show up in this
		// adapter.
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
		// The position serves as the id, so an id names a slot in the list rather than a
		// particular entry.
		return position;
	}

	
	//注册控件
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取工作经历实体类
		final WorkExperienceInfo experienceInfo = workExperienceInfos.get(position);
		ViewHolder viewHolder;
		// A view is inflated only when none is recycled; the tag set in this branch is what the
		// else branch casts back, so both branches must stay paired.
		if (convertView == null) {
			//加载布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_data_experience_item, null);
		    viewHolder = new ViewHolder();
			//注册控件id
		    viewHolder.layout_work_experience = (LinearLayout) convertView.findViewById(R.id.layout_work_experience);
		    viewHolder.tv_work_experience_company = (TextView) convertView.findViewById(R.id.tv_work_experience_company);
		    viewHolder.tv_layout_work_experience_positition = (TextView) convertView.findViewById(R.id.tv_layout_work_experience_positition);
		    viewHolder.tv_layout_work_experience_day = (TextView) convertView.findViewById(R.id.tv_layout_work_experience_day);
		    viewHolder.tv_layout_work_experience_referral = (TextView) convertView.findViewById(R.id.tv_layout_work_experience_referral);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//为控件赋值
		viewHolder.tv_work_experience_company.setText(experienceInfo.getCompanyName());
		viewHolder.tv_layout_work_experience_positition.setText(experienceInfo.getPositionName());
		// With a start day of "A" and an end day of "B", the row shows "A--B,"; a null start or
		// end day appears as the text "null".
		viewHolder.tv_layout_work_experience_day.setText(new StringBuilder().append(experienceInfo.getStartDay()).append("--").append(experienceInfo.getEndDay()).append(",").toString());
		viewHolder.tv_layout_work_experience_referral.setText(experienceInfo.getDescribe());
		
		//点击事件，工作经历跳转
		viewHolder.layout_work_experience.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//实例化intent
				Intent intent;
				Bundle bundle = new Bundle();
				
				// The receiving activity must read the entry back under this same key.
				bundle.putSerializable("updatework", experienceInfo);
				intent = new Intent(mContext, UpdateWorkExperienceActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	//ViewHolder静态类
	static class ViewHolder{
		LinearLayout layout_work_experience;
		TextView tv_work_experience_company;
		TextView tv_layout_work_experience_positition;
		TextView tv_layout_work_experience_day;
		TextView tv_layout_work_experience_referral;
	}
	
}
