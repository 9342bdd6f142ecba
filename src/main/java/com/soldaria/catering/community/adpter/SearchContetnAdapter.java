/*
 * Shows a list of search strings, each row with a delete icon. The icon's tag holds the row
 * position, and its click is forwarded with that tag to the AdapterImageViewClick set through
 * setOnClickListenner. removeChildContent drops the entry at a position and redraws the list.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.temp.AdapterImageViewClick;

import java.util.ArrayList;

public class SearchContetnAdapter extends BaseAdapter {
    private ArrayList<String> contentList = null;
    private Context mContext = null;
    private LayoutInflater inflater = null;
    private AdapterImageViewClick adapterImageViewClick = null;

    public SearchContetnAdapter(Context Context, ArrayList<String> list) {
        super();
        this.mContext = Context;
        // The adapter keeps the caller's list itself, so removals here also change that list.
        this.contentList = list == null ? new ArrayList<String>() : list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeChildContent(int position) {
        // remove shifts later entries down: removing 1 from [a, b, c] leaves [a, c] with c now at
        // 1; an out-of-range position throws IndexOutOfBoundsException.
        contentList.remove(position);
        setStringList(contentList);
        // Redrawing resets each delete tag to the new position, so later taps name the right
        // entry.
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_listview_search_item, null);
            holder = new ViewHolder();
            /**得到各个控件对象**/

            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout_search_item);

            holder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_search_item_name);

            holder.mImageViewDelete = (ImageView) convertView.findViewById(R.id.iv_search_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextViewName.setText(contentList.get(position));
        // The position is boxed to an Integer tag and reset on every call, since a recycled row
        // may now sit at another position.
        holder.mImageViewDelete.setTag(position);
        holder.mImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapterImageViewClick is read when the tap happens, so a listener set after the
                // row was drawn still receives it.
                if (adapterImageViewClick != null) {
                    adapterImageViewClick.onClickListener(v, v.getTag());
                }
            }
        });
        return convertView;
    }

    public void setOnClickListenner(AdapterImageViewClick listener) {
        this.adapterImageViewClick = listener;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged.
     */
    public void setStringList(ArrayList<String> list) {
        this.contentList = list;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getStringList() {
        return contentList;
    }

    static class ViewHolder {
        LinearLayout mLayout;
        TextView mTextViewName;
        ImageView mImageViewDelete;
    }
}
