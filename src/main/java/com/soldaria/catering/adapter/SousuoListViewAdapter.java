/*
 * Shows a list of people or service entries, where each row is a map of string keys to values.
 * getView inflates meet_specialist_list_item once per new row, keeps its child views in a
 * ViewHolder stored as the row's tag, and reuses that holder for recycled rows. Each bind copies
 * five map values, each converted with toString, into the row's text views.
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

public class SousuoListViewAdapter extends BaseAdapter {
	private Context mContext;
	private float density;
	/**
	 * Each map must hold memberName, serviceTitle, memberPostition, serviceSee and serviceWantSee;
	 * a missing key yields null and the toString call in getView throws a NullPointerException.
	 */
	private List<Map<String,Object>> listViewList;
	
	public SousuoListViewAdapter(Context mContext, float density,
			List<Map<String,Object>> listViewList) {
		super();
		this.mContext = mContext;
		this.density = density;
		this.listViewList = listViewList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is read directly with no guard.
		return listViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) { // 如果没有缓存，inflate一个
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.meet_specialist_list_item, null);

			viewHolder = new ViewHolder(); // 新建一个viewHolder
			// 找到布局中的控件
			viewHolder.iv_meet_list_item_head_portrait = (ImageView) convertView
					.findViewById(R.id.iv_meet_list_item_head_portrait);
			viewHolder.tv_meet_list_item_pensern_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_pensern_name);
			viewHolder.tv_meet_list_item_head_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_head_name);
			viewHolder.tv_meet_list_item_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_name);
			viewHolder.tv_meet_list_item_site_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_site_name);
			viewHolder.tv_meet_list_item_seen_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_seen_name);
			viewHolder.tv_imeet_list_item_wantseen_name = (TextView) convertView
					.findViewById(R.id.tv_imeet_list_item_wantseen_name);
			convertView.setTag(viewHolder);

		} else {
			// A recycled row already carries its holder, so the lookups above run only once per
			// inflated view.
			viewHolder = (ViewHolder) convertView.getTag(); // 复用缓存的viewHolder
		}

		// The keys are used exactly as spelled, including memberPostition, and must match the maps
		// the caller builds.
		viewHolder.tv_meet_list_item_pensern_name.setText(listViewList.get(
				position).get("memberName").toString());
		viewHolder.tv_meet_list_item_head_name.setText(listViewList.get(
				position).get("serviceTitle").toString());
		viewHolder.tv_meet_list_item_name.setText(listViewList.get(
				position).get("memberPostition").toString());
		viewHolder.tv_meet_list_item_seen_name.setText(listViewList.get(
				position).get("serviceSee").toString());
		viewHolder.tv_imeet_list_item_wantseen_name.setText(listViewList.get(
				position).get("serviceWantSee").toString());
		
		return convertView;
	}

	/**
	 * Caches the child views of one list row so a recycled row can be rebound without calling
	 * findViewById again.
	 */
	static class ViewHolder {
		ImageView iv_meet_list_item_head_portrait;
		TextView tv_meet_list_item_pensern_name;
		TextView tv_meet_list_item_head_name;
		TextView tv_meet_list_item_name;
		TextView tv_meet_list_item_site_name;
		TextView tv_meet_list_item_seen_name;
		TextView tv_imeet_list_item_wantseen_name;

	}

}
