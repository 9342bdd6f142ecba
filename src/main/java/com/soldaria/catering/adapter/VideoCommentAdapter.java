/*
 * Supplies a fixed number of video comment rows, two, from a video_information_comment_item
 * layout. Each row is inflated once and its views are cached in a tagged ViewHolder, but getView
 * writes no content into them, so every row shows the layout's own defaults.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;

public class VideoCommentAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * The row count returned by getCount; nothing in this class changes it, so the list always
	 * shows two rows.
	 */
	private int count = 2;
	
	public VideoCommentAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data; each item is the boxed position itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows look up their views, while recycled rows take the holder from the tag. In
		// either case the view is returned without any data bound.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_information_comment_item, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.img_video_information_comment_item_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_video_information_comment_item_name);
			viewHolder.post = (TextView) convertView.findViewById(R.id.tv_video_information_comment_item_post);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_video_information_comment_item_content);
			viewHolder.degrade = (RelativeLayout) convertView.findViewById(R.id.include_video_information_comment_item_degrade);
			viewHolder.praise = (RelativeLayout) convertView.findViewById(R.id.include_video_information_comment_item_praise);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Views cached per row for binding; getView fills none of them.
	 */
	class ViewHolder {
		ImageView head;
		TextView name;
		TextView post;
		TextView content;
		RelativeLayout degrade,praise;
	}
	
}
