/*
 * Rows are drawn from a caller-owned list of EMConversation objects, and member data is filled in
 * lazily. For an unknown member, getView shows the chat id and a placeholder avatar and calls
 * loadMember; the answer is stored in members and the list is redrawn. The asked set means each
 * chat id is requested at most once for the adapter's life, whatever the answer. Message text goes
 * through digest to make a one-line preview, then through SmileUtils to render emoticons.
 */
package com.soldaria.catering.personal.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.chat.SmileUtils;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Conversation rows of the messages page: the other member (name and avatar fetched once by chat
 * id from GetUserMatter; the chat id until then), the unread count, the last message and its time.
 */
public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private List<EMConversation> conversations;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /** member data by chat id, as GetUserMatter answered it */
    private Map<String, JSONObject> members = new HashMap<String, JSONObject>();
    /**
     * Holds chat ids already requested, answered or not. After a failed request or a state other
     * than "1" the id stays here, so that member is never asked again and keeps showing its chat
     * id.
     */
    private Set<String> asked = new HashSet<String>();

    public NewsAdapter(Context context, List<EMConversation> conversations) {
        mContext = context;
        this.conversations = conversations;
        // Avatars are cached in memory and on disk, and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_fragment_head, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = conversations.get(position);
        String ease = conversation.conversationId();
        JSONObject member = members.get(ease);
        if (member != null) {
            // MemberName falls back to the chat id when the answer lacks it.
            holder.name.setText(member.optString("MemberName", ease));
            imageLoader.displayImage("http://images.service.example/" + member.optString("MemberImg"), holder.avatar, options);
        } else {
            holder.name.setText(ease);
            // The placeholder is set explicitly so that a recycled row does not keep the previous
            // member's avatar while the request is out.
            holder.avatar.setImageResource(R.drawable.default_square);
            loadMember(ease);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            holder.unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row's layout is the same
            // with and without unread messages.
            holder.unread.setVisibility(View.INVISIBLE);
        }
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            holder.message.setText(SmileUtils.getSmiledText(mContext, digest(last)), TextView.BufferType.SPANNABLE);
            // The time shown is the last message's own timestamp, in milliseconds, formatted by
            // the chat SDK's DateUtils.
            holder.time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        } else {
            holder.message.setText("");
            holder.time.setText("");
        }
        return convertView;
    }

    private String digest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                // TXT bodies are cast to EMTextMessageBody; images and voice show a localised
                // label, and every other type gives an empty preview.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return mContext.getString(R.string.picture);
            case VOICE:
                return mContext.getString(R.string.voice);
            default:
                return "";
        }
    }

    /** Asks once for the member behind a chat id; the rows are drawn again when it arrives. */
    private void loadMember(final String ease) {
        // Set.add returns false for an id already present, so a second getView for the same
        // unknown member sends nothing.
        if (!asked.add(ease)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("MemberEase", ease);
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/GetUserMatter", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only state "1" is stored; the whole response object is kept, and getView reads
                // MemberName and MemberImg from it.
                if ("1".equals(response.optString("state"))) {
                    members.put(ease, response);
                    // Redraws the list so that rows showing this chat id pick up the name and
                    // avatar.
                    notifyDataSetChanged();
                }
            }
        });
    }

    class ViewHolder {
        TextView name;
        TextView unread;
        TextView message;
        TextView time;
        ImageView avatar;
    }
}
