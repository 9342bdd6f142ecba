/*
 * Shows incoming friend requests as rows, each with a member's name, avatar, reason text, and
 * accept and refuse buttons. Each button stores its row position, and all buttons share two
 * singleton click listeners. On a click, the listener reads the member from the static list and
 * sends the reply through a new FriendRequest that reports to the weakly held Handler. The list,
 * context and handler are static, so every instance shares them, and the latest constructor or
 * updateListView call replaces them for all instances.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.net.request.FriendRequest;
import com.soldaria.catering.ui.MyTextViewButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 新的朋友好友
 * 
 * 
 */

public class NewHelperListAdapter extends BaseAdapter {
	/**
	 * Stored as the application context, so this static field does not keep any screen alive.
	 */
	private static Context mContext;
	/**
	 * Static so that the static listener classes can read it. The constructor replaces a null list
	 * with an empty one.
	 */
	private static ArrayList<MemberInfo> list = null;
	// The handler belongs to the screen, so it is held weakly and does not keep a finished screen.
	private static WeakReference<Handler> mHandler;

	public NewHelperListAdapter(Context mContext,
			ArrayList<MemberInfo> listhelp, Handler mHandler) {
		super();
		NewHelperListAdapter.mContext = mContext.getApplicationContext();
		NewHelperListAdapter.mHandler = new WeakReference<Handler>(mHandler);
		if (listhelp == null) {
			NewHelperListAdapter.list = new ArrayList<MemberInfo>();
		} else {
			NewHelperListAdapter.list = listhelp;
		}
	}

	/**
	 * 更新列表信息
	 * 
	 * @param listhelp
	 */
	public void updateListView(ArrayList<MemberInfo> listhelp) {
		// Replaces the shared list and redraws the rows, so positions stored on the buttons refer
		// to the new list after rebinding.
		list = listhelp;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemberInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * new_helper_list_item的holder类
	 * 
	 * 
	 */
	final static class ViewHolder {
		TextView tvName;// 名字
		TextView tvAccount;// 标签
		ImageView head;// 头像

		MyTextViewButton mybtAgree;// 接受
		MyTextViewButton mybtRefuse;// 拒绝
		ImageView line;// 分割线
	}

	/**
	 * 得到自适应item的view
	 * 
	 * @param position
	 *            位置
	 * @param view
	 *            view
	 * @param parent
	 *            ViewGroup
	 * @return item的view
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		MemberInfo mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.new_helper_list_item, null);
			viewHolder.tvName = (TextView) view
					.findViewById(R.id.new_helper_list_item_textView_name);
			viewHolder.tvAccount = (TextView) view
					.findViewById(R.id.new_helper_list_item_textView_label);
			viewHolder.head = (ImageView) view
					.findViewById(R.id.new_helper_list_item_imageView_head);
			viewHolder.mybtAgree = (MyTextViewButton) view
					.findViewById(R.id.new_helper_list_item_myButton_agree);
			// The buttons and the divider start hidden when the row is inflated, and every bind
			// below shows them again.
			viewHolder.mybtAgree.setVisibility(View.GONE);
			viewHolder.mybtRefuse = (MyTextViewButton) view
					.findViewById(R.id.new_helper_list_item_myButton_refuse);
			viewHolder.mybtRefuse.setVisibility(View.GONE);
			viewHolder.line = (ImageView) view
					.findViewById(R.id.new_helper_list_item_dividingLine);
			viewHolder.line.setVisibility(View.GONE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			// A recycled row shows the default avatar until the new image loads, so the previous
			// member's picture does not stay visible.
			viewHolder.head.setImageResource(R.drawable.icon_head);
		}

		// 名字
		viewHolder.tvName.setText(mContent.getMemberName());
		// 加载头像
		ImageLoader.getInstance().displayImage(
				"http://api.interface.example/" + mContent.getMemberImg(),
				viewHolder.head);
		// A null reason and an empty reason both show the placeholder text; any other reason is
		// shown as it is.
		if (mContent.getMemberReason() == null) {
			viewHolder.tvAccount.setVisibility(View.VISIBLE);
			viewHolder.tvAccount.setText("未添加理由");
		} else if (mContent.getMemberReason().length() <= 0) {
			viewHolder.tvAccount.setVisibility(View.VISIBLE);
			viewHolder.tvAccount.setText("未添加理由");
		} else {
			viewHolder.tvAccount.setVisibility(View.VISIBLE);
			viewHolder.tvAccount.setText(mContent.getMemberReason());
		}

		// 接受按钮
		viewHolder.line.setVisibility(View.VISIBLE);
		viewHolder.mybtAgree.setVisibility(View.VISIBLE);
		viewHolder.mybtAgree.setText("接受");
		viewHolder.mybtAgree.setTextColor(Color.parseColor("#259b24"));
		// The row position is stored on the button, which lets one shared listener tell which
		// member was clicked.
		viewHolder.mybtAgree.setIndex(position);
		viewHolder.mybtAgree
				.setOnClickListener(MyRightButtonOnClickListener.getInstance());

		// 拒绝按钮
		viewHolder.mybtRefuse.setVisibility(View.VISIBLE);
		viewHolder.mybtRefuse.setText("拒绝");
		viewHolder.mybtRefuse.setTextColor(Color.parseColor("#259b24"));
		viewHolder.mybtRefuse.setIndex(position);
		viewHolder.mybtRefuse
				.setOnClickListener(MyLeftButtonOnClickListener.getInstance());

		return view;
	}

	/* 右边按钮点击监听器 */
	private static class MyRightButtonOnClickListener implements View.OnClickListener {
		/**
		 * Created the first time it is needed, then reused by every row of every adapter.
		 */
		private static MyRightButtonOnClickListener instance = null;

		public static MyRightButtonOnClickListener getInstance() {
			if (instance == null) {
				instance = new MyRightButtonOnClickListener();
			}
			return instance;
		}

		@Override
		public void onClick(View v) {
			// Reads the position stored during getView and looks up the member in the current
			// shared list.
			int index = ((MyTextViewButton) v).getIndex();
			MemberInfo memberInfo = list.get(index);

			// Once the handler has been garbage collected, get() returns null, and that null is
			// passed to FriendRequest unchanged.
			FriendRequest mFRequest = new FriendRequest(v.getContext(), mHandler.get());
			// Agree sends code 2 and refuse sends code 3. A new FriendRequest is built for each
			// click, using the button's context and the shared handler.
			mFRequest.IsApplyFriendsForAgree(memberInfo, 2);
		}
	}

	/* 左边按钮点击监听器 */
	private static class MyLeftButtonOnClickListener implements View.OnClickListener {
		private static MyLeftButtonOnClickListener instance = null;

		public static MyLeftButtonOnClickListener getInstance() {
			if (instance == null) {
				instance = new MyLeftButtonOnClickListener();
			}
			return instance;
		}

		@Override
		public void onClick(View v) {
			// Mirrors the accept listener but sends the refuse reply for the member at the stored
			// position.
			int index = ((MyTextViewButton) v).getIndex();
			MemberInfo memberInfo = list.get(index);
			FriendRequest mFRequest = new FriendRequest(v.getContext(), mHandler.get());
			mFRequest.IsApplyFriendsForRefuse(memberInfo, 3);
		}

	}

}
