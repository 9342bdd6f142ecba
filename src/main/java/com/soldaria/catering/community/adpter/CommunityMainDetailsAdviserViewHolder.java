/*
 * Holds the clickable layout and the round avatar of one adviser cell, looked up once so that
 * CommunityMainDetailsAdviserAdapter can bind the cell and attach its listener without searching
 * the view tree again.
 */
package com.soldaria.catering.community.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.CircleImageView;

class CommunityMainDetailsAdviserViewHolder extends  RecyclerView.ViewHolder{
	LinearLayout mLayout;
	CircleImageView  mImageViewHead;
	public CommunityMainDetailsAdviserViewHolder(View itemView) {
		super(itemView);
		mLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_community_main_details_adviser);
		mImageViewHead = (CircleImageView) itemView.findViewById(R.id.iv_item_community_main_details_adviser_head);
	}

}
