/*
 * Feeds a list view with live-course items, one title line per row, and reuses row views through a
 * holder kept in each view's tag. While binding a row it also works out the item's time status and
 * the current user's role through LiveUtils and stores both back on the item.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LiveUtils;

import java.util.ArrayList;

public class SchoolIsLiveAdapter extends BaseAdapter {
    
    private Context mContext = null;
    private ArrayList<LiveItemInfo> mIsLiveList = null;
    /**
     * Filled in by the constructor through UserManager.readData, then handed to LiveUtils.getRole
     * for every row bound.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    
    public SchoolIsLiveAdapter(Context cxt, ArrayList<LiveItemInfo> list) {
        
        mContext = cxt;
        new UserManager().readData(userInfo);
        // A null list is replaced by a fresh list; any other caller list stays shared with this
        // adapter.
        mIsLiveList = list == null ? (new ArrayList<LiveItemInfo>()) : list;
        
    }

    @Override
    public int getCount() {
        
        // Both branches give the list size, so an empty list gives zero rows.
        return mIsLiveList.size() == 0 ? 0 : mIsLiveList.size();
    }

    @Override
    public Object getItem(int position) {
        
        // Returns the same object that getView updates, so code reading an item after its row was
        // bound sees the stored time status and role.
        return mIsLiveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final LiveItemInfo wonderful = mIsLiveList.get(position);
        WonderfulHolder holder = null;
        
        // A new row is inflated and its title view looked up once; a recycled row gets its holder
        // back from the tag set here.
        if (null == convertView) {
            
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.school_islive_item, null);
            holder = new WonderfulHolder();
            holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_school_islive_title);
            convertView.setTag(holder);
            
        } else{
            holder = (WonderfulHolder) convertView.getTag();
        }
        String title = wonderful.getItemTitle();
        // Titles longer than 18 characters are cut to 16 plus "...", so a 20-character title shows
        // as 19 characters, while 17 or 18 characters pass unchanged.
        holder.mTextViewTitle.setText(title.length() > 18 ? title.substring(0, 16) + "..." : title);
        
        // These run each time the row is bound, so the stored values reflect the latest bind
        // rather than when the list was built.
        wonderful.setItemTimeStatus(LiveUtils.isTimeStatus(wonderful));
        wonderful.setItemRole(LiveUtils.getRole(userInfo, wonderful));
        
        return convertView;
    }

    static class WonderfulHolder{
        
        TextView mTextViewTitle;
        TextView mTextViewTime;
        TextView mTextViewSigns; 
        
    }
    
}
