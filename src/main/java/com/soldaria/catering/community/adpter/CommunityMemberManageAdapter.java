/*
 * Lists pending community members in a RecyclerView, with an avatar, a name and refuse and agree
 * buttons on each row. Each bind stores the row's CommunityMemberInfo as the tag of the row layout
 * and of both buttons. The adapter is the single click listener and routes by view id. A row tap
 * goes to the item listener, a refuse tap to the click listener, and an agree tap to the listener
 * registered through onItemLongClickListener; each call passes the tapped view and its member.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CommunityMemberManageAdapter extends RecyclerView.Adapter<MemberManageViewHolder>
implements View.OnClickListener{
	private Context mContext;
	/**
	 * Must be set to a non-null list through the constructor, since getItemCount and
	 * onBindViewHolder read it directly; it is kept by reference.
	 */
	private ArrayList<CommunityMemberInfo> memberInfos = null;

	private RecyclerViewOnClickListener onClickListener;
	private RecyclerViewOnItemClickListener onItemClickListener;
	private RecyclerViewOnItemLongClickListener onItemLongClickListener;

	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	private DisplayImageOptions options; 

	public CommunityMemberManageAdapter(Context mContext,
			ArrayList<CommunityMemberInfo> memberInfos) {
		this.memberInfos = memberInfos;
		this.mContext = mContext;

		// Has no effect once the shared loader holds a configuration.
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
	public MemberManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_member_manage,parent, false);
		MemberManageViewHolder viewHolder = new MemberManageViewHolder(view);
		// All three click targets share this adapter as their listener, so onClick must tell them
		// apart by view id.
		viewHolder.ll_item.setOnClickListener(this);
		viewHolder.mTextViewRefuse.setOnClickListener(this);
		viewHolder.mTextViewAgree.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(MemberManageViewHolder viewHolder, int position) {
		CommunityMemberInfo memberInfo = memberInfos.get(position);
		imageLoader.displayImage(memberInfo.getMemberImg(), viewHolder.mImageViewHead, options);
		viewHolder.mTextViewName.setText(memberInfo.getMemberName());
		// Tags are refreshed on each bind, so a recycled holder reports the member it shows now,
		// not the one it was first bound to.
		viewHolder.ll_item.setTag(memberInfos.get(position));
		viewHolder.mTextViewRefuse.setTag(memberInfos.get(position));
		viewHolder.mTextViewAgree.setTag(memberInfos.get(position));
	}

	@Override
	public int getItemCount() {
		return memberInfos.size();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_item_community_member_manage:
			if (onItemClickListener != null) {
				onItemClickListener.onItemClickListener(view, view.getTag());
			}
			break;
		case R.id.tv_item_community_member_manage_refuse:
			if (onClickListener != null) {
				onClickListener.onClickListener(view, view.getTag());
			}
			break;
		case R.id.tv_item_community_member_manage_agree:
			// The agree tap is passed to the long-click interface, and its boolean result is not
			// used here.
			if (onItemLongClickListener != null) {
				onItemLongClickListener.onItemLongClickListener(view, view.getTag());
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Stores the listener that receives refuse taps.
	 */
	public void setOnClickListener(RecyclerViewOnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}

	/**
	 * Stores the listener that receives taps on the whole row.
	 */
	public void setOnItemeViewClickListenner(RecyclerViewOnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Stores the listener that receives agree taps; despite the method's name it only assigns the
	 * field.
	 */
	public void onItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener)
	{
		this.onItemLongClickListener = onItemLongClickListener;
	}

}
