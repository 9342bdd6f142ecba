/*
 * Lists work experience entries as rows of company, position, date range and description; tapping
 * a row opens UpdateWorkExperienceActivity with that entry passed as a Serializable extra under
 * "updatework". getView inflates the row once, keeps its views in a static ViewHolder tag, and
 * rebinds the text and the click listener on every call.
 */
package com.soldaria.catering.personal.adaper;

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
import com.soldaria.catering.bean.WorkExperienceInfo;
import com.soldaria.catering.activity.UpdateWorkExperienceActivity;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;

public class PersonlExperienceAdapter extends BaseAdapter {
    private ArrayList<WorkExperienceInfo> workExperienceInfos;
    private Context mContext ;
    public PersonlExperienceAdapter(Context context, ArrayList<WorkExperienceInfo> experiencesList) {
        // The caller's list is kept as the same object; null becomes an empty list so getCount
        // returns 0.
        this.workExperienceInfos = experiencesList == null ? new ArrayList<WorkExperienceInfo>():experiencesList;
        this.mContext = context;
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
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this row's entry.
        final WorkExperienceInfo  experienceInfo =  workExperienceInfos.get(position);
        final ViewHolder viewHolder ;
        if (null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_data_experience_item,null);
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
        viewHolder.tv_work_experience_company.setText(experienceInfo.getCompanyName());
        viewHolder.tv_layout_work_experience_positition.setText(experienceInfo.getPositionName());
        // Both days are logged on each bind, before the range text is built.
        LogUtils.i("TIME","--开始-->"+experienceInfo.getStartDay());
        LogUtils.i("TIME","--结束-->"+experienceInfo.getEndDay());
        // An end day of exactly "1970-01" is replaced by 至今: a start S gives "S--至今,", otherwise
        // start S and end E give "S--E,". getEndDay must not return null here, or equals throws.
        if(experienceInfo.getEndDay().equals("1970-01")){
            viewHolder.tv_layout_work_experience_day.setText(experienceInfo.getStartDay() + "--"+"至今,");
        }else{
            viewHolder.tv_layout_work_experience_day.setText(experienceInfo.getStartDay() + "--"+experienceInfo.getEndDay() + ",");
        }
        viewHolder.tv_layout_work_experience_referral.setText(experienceInfo.getDescribe());

        // A new listener is set on every bind, so a recycled row opens the entry it now shows, not
        // the one it was inflated for.
        viewHolder.layout_work_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("updatework", experienceInfo);
                Intent intent = new Intent(mContext, UpdateWorkExperienceActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Static, so holders keep no link to the adapter; they hold the row's views found once at
     * inflation.
     */
    static class ViewHolder{
        LinearLayout layout_work_experience;
        TextView tv_work_experience_company;
        TextView tv_layout_work_experience_positition;
        TextView tv_layout_work_experience_day;
        TextView tv_layout_work_experience_referral;
    }
}
