/*
 * Binds a list of live sessions to list rows. Each row shows the cover image, a name, the host's
 * head image, name and position, the title, a start time, a sign-up or study count, a price label
 * and an icon shown for one status. Host details come from a JSON string on the item when that
 * string is non-empty, otherwise from separate item fields. While binding, getView also writes a
 * time status and a role back onto each item, both computed by LiveUtils, so items carry those
 * values once they have been shown. setDeviceList and clearDeviceList replace or empty the data
 * and refresh the list.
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
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class LiveFragmentAdapter extends BaseAdapter {
	private final String TAG = "LiveFragmentAdapter";
	private Context mContext;
	/**
	 * Null is replaced by an empty list; otherwise this is the caller's own list until
	 * setDeviceList swaps in a copy.
	 */
	private ArrayList<LiveItemInfo> liInfo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Passed to UserManager.readData in the constructor and later to LiveUtils.getRole for each
	 * row.
	 */
	private UserInfo userInfo = UserInfo.newInstance();

	/**
	 * 构造函数
	 * */
	public LiveFragmentAdapter(Context context, ArrayList<LiveItemInfo> itemInfo) {
		mContext = context;
		new UserManager().readData(userInfo);
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.article_img) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的缩放方式
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		this.liInfo = itemInfo == null ? new ArrayList<LiveItemInfo>()
				: itemInfo;
	}

	@Override
	public int getCount() {
		return liInfo.size();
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
	 * Stores a shallow clone, so later changes to the caller's list don't show until the next
	 * call, though the items themselves are shared. A null list is ignored and triggers no
	 * refresh.
	 */
	public void setDeviceList(ArrayList<LiveItemInfo> list) {
		if (list != null) {
			liInfo = (ArrayList<LiveItemInfo>) list.clone();
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the held list in place, then refreshes. If the list came from the constructor and was
	 * never replaced, this also empties the caller's list.
	 */
	public void clearDeviceList() {
		if (liInfo != null) {
			liInfo.clear();
		}
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up once per new row and stored as its tag; recycled rows
		// reuse the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.live_item, null);
			viewHolder.img_live_bg = (ImageView) convertView
					.findViewById(R.id.img_live_bg);
			viewHolder.head = (CircleImageView) convertView
					.findViewById(R.id.iv_live_item_head);
			viewHolder.tv_live_user_name = (TextView) convertView
					.findViewById(R.id.tv_live_user_name);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_live_item_title);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_live_item_time);
			viewHolder.tv_nums = (TextView) convertView
					.findViewById(R.id.tv_live_item_nums);
			viewHolder.tv_monery = (TextView) convertView
					.findViewById(R.id.tv_live_item_monery);

			viewHolder.tv_live_head_name = (TextView) convertView
					.findViewById(R.id.tv_live_head_name);
			viewHolder.tv_live_head_post = (TextView) convertView
					.findViewById(R.id.tv_live_head_post);
			viewHolder.iv_live_item_with = (ImageView) convertView
					.findViewById(R.id.iv_live_item_with);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_live_user_name.setText(liInfo.get(position).getItemHouse()); // 名称
		imageLoader.displayImage(liInfo.get(position).getItemCover()
				.toString(), viewHolder.img_live_bg, options);//背景图片
		// Non-empty JSON text takes precedence over the separate member fields.
		String memberData = liInfo.get(position).getItemMemberDate();
		if(!memberData.equals("")){
			try {
				JSONObject json=new JSONObject(memberData);
				// getString throws JSONException if a key is missing. All three keys are read
				// before any view is set, so one missing key means none of head, name or position
				// is set on this bind.
				String headImg=json.getString("MemberImg");
                String name=json.getString("MemberName");
				String post=json.getString("MemberPostition");
                imageLoader.displayImage(headImg,viewHolder.head, options);//头像
				viewHolder.tv_live_head_name.setText(name);
				viewHolder.tv_live_head_post.setText(post);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			imageLoader.displayImage(liInfo.get(position).getItemMemberImg()
					.toString(), viewHolder.head, options);// 头像

			viewHolder.tv_live_head_name.setText(liInfo.get(position).getItemMemberName());
			viewHolder.tv_live_head_post.setText(liInfo.get(position).getItemMemberPost());
		}

		viewHolder.tv_title.setText(liInfo.get(position).getItemTitle()
				.toString());
		// 时间戳转换
		String itemStarttime = liInfo.get(position).getStarttime_bak()
				.toString();
		// Blank text and the literal text null both give an empty time.
		if(!itemStarttime.isEmpty() && itemStarttime != null && !itemStarttime.equals("null")){
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            // The start time is in seconds, so it is multiplied by 1000 for Date; for example, 60
            // becomes 60000 ms. Text that is not a number makes Long.parseLong throw
            // NumberFormatException.
            String time = sdf.format(new Date(Long.parseLong(itemStarttime)*1000));
			viewHolder.tv_time.setText(time);
		}else {
			viewHolder.tv_time.setText("");
		}
		// The status is recomputed on each bind and stored on the item before the switch reads it.
		liInfo.get(position).setItemTimeStatus(
				 LiveUtils.isTimeStatus(liInfo.get(position)));
		LogUtils.e(TAG, "sss" + liInfo.get(position).getItemTimeStatus());
		// Statuses 4, 23 and 5 show a sign-up count, with the icon visible only for 5; status 7
		// and any other value show a study count. Every case sets the icon's visibility, which
		// recycled rows need.
		switch (liInfo.get(position).getItemTimeStatus()) {
		case 4:
		case 23:
			viewHolder.tv_nums.setText(liInfo.get(position).getItemSign().toString() + "人已报名");
			viewHolder.iv_live_item_with.setVisibility(View.GONE);
			break;
		case 5:
			viewHolder.tv_nums.setText(liInfo.get(position).getItemSign().toString() + "人已报名");
			viewHolder.iv_live_item_with.setVisibility(View.VISIBLE);
			break;
		case 7:
			viewHolder.tv_nums.setText(liInfo.get(position).getItemSign().toString() + "人已学习");
			viewHolder.iv_live_item_with.setVisibility(View.GONE);
			break;
		default:
			viewHolder.tv_nums.setText(liInfo.get(position).getItemSign().toString() + "人已学习");
			viewHolder.iv_live_item_with.setVisibility(View.GONE);
			break;
		}
		//判断直播是免费，付费或者私密
		int type = Integer.parseInt(liInfo.get(position).getItemStatic().toString());
		// Type 0 shows free, 2 private, and 1 the price in yuan; any other value sets no text.
		// parseInt throws NumberFormatException on non-numeric text.
		switch (type) {
		case 0:
			viewHolder.tv_monery.setText("免费");
			break;
		case 2:
			viewHolder.tv_monery.setText("私密");
			break;
		case 1:
			viewHolder.tv_monery.setText("¥"
					+ liInfo.get(position).getItemPrice().toString() + "元");
			break;
		default:
			break;
		}
		// Stores the signed-in user's role for this item on the item itself; it is recomputed on
		// every bind.
		liInfo.get(position).setItemRole(
				LiveUtils.getRole(userInfo, liInfo.get(position)));
		LogUtils.e(TAG, "sss" + liInfo.get(position).getItemRole());
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row; it is kept as the row's tag.
	 */
	class ViewHolder {
		TextView tv_live_user_name, tv_title, tv_time, tv_nums, tv_monery,
				tv_name, tv_live_head_name, tv_live_head_post;
		ImageView img_live_bg;
		CircleImageView head;
		ImageView iv_live_item_with;
	}
}
