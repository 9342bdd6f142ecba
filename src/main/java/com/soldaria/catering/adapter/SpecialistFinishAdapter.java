/*
 * Binds a list of string-keyed maps to succeed_fragment_list_item rows for a ListView, one map per
 * row. getCount, getItem and getView all index the same list that the constructor received, so
 * changes the caller makes to that list show up on the next redraw. getView inflates a row once
 * and caches its child views in a ViewHolder stored as the row's tag. On each bind it first stops
 * any head-image download that holder still carries, then fills the text fields from fixed map
 * keys and uses MakeState to choose the status label.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.DownLoadImage;

import java.util.List;
import java.util.Map;

public class SpecialistFinishAdapter extends BaseAdapter {
	private Context mContext;
	private float density;
	
	/**
	 * Kept by reference, not copied. Each map must hold non-null MemberName, ServiceTitle,
	 * MemberPostition, ServiceSee, ServiceWantSee and MakeState values, because getView calls
	 * toString on each of them.
	 */
	private List<Map<String, Object>> finishList;

	public SpecialistFinishAdapter(Context context, float density, List<Map<String, Object>> list) {
		this.mContext = context;
		this.density = density;
		this.finishList = list;
	}

	@Override
	public int getCount() {
		return finishList.size();
	}

	@Override
	public Object getItem(int position) {
		return finishList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; a recycled row reuses the holder from its tag.
		if (null == convertView) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.succeed_fragment_list_item, null);
			viewHoder = new ViewHolder();
			viewHoder.iv_succeed_fragment_head_portrait = (ImageView) convertView.findViewById(R.id.iv_succeed_fragment_head_portrait);
			//查找布局文件的TextView控件
			viewHoder.tv_succeed_fragment_pensern_name = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_pensern_name);
			viewHoder.tv_succeed_fragment_head_name = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_head_name);
			viewHoder.tv_succeed_fragment_name = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_name);
			viewHoder.tv_succeed_fragment_site_name = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_site_name);
			viewHoder.tv_succeed_fragment_seen_name = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_seen_name);
			viewHoder.tv_succeed_fragment_wantseen_name = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_wantseen_name);
			viewHoder.tv_succeed_fragment_zhuangtai = (TextView) convertView.findViewById(R.id.tv_succeed_fragment_zhuangtai);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
			}
		
		// The holder outlives any one position, so the task is stopped with cancel(true) and the
		// reference is dropped. That way the holder holds no task when this position has no image.
		if (viewHoder.imageTask != null) {
			viewHoder.imageTask.cancel(true);
			viewHoder.imageTask = null;
		}
		// Only whether MemberImg is present is checked here; its contents are not validated.
		if (finishList.get(position).get("MemberImg") != null) {
			// A new download starts on every bind; the row's previous download is cancelled
			// first so it cannot land on a reused row.
			viewHoder.iv_succeed_fragment_head_portrait.setImageResource(R.drawable.icon_head);
			viewHoder.imageTask = new DownLoadImage(viewHoder.iv_succeed_fragment_head_portrait);
			// The value is appended to a fixed host prefix as is, so for example "img/1.png"
			// becomes the prefix followed by "img/1.png".
			viewHoder.imageTask.execute ("http://api.interface.example/" + finishList.get(position).get("MemberImg").toString());//获取图片
		} else {
			// No task is left in the holder on this path, because the cancel step above already
			// cleared it.
			viewHoder.iv_succeed_fragment_head_portrait.setImageResource(R.drawable.icon_head);
		}
		//显示布局文件的TextView控件
		viewHoder.tv_succeed_fragment_pensern_name.setText(finishList.get(position).get("MemberName").toString());
		viewHoder.tv_succeed_fragment_head_name.setText(finishList.get(position).get("ServiceTitle").toString());
		viewHoder.tv_succeed_fragment_name.setText(finishList.get(position).get("MemberPostition").toString());//职位
		viewHoder.tv_succeed_fragment_seen_name.setText(finishList.get(position).get("ServiceSee").toString()+"人见过");
		viewHoder.tv_succeed_fragment_wantseen_name.setText(finishList.get(position).get("ServiceWantSee").toString()+"人想见");
		
		// Logs MakeState at error level on every bind, including each time a row scrolls back into
		// view.
		Log.e("【状态】", finishList.get(position).get("MakeState").toString());
		// This is a string comparison, so only exactly "1" shows the unrated label. Any other
		// value, such as "01" or " 1", sets empty text, which also clears a label left from the
		// row's previous position.
		if (finishList.get(position).get("MakeState").toString().equals("1")) {
			viewHoder.tv_succeed_fragment_zhuangtai.setText("未评价");
		} else {
			viewHoder.tv_succeed_fragment_zhuangtai.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter; one instance lives as each row view's tag.
	 */
	static class ViewHolder {
		ImageView iv_succeed_fragment_head_portrait;//头像
		TextView tv_succeed_fragment_pensern_name;//姓名
		TextView tv_succeed_fragment_head_name;//内容
		TextView tv_succeed_fragment_name;//职位
		TextView tv_succeed_fragment_site_name;//地址
		TextView tv_succeed_fragment_seen_name;//个人见过
		TextView tv_succeed_fragment_wantseen_name;//个人想见
		TextView tv_succeed_fragment_zhuangtai;//状态
		/**
		 * The download bound to this row's head view, or null; getView clears it before each
		 * rebind.
		 */
		DownLoadImage imageTask;
		
	}

}
