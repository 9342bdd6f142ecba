/*
 * Binds recommended sign-up entries to list rows with an image, a trimmed title, the city plus a
 * shortened address, the start time, a count and a free-or-paid label. Images come through the
 * shared Universal Image Loader instance, with placeholder and caching options set once in the
 * constructor. setDeviceList swaps in a copy of a new list and clearDeviceList empties the current
 * one, each followed by a refresh. Rows are reused through a holder stored in the view tag.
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
public class SignRecommendAdapter extends BaseAdapter {
    
    private Context mContext = null;
    private ArrayList<SignRecommendInfo> liInfo = null;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public SignRecommendAdapter(Context cxt, ArrayList<SignRecommendInfo> liInfo) {
        
        this.mContext = cxt;
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
        // article_img covers both loading and failure; memory and disk caching avoid refetching as
        // rows scroll, and RGB_565 halves bitmap memory compared with ARGB_8888.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565) 
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
                .considerExifParams(true) 
                .build();
        // A non-null list is held by reference, so clearing before any setDeviceList call also
        // empties the caller's list.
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
            // A shallow copy: the adapter no longer sees structural changes to the caller's list,
            // though the items are shared. Null input changes nothing and triggers no refresh.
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
        notifyDataSetChanged();
    }
    

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("NewApi") 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignRecommendInfo info = this.liInfo.get(position);
        ViewHolder viewHolder = null;
        
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.sign_recommend_item, null);
            viewHolder.mImageViewBg = (ImageView) convertView.findViewById(R.id.iv_sign_recommend_item);
            viewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_sign_recommend_item_title);
            viewHolder.mTextViewAddress = (TextView) convertView.findViewById(R.id.tv_sign_recommend_item_address);
            viewHolder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_sign_recommend_item_time);
            viewHolder.mTextViewSignNums = (TextView) convertView.findViewById(R.id.tv_sign_item_nums);
            viewHolder.mTextViewType = (TextView) convertView.findViewById(R.id.tv_sign_item_type);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        this.imageLoader.displayImage(info.getSignImg(), viewHolder.mImageViewBg, options);
        // Titles over 25 characters are cut to their first 25 with no ellipsis, so a 30-character
        // title shows 25. The title must be non-null because its length is read.
        viewHolder.mTextViewTitle.setText(info.getSignTitle().length() > 25 ? info.getSignTitle().subSequence(0, 25):info.getSignTitle());
        // City and address are joined by a space, and the address is cut to 7 characters, so a
        // 10-character address shows as the city, a space and its first 7 characters. The address
        // must be non-null because its length is read.
        viewHolder.mTextViewAddress.setText(info.getSignAddress().length() > 7 ? info.getSignCity()+" "+info.getSignAddress().substring(0, 7) : info.getSignCity()+" "+info.getSignAddress());
        viewHolder.mTextViewTime.setText(info.getSignStartTime());
        viewHolder.mTextViewSignNums.setText(info.getSignLook());
        // Only the exact string "0" counts as free (免费); any other value, the empty string
        // included, shows as paid (收费). The type must not be null because equals is called on it.
        if(info.getSignType().equals("0")){
            viewHolder.mTextViewType.setText("免费");
        }else{
            viewHolder.mTextViewType.setText("收费");
        }
        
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
