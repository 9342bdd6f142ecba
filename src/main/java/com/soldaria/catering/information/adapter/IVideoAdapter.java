/*
 * Binds a list of InformationVideo items to list rows, each showing title, author, a scaled play
 * count, a formatted duration and a thumbnail loaded through the shared ImageLoader. The
 * constructor sets up the loader and its display options. getView inflates a row or reuses one
 * through a VideoViewHolder tag, then fills it from the item at that position. setDeviceList and
 * clearDeviceList replace or empty the backing list and trigger a redraw, and tapping a row hands
 * the item to VideoDetailsActivity through getBundle.
 */
package com.soldaria.catering.information.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.Formatter;
import java.util.Locale;

public class IVideoAdapter extends BaseAdapter {
    /**
     * Backing list for every row; a null constructor argument becomes an empty list and
     * setDeviceList ignores null, so it is not null after construction.
     */
    private ArrayList<InformationVideo> indexLists;

    private Context mContext;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public IVideoAdapter(Context context, ArrayList<InformationVideo> index) {
        this.mContext = context;
        // Keeps the caller's list by reference, so clearDeviceList also empties the caller's list;
        // setDeviceList stores a shallow copy instead.
        this.indexLists = index == null ? new ArrayList<InformationVideo>()
                : index;
        // The shared loader must have a configuration before displayImage runs in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
        // One placeholder drawable is used both while loading and on failure; RGB_565 and
        // in-sample scaling reduce the bitmap memory of each thumbnail.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return indexLists.size();
    }

    @Override
    public Object getItem(int position) {
        return indexLists.get(position);
    }

    public void setDeviceList(ArrayList<InformationVideo> list) {
        if (list != null) {
            // clone makes a shallow copy, so later adds or removes on the caller's list do not
            // change the rows; a null list is ignored and the current rows stay.
            indexLists = (ArrayList<InformationVideo>) list.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空设备列表对象
     */
    public void clearDeviceList() {
        if (indexLists != null) {
            indexLists.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder videoHolder;
        // Child views are looked up only when a new row is inflated; a recycled convertView
        // carries its holder as its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.information_video, null);
            videoHolder = new VideoViewHolder();

            videoHolder.layout_information_video = (RelativeLayout) convertView
                    .findViewById(R.id.information_video);
            videoHolder.tv_video_title = (TextView) convertView
                    .findViewById(R.id.tv_video_title);
            videoHolder.tv_video_timelong = (TextView) convertView
                    .findViewById(R.id.tv_video_timelong);
            videoHolder.tv_video_company = (TextView) convertView
                    .findViewById(R.id.tv_video_company);
            videoHolder.tv_video_bf_count = (TextView) convertView
                    .findViewById(R.id.tv_video_bf_count);
            videoHolder.img_video_bg = (ImageView) convertView
                    .findViewById(R.id.img_video_bg);
            convertView.setTag(videoHolder);
        } else {
            videoHolder = (VideoViewHolder) convertView.getTag();
        }
        videoHolder.tv_video_title.setText(indexLists.get(position)
                .getNewsTitle().toString());
        videoHolder.tv_video_company.setText(indexLists.get(position)
                .getNewsAuthor().toString());
        videoHolder.tv_video_bf_count.setHint(indexLists.get(position)
                .getNewsRadioNum().toString() + "次播放");
        // 显示的播放次数为原始次数乘以 37
        String nuString = indexLists.get(position).getNewsRadioNum()
                .toString();
        // An empty count, or the literal text null, shows zero instead of being parsed.
        if (nuString == null || nuString.isEmpty() || nuString.equals("null")) {
            videoHolder.tv_video_bf_count.setHint("0"+"播放次数");
        } else {
            // Example: a raw count of 3000 gives c = 111000, which is above 100000 and shows as
            // 11.1 followed by 万播放次数; a raw count of 100 gives 3700 and shows as 3700次播放.
            long c = Long.parseLong(nuString) * 37;
            if (c > 100000) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(1);
                videoHolder.tv_video_bf_count.setHint(nf.format(c / 10000.0)
                        + "万播放次数");
            } else {
                videoHolder.tv_video_bf_count.setHint(c + "次播放");
            }
        }
        // 处理时长
        if (!indexLists.get(position).getNewsRadioTime().equals("null")) {
            mStrBuilder = new StringBuilder();
            mFormatter = new Formatter(mStrBuilder, Locale.getDefault());
            
            String distinctTime = "";
            // Appending a dot guarantees that indexOf finds one, so both "95" and "95.0" are cut
            // down to the whole seconds "95".
            String time = indexLists.get(position).getNewsRadioTime() + ".";
            time = time.substring(0, time.indexOf("."));
            // Example: 3725 seconds gives hou 1, min 2, sec 5 and formats as 1:02:05; 95 seconds
            // has zero hours and formats as 01:35.
            int seconds = Integer.parseInt(time);
            int sec = seconds % 60;
            int min = seconds / 60 % 60;
            int hou = seconds / 3600;
            // The Formatter appends to mStrBuilder, so the buffer is emptied first and toString
            // returns only this duration.
            mStrBuilder.setLength(0);
            if (hou > 0) {
                distinctTime = mFormatter
                        .format("%d:%02d:%02d", hou, min, sec).toString();
            } else {
                distinctTime = mFormatter.format("%02d:%02d", min, sec)
                        .toString();
            }
            videoHolder.tv_video_timelong.setText(distinctTime);
        } else {
            // When the time is the literal text null, a fixed default duration is shown.
            videoHolder.tv_video_timelong.setText("4:32");
        }

        // The row loads its thumbnail from the stored URL with .png appended; a null URL skips
        // loading and leaves the ImageView as it was.
        String imgUrl = indexLists.get(position).getNewsRadioUrl();
        if (imgUrl != null) {
            imageLoader.displayImage(imgUrl + ".png",
                    videoHolder.img_video_bg, options);
        }

        // The listener is set again on every bind, so a recycled row opens the item at its current
        // position.
        videoHolder.layout_information_video
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getBundle(position, "video", VideoDetailsActivity.class,
                                "视频");
                    }
                });
        return convertView;
    }

    static class VideoViewHolder {
        RelativeLayout layout_information_video;
        TextView tv_video_title;
        TextView tv_video_timelong;
        TextView tv_video_company;
        TextView tv_video_bf_count;
        ImageView img_video_bg;
    }

    /**
     * Puts the item at position into a Bundle as a Serializable under key, then starts cls from
     * mContext with that Bundle.
     */
    public void getBundle(int position, String key, Class cls, String leibie) {
        InformationVideo indexNewsList = indexLists
                .get(position);
        if (indexNewsList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(key, indexNewsList);
            Intent intent = new Intent(mContext, cls);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Starts cls with only the newsClass string under the NewsClass key; the list is not involved.
     */
    public void getBundleNewCultivate(String newsClass, Class cls) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NewsClass", newsClass);
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Scratch objects for formatting durations, recreated in getView for each row that has a
     * duration.
     */
    StringBuilder mStrBuilder;
    Formatter mFormatter;
};
