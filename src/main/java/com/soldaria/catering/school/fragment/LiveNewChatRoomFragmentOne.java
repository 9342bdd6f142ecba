/*
 * Runs the chat-room tab of a live course page: it builds the chat list and input bar, loads room
 * history through the Hyphenate EMClient, and sends text messages to the room. onCreateView wires
 * the views and, for a logged-in user, opens the room conversation and attaches a ChatRoomAdapter;
 * pull-to-refresh then pages in older messages one at a time. When the tab becomes visible, a
 * short background delay posts to a Handler that reads the host LiveNewActivity's liveItemInfo and
 * classState and shows or hides the chat input and the activity's buy and sign-up views. Sending
 * needs the conversation, so a guest is shown the login dialog instead.
 */
package com.soldaria.catering.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.NearlyMemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.adapter.ChatRoomAdapter;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LiveNewChatRoomFragmentOne extends Fragment implements View.OnClickListener {
    private Context mContext;
    private static final String TAG = "LiveNewChatRoomFragmentOne";
    private LinearLayout layout_live_bottom_all, layout_live_bottom_input;
    private RelativeLayout rl_chat;
    private ImageView btn_input_left;
    private TextView tv_send_chat, tv_live_before, tv_live_end;
    private EditText et_input_middle;
    /**
     * Copied from activity.liveItemInfo at the start of each showView call, so the access checks
     * always compare the latest values against the fixed codes 17, 23, 25 and 19.
     */
    private int signState, vipState, seriseVipStatus, payState;
    private LiveNewActivity activity;
    /**
     * Static, so other classes can reach the list and adapter without this instance; each
     * logged-in onCreateView replaces both with the newest fragment's objects.
     */
    public static ChatRoomAdapter adapter;
    public static ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EMConversation conversation;
    private boolean isloading;
    /**
     * Number of older messages fetched per pull-to-refresh; a page shorter than this marks the
     * history as exhausted.
     */
    private final int pagesize = 1;
    /**
     * Cleared once a refresh returns fewer than pagesize messages; after that, every pull only
     * shows the "no more messages" toast.
     */
    private boolean haveMoreData = true;
    /**
     * Passed to ChatRoomAdapter as its chat type.
     */
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Shadows Activity.RESULT_OK, so the host activity's result code becomes 200 after a send.
     */
    private static final int RESULT_OK = 200;

    public LiveNewChatRoomFragmentOne() {}
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for toasts, string lookups and the cast in onClick.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_chat_room, container, false);
        initVew(rootView);
        // A guest still gets the views, but conversation stays null and no adapter is set, which
        // the send and refresh paths rely on.
        if (new UserManager().isLogined(UserInfo.newInstance())) {
            onConversationInit();
            onListViewCreation();
        }
        return rootView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    private void initVew(View view) {
        // 输入框
        layout_live_bottom_all = (LinearLayout) view
                .findViewById(R.id.layout_live_bottom_all);
        layout_live_bottom_input = (LinearLayout) view
                .findViewById(R.id.layout_live_bottom_input);
        btn_input_left = (ImageView) view.findViewById(R.id.btn_input_left);
        et_input_middle = (EditText) view.findViewById(R.id.et_input_middle);
        tv_send_chat = (TextView) view.findViewById(R.id.tv_input_right_expression);
        // 预习中
        tv_live_before = (TextView) view.findViewById(R.id.tv_room_person_content);
        // 点击结束
        tv_live_end = (TextView) view.findViewById(R.id.tv_live_end);
        // 聊天
        rl_chat = (RelativeLayout) view.findViewById(R.id.rl_chat_swipe);

        btn_input_left.setOnClickListener(this);
        tv_send_chat.setOnClickListener(this);
        // The host must be a LiveNewActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (LiveNewActivity) getActivity();
        // listview
        listView = (ListView) view.findViewById(R.id.room_lv_chat);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.room_chat_swipe_layout);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread inside onRefresh, so the one-second
                // delayed load also runs there and may touch the views.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Loads only when the list is scrolled to the top, nothing is loading and
                        // history remains; otherwise the toast shows and the spinner stops.
                        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                            List<EMMessage> messages;
                            // Any exception (for example no conversation for a guest, or an empty
                            // adapter so there is no item 0) stops the spinner and leaves the
                            // flags unchanged.
                            try {
                                messages = conversation.loadMoreMsgFromDB(adapter.getItem(0)
                                        .getMsgId(), pagesize);
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            if (messages.size() > 0) {
                                adapter.notifyDataSetChanged();
                                adapter.refreshSeekTo(messages.size() - 1);
                                // With pagesize 1, one returned message keeps haveMoreData true
                                // and zero sets it false, so the next pull shows the toast.
                                if (messages.size() != pagesize) {
                                    haveMoreData = false;
                                }
                            } else {
                                haveMoreData = false;
                            }

                            isloading = false;

                        } else {
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    protected void onConversationInit() {
        // The final true asks the chat manager to create the chat-room conversation for the room
        // id if it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(activity.liveItemInfo.getItemRoomId(), EMConversation.EMConversationType.ChatRoom, true);
        if (conversation != null) {
            // Marks every local conversation as read, not only this room.
            EMClient.getInstance().chatManager().markAllConversationsAsRead();
            List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;
            // Loads from the database only when memory holds no messages but the stored count is
            // higher; e.g. 0 in memory and 10 stored loads a single message.
            if (msgCount < conversation.getAllMsgCount() && msgCount < 1) {
                // Because this branch runs only with an empty in-memory list, msgId stays null
                // here.
                String msgId = null;
                if (msgs != null && msgs.size() > 0) {
                    msgId = msgs.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, 1);
            }
        }


    }

    protected void onListViewCreation() {
        // Describes the room for the adapter: the room id goes in as the member's ease id, with
        // the room owner's image and user id.
        NearlyMemberInfo info = new NearlyMemberInfo();
        info.setMemberEase(activity.liveItemInfo.getItemRoomId());
        info.setMemberImg(activity.liveItemInfo.getItemMemberImg());
        info.setMemberId(activity.liveItemInfo.getItemUser_id());
        info.setIsKa("");
        Log.e("TAG", info.toString());
        adapter = new ChatRoomAdapter(mContext, info, CHATTYPE_CHATROOM);
        // 显示消息
        listView.setOnScrollListener(new ListScrollListener());
        listView.setAdapter(adapter);
        // Scrolls the list to the newest message once the adapter is attached.
        adapter.refreshSelectLast();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a tab becoming visible triggers a refresh; hiding it changes nothing.
        if (isVisibleToUser) {
            // The background thread sleeps 10 ms and then posts message 0, so showView runs on the
            // handler's looper rather than on this thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.obtainMessage(0).sendToTarget(); // handler 发消息，ui 更新数据
                }
            }).start();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 重新加载数据
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getFragmentData();
                    break;
            }

        }
    };
    @SuppressLint("SetJavaScriptEnabled")
    private void getFragmentData() {
        showView();
    }

    private void showView(){
        signState = activity.liveItemInfo.getItemCourseStatus();
        vipState = activity.liveItemInfo.getItemVipStatus();
        seriseVipStatus = activity.liveItemInfo.getSeriseVipStatus();
        payState = activity.liveItemInfo.getItemCoursePayStatus();
        // Codes 4 and 5 run the same access check; 6 and 7 disable and hide the activity's sign-up
        // button and show chat and input with no check; any other code leaves the views unchanged.
        switch (activity.liveItemInfo.getItemTimeStatus()) {
            case 4:// 预习中
                tv_live_before.setVisibility(View.GONE);
                rl_chat.setVisibility(View.VISIBLE);
                tv_live_end.setVisibility(View.GONE);
                isAdminOrUserAndVIP();
                break;
            case 5:// 报名中
                rl_chat.setVisibility(View.VISIBLE);
                tv_live_before.setVisibility(View.GONE);
                tv_live_end.setVisibility(View.GONE);
                isAdminOrUserSignUp();
                break;
            case 6:
                activity.mTextViewSignUp.setVisibility(View.GONE);
                activity.mTextViewSignUp.setText("直播活动已经结束");
                activity.mTextViewSignUp.setEnabled(false);
                activity.mTextViewSignUp.setBackgroundResource(R.color.gray);
                rl_chat.setVisibility(View.VISIBLE);// 聊天
                layout_live_bottom_all.setVisibility(View.VISIBLE);// 输入框
                tv_live_before.setVisibility(View.GONE);
                tv_live_end.setVisibility(View.GONE);
                break;
            case 7:// 已经结束
                activity.mTextViewSignUp.setVisibility(View.GONE);
                activity.mTextViewSignUp.setText("直播活动已经结束");
                activity.mTextViewSignUp.setEnabled(false);
                activity.mTextViewSignUp.setBackgroundResource(R.color.gray);
                rl_chat.setVisibility(View.VISIBLE);// 聊天
                layout_live_bottom_all.setVisibility(View.VISIBLE);// 输入框
                tv_live_before.setVisibility(View.GONE);
                tv_live_end.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 预习中  是否是管理员和VIP,
     */
    private void isAdminOrUserAndVIP() {
        if (vipState == 23) {
            canEnterShowView();
        } else if (seriseVipStatus == 25) {
            canEnterShowView();
        } else {
            switch (activity.classState) {// 认证未认证
                case 0://未  认证
                    if (signState == 17) {
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;
                case 1://认证
                    if (payState == 19) {
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;
            }
        }
    }

    /**
     * 报名中   报名按钮状态是否是管理员,
     */
    private void isAdminOrUserSignUp() {
        if (vipState == 23) {
            canEnterShowView();
        } else if (seriseVipStatus == 25) {
            canEnterShowView();
        } else {
            switch (activity.classState) {// 认证未认证
                case 0://未  认证
                    if (signState == 17) {
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;
                case 1://认证
                    if (payState == 19) {
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;
            }
        }
    }

    /**
     * 能进入的时候显示
     */
    private void canEnterShowView() {
        // Entry hides the activity's buy layout and sign-up button and shows both input layouts.
        activity.mLayoutBuy.setVisibility(View.GONE);
        activity.mTextViewSignUp.setVisibility(View.GONE);
        layout_live_bottom_all.setVisibility(View.VISIBLE);// 输入框
        layout_live_bottom_input.setVisibility(View.VISIBLE);
    }
    /**
     * 不能进入的时候显示
     */
    private void noCanEnterShowView() {
        // Hands the activity code 404 through setView and hides the input bar so no message can be
        // typed.
        activity.setView(404);// 不能进入直播
        layout_live_bottom_all.setVisibility(View.GONE);// 输入框
        layout_live_bottom_input.setVisibility(View.GONE);
    }

    /**
     * Only defers to Fragment; the static adapter and listView stay set after this fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only defers to Fragment; setup happens in onCreate and onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called when the fragment is attached to an activity.  This is called
     * after the attached activity is completely initialized. Any paired
     * {@link #onDetach} will be executed before the activity is
     * finished.
     */
    @Override
    public void onAttach(Activity activity) {
        // Only defers to Fragment; the activity is stored later, in initVew.
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send button is handled; a click on btn_input_left matches no case and does
            // nothing.
            case R.id.tv_input_right_expression:
                String content = et_input_middle.getText().toString();
                Log.e("TAG", "发送");
                // Empty text sends nothing and keeps the input as it is.
                if (content.length() > 0) {
                    // A guest has no conversation or list adapter, so sending asks for a login.
                    if (conversation == null) {
                        DialogLogin.getInstance().show(getFragmentManager(), "DialogLogin");
                        break;
                    }
                    // Addressed to the room id from the activity's liveItemInfo, the same id the
                    // conversation was opened with.
                    EMMessage message = EMMessage.createTxtSendMessage(content, activity.liveItemInfo.getItemRoomId());
                    /**
                     * 如果是群聊，设置chattype,默认是单聊
                     */
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                    UserInfo user = UserInfo.newInstance();
                    // ext信息
                    JSONObject jsonObjectWeichat = new JSONObject();

                    try {
                        JSONObject jsonObjectVisitor = new JSONObject();
                        jsonObjectVisitor.put("trueName", user.getName());
                        jsonObjectVisitor.put("qq", "");
                        jsonObjectVisitor.put("companyName", user.getCompany());
                        jsonObjectVisitor.put("userNickname", user.getName());
                        jsonObjectVisitor.put("description", user.getPosition());
                        jsonObjectVisitor.put("email", "abc@123.com");
                        jsonObjectWeichat.put("visitor", jsonObjectVisitor);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These ext attributes carry the sender's profile, so receivers can show a
                    // name and avatar without another lookup.
                    message.setAttribute("iska", user.getIsKa());
                    message.setAttribute("nickname", user.getName());
                    message.setAttribute("avatar", user.getHeadImg());
                    message.setAttribute("memberid", user.getId());
                    message.setAttribute("weichat", jsonObjectWeichat);
                    Log.e("TAG", message.toString());
                    Log.e("TAG", "==============RoomId=============" + message.toString());
                    // The list is refreshed to its last item before sendMessage is called, and the
                    // input is cleared before the send.
                    adapter.refreshSelectLast();
                    et_input_middle.setText("");
                    ((Activity)mContext).setResult(RESULT_OK);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    Log.e("TAG", "发送成功");
                }
                break;
        }
    }

    /**
     * Registered in onListViewCreation; both callbacks are empty, so scrolling itself loads
     * nothing and paging only happens through pull-to-refresh.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount,int totalItemCount) {

        }

    }

    public String playMsgId;
    AudioManager localAudioManager;

}
