/*
 * Turns a list of LevelOneCommentInfo items into comment rows that show each comment's text.
 * getView builds a new row whenever there is no recycled view or the recycled view's holder
 * records a different position, so the holder's position field ties a view to one item. Each newly
 * built row starts a LevelOneTask and a WorkDiscussTask, passing them the row's name, post,
 * head-image, content and layout views along with the item's ids. The comment text itself is set
 * on every call, whether the row is new or reused.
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

public class LevelOneCommentAdapter extends BaseAdapter {
	/**
	 * Kept as an Activity because both background tasks receive it, and it also supplies the
	 * layout inflater.
	 */
	private Activity mContext;
	/**
	 * Held by reference and indexed straight by position, so it must not shrink between getCount
	 * and getView.
	 */
	private ArrayList<LevelOneCommentInfo> levelOneList;

	public LevelOneCommentAdapter(Activity context,
			ArrayList<LevelOneCommentInfo> levelOneList) {
		super();
		this.mContext = context;
		this.levelOneList = levelOneList;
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
		// The id is the position itself, so ids follow list order rather than item identity.
		return position;
	}

	// The list hands back, by this id, the row view last made for the same position, so the
	// check in getView does not build a row again while its view is still kept.
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only when its holder was built for this exact position; for
		// example, a view built for position 3 and offered for position 7 is dropped and a new row
		// is inflated.
		if (convertView == null || ((ViewHolder) convertView.getTag()).position != position) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the root layout params in the row layout are not
			// applied.
			convertView = inflater.inflate(R.layout.level_comment_list_item_old,
					null);
			holder = new ViewHolder();
			// Stored so that the position check above can tell, on later calls, which item this
			// view was built for.
			holder.position = position;
			holder.img_level_comment_item_head = (NetworkImageView) convertView
					.findViewById(R.id.img_level_comment_item_head);
			holder.tv_level_comment_item_name = (TextView) convertView
					.findViewById(R.id.tv_level_comment_item_name);
			holder.tv_level_comment_item_post = (TextView) convertView
					.findViewById(R.id.tv_level_comment_item_post);
			holder.tv_level_comment_item_content = (TextView) convertView
					.findViewById(R.id.tv_level_comment_item_content);
			holder.layout_level_comment = (LinearLayout) convertView
					.findViewById(R.id.layout_level_comment);
			// Both tasks run only when a new row view is inflated; a row view is reused only for
			// the same position, so what those tasks wrote stays valid.
			new LevelOneTask(mContext, EncryotDecryptUtils.getEncrypt("APP_KEY_PLACEHOLDER", levelOneList.get(position).getNewsBindMemberId()), holder.tv_level_comment_item_name,
					holder.tv_level_comment_item_post, holder.img_level_comment_item_head,holder.tv_level_comment_item_content,levelOneList.get(position).getNewsId(),levelOneList.get(position).getNewsBindMemberId(),levelOneList.get(position).getNewsWorkDiscussId()).execute("http://api.service.example/User/UserSet/GetUserData");
			// The name view goes to both tasks, so each task can write to the same row.
			new WorkDiscussTask(mContext, holder.tv_level_comment_item_name, holder.layout_level_comment, levelOneList.get(position).getNewsWorkDiscussId(), levelOneList.get(position).getNewsBindMemberId(), levelOneList.get(position).getNewsId()).execute("http://api.service.example/News/GetWorkDiscuss");
			// The tag is set only after the holder is complete, because later calls cast and read
			// it in the position check.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This view was already handed to LevelOneTask, and here it receives the comment text.
		holder.tv_level_comment_item_content.setText(levelOneList.get(
				position).getNewsDiscussMatter());
		return convertView;
	}

	static class ViewHolder {
		NetworkImageView img_level_comment_item_head;
		TextView tv_level_comment_item_name, tv_level_comment_item_post,
				tv_level_comment_item_content, tv_praise, tv_degrade;
		LinearLayout layout_level_comment;
		/**
		 * The list position this row view was built for; it is compared in getView to decide
		 * whether the view can be reused.
		 */
		int position;
	}
}
