/*
 * Holds the views of one row in a member-management RecyclerView: the row container, round avatar,
 * name, and the refuse and agree labels. Each is found by id once when the holder is created, so
 * binding code can fill them without repeated lookups; any id missing from the inflated layout
 * leaves its field null.
 */
package com.soldaria.catering.community.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.CircleImageView;

class MemberManageViewHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_item;
    CircleImageView mImageViewHead;
    TextView mTextViewName;
    TextView mTextViewRefuse;
    TextView mTextViewAgree;

    public MemberManageViewHolder(View itemView) {
        super(itemView);
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item_community_member_manage);
        mImageViewHead = (CircleImageView) itemView.findViewById(R.id.iv_item_community_member_manage_head);
        mTextViewName = (TextView) itemView.findViewById(R.id.tv_item_community_member_manage_name);
        mTextViewRefuse = (TextView) itemView.findViewById(R.id.tv_item_community_member_manage_refuse);
        mTextViewAgree = (TextView) itemView.findViewById(R.id.tv_item_community_member_manage_agree);
    }
}
