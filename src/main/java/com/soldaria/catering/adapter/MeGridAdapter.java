/*
 * Shows a list of TagInfo as chips in a grid. Each row inflates the tag item layout once, then
 * gets the tag's name, a blue background and white text on every bind.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.TagInfo;

import java.util.ArrayList;

/**
 * Grid of a member's tags, one chip each. It shows the list it was given, so the caller changes
 * that list and calls notifyDataSetChanged.
 */
public class MeGridAdapter extends BaseAdapter {

    private final ArrayList<TagInfo> tags;
    private final LayoutInflater mLayoutInflater;

    public MeGridAdapter(ArrayList<TagInfo> tags, Context context) {
        // A null list becomes a new empty one that the caller does not hold, so the grid stays
        // empty whatever the caller adds later.
        this.tags = tags == null ? new ArrayList<TagInfo>() : tags;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public TagInfo getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tag_list_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_tag_list_item);
        tv.setText(tags.get(position).getTagName());
        // Background and colour are set on every bind, not only on inflate, so a recycled row
        // never keeps a look that was set on it elsewhere.
        tv.setBackgroundResource(R.drawable.tag_blue);
        tv.setTextColor(convertView.getResources().getColor(R.color.white));
        return convertView;
    }
}
