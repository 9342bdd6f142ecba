/*
 * Lists the top-level comments of a post, one row per comment, as the author's name, a colon and
 * the comment text, with the name colored blue. Rows use the same layout as the child-reply
 * adapter, and a ViewHolder caches the text view so recycled rows skip findViewById.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;

import java.util.ArrayList;

public class DetailsCommentItemAdapter extends BaseAdapter {
    private ArrayList<CommunityDetailsCommentInfo> communityInfos = null;
    private Context mContext = null;
    private LayoutInflater inflater = null;

    public DetailsCommentItemAdapter(Context Context, ArrayList<CommunityDetailsCommentInfo> list) {
        super();
        this.mContext = Context;
        // A null list becomes empty, so the list shows no rows instead of failing.
        this.communityInfos = list == null ? new ArrayList<CommunityDetailsCommentInfo>() : list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Size is never negative, so this is simply the size; zero means no rows.
        return communityInfos.size() > 0 ? communityInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return communityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CommunityDetailsCommentInfo info = communityInfos.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.community_details_comment_item, null);
            holder = new ViewHolder();
            /**得到各个控件对象**/
            holder.mTextViewContent = (TextView) convertView.findViewById(R.id.tv_details_comment_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is rebuilt on every call, so a recycled row shows its current comment.
        String name = info.getBaseName()+" : "+info.getCommentContent();
        SpannableString ss = new SpannableString(name);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
        // The blue span covers only the name: for "Ann : hi" it spans 0 to 3, leaving " : hi" in
        // the default color.
        ss.setSpan(span,0,info.getBaseName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTextViewContent.setText(ss);

        holder.mTextViewContent.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }


    static class ViewHolder {
        TextView mTextViewContent;
    }
}
