/*
 * Gives a list four rows inflated from one layout and caches the head portrait and six text views
 * in a ViewHolder stored as each row's tag. The rows carry no item data: getItem returns null, and
 * getView only inflates or reuses the row.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;

import java.util.List;
import java.util.Map;

public class FinishAdapter extends BaseAdapter{
	private Context mContext;
	private float density;
	private List<Map<String,Object>> succeedList;
	
	public FinishAdapter(Context context){
		super();
		mContext = context;
	}
	/**
	 * Fixed at four whatever data exists; getItem returns null and ids equal positions.
	 */
	public int getCount() {
		return 4;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Getting the inflater from the system service yields the same inflater
			// LayoutInflater.from would return for this context.
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
			// With a null parent, the root's layout attributes from the row layout are ignored and
			// the list applies its default layout parameters.
			convertView = inflater.inflate(R.layout.meet_specialist_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_meet_list_item_head_portrait = 
					(ImageView) convertView.findViewById(R.id.iv_meet_list_item_head_portrait);
			viewHolder.tv_meet_list_item_pensern_name =
					(TextView)convertView.findViewById(com.soldaria.catering.R.id.tv_meet_list_item_pensern_name);
			viewHolder.tv_meet_list_item_head_name = 
					(TextView) convertView.findViewById(R.id.tv_meet_list_item_head_name);
			viewHolder.tv_meet_list_item_name = 
					(TextView) convertView.findViewById(R.id.tv_meet_list_item_name);
			viewHolder.tv_meet_list_item_site_name = 
					(TextView) convertView.findViewById(R.id.tv_meet_list_item_site_name);
			viewHolder.tv_meet_list_item_seen_name = 
					(TextView) convertView.findViewById(R.id.tv_meet_list_item_seen_name);
			viewHolder.tv_imeet_list_item_wantseen_name = 
					(TextView) convertView.findViewById(R.id.tv_imeet_list_item_wantseen_name);	
			
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}


	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated, not on
	 * each reuse.
	 */
	static class ViewHolder {
		ImageView iv_meet_list_item_head_portrait;//头像
		TextView tv_meet_list_item_pensern_name;
		TextView tv_meet_list_item_head_name;
		TextView tv_meet_list_item_name;
		TextView tv_meet_list_item_site_name;
		TextView tv_meet_list_item_seen_name;
		TextView tv_imeet_list_item_wantseen_name;
	}
}
