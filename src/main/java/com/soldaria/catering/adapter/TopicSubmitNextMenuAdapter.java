package com.soldaria.catering.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the business-type popup of the new-topic screen; each map holds "classId", "classImg"
 * and "className".
 */
public class TopicSubmitNextMenuAdapter extends BaseAdapter {
    private List<Map<String, Object>> menuList;
    private Activity mActivity;

    public TopicSubmitNextMenuAdapter(List<Map<String, Object>> menuList, Activity activity) {
        this.menuList = menuList;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.meet_specialist_city_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_meet_city_list_item_name);
        name.setText(String.valueOf(menuList.get(position).get("className")));
        return convertView;
    }
}
