/*
 * Renders each child reply under a comment as one line of styled text: the author's name, then
 * either a colon and the content, or " 回复 ", the target's name, a colon and the content. Names are
 * colored blue and made tappable through Clickable wrapping a ViewClickListener, which opens
 * NewFriendDataActivity with a MemberInfoPass holding that member's id. Only the first map of each
 * reply's member list and reply list is read. The target name is shown only when the target id
 * differs from the base id of communityInfo, the comment the reply sits under.
 */
package com.soldaria.catering.community.adpter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.community.bean.DetailsCommentChildInfo;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.popupwindow.ChildPopupWindow;

import java.util.ArrayList;
import java.util.Map;

public class DetailsCommentChildAdapter extends BaseAdapter {
    private ArrayList<DetailsCommentChildInfo> childList = null;
    private Activity mContext = null;
    private LayoutInflater inflater = null;
    private ChildPopupWindow childPopuWindow = null;
    private String userId = "";
    private CommunityDetailsInfo info = null;
    private Handler mHandler = null;
    private CommunityDetailsCommentInfo communityInfo;
    public DetailsCommentChildAdapter(Activity Context, ArrayList<DetailsCommentChildInfo> list,
                                      String id, CommunityDetailsInfo info, Handler mHandler
            , CommunityDetailsCommentInfo communityInfo) {
        super();
        this.mContext = Context;
        // A null list becomes an empty one, so getCount and getView never dereference null.
        this.childList = list == null ? new ArrayList<DetailsCommentChildInfo>() : list;
        this.userId = id;
        this.info = info;
        this.mHandler = mHandler;
        this.communityInfo = communityInfo;
        // Context here is the Activity parameter, so the static inflater constant is read through
        // that instance; the inflater is fetched once and reused for every row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return childList.size() > 0 ? childList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // This local info is the reply for the row and shadows the info field.
        DetailsCommentChildInfo info = childList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root means the root's layout_* attributes are not resolved
            // against parent.
            convertView = inflater.inflate(R.layout.community_details_comment_item, null);
            holder = new ViewHolder();
            /**得到各个控件对象**/
            holder.mLayoutChild = (LinearLayout) convertView.findViewById(R.id.layout_details_comment_child);
            holder.mTextViewContent = (TextView) convertView.findViewById(R.id.tv_details_comment_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList<Map<String, String>> replyList = info.getChildReply();
        ArrayList<Map<String, String>> memberList = info.getChildMemberId();
        SpannableStringBuilder builder;
        String clickSpanName = "";String name="";String clickSpanId="";
        // Rows whose member list is empty skip all text setting, so the view keeps whatever text
        // it had, from the layout or from a row it showed before. The block also needs replyList
        // to hold at least one map, since get(0) is called on it.
        if(memberList.size()>0){
            int type =0;
            // The reply map gives the target (clickSpanName, clickSpanId2); the member map gives
            // the author (name, clickSpanId).
            Map<String,String> map = replyList.get(0);
            Map<String,String> memberIdMap = memberList.get(0);
            clickSpanName = map.get("MemberName");
            String clickSpanId2 = map.get("MemberId");
            clickSpanId = memberIdMap.get("MemberId");
            name =memberIdMap.get("MemberName");
            // When the target id equals the base comment's id, the reply answers that comment's
            // author, so only the author's name is shown; otherwise the target is named too and
            // type becomes 1.
            if (communityInfo.getBaseId().equals(clickSpanId2)) {
                builder = new SpannableStringBuilder(name + " :  " + info.getChildContent());
            }else {
                builder = new SpannableStringBuilder(name + " 回复 "+clickSpanName
                        +" : " + info.getChildContent());
                type =1;
            }
            // Two span objects are needed because setting the same span instance again on a
            // Spannable moves it instead of adding a second range.
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
            ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
            builder.setSpan(span, 0, name.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(!communityInfo.getBaseId().equals(clickSpanId2)) {
                // The target name starts after the author name plus the four-character separator:
                // for name "Ann" and target "Bob", the target span covers 7 to 10.
                builder.setSpan(span2, (name + " 回复 ").length(),
                        (name + " 回复 ").length() + clickSpanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Tapping the author name opens the author's profile by clickSpanId.
            builder.setSpan(new Clickable(new ViewClickListener(clickSpanId)),0,name.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(type ==1) {
                // type is 1 exactly when the target name is in the text, so this span only lands
                // on text that exists.
                builder.setSpan(new Clickable(new ViewClickListener(clickSpanId2)),(name + " 回复 ").length(),
                        (name + " 回复 ").length() + clickSpanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mTextViewContent.setText(builder);
            // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, and
            // tapping a name would do nothing.
            holder.mTextViewContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return convertView;
    }



    static class ViewHolder {
        LinearLayout mLayoutChild;
        TextView mTextViewContent;
    }
    /**
     * Adapts a plain OnClickListener to a ClickableSpan; the span's onClick(View) forwards to the
     * wrapped listener.
     */
    class Clickable extends ClickableSpan implements OnClickListener {
        private final OnClickListener mListener;
        public Clickable(OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }
    /**
     * Opens NewFriendDataActivity for the member id given at construction, passing it inside a
     * MemberInfoPass under the "member" extra.
     */
    private class ViewClickListener implements OnClickListener{
        private String childId ="";
        public ViewClickListener(String childId){
            this.childId = childId;
        }
        @Override
        public void onClick(View v) {
            MemberInfoPass info = new MemberInfoPass();
            info.setMemberId(childId);
            Intent intent = new Intent(mContext, NewFriendDataActivity.class);
            intent.putExtra("member",info);
            mContext.startActivity(intent);
        }
    }

}
