/*
 * Shows a list of related videos, each row with a thumbnail, title, source and play count, and
 * opens VideoDetailsActivity with the chosen video when a row is tapped. getView builds each
 * position's row once through setView, which finds the views and fills them from videoRelatedList;
 * the row is then cached in lmap and reused on later calls. The tap listener is set again on every
 * call. getBundle puts the selected InformationVideo into a Bundle under the given key and starts
 * the target activity.
 */
package com.soldaria.catering.information.adapter;

import android.annotation.SuppressLint;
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
import com.soldaria.catering.information.activity.VideoDetailsActivity;
import com.soldaria.catering.information.bean.InformationVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class VideoDetalsRelatedAdapter extends BaseAdapter {
    /**
     * Holds one row view for each position shown, for the adapter's whole lifetime; convertView is
     * never used, so a row keeps the data its item had when it was first displayed, even if
     * videoRelatedList changes later.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private LayoutInflater inflater = null;
    private Context mContext;
    private ArrayList<InformationVideo> videoRelatedList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;// 创建配置过得DisplayImageOption对象
    
    public VideoDetalsRelatedAdapter(Context com, ArrayList<InformationVideo> list) {
	mContext = com;
	// Kept as given with no null check, so the list must be non-null before getCount runs.
	videoRelatedList = list;
	inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.article_img).showImageOnFail(R.drawable.article_img)
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true).build();
    }

    @Override
    public int getCount() {
	return videoRelatedList.size();
    }

    @Override
    public Object getItem(int position) {
	return videoRelatedList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	View itemView;
	ViewHolder holder;
	if (lmap.get(position) == null) {
	    itemView = inflater.inflate(R.layout.video_related_item, null);
	    holder = setView(position, itemView, videoRelatedList, imageLoader, options);
	    lmap.put(position, itemView);
	    itemView.setTag(holder);
	} else {
	    itemView = lmap.get(position);
	    holder = (ViewHolder) itemView.getTag();
	}
	
	// The listener captures this call's position and is replaced each time the row is returned.
	holder.layout_video_related_item.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		getBundle(position, "video", VideoDetailsActivity.class, "视频");
	    }
	});

	return itemView;
    }
    
    /**
     * 设置view
     * **/
    private ViewHolder setView(int position, View convertView, ArrayList<InformationVideo> videoRelatedList, ImageLoader imageLoader, DisplayImageOptions options) {
	ViewHolder holder = new ViewHolder();
	holder.layout_video_related_item = (LinearLayout) convertView.findViewById(R.id.layout_video_related_item);
	holder.iv_video_item_img = (ImageView) convertView.findViewById(R.id.iv_video_item_img);
	holder.tv_video_item_title = (TextView) convertView.findViewById(R.id.tv_video_item_title);
	holder.tv_video_item_source = (TextView) convertView.findViewById(R.id.tv_video_item_source);
	holder.tv_video_item_num = (TextView) convertView.findViewById(R.id.tv_video_item_num);

	// toString is called on the title and author values, so both must be non-null for every item.
	String title = videoRelatedList.get(position).getNewsTitle().toString();
	if (title != null)
	    holder.tv_video_item_title.setText(title);
	else
	    holder.tv_video_item_title.setText("");

	String source = videoRelatedList.get(position).getNewsAuthor().toString();
	if (source != null)
	    holder.tv_video_item_source.setHint(source);
	else
	    holder.tv_video_item_source.setHint("");
	
	// getNewsRadioNum must be a decimal integer, or parseLong throws; the count is multiplied by
	// 37 and shown in units of ten thousand once above 100000, e.g. 2800 gives 103600, and 10.36
	// formats to 10.4万次播放, while 100 gives 3700次播放.
	long num = Long.parseLong(videoRelatedList.get(position).getNewsRadioNum().toString());
	if (num != 0) {
	    long newNum = num * 37;
	    if (newNum > 100000) {
		NumberFormat ddf = NumberFormat.getNumberInstance();
		ddf.setMaximumFractionDigits(1);
		holder.tv_video_item_num.setHint(ddf.format(newNum / 10000.0) + "万次播放");
	    } else {
		holder.tv_video_item_num.setHint(newNum + "次播放");
	    }
	} else
	    holder.tv_video_item_num.setHint("0播放次数");

	String imgUrl = videoRelatedList.get(position).getNewsRadioUrl();
	if (imgUrl != null)
	    imageLoader.displayImage(imgUrl + ".png", holder.iv_video_item_img, options);

	return holder;
    }

    // ViewHolder静态类
    private static class ViewHolder {
	LinearLayout layout_video_related_item;
	ImageView iv_video_item_img;
	TextView tv_video_item_title;
	TextView tv_video_item_source;
	TextView tv_video_item_num;
    }
    
    /**
     * 打包数据并启动页面
     * **/
    public void getBundle(int position, String key, Class clazz, String title){
	// InformationVideo must be Serializable for putSerializable; starting the activity also relies
	// on mContext being able to do so without a new-task flag, as none is added.
	InformationVideo shareNewsInfo = videoRelatedList.get(position);
	Bundle bundle = new Bundle();
	bundle.putSerializable(key, shareNewsInfo);
	Intent intent = new Intent(mContext, clazz);
	intent.putExtras(bundle);
	mContext.startActivity(intent);
    }

}
