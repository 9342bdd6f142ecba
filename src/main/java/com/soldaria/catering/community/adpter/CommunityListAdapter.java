/*
 * Binds a list of community entries to rows of a list view, reusing row views through a holder
 * kept in each view's tag. For each row, getView sets the title, a shortened content line and the
 * cover image. It also sets a join button whose text, enabled state and background follow the
 * numeric join flag of that entry. Tapping the join button starts CommunityMainDetailsActivity
 * with the entry as an extra and request code 20, so the result comes back to the hosting
 * Activity.
 */
package com.soldaria.catering.community.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityMainDetailsActivity;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.ui.RoundedCornersImageView;

import java.util.ArrayList;

public class CommunityListAdapter extends BaseAdapter {
	private ArrayList<CommunityListInfo> communityList;
	private Activity mContext;
	public CommunityListAdapter(Activity mContext,ArrayList<CommunityListInfo> communityList) {
		this.mContext = mContext;
		// A null list becomes an empty one so getCount and getItem never touch null; a non-null
		// list is kept by reference, so changes made to it by the caller show after
		// notifyDataSetChanged.
		this.communityList = communityList == null?new ArrayList<CommunityListInfo>():communityList;
	}
	@Override
	public int getCount() {
		// A list size is never negative, so this returns the size itself, or 0 for an empty list.
		return communityList.size() > 0?communityList.size():0;
	}
	@Override
	public Object getItem(int position) {
		return communityList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CommunityListInfo communityInfo = communityList.get(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.community_list_item, null);
			holder =  new ViewHolder();
			holder.mImageViewBg = (RoundedCornersImageView) convertView.findViewById(R.id.iv_comunity_list_item_bg);
			holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_comunity_list_item_title);
			holder.mTextViewContent = (TextView) convertView.findViewById(R.id.tv_comunity_list_item_content);
			holder.mTextViewAdd = (TextView) convertView.findViewById(R.id.tv_comunity_list_item_add);
			// The holder rides on the view's tag so a recycled convertView reaches its child views
			// without calling findViewById again.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTextViewTitle.setText(communityInfo.getCommunityTitle());
		String comment = communityInfo.getCommunityContent();
		// Content over 20 characters becomes its first 17 plus "...", 20 characters in all; a
		// 25-character text shows 17 plus the dots, and a 20-character text is shown whole. The
		// content must not be null, since length() is called on it.
		holder.mTextViewContent.setText(comment.length() > 20?comment.substring(0, 17)+"...":comment);
		ImageLoaderManager.newInstance().displayImage(mContext, communityInfo.getCommunityImg(), holder.mImageViewBg);
		// The join flag arrives as a string and must parse as an integer, or parseInt throws
		// NumberFormatException; any non-zero value counts as joined.
		int joinState = Integer.parseInt(communityInfo.getCommunityjoin());
		if (joinState != 0) {
			holder.mTextViewAdd.setText(R.string.community_main_details_isadd);
			holder.mTextViewAdd.setEnabled(false);
			holder.mTextViewAdd.setBackgroundResource(R.drawable.community_list_item_isadd);
		}else {
			holder.mTextViewAdd.setText(R.string.community_main_details_add);
			holder.mTextViewAdd.setEnabled(true);
			holder.mTextViewAdd.setBackgroundResource(R.drawable.community_list_item_add);
		}
		// A new listener is set on each bind so that it captures this position's entry; a recycled
		// row therefore never opens the entry it showed before.
		holder.mTextViewAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(mContext,CommunityMainDetailsActivity.class);
				intent.putExtra("CommunityInfo", communityInfo);
				// Request code 20 lets the Activity's onActivityResult tell this launch apart from
				// its other requests.
				mContext.startActivityForResult(intent, 20);
			}
		});
		return convertView;
	}
	/**
	 * Caches the four child views of one inflated row.
	 */
	static class ViewHolder{
		RoundedCornersImageView mImageViewBg;
		TextView mTextViewTitle;
		TextView mTextViewContent;
		TextView mTextViewAdd;
	}
}
