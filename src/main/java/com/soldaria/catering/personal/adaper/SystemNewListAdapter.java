/*
 * Shows system news items as rows of title, date and body text, keeping each row's looked-up views
 * in a tag holder for reuse. updateListView swaps in a new list and redraws.
 */
package com.soldaria.catering.personal.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SystemNewsInfo;
import com.soldaria.catering.utils.TimeToolUtils;

import java.util.ArrayList;

/**
 * 系统新闻
 */
public class SystemNewListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<SystemNewsInfo> lists = null;
	
	/**
	 * 
	 * @param mContext
	 * @param systemNews 数据源
	 */
	public SystemNewListAdapter(Context mContext, ArrayList<SystemNewsInfo> systemNews) {
		this.mContext = mContext;
		// A null source becomes an empty list so getCount returns 0 instead of throwing.
		if(null == systemNews){
			this.lists = new ArrayList<SystemNewsInfo>();
		}else{
			this.lists = systemNews;
		}
	}
	
	/**
	 * The list is replaced by reference; the caller must pass a non-null list, as the
	 * constructor's fallback is not applied here.
	 */
	public void updateListView(ArrayList<SystemNewsInfo> lists){  
	       this.lists = lists;  
	       notifyDataSetChanged();  
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public SystemNewsInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		SystemNewsInfo systemNew = lists.get(position);
		if(view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.system_news_item, null);
			viewHolder.tvTitle = (TextView)view.findViewById(R.id.tv_system_news_item_title);
			viewHolder.tvTime = (TextView)view.findViewById(R.id.tv_system_news_item_time);
			viewHolder.tvMetter = (TextView)view.findViewById(R.id.tv_system_news_item_content);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// A missing title, including the literal text "null", falls back to a generic new-message
		// line.
		if(systemNew.getNewsTitle() == null || systemNew.getNewsTitle().equals("null") || systemNew.getNewsTitle().equals("")){
			viewHolder.tvTitle.setText("你有一条新消息");
		}else{
			viewHolder.tvTitle.setText(systemNew.getNewsTitle());
		}
		
		// The time is hidden when it is null, the literal "null", or an empty or non-numeric
		// string.
		if(systemNew.getNewsTime() == null || systemNew.getNewsTime().equals("null")){
			viewHolder.tvTime.setVisibility(View.GONE);
		}else{
			Long time;
			try{
				// The stored time is in seconds and is scaled to milliseconds below, so "60"
				// becomes 60000 before formatting as year-month-day.
				time = (long) Long.parseLong(systemNew.getNewsTime());
			}catch(NumberFormatException e){
				viewHolder.tvTime.setVisibility(View.GONE);
				// The body text is still filled on this early return, which is why both exits go
				// through finishView.
				return finishView(viewHolder, systemNew, view);
			}
			// Visibility is restored explicitly because a recycled row may have been hidden for an
			// earlier item.
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			// The date is set as the hint, so it shows only while the view holds no text.
			viewHolder.tvTime.setHint(TimeToolUtils.fromateTimeShow(time*1000,"yyyy-MM-dd"));
		}
		
		return finishView(viewHolder, systemNew, view);
	}
	
	private View finishView(ViewHolder viewHolder, SystemNewsInfo systemNew, View view){
		viewHolder.tvMetter.setText(systemNew.getNewsMatter());
		return view;
	}
	
	static final class ViewHolder{
		 TextView tvTitle;
		 TextView tvTime;
		 TextView tvMetter;
	}

}
