/*
 * Lists community members in a RecyclerView, grouped by role codes 68, 69 and 70. A role caption
 * appears on the first row bound for each role: "群主", "顾问团" or "成员". Three instance flags track
 * whether each role's caption has been shown yet, and a row that gets the caption is marked with
 * setFrist(true) so that it keeps the caption when rebound. Captions land on the top member of
 * each group only when members of a role are contiguous and the group's first row is bound first.
 * Taps on the row layout and on the operation area, and long presses, go to three optional
 * listeners with the view's tag.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemLongClickListener;
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CommunityMemberAdapter extends RecyclerView.Adapter<ViewHolder>
implements View.OnClickListener,View.OnLongClickListener{
	private Context mContext;
	private ArrayList<CommunityMemberInfo> memberInfos = null;
	private RecyclerViewOnClickListener onClickListener;
	private RecyclerViewOnItemClickListener onItemClickListener;
	private RecyclerViewOnItemLongClickListener onItemLongClickListener;
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	private DisplayImageOptions options; 
	/**
	 * Comes from the constructor and decides the operation area's visibility before the role
	 * branches run.
	 */
	private Boolean isMaster = false;
	/**
	 * True until the first row with role 68 is bound; inintBoolean sets it back to true.
	 */
	private Boolean isFristMaster = true;
	private Boolean isFristAdviser = true;
	private Boolean isFristMember = true;



	public CommunityMemberAdapter(Context mContext,
			ArrayList<CommunityMemberInfo> memberInfos,boolean isMaster) {
		// Kept by reference; onBindViewHolder marks items in this same list through setFrist.
		this.memberInfos = memberInfos;
		this.mContext = mContext;
		this.isMaster = isMaster;
		// Has no effect if the shared loader is already initialised.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext)); 
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_square)
		.showImageOnFail(R.drawable.default_square)
		.cacheInMemory(true) 
		.cacheOnDisc(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的缩放方式
		.considerExifParams(true)
		.build();
		
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_member,parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// The row layout and the operation area both report to this adapter, told apart by view
		// id; long presses are taken on the whole item view.
		viewHolder.mLayout.setOnClickListener(this);
		viewHolder.mRlOperation.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		CommunityMemberInfo memberInfo = memberInfos.get(position);
		imageLoader.displayImage(memberInfo.getMemberImg(), viewHolder.mImageViewHead, options);
		viewHolder.mTextViewMemberName.setText(memberInfo.getMemberName());
		// Storing the member object itself as the tag hands listeners the item directly instead of
		// a position to look up.
		viewHolder.mLayout.setTag(memberInfos.get(position));
		viewHolder.mRlOperation.setTag(memberInfos.get(position));
		LogUtils.e("PLM", "---isFristMaster:"+isFristMaster);
		LogUtils.e("PLM", "---isFristAdviser:"+isFristAdviser);
		LogUtils.e("PLM", "---isFristMember:"+isFristMember);
		// The role branches below overwrite this for roles 68 and 69 (hidden) and role 70 (shown),
		// so it only holds for other role values.
		if (isMaster) {
			viewHolder.mRlOperation.setVisibility(View.VISIBLE);
		}else {
			viewHolder.mRlOperation.setVisibility(View.GONE);
		}
		// Example with roles [68, 69, 69, 70] bound in order: row 0 gets "群主", row 1 gets "顾问团",
		// row 2 shows only its lines and name, and row 3 gets "成员".
		if (memberInfo.getRole() == 68) {//用户角色为群主
			if (isFristMaster||memberInfo.isFrist()) {//如果是第一次角色为群主
				viewHolder.mTextRole.setVisibility(View.VISIBLE);
				viewHolder.topLine.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.GONE);
				viewHolder.mTextViewName.setVisibility(View.GONE);
				viewHolder.mRlOperation.setVisibility(View.GONE);
				viewHolder.mTextRole.setText("群主");
				// Without this mark, scrolling row 0 away and back would rebind it with
				// isFristMaster already false and drop the caption.
				memberInfos.get(position).setFrist(true);
				isFristMaster = false;
			}else {
				viewHolder.mTextRole.setVisibility(View.GONE);
				viewHolder.topLine.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.mTextViewName.setVisibility(View.GONE);
				viewHolder.mRlOperation.setVisibility(View.GONE);
			}
		} else if (memberInfo.getRole() == 69) {//用户角色为顾问
			if (isFristAdviser||memberInfo.isFrist()) {//如果是第一次角色为顾问团。
				viewHolder.mTextRole.setVisibility(View.VISIBLE);
				viewHolder.topLine.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.mTextViewName.setVisibility(View.VISIBLE);
				// Adviser rows show the getName text in addition to the member name set above.
				viewHolder.mTextViewName.setText(memberInfo.getName());
				viewHolder.mRlOperation.setVisibility(View.GONE);
				viewHolder.mTextRole.setText("顾问团");
				memberInfos.get(position).setFrist(true);
				isFristAdviser = false;
			}else {
				viewHolder.mTextRole.setVisibility(View.GONE);
				viewHolder.topLine.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.mTextViewName.setVisibility(View.VISIBLE);
				viewHolder.mTextViewName.setText(memberInfo.getName());
				viewHolder.mRlOperation.setVisibility(View.GONE);
			}
		} else if (memberInfo.getRole() == 70) {//用户角色为普通成员
			// Member rows show the operation area in both branches; owner and adviser rows hide
			// it.
			if (isFristMember||memberInfo.isFrist()) {//如果是第一次角色为普通成员
				viewHolder.mTextRole.setVisibility(View.VISIBLE);
				viewHolder.topLine.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.mTextViewName.setVisibility(View.GONE);
				viewHolder.mRlOperation.setVisibility(View.VISIBLE);
				viewHolder.mTextRole.setText("成员");
				memberInfos.get(position).setFrist(true);
				isFristMember = false;
			}else {
				viewHolder.mTextRole.setVisibility(View.GONE);
				viewHolder.topLine.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.mTextViewName.setVisibility(View.GONE);
				viewHolder.mRlOperation.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public int getItemCount() {
		// Every member gets a row; there is no cap.
		return memberInfos.size();
	}

	@Override
	public void onClick(View view) {
		// A tap on ll_item_community_member goes to the item listener, and a tap on
		// rl_community_operation goes to the click listener; each is skipped when that listener is
		// null.
		switch (view.getId()) {
		case R.id.ll_item_community_member:
			if (onItemClickListener != null) {
				onItemClickListener.onItemClickListener(view, view.getTag());
			}
			break;
		case R.id.rl_community_operation:
			if (onClickListener != null) {
				onClickListener.onClickListener(view, view.getTag());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning false when no listener is set leaves the long press unconsumed, so normal
		// handling goes on.
		if (onItemLongClickListener != null) {
			return onItemLongClickListener.onItemLongClickListener(view, view.getTag());
		}
		return false;
	}


	public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener)
	{
		this.onItemLongClickListener = onItemLongClickListener;
	}


	public void setOnClickListener(RecyclerViewOnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}


	/**
	 * Resets only the adapter's three flags; the isFrist marks on items stay, so reused member
	 * objects keep their captions after a rebind.
	 */
	public void inintBoolean(){
		isFristMaster = true;
		isFristAdviser = true;
		isFristMember = true;
	}

}
