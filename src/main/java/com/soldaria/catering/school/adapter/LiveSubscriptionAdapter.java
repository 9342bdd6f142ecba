/*
 * Fills subscription rows for live items: room name, cover, lecturer head image, name and post,
 * title, start time, a count line and price text. Lecturer details come from the member JSON
 * string when it is non-empty, and from the item's own member fields otherwise. getView reuses
 * rows through a ViewHolder tag. It recomputes the time status before the count switch reads it,
 * and stores the computed role on the item at the end. The constructor loads the current user and
 * prepares the image options.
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
public class LiveSubscriptionAdapter extends BaseAdapter {
	private final String TAG = "LiveFragmentAdapter";
	private Context mContext;
    private ArrayList<LiveItemInfo> liInfo;
    
    private UserInfo userInfo = UserInfo.newInstance();
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

	public LiveSubscriptionAdapter(Context context, ArrayList<LiveItemInfo> liInfo){
		mContext = context;
		new UserManager().readData(userInfo);
		// This is the same ImageLoader singleton the other adapters here initialize; only the
		// display options belong to this adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.article_img)
			.showImageOnFail(R.drawable.article_img).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();

    	// A null list becomes an empty one; a given list is kept by reference.
    	this.liInfo = (liInfo == null) ? new ArrayList<LiveItemInfo>() : liInfo;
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
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Fresh rows are inflated without a parent and their views are found once, then cached
			// in the tag for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.subscription_item, null);
			viewHolder.img_live_bg = (ImageView) convertView.findViewById(R.id.img_subscription_item_bg);
			viewHolder.head = (CircleImageView) convertView.findViewById(R.id.iv_subscription_item_head);
			viewHolder.tv_live_user_name = (TextView) convertView.findViewById(R.id.tv_subscription_item_name);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_subscription_item_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_subscription_item_time);
			viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_subscription_item_nums);
			viewHolder.tv_monery = (TextView) convertView.findViewById(R.id.tv_subscription_item_monery);
			viewHolder.tv_live_head_name = (TextView) convertView.findViewById(R.id.tv_subscription_item_head_name);
			viewHolder.tv_live_head_post = (TextView) convertView.findViewById(R.id.tv_subscription_item_head_post);
			viewHolder.iv_live_item_with = (ImageView) convertView.findViewById(R.id.iv_subscription_item_with);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 根据时间判断直播状态
		liInfo.get(position).setItemTimeStatus(LiveUtils.isTimeStatus(liInfo.get(position)));
		LogUtils.e(TAG, "sss" + liInfo.get(position).getItemTimeStatus());
		// 设置直播名称
		viewHolder.tv_live_user_name.setText(liInfo.get(position).getItemHouse());
		// 设置直播封面
		imageLoader.displayImage(liInfo.get(position).getItemCover().toString(), viewHolder.img_live_bg, options);
		// 设置直播人相关信息
		String memberData = liInfo.get(position).getItemMemberDate();
    	if(!memberData.equals("")){
    		try {
    			JSONObject json = new JSONObject(memberData);
    			
    			// All three keys are required here. A missing one throws before any of them is
    			// used, and the catch leaves the head image, name and post unset for this row.
    			String headImg = json.getString("MemberImg");
    			String name = json.getString("MemberName");
    			String post = json.getString("MemberPostition");
    			
    			imageLoader.displayImage(headImg, viewHolder.head, options);
    			// 讲师名称
				viewHolder.tv_live_head_name.setText(name);
				// 讲师职位
				viewHolder.tv_live_head_post.setText(post);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
		} else {
			// When there is no member JSON, the image, name and post come from separate fields on
			// the item.
			imageLoader.displayImage(liInfo.get(position).getItemMemberImg().toString(), viewHolder.head, options);
			// 讲师名称
			viewHolder.tv_live_head_name.setText(liInfo.get(position).getItemMemberName());
			// 讲师职位
			viewHolder.tv_live_head_post.setText(liInfo.get(position).getItemMemberPost());
		}
		
		// 直播标题
		viewHolder.tv_title.setText(liInfo.get(position).getItemTitle().toString());
		// 直播开始时间
		String itemStarttime = liInfo.get(position).getStarttime_bak().toString();
		if (itemStarttime.isEmpty() || itemStarttime == null || itemStarttime.equals("null")) {
			viewHolder.tv_time.setText("");
		}else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			String time = sdf.format(new Date(Long.parseLong(itemStarttime) * 1000));
			viewHolder.tv_time.setText(time);
		}
		
		// 根据状态显示人数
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
			viewHolder.iv_live_item_with.setVisibility(View.GONE);
			break;
		}
		
		// 设置价格
		int type = Integer.parseInt(liInfo.get(position).getItemStatic().toString());
		switch (type) {
		case 0:
			viewHolder.tv_monery.setText("免费");
			break;
		case 1:
			viewHolder.tv_monery.setText("¥" + liInfo.get(position).getItemPrice().toString() + "元");
			break;
		case 2:
			viewHolder.tv_monery.setText("私密");
			break;
		default:
			break;
		}
		// The role is worked out from the user loaded in the constructor, written onto the item,
		// then logged.
		liInfo.get(position).setItemRole(LiveUtils.getRole(userInfo, liInfo.get(position)));
		LogUtils.e(TAG, "sss" + liInfo.get(position).getItemRole());
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_live_user_name,tv_title,tv_time,tv_nums,tv_name,tv_monery,tv_live_head_name,tv_live_head_post;
    	ImageView img_live_bg, iv_live_item_with;
    	CircleImageView head;
	}

}
