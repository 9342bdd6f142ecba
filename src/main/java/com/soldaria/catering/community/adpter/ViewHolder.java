/*
 * Holds the views of one team member row for a RecyclerView. Each view is looked up once, when the
 * holder is created, so binding code can set it directly without searching the layout again.
 */
package com.soldaria.catering.community.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.CircleImageView;

/**
 * 团队成员列表的条目
 */
class ViewHolder extends RecyclerView.ViewHolder {
	// 部门名称
	TextView mTextViewName;
	// 头像
	CircleImageView mImageViewHead;
	// 身份
	TextView mTextRole;
	// 底部和顶部横线
	View line, topLine;
	// 整个布局
	LinearLayout mLayout;
	// 成员名称
	TextView mTextViewMemberName;
	// 操作
	RelativeLayout mRlOperation;

	/**
	 * findViewById returns null for an id that is absent from the inflated layout, so a field
	 * stays null if the row layout lacks that view.
	 */
	public ViewHolder(View itemView) {
		super(itemView);
		mLayout = (LinearLayout) itemView
				.findViewById(R.id.ll_item_community_member);
		mTextRole = (TextView) itemView
				.findViewById(R.id.tv_community_member_role);
		mImageViewHead = (CircleImageView) itemView
				.findViewById(R.id.iv_community_member_head);
		mTextViewMemberName = (TextView) itemView
				.findViewById(R.id.tv_community_member_name);
		mTextViewName = (TextView) itemView
				.findViewById(R.id.tv_community_name);
		mRlOperation = (RelativeLayout) itemView
				.findViewById(R.id.rl_community_operation);
		line = itemView.findViewById(R.id.community_member_line);
		topLine = itemView.findViewById(R.id.community_member_topline);
	}

}
