/*
 * Feeds a list with one row per SearchYouLikeInfo using a single layout, search_subject_item. Its
 * child views are found once when the row is inflated and kept in a holder on the row's tag, so
 * recycled rows skip the lookups. Only the text view is bound, from getProjectName.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.information.SearchYouLikeInfo;

import java.util.ArrayList;

public class SearchSubjectLikeAdapter extends BaseAdapter {
	/**
	 * Held by reference; the caller must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<SearchYouLikeInfo> searchList;
	private Context mContext;

	public SearchSubjectLikeAdapter(Context context,
			ArrayList<SearchYouLikeInfo> list) {
		this.mContext = context;
		this.searchList = list;
	}

	@Override
	public int getCount() {
		return searchList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row: inflate the layout and cache its children in a new holder.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.search_subject_item, null);

			holder = new ViewHolder();
			holder.iv_search_subject_img = (ImageView) convertView
					.findViewById(R.id.iv_search_subject_img);
			holder.tv_search_subject_text = (TextView) convertView
					.findViewById(R.id.tv_search_subject_text);
			holder.tv_search_subject_content = (TextView) convertView
					.findViewById(R.id.tv_search_subject_content);
			holder.btn_search_subject_dingyue = (Button) convertView
					.findViewById(R.id.btn_search_subject_dingyue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Set on every call, so a recycled row shows the current item's name rather than the
		// previous one.
		holder.tv_search_subject_text.setText(searchList.get(position)
				.getProjectName());
		return convertView;
	}

	/**
	 * Cached children of search_subject_item, stored in the row's tag.
	 */
	static class ViewHolder {
		ImageView iv_search_subject_img;
		TextView tv_search_subject_text;
		TextView tv_search_subject_content;
		Button btn_search_subject_dingyue;
	}
}
