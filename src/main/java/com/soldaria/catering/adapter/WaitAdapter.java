/*
 * Binds string-keyed maps to succeed_fragment_list_item rows and shows only text fields and a
 * status label; no head image is loaded. getView reuses rows through a tagged ViewHolder and fills
 * the name, title, position and seen and want-to-see counts from fixed map keys. It chooses the
 * status text by parsing MakeState as an integer.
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

import java.util.List;
import java.util.Map;

public class WaitAdapter extends BaseAdapter {
	private Context mContext;
	private float density;
	
	/**
	 * Kept by reference. Each map needs non-null MemberName, ServiceTitle, MemberPostition,
	 * ServiceSee, ServiceWantSee and MakeState values, because getView calls toString on each.
	 */
	private List<Map<String, Object>> waitList;

	public WaitAdapter(Context context, float density, List<Map<String, Object>> list) {
		this.mContext = context;
		this.density = density;
		this.waitList = list;
	}

	@Override
	public int getCount() {
		return waitList.size();
	}

	@Override
	public Object getItem(int position) {
		return waitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
		if (null == convertView) {
			// Inflated only when no recycled row is offered; later binds reuse the holder stored
			// as the tag.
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
		//显示布局文件的TextView控件
		viewHoder.tv_succeed_fragment_pensern_name.setText(waitList.get(position).get("MemberName").toString());
		viewHoder.tv_succeed_fragment_head_name.setText(waitList.get(position).get("ServiceTitle").toString());
		viewHoder.tv_succeed_fragment_name.setText(waitList.get(position).get("MemberPostition").toString());//职位
		// The count's toString is followed by the seen suffix, so a ServiceSee of 12 shows "12"
		// followed by that suffix.
		viewHoder.tv_succeed_fragment_seen_name.setText(waitList.get(position).get("ServiceSee").toString()+"人见过");
		viewHoder.tv_succeed_fragment_wantseen_name.setText(waitList.get(position).get("ServiceWantSee").toString()+"人想见");
		
		// Logs MakeState at error level on every bind.
		Log.e("【状态】", waitList.get(position).get("MakeState").toString());
		// MakeState is parsed as an int, so "0" and "00" both show the pending label. A
		// non-numeric value such as "a" makes parseInt throw NumberFormatException out of getView.
		if (Integer.parseInt(waitList.get(position).get("MakeState").toString()) == 0) {
			viewHoder.tv_succeed_fragment_zhuangtai.setText("待审核");
		} else {
			// Any non-zero value, for example "1", sets the literal four-character text "null"
			// rather than an empty string.
			viewHoder.tv_succeed_fragment_zhuangtai.setText("null");
		}
		
		
		
		
		return convertView;
	}
	
	/**
	 * Static holder kept as each row's tag; it carries no download task because this adapter loads
	 * no images.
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
		
	}

}
