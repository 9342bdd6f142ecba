/*
 * Binds a list of IndexNewsListInfo news entries to three row layouts: a single-image article row,
 * a three-image picture row and a video row with one cover image. Each entry's NewsPicState text
 * is parsed as an integer in getItemViewType to pick the layout. getView then inflates or reuses
 * the matching row, fills its text and images, and sets a row click. Every row loads its images
 * through one Volley ImageLoader built in the constructor. A row click passes the entry to
 * getBundle, which serializes it into an Intent and starts the matching detail activity from the
 * held Activity.
 */
package com.soldaria.catering.adapter;

import android.app.Activity;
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
import com.soldaria.catering.activity.information.ImagesInformationItemActivity;
import com.soldaria.catering.activity.information.InformationRecommendVideoActivity;
import com.soldaria.catering.activity.information.ShareActivity;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;

/**
 * 资讯界面适配器
 * 
 */
public class NewCultivateAdapter extends BaseAdapter {
	/**
	 * Kept as an Activity rather than a plain Context because getBundle starts activities from it;
	 * getView also takes the layout inflater from it.
	 */
	private Activity mContext;
	/**
	 * Held by reference; getCount, getItemViewType and getView read it directly on every call.
	 */
	private ArrayList<IndexNewsListInfo> indexLists;
	/**
	 * Must equal the number of layouts getView handles (types 0, 1 and 2), because the list keeps
	 * a separate pool of recycled rows for each type.
	 */
	private final static int ITEM_LAYOUT_TYPE_COUNT = 3;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	public NewCultivateAdapter(Activity mContext,
			ArrayList<IndexNewsListInfo> indexLists) {
		this.mContext = mContext;
		this.indexLists = indexLists;
		// 初始化网络请求
		queue = Volley.newRequestQueue(mContext);
		// The ImageLoader uses BitmapCache as its memory cache and lives as long as the adapter,
		// so each adapter instance creates its own request queue and cache.
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_LAYOUT_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The row type comes straight from the entry's NewsPicState text. For example "1" parses
		// to 1 and selects the three-image layout. The value must be 0, 1 or 2 to stay below
		// getViewTypeCount, and non-numeric text throws NumberFormatException.
		int listype = Integer.parseInt(indexLists.get(position)
				.getNewsPicState().toString());
		return listype;
	}

	@Override
	public int getCount() {
		return indexLists.size();
	}

