/*
 * Shows MessageBean items as message_list_item rows, each with the bean's name, content and time
 * in three text views. A row is inflated only when no old view is passed in. Its looked-up text
 * views are kept in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.soldaria.catering.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.messages.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * message消息的列表试图使用的adapter
 */
public class MessageAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts empty, so the adapter reports zero rows when the constructor gets null.
     */
    protected List<? extends MessageBean> list = new ArrayList<>();
    protected LayoutInflater mInflater;

    public MessageAdapter(Context context, List<MessageBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (datas != null) {
            // The caller's list is kept by reference, not copied, so changes made to it show up
            // once the adapter is notified.
            list = datas;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder message_viewHolder;
        // A null convertView means nothing can be reused: inflate the row and cache its views in
        // the tag. Otherwise the cached holder is read back from the tag.
        if(convertView == null){
            message_viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_list_item,null);
            message_viewHolder.name = (TextView) convertView.findViewById(R.id.tv_message_item_name);
            message_viewHolder.content = (TextView) convertView.findViewById(R.id.tv_message_item_infor);
            message_viewHolder.time = (TextView) convertView.findViewById(R.id.message_item_time);
            convertView.setTag(message_viewHolder);
        }else{
            message_viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageBean messageBean = list.get(position);
        message_viewHolder.name.setText(messageBean.getName());
        message_viewHolder.content.setText(messageBean.getContent());
        message_viewHolder.time.setText(messageBean.getTime());
        return convertView;
    }
    class ViewHolder{
        public TextView name;
        public TextView time;
        public TextView content;
    }
}
