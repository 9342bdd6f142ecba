/*
 * Shows each live item as a studio row: cover, title, start time, sign count, an access badge
 * chosen from the item's static code, and a status icon chosen from its computed time status. The
 * constructor reads the current user and prepares the image options. getView reuses rows through a
 * BeginHolder tag. On each draw it recomputes the item's time status and role through LiveUtils
 * and stores them on the item before returning the row.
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
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LiveUtils;
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveStudioAdapter extends BaseAdapter {

	private String TAG = "LiveStudioAdapter";
	private Context mContext;
    private ArrayList<LiveItemInfo> mcInfo;
    
    /**
     * This is the shared singleton; the constructor initializes it with a default configuration
     * built from the given context.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    
    private UserInfo userInfo = UserInfo.newInstance();
    
    public LiveStudioAdapter(Context context, ArrayList<LiveItemInfo> mcInfo){
		mContext = context;
		new UserManager().readData(userInfo);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.article_img)
			.showImageOnFail(R.drawable.article_img).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
    	
    	// A null list becomes an empty one. Otherwise the caller's list is used by reference, so
    	// its contents are what the view gets the next time it asks for rows.
    	this.mcInfo = (mcInfo == null) ? new ArrayList<LiveItemInfo>() : mcInfo;
	}

	@Override
	public int getCount() {
		return mcInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mcInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeginHolder beginHolder;
		if(convertView == null){
			beginHolder = new BeginHolder();
			// Holder views are looked up only when a fresh row is inflated without a parent.
			// Recycled rows reuse the references stored in the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.studio_item_begin, null);
			beginHolder.iv_begin_left_top = (ImageView) convertView.findViewById(R.id.iv_begin_left_top);
			beginHolder.iv_begin_left = (ImageView) convertView.findViewById(R.id.iv_begin_left);
			beginHolder.iv_begin_right = (ImageView) convertView.findViewById(R.id.iv_begin_right);
			beginHolder.tv_begin_title = (TextView) convertView.findViewById(R.id.tv_begin_top_right_title);
			beginHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_begin_top_right_time);
			beginHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_begin_bottom_attend);
			convertView.setTag(beginHolder);
		}else{
			beginHolder = (BeginHolder) convertView.getTag();
		}
		beginHolder.tv_begin_title.setText(mcInfo.get(position).getItemTitle().toString());
		String itemStarttime = mcInfo.get(position).getItemStarttime().toString();
		// 判断是免费/付费/私密
		int state = Integer.parseInt(mcInfo.get(position).getItemStatic());
		switch (state) {
		// 免费
		case 0:
			beginHolder.iv_begin_left.setBackgroundResource(R.drawable.live_studio_free);
			break;
		// 付费
		case 1:
			beginHolder.iv_begin_left.setBackgroundResource(R.drawable.live_studio_charge);
			break;
		// 私密
		case 2:
			beginHolder.iv_begin_left.setBackgroundResource(R.drawable.studio_item_left_lock);
			break;
		}
		// 判断显示直播状态
		mcInfo.get(position).setItemTimeStatus(LiveUtils.isTimeStatus(mcInfo.get(position)));
		// The status is computed and stored on the item first, so the switch below reads the fresh
		// value rather than what the item held before.
		LogUtils.e(TAG, "sss" + mcInfo.get(position).getItemTimeStatus());
		// Status 5 and 23 show the icon with different images. Status 7 hides the icon. Any other
		// value hides the icon.
		switch (mcInfo.get(position).getItemTimeStatus()) {
		case 5:
			// Visibility is set back to VISIBLE because a recycled row may have had the icon
			// hidden under an earlier status.
			beginHolder.iv_begin_right.setVisibility(View.VISIBLE);
			beginHolder.iv_begin_right.setBackgroundResource(R.drawable.live_with);
			break;
		case 7:
			beginHolder.iv_begin_right.setVisibility(View.GONE);
			break;
		case 23:
			beginHolder.iv_begin_right.setVisibility(View.VISIBLE);
			beginHolder.iv_begin_right.setBackgroundResource(R.drawable.studio_item_right_begin);
			break;
		default:
			beginHolder.iv_begin_right.setVisibility(View.GONE);
			break;
		}
		
		// A blank or literal "null" start time clears the text. Otherwise the value is read as
		// seconds since the epoch and multiplied by 1000 for Date, so "90" becomes 90000 ms. A
		// non-numeric value makes parseLong throw.
		if (itemStarttime.isEmpty() || itemStarttime == null || itemStarttime.equals("null")) {
			beginHolder.tv_time.setText("");
		}else {
			// The pattern has no year and formats in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			String time = sdf.format(new Date(Long.parseLong(itemStarttime) * 1000));
			beginHolder.tv_time.setText(time);
		}
		beginHolder.tv_nums.setText(mcInfo.get(position).getItemSign().toString());
		imageLoader.displayImage(mcInfo.get(position).getItemCover().toString(), beginHolder.iv_begin_left_top, options);
    	
    	// The role is recomputed from the user loaded in the constructor on every draw and stored
    	// on the item.
    	mcInfo.get(position).setItemRole(LiveUtils.getRole(userInfo, mcInfo.get(position)));
    	
		return convertView;
	}

	class BeginHolder{
		ImageView iv_begin_left_top,iv_begin_left,iv_begin_right;
		TextView tv_begin_title,tv_time,tv_nums;
	}
}
