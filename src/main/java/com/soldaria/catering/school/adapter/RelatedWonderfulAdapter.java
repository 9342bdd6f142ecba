/*
 * A ListView adapter for related highlight items. Each row shows the teacher's avatar, a shortened
 * title, the teacher's name and position, and a learner count. The constructor reads the stored
 * user and initialises the shared ImageLoader with options that cache on disk but not in memory.
 * Every bind also recomputes the item's time status and role through LiveUtils and stores them on
 * the item.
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
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.LiveUtils;
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 说明： 相关精彩瞬间适配器
 */
public class RelatedWonderfulAdapter extends BaseAdapter {
	private ArrayList<LiveItemInfo> wonderfullList = null;
	private Context mContext;

	private UserInfo userInfo = UserInfo.newInstance();
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private ImageLoader imageLoader = null;

	public RelatedWonderfulAdapter(Context context,
			ArrayList<LiveItemInfo> list) {
		mContext = context;
		new UserManager().readData(userInfo);

		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		wonderfullList = list == null ? new ArrayList<LiveItemInfo>() : list;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Unlike the course list, downloaded images are kept only in the disk cache, not in
		// memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.article_img)// 设置图片加载/解码过程中错误时候显示的图片
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(false)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true)
				.build();// 构建完成
	}

	@Override
	public int getCount() {
		// Both branches give size(), so an empty list reports 0.
		return wonderfullList.size() == 0 ? 0 : wonderfullList.size();
	}

	@Override
	public Object getItem(int position) {
		return wonderfullList.get(position);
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
			convertView = ((LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.related_wonderful_item, null);
			holder = new WonderfulHolder();
			holder.iv_Head = (CircleImageView) convertView
					.findViewById(R.id.iv_related_head);
			holder.tv_Title = (TextView) convertView
					.findViewById(R.id.tv_related_title);
			holder.tv_Name = (TextView) convertView
					.findViewById(R.id.tv_related_name);
			holder.tv_Posisition = (TextView) convertView
					.findViewById(R.id.tv_related_posisition);
			holder.tv_Sgin = (TextView) convertView
					.findViewById(R.id.tv_related_sgin);
			convertView.setTag(holder);
		} else {
			holder = (WonderfulHolder) convertView.getTag();
		}
		// Logs the whole item and the avatar URL at error level on every bind.
		LogUtils.e("ddd", "dd"+wonderful.toString());
		String img = wonderful.getTeacherImg();
		LogUtils.e("ddd", "dimg"+img);
		imageLoader
				.displayImage(img, holder.iv_Head, options);
		// Titles longer than 15 characters are cut. A 20-character title shows its first 15
		// characters plus "...", while a title of exactly 15 shows whole.
		int size=wonderful.getItemTitle().length();
		if(size>15){
			holder.tv_Title.setText(wonderful.getItemTitle().substring(0, 15)+"...");
		}else{
			holder.tv_Title.setText(wonderful.getItemTitle());
		}
		
		holder.tv_Name.setText(wonderful.getTeacherName());
		holder.tv_Posisition.setText(wonderful.getTeacherPosisition());
		// The count is followed by a fixed "have studied" suffix.
		holder.tv_Sgin.setText(wonderful.getItemSign()+"已学习");

		// 是否在直播状态
		wonderful.setItemTimeStatus(LiveUtils.isTimeStatus(wonderful));

		// The role is computed from the user loaded in the constructor and kept on the item. This
		// row's display does not use it.
		wonderful.setItemRole(LiveUtils.getRole(userInfo, wonderful));

		return convertView;
	}

	static class WonderfulHolder {

		CircleImageView iv_Head;
		TextView tv_Title, tv_Name, tv_Posisition, tv_Sgin;
	}

}
