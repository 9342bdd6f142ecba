/*
 * Binds a caller-owned list of InformationVideo entries to recycled rows, with the row's views
 * held in a ViewHolder stored in its tag. Each bind sets the text, shows or hides the picture and
 * installs a fresh click listener that captures that row's own entry, so a recycled row always
 * opens what it currently shows. The entry travels to the detail screen as a Serializable extra,
 * under a key chosen by its kind.
 */
package com.soldaria.catering.personal.adaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;
import com.soldaria.catering.information.activity.VideoDetailsActivity;
import com.soldaria.catering.information.bean.InformationVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of my favourites (title, author, first picture). A tap opens the item: NewsPicState "2"
 * is a video and opens the video screen, every other item the article screen.
 */
public class MeCollectListAdapter extends BaseAdapter {

    /** Host of the news pictures' relative paths. */
    private static final String IMG_HOST = "http://203.0.113.10:16897/";

    /**
     * getLayoutInflater is an Activity method, so an Activity is needed here rather than any
     * Context.
     */
    private Activity mActivity;
    private ArrayList<InformationVideo> list;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_square)
            .showImageOnFail(R.drawable.default_square)
            .cacheInMemory(true)
            .build();

    /**
     * The list is kept by reference, not copied; the caller changes it and then calls
     * notifyDataSetChanged.
     */
    public MeCollectListAdapter(Activity activity, ArrayList<InformationVideo> list) {
        this.mActivity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InformationVideo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_me_collect, parent, false);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_item_me_collect_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_me_collect_title);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_item_me_collect_author);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InformationVideo info = list.get(position);
        holder.tv_title.setText(info.getNewsTitle());
        holder.tv_author.setText(info.getNewsAuthor());
        // Only the first picture's path is used. An empty picture list gives null, and a null or
        // empty path hides the image view instead of showing the placeholder.
        String path = info.getNewsImg().isEmpty() ? null : info.getNewsImg().get(0).getPath();
        if (path == null || path.equals("")) {
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the entry it showed before.
            holder.iv_img.setVisibility(View.GONE);
        } else {
            holder.iv_img.setVisibility(View.VISIBLE);
            // Paths are relative, so IMG_HOST is put in front of them.
            ImageLoader.getInstance().displayImage(IMG_HOST + path, holder.iv_img, options);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent;
                // The constant is on the left, so a null NewsPicState opens the article screen
                // instead of throwing.
                if ("2".equals(info.getNewsPicState())) {
                    bundle.putSerializable("video", info);
                    intent = new Intent(mActivity, VideoDetailsActivity.class);
                } else {
                    bundle.putSerializable("article", info);
                    intent = new Intent(mActivity, RecommendDetailsActivity.class);
                }
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_author;
    }
}
