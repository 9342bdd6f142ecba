/*
 * Shows TopicInfo beans as topic_manager_list_item rows, each with a review-state label and an
 * edit control whose visibility depends on that state. The constructor keeps the caller's list, or
 * an empty one when given null, so getCount returns 0 instead of failing. getView reuses rows
 * through a tagged ViewHolder and fills the text from the bean's getters. It then cancels the
 * row's previous head-image download and either starts a new one or restores the default head.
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
import com.soldaria.catering.bean.TopicInfo;
import com.soldaria.catering.utils.DownLoadImage;

import java.util.ArrayList;

public class TopicManagerAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TopicInfo> topics;

	public TopicManagerAdapter(ArrayList<TopicInfo> list, Context context) {
		mContext = context;
		// A non-null list is kept by reference, so the caller's later changes to it are what the
		// adapter shows.
		if (list == null )
			topics = new ArrayList<TopicInfo>();
		else
			topics = list;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		// Returns the typed bean, narrowing the Object return type of BaseAdapter.
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Fetched before the recycling branch, so position must be within topics, or get throws
		// IndexOutOfBoundsException.
		TopicInfo topic = topics.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_manager_list_item, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_topic_manager_item_head_portrait);
			viewHolder.topic_name = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_topic_name);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_pensern_name);
			viewHolder.position = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_position);
			viewHolder.site = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_site_name);
			viewHolder.wantseen = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_wantseen_name);
			viewHolder.seen = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_seen_name);
			viewHolder.state = (TextView) convertView.findViewById(R.id.tv_topic_manager_item_serviceState);
			viewHolder.edit = (RelativeLayout) convertView.findViewById(R.id.include_topic_manager_item_edit);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.topic_name.setText(topic.getServiceTitle());
		viewHolder.name.setText(topic.getMemberName());
		viewHolder.position.setText(topic.getMemberPosition());
		viewHolder.site.setText(topic.getMemberCityId());
		viewHolder.seen.setText(topic.getServiceSee() + "人见过");
		viewHolder.wantseen.setText(topic.getServiceWantSee() + "人想见");
		// state must be non-null because equals is called on it. "0" hides the edit control and
		// shows the pending label, and "1" shows edit with the passed label. Any other value, for
		// example "2", shows edit with the failed label.
		String state = topic.getServiceSate();
		if (state.equals("0")) {
			viewHolder.edit.setVisibility(View.GONE);
			viewHolder.state.setText("待审核");
		}
		else if (state.equals("1")) {
			viewHolder.edit.setVisibility(View.VISIBLE);
			viewHolder.state.setText("审核通过");
		}
		else {
			viewHolder.edit.setVisibility(View.VISIBLE);
			viewHolder.state.setText("审核失败");
		}
		// With no image the head view gets the default head back, and the row's earlier download
		// is cancelled, so a recycled row does not keep the previous topic's picture.
		if (viewHolder.imageTask != null)
			viewHolder.imageTask.cancel(false);
		// Cleared on every bind, so the holder never keeps pointing at a cancelled task.
		viewHolder.imageTask = null;
		if (topic.getMemberImg() != null) {
			viewHolder.imageTask = new DownLoadImage(viewHolder.head);
			// getMemberImg is appended unchanged to the fixed host prefix.
			viewHolder.imageTask.execute("http://api.interface.example/" + topic.getMemberImg());
		}
		else
			viewHolder.head.setImageResource(R.drawable.icon_head);
		return convertView;
	}
	
	/**
	 * A non-static inner class, so each holder keeps an implicit reference to its adapter.
	 */
	class ViewHolder {
		ImageView head;
		TextView topic_name,name,position,site,wantseen,seen,state;
		RelativeLayout edit;
		DownLoadImage imageTask;
	}
	
}
