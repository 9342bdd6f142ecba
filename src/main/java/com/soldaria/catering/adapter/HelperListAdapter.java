/*
 * Binds members into list rows with a head image, name, position and company, using the
 * find_needed_item layout but holding the head view as a RoundImageView. Images come through the
 * shared Universal Image Loader with a loading placeholder, an error image and memory and disk
 * caching. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.ui.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 会员列表适配器（圆形头像）
 */
public class HelperListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MemberInfo> members;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public HelperListAdapter(Context mContext, ArrayList<MemberInfo> members) {
		this.mContext = mContext;
		options = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.icon_soldaria).showImageOnFail(R.drawable.icon_error).cacheInMemory(true).cacheOnDisc(true).build();
		// A null list is swapped for an empty one so getCount returns 0.
		this.members = members == null ? new ArrayList<MemberInfo>() : members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public MemberInfo getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		MemberInfo m = members.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_needed_item, null);
			// The head view in find_needed_item must be a RoundImageView for this cast to succeed.
			viewHolder.head = (RoundImageView) convertView.findViewById(R.id.iv_find_needed_item_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_find_needed_item_name);
			viewHolder.position = (TextView) convertView.findViewById(R.id.tv_find_needed_item_position);
			viewHolder.company = (TextView) convertView.findViewById(R.id.tv_find_needed_item_company);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind requests the image again by its full address; the memory and disk caches set
		// in the options serve repeat requests for the same path.
		imageLoader.displayImage("http://api.host.example/" +  m.getMemberImg(), viewHolder.head, options);
		viewHolder.name.setText(m.getMemberName());
		viewHolder.position.setText(m.getMemberPosition());
		viewHolder.company.setText(m.getMemberCompany());
		return convertView;
	}

	class ViewHolder {
		RoundImageView head;// 头像
		TextView name;// 名字
		TextView position;// 职位
		TextView company;// 公司
	}
}
