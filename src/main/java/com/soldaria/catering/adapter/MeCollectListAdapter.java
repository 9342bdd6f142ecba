/*
 * Shows a list of collected items, using three row layouts (article, multi-picture and video)
 * picked per item by its NewsPicState value 0, 1 or 2. getView inflates or reuses a view of that
 * type and fills a matching holder with title, author, comment count and time. It loads images
 * through a single Volley ImageLoader, backed by a BitmapCache and built in the constructor, and
 * sets a click listener on the row layout. A click goes through getBundle, which stores the item
 * in a Bundle under a key for its type and starts the matching detail activity. Each image URL is
 * a fixed server address followed by the image's path.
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
import com.soldaria.catering.activity.information.MeCollectImagesActivity;
import com.soldaria.catering.activity.information.MeCollectRecommendVideoActivity;
import com.soldaria.catering.activity.information.MeCollectShareActivity;
import com.soldaria.catering.bean.information.MeCollectListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;

public class MeCollectListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list; each item's getNewsPicState text chooses its row layout.
     */
    private ArrayList<MeCollectListInfo> indexLists;
    /**
     * Must cover every value getItemViewType returns, because ListView expects view types in the
     * range 0 to this count minus one; here those types are 0, 1 and 2.
     */
    private static final int ITEM_LAYOUT_TYPE_COUNT = 3;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public MeCollectListAdapter(Context context, ArrayList<MeCollectListInfo> index) {
        mContext = context;
        indexLists = index;
        // One request queue per adapter instance; the ImageLoader below and every NetworkImageView
        // in the rows share it.
        queue = Volley.newRequestQueue(mContext);
        // The BitmapCache lets repeated URLs, such as those seen again while scrolling back, be
        // served without a new request.
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_LAYOUT_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's state text is parsed into the view type, so state "1" gives type 1, the
        // three-image layout; text that is not an integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(indexLists.get(position).getNewsPicState()
                .toString());
    }

    @Override
    public int getCount() {
        return indexLists.size();
    }

    @Override
    public Object getItem(int position) {
        return indexLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed once and drives all three switches below, so the inflate, reuse and
        // bind steps all work on the same holder kind.
        int layoutType = getItemViewType(position);
        CommonViewHolder commonHolder = null;
        VideoViewHolder videoHolder = null;
        ImagesViewHolder imagesHolder = null;
        // A null convertView means a new row: inflate the layout for this type, look up its child
        // views once, and store them in a holder tagged on the row.
        if (convertView == null) {
            switch (layoutType) {
                case 0:
                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent, so the root layout params in the row layout are
                    // not applied.
                    convertView = inflater.inflate(R.layout.recommend_article,
                            null);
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
                    LayoutInflater inflater1 = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater1.inflate(R.layout.recommend_picture,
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
                    convertView.setTag(imagesHolder);
                    break;

                case 2:
                    LayoutInflater inflater2 = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater2.inflate(R.layout.recommend_video,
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
                    convertView.setTag(videoHolder);
                    break;
                default:
                    break;
            }
        } else {
            // ListView only passes back views of the same view type, so the tag can be cast to the
            // holder class that matches layoutType.
            switch (layoutType) {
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
        // The bind step runs on every call, new or reused, so each field of the row is overwritten
        // for the current item.
        switch (layoutType) {
            case 0:
                // The content view gets the item's title and the title view gets its author; the
                // video branch pairs them the same way.
                commonHolder.tv_article_content.setText(indexLists.get(position)
                        .getNewsTitle().toString());
                commonHolder.tv_article_title.setText(indexLists.get(position)
                        .getNewsAuthor().toString());
                // The comment count is followed by a fixed label; for example, a count of 12 is
                // shown as "12评论".
                commonHolder.tv_article_pinlun.setText(indexLists.get(position)
                        .getNewsNum().toString() + "评论");
                commonHolder.tv_article_time.setText(indexLists.get(position)
                        .getNewsTime().toString());

                // With no images, the placeholder is set and the URL is null, which also stops a
                // recycled row from keeping the previous item's picture.
                if (indexLists.get(position).getNewsImg().size() == 0) {
                    commonHolder.iv_article_img
                            .setDefaultImageResId(R.drawable.article_img);
                    commonHolder.iv_article_img.setImageUrl(null, imageLoader);
                } else {
                    NewsImgInfo newsImgInfo = (NewsImgInfo) indexLists.get(position)
                            .getNewsImg().get(0);
                    // Only the first image is used; its path is appended to the fixed server
                    // address, so a path "/a.jpg" is requested as that address followed by
                    // "/a.jpg".
                    String imgUrl = "http://203.0.113.10:16897" + newsImgInfo.getPath();
                    if (imgUrl != null && !imgUrl.equals("")) {
                        commonHolder.iv_article_img
                                .setDefaultImageResId(R.drawable.article_img);
                        commonHolder.iv_article_img.setImageUrl(imgUrl,
                                imageLoader);
                    }
                }
                // A new listener is set on each bind and replaces the one from the row's previous
                // item; it captures the final position, so a click opens the item shown now.
                commonHolder.layout_recommend_article
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the share detail activity with the item stored under the
                                // key "article"; the last argument only labels the log entry.
                                getBundle(position, "article", MeCollectShareActivity.class, "普通资讯");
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
                // This branch reads images 0, 1 and 2 when present; a slot without an image gets
                // the placeholder and a null URL, which clears what a recycled row last showed.
                if (indexLists.get(position).getNewsImg().size() == 0) {
                    imagesHolder.iv_picture1_img
                            .setDefaultImageResId(R.drawable.article_img);
                    imagesHolder.iv_picture1_img.setImageUrl(null, imageLoader);
                    imagesHolder.iv_picture2_img
                            .setDefaultImageResId(R.drawable.article_img);
                    imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);
                    imagesHolder.iv_picture3_img
                            .setDefaultImageResId(R.drawable.article_img);
                    imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
                } else {
                    // The else branch runs only when the list has at least one image, so index 0
                    // is always present here.
                    NewsImgInfo images1 = (NewsImgInfo) indexLists.get(position)
                            .getNewsImg().get(0);
                    // The second and third images are taken only when the list is long enough;
                    // with two images, images3 is null and slot three falls to the else branch
                    // below.
                    NewsImgInfo images2 = indexLists.get(position).getNewsImg().size() > 1
                            ? (NewsImgInfo) indexLists.get(position).getNewsImg().get(1) : null;
                    NewsImgInfo images3 = indexLists.get(position).getNewsImg().size() > 2
                            ? (NewsImgInfo) indexLists.get(position).getNewsImg().get(2) : null;
                    // Each URL is the fixed server address plus that image's path.
                    String imagesUrl1 = "http://203.0.113.10:16897" + images1.getPath();
                    String imagesUrl2 = images2 == null ? null : "http://203.0.113.10:16897" + images2.getPath();
                    String imagesUrl3 = images3 == null ? null : "http://203.0.113.10:16897" + images3.getPath();
                    if (imagesUrl1 != null && !imagesUrl1.equals("")) {
                        imagesHolder.iv_picture1_img
                                .setDefaultImageResId(R.drawable.article_img);
                        imagesHolder.iv_picture1_img.setImageUrl(imagesUrl1,
                                imageLoader);
                    }
                    if (imagesUrl2 != null && !imagesUrl2.equals("")) {
                        imagesHolder.iv_picture2_img
                                .setDefaultImageResId(R.drawable.article_img);
                        imagesHolder.iv_picture2_img.setImageUrl(imagesUrl2,
                                imageLoader);
                    } else {
                        imagesHolder.iv_picture2_img
                                .setDefaultImageResId(R.drawable.article_img);
                        imagesHolder.iv_picture2_img.setImageUrl(null, imageLoader);
                    }
                    if (imagesUrl3 != null && !imagesUrl3.equals("")) {
                        imagesHolder.iv_picture3_img
                                .setDefaultImageResId(R.drawable.article_img);
                        imagesHolder.iv_picture3_img.setImageUrl(imagesUrl3,
                                imageLoader);
                    } else {
                        imagesHolder.iv_picture3_img
                                .setDefaultImageResId(R.drawable.article_img);
                        imagesHolder.iv_picture3_img.setImageUrl(null, imageLoader);
                    }

                }
                // Opens the multi-image detail activity with the item stored under the key
                // "picture".
                imagesHolder.layout_recommend_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBundle(position, "picture", MeCollectImagesActivity.class, "多图文");
                    }
                });

                break;
            case 2:
                videoHolder.tv_video_content.setText(indexLists.get(position)
                        .getNewsTitle().toString());
                videoHolder.tv_video_title.setText(indexLists.get(position)
                        .getNewsAuthor().toString());
                videoHolder.tv_video_pinlun.setText(indexLists.get(position)
                        .getNewsNum().toString() + "评论");
                videoHolder.tv_video_time.setText(indexLists.get(position)
                        .getNewsTime().toString());

                // The video row shows the item's first image as its cover, with the same
                // empty-list handling as the article row.
                if (indexLists.get(position).getNewsImg().size() == 0) {
                    videoHolder.iv_recommend_video_img
                            .setDefaultImageResId(R.drawable.article_img);
                    videoHolder.iv_recommend_video_img.setImageUrl(null, imageLoader);
                } else {
                    NewsImgInfo newsImgInfo = (NewsImgInfo) indexLists.get(position)
                            .getNewsImg().get(0);
                    String imgUrl1 = "http://203.0.113.10:16897" + newsImgInfo.getPath();
                    if (imgUrl1 != null && !imgUrl1.equals("")) {
                        videoHolder.iv_recommend_video_img
                                .setDefaultImageResId(R.drawable.article_img);
                        videoHolder.iv_recommend_video_img.setImageUrl(imgUrl1,
                                imageLoader);
                    }
                }
                videoHolder.layout_recommend_video
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the video detail activity with the item stored under the
                                // key "video".
                                getBundle(position, "video", MeCollectRecommendVideoActivity.class, "视频");
                            }
                        });
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Child views of the article layout, used for view type 0.
     */
    static class CommonViewHolder {
        TextView tv_article_content, tv_article_title, tv_article_time,
                tv_article_pinlun;
        NetworkImageView iv_article_img;
        LinearLayout layout_recommend_article;
    }

    /**
     * Child views of the three-picture layout, used for view type 1.
     */
    static class ImagesViewHolder {
        TextView tv_picture_title, tv_picture_canyin, tv_picture_time,
                tv_picture_pinlun;
        NetworkImageView iv_picture1_img, iv_picture2_img, iv_picture3_img;
        LinearLayout layout_recommend_picture;
    }

    /**
     * Child views of the video layout, used for view type 2.
     */
    static class VideoViewHolder {
        TextView tv_video_title, tv_video_time, tv_video_pinlun,
                tv_video_content;
        NetworkImageView iv_recommend_video_img;
        LinearLayout layout_recommend_video;
    }

    /**
     * Stores the item at position under the key str and starts cls from the adapter's context, so
     * the target activity must read that same key. putSerializable accepts the item because
     * MeCollectListInfo is Serializable. strs is used only as the log tag.
     */
    public void getBundle(int position, String str, Class cls, String strs) {
        MeCollectListInfo indexNewsList = indexLists.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable(str, indexNewsList);
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        // Logged at error level, after the activity start has been requested.
        Log.e(strs, indexNewsList.toString());
    }
}
