/*
 * Shows a grid of tag names, one TextView per TagInfo, and colours the cell whose id matches the
 * application-wide selected tag blue while every other cell stays black. The list given to the
 * constructor is kept by reference, so changes made to it elsewhere show up after the grid is
 * refreshed.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.TagInfo;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
	private ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CategoryGridAdapter(ArrayList<TagInfo> tagInfos, Context mContext) {
		mLayoutInflater = LayoutInflater.from(mContext);
		// A null list is replaced by an empty one, so getCount and getView can rely on a list
		// being present.
		if (tagInfos == null) {
			this.tagInfos = new ArrayList<TagInfo>();
		} else {
			this.tagInfos = tagInfos;
		}
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return tagInfos == null ? 0 : tagInfos.size();
	}

	@Override
	public TagInfo getItem(int position) {
		return tagInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagInfo tag = tagInfos.get(position);
		MyGridViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			// Passing the parent with attachToRoot false applies the cell layout's own layout
			// parameters without adding the view, which the grid does itself.
			convertView = mLayoutInflater.inflate(R.layout.category_tag_item_gridview_item, parent, false);
			viewHolder.table = (TextView) convertView.findViewById(R.id.tv_category_tag_item_gridview_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		viewHolder.table.setText(tag.getTagName());
		viewHolder.table.setTextColor(mContext.getResources().getColor(R.color.black));
		Log.i("json", "标签selectedTag" + AppApplication.selectedTag);
		Log.i("json", "标签tag" + tag);
		// Cells are recycled and may still carry the colour of the tag they showed before, so each
		// bind sets the colour in both branches. For example, with a selected tag id of "12", the
		// cell for id "12" turns blue and all others turn black.
		if (AppApplication.selectedTag != null && tag.getTagId().equals(AppApplication.selectedTag.getTagId())) {
			viewHolder.table.setTextColor(mContext.getResources().getColor(R.color.blue));
		}else {
			viewHolder.table.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView table;
	}
}
