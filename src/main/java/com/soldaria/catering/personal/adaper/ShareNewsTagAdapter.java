/*
 * Binds a list of news items to three row layouts chosen per item: a single-image article row, a
 * three-slot picture row and a video row. getItemViewType parses each item's picture state into 0,
 * 1 or 2. getView uses that type to inflate the matching layout and build its view holder once per
 * new view, then passes the holder to the matching bind method. All three bind methods share one
 * ImageLoader and one set of display options built in the constructor, and build each image URL by
 * appending the stored path to a fixed server prefix. getBundle separately opens another screen
 * carrying the item at a given position.
 */
package com.soldaria.catering.personal.adaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.NewsImgInfo;
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ShareNewsTagAdapter extends BaseAdapter {
	
	/**
	 * Number of distinct row layouts reported to the ListView; getItemViewType must return only 0,
	 * 1 or 2 for recycling to hand back a view of the right kind.
	 */
	private static final int SHARE_TYPE = 3;
	private Context mContext;
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up once the
	 * adapter is notified.
	 */
	private ArrayList<IndexNewsListInfo> shareNewsList;
	/**
	 * Process-wide ImageLoader singleton, shared by every row of every type.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public ShareNewsTagAdapter(Context context,ArrayList<IndexNewsListInfo> shareNews){
		this.mContext = context;
		this.shareNewsList = shareNews;
		// The singleton must be initialised before any displayImage call; here it gets the
		// library's default configuration built from this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		// Shared by every image slot: the article placeholder shows while loading and on failure,
		// results are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
		// of 4), subsampled by an integer factor to fit the view, and rotated according to EXIF
		// data.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.article_img)
		.showImageOnFail(R.drawable.article_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.build();
	}

	/**
	 * The picture state is turned into text and parsed, so a state of "1" gives type 1; a
	 * non-numeric state throws NumberFormatException and a null state throws NullPointerException
	 * from toString.
	 */
	@Override
	public int getItemViewType(int position) {
		return Integer.parseInt(shareNewsList.get(position).getNewsPicState().toString());
	}

	@Override
	public int getViewTypeCount() {
		return SHARE_TYPE;
	}
	
	@Override
	public int getCount() {
		return shareNewsList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return shareNewsList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides both which layout a new row gets and which holder class a recycled
		// row's tag is cast to; ListView only passes back a view created for the same type, so the
		// cast matches.
		final int type = getItemViewType(position);
		CommonViewHolder commonHolder = null;
		ImagesViewHolder imagesHolder = null;
		VideoViewHolder videoHolder = null;
		// A new view has its children looked up once and the holder stored as its tag, so reused
		// views skip findViewById entirely.
		if(null == convertView){
			LogUtils.e("convertView = "," NULL");
			switch (type) {
			case 0:
				convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_information_article, null);
				commonHolder = setCommonView(convertView);
				convertView.setTag(commonHolder);
				break;
				
			case 1:
				convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_information_picture, null);
				imagesHolder = setIamgesView(convertView);
				convertView.setTag(imagesHolder);
				break;
			//视频
			case 2:
				convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_information_video, null);
				videoHolder = setVideoView(convertView);
				convertView.setTag(videoHolder);
				break;
			}
		}else{
			switch (type) {
			case 0:
				commonHolder  = (CommonViewHolder) convertView.getTag();
				break;
			case 1:
				imagesHolder  = (ImagesViewHolder) convertView.getTag();
				break;
			case 2:
				videoHolder  = (VideoViewHolder) convertView.getTag();
				break;
			}
		}
		
		// Only the holder matching the type was filled in above; the other two are still null and
		// are not passed on.
		switch(type){
		case 0:
			getCommonView(position , commonHolder);
			break;
			
		case 1:
			getImagesView(position ,imagesHolder);
			break;
			
		case 2:
			getVideoView(position , videoHolder);
			
			break;
		}
		
		return convertView;
	}
	
	/**
	 * 普通视图
	 */
	private CommonViewHolder setCommonView(View convertView){
		// The view must come from the article layout; any id missing from it leaves that holder
		// field null.
		CommonViewHolder  commonHolder = new CommonViewHolder();
		commonHolder.iv_article_img = (ImageView) convertView.findViewById(R.id.iv_article_img);
		commonHolder.tv_article_content = (TextView) convertView.findViewById(R.id.tv_article_content);
		commonHolder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
		commonHolder.tv_article_pinlun = (TextView) convertView.findViewById(R.id.tv_article_pinlun);
		commonHolder.tv_article_time = (TextView) convertView.findViewById(R.id.tv_article_time);
		commonHolder.layout_recommend_article = (LinearLayout) convertView.findViewById(R.id.layout_recommend_article);
		return commonHolder;
	}
	//视频
	private VideoViewHolder setVideoView(View convertView){
		// The view must come from the video layout; any id missing from it leaves that holder
		// field null.
		VideoViewHolder videoHolder = new VideoViewHolder();
		videoHolder.tv_video_content = (TextView) convertView.findViewById(R.id.tv_video_content);
		videoHolder.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
		videoHolder.tv_video_pinlun = (TextView) convertView.findViewById(R.id.tv_video_pinlun);
		videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
		videoHolder.iv_recommend_video_img = (ImageView) convertView.findViewById(R.id.iv_recommend_video_img);
		videoHolder.layout_recommend_video = (LinearLayout) convertView.findViewById(R.id.layout_recommend_video);
		return videoHolder;
	}
	/**
	 * 图片视图
	 */
	private ImagesViewHolder setIamgesView(View convertView){
		// The view must come from the picture layout, which holds three image slots filled in
		// order by getImagesView.
		ImagesViewHolder imagesHolder = new ImagesViewHolder();
		imagesHolder.tv_picture_title = (TextView) convertView.findViewById(R.id.tv_picture_title);
		imagesHolder.iv_picture1_img = (ImageView) convertView.findViewById(R.id.iv_picture1_img);
		imagesHolder.iv_picture2_img = (ImageView) convertView.findViewById(R.id.iv_picture2_img);
		imagesHolder.iv_picture3_img = (ImageView) convertView.findViewById(R.id.iv_picture3_img);
		imagesHolder.tv_picture_canyin = (TextView) convertView.findViewById(R.id.tv_picture_canyin);
		imagesHolder.tv_picture_pinlun = (TextView) convertView.findViewById(R.id.tv_picture_pinlun);
		imagesHolder.tv_picture_time = (TextView) convertView.findViewById(R.id.tv_picture_time);
		imagesHolder.layout_recommend_picture = (LinearLayout) convertView.findViewById(R.id.layout_recommend_picture);
		return imagesHolder;
	}
	
	/**
	 *获取普通视图
	 */
	private void getCommonView( int position ,CommonViewHolder commonHolder ){
		// The news title goes into the content view and the author into the title view; a null
		// title or author throws NullPointerException from toString.
		commonHolder.tv_article_content.setText(shareNewsList.get(position).getNewsTitle().toString());
		commonHolder.tv_article_title.setText(shareNewsList.get(position).getNewsAuthor().toString());
		// Only the first image is shown. An empty image list cancels the row's pending load and
		// falls back to the placeholder, so a recycled row never keeps the previous item's picture.
		if(shareNewsList.get(position).getNewsImg().size() == 0){
			imageLoader.cancelDisplayTask(commonHolder.iv_article_img);
			commonHolder.iv_article_img.setImageResource(R.drawable.article_img);
		}else{
			// The full URL is the fixed server prefix followed directly by the stored path of the
			// first image.
			NewsImgInfo newsImgInfo = shareNewsList.get(position).getNewsImg().get(0);
			String imgUrl = "http://203.0.113.10:16897"+newsImgInfo.getPath();
			if(imgUrl != null && !imgUrl.equals("")){
				imageLoader.displayImage(imgUrl,commonHolder.iv_article_img, options);
			}
		}
		// A new listener is set on every bind, replacing whatever a recycled row carried from its
		// earlier item.
		commonHolder.layout_recommend_article.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	//视频
	private void getVideoView(int position ,VideoViewHolder videoHolder  ){
		// Same binding as the article row: title to the content view, author to the title view,
		// first image or placeholder for the thumbnail.
		videoHolder.tv_video_content.setText(shareNewsList.get(position).getNewsTitle().toString());
		videoHolder.tv_video_title.setText(shareNewsList.get(position).getNewsAuthor().toString());
		if(shareNewsList.get(position).getNewsImg().size() == 0){
			imageLoader.cancelDisplayTask(videoHolder.iv_recommend_video_img);
			videoHolder.iv_recommend_video_img.setImageResource(R.drawable.article_img);
		}else{
			NewsImgInfo newsImgInfo1 = shareNewsList.get(position).getNewsImg().get(0);
			String imgUrl1 = "http://203.0.113.10:16897"+newsImgInfo1.getPath();
			if(imgUrl1 != null && !imgUrl1.equals("")){
				imageLoader.displayImage(imgUrl1,videoHolder.iv_recommend_video_img, options);
			}
		}
		videoHolder.layout_recommend_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 *获取图片视图
	 */
	private void getImagesView(final int position , ImagesViewHolder imagesHolder){
		// Title goes to the title view and the author to the second text view.
		imagesHolder.tv_picture_title.setText(shareNewsList.get(position).getNewsTitle().toString());
		imagesHolder.tv_picture_canyin.setText(shareNewsList.get(position).getNewsAuthor().toString());
		
		//图片的处理
		int size = shareNewsList.get(position).getNewsImgInfoBoolean();
		switch(size){
			case 0:
				// Each slot that gets no URL has its pending load cancelled and is reset to the
				// placeholder, so a recycled row does not show images from an earlier item.
				imageLoader.cancelDisplayTask(imagesHolder.iv_picture1_img);
				imagesHolder.iv_picture1_img.setImageResource(R.drawable.article_img);
				imageLoader.cancelDisplayTask(imagesHolder.iv_picture2_img);
				imagesHolder.iv_picture2_img.setImageResource(R.drawable.article_img);
				imageLoader.cancelDisplayTask(imagesHolder.iv_picture3_img);
				imagesHolder.iv_picture3_img.setImageResource(R.drawable.article_img);
				break;
				
			case 1:
				// One image: slot 1 loads it and slots 2 and 3 are reset to the placeholder.
				NewsImgInfo images1 = shareNewsList.get(position).getNewsImg().get(0);
				String imagesUrl = "http://203.0.113.10:16897"+images1.getPath();
				if(imagesUrl != null && !imagesUrl.equals("")){
					imageLoader.displayImage(imagesUrl,imagesHolder.iv_picture1_img, options);
				}
				imageLoader.cancelDisplayTask(imagesHolder.iv_picture2_img);
				imagesHolder.iv_picture2_img.setImageResource(R.drawable.article_img);
				imageLoader.cancelDisplayTask(imagesHolder.iv_picture3_img);
				imagesHolder.iv_picture3_img.setImageResource(R.drawable.article_img);
				break;
			case 2:
				// Two images: slots 1 and 2 load, slot 3 is reset to the placeholder.
				NewsImgInfo images1_1 = shareNewsList.get(position).getNewsImg().get(0);
				String imagesUrl1 = "http://203.0.113.10:16897"+images1_1.getPath();
				if(imagesUrl1 != null && !imagesUrl1.equals("")){
					imageLoader.displayImage(imagesUrl1,imagesHolder.iv_picture1_img, options);
				}
				NewsImgInfo images2 = shareNewsList.get(position).getNewsImg().get(1);
				String imagesUrl2 = "http://203.0.113.10:16897"+images2.getPath();
				if(imagesUrl2 != null && !imagesUrl2.equals("")){
					imageLoader.displayImage(imagesUrl2,imagesHolder.iv_picture2_img, options);
				}
				imageLoader.cancelDisplayTask(imagesHolder.iv_picture3_img);
				imagesHolder.iv_picture3_img.setImageResource(R.drawable.article_img);
				break;
			case 3:
				// Three images fill all three slots, so nothing needs resetting.
				NewsImgInfo images1_2 = shareNewsList.get(position).getNewsImg().get(0);
				String imagesUrl1_1 = "http://203.0.113.10:16897"+images1_2.getPath();
				if(imagesUrl1_1 != null && !imagesUrl1_1.equals("")){
					imageLoader.displayImage(imagesUrl1_1,imagesHolder.iv_picture1_img, options);
				}
				NewsImgInfo images2_2 = shareNewsList.get(position).getNewsImg().get(1);
				String imagesUrl2_2 = "http://203.0.113.10:16897"+images2_2.getPath();
				if(imagesUrl2_2 != null && !imagesUrl2_2.equals("")){
					imageLoader.displayImage(imagesUrl2_2,imagesHolder.iv_picture2_img, options);
				}
				NewsImgInfo images3 = shareNewsList.get(position).getNewsImg().get(2);
				String imagesUrl3 = "http://203.0.113.10:16897"+images3.getPath();
				if(imagesUrl3 != null && !imagesUrl3.equals("")){
					imageLoader.displayImage(imagesUrl3,imagesHolder.iv_picture3_img, options);
				}
				break;
				// A negative count also lands here, passes no branch and leaves all three slots
				// untouched.
				default:
					// more than three images: show the first three
					if(size > 3){
					NewsImgInfo images1_3 = shareNewsList.get(position).getNewsImg().get(0);
					String imagesUrl1_1_1 = "http://203.0.113.10:16897"+images1_3.getPath();
					if(imagesUrl1_1_1 != null && !imagesUrl1_1_1.equals("")){
						imageLoader.displayImage(imagesUrl1_1_1,imagesHolder.iv_picture1_img, options);
					}
					NewsImgInfo images2_3 = shareNewsList.get(position).getNewsImg().get(1);
					String imagesUrl2_3 = "http://203.0.113.10:16897"+images2_3.getPath();
					if(imagesUrl2_3 != null && !imagesUrl2_3.equals("")){
						imageLoader.displayImage(imagesUrl2_3,imagesHolder.iv_picture2_img, options);
					}
					NewsImgInfo images3_3 = shareNewsList.get(position).getNewsImg().get(2);
					String imagesUrl3_3 = "http://203.0.113.10:16897"+images3_3.getPath();
					if(imagesUrl3_3 != null && !imagesUrl3_3.equals("")){
						imageLoader.displayImage(imagesUrl3_3,imagesHolder.iv_picture3_img, options);
					}
					}
					break;
		}
		// Set on every bind, replacing the listener left on a recycled row.
		imagesHolder.layout_recommend_picture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * 获取数据，跳入不同的详情页面
	 */
	public void getBundle ( int position ,String key , Class<?> cls ,String message ){
		// The item is passed whole as a Serializable extra under the caller's key, so the started
		// activity reads it back with that same key.
		IndexNewsListInfo shareNewsInfo = shareNewsList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, shareNewsInfo);
		Intent intent = new Intent(mContext,cls);
		intent.putExtras(bundle);
		// The activity class cls is started directly from the adapter's context.
		mContext.startActivity(intent);
	}
	
	/**
	 * Caches the article row's child views so binding avoids repeated lookups.
	 */
	static class CommonViewHolder{
		ImageView iv_article_img;
		LinearLayout layout_recommend_article;
		TextView tv_article_content;
		TextView tv_article_title;
		TextView tv_article_pinlun;
		TextView tv_article_time;
	}
	//视频
	static class VideoViewHolder{
		/**
		 * Caches the video row's child views; filled by setVideoView and read by getVideoView.
		 */
		ImageView iv_recommend_video_img;
		LinearLayout layout_recommend_video;
		TextView tv_video_content;
		TextView tv_video_title;
		TextView tv_video_pinlun;
		TextView tv_video_time;
	}
	
	static class ImagesViewHolder{
		/**
		 * Caches the picture row's views, including the three image slots filled in order by
		 * getImagesView.
		 */
		TextView tv_picture_title;
		ImageView iv_picture1_img;
		ImageView iv_picture2_img;
		ImageView iv_picture3_img;
		TextView tv_picture_canyin;
		TextView tv_picture_pinlun;
		TextView tv_picture_time;
		LinearLayout layout_recommend_picture;
	}
	
}
