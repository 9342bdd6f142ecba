/*
 * A ListView adapter for the user's courses. Each row shows a title, the teacher's avatar, name
 * and post, a start time, a listener count and a live badge. The constructor loads the stored user
 * into userInfo, initialises the shared ImageLoader and builds one set of display options that all
 * rows use. On each bind, getView also recomputes the item's time status and role through
 * LiveUtils and writes them back into the LiveItemInfo. The badge is chosen from that status, so
 * the adapter both displays the items and updates them.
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
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.LiveUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MeCourseAdapter extends BaseAdapter {

	private ArrayList<LiveItemInfo> mcInfo;
	
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	

	/**
	 * Filled by UserManager.readData in the constructor. LiveUtils.getRole reads it on each bind.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context mContext;

	public MeCourseAdapter(Context context, ArrayList<LiveItemInfo> mcInfo) {
		mContext = context;


		new UserManager().readData(userInfo);

		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// A placeholder drawable shows while the image loads and again on failure. Images are
		// cached in memory and on disk and decoded as RGB_565, which uses half the memory of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.article_img)// 设置图片加载/解码过程中错误时候显示的图片
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true)
				.build();// 构建完成
		if(mcInfo==null){
			this.mcInfo=new ArrayList<LiveItemInfo>();
		}else{
			this.mcInfo = mcInfo;
		}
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

	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {

		CircleImageView head;
		ImageView iv_mecourse_with;
		TextView tv_title, tv_name, tv_position, tv_time, tv_nums;

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.me_course_item, null);
			viewHolder.head = (CircleImageView) convertView
					.findViewById(R.id.iv_me_course_headimg);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_me_course_title);

			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_me_course_name);
			viewHolder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_me_course_post);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_me_course_time);
			viewHolder.tv_nums = (TextView) convertView
					.findViewById(R.id.tv_me_course_nums);

			viewHolder.iv_mecourse_with = (ImageView) convertView.findViewById(R.id.iv_mecourse_with);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String startTime = mcInfo.get(position).getItemStarttime();
		String postition = mcInfo.get(position).getItemMemberPost();

		viewHolder.tv_title.setText(mcInfo.get(position).getItemTitle()
				.toString());

		imageLoader
				.displayImage(mcInfo.get(position).getItemMemberImg()
						.toString(), viewHolder.head, options);

		viewHolder.tv_name.setText(mcInfo.get(position).getItemMemberName());

		// The post must not be null here. An empty value or a single space shows the
		// me_no_postition placeholder string instead.
		if (postition.isEmpty() || postition.equals(" ")) {
			viewHolder.tv_position.setText(R.string.me_no_postition);
		} else {
			viewHolder.tv_position.setText(postition);
		}

		// A null, empty or literal "null" start time leaves the field blank. Otherwise the value
		// must be a whole number of seconds, or parseLong throws.
		if (startTime == null || startTime.isEmpty()
				|| startTime.equals("null")) {
			viewHolder.tv_time.setText("");

		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			// Seconds are scaled to milliseconds, so "90" becomes 90000 ms. The result is
			// formatted in the device's default time zone.
			String time = sdf.format(new Date(Long.parseLong(startTime) * 1000l));

			viewHolder.tv_time.setText(time);
		}

		viewHolder.tv_nums.setText(mcInfo.get(position).getItemSign() + "人听过");
		
		//是否在直播状态
		mcInfo.get(position).setItemTimeStatus(LiveUtils.isTimeStatus(mcInfo.get(position)));
		
		// Status 5 or 23 shows the badge.
		switch (mcInfo.get(position).getItemTimeStatus()) {
		case 5:
		case 23:
			viewHolder.iv_mecourse_with.setVisibility(View.VISIBLE);
			break;
		// Status 7 hides the badge.
		case 7:
			viewHolder.iv_mecourse_with.setVisibility(View.GONE);
			break;
		default:
			viewHolder.iv_mecourse_with.setVisibility(View.GONE);
			break;
		}
		
		// The role is computed against the stored user and kept on the item. Nothing in this row's
		// display uses it.
		mcInfo.get(position).setItemRole(LiveUtils.getRole(userInfo, mcInfo.get(position)));
		
		return convertView;
	}

}
