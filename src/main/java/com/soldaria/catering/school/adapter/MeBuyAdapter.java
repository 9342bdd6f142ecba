/*
 * A ListView adapter for purchase groups, where each row shows a title above a nested
 * MeetListView. The nested list gets a new BuyItemAdapter over that group's item list on every
 * bind. The data can be replaced with a shallow copy through setDeviceList or emptied through
 * clearDeviceList, and both refresh the list.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MeBuyInfo;
import com.soldaria.catering.ui.MeetListView;

import java.util.ArrayList;

public class MeBuyAdapter extends BaseAdapter {

	private ArrayList<MeBuyInfo> buyList;
	private Context mContext;

	public MeBuyAdapter(Context context, ArrayList<MeBuyInfo> list) {
		this.mContext = context;

		// A list passed here is kept by reference, not copied, so the caller's list and this
		// adapter share it.
		if (list == null) {
			buyList = new ArrayList<MeBuyInfo>();
		} else {
			buyList = list;
		}

	}

	@Override
	public int getCount() {
		int count = 0;
		if (buyList.size() > 0) {
			count = buyList.size();

		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return buyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list is ignored and the old data stays. Otherwise a shallow clone is held, so later
	 * adds or removes on the caller's list do not reach the adapter.
	 */
	public void setDeviceList(ArrayList<MeBuyInfo> list) {
		if (list != null) {
			buyList = (ArrayList<MeBuyInfo>) list.clone();
			notifyDataSetChanged();
		}
	}

	/**
	 * clear() empties the held list itself. When that list came from the constructor, this also
	 * empties the caller's list.
	 */
	public void clearDeviceList() {
		if (buyList != null) {
			buyList.clear();

		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		MeBuyInfo buyInfo = buyList.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout params from XML are not applied.
			convertView = ((LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.me_buy_item, null);
			mHolder = new ViewHolder();
			mHolder.mTextViewTitle = (TextView) convertView
					.findViewById(R.id.tv_listview_title);
			mHolder.mListView = (MeetListView) convertView
					.findViewById(R.id.listview_live_recommend);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.mTextViewTitle.setText(buyInfo.getBuyTitle());

		if (buyInfo != null) {
			// A fresh child adapter is built on every bind, so a recycled row never shows the
			// previous group's items.
			BuyItemAdapter mAdapter = new BuyItemAdapter(mContext,
					buyInfo.getBuyItemList());
			mHolder.mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

		return convertView;
	}

	static class ViewHolder {
		TextView mTextViewTitle;
		MeetListView mListView;

	}

}
