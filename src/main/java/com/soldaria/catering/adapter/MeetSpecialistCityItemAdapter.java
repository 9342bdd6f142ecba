package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the city popup of the expert list; each map holds "region_id" and "region_name".
 */
public class MeetSpecialistCityItemAdapter extends BaseAdapter {
    private List<Map<String, Object>> cityList;
    private Context mContext;

    public MeetSpecialistCityItemAdapter(List<Map<String, Object>> cityList, Context context) {
        this.cityList = cityList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.meet_specialist_city_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_meet_city_list_item_name);
        name.setText(String.valueOf(cityList.get(position).get("region_name")));
        return convertView;
    }
}
