/*
 * Lists subscription courses with a rounded cover image, a shortened title, a content line, a
 * class count and a price that is visible only while the user is logged in. Covers load through
 * the shared Universal Image Loader with a square placeholder. The list may be replaced by a copy
 * or cleared, each followed by a refresh. Rows reuse a holder stored in the view tag, and every
 * bind re-checks the login state and rewrites the price text.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SubscriptionInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.RoundedCornersImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SubscriptionAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<SubscriptionInfo> mSubscriptionList = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private UserManager userManager = new UserManager();
    /**
     * Passed to userManager.isLogined for every row that is bound.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    public SubscriptionAdapter(Context cxt, ArrayList<SubscriptionInfo> list) {

        mContext = cxt;
        // Kept by reference unless null, so calling clearDeviceList before any setDeviceList call
        // empties the caller's list too.
        mSubscriptionList = (list == null ? (new ArrayList<SubscriptionInfo>()) : list);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // default_square shows during loading and on failure; images are cached in memory and on
        // disk and decoded to RGB_565 with whole-number downsampling and EXIF rotation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();

    }

    @Override
    public int getCount() {

        return (mSubscriptionList.size() > 0 ? mSubscriptionList.size() : 0);

    }

    @Override
    public Object getItem(int position) {

        return mSubscriptionList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setDeviceList(ArrayList<SubscriptionInfo> list) {

        if (list != null) {

            // A shallow copy, so later structural changes to the caller's list don't reach the
            // adapter; a null list is ignored and no refresh happens.
            this.mSubscriptionList = (ArrayList<SubscriptionInfo>) list.clone();
            notifyDataSetChanged();
        }
    }

    public void clearDeviceList() {

        if (mSubscriptionList != null) {
            mSubscriptionList.clear();
        }

        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscriptionInfo mSubscriptionInfo = mSubscriptionList.get(position);
        ViewHolder holder = null;
        
        if (convertView == null) {
            
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.subscriptionadapter_item, null);
            holder = new ViewHolder();
            holder.mImageViewBg = (RoundedCornersImageView) convertView.findViewById(R.id.iv_subscription_bg);
            holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_subscription_title);
            holder.mTextViewPosition = (TextView) convertView.findViewById(R.id.tv_subscription_position);
            holder.mTextViewMonery = (TextView) convertView.findViewById(R.id.tv_subscription_monery);
            holder.mTextViewDescribe = (TextView) convertView.findViewById(R.id.tv_subscription_describe);
    
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(mSubscriptionInfo.getSubscriptionImg(), holder.mImageViewBg, options);
        String title = mSubscriptionInfo.getSubscriptionTitle();
        // Titles over 23 characters become their first 20 plus "...", so a 30-character title
        // shows as 23 characters, the same as the longest title that passes untrimmed.
        holder.mTextViewTitle.setText(title.length() > 23 ? title.substring(0, 20)+"..." : title );
        holder.mTextViewPosition.setText(mSubscriptionInfo.getSubscriptionContent());
        String classNum = mSubscriptionInfo.getSubscriptionClassNum();
        holder.mTextViewDescribe.setText(classNum);
        if(!userManager.isLogined(userInfo)){
        	// The price view is hidden while logged out and shown otherwise, as rows are recycled.
        	holder.mTextViewMonery.setVisibility(View.GONE);
        }else{
        	holder.mTextViewMonery.setVisibility(View.VISIBLE);
        }
        String price = mSubscriptionInfo.getSubscriptionPrice();
        // "0.0", "0", the literal text "null" and the empty string all read as free (免费); any
        // other value gets a ￥ prefix, so "12.5" shows as ￥12.5. The text is set even while the
        // view is hidden, and the price must be non-null because equals is called on it.
        if(price.equals("0.0") || price.equals("null") || price.equals("0") || price.isEmpty()){
        	holder.mTextViewMonery.setText("免费");
        }else{
            holder.mTextViewMonery.setText("￥" + mSubscriptionInfo.getSubscriptionPrice());
        }
        
        return convertView;
    }

    static class ViewHolder{
        
        RoundedCornersImageView mImageViewBg;
        TextView mTextViewTitle;
        TextView mTextViewPosition;
        TextView mTextViewMonery;
        TextView mTextViewDescribe;
        
    }

}
