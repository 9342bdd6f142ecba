/*
 * Adapts a list of BuyItemInfo to list rows inflated from buy_item, filling four text views per
 * item from its getters. Recycled rows reuse the ViewHolder kept in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.BuyItemInfo;

import java.util.ArrayList;

public class BuyItemAdapter extends BaseAdapter {
	private ArrayList<BuyItemInfo> buyItemList = new ArrayList<BuyItemInfo>();
	private Context mContext;
	
	
	public BuyItemAdapter(Context mContext, ArrayList<BuyItemInfo> buyItemList) {
		super();
		this.mContext = mContext;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.buyItemList = buyItemList == null ? new ArrayList<BuyItemInfo>() : buyItemList;
	}

	@Override
	public int getCount() {
		return buyItemList.size() > 0 ? buyItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return buyItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids follow list order rather than item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		BuyItemInfo itemInfo = buyItemList.get(position);
		// Inflates only when no recycled view is given; the holder is saved as the tag for later
		// reuse.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.buy_item, null);
			holder = new ViewHolder();
			holder.mTextViewDay = (TextView) convertView.findViewById(R.id.tv_item_day);
			holder.mTextViewMonery = (TextView) convertView.findViewById(R.id.tv_item_monery);
			holder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.mTextViewDescribe = (TextView) convertView.findViewById(R.id.tv_item_describe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every call, so a recycled row never keeps text from its
		// previous item.
		holder.mTextViewDay.setText(itemInfo.getBuyItemTit1());
		holder.mTextViewMonery.setText(itemInfo.getBuyItemPrice());
		holder.mTextViewTime.setText(itemInfo.getBuyItemTit2());
		holder.mTextViewDescribe.setText(itemInfo.getBuyItemTit3());
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView mTextViewDay;
		TextView mTextViewMonery;
		TextView mTextViewTime;
		TextView mTextViewDescribe;
	}
}
