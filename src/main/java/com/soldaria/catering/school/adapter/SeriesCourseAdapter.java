/*
 * Shows a list of series courses, one title per row, inflating rows with a layout inflater fetched
 * once in the constructor and reusing them through a holder stored in the view tag.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.SeriesCourseInfo;

import java.util.ArrayList;

public class SeriesCourseAdapter extends BaseAdapter{

    private Context mContext = null;
    private LayoutInflater inflater = null;
    private ArrayList<SeriesCourseInfo> mSeriesCourseList;

    public SeriesCourseAdapter(Context cxt, ArrayList<SeriesCourseInfo> list) {

        mContext = cxt;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one; any other list is kept by reference, so the adapter
        // reads the caller's later changes to it.
        mSeriesCourseList = list == null ? (new ArrayList<SeriesCourseInfo>()) : list;

    }

    @Override
    public int getCount() {

        return mSeriesCourseList.size() > 0 ? mSeriesCourseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // On an empty list this returns null instead of calling get; on a non-empty list an
        // out-of-range position still throws from ArrayList.get.
        return mSeriesCourseList.size() > 0 ? mSeriesCourseList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        SeriesCourseInfo mSeriesCourseInfo = mSeriesCourseList.get(position);
        ViewHolder holder = null;
        
        if (null == convertView) {
            
            convertView = inflater.inflate(R.layout.listview_series_course_item, null);
            
            holder = new ViewHolder();
            holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_series_course_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A null entry skips setText, so the row keeps the title from its earlier use or the
        // layout's own text.
        if (mSeriesCourseInfo != null){
            holder.mTextViewTitle.setText(mSeriesCourseInfo.getSeriesCourseTitle());
        }

        return convertView;
    }
    
    static class ViewHolder{
        
        TextView mTextViewTitle;
        
    }

}
