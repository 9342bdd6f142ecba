/*
 * Feeds a grid of chosen picture files, loading each from local storage with Glide. While fewer
 * than MAX paths are listed, it adds a final "add" cell after them.
 */
package com.soldaria.catering.community.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldaria.catering.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures chosen for a new topic (local files), followed by an "add" cell while fewer than
 * nine are chosen. The list is the screen's own, so its changes show after notifyDataSetChanged.
 */
public class CopyOfPublishedPictureAdapter extends BaseAdapter {

    private static final int MAX = 9;
    private Activity mContext;
    private ArrayList<String> paths;

    public CopyOfPublishedPictureAdapter(Activity context, ArrayList<String> paths) {
        this.mContext = context;
        this.paths = paths == null ? new ArrayList<String>() : paths;
    }

    @Override
    public int getCount() {
        // For example, 3 paths give 4 cells with the add cell last, while 9 paths give exactly 9
        // cells and no add cell.
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so callers get null for its position.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_picture, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_published_picture);
        // Positions past the list are the add cell; a recycled view gets the add icon set again
        // here.
        if (position < paths.size()) {
            Glide.with(mContext).load(new File(paths.get(position))).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.community_item_add);
        }
        return convertView;
    }
}
