/*
 * Shows community detail entries, each with an avatar, a name, the content and a time, in recycled
 * list rows. The constructor initialises the shared Universal Image Loader singleton and builds
 * the display options once. getView then reuses those options for every avatar, while the holder
 * stored in each view's tag saves repeated view lookups.
 */
package com.soldaria.catering.community.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Keeps its entries in a list and formats nothing itself; every text comes straight from
 * CommunityDetailsInfo getters.
 */
@SuppressLint("UseSparseArrays")
public class CommunityMainDetailsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CommunityDetailsInfo> communityInfos = null;
	/**
	 * getInstance returns the library's process-wide loader, so every adapter that uses it shares
	 * one cache and one configuration.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	private DisplayImageOptions options; 
	public CommunityMainDetailsAdapter(Context mContext,ArrayList<CommunityDetailsInfo> communityInfos) {
		this.mContext = mContext;
		this.communityInfos = communityInfos == null?new ArrayList<CommunityDetailsInfo>():communityInfos;
		// Universal Image Loader ignores init on an instance that is already initialised, so
		// whichever adapter calls this first sets the configuration for the whole process.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext)); 
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000×1000 avatar takes
		// about 2 MB instead of 4 MB. The default_square drawable fills the view while loading and
		// after a failure, and considerExifParams rotates photos by their EXIF orientation.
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
	public int getCount() {
		// Same as returning the size; 0 for an empty list.
		return communityInfos.size() > 0?communityInfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return communityInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CommunityDetailsInfo communityInfo = communityInfos.get(position);
		// Inflate and look up the children only for a new row; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.community_main_details_item, null);
			holder =  new ViewHolder();
			holder.mImageViewHead = (CircleImageView) convertView.findViewById(R.id.img_community_main_item_head);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout_community_main_item);
			holder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_community_main_item_name);
			holder.mTextViewContent = (TextView) convertView.findViewById(R.id.tv_community_main_item_content);
			holder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_community_main_item_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The loading placeholder replaces whatever a recycled row showed until this entry's
		// avatar arrives.
		imageLoader.displayImage(communityInfo.getBaseHeadImg(), holder.mImageViewHead, options);
		holder.mTextViewName.setText(communityInfo.getBaseName());
		holder.mTextViewContent.setText(communityInfo.getCommunityContent());
		holder.mTextViewTime.setText(communityInfo.getBaseTime());
		return convertView;
	}
	
	/**
	 * Holds the child views of one row, filled once when the row is inflated.
	 */
	static class ViewHolder{
		LinearLayout mLayout;
		CircleImageView mImageViewHead;
		TextView mTextViewName;
		TextView mTextViewContent;
		TextView mTextViewTime;
		LinearLayout mLayoutComment;
	}
}
