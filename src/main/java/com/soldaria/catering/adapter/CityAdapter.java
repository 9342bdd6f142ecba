/*
 * Lists CityInfo entries by name and highlights, with a blue background and white text, any entry
 * whose id matches the application-wide selected province, city or country. Entries that match
 * none of them get the title-colour background and black text. The three checks run in turn and
 * each only applies the highlight, so an entry matching several looks the same as one matching a
 * single selection.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.CityInfo;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CityInfo> provinces;

	public CityAdapter(Context context, ArrayList<CityInfo> provinces) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (provinces == null) {
			this.provinces = new ArrayList<CityInfo>();
		} else {
			this.provinces = provinces;
		}
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityInfo cityInfo = provinces.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(cityInfo.getCityName());
		// Defaults are set before the checks so a recycled row that was highlighted for an earlier
		// entry loses that highlight.
		viewHolder.name.setBackgroundResource(R.color.title_color);
		viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
		// equals is called on this entry's id: an entry with id "11" is highlighted when the
		// selected province has id "11". A null selection skips its check.
		if (AppApplication.province != null) {
			if (cityInfo.getCityId().equals(AppApplication.province.getCityId())) {
				viewHolder.name.setBackgroundResource(R.color.blue);
				viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
		if (AppApplication.city != null) {
			if (cityInfo.getCityId().equals(AppApplication.city.getCityId())) {
				viewHolder.name.setBackgroundResource(R.color.blue);
				viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
		if (AppApplication.country != null) {
			if (cityInfo.getCityId().equals(AppApplication.country.getCityId())) {
				viewHolder.name.setBackgroundResource(R.color.blue);
				viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