	@Override
	public Object getItem(int position) {
		return this.indexLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the entry, when the list
		// changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder for this type is assigned below; the other two stay null, and each later
		// switch touches only the holder matching listype.
		int listype = getItemViewType(position);
		CommonViewHolder commonHolder = null;
		ImagesViewHolder imagesHolder = null;
		VideoViewHolder videoHolder = null;
		// A null convertView means no recycled row exists, so the layout for this type is inflated
		// and its views are looked up once and stored as the tag.
		if (convertView == null) {
			switch (listype) {
			case 0:
				// 自己加载布局
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.recommend_article, null);
				// 获得这个View的viewHolder
				commonHolder = new CommonViewHolder();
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
				commonHolder.tv_article_zhuanti = (TextView) convertView
						.findViewById(R.id.tv_article_zhuanti);
				// 设置tag方便获取
				convertView.setTag(commonHolder);
				break;
			case 1:
				// 自己加载布局
				LayoutInflater inflaters = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflaters.inflate(R.layout.recommend_picture,
						null);
				imagesHolder = new ImagesViewHolder();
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
				imagesHolder.tv_picture_zhuanti = (TextView) convertView
						.findViewById(R.id.tv_picture_zhuanti);
				// 设置tag方便获取
				convertView.setTag(imagesHolder);
				break;
			case 2:
				// 自己加载布局
				LayoutInflater inflatervideo = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflatervideo.inflate(R.layout.recommend_video,
						null);
				videoHolder = new VideoViewHolder();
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
				videoHolder.tv_video_zhuanti = (TextView) convertView
						.findViewById(R.id.tv_video_zhuanti);

				// 设置tag方便获取
				convertView.setTag(videoHolder);
				break;
			}
		} else {
			// Recycled rows come from the pool for this same view type, so the tag holds the
			// holder class that was created for listype when the row was inflated.
			switch (listype) {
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
		/*
		 * 获取数据
		 */
		switch (listype) {
		case 0:
			// In the article row, the title goes into tv_article_content and the author into
			// tv_article_title. The count gets the comment label appended, so 12 is shown as
			// "12评论".
			commonHolder.tv_article_content.setText(indexLists.get(position)
					.getNewsTitle().toString());
			commonHolder.tv_article_title.setText(indexLists.get(position)
					.getNewsAuthor().toString());
			commonHolder.tv_article_pinlun.setText(indexLists.get(position)
					.getNewsNum().toString()
					+ "评论");
			commonHolder.tv_article_time.setText(indexLists.get(position)
					.getNewsTime().toString());
			// With no images, a null URL clears any picture left from a recycled row and shows the
			// default drawable.
			if (indexLists.get(position).getNewsImg().size() == 0) {
				commonHolder.iv_article_img
						.setDefaultImageResId(R.drawable.article_img);
				commonHolder.iv_article_img.setImageUrl(null, imageLoader);
			} else {
				NewsImgInfo newsImgInfo = (NewsImgInfo) indexLists
						.get(position).getNewsImg().get(0);
				// Image paths in the data are relative; the fixed server origin is prepended to
				// each one before loading.
				String imgUrl = "http://203.0.113.10:16897" + newsImgInfo.getPath();
				if (imgUrl != null && !imgUrl.equals("")) {
					commonHolder.iv_article_img
							.setDefaultImageResId(R.drawable.article_img);
					commonHolder.iv_article_img.setImageUrl(imgUrl, imageLoader);
				}
			}
			// A new listener is set on every bind, so the captured position always matches the
			// entry this recycled row now shows.
			commonHolder.layout_recommend_article
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getBundle(position, "article",
									ShareActivity.class, "普通资讯");
						}
					});
			break;
		case 1:
			imagesHolder.tv_picture_title.setText(indexLists.get(position)
					.getNewsTitle().toString());
			imagesHolder.tv_picture_canyin.setText(indexLists.get(position)
					.getNewsAuthor().toString());
			imagesHolder.tv_picture_pinlun.setText(indexLists.get(position)
					.getNewsNum().toString()
					+ "评论");
			imagesHolder.tv_picture_time.setText(indexLists.get(position)
					.getNewsTime().toString());
			// This value decides how many slots get network images. Above 3, only images 0–2 are
			// shown. A value of 0 to 3 fills that many slots in order, and the remaining slots get
			// a null URL so a recycled row shows the default drawable. A negative value matches no
			// case and leaves the slots as they were.
			int size = indexLists.get(position).getNewsImgInfoBoolean();
			if (size > 3) {
				NewsImgInfo soloImages0 = (NewsImgInfo) indexLists
						.get(position).getNewsImg().get(0);
				String imgUrl0 = "http://203.0.113.10:16897" + soloImages0.getPath();
				if (imgUrl0 != null && !imgUrl0.equals("")) {
					imagesHolder.iv_picture1_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture1_img.setImageUrl(imgUrl0,
							imageLoader);
				}
				NewsImgInfo soloImages1 = (NewsImgInfo) indexLists
						.get(position).getNewsImg().get(1);
				String imgUrl1 = "http://203.0.113.10:16897" + soloImages1.getPath();
				if (imgUrl1 != null && !imgUrl1.equals("")) {
					imagesHolder.iv_picture2_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture2_img.setImageUrl(imgUrl1,
							imageLoader);
				}
				NewsImgInfo soloImages2 = (NewsImgInfo) indexLists
						.get(position).getNewsImg().get(2);
				String imgUrl2 = "http://203.0.113.10:16897" + soloImages2.getPath();
				if (imgUrl2 != null && !imgUrl2.equals("")) {
					imagesHolder.iv_picture3_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture3_img.setImageUrl(imgUrl2,
							imageLoader);
				}
			} else {
				// For example, size 2 loads images 0 and 1 into the first two slots and resets the
				// third slot to the default drawable.
				switch (size) {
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
				case 1:
					NewsImgInfo soloImages20 = (NewsImgInfo) indexLists
							.get(position).getNewsImg().get(0);
					String imgUrl20 = "http://203.0.113.10:16897" + soloImages20.getPath();
					if (imgUrl20 != null && !imgUrl20.equals("")) {
						imagesHolder.iv_picture1_img
								.setDefaultImageResId(R.drawable.article_img);
						imagesHolder.iv_picture1_img.setImageUrl(imgUrl20,
								imageLoader);
					}
					imagesHolder.iv_picture2_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);
					imagesHolder.iv_picture3_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
					break;
				case 2:
					NewsImgInfo soloImages210 = (NewsImgInfo) indexLists
							.get(position).getNewsImg().get(0);
					String imgUrl210 = "http://203.0.113.10:16897" + soloImages210.getPath();
					if (imgUrl210 != null && !imgUrl210.equals("")) {
						imagesHolder.iv_picture1_img
								.setDefaultImageResId(R.drawable.article_img);
						imagesHolder.iv_picture1_img.setImageUrl(imgUrl210,
								imageLoader);
					}
					NewsImgInfo soloImages211 = (NewsImgInfo) indexLists
							.get(position).getNewsImg().get(1);
					String imgUrl211 = "http://203.0.113.10:16897" + soloImages211.getPath();
					if (imgUrl211 != null && !imgUrl211.equals("")) {
						imagesHolder.iv_picture2_img
								.setDefaultImageResId(R.drawable.article_img);
						imagesHolder.iv_picture2_img.setImageUrl(imgUrl211,
								imageLoader);
					}
					imagesHolder.iv_picture3_img
							.setDefaultImageResId(R.drawable.article_img);
					imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
					break;
				case 3:
					NewsImgInfo soloImages31 = (NewsImgInfo) indexLists
							.get(position).getNewsImg().get(0);
					String imgUrl10 = "http://203.0.113.10:16897" + soloImages31.getPath();
					if (imgUrl10 != null && !imgUrl10.equals("")) {
						imagesHolder.iv_picture1_img
								.setDefaultImageResId(R.drawable.article_img);
						imagesHolder.iv_picture1_img.setImageUrl(imgUrl10,
								imageLoader);
					}
					NewsImgInfo soloImages32 = (NewsImgInfo) indexLists
							.get(position).getNewsImg().get(1);
					String imgUrl11 = "http://203.0.113.10:16897" + soloImages32.getPath();
					if (imgUrl11 != null && !imgUrl11.equals("")) {
						imagesHolder.iv_picture2_img
								.setDefaultImageResId(R.drawable.article_img);
						imagesHolder.iv_picture2_img.setImageUrl(imgUrl11,
								imageLoader);
					}
					NewsImgInfo soloImages33 = (NewsImgInfo) indexLists
							.get(position).getNewsImg().get(2);
					String imgUrl12 = "http://203.0.113.10:16897" + soloImages33.getPath();
					if (imgUrl12 != null && !imgUrl12.equals("")) {
						imagesHolder.iv_picture3_img
								.setDefaultImageResId(R.drawable.article_img);
						imagesHolder.iv_picture3_img.setImageUrl(imgUrl12,
								imageLoader);
					}
					break;
				}
			}
			// Opens the multi-image detail screen with the entry stored under the key "picture".
			imagesHolder.layout_recommend_picture
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getBundle(position, "picture",
									ImagesInformationItemActivity.class, "多图文");
						}
					});
			break;
		case 2:
			videoHolder.tv_video_content.setText(indexLists.get(position)
					.getNewsTitle().toString());
			videoHolder.tv_video_title.setText(indexLists.get(position)
					.getNewsAuthor().toString());
			videoHolder.tv_video_pinlun.setText(indexLists.get(position)
					.getNewsNum().toString()
					+ "评论");
			videoHolder.tv_video_time.setText(indexLists.get(position)
					.getNewsTime().toString());
			// The video row shows only a cover image: the first entry of the image list, or the
			// default drawable when the list is empty.
			if (indexLists.get(position).getNewsImg().size() == 0) {
				videoHolder.iv_recommend_video_img
						.setDefaultImageResId(R.drawable.article_img);
				videoHolder.iv_recommend_video_img.setImageUrl(null, imageLoader);
			} else {
				NewsImgInfo newsVideoImgInfo = (NewsImgInfo) indexLists
						.get(position).getNewsImg().get(0);
				String videoUrl = "http://203.0.113.10:16897" + newsVideoImgInfo.getPath();
				if (videoUrl != null && !videoUrl.equals("")) {
					videoHolder.iv_recommend_video_img
							.setDefaultImageResId(R.drawable.article_img);
					videoHolder.iv_recommend_video_img.setImageUrl(videoUrl,
							imageLoader);
				}
			}
			// Opens the video detail screen with the entry stored under the key "video".
			videoHolder.layout_recommend_video
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getBundle(position, "video",
									InformationRecommendVideoActivity.class,
									"视频");
						}
					});
			break;
		}// get data
		return convertView;
	}

	/**
	 * Puts the entry at position into a Bundle under key and starts clazz from the held Activity.
	 * The target screen must read the same key that getView passes: "article", "picture" or
	 * "video". TAG serves only as the log tag for the entry's toString.
	 */
	public void getBundle(int position, String key,
			@SuppressWarnings("rawtypes") Class clazz, String TAG) {
		IndexNewsListInfo soloIndexInfo = indexLists.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, soloIndexInfo);
		Intent intent = new Intent(mContext, clazz);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		Log.e(TAG, soloIndexInfo.toString());
	}

	/* class ViewHolder */
	static class CommonViewHolder {
		TextView tv_article_zhuanti;
		NetworkImageView iv_article_img;
		TextView tv_article_content;
		TextView tv_article_title;
		TextView tv_article_pinlun;
		TextView tv_article_time;
		LinearLayout layout_recommend_article;

	}

	/**
	 * Holds the three NetworkImageView slots, which are filled left to right from the entry's
	 * image list.
	 */
	static class ImagesViewHolder {
		TextView tv_picture_zhuanti;
		TextView tv_picture_title;
		NetworkImageView iv_picture1_img;
		NetworkImageView iv_picture2_img;
		NetworkImageView iv_picture3_img;
		TextView tv_picture_canyin;
		TextView tv_picture_pinlun;
		TextView tv_picture_time;
		LinearLayout layout_recommend_picture;
	}

	/**
	 * Caches the video row's views, including its single cover image.
	 */
	static class VideoViewHolder {
		TextView tv_video_zhuanti;
		TextView tv_video_content;
		TextView tv_video_title;
		TextView tv_video_pinlun;
		TextView tv_video_time;
		NetworkImageView iv_recommend_video_img;
		LinearLayout layout_recommend_video;
	}

}
