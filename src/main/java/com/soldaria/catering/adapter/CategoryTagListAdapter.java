/*
 * Lists industry tag categories; each row shows the category name and a nested grid of its
 * sub-tags. Those sub-tags are parsed from the category's JSON array into TagInfo objects on every
 * bind and handed to a new CategoryGridAdapter. Tapping a sub-tag sends a TagRequest that uses the
 * handler from the constructor. It sends an add request when no tag is selected app-wide or the
 * selected tag's id is null or empty, and an update request otherwise. The tapped cell's text
 * turns blue straight away.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.CategoryTagInfo;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.net.request.TagRequest;
import com.soldaria.catering.ui.PersonTagGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTagListAdapter extends BaseAdapter {
	private ArrayList<CategoryTagInfo> tags = new ArrayList<CategoryTagInfo>();
	private Context mContext;
	private CategoryGridAdapter gridAdapter;
	private Handler handler;

	/**
	 * This constructor leaves the list empty and the handler null, so getCount returns 0 until the
	 * list is given data.
	 */
	public CategoryTagListAdapter(Context context) {
		mContext = context;
	}
	public CategoryTagListAdapter(ArrayList<CategoryTagInfo> tags,Handler handler,Context context) {
		if (tags == null) {
			this.tags = new ArrayList<CategoryTagInfo>();
		} else {
			this.tags = tags;
		}
		mContext = context;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new list on each bind keeps one category's sub-tags out of a recycled row that showed
		// another category.
		ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();
		CategoryTagInfo tag = tags.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_tag_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_category_tag_item_name);
			viewHolder.gridList = (PersonTagGridView) convertView.findViewById(R.id.gridView_category_tag_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(tag.getIndustryTagName());
		// Each element must be an object with string IndustryTagId and IndustryTagName; the first
		// bad element throws JSONException and ends the loop, so the grid keeps only the sub-tags
		// parsed before it.
		try {
			JSONArray jsonArray = tag.getS();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				TagInfo tagInfo = new TagInfo();
				tagInfo.setTagId(json.getString("IndustryTagId"));
				tagInfo.setTagName(json.getString("IndustryTagName"));
				tagInfos.add(tagInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (viewHolder.gridList != null) {
			// The grid adapter and click listener are replaced on every bind, so a recycled row
			// always uses the current category's sub-tags; the field holds only the adapter from
			// the latest bind.
			gridAdapter = new CategoryGridAdapter(tagInfos,mContext);
			viewHolder.gridList.setAdapter(gridAdapter);
			viewHolder.gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long arg3) {
					// Here parent is the nested grid, so its adapter returns the TagInfo behind
					// the tapped cell; this position shadows the outer row position.
					TagInfo tag = (TagInfo) parent.getAdapter().getItem(position);
					if (AppApplication.selectedTag == null) {
						new TagRequest(mContext, handler).AddUserIndustryTag(tag.getTagId(), 3);//第一次添加
					}else if(AppApplication.selectedTag.getTagId() == null) {
						new TagRequest(mContext, handler).AddUserIndustryTag(tag.getTagId(), 3);//第一次添加
					}else if(AppApplication.selectedTag.getTagId().equals("")) {
						new TagRequest(mContext, handler).AddUserIndustryTag(tag.getTagId(), 3);//第一次添加
					}else {
						new TagRequest(mContext, handler).UpdateUserIndustryTag(tag.getTagId(), 2);//修改
					}
					TextView tv = (TextView) view.findViewById(R.id.tv_category_tag_item_gridview_item);
					// Only the tapped view is recoloured here; the other cells keep their colour
					// until the grid rebinds and CategoryGridAdapter recolours every cell from
					// AppApplication.selectedTag.
					tv.setTextColor(mContext.getResources().getColor(R.color.blue));

				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		PersonTagGridView gridList;
	}
}
