/*
 * Binds sign-up entries to list rows that show an image, title, address and start time, with
 * images fetched through the shared Universal Image Loader instance. The list can be swapped for a
 * copy with setDeviceList or emptied with clearDeviceList, and both refresh the view. Rows are
 * reused through a holder kept in each view's tag, so row views are looked up once per inflation.
 */
package com.soldaria.catering.school.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SignRecommendInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class SignPushAdapter extends BaseAdapter {
    
    private Context mContext = null;
    private ArrayList<SignRecommendInfo> liInfo = null;
    private DisplayImageOptions options;
    /**
     * ImageLoader.getInstance returns one process-wide loader, which the constructor initialises
     * with a default configuration before any row is shown.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public SignPushAdapter(Context cxt, ArrayList<SignRecommendInfo> liInfo) {
        
        this.mContext = cxt;
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
        // Shows article_img while loading and after a failure, caches in memory and on disk, and
        // decodes to RGB_565 (two bytes per pixel) with whole-number downsampling, applying EXIF
        // orientation.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565) 
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
                .considerExifParams(true) 
                .build();
        // Kept by reference unless null, so clearDeviceList empties the caller's own list until
        // setDeviceList replaces it with a copy.
        this.liInfo = (liInfo == null ? new ArrayList<SignRecommendInfo>() :liInfo); 
    }

    @Override
    public int getCount() {
        return (liInfo.size() > 0 ? liInfo.size() : 0) ;
    }

    @Override
    public Object getItem(int position) {
        return liInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * 加入新数据，刷新
     */
    public void setDeviceList(ArrayList<SignRecommendInfo> list) {  
        if(list != null){
            // clone makes a shallow copy: later adds or removals on the caller's list no longer
            // reach the adapter, but the item objects are shared. A null list is ignored without a
            // refresh.
            this.liInfo = (ArrayList<SignRecommendInfo>) list.clone();
            notifyDataSetChanged();
        }
    }
    
    /**
     * 清除数据，刷新
     */
    public void clearDeviceList(){
        if(this.liInfo != null){
            this.liInfo.clear();
        }
        // Refreshes even when the list was already empty, so the list view redraws with zero rows.
        notifyDataSetChanged();
    }
    

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    @SuppressLint("NewApi") 
    public View getView(int position, View convertView, ViewGroup parent) {
        SignRecommendInfo info = this.liInfo.get(position);
        ViewHolder viewHolder = null;
        
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.sign_push_item, null);
            viewHolder.mImageViewBg = (ImageView) convertView.findViewById(R.id.iv_sign_push_item);
            viewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_sign_push_item_title);
            viewHolder.mTextViewAddress = (TextView) convertView.findViewById(R.id.tv_sign_push_item_address);
            viewHolder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_sign_push_item_time);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // The request is bound to this ImageView, so a recycled row shows the loading placeholder
        // until the image for its new position arrives.
        this.imageLoader.displayImage(info.getSignImg(), viewHolder.mImageViewBg, options);
        viewHolder.mTextViewTitle.setText(info.getSignTitle());
        viewHolder.mTextViewAddress.setText(info.getSignAddress());
        viewHolder.mTextViewTime.setText(info.getSignStartTime());
        
        return convertView;
    }
    
    class ViewHolder {
        ImageView mImageViewBg;
        TextView mTextViewTitle;
        TextView mTextViewAddress;
        TextView mTextViewTime;
        TextView mTextViewSignNums;
        TextView mTextViewType;
    }
}
