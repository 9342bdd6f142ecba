/*
 * Binds a list of string-keyed maps into specialist rows showing a head image, name, service
 * title, position, and counts of people who have seen or want to see the specialist. Rows are
 * recycled through a ViewHolder that also holds the row's DownLoadImage task. On each bind the
 * previous download is dealt with first, and then the head image is set either to the default icon
 * or to a new download from a fixed host plus the "memberImg" path.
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

public class MeetListViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Each map must contain memberName, serviceTitle, memberPostition, serviceSee and
	 * serviceWantSee, because getView calls toString on each of them and a missing key throws
	 * NullPointerException.
	 */
	private List<Map<String, Object>> listViewList;
	private float density;

	public MeetListViewAdapter(Context mContext, float density,
			List<Map<String, Object>> listViewList) {
		super();
		this.mContext = mContext;
		this.density = density;
		this.listViewList = listViewList;
	}

	public int getCount() {
		return listViewList.size();

	}

	public Object getItem(int position) {
		return listViewList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the root layout params in the row layout are not
			// applied.
			convertView = inflater.inflate(R.layout.meet_specialist_list_item,
					null);
			holder = new ViewHolder();
			holder.iv_meet_list_item_head_portrait = (ImageView) convertView
					.findViewById(R.id.iv_meet_list_item_head_portrait);
			holder.tv_meet_list_item_pensern_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_pensern_name);
			holder.tv_meet_list_item_head_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_head_name);
			holder.tv_meet_list_item_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_name);
			// Site name view for this row.
			holder.tv_meet_list_item_site_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_site_name);
			holder.tv_meet_list_item_seen_name = (TextView) convertView
					.findViewById(R.id.tv_meet_list_item_seen_name);
			holder.tv_imeet_list_item_wantseen_name = (TextView) convertView
					.findViewById(R.id.tv_imeet_list_item_wantseen_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("MeetListViewAdapter", listViewList.toString());
		// The row's earlier download is cancelled, so it cannot land on the item now shown.
		if (holder.downLoadImage != null) {
			holder.downLoadImage.cancel(false);
			// The field is cleared so that a row switching to the default icon holds no task.
			holder.downLoadImage = null;
		}
		// A missing, null or empty "memberImg" value shows the default head icon.
		if (listViewList.get(position).get("memberImg") == null
				|| listViewList.get(position).get("memberImg").toString()
						.equals("")) {
			holder.iv_meet_list_item_head_portrait
					.setImageResource(R.drawable.icon_head);

		} else {
			// A new download starts on every bind, including on recycled rows.
			holder.downLoadImage = new DownLoadImage(holder.iv_meet_list_item_head_portrait);
			// The URL is the fixed host followed by the memberImg value; for example, "img/a.png"
			// is appended directly after the host's trailing slash.
			holder.downLoadImage
					.execute("http://api.service.example/"
							+ listViewList.get(position).get("memberImg").toString());
		}
		holder.tv_meet_list_item_pensern_name.setText(listViewList.get(position)
				.get("memberName").toString());
		holder.tv_meet_list_item_head_name.setText(listViewList.get(position)
				.get("serviceTitle").toString());
		holder.tv_meet_list_item_name.setText(listViewList.get(position)
				.get("memberPostition").toString());
		// Each count is followed by a fixed label; for example, a serviceSee value of 5 is shown
		// as "5人见过".
		holder.tv_meet_list_item_seen_name.setText(listViewList.get(position)
				.get("serviceSee").toString() + "人见过");
		holder.tv_imeet_list_item_wantseen_name.setText(listViewList.get(
				position).get("serviceWantSee").toString()
				+ "人想见");
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_meet_list_item_head_portrait;
		TextView tv_meet_list_item_pensern_name;
		TextView tv_meet_list_item_head_name;
		TextView tv_meet_list_item_name;
		TextView tv_meet_list_item_site_name;
		TextView tv_meet_list_item_seen_name;
		TextView tv_imeet_list_item_wantseen_name;
		/**
		 * The task loading this row's head image, kept so the next bind can cancel it; it is null
		 * while the row shows the default icon.
		 */
		DownLoadImage downLoadImage;
	}
}
