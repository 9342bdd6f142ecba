/*
 * Backs a list of shared news items with three row layouts, picked by each item's newsPicState: a
 * plain article, a multi-picture row and a video row. getView inflates a layout and builds its
 * ViewHolder when no recycled view is passed in, or takes the holder back from the view's tag
 * otherwise, then fills it through the matching get*View method. All rows load pictures through
 * one Volley RequestQueue and ImageLoader with a BitmapCache, both created in the constructor.
 * Tapping a row hands its item to getBundle, which puts it into an Intent for the detail activity
 * of that row kind.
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
import com.soldaria.catering.activity.information.ShareImagesActivity;
import com.soldaria.catering.activity.information.ShareNewCommonActivity;
import com.soldaria.catering.activity.information.ShareRecommendVideoActivity;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.bean.information.ShareNewsInfo;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;

public class ShareNewsTagAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to create the Volley queue and to start the detail activities.
	 */
	private Context mContext;

	/**
	 * Held by reference, so changes the caller makes to this list show up once the adapter is told
	 * to refresh.
	 */
	private ArrayList<ShareNewsInfo> shareNewsList;
	private RequestQueue queue; // 请求队列
	private ImageLoader imageLoader; // 加载器

	/**
	 * ListView requires getItemViewType to return a value from 0 up to this count minus one, so
	 * newsPicState must be 0, 1 or 2.
	 */
	private static final int SHARE_TYPE = 3;

	public ShareNewsTagAdapter(Context mContext,
			ArrayList<ShareNewsInfo> shareNewsList) {
		super();
		this.mContext = mContext;
		this.shareNewsList = shareNewsList;
		// Volley.newRequestQueue creates and starts a new queue, so each adapter instance gets its
		// own queue.
		queue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(queue, new BitmapCache()); // 初始化
	}

	@Override
	public int getItemViewType(int position) {
		// The state text is parsed as an int; for example "2" gives type 2, which getView maps to
		// the recommend_video layout, while "0" is an article and "1" a picture row.
		int type = Integer.parseInt(shareNewsList.get(position).getNewsPicState().toString());
		return type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The type picks both the layout and the holder class, and ListView only recycles a view
		// into a slot of the same type, so the tag casts below match.
		int type = getItemViewType(position);

		CommonViewHolder commonHolder = null;
		ImagesViewHolder imagesHolder = null;
		VideoViewHolder videoHolder = null;

		if (convertView == null) {

			// Logged at error level each time a fresh row view is inflated rather than recycled.
			Log.e("convertView = ", " NULL");

			switch (type) {
			case 0:
				// Each case pairs one layout with the set*View method that looks up that layout's
				// ids and stores them in a holder tag.
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.recommend_article, null);
				commonHolder = setCommonView(convertView);
				convertView.setTag(commonHolder);
				break;
			case 1:
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.recommend_picture, null);
				imagesHolder = setIamgesView(convertView);
				convertView.setTag(imagesHolder);
				break;
			case 2:
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.recommend_video, null);
				videoHolder = setVideoView(convertView);
				convertView.setTag(videoHolder);
				break;
			}

		} else {
			// A recycled view already carries the holder attached when it was first inflated, so
			// findViewById is not repeated.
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
			}
		}

		// 赋值
		switch (type) {
		case 0:
			// Binding runs on every call, fresh or recycled, because a recycled row still shows
			// the previous item's data.
			getCommonView(position, commonHolder);
			break;
		case 1:
			getImagesView(position, imagesHolder);
			break;
		case 2:
			getVideoView(position, videoHolder);
			break;
		}

		return convertView;
	}

	/**
	 * 通用新闻ViewHolder
	 * 
	 * @param convertView
	 * @return
	 */
	private CommonViewHolder setCommonView(View convertView) {

		// Built once per inflated view; the holder keeps the looked-up children so later binds
		// reuse them.
		CommonViewHolder commonHolder = new CommonViewHolder();
		commonHolder.iv_article_img = (NetworkImageView) convertView
				.findViewById(R.id.iv_article_img);
		commonHolder.tv_article_content = (TextView) convertView
				.findViewById(R.id.tv_article_content);
		commonHolder.tv_article_title = (TextView) convertView
				.findViewById(R.id.tv_article_title);
		commonHolder.tv_article_pinlun = (TextView) convertView
				.findViewById(R.id.tv_article_pinlun);
		commonHolder.tv_article_time = (TextView) convertView
				.findViewById(R.id.tv_article_time);
		commonHolder.layout_recommend_article = (LinearLayout) convertView
				.findViewById(R.id.layout_recommend_article);

		return commonHolder;
	}

	/**
	 * 视频新闻Holder
	 * 
	 * @param convertView
	 * @return
	 */
	private VideoViewHolder setVideoView(View convertView) {

		VideoViewHolder videoHolder = new VideoViewHolder();

		videoHolder.tv_video_content = (TextView) convertView
				.findViewById(R.id.tv_video_content);
		videoHolder.tv_video_title = (TextView) convertView
				.findViewById(R.id.tv_video_title);
		videoHolder.tv_video_pinlun = (TextView) convertView
				.findViewById(R.id.tv_video_pinlun);
		videoHolder.tv_video_time = (TextView) convertView
				.findViewById(R.id.tv_video_time);
		videoHolder.iv_recommend_video_img = (NetworkImageView) convertView
				.findViewById(R.id.iv_recommend_video_img);
		videoHolder.layout_recommend_video = (LinearLayout) convertView
				.findViewById(R.id.layout_recommend_video);

		return videoHolder;
	}

	/**
	 * 多图新闻ViewHolder
	 * 
	 * @param convertView
	 * @return
	 */
	private ImagesViewHolder setIamgesView(View convertView) {

		// The picture row has exactly three image slots; getImagesView decides how many of them
		// get a url.
		ImagesViewHolder imagesHolder = new ImagesViewHolder();
		imagesHolder.tv_picture_title = (TextView) convertView
				.findViewById(R.id.tv_picture_title);
		imagesHolder.iv_picture1_img = (NetworkImageView) convertView
				.findViewById(R.id.iv_picture1_img);
		
		imagesHolder.iv_picture2_img = (NetworkImageView) convertView
				.findViewById(R.id.iv_picture2_img);
		
		imagesHolder.iv_picture3_img = (NetworkImageView) convertView
				.findViewById(R.id.iv_picture3_img);
		
		imagesHolder.tv_picture_canyin = (TextView) convertView
				.findViewById(R.id.tv_picture_canyin);
		imagesHolder.tv_picture_pinlun = (TextView) convertView
				.findViewById(R.id.tv_picture_pinlun);
		imagesHolder.tv_picture_time = (TextView) convertView
				.findViewById(R.id.tv_picture_time);
		imagesHolder.layout_recommend_picture = (LinearLayout) convertView
				.findViewById(R.id.layout_recommend_picture);
		return imagesHolder;
	}

	/**
	 * 通用新闻赋值
	 * 
	 * @param position
	 * @param commonHolder
	 */
	private void getCommonView(final int position, CommonViewHolder commonHolder) {

		// The news title goes into tv_article_content and the author into tv_article_title.
		commonHolder.tv_article_content
				.setText(shareNewsList.get(position).getNewsTitle().toString());
		commonHolder.tv_article_title
				.setText(shareNewsList.get(position).getNewsAuthor().toString());

		// The count gets the suffix 评论 ("comments"); a count of "12" shows as "12评论".
		commonHolder.tv_article_pinlun
				.setText(shareNewsList.get(position).getNewsNum().toString()
						+ "评论");

		// With no images the slot gets the default drawable, and setImageUrl(null) clears any url
		// left over from a recycled row, so an old picture does not stay on screen.
		if (shareNewsList.get(position).getNewsImg().size() == 0) {
			commonHolder.iv_article_img.setDefaultImageResId(R.drawable.article_img);
			commonHolder.iv_article_img.setImageUrl(null, imageLoader);
		} else {
			NewsImgInfo info1 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
			// Only the first image of the item is shown; its path is appended to a fixed server
			// prefix.
			String url = "http://203.0.113.10:16897" + info1.getPath();

			if (null != url && !url.equals("")) {
				commonHolder.iv_article_img.setDefaultImageResId(R.drawable.article_img);
				commonHolder.iv_article_img.setImageUrl(url, imageLoader);
			}
		}

		// The listener is set again on every bind so it captures the current position; a recycled
		// row would otherwise open the item it showed before.
		commonHolder.layout_recommend_article.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item goes in under the key "article", which ShareNewCommonActivity has to
				// read back with the same key.
				getBundle(position, "article", ShareNewCommonActivity.class, "普通资讯");
			}
		});
	}

	/**
	 * 视频新闻赋值
	 * 
	 * @param position
	 * @param videoHolder
	 */
	private void getVideoView(final int position, VideoViewHolder videoHolder) {

		// Same text mapping as the article row: the title into the content view, the author into
		// the title view.
		videoHolder.tv_video_content.setText(shareNewsList.get(position)
				.getNewsTitle().toString());
		videoHolder.tv_video_title.setText(shareNewsList.get(position)
				.getNewsAuthor().toString());
		videoHolder.tv_video_pinlun.setText(shareNewsList.get(position)
				.getNewsNum().toString() + "评论");

		// Clears the recycled url and shows the default drawable when the item has no image.
		if (shareNewsList.get(position).getNewsImg().size() == 0) {
			videoHolder.iv_recommend_video_img
					.setDefaultImageResId(R.drawable.article_img);
			videoHolder.iv_recommend_video_img.setImageUrl(null, imageLoader);
		} else {
			NewsImgInfo info2 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
					.get(0);
			String url1 = "http://203.0.113.10:16897" + info2.getPath();
			if (null != url1 && !url1.equals("")) {
				videoHolder.iv_recommend_video_img
						.setDefaultImageResId(R.drawable.article_img);
				videoHolder.iv_recommend_video_img.setImageUrl(url1, imageLoader);
			}
		}

		videoHolder.layout_recommend_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key "video" ties this row to ShareRecommendVideoActivity.
				getBundle(position, "video", ShareRecommendVideoActivity.class, "视频");
			}
		});
	}

	/**
	 * 多图新闻赋值
	 * 
	 * @param position
	 * @param imagesHolder
	 */
	private void getImagesView(final int position,
			ImagesViewHolder imagesHolder) {
		imagesHolder.tv_picture_title.setText(shareNewsList.get(position)
				.getNewsTitle().toString());

		imagesHolder.tv_picture_canyin
				.setText(shareNewsList.get(position).getNewsAuthor().toString());
		imagesHolder.tv_picture_pinlun.setText(shareNewsList.get(position)
				.getNewsNum().toString() + "评论");

		String url1, url2, url3;
		// Logs the image count flag for this item.
		Log.e("imgSize()", shareNewsList.get(position).getNewsImgInfoBoolean()
				+ "");
		// The flag works as an image count: for example, 2 fills slot 1 from image 0 and slot 2
		// from image 1, and clears slot 3.
		int flag = shareNewsList.get(position).getNewsImgInfoBoolean();

		// With more than three images only the first three are shown, one per slot.
		if (flag > 3) {
			NewsImgInfo info1 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
					.get(0);
			url1 = "http://203.0.113.10:16897" + info1.getPath();

			if (null != url1 && !url1.equals("")) {
				imagesHolder.iv_picture1_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture1_img.setImageUrl(url1, imageLoader);
			}

			NewsImgInfo info2 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
					.get(1);
			url2 = "http://203.0.113.10:16897" + info2.getPath();
			if (null != url2 && !url2.equals("")) {
				imagesHolder.iv_picture2_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture2_img.setImageUrl(url2, imageLoader);
			}

			NewsImgInfo info3 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
					.get(2);
			url3 = "http://203.0.113.10:16897" + info3.getPath();
			if (null != url3 && !url3.equals("")) {
				imagesHolder.iv_picture3_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(url3, imageLoader);
			}

		} else {
			// For 0 to 3 images, each slot past the count gets the default drawable and a null
			// url, so pictures from a recycled row are cleared.
			switch (flag) {
			// With no images, each slot is reset to the default drawable and its url is cleared.
			case 0:
				imagesHolder.iv_picture1_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture1_img.setImageUrl(null, imageLoader);
				imagesHolder.iv_picture2_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);

				imagesHolder.iv_picture3_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
				break;
			// One image: it goes in slot 1, and slots 2 and 3 are cleared.
			case 1:
				NewsImgInfo info1 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
						.get(0);
				url1 = "http://203.0.113.10:16897" + info1.getPath();
				if (null != url1 && !url1.equals("")) {
					imagesHolder.iv_picture1_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(url1, imageLoader);
				}

				imagesHolder.iv_picture2_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);

				imagesHolder.iv_picture3_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);

				break;
			// Two images: they fill slots 1 and 2, and slot 3 is cleared.
			case 2:
				NewsImgInfo info2 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
						.get(0);
				url1 = "http://203.0.113.10:16897" + info2.getPath();
				if (null != url1 && !url1.equals("")) {
					imagesHolder.iv_picture1_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(url1, imageLoader);
				}

				NewsImgInfo info3 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
						.get(1);
				url2 = "http://203.0.113.10:16897" + info3.getPath();
				if (null != url2 && !url2.equals("")) {
					imagesHolder.iv_picture2_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture2_img.setImageUrl(url2, imageLoader);
				}

				imagesHolder.iv_picture3_img
						.setDefaultImageResId(R.drawable.article_img);
				imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);

				break;
			// Exactly three images fill all three slots in list order.
			case 3:
				NewsImgInfo info4 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
						.get(0);
				url1 = "http://203.0.113.10:16897" + info4.getPath();
				if (null != url1 && !url1.equals("")) {
					imagesHolder.iv_picture1_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(url1, imageLoader);
				}

				NewsImgInfo info5 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
						.get(1);
				url2 = "http://203.0.113.10:16897" + info5.getPath();
				if (null != url2 && !url2.equals("")) {
					imagesHolder.iv_picture2_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture2_img.setImageUrl(url2, imageLoader);
				}

				NewsImgInfo info6 = (NewsImgInfo) shareNewsList.get(position).getNewsImg()
						.get(2);
				url3 = "http://203.0.113.10:16897" + info6.getPath();
				if (null != url3 && !url3.equals("")) {
					imagesHolder.iv_picture3_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture3_img.setImageUrl(url3, imageLoader);
				}
				break;
			}
		}

		// Tapping opens ShareImagesActivity with the item under the key "picture".
		imagesHolder.layout_recommend_picture
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getBundle(position, "picture",
								ShareImagesActivity.class, "多图文");
					}
				});
	}

	/**
	 * Puts the item at position into a Bundle under key k and starts clazz from mContext; the
	 * target activity must read it back with the same key, and title is used only as the log tag.
	 */
	public void getBundle(int position, String k, Class clazz, String title) {
		ShareNewsInfo shareNewsinfo = shareNewsList.get(position);
		Bundle bundle = new Bundle();
		// The item travels as a Serializable, so the started activity works on its own copy and
		// not on this list's object.
		bundle.putSerializable(k, shareNewsinfo);

		Intent intent = new Intent(mContext, clazz);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		Log.e(title, shareNewsinfo.toString());
	}

	/**
	 * Holds the looked-up views of one article row; it is stored as that row's tag.
	 */
	static class CommonViewHolder {
		NetworkImageView iv_article_img;
		TextView tv_article_content;
		TextView tv_article_title;
		TextView tv_article_pinlun;
		TextView tv_article_time; 

		LinearLayout layout_recommend_article;
	}

	/**
	 * Holds the looked-up views of one video row.
	 */
	static class VideoViewHolder {
		TextView tv_video_content;
		TextView tv_video_title;
		TextView tv_video_pinlun;
		TextView tv_video_time; 
		NetworkImageView iv_recommend_video_img;

		LinearLayout layout_recommend_video;
	}

	/**
	 * Holds the looked-up views of one picture row, including its three image slots.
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
	}

}
