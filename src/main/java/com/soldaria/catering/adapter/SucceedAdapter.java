/*
 * Binds a list of string-keyed maps to succeed_fragment_list_item rows, giving every row the same
 * awaiting-payment status label. getView builds or reuses a row whose child views are cached in a
 * tagged ViewHolder. It cancels that row's pending head-image download, starts a new one when
 * MemberImg is present, and fills the text fields from fixed map keys. Rows are split into two
 * view types by the parity of their position, so the list recycles a row only for a position of
 * the same parity.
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

public class SucceedAdapter extends BaseAdapter {
	private Context mContext;
	private float density;
	
	/**
	 * Kept by reference. Each map needs non-null MemberName, ServiceTitle, MemberPostition,
	 * ServiceSee, ServiceWantSee and MakeState values, because getView calls toString on all of
	 * them.
	 */
	private List<Map<String, Object>> succeedList;

	public SucceedAdapter(Context context, float density, List<Map<String, Object>> list) {
		this.mContext = context;
		this.density = density;
		this.succeedList = list;
	}

	@Override
	public int getCount() {
		return succeedList.size();
	}

	@Override
	public Object getItem(int position) {
		return succeedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This count must match the number of distinct values getItemViewType returns, which here
		// are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions get type 0 and odd positions get type 1. For example, position 5 gives 1,
		// so row 5 is only handed a convertView that was last used by an odd row. Both types
		// inflate the same layout.
		return (position % 2 == 0) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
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
		
		// Any download still attached to this recycled row is cancelled and cleared before the new
		// position is bound.
		if (viewHoder.downLoadImage != null) {
			viewHoder.downLoadImage.cancel(false);
			viewHoder.downLoadImage = null;
		}
		if (succeedList.get(position).get("MemberImg") != null) {
			// With MemberImg set, the head view keeps whatever image it already showed until the
			// new download replaces it; only the no-image branch resets it to the default head.
			viewHoder.downLoadImage = new DownLoadImage(viewHoder.iv_succeed_fragment_head_portrait);
			// MemberImg is appended unchanged to the fixed host prefix to form the download
			// address.
			viewHoder.downLoadImage.execute ("http://api.interface.example/" + succeedList.get(position).get("MemberImg").toString());
		} else {
			viewHoder.iv_succeed_fragment_head_portrait.setImageResource(R.drawable.icon_head);
		}
		//显示布局文件的TextView控件
		viewHoder.tv_succeed_fragment_pensern_name.setText(succeedList.get(position).get("MemberName").toString());
		viewHoder.tv_succeed_fragment_head_name.setText(succeedList.get(position).get("ServiceTitle").toString());
		viewHoder.tv_succeed_fragment_name.setText(succeedList.get(position).get("MemberPostition").toString());//职位
		viewHoder.tv_succeed_fragment_seen_name.setText(succeedList.get(position).get("ServiceSee").toString()+"人见过");
		viewHoder.tv_succeed_fragment_wantseen_name.setText(succeedList.get(position).get("ServiceWantSee").toString()+"人想见");
		
		// MakeState is only logged here, but it must still be non-null, or toString throws.
		Log.e("【状态】", succeedList.get(position).get("MakeState").toString());
		
			// Every row gets this same label whatever its MakeState value.
			viewHoder.tv_succeed_fragment_zhuangtai.setText("待付款");
		
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter; one instance is stored as each row's tag.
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
		 * The download bound to this row's head view, or null when none is pending.
		 */
		DownLoadImage downLoadImage;
		
	}

}
