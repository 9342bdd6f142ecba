/*
 * Lists incoming friend requests, each row showing the requester's photo, name, position, reason
 * and badge, plus a button whose look follows ApplyState. For a pending request the button calls
 * addFriend, which marks the row agreed at once, posts the agreement with FriendAddApiTask and, on
 * a separate thread, accepts the invitation through the Hyphenate EMClient SDK. The server call
 * and the SDK call are started one after the other without waiting on each other, so the SDK
 * accept runs whatever the server returns. userInfo, filled through UserManager.readData in the
 * constructor, supplies the ApplyUnMemberId value.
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
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.FriendAddApiTask;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.MyTextViewButton;
import com.soldaria.catering.utils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HelperRequestListAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private UserInfo userInfo = UserInfo.newInstance();
    private ArrayList<JSONObject> members = new ArrayList<JSONObject>();

    public HelperRequestListAdapter(Context context, ArrayList<JSONObject> data) {
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        // The caller's list is kept as the same object, so the ApplyState changes made in
        // addFriend are visible through it; null becomes empty.
        this.members = data == null ? new ArrayList<JSONObject>() : data;
        UserManager mUserManager = new UserManager();
        // Runs once here; addFriend later reads userInfo.getId() for each request.
        mUserManager.readData(userInfo);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONObject m = members.get(position);
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and kept in the tag for recycling.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_helper_request_list, null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.item_helper_request_list_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_helper_request_list_name);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_item_helper_request_list_position);
            viewHolder.tv_reason = (TextView) convertView.findViewById(R.id.tv_item_helper_request_list_reason);
            viewHolder.iv_isKa = (ImageView) convertView.findViewById(R.id.iv_item_helper_request_list_ka);
            viewHolder.agree = (MyTextViewButton) convertView.findViewById(R.id.item_helper_request_list_toAgree);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getString throws on any missing key; the catch prints it and the fields after it,
        // including the button, keep the recycled row's state.
        try {
            imageLoader.displayImage("http://api.interface.demo-site.example/" + m.getString("MemberImg"), viewHolder.head, options);
            viewHolder.tv_name.setText(m.getString("MemberName"));
            // Position and reason are hints with no placeholder for empty values.
            viewHolder.tv_position.setHint(m.getString("MemberPostition"));
            viewHolder.tv_reason.setHint(m.getString("ApplyContent"));

            String isKa = m.getString("IsKa");
            // "0" hides the badge and "1" shows it; other values leave it as it was.
            if (isKa != null) {
                if (isKa.equals("0")) {
                    viewHolder.iv_isKa.setVisibility(View.GONE);
                } else if (isKa.equals("1")) {
                    viewHolder.iv_isKa.setVisibility(View.VISIBLE);
                }
            }

            // Example: "0" gives a clickable 同意 button on add_friend; "1" gives 已同意 and "2" gives
            // 已拒绝, both unclickable on is_friend. Any other value leaves the button exactly as the
            // recycled row had it.
            String isState = m.getString("ApplyState");
            if (isState.equals("0")) {
                viewHolder.agree.setText("同意");
                viewHolder.agree.setClickable(true);
                viewHolder.agree.setBackgroundResource(R.drawable.add_friend);

                // The listener is set on each bind of a pending row and calls addFriend with this
                // index when tapped.
                final int p = position;
                viewHolder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            addFriend(p);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (isState.equals("1")) {
                viewHolder.agree.setText("已同意");
                viewHolder.agree.setClickable(false);
                viewHolder.agree.setBackgroundResource(R.drawable.is_friend);
            } else if(isState.equals("2")){
                viewHolder.agree.setText("已拒绝");
                viewHolder.agree.setClickable(false);
                viewHolder.agree.setBackgroundResource(R.drawable.is_friend);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Reads the request's ids, flags the row agreed, sends the agreement and accepts the
     * invitation; an exception thrown before the flag change reaches onClick's catch and nothing
     * is sent.
     */
    private void addFriend(final int position) throws Exception {
        final JSONObject m = members.get(position);
        String memberId = m.getString("MemberId");
        final String memberEase = m.getString("MemberEase");
        // The value is discarded, but getString still throws if MemberName is missing, stopping
        // the method before the row is changed.
        m.getString("MemberName");
        // The row is set to "1" and redrawn before the server replies; a failed reply sets it
        // back to "0" so it can be agreed again.
        members.get(position).put("ApplyState", "1");
        notifyChanged();
        final Map<String, String> paramKeyValues = new HashMap<String, String>();
        paramKeyValues.put("ApplyMemberId", memberId);
        paramKeyValues.put("ApplyUnMemberId", userInfo.getId());
        paramKeyValues.put("ApplyState", "1");
        FriendAddApiTask apiTask = new FriendAddApiTask(mContext, "https://api.demo-site.example/User/UserSet/IsApplyFriends", paramKeyValues);
        apiTask.getData(new FriendAddApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                // A null reply is the only failure handled; it is logged and the row is reset.
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
                    try {
                        // m is the same object the row holds, so the reset reaches that row even
                        // if its index in members has changed since.
                        m.put("ApplyState", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyChanged();
                }
            }
        });
        // Runs on its own thread so the SDK call does not block the UI thread; exceptions are
        // printed.
        new Thread(new Runnable() {
            // memberEase is captured from the row before the thread starts; if acceptInvitation
            // throws, the failure is only printed and the row is not changed.
            public void run() {
                try {
                    //同意好友请求
                    EMClient.getInstance().contactManager().acceptInvitation(memberEase);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Redraws every visible row from members, after the early change to "1" and after a reset.
     */
    private void notifyChanged() {
        notifyDataSetChanged();
    }


    /**
     * Row views kept in the tag; agree is the request button whose text, background and
     * clickability follow ApplyState.
     */
    class ViewHolder {
        CircleImageView head;
        TextView tv_name;
        TextView tv_position;
        TextView tv_reason;
        ImageView iv_isKa;
        MyTextViewButton agree;
    }

}
