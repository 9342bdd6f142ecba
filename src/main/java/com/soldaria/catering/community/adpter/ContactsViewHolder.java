/*
 * Holds the views of one contact row: the clickable item layout, a round avatar, and the name,
 * from and message text views. All are looked up once in the constructor, so an adapter binding
 * this holder can set data without searching the view tree again.
 */
package com.soldaria.catering.community.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.CircleImageView;

class ContactsViewHolder extends  RecyclerView.ViewHolder{

	LinearLayout ll_item;
	CircleImageView  mImageViewHead;
	TextView mTextViewName;
	TextView mTextViewFrom;
	TextView mTextViewMessage;

	public ContactsViewHolder(View itemView) {
		super(itemView);

		ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item_community_contacts);
		mImageViewHead = (CircleImageView) itemView.findViewById(R.id.iv_contact_head);
		mTextViewName = (TextView) itemView.findViewById(R.id.tv_contact_name);
		mTextViewFrom = (TextView) itemView.findViewById(R.id.tv_contact_from);
		mTextViewMessage = (TextView) itemView.findViewById(R.id.tv_to_message);
	}


}
