/*
 * Adapter listing the replies of one work-ring comment. It reads the reply list from the comment
 * on every call instead of copying it.
 */
package com.soldaria.catering.activity.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.WorkDiscussInfo;

import java.util.ArrayList;

/**
 * The replies to one work-ring comment ("name 回复 name: text"). The replies are read from the
 * comment each time, so after its reply list is replaced notifyDataSetChanged shows the new one.
 */
public class SecondaryDiscussAdapter extends BaseAdapter {

    private final WorkDiscussInfo workDiscuss;
    private final LayoutInflater mLayoutInflater;

    public SecondaryDiscussAdapter(Context context, WorkDiscussInfo workDiscuss) {
        this.workDiscuss = workDiscuss;
        mLayoutInflater = LayoutInflater.from(context);
    }

    private ArrayList<WorkDiscussInfo> replies() {
        // A null comment or a null reply list both give a fresh empty list, so the count is 0
        // instead of a crash.
        ArrayList<WorkDiscussInfo> sons = workDiscuss == null ? null : workDiscuss.getSonDiscuss();
        return sons == null ? new ArrayList<WorkDiscussInfo>() : sons;
    }

    @Override
    public int getCount() {
        return replies().size();
    }

    @Override
    public WorkDiscussInfo getItem(int position) {
        return replies().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the reply list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.secondary_discuss_item, parent, false);
        }
        WorkDiscussInfo reply = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_secondary_discuss_item)).setText(
                reply.getMemberName() + " 回复 " + reply.getToMemberName() + "：" + reply.getWorkDiscussMatter());
        return convertView;
    }
}
