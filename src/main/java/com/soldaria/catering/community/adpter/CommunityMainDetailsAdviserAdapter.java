/*
 * Shows a capped strip of community member avatars in a RecyclerView. getItemCount limits the
 * strip to six cells, and onBindViewHolder fills position 5 with a fixed default drawable. With
 * six or more members, only the first five avatars load from their URLs. Each cell's layout stores
 * its position as a tag, and the adapter, as the single click listener, passes that position to
 * the OnItemClickListener registered through setRecyclerViewOnItemClickListener.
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
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CommunityMainDetailsAdviserAdapter extends RecyclerView.Adapter<CommunityMainDetailsAdviserViewHolder>
implements View.OnClickListener{

	/**
	 * 点击的回调接口
	 */
	private  OnItemClickListener onItemClickListener;
	private Context mContext;
	/**
	 * The constructor overwrites this initial list with the one passed in, which must be non-null
	 * because getItemCount calls size on it.
	 */
	private ArrayList<CommunityMemberInfo> memberInfos = new ArrayList<CommunityMemberInfo>();
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	private DisplayImageOptions options; 
	public CommunityMainDetailsAdviserAdapter(Context mContext,ArrayList<CommunityMemberInfo> memberInfos) {
		this.memberInfos = memberInfos;
		this.mContext = mContext;
		// Re-initialising the shared loader has no effect once it already has a configuration.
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
	public CommunityMainDetailsAdviserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false lets the layout use the parent's layout
		// params while RecyclerView does the attaching.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_main_details_adviser,parent, false);
		CommunityMainDetailsAdviserViewHolder viewHolder = new CommunityMainDetailsAdviserViewHolder(view);
		// One adapter instance listens on every cell; which cell was tapped is read from the tag
		// set in onBindViewHolder.
		viewHolder.mLayout.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CommunityMainDetailsAdviserViewHolder viewHolder, int position) {
		// Position 5 is the sixth and last possible cell; with 10 members, positions 0 to 4 load
		// member images and position 5 shows the default drawable.
		if (position == 5||position == memberInfos.size()) {
			viewHolder.mImageViewHead.setImageResource(R.mipmap.ic_community_main_details_adviser_defult);
		}else {
			CommunityMemberInfo memberInfo = memberInfos.get(position);
			imageLoader.displayImage(memberInfo.getMemberImg(), viewHolder.mImageViewHead, options);
		}
		// The tag is reset on each bind, so a recycled holder reports its current position as a
		// boxed Integer.
		viewHolder.mLayout.setTag(position);
	}

	@Override
	public int getItemCount() {
		LogUtils.e("IKM", "--getItemCount---"+(memberInfos.size() > 6?6:memberInfos.size()));
		// 10 members give 6 cells and 3 members give 3.
		return  (memberInfos.size() > 6?6:memberInfos.size());
	}

	/**
	 * 接口的回调方式
	 * @param view
	 */

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_item_community_main_details_adviser:
			// The tag is null until the cell is bound, and the Integer cast matches the value set
			// in onBindViewHolder.
			if (onItemClickListener != null&&view.getTag() != null) {
				onItemClickListener.onItemClickListener(view, (Integer)view.getTag());
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Receives the tapped cell's view and its adapter position.
	 */
	public interface OnItemClickListener{
		public void onItemClickListener(View view,int postion);
	}

	/**
	 * Passing null turns off click reporting, because onClick checks for null.
	 */
	public void setRecyclerViewOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

}
