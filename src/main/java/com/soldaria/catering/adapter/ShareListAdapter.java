/*
 * Binds a list of shared news items to a ListView row by row, choosing one of three row layouts
 * per item: a single-image article row, a three-image row, or a video row with one cover image.
 * The layout is picked from each item's numeric picture state. The same value decides which view
 * holder is created on inflate, read back from a recycled row's tag, and filled in the bind step.
 * Images are fetched through one Volley queue and ImageLoader built in the constructor and shared
 * by every row. Tapping a row wraps the item in a Bundle and opens the detail activity that
 * matches its layout.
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

/**
 * Holds the caller's list by reference rather than a copy, so edits to that list show on screen
 * only after the list view is told the data changed, as with any BaseAdapter.
 */
public class ShareListAdapter extends BaseAdapter {

	/**
	 * Created once per adapter; every NetworkImageView in every row sends its requests through
	 * this one queue.
	 */
	private RequestQueue queue;// 请求队列
	/**
	 * Shared by all rows, so every image request goes through the same BitmapCache instance.
	 */
	private ImageLoader imageLoader;
	private Context mContext;
	private ArrayList<ShareNewsInfo> shareNewsList;
	/**
	 * Number of distinct row layouts; getItemViewType has to return only 0, 1 or 2 so the ListView
	 * hands each row back a recycled view of the same kind.
	 */
	private static final int SHARE_TYPE = 3;

