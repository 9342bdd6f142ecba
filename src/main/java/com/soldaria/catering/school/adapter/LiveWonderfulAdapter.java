/*
 * Shows each live item as a compact row with a cover image, shortened title, start time and sign
 * count. The constructor loads the current user and sets up the shared ImageLoader and the display
 * options. getView reuses rows through a WonderfulHolder tag, and after filling a row it stores
 * the item's computed time status and role on it. There is no method to replace or clear the list
 * after construction.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LiveUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class LiveWonderfulAdapter extends BaseAdapter {
	private Context mContext;
	
	private ArrayList<LiveItemInfo> wonderfullList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	
	private UserInfo userInfo = UserInfo.newInstance();
	
	public LiveWonderfulAdapter(Context context, ArrayList<LiveItemInfo> list) {
		mContext = context;
		new UserManager().readData(userInfo);
    	// A null list becomes an empty one. Otherwise the caller's list is used directly, so
    	// changes to it show up when the list view asks for rows again.
    	this.wonderfullList = (list == null) ? new ArrayList<LiveItemInfo>() : list;
    	
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
	}
	@Override
	public int getCount() {
		// Both branches return the list size.
		return (this.wonderfullList.size() == 0) ? 0 : this.wonderfullList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.wonderfullList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveItemInfo wonderful = wonderfullList.get(position);
		WonderfulHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated without a parent; their views are looked up once and cached in the
			// holder tag.
			convertView = inflater.inflate(R.layout.live_wonderful_item, null);
			
			holder = new WonderfulHolder();
			holder.iv_Bg = (ImageView) convertView.findViewById(R.id.iv_item_wonderful_bg);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_item_wonderful_title);
			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_item_wonderful_time);
			holder.tv_Sign = (TextView) convertView.findViewById(R.id.tv_item_wonderful_sign);
			
			convertView.setTag(holder);
		} else {
			holder = (WonderfulHolder) convertView.getTag();
		}
		
		imageLoader.displayImage(wonderful.getItemCover(), holder.iv_Bg, options);
    	// Titles over 20 characters become the first 20 plus an ellipsis, so a 25-character title
    	// shows 20 characters and "...".
    	holder.tv_Title.setText((wonderful.getItemTitle().length() > 20) ? wonderful.getItemTitle().substring(0, 20) + "..." : wonderful.getItemTitle());
    	// The start time is shown as stored, with no epoch conversion, unlike the studio and
    	// subscription adapters.
    	holder.tv_Time.setText(wonderful.getItemStarttime());
    	holder.tv_Sign.setText(wonderful.getItemSign() + "人已报名");
    	
    	// These are written back on each draw, so only items that have been shown carry values
    	// computed here.
    	wonderful.setItemTimeStatus(LiveUtils.isTimeStatus(wonderful));
    	wonderful.setItemRole(LiveUtils.getRole(userInfo, wonderful));
		
		return convertView;
	}
	
	static class WonderfulHolder {
		ImageView iv_Bg;
		TextView tv_Title;
		TextView tv_Time;
		TextView tv_Sign;
	}
}
