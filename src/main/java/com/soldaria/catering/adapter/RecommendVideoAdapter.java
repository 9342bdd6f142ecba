/*
 * Lists first-level comments as rows, showing each comment's text directly while the commenter's
 * name, post and avatar and the nested comment area are handed to two asynchronous network tasks
 * started when a row view is built. Each row view records in its ViewHolder the position it was
 * built for, and getView reuses a recycled view only when that position matches. Otherwise it
 * inflates a fresh view and starts both tasks again.
 */
package com.soldaria.catering.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.information.LevelOneCommentInfo;
import com.soldaria.catering.task.LevelOneTask;
import com.soldaria.catering.task.WorkDiscussTask;
import com.soldaria.catering.utils.EncryotDecryptUtils;

import java.util.ArrayList;

/**
 * 推荐视频的适配器
 * 
 *
 */
public class RecommendVideoAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<LevelOneCommentInfo> levelOneList;
	/**
	 * The list is not null-checked, so a null list makes getCount throw.
	 */
	public RecommendVideoAdapter(Activity context,ArrayList<LevelOneCommentInfo> list){
		this.mContext = context;
		this.levelOneList=list;
	}
	@Override
	public int getCount() {
		return levelOneList.size();
	}
	@Override
	public Object getItem(int position) {
		return levelOneList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	// The list hands back, by this id, the row view last made for the same position, so the
	// check in getView does not build every row again on each measuring pass.
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holde = null;
		// For example, a recycled view built for position 3 and offered for position 7 is dropped:
		// a new view is inflated and both tasks start for item 7. Offered again for position 3, it
		// is kept and only its content text is reset. The cast assumes every view passed in was
		// made by this adapter.
		if (convertView == null || ((ViewHolder) convertView.getTag()).position != position) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.level_comment_list_item_old, null);
			// setView starts the two network tasks only when a new row view is inflated; a
			// row view is reused only for the same position, so its loaded data stays valid.
			holde=setView(position, convertView);
			convertView.setTag(holde);
		} else {
			holde = (ViewHolder) convertView.getTag();
		}
		// The comment text is set on every call, while the name, post and avatar views are only
		// handed to the task in setView.
		holde.tv_level_comment_item_content.setText(levelOneList.get(position).getNewsDiscussMatter());
		return convertView;
	}
	//注册控件，并异步加载评论者信息和二级评论
	private ViewHolder setView(int position, View convertView){
		ViewHolder holde = new ViewHolder();
		// Recording the position here is what lets getView decide whether a recycled view may be
		// reused.
		holde.position = position;
		holde.img_level_comment_item_head = (NetworkImageView) convertView.findViewById(R.id.img_level_comment_item_head);
		holde.tv_level_comment_item_name = (TextView) convertView.findViewById(R.id.tv_level_comment_item_name);
		holde.tv_level_comment_item_post = (TextView) convertView.findViewById(R.id.tv_level_comment_item_post);
		holde.tv_level_comment_item_content = (TextView) convertView.findViewById(R.id.tv_level_comment_item_content);
		holde.layout_level_comment = (LinearLayout) convertView.findViewById(R.id.layout_level_comment);
		// The member id is passed twice, once encrypted and once as it is, together with the news
		// id and discussion id. The task receives this row's name, post, avatar and content views.
		new LevelOneTask(mContext,
				EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY",levelOneList.get(position).getNewsBindMemberId()),
				holde.tv_level_comment_item_name,
				holde.tv_level_comment_item_post,
				holde.img_level_comment_item_head,
				holde.tv_level_comment_item_content,
				levelOneList.get(position).getNewsId(),
				levelOneList.get(position).getNewsBindMemberId(),
				levelOneList.get(position).getNewsWorkDiscussId()
				).execute("http://api.example/User/UserSet/GetUserData");
		
		// This task receives this row's name view and the layout_level_comment container, along
		// with the same discussion, member and news ids.
		new WorkDiscussTask(mContext,
				holde.tv_level_comment_item_name,
				holde.layout_level_comment,
				levelOneList.get(position).getNewsWorkDiscussId(),
				levelOneList.get(position).getNewsBindMemberId(),
				levelOneList.get(position).getNewsId()
				).execute("http://api.example/News/GetWorkDiscuss");
		return holde;
	}
	static class ViewHolder{
		NetworkImageView img_level_comment_item_head;//用户头像
		TextView tv_level_comment_item_name;//用户姓名
		TextView tv_level_comment_item_post;//用户岗位
		TextView tv_level_comment_item_content;//评论内容
		TextView tv_praise;//点赞数
		TextView tv_degrade;//降级数
		LinearLayout layout_level_comment;//一级评论的下面的跟复布局
		/**
		 * The position this view was built for; getView compares it with the requested position.
		 */
		int position;
	}
}
