/*
 * Binds a list of maps to rows that each show one text. getView inflates the given layout only
 * when no recycled row is passed, finds the TextView by its id and writes the map's value under
 * the key into it.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of one text each: the value each map holds under a key, shown in a TextView of the row
 * layout.
 */
public class MapTextAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's list show once the caller calls
     * notifyDataSetChanged.
     */
    private final List<Map<String, Object>> rows;
    private final Context mContext;
    private final int layout;
    private final int textId;
    private final String key;

    public MapTextAdapter(Context context, List<Map<String, Object>> rows, int layout, int textId, String key) {
        this.mContext = context;
        this.rows = rows;
        this.layout = layout;
        this.textId = textId;
        this.key = key;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(textId);
        // String.valueOf turns a missing key or a null value into the text "null" instead of
        // throwing.
        name.setText(String.valueOf(rows.get(position).get(key)));
        return convertView;
    }
}
