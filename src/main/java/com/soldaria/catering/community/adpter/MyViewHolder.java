/*
 * Caches the views of one community post row, each found by id once when the holder is built, so
 * MyRecyclerViewAdapter can bind text, images and visibility without lookups. The adapter attaches
 * its click listeners to mLayout, mImageViewHead and mImageView and reads their tags to know which
 * post was tapped.
 */
package com.soldaria.catering.community.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.CircleImageView;

/**
 * 自定义的ViewHolder，持有每个Item的的所有界面元素
 */
class MyViewHolder extends RecyclerView.ViewHolder {

    LinearLayout mLayout;
    CircleImageView mImageViewHead;
    ImageView mImageView;
    TextView mTextViewName;
    TextView mTextViewTop;
    TextView mTextViewContent;
    TextView mTextViewTime;
    ImageView mIvRole;

    public MyViewHolder(View itemView) {
        super(itemView);
        mLayout = (LinearLayout) itemView.findViewById(R.id.layout_community_item);
        mImageViewHead = (CircleImageView) itemView.findViewById(R.id.img_community_item_head);
        mTextViewName = (TextView) itemView.findViewById(R.id.tv_community_item_name);
        mTextViewTop = (TextView) itemView.findViewById(R.id.tv_community_item_top);
        mTextViewContent = (TextView) itemView.findViewById(R.id.tv_community_item_content);
        mTextViewTime = (TextView) itemView.findViewById(R.id.tv_community_item_time);
        // mImageView is the bottom popup icon, whose taps the adapter sends to its
        // onClickListener.
        mImageView = (ImageView) itemView.findViewById(R.id.iv_details_item_bottom_popup);
        mIvRole = (ImageView) itemView.findViewById(R.id.iv_community_item_head_role);
    }
}
