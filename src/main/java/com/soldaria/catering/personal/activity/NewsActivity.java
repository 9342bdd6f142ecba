package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.MessageCountInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.chat.SmileUtils;
import com.soldaria.catering.find.activity.ExtendConnectionsActivity;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.personal.adaper.NewsAdapter;
import com.soldaria.catering.temp.ChatsActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用：消息页面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "NewsActivity";

    private ImageView iv_back, iv_AddressBook;// 返回和通讯录

    private RelativeLayout mLayoutAdd;// 添加好友
    private ListView mListView;// 所有的item都在这里
    private NewsAdapter adapter;

    private Context mContext;

    /** 连接错误提示 */
    public RelativeLayout mLayoutErrorItem;
    public TextView mTextViewError;
    public TextView mTextViewNewHelperNumber;// 好友申请的条目控件
    public TextView mTextViewNewHelperRed;// 好友申请的红点
    public TextView mTextViewSystemNumber;
    public TextView mTextViewSystemRed;


    /** 好友申请个数 */
    public static int newsShenqing = 0;
    /**是否隐藏*/
    private boolean hidden;
    /**秘书的环信ID*/
    private String secretaryEase = "acd18528e15b2b5d6583ffd1dd24a040";


    UserInfo userInfo = UserInfo.newInstance();
    MemberInfoPass secretaryMember = new MemberInfoPass();

    /**秘书的会话*/
    EMConversation conversation ;
    /** 会话列表 */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_square)
            .showImageOnFail(R.drawable.default_square).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    /**秘书头像的ImageView*/
    ImageView mImageViewHead;
    /**秘书补差的ImageView*/
    ImageView mImageViewKa;
    /**秘书的名字*/
    TextView mTextViewName;
    /**秘书的消息的个数*/
    TextView mTextViewUnreadLabel;
    /**秘书的内容的*/
    TextView mTextViewMessage;
    /**秘书的时间*/
    TextView mTextViewTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        mContext = this;
        initView();
    }

    private void initView() {
        new UserManager().readData(userInfo);

        /**初始化秘书的会话*/
        conversation = EMClient.getInstance().chatManager().getConversation(secretaryEase, EMConversation.EMConversationType.Chat, true);

        Log.e("TAG","--->"+conversation.conversationId());
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_AddressBook = (ImageView) findViewById(R.id.iv_addressBook);
        iv_AddressBook.setOnClickListener(this);

        mLayoutAdd = (RelativeLayout) findViewById(R.id.relativeLayout_news_add);
        mLayoutAdd.setOnClickListener(this);

        mLayoutErrorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
        mTextViewError = (TextView) mLayoutErrorItem.findViewById(R.id.tv_connect_errormsg);


        // Headers are added after the list is filled but before setAdapter. addHeaderView has to
        // come before setAdapter on older platform versions.
        conversationList.addAll(loadConversationsWithRecentChat());

        mListView = (ListView) findViewById(R.id.lv_fragment_news);

        initializeHeader();

        // The secretary header and its data are only set up when the logged in user is not the
        // secretary. refresh and the default click case check the same condition, so the fields
        // they use are set only on this path.
        if (!userInfo.getEase().equals(secretaryEase)) {
            /**秘书的默认数据*/
            secretaryMember.setMemberId("10076");
            secretaryMember.setMemberName("客服小秘");
            secretaryMember.setMemberGender("0");
            secretaryMember.setMemberCityId("500");
            secretaryMember.setMemberImg("./uploads/MemberImg/086c6c09d0495cf5f9ab944d7652ce1e.jpg");
            secretaryMember.setMemberEase(secretaryEase);
            secretaryMember.setIsKa("1");

            /**用写布局的方法弄出一个头部让他显示秘书*/
            View convertView_conversation = LayoutInflater.from(mContext).inflate(R.layout.item_new_fragment_head, null);

            mTextViewName = (TextView) convertView_conversation
                    .findViewById(R.id.name);
            mTextViewUnreadLabel = (TextView) convertView_conversation
                    .findViewById(R.id.unread_msg_number);
            mTextViewMessage = (TextView) convertView_conversation
                    .findViewById(R.id.message);
            mTextViewTime = (TextView) convertView_conversation
                    .findViewById(R.id.time);
            mImageViewHead = (ImageView) convertView_conversation.findViewById(R.id.avatar);
            mImageViewKa = (ImageView) convertView_conversation.findViewById(R.id.iv_news_head_ka);
            mListView.addHeaderView(convertView_conversation);
            /**首页的秘书头像点击事件*/
            mImageViewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewFriendDataActivity.class);
                    intent.putExtra("member", secretaryMember);
                    startActivity(intent);
                }
            });
        }
        // The adapter holds this same list instance. refresh clears and refills it in place, then
        // calls notifyDataSetChanged.
        adapter = new NewsAdapter(mContext, conversationList);
        mListView.setAdapter(adapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions count the header views: position 0 is the friend request header, 1 is
                // the system message header, 2 the secretary's header (when it is there), and the
                // conversations follow.
                switch (position) {
                    case 0:// 好友申请
                        MessageCountInfo messageCountInfo = new MessageCountInfo();

                        /** 读取好友申请个数的信息的数量 */
                        messageCountInfo.readData(mContext);

                        //再更改红点消息
                        messageCountInfo.setHelperRequestCount(newsShenqing);
                        //写入好友申请数量
                        messageCountInfo.writeData(mContext);
                        //跳转页面
                        startActivity(new Intent(mContext,
                                HelperRequestListActivity.class));

                        break;
                    case 1:// 系统消息
                        startActivity(new Intent(mContext,
                                SystemNewsActivity.class));
                        break;
                    default:
                        if (!userInfo.getEase().equals(secretaryEase)) {
                            Intent intent = new Intent(mContext, ChatsActivity.class);
                            intent.putExtra("userId", position == 2 ? secretaryEase
                                    : conversationList.get(position - mListView.getHeaderViewsCount()).conversationId());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:// 好友申请
                        break;
                    case 1:
                        break;
                    default:
                        break;

                }


                return false;
            }
        });

    }

    /**
     * 秘书的头部里面的东西。
     * @param conversation 秘书的会话
     */
    private void displayConversation(final EMConversation conversation) {
        RequestParams params = new RequestParams();
        params.put("MemberEase", conversation.conversationId());
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/GetUserMatter", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Fields are copied only when state is "1". A missing key throws
                    // JSONException, which is logged, and any fields set before the missing key
                    // keep their new values.
                    if (response.getString("state").equals("1")) {

                        secretaryMember.setMemberId(response.getString("MemberId"));
                        secretaryMember.setMemberName(response.getString("MemberName"));
                        secretaryMember.setMemberGender(response.getString("MemberSex"));
                        secretaryMember.setMemberCityId(response.getString("MemberCityId"));
                        secretaryMember.setMemberImg(response.getString("MemberImg"));
                        secretaryMember.setMemberPosition(response.getString("MemberPostition"));
                        secretaryMember.setMemberCompany(response.getString("MemberCompany"));
                        secretaryMember.setMemberEase(response.getString("MemberEase"));
                        secretaryMember.setIsKa(response.getString("IsKa"));

                        mTextViewName.setText(secretaryMember.getMemberName());
                        // The image path from the server is appended to this host, so a leading
                        // "./" in the path stays in the URL.
                        String imagesUrl = "http://images.service.example/" + secretaryMember.getMemberImg();
                        imageLoader.displayImage(imagesUrl, mImageViewHead, options);

                        /**根据IsKa设置补差图的小旗帜是否可见*/
                        if (secretaryMember.getIsKa() != null) {
                            if (secretaryMember.getIsKa().equals("0")) {
                                mImageViewKa.setVisibility(View.GONE);

                            } else if (secretaryMember.getIsKa().equals("1")) {
                                mImageViewKa.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The unread count and last message come from the local conversation. They update right
        // away, while the name and avatar wait for the network reply.
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            mTextViewUnreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            mTextViewUnreadLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            mTextViewUnreadLabel.setVisibility(View.INVISIBLE);
        }
        // getLastMessage is only used when the conversation has messages.
        if (conversation != null && conversation.getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            mTextViewMessage.setText(SmileUtils.getSmiledText(mContext,
                    getMessageDigest(lastMessage, mContext.getApplicationContext())),
                    TextView.BufferType.SPANNABLE);

            mTextViewTime.setText(DateUtils.getTimestampString(new Date(lastMessage
                    .getMsgTime())));

        }
    }

    /**
     * 根据最后一条消息的内容和属性获取消息内容
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case IMAGE: // 图片消息
                digest = getStrng(context, R.string.picture);
                break;
            case VOICE: // 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            // Text messages fall through with an empty digest, so their content is not shown in
            // the header.
            case TXT: // 文本消息
                break;
            default:
                digest = "";
                break;
        }

        return digest;
    }

    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 初始化头部
     */
    private void initializeHeader() {
        // init header
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 新的搭档
        View convertView_new_helper = inflater.inflate(R.layout.news_fragment_item_group,
                null);
        ((ImageView) convertView_new_helper
                .findViewById(R.id.iv_news_fragment_item_group))
                .setImageResource(R.drawable.ic_new_help);
        TextView tv_newHelper_type = (TextView) convertView_new_helper
                .findViewById(R.id.tv_news_fragment_item_group_type);
        mTextViewNewHelperNumber = (TextView) convertView_new_helper
                .findViewById(R.id.tv_news_fragment_item_group_number);
        mTextViewNewHelperRed = (TextView) convertView_new_helper
                .findViewById(R.id.tv_news_fragment_unread_news_msg_number);
        tv_newHelper_type.setText("好友申请");

        // This runs before the header's list view is attached, but after the TextViews are
        // assigned. mTextViewNewHelperRed is used here without a null check, so it must already be
        // set.
        refreshShenQin();

        mListView.addHeaderView(convertView_new_helper);

        // 系统消息
        View convertView_system = inflater.inflate(R.layout.news_fragment_item_group,
                null);
        ((ImageView) convertView_system
                .findViewById(R.id.iv_news_fragment_item_group))
                .setImageResource(R.drawable.ic_message);
        TextView tv_system_type = (TextView) convertView_system
                .findViewById(R.id.tv_news_fragment_item_group_type);
        mTextViewSystemNumber = (TextView) convertView_system
                .findViewById(R.id.tv_news_fragment_item_group_number);
        mTextViewSystemRed = (TextView) convertView_system
                .findViewById(R.id.tv_news_fragment_unread_news_msg_number);
        tv_system_type.setText("系统消息");

        refreshSystemNews();

        mListView.addHeaderView(convertView_system);
    }


    /**刷新数据*/
    public void refresh() {
        //list清除
        conversationList.clear();
        //刷新系统消息
        refreshSystemNews();
        //刷新申请
        refreshShenQin();
        //把消息添加到列表中
        conversationList.addAll(loadConversationsWithRecentChat());
        /**1.刷新除小秘书的Item*/
        /**2.显示小秘书头部*/
        if (!userInfo.getEase().equals(secretaryEase)) {
            removeSecretary(conversationList);
            displayConversation(conversation);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void removeSecretary(List<EMConversation> conversationList) {
        for (int i = 0; i < conversationList.size(); i++) {
            // Every conversation here has at least one message, so getLastMessage is not null.
            // After remove(i) the next item moves to index i and the loop steps past it. Two
            // neighbouring secretary entries in a row would leave the second one in place.
            if (conversationList.get(i).getLastMessage().getUserName().equals(secretaryEase)) {
                // The secretary's conversation from the list replaces the one opened in initView,
                // so the header shows the most recent instance.
                conversation = conversationList.get(i);
                conversationList.remove(i);
            }
        }
    }

    /**系统消息*/
    public void refreshSystemNews() {
        try {
            // App.systemCount decides whether the dot is shown. The number text is a hint, not the
            // real text, so it shows only while the view has no text.
            if (App.systemCount > 0) {
                mTextViewSystemRed.setVisibility(View.VISIBLE);
                if (mTextViewSystemNumber != null) {
                    mTextViewSystemNumber.setHint("你有" + App.systemCount + "条未读的消息");
                }
            } else {
                // These null checks let this method run safely if it is called before
                // initializeHeader.
                if (mTextViewSystemRed != null) {
                    mTextViewSystemRed.setVisibility(View.GONE);
                }
                if (mTextViewSystemNumber != null) {
                    mTextViewSystemNumber.setHint("你有0条未读的消息");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**好友申请。更新红点和条目*/
    public void refreshShenQin() {

        if (mTextViewNewHelperNumber != null) {
            // 新的搭档多少个
            mTextViewNewHelperNumber.setHint("你有" + newsShenqing + "条好友请求");
        }
        MessageCountInfo messageCountInfo = new MessageCountInfo();
        //得到MessageCount。
        messageCountInfo.readData(mContext);
        // The dot means there are requests the user has not opened. With 5 requests and 3 stored
        // as seen, it is shown. With 5 and 5 it is hidden.
        if (newsShenqing > messageCountInfo.getHelperRequestCount()) {
            mTextViewNewHelperRed.setVisibility(View.VISIBLE);
        } else {
            mTextViewNewHelperRed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取所有会话
     *
     * @return 按最后一条消息时间排序的会话列表
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
		/*
		 * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
		 * 影响排序过程，Collection.sort会产生异常
		 * 保证Conversation在Sort过程中最后一条消息的时间不变
		 * 避免并发问题
		 */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map is locked only while the snapshot is taken. Each pair copies the last message
        // time at that moment, and sorting happens after the lock is released.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped because getLastMessage is called on
                // the next line. Chat rooms are skipped so they never appear in the list.
                if (conversation.getAllMessages().size() != 0&&conversation.getType()!= EMConversation.EMConversationType.ChatRoom) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failed sort is only logged, so the list is still returned, possibly unsorted.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(
            List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Pairs compare by their captured time, newest first. Times fixed when the pair
                // was built keep the comparator consistent even if a message arrives during the
                // sort. For times 300 and 100, compare returns -1, so 300 sorts ahead.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // hidden is never set to true in this class, so onResume always does a full refresh.
        if (!hidden) {
            //刷新
            refresh();
        }else{
            // 刷新好友申请界面
            refreshShenQin();
            // 刷新系统消息
            refreshSystemNews();
        }
    }

    // 点击跳转事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_addressBook:
                //去好友列表页面
                startActivity(new Intent(mContext, HelperListActivity.class));
                break;
            case R.id.relativeLayout_news_add:
                //添加好友
                startActivity(new Intent(mContext, ExtendConnectionsActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "回来了");
        // Every return from a started activity triggers a full refresh, whatever the request or
        // result code.
        refresh();
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        MessageCountInfo mInfo = new MessageCountInfo();
        //得到MessageCount。
        mInfo.readData(mContext);
        // Any one of three sources counts as unread: chat messages, unseen friend requests, or
        // system messages.
        if (count > 0 || (newsShenqing > mInfo.getHelperRequestCount()) || App.systemCount > 0) {

        } else {

        }
    }

    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        // Chat room unread counts are included in the client total, so they are subtracted here.
        // With a total of 12 and 4 unread in chat rooms, the result is 8.
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }
}
