/*
 * Shows tags in a grid, one TextView cell per TagInfo, and marks selection by checking each tag's
 * id against the shared AppApplication.selectedTags. Selected cells get a blue background and
 * white text, and the others get gray and black. A null list is swapped for an empty one, so the
 * grid then shows no cells.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.TagInfo;

import java.util.ArrayList;

public class SkillsTagListGridAdapter extends BaseAdapter {

	private ArrayList<TagInfo> tags = new ArrayList<TagInfo>();

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	public SkillsTagListGridAdapter(ArrayList<TagInfo> tags, Context mContext) {

		mLayoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		// Replacing null with an empty list keeps getCount, getItem and getView from hitting a
		// null list.
		if (tags == null) {
			this.tags = new ArrayList<TagInfo>();
		} else {
			this.tags = tags;
		}
	}

	@Override
	public int getCount() {

		return tags == null ? 0 : tags.size();
	}

	@Override
	public TagInfo getItem(int position) {

		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TagInfo tag = tags.get(position);
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();

			// The row is inflated against the parent without attaching it, so it takes the grid's
			// layout params.
			convertView = mLayoutInflater.inflate(R.layout.tag_list_item,
					parent, false);
			viewHolder.table = (TextView) convertView
					.findViewById(R.id.tv_tag_list_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		viewHolder.table.setText(tag.getTagName());
		viewHolder.table.setTextColor(mContext.getResources().getColor(R.color.black));
		// Selection is read from the shared set on each bind, so changes show only after the grid
		// rebinds; both branches set background and color so a recycled cell drops its old look.
		if (AppApplication.selectedTags.contains(tag.getTagId())) {
			viewHolder.table.setBackgroundResource(R.drawable.tag_blue);
			viewHolder.table.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			viewHolder.table.setBackgroundResource(R.drawable.tag_gray);
			viewHolder.table.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView table;
	}
}
