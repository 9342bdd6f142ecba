/*
 * Shows a live course's chat room and controls who may type in it. For a logged-in user,
 * onCreateView opens the room's EMConversation, marks it read and binds the list to the shared
 * adapter. When the fragment becomes visible to the user, a worker thread posts SET_NEWSLIST to
 * the handler. On that handler's thread, showView reads status codes from the host
 * LiveNewActivity's liveItemInfo and shows or hides the input bars and the activity's buy and
 * sign-up views. Sending builds a chat-room text message carrying the user's profile attributes,
 * sends it, appends it locally and scrolls to the end; pull-to-refresh pages earlier messages from
 * the local store.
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
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.school.adapter.ChatRoomAdapter;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.utils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室聊天类
 *
 */
@SuppressLint("ValidFragment")
public class LiveNewChatRoomFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Both fields are static, so every instance of this class shares one list and one adapter; the
     * refresh callback uses adapter.getItem(0), the oldest loaded message, as the anchor for
     * loading earlier ones.
     */
    public static ListView listView;
    public static ChatRoomAdapter adapter;
    private EMConversation conversation;
    private SwipeRefreshLayout swipeRefreshLayout;// 下拉刷新的布局

    private LiveNewActivity activity;
    private ImageView btn_input_left;
    private TextView tv_send_chat;
    private EditText et_input_middle;
    /**
     * Passed to the host activity's setResult after each message is sent.
     */
    private static final int RESULT_OK = 200;
    public static final int CHATTYPE_CHATROOM = 3;
    private LinearLayout layout_live_bottom_all;
    private LinearLayout layout_live_bottom_input;
    private TextView tv_live_before;
    private TextView tv_live_end;
    private RelativeLayout rl_chat;

    /**
     * Together with the next two fields, filled by showView from liveItemInfo and compared with
     * fixed codes in the entry checks: signState against 17, payState against 19, vipState against
     * 23.
     */
    private int payState;// 付费状态
    private int vipState;// vip状态
    private int signState;// 报名状态

    /**
     * A value of 25 grants entry to the input bar in the same way as a vip course.
     */
    private int seriseVipStatus;
    public String playMsgId;
    /**
     * Number of messages each pull asks for; when a pull returns a different count, the store is
     * taken as exhausted and haveMoreData is cleared.
     */
    private final int pagesize = 1;
    AudioManager localAudioManager;
    /**
     * Checked with haveMoreData before each pull; once haveMoreData turns false, every later pull
     * only shows the no-more-messages toast.
     */
    private boolean isloading;
    private boolean haveMoreData = true;

    /**
     * Bound to the looper of the thread that creates the fragment, so getFragmentData runs there
     * even though SET_NEWSLIST is sent from a worker thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    getFragmentData();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Logs the message object for what code 4097 and ignores every other code.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4097:
                    LogUtils.e("PullToRefreshLayout", "--msg--" + msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The what code that makes the handler above run getFragmentData.
     */
    private static final int SET_NEWSLIST = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the toast text and for the cast to Activity when a sent message sets the
        // result.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat_room, container, false);
        // Must run before onConversationInit, which reads the activity field that initVew assigns.
        initVew(view);
        // The conversation and list adapter are wired up only for a logged-in user. Otherwise
        // conversation stays null: sending asks for a login, and pulling for more finds nothing.
        if (new UserManager().isLogined(UserInfo.newInstance())) {
            //登录后才调用方法
            onConversationInit();
            onListViewCreation();
        }

        return view;
    }

    /**
     * Shows the login dialog through the fragment manager under the tag "DialogLogin".
     */
    private void toLogin() {
        DialogLogin dialogLogin = DialogLogin.getInstance();
        dialogLogin.show(getFragmentManager(), "DialogLogin");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    private void initVew(View view) {
        layout_live_bottom_all = (LinearLayout) view.findViewById(R.id.layout_live_bottom_all);
        layout_live_bottom_input = (LinearLayout) view.findViewById(R.id.layout_live_bottom_input);
        btn_input_left = (ImageView) view.findViewById(R.id.btn_input_left);
        et_input_middle = (EditText) view.findViewById(R.id.et_input_middle);
        tv_send_chat = (TextView) view.findViewById(R.id.tv_input_right_expression);
        tv_live_before = (TextView) view.findViewById(R.id.tv_room_person_content);
        tv_live_end = (TextView) view.findViewById(R.id.tv_live_end);
        rl_chat = (RelativeLayout) view.findViewById(R.id.rl_chat_swipe);

        btn_input_left.setOnClickListener(this);
        tv_send_chat.setOnClickListener(this);

        // Throws ClassCastException unless the host is a LiveNewActivity; later methods read
        // liveItemInfo, classState and the sign-up and buy views from it.
        activity = (LiveNewActivity) getActivity();

        listView = (ListView) view.findViewById(R.id.room_lv_chat);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.room_chat_swipe_layout);
        // The refresh spinner cycles through these four colors.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 设置下拉刷新运行的方法
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Loads only when the first row is on screen, no load is running and more
                        // data is expected; any other case shows the no-more-messages toast.
                        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                            List<EMMessage> messages;
                            // Any exception, such as a null conversation or an empty adapter,
                            // stops the spinner and leaves the flags as they are.
                            try {
                                conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), pagesize);
                                messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), pagesize);
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }

                            // Example with pagesize 1: one returned message refreshes the list,
                            // seeks to index 0 and keeps haveMoreData true; zero returned messages
                            // clear it.
                            if (messages.size() > 0) {
                                adapter.notifyDataSetChanged();
                                // Passes the index of the last message in the batch just loaded.
                                adapter.refreshSeekTo(messages.size() - 1);
                                if (messages.size() != pagesize) {
                                    haveMoreData = false;
                                }
                            } else {
                                //消息加载完了
                                haveMoreData = false;
                            }

                            isloading = false;

                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Reached on both branches, so the spinner is stopped whether or not
                        // anything loaded.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);

            }
        });

    }

    /**
     * Looks up the conversation by the live item's room id as a ChatRoom type.
     */
    protected void onConversationInit() {
        // 获取当前conversation对象
        conversation = EMClient.getInstance().chatManager()
                .getConversation(activity.liveItemInfo.getItemRoomId(), EMConversation.EMConversationType.ChatRoom);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        // 初始化db时，每个conversation加载数目是getChatOptions().getNumberOfMessagesLoaded
        // 这个数目如果比用户期望进入会话界面时显示的个数不一样，就多加载一些
        final List<EMMessage> msgs = conversation.getAllMessages();
        // A null message list counts as zero messages.
        int msgCount = msgs != null ? msgs.size() : 0;
        // Loads only when nothing is in memory yet and the store holds more; with msgCount 0,
        // msgId stays null and one message is requested from the store.
        if (msgCount < conversation.getAllMsgCount() && msgCount < 1) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 1);
        }
    }

    protected void onListViewCreation() {
        MemberInfoPass info = new MemberInfoPass();
        info.setMemberEase(activity.liveItemInfo.getItemRoomId());
        info.setMemberImg(activity.liveItemInfo.getItemMemberImg());
        info.setMemberId(activity.liveItemInfo.getItemUser_id());
        info.setIsKa("");
        // The listener's callbacks are empty, so scrolling triggers nothing here.
        listView.setOnScrollListener(new ListScrollListener());//listview滑动监听
        // After the static adapter is attached, refreshSelectLast moves the list to its end.
        listView.setAdapter(adapter);
        //listview滑动到底部
        adapter.refreshSelectLast();
    }

    /**
     * On becoming visible, a worker thread sleeps 10 ms and then posts SET_NEWSLIST; becoming
     * hidden posts nothing, and super is called in both cases.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // obtainMessage targets handler, so handleMessage runs on that handler's
                    // looper, not on this worker thread.
                    handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                }
            }).start();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获得数据
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void getFragmentData() {
        // All view setup is delegated to showView.
        showView();
    }

    /**
     * 对界面进行设置
     */
    private void showView() {
        // 此课程是否签到
        signState = activity.liveItemInfo.getItemCourseStatus();
        // 此课程是否是vip课程
        vipState = activity.liveItemInfo.getItemVipStatus();
        // vip 状态
        seriseVipStatus = activity.liveItemInfo.getSeriseVipStatus();
        // 课程付费状态
        payState = activity.liveItemInfo.getItemCoursePayStatus();
        //是否开课
        switch (activity.liveItemInfo.getItemTimeStatus()) {
            // Item time status chooses the layout: 4 applies the vip/payment check, 5 applies the
            // sign-up check, 6 and 7 gray out and hide the activity's sign-up button and show the
            // bottom bar; any other value changes nothing.
            case 4://可进入
                tv_live_before.setVisibility(View.GONE);
                rl_chat.setVisibility(View.VISIBLE);
                tv_live_end.setVisibility(View.GONE);
                // May show or hide the input bars depending on vip, sign-in and payment state.
                isAdminOrUserAndVIP();
                break;
            case 5://未开课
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

                rl_chat.setVisibility(View.VISIBLE);
                layout_live_bottom_all.setVisibility(View.VISIBLE);
                tv_live_before.setVisibility(View.GONE);
                tv_live_end.setVisibility(View.GONE);
                break;
            case 7://报名结束
                activity.mTextViewSignUp.setVisibility(View.GONE);// 隐藏报名按钮
                activity.mTextViewSignUp.setText("直播活动已经结束");
                activity.mTextViewSignUp.setEnabled(false);
                activity.mTextViewSignUp.setBackgroundResource(R.color.gray);

                rl_chat.setVisibility(View.VISIBLE);
                layout_live_bottom_all.setVisibility(View.VISIBLE);
                tv_live_before.setVisibility(View.GONE);
                tv_live_end.setVisibility(View.GONE);
                break;
        }

    }

    // 区分管理员和普通用户 && vip
    private void isAdminOrUserAndVIP() {
        // Checks in order: vipState 23, then seriseVipStatus 25, then classState. Example:
        // vipState 0, seriseVipStatus 0, classState 1 and payState 19 lead to canEnterShowView. A
        // classState other than 0 or 1 leaves every view as it is.
        if (vipState == 23) {// vip课程
            canEnterShowView();
        } else if (seriseVipStatus == 25) {
            canEnterShowView();
        } else {// 非vip课程,管理员和普通用户区分开了
            switch (activity.classState) {
                case 0:// 管理员
                    if (signState == 17) {// 已经签到
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;

                case 1:// 普通用户
                    if (payState == 19) {// 已经付费
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;
            }
        }
    }

    // 区分管理员和普通用户 && 是否报名
    private void isAdminOrUserSignUp() {
        // Applies the same decision table as isAdminOrUserAndVIP, with the same codes and the same
        // order.
        if (vipState == 23) {// vip课程
            canEnterShowView();
        } else if (seriseVipStatus == 25) {
            canEnterShowView();
        } else {// 非vip课程,管理员和普通用户区分开了
            switch (activity.classState) {
                case 0:// 管理员
                    if (signState == 17) {// 已经报名
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;

                case 1:// 普通用户
                    if (payState == 19) {// 已经报名
                        canEnterShowView();
                    } else {
                        noCanEnterShowView();
                    }
                    break;
            }
        }
    }

    // 满足以上条件，可以进入
    private void canEnterShowView() {
        // Hides the activity's buy layout and sign-up button and shows both bottom bars so the
        // user can type.
        activity.mLayoutBuy.setVisibility(View.GONE);
        activity.mTextViewSignUp.setVisibility(View.GONE);
        layout_live_bottom_all.setVisibility(View.VISIBLE);
        layout_live_bottom_input.setVisibility(View.VISIBLE);
    }

    private void noCanEnterShowView() {
        // Hides only this fragment's two bottom bars; the activity's buy and sign-up views keep
        // their current state.
        layout_live_bottom_all.setVisibility(View.GONE);
        layout_live_bottom_input.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; btn_input_left is registered as a listener but falls to
        // the default branch.
        switch (v.getId()) {

            case R.id.tv_input_right_expression:
                String content = et_input_middle.getText().toString();
                // Empty text does nothing, while text made only of spaces is still sent.
                if (content.length() > 0) {
                    // A null conversation means the user was not logged in when the view was
                    // created, so the login dialog opens and nothing is sent.
                    if (conversation == null) {
                        toLogin();
                        break;
                    }
                    //发布文本消息
                    EMMessage message = EMMessage.createTxtSendMessage(content, activity.liveItemInfo.getItemRoomId());
                    // The message goes out as a chat-room type addressed to the room id.
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                    //文本消息内容
                    EMTextMessageBody txBody = new EMTextMessageBody(content);
                    //把消息内容加入到消息中
                    message.addBody(txBody);
                    // The user's profile is read fresh before each send to fill the message
                    // attributes.
                    UserInfo user = UserInfo.newInstance();
                    new UserManager().readData(user);
                    // The weichat attribute nests a visitor object built from the user's name,
                    // company and position; if a JSONException occurs, the object is attached with
                    // whatever was put before it.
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
                    //判断是否是体验会员
                    message.setAttribute("iska", user.getIsKa());
                    // Nickname, avatar and member id travel with each message as attributes along
                    // with the iska flag.
                    message.setAttribute("nickname", user.getName());
                    message.setAttribute("avatar", user.getHeadImg());
                    message.setAttribute("memberid", user.getId());
                    message.setAttribute("weichat", jsonObjectWeichat);
                    // After sending, the message is appended to the local conversation so the
                    // adapter shows it; the list then scrolls to the end and the input is cleared.
                    EMClient.getInstance().chatManager().sendMessage(message);
                    conversation.appendMessage(message);// 保存本地
                    //刷新页面
                    adapter.refreshSelectLast();
                    et_input_middle.setText("");
                    ((Activity) mContext).setResult(RESULT_OK);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Both callbacks are empty; the listener is attached in onListViewCreation but reacts to
     * nothing.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }


}
