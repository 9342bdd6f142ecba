/*
 * Feeds a list view with PersonChat lines and reuses row views through a ViewHolder stored as the
 * row's tag. Each row's gravity and bubble colour follow meSend. The adapter keeps the caller's
 * list reference, so the caller adds lines to that list and then notifies the adapter.
 */
package com.soldaria.catering.newschool.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.newschool.bean.PersonChat;

import java.util.List;

/**
 * The live room's chat lines: the sender's name and the message, one's own lines on the right.
 */
public class ChatAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonChat> list;

    public ChatAdapter(Context mContext, List<PersonChat> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when lines are inserted before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row its layout params without attaching it,
            // because the list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_chat, parent, false);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_room_chat_item);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_room_chat_name);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_room_chat_message);
            // The holder is stored on the row so that reused rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonChat chat = list.get(position);
        // Gravity and background are both set on every call, because a reused row may still carry
        // the other side's look.
        holder.layout.setGravity(chat.isMeSend() ? Gravity.RIGHT : Gravity.LEFT);
        holder.tv_name.setText(chat.getName());
        holder.tv_message.setText(chat.getChatMessage());
        holder.tv_message.setBackgroundResource(chat.isMeSend() ? R.color.room_chat_me : R.color.room_chat_other);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView tv_name;
        TextView tv_message;
    }
}
