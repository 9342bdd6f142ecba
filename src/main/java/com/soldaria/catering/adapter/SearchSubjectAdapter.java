/*
 * Feeds a list with search results and picks one of three row layouts for each item from its
 * getNewsPicState string parsed as an integer: 0 gives a one-image article row, 1 a three-image
 * row and 2 a video row. getView inflates a layout and stores a holder in the row's tag when no
 * recycled row is passed, or reads the holder back otherwise, then hands it to the matching set
 * method to fill text, images and a click listener. Images load through one Volley queue and
 * ImageLoader made per adapter, with each image path appended to a fixed prefix. A click either
 * opens a detail screen with the whole item serialized into the intent, or, when the item's news
 * class is set, opens NewCultivateActivity with only that class string.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.InformationRecommendVideoActivity;
import com.soldaria.catering.activity.information.NewCultivateActivity;
import com.soldaria.catering.activity.information.SearchShareActivity;
import com.soldaria.catering.activity.information.SearchShareImagesActivity;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;

public class SearchSubjectAdapter extends BaseAdapter {
	/**
	 * 日志标记
	 */
	private static final String TAG = SearchSubjectAdapter.class
			.getSimpleName();
	//图片地址前缀
	private static final String MAIN_URL = "http://203.0.113.10:16897";
	/**
	 * Held by reference, not copied, so the caller owns it; getCount and every bind read it
	 * directly, so changes need notifyDataSetChanged before the list redraws.
	 */
	private ArrayList<IndexNewsListInfo> searchList;
	private Context mContext;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	//item类型数量
	private static final int ITEM_LAYOUT_TYPE_COUNT = 3;
	public SearchSubjectAdapter(Context context, ArrayList<IndexNewsListInfo> list) {
		this.mContext = context;
		this.searchList = list;
		// Each adapter instance builds its own request queue; every row of this adapter shares it
		// through imageLoader.
		queue = Volley.newRequestQueue(mContext);
		// BitmapCache is the loader's cache, so rows scrolled back into view can reuse bitmaps
		// already fetched by this adapter.
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	@Override
	public int getItemViewType(int position) {
		// The string must parse to 0, 1 or 2, because getViewTypeCount reports 3 and ListView
		// requires each type in 0..count-1; text that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(searchList.get(position).getNewsPicState());
	}
	@Override
	public int getViewTypeCount() {
	   return ITEM_LAYOUT_TYPE_COUNT;
	}
	@Override
	public int getCount() {
		return searchList.size();
	}
	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the index, so it changes whenever items are inserted or removed before
		// it.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type is worked out once and drives all three switches below, which must stay in
		// step: the layout inflated, the holder cast and the setter called.
		int type = getItemViewType(position);
		//item的view
		CommonViewHolder commonHolder = null;
		ImagesViewHolder imagesHolder = null;
		VideoViewHolder videoHolder = null;
		// A null convertView means no recycled row is on hand, so a layout is inflated and its
		// holder kept in the tag. ListView only hands back rows of the same view type, which keeps
		// the casts in the else branch matching.
		if(convertView == null){
			switch (type) {
			case 0:
				// A null parent means the layout's root layout attributes are not resolved against
				// the list.
				convertView = ((LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.recommend_article, null);
				commonHolder =getCommonView(convertView);
				convertView.setTag(commonHolder);
				break;
			case 1:
				convertView = ((LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.recommend_picture, null);
				imagesHolder = getImagesView(convertView);
				convertView.setTag(imagesHolder);
				break;
			case 2:
				convertView = ((LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.recommend_video, null);
				videoHolder = getVideoView(convertView);
				convertView.setTag(videoHolder);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				commonHolder = (CommonViewHolder) convertView.getTag();
				break;
			case 1:
				imagesHolder = (ImagesViewHolder) convertView.getTag();
				break;
			case 2:
				videoHolder = (VideoViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Binding runs on every call, new row or recycled, so each setter must set every view it
		// uses in every case, or a recycled row keeps the previous item's content.
		switch (type) {
		case 0:
			setCommonView(position, commonHolder);
			break;
		case 1:
			setImagesView(position, imagesHolder);
			break;
		case 2:
			setVideoView(position, videoHolder);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 设置多图文
	 * 
	 * @param position
	 * @param imagesHolder
	 */
	private void setImagesView(final int position, ImagesViewHolder imagesHolder) {
		// toString is called on the title, author and count, so each must be non-null for this
		// row.
		imagesHolder.tv_picture_title.setText(searchList.get(position)
				.getNewsTitle().toString());
		imagesHolder.tv_picture_canyin.setText(searchList.get(position)
				.getNewsAuthor().toString());
		imagesHolder.tv_picture_pinlun.setText(searchList.get(position)
				.getNewsNum().toString()+"评论");
		// The badge hides when the news class is "0" or the literal text "null" and shows
		// otherwise; the click handler below uses the same test, so the badge marks exactly the
		// rows that open NewCultivateActivity.
		if(searchList.get(position).getNewsClass().equals("0")||searchList.get(position).getNewsClass().equals("null")){
			imagesHolder.tv_picture_zhuanti.setVisibility(View.GONE);
		}else {
			imagesHolder.tv_picture_zhuanti.setVisibility(View.VISIBLE);
		}
		NewsImgInfo newsImgInfo1;
		NewsImgInfo newsImgInfo2;
		NewsImgInfo newsImgInfo3;
		String imgUrl1;
		String imgUrl2;
		String imgUrl3;
		// Each case reads getNewsImg from index 0 up to one less than this value, at most index 2,
		// so the list must hold at least that many entries. Example: 2 fills slots 1 and 2 from
		// images 0 and 1 and clears slot 3; 5 fills all three slots from the first three images; a
		// negative value hits default and leaves the slots as they were.
		int boo = searchList.get(position).getNewsImgInfoBoolean();	
		if(boo > 3){
			newsImgInfo1 = searchList.get(position).getNewsImg().get(0);
			imgUrl1 = MAIN_URL + newsImgInfo1.getPath();
			if (imgUrl1 != null && !imgUrl1.equals("")) {
				// The placeholder is set before the URL so it shows while the image loads.
				imagesHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture1_img.setImageUrl(imgUrl1,imageLoader);
			}
			newsImgInfo2 = searchList.get(position).getNewsImg().get(1);
			imgUrl2 = MAIN_URL + newsImgInfo2.getPath();
			if (imgUrl2 != null && !imgUrl2.equals("")) {
				imagesHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture2_img.setImageUrl(imgUrl2,imageLoader);
			}
			newsImgInfo3 = searchList.get(position).getNewsImg().get(2);
			imgUrl3 = MAIN_URL + newsImgInfo3.getPath();
			if (imgUrl3 != null && !imgUrl3.equals("")) {
				imagesHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(imgUrl3,imageLoader);
			}
		}else{
			switch (boo) {
			case 1:
				newsImgInfo1 = searchList.get(position).getNewsImg().get(0);
				imgUrl1 = MAIN_URL + newsImgInfo1.getPath();
				if (imgUrl1 != null && !imgUrl1.equals("")) {
					imagesHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(imgUrl1,imageLoader);
				}
				// Unused slots get the placeholder and a null URL, which clears any image the
				// recycled view last held.
				imagesHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);
				imagesHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
				break;

			case 2:
				newsImgInfo1 = searchList.get(position).getNewsImg().get(0);
				imgUrl1 = MAIN_URL + newsImgInfo1.getPath();
				if (imgUrl1 != null && !imgUrl1.equals("")) {
					imagesHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(imgUrl1,imageLoader);
				}
				newsImgInfo2 = searchList.get(position).getNewsImg().get(1);
				imgUrl2 = MAIN_URL + newsImgInfo2.getPath();
				if (imgUrl2 != null && !imgUrl2.equals("")) {
					imagesHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture2_img.setImageUrl(imgUrl2,imageLoader);
				}
				imagesHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
				break;

			case 3:
				newsImgInfo1 = searchList.get(position).getNewsImg().get(0);
				imgUrl1 = MAIN_URL + newsImgInfo1.getPath();
				if (imgUrl1 != null && !imgUrl1.equals("")) {
					imagesHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(imgUrl1,imageLoader);
				}
				newsImgInfo2 = searchList.get(position).getNewsImg().get(1);
				imgUrl2 = MAIN_URL + newsImgInfo2.getPath();
				if (imgUrl2 != null && !imgUrl2.equals("")) {
					imagesHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture2_img.setImageUrl(imgUrl2,imageLoader);
				}
				newsImgInfo3 = searchList.get(position).getNewsImg().get(2);
				imgUrl3 = MAIN_URL + newsImgInfo3.getPath();
				if (imgUrl3 != null && !imgUrl3.equals("")) {
					imagesHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture3_img.setImageUrl(imgUrl3,imageLoader);
				}
				break;
				
			// Zero images: all three slots show the placeholder, and a null URL drops whatever the
			// recycled row last held.
			case 0 :
				imagesHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture1_img.setImageUrl(null, imageLoader);
				imagesHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);
				imagesHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
				break;
				
			default:
				break;
			}
		}
		//设置点击事件
		imagesHolder.layout_recommend_picture.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				// The listener captures position and reads the list at click time, so it acts on
				// whatever item sits at that index then; each rebind replaces the listener.
				if (searchList.get(position).getNewsClass().equals("0") || searchList.get(position).getNewsClass().equals("null")) {
					// The destination reads the item under the key "picture"; the last argument is
					// only used as the log tag.
					getBundle(position,"picture",SearchShareImagesActivity.class,"多图文");
				
				} else {
					getBundleNewCultivate(searchList.get(position).getNewsClass(),NewCultivateActivity.class);
				}
				
			}
		});
	}



	/**
	 * 设置视频
	 * 
	 * @param position
	 * @param videoHolder
	 */
	private void setVideoView(final int position, VideoViewHolder videoHolder) {
		videoHolder.tv_video_content.setText(searchList
				.get(position).getNewsTitle().toString());
		videoHolder.tv_video_title.setText(searchList
				.get(position).getNewsAuthor().toString());
		videoHolder.tv_video_pinlun.setText(searchList
				.get(position).getNewsNum().toString()+"评论");
		if(searchList.get(position).getNewsClass().equals("0") || searchList.get(position).getNewsClass().equals("null")){
			videoHolder.tv_video_zhuanti.setVisibility(View.GONE);
		}else{
			videoHolder.tv_video_zhuanti.setVisibility(View.VISIBLE);
		}
		// An empty image list shows the placeholder and clears the URL so a recycled row does not
		// keep an old picture.
		if (searchList.get(position).getNewsImg().size() == 0) {
			videoHolder.iv_recommend_video_img.setDefaultImageResId(R.drawable.article_img);
			videoHolder.iv_recommend_video_img.setImageUrl(null, imageLoader);
		} else {
			// 后台传过来的是多张图片的路径，这里只取第一张图
			NewsImgInfo newsImgInfo1 = searchList.get(position).getNewsImg().get(0);
			String imgUrl1 = MAIN_URL + newsImgInfo1.getPath();
			if (imgUrl1 != null && !imgUrl1.equals("")) {
				videoHolder.iv_recommend_video_img.setDefaultImageResId(R.drawable.article_img);
				videoHolder.iv_recommend_video_img.setImageUrl(imgUrl1, imageLoader);
			}
		}
		//设置点击事件
		videoHolder.layout_recommend_video.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				if (searchList.get(position).getNewsClass().equals("0") || searchList.get(position).getNewsClass().equals("null")) {
					// The video screen reads the item under the key "video".
					getBundle(position,"video",InformationRecommendVideoActivity.class,"视频");
				} else {
					getBundleNewCultivate(searchList.get(position).getNewsClass(),NewCultivateActivity.class);
				}
			}
		});
	}

	/**
	 * 设置显示普通资讯
	 * 
	 * @param position
	 * @param commonHolder
	 */
	private void setCommonView(final int position, CommonViewHolder commonHolder) {
		// No toString here: setText takes the values as they are, and the count is joined to the
		// suffix by string concatenation, so a null count shows as the text "null".
		commonHolder.tv_article_content.setText(searchList
				.get(position).getNewsTitle());
		commonHolder.tv_article_title.setText(searchList
				.get(position).getNewsAuthor());
		commonHolder.tv_article_pinlun.setText(searchList
				.get(position).getNewsNum()+"评论");

		if(searchList.get(position).getNewsClass().equals("0") || searchList.get(position).getNewsClass().equals("null")){
			commonHolder.tv_article_zhuanti.setVisibility(View.GONE);
		}else{
			commonHolder.tv_article_zhuanti.setVisibility(View.VISIBLE);
		}

		// Same rule as the video row: no image gives the placeholder with a null URL, otherwise
		// only the first path is used.
		if (searchList.get(position).getNewsImg().size()==0) {
			commonHolder.iv_article_img.setDefaultImageResId(R.drawable.article_img);
			commonHolder.iv_article_img.setImageUrl(null, imageLoader);
		}else{
			// 后台传过来的是多张图片的路径，这里只取第一张图
			NewsImgInfo newsImgInfo = searchList.get(position).getNewsImg().get(0);
			String imgUrl = MAIN_URL + newsImgInfo.getPath();
			if (imgUrl != null && !imgUrl.equals("")) {
				commonHolder.iv_article_img.setDefaultImageResId(R.drawable.article_img);
				commonHolder.iv_article_img.setImageUrl(imgUrl,imageLoader);
			}
		}

		commonHolder.layout_recommend_article.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				if (searchList.get(position).getNewsClass().equals("0") || searchList.get(position).getNewsClass().equals("null")) {
					// The article screen reads the item under the key "searchs".
					getBundle(position,"searchs",SearchShareActivity.class,"普通资讯");
				} else {
					getBundleNewCultivate(searchList.get(position).getNewsClass(),NewCultivateActivity.class);
				}
			}
		});
	}
	/**
	 * Looks up each child once so rebinding a recycled row skips findViewById; every id must exist
	 * in recommend_picture or the field stays null and the setter fails.
	 */
	private ImagesViewHolder getImagesView(View convertView) {
		ImagesViewHolder imagesHolder;
		imagesHolder = new ImagesViewHolder();
		imagesHolder.tv_picture_title = (TextView) convertView.findViewById(R.id.tv_picture_title);
		imagesHolder.iv_picture1_img = (NetworkImageView) convertView.findViewById(R.id.iv_picture1_img);
		imagesHolder.iv_picture2_img = (NetworkImageView) convertView.findViewById(R.id.iv_picture2_img);
		imagesHolder.iv_picture3_img = (NetworkImageView) convertView.findViewById(R.id.iv_picture3_img);
		imagesHolder.tv_picture_canyin = (TextView) convertView.findViewById(R.id.tv_picture_canyin);
		imagesHolder.tv_picture_pinlun = (TextView) convertView.findViewById(R.id.tv_picture_pinlun);
		imagesHolder.tv_picture_time = (TextView) convertView.findViewById(R.id.tv_picture_time);
		imagesHolder.layout_recommend_picture = (LinearLayout) convertView.findViewById(R.id.layout_recommend_picture);
		imagesHolder.tv_picture_zhuanti = (TextView) convertView.findViewById(R.id.tv_picture_zhuanti);
		return imagesHolder;
	}
	/**
	 * Same caching for the recommend_video layout, read back by setVideoView.
	 */
	private VideoViewHolder getVideoView(View convertView) {
		VideoViewHolder videoHolder;
		videoHolder = new VideoViewHolder();
		videoHolder.tv_video_content = (TextView) convertView.findViewById(R.id.tv_video_content);
		videoHolder.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
		videoHolder.tv_video_pinlun = (TextView) convertView.findViewById(R.id.tv_video_pinlun);
		videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
		videoHolder.iv_recommend_video_img = (NetworkImageView)convertView.findViewById(R.id.iv_recommend_video_img);
		videoHolder.layout_recommend_video = (LinearLayout) convertView.findViewById(R.id.layout_recommend_video);
		videoHolder.tv_video_zhuanti = (TextView) convertView.findViewById(R.id.tv_video_zhuanti);
		return videoHolder;
	}
	/**
	 * Same caching for the recommend_article layout, read back by setCommonView.
	 */
	private CommonViewHolder getCommonView(View convertView) {
		CommonViewHolder commonHolder;
		commonHolder = new CommonViewHolder();
		commonHolder.iv_article_img = (NetworkImageView) convertView.findViewById(R.id.iv_article_img);
		commonHolder.tv_article_content = (TextView) convertView.findViewById(R.id.tv_article_content);
		commonHolder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
		commonHolder.tv_article_pinlun = (TextView) convertView.findViewById(R.id.tv_article_pinlun);
		commonHolder.tv_article_time = (TextView) convertView.findViewById(R.id.tv_article_time);
		commonHolder.layout_recommend_article = (LinearLayout) convertView.findViewById(R.id.layout_recommend_article);
		commonHolder.tv_article_zhuanti = (TextView) convertView.findViewById(R.id.tv_article_zhuanti);
		return commonHolder;
	}
	/**
	 * 跳转到新的页面
	 * 
	 * @param position
	 * @param key
	 * @param goalActivity
	 * @param tag
	 */
	public void getBundle(int position,String key,Class goalActivity,String tag) {
		// The whole item goes into the bundle under the caller's key, so the target activity must
		// read it back with that same key; putSerializable needs IndexNewsListInfo to be
		// Serializable.
		IndexNewsListInfo indexNewsList  = searchList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, indexNewsList);
		Intent intent = new Intent(mContext, goalActivity);
		intent.putExtras(bundle);
		// Started from the adapter's context, the one passed to the constructor.
		mContext.startActivity(intent);
		// Logs the item's text form at error level under the caller's tag after the screen is
		// started.
		Log.e(tag, indexNewsList.toString());
	}
	/**
	 * 跳转到新的页面
	 * 
	 * @param newsClass
	 * @param goalActivity
	 */
	public void getBundleNewCultivate(String newsClass,Class goalActivity) {
		Bundle bundle = new Bundle();
		// Only the class string goes across, under the key "NewsClass", not the item.
		bundle.putSerializable("NewsClass", newsClass);
		Intent intent = new Intent(mContext, goalActivity);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	/**
	 * Child views of one video row, built by getVideoView and kept in the row's tag.
	 */
	static class VideoViewHolder {
		TextView tv_video_content;
		TextView tv_video_title;
		TextView tv_video_pinlun;
		TextView tv_video_time;
		NetworkImageView iv_recommend_video_img;
		LinearLayout layout_recommend_video;
		TextView tv_video_zhuanti;
	}

	/**
	 * Child views of one three-image row, with one slot per image, built by getImagesView.
	 */
	static class ImagesViewHolder {
		TextView tv_picture_title;
		NetworkImageView iv_picture1_img;
		NetworkImageView iv_picture2_img;
		NetworkImageView iv_picture3_img;
		TextView tv_picture_canyin;
		TextView tv_picture_pinlun;
		TextView tv_picture_time;
		LinearLayout layout_recommend_picture;
		TextView tv_picture_zhuanti;
	}

	/**
	 * Child views of one article row, built by getCommonView.
	 */
	static class CommonViewHolder {
		NetworkImageView iv_article_img;
		TextView tv_article_content;
		TextView tv_article_title;
		TextView tv_article_pinlun;
		TextView tv_article_time;
		LinearLayout layout_recommend_article;
		TextView tv_article_zhuanti;
	}

}