	/**
	 * The context is used for three things here: building the request queue, inflating row
	 * layouts, and starting detail activities from a click.
	 */
	public ShareListAdapter(Context context, ArrayList<ShareNewsInfo> shareNewsList) {
		mContext = context;
		this.shareNewsList = shareNewsList;
		queue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	/**
	 * Parses the item's picture state as text into an int, so "1" selects the three-image layout;
	 * a value that is not a number throws NumberFormatException, and the result must stay within 0
	 * to SHARE_TYPE minus one.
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
		// 设置列表的长度
		return shareNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		// 根据索引值获取其对应的选项
		return shareNewsList.get(position);
	}

	/**
	 * Row ids are just positions, so they change whenever items are inserted or removed before a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Works in two phases: first it obtains a holder, either by inflating a fresh layout and
	 * storing the holder in the view's tag or by taking the holder from a recycled view's tag,
	 * then it binds the item's text, images and click handler into that holder. Only the holder
	 * matching the type is non-null in the bind phase.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImagesViewHolder viewHolder = null;
		CommonViewHolder commonHolder = null;
		VideoViewHolder videoHolder = null;
		// Computed once and shared by all three switches so the inflate, reuse and bind steps
		// agree on the layout.
		int type = getItemViewType(position);
		if (convertView == null) {
			Log.e("convertView = ", " NULL");
			switch (type) {
			case 0:
				LayoutInflater articleInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = articleInflater.inflate(R.layout.recommend_article, null);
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
				convertView.setTag(commonHolder);
				break;
			case 1:
				LayoutInflater picturesInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = picturesInflater.inflate(R.layout.recommend_picture, null);
				viewHolder = new ImagesViewHolder();
				viewHolder.tv_picture_title = (TextView) convertView
						.findViewById(R.id.tv_picture_title);
				viewHolder.iv_picture1_img = (NetworkImageView) convertView
						.findViewById(R.id.iv_picture1_img);
				viewHolder.iv_picture2_img = (NetworkImageView) convertView
						.findViewById(R.id.iv_picture2_img);
				viewHolder.iv_picture3_img = (NetworkImageView) convertView
						.findViewById(R.id.iv_picture3_img);
				viewHolder.tv_picture_canyin = (TextView) convertView
						.findViewById(R.id.tv_picture_canyin);
				viewHolder.tv_picture_pinlun = (TextView) convertView
						.findViewById(R.id.tv_picture_pinlun);
				viewHolder.tv_picture_time = (TextView) convertView
						.findViewById(R.id.tv_picture_time);
				viewHolder.layout_recommend_picture = (LinearLayout) convertView
						.findViewById(R.id.layout_recommend_picture);
				convertView.setTag(viewHolder);
				break;
			case 2:
				LayoutInflater videoInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = videoInflater.inflate(R.layout.recommend_video, null);
				videoHolder = new VideoViewHolder();
				videoHolder.tv_video_content = (TextView) convertView
						.findViewById(R.id.tv_video_content);
				videoHolder.tv_video_title = (TextView) convertView
						.findViewById(R.id.tv_video_title);
				videoHolder.tv_video_pinlun = (TextView) convertView
						.findViewById(R.id.tv_video_pinlun);
				videoHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
				videoHolder.iv_recommend_video_img = (NetworkImageView) convertView
						.findViewById(R.id.iv_recommend_video_img);
				videoHolder.layout_recommend_video = (LinearLayout) convertView
						.findViewById(R.id.layout_recommend_video);
				convertView.setTag(videoHolder);
				break;

			default:
				break;
			}

		} else {
			// The ListView passes back only views created for the same view type, so the tag cast
			// here matches the holder stored at inflate time.
			switch (type) {
			case 0:
				commonHolder = (CommonViewHolder) convertView.getTag();
				break;
			case 1:
				viewHolder = (ImagesViewHolder) convertView.getTag();
				break;
			case 2:
				videoHolder = (VideoViewHolder) convertView.getTag();

			default:
				break;
			}

		}
		// Every field is rewritten on each call, because a recycled row still shows the data of
		// whatever item it held before.
		switch (type) {
		case 0:
			commonHolder.tv_article_content.setText(shareNewsList.get(position).getNewsTitle()
					.toString());
			commonHolder.tv_article_title.setText(shareNewsList.get(position).getNewsAuthor()
					.toString());
			commonHolder.tv_article_pinlun.setText(shareNewsList.get(position).getNewsNum()
					.toString() + "评论");
			commonHolder.tv_article_time.setText(shareNewsList.get(position).getNewsTime()
					.toString());
			// With no image the slot is given a null URL, which shows the default drawable instead
			// of a picture left over from the row's earlier use.
			if (shareNewsList.get(position).getNewsImg().size() == 0) {
				commonHolder.iv_article_img.setDefaultImageResId(R.drawable.article_img);
				commonHolder.iv_article_img.setImageUrl(null, imageLoader);
			} else {
				NewsImgInfo newsImgInfo = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
				// Only the first image entry is used; its path is appended to a fixed server
				// origin to form the request URL.
				String articleImgUrl = "http://203.0.113.10:16897" + newsImgInfo.getPath();
				if (articleImgUrl != null && !articleImgUrl.equals("")) {
					commonHolder.iv_article_img.setDefaultImageResId(R.drawable.article_img);
					commonHolder.iv_article_img.setImageUrl(articleImgUrl, imageLoader);
				}
			}

			// The listener is replaced on every bind because it captures position; keeping the old
			// one would open the item the recycled row showed before.
			commonHolder.layout_recommend_article.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getBundle(position, "article", ShareNewCommonActivity.class, "普通资讯");
				}
			});
			break;
		case 1:
			viewHolder.tv_picture_title
					.setText(shareNewsList.get(position).getNewsTitle().toString());
			viewHolder.tv_picture_canyin.setText(shareNewsList.get(position).getNewsAuthor()
					.toString());
			viewHolder.tv_picture_pinlun.setText(shareNewsList.get(position).getNewsNum()
					.toString() + "评论");
			viewHolder.tv_picture_time.setText(shareNewsList.get(position).getNewsTime().toString());
			// This int, not the size of the image list, decides how many of the three slots are
			// loaded, so the image list needs at least that many entries, up to three, or get()
			// throws IndexOutOfBoundsException.
			int imagesLen = shareNewsList.get(position).getNewsImgInfoBoolean();
			// More than three still fills only three slots, from entries 0, 1 and 2; a count of 5,
			// for example, loads the first three and ignores the rest.
			if (imagesLen > 3) {
				NewsImgInfo imagesInfo = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
				String imagesUrl = "http://203.0.113.10:16897" + imagesInfo.getPath();
				if (imagesUrl != null && !imagesUrl.equals("")) {
					viewHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture1_img.setImageUrl(imagesUrl, imageLoader);
				}
				NewsImgInfo imagesInfo1 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(1);
				String imagesUrl1 = "http://203.0.113.10:16897" + imagesInfo1.getPath();
				if (imagesUrl1 != null && !imagesUrl1.equals("")) {
					viewHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture2_img.setImageUrl(imagesUrl1, imageLoader);
				}
				NewsImgInfo imagesInfo2 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(2);
				String imagesUrl2 = "http://203.0.113.10:16897" + imagesInfo2.getPath();
				if (imagesUrl2 != null && !imagesUrl2.equals("")) {
					viewHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture3_img.setImageUrl(imagesUrl2, imageLoader);
				}
			} else {
				// Counts 0 to 2 load that many leading entries and clear the remaining slots with
				// a null URL. For example, 2 loads entries 0 and 1 into slots one and two and
				// blanks slot three, so an image from an earlier row does not linger. A negative
				// count matches no case and leaves all three slots as they were.
				switch (imagesLen) {
				case 0:
					viewHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture1_img.setImageUrl(null, imageLoader);
					viewHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture2_img.setImageUrl(null, imageLoader);
					viewHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture3_img.setImageUrl(null, imageLoader);
					break;
				case 1:
					NewsImgInfo imagesInfo = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
					String imagesUrl = "http://203.0.113.10:16897" + imagesInfo.getPath();
					if (imagesUrl != null && !imagesUrl.equals("")) {
						viewHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
						viewHolder.iv_picture1_img.setImageUrl(imagesUrl, imageLoader);
					}
					viewHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture2_img.setImageUrl(null, imageLoader);
					viewHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture3_img.setImageUrl(null, imageLoader);
					break;
				case 2:
					NewsImgInfo imagesInfo1 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
					String imagesUrl1 = "http://203.0.113.10:16897" + imagesInfo1.getPath();
					if (imagesUrl1 != null && !imagesUrl1.equals("")) {
						viewHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
						viewHolder.iv_picture1_img.setImageUrl(imagesUrl1, imageLoader);
					}
					NewsImgInfo imagesInfo2 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(1);
					String imagesUrl2 = "http://203.0.113.10:16897" + imagesInfo2.getPath();
					if (imagesUrl2 != null && !imagesUrl2.equals("")) {
						viewHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
						viewHolder.iv_picture2_img.setImageUrl(imagesUrl2, imageLoader);
					}
					viewHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
					viewHolder.iv_picture3_img.setImageUrl(null, imageLoader);
					break;
				// Three fills every slot, so nothing needs clearing.
				case 3:
					NewsImgInfo imagesInfo3 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
					String imagesUrl3 = "http://203.0.113.10:16897" + imagesInfo3.getPath();
					if (imagesUrl3 != null && !imagesUrl3.equals("")) {
						viewHolder.iv_picture1_img.setDefaultImageResId(R.drawable.article_img);
						viewHolder.iv_picture1_img.setImageUrl(imagesUrl3, imageLoader);
					}
					NewsImgInfo imagesInfo4 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(1);
					String imagesUrl4 = "http://203.0.113.10:16897" + imagesInfo4.getPath();
					if (imagesUrl4 != null && !imagesUrl4.equals("")) {
						viewHolder.iv_picture2_img.setDefaultImageResId(R.drawable.article_img);
						viewHolder.iv_picture2_img.setImageUrl(imagesUrl4, imageLoader);
					}
					NewsImgInfo imagesInfo5 = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(2);
					String imagesUrl5 = "http://203.0.113.10:16897" + imagesInfo5.getPath();
					if (imagesUrl5 != null && !imagesUrl5.equals("")) {
						viewHolder.iv_picture3_img.setDefaultImageResId(R.drawable.article_img);
						viewHolder.iv_picture3_img.setImageUrl(imagesUrl5, imageLoader);
					}
					break;

				default:
					break;
				}
			}

			// Opens the multi-image detail screen with the item stored under the key "picture".
			viewHolder.layout_recommend_picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getBundle(position, "picture", ShareImagesActivity.class, "多图文");
				}
			});
			break;
		// Same single-image handling as the article row, with the first image entry used as the
		// video cover.
		case 2:
			videoHolder.tv_video_content
					.setText(shareNewsList.get(position).getNewsTitle().toString());
			videoHolder.tv_video_title.setText(shareNewsList.get(position).getNewsAuthor()
					.toString());
			videoHolder.tv_video_pinlun.setText(shareNewsList.get(position).getNewsNum()
					.toString()
					+ "评论");
			videoHolder.tv_video_time.setText(shareNewsList.get(position).getNewsTime().toString());
			if (shareNewsList.get(position).getNewsImg().size() == 0) {
				videoHolder.iv_recommend_video_img.setDefaultImageResId(R.drawable.article_img);
				videoHolder.iv_recommend_video_img.setImageUrl(null, imageLoader);
			} else {
				NewsImgInfo newsImgInfo = (NewsImgInfo) shareNewsList.get(position).getNewsImg().get(0);
				String imgUrl = "http://203.0.113.10:16897" + newsImgInfo.getPath();
				if (imgUrl != null && !imgUrl.equals("")) {
					videoHolder.iv_recommend_video_img.setDefaultImageResId(R.drawable.article_img);
					videoHolder.iv_recommend_video_img.setImageUrl(imgUrl, imageLoader);
				}
			}

			// Keys the item as "video" for the video detail screen; as in the other rows, the
			// click target is the row's outer LinearLayout.
			videoHolder.layout_recommend_video.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getBundle(position, "video", ShareRecommendVideoActivity.class, "视频");
				}
			});
			break;

		default:
			break;
		}

		return convertView;

	}
	/**
	 * Cached child views of the three-image layout, created once per inflated row and kept in its
	 * tag.
	 */
	static class ImagesViewHolder {
		TextView tv_picture_title;
		TextView tv_picture_canyin;
		TextView tv_picture_pinlun;
		TextView tv_picture_time;
		NetworkImageView iv_picture1_img;
		NetworkImageView iv_picture2_img;
		NetworkImageView iv_picture3_img;
		LinearLayout layout_recommend_picture;
	}

	/**
	 * Cached child views of the single-image article layout, created once per inflated row.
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
	 * Cached child views of the video layout, created once per inflated row.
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
	 * Shared by the three row click handlers: it looks up the item at position, puts it into a
	 * Bundle under key and starts clz with it. The target activity has to read the item back with
	 * the same key, "article", "picture" or "video", and ShareNewsInfo must be Serializable for
	 * putSerializable to accept it.
	 */
	public void getBundle(int position, String key, Class clz, String tvMessage) {
		ShareNewsInfo shareNewsInfo = shareNewsList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, shareNewsInfo);
		Intent intent = new Intent(mContext, clz);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		// The item is logged after the start request, tagged with the row kind passed as
		// tvMessage.
		Log.e(tvMessage, shareNewsInfo.toString());

	}
}
