/*
 * Shows at most the first five discussion entries. Each row holds the member name followed by a
 * colon, and then the discussion text. The row's view holder also caches a nested non-scrolling
 * list view.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.WorkDiscussInfo;
import com.soldaria.catering.ui.NoScrollListView;

import java.util.ArrayList;

public class DiscussListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<WorkDiscussInfo> workDiscusses;
	private Context mContent;

	public DiscussListAdapter(ArrayList<WorkDiscussInfo> workDiscusses, Context mContext) {
		mLayoutInflater = LayoutInflater.from(mContext);
		// A null list becomes an empty one, so getCount returns 0.
		this.workDiscusses = workDiscusses == null ? new ArrayList<WorkDiscussInfo>() : workDiscusses;
		mContent = mContext;
	}

	@Override
	public int getCount() {
		// Caps the count at five: 8 entries give 5, 3 give 3, none give 0, so positions above 4
		// are never requested and later entries are not shown.
		return workDiscusses.size() <= 5 ? workDiscusses.size() : 5;
	}

	@Override
	public WorkDiscussInfo getItem(int position) {
		return workDiscusses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkDiscussInfo workDiscuss = workDiscusses.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false keeps the row layout's own layout
			// parameters while leaving it to the list to add the view.
			convertView = mLayoutInflater.inflate(R.layout.profession_circle_discuss_item, parent, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_building_ring_discuss_item_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_building_ring_discuss_item_content);
			viewHolder.listView = (NoScrollListView) convertView
					.findViewById(R.id.listView_building_ring_discuss_item_secondary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a null member name into "null", so the row then reads "null:"; a
		// name "abc" reads "abc:".
		viewHolder.name.setText(new StringBuilder(String.valueOf(workDiscuss.getMemberName())).append(":").toString());
		viewHolder.content.setText(workDiscuss.getWorkDiscussMatter());

		if (workDiscuss != null) {
			workDiscuss.getSonDiscuss().size();
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView content;
		NoScrollListView listView;
	}

}
