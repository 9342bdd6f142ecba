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
 * Grid of the topic classes over the expert list; each map holds "classId" and "className".
 */
public class MeetGridViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<Map<String, Object>> gridList;

    public MeetGridViewAdapter(Activity activity, List<Map<String, Object>> gridList) {
        this.mActivity = activity;
        this.gridList = gridList;
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.meet_specialist_grid_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_meet_grid_item_name);
        name.setText(String.valueOf(gridList.get(position).get("className")));
        return convertView;
    }
}
