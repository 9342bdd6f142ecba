/*
 * Backs a grid of community type names in which at most one cell is drawn as selected. clickTemp
 * holds the selected position, or -1 for none. The constructor preselects the type whose id
 * matches the class id of heCommunityDataInfo, and setSeclection lets the caller move the
 * selection. getView paints the selected cell with the highlighted background and white text and
 * all other cells with the normal style, and it marks isItemClick true when it draws a selected
 * cell.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityTypeInfo;
import com.soldaria.catering.community.bean.HeCommunityDataInfo;

import java.util.ArrayList;

public class FreeCommunityNamesAdapter extends BaseAdapter{
    private ArrayList<CommunityTypeInfo> names = null;
    private Context mContext = null;
    /**
     * -1 matches no position, since positions start at 0.
     */
    private int clickTemp = -1;
    private boolean isItemClick =false;
    private HeCommunityDataInfo heCommunityDataInfo =null;
    public FreeCommunityNamesAdapter(Context Context, ArrayList<CommunityTypeInfo> list, HeCommunityDataInfo heCommunityDataInfo){
        this.mContext =Context;
        this.names=list==null?new ArrayList<CommunityTypeInfo>():list;
        this.heCommunityDataInfo =heCommunityDataInfo;
        if(heCommunityDataInfo !=null){
            for(int i=0;i<names.size();i++){
                // The loop does not stop at a match, so the last matching index wins: matches at 1
                // and 3 leave clickTemp at 3.
                if(heCommunityDataInfo.getClassId().equals(names.get(i).getCommunityTypeId())){
                    clickTemp =i;
                    setItemClick(true);
                    setSeclection(i);
                }
            }
        }
    }


    public boolean isItemClick() {
        return isItemClick;
    }

    public void setItemClick(boolean isItemClick) {
        this.isItemClick = isItemClick;
    }



    /**
     * Only records the index; the caller must call notifyDataSetChanged for the grid to repaint.
     */
    public void setSeclection(int position){
        clickTemp=position;
    }
    @Override
    public int getCount() {
        return names.size()>0?names.size():0 ;
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityTypeInfo info =names.get(position);
        ViewHolder holder =null;
        if(convertView==null){
            convertView =((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.free_community_gridview_item,null);
            holder =new ViewHolder();
            holder.mTextViewName= (TextView) convertView.findViewById(R.id.btn_free_community_item_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextViewName.setText(info.getCommunityTypeName());
        // Both branches set background and text color because cells are recycled; a reused
        // highlighted cell would otherwise keep its highlight.
        if(clickTemp==position){
            holder.mTextViewName.setBackgroundResource(R.drawable.free_community_item_textbg_on);
            holder.mTextViewName.setTextColor(mContext.getResources().getColor(R.color.white));
            setItemClick(true);
        }else {
            holder.mTextViewName.setBackgroundResource(R.drawable.free_community_item_textbg);
            holder.mTextViewName.setTextColor(mContext.getResources().getColor(R.color.free_community_item_colors));
        }
        return convertView;
    }


    static class ViewHolder {
        TextView mTextViewName;
    }
}
