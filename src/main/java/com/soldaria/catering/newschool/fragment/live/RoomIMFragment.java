/*
 * Live-room chat tab: incoming room messages from the shared ZegoLiveRoom and the user's own
 * messages are both appended to personChats, which ChatAdapter shows in lv_chat_dialog. lazyLoad
 * runs once, after the view exists and while the tab is visible. initView gets the room object and
 * registers the IM callback, then initData binds the adapter. After each change the adapter is
 * notified and a message to handler scrolls to the newest entry.
 */
package com.soldaria.catering.newschool.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.ZeGoApiManger;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.fragment.BaseTabFragment;
import com.soldaria.catering.newschool.adapter.ChatAdapter;
import com.soldaria.catering.newschool.bean.PersonChat;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: RoomIMFragment
 * @Description: 直播间chat的fragment
 * <p>
 * 功能:接收和发送直播间的聊天消息
 */
public class RoomIMFragment extends BaseTabFragment implements View.OnClickListener {
    private View view;
    private boolean isPrepared;
    private boolean mLoadNum;
    private ListView lv_chat_dialog;
    private TextView btn_send;
    private EditText et_chat_message;
    /**
     * Taken from ZeGoApiManger in initView; the same object delivers received messages to this
     * fragment's callback and sends the user's own messages.
     */
    protected ZegoLiveRoom mZegoLiveRoom = null;
    private ChatAdapter chatAdapter;
    /**
     * Holds both directions of chat; each entry's meSend flag separates the user's own messages
     * (true) from received ones (false).
     */
    private List<PersonChat> personChats = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_im, container, false);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mLoadNum) {
            initView();
            initData();
            mLoadNum = true;
        }
    }

    private void initData() {
        chatAdapter = new ChatAdapter(getActivity(), personChats);
        lv_chat_dialog.setAdapter(chatAdapter);
    }

    private void initView() {
        mZegoLiveRoom = ZeGoApiManger.getInstance().getZegoLiveRoom();
        lv_chat_dialog = (ListView) view.findViewById(R.id.lv_chat_dialog);
        btn_send = (TextView) view.findViewById(R.id.btn_chat_message_send);
        btn_send.setOnClickListener(this);
        et_chat_message = (EditText) view.findViewById(R.id.et_chat_message);

        initZEGO();
    }

    private void initZEGO() {
        // Only onRecvRoomMessage acts; the other IM callbacks are empty, so user updates,
        // conversation messages, big-room messages and online counts are ignored.
        mZegoLiveRoom.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {

            }

            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int i) {

            }

            @Override
            public void onRecvRoomMessage(String s, ZegoRoomMessage[] zegoRoomMessages) {
                // Every entry of zegoRoomMessages is added to the chat in order.
                Log.e("TAG", "来消息了");
                for (ZegoRoomMessage zegoRoomMessage : zegoRoomMessages) {
                    Log.e("TAG", zegoRoomMessage.content);
                    Log.e("TAG", zegoRoomMessage.fromUserName);
                    Log.e("TAG", zegoRoomMessage.fromUserID);
                    PersonChat personChat = new PersonChat();
                    personChat.setMeSend(false);
                    personChat.setChatMessage(zegoRoomMessage.content);
                    // A received entry takes its sender name straight from the message; fromUserID
                    // is only logged.
                    personChat.setName(zegoRoomMessage.fromUserName);
                    personChats.add(personChat);
                }
                chatAdapter.notifyDataSetChanged();
                // The scroll is posted to handler instead of being done here, so it runs in a
                // later pass of the handler's looper, after the adapter change.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRecvConversationMessage(String s, String s1, ZegoConversationMessage zegoConversationMessage) {

            }

            @Override
            public void onUpdateOnlineCount(String s, int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_message_send:
                // Blank input shows a toast, and nothing is added or sent.
                if (!TextUtils.isEmpty(et_chat_message.getText().toString())) {
                    PersonChat personChat = new PersonChat();
                    personChat.setMeSend(true);
                    personChat.setChatMessage(et_chat_message.getText().toString());
                    personChat.setName(UserInfo.newInstance().getName());
                    // The entry is added locally before sending, with the name from UserInfo, so
                    // it shows whether or not the send succeeds; b only records what
                    // sendRoomMessage returned and is logged.
                    personChats.add(personChat);

                    boolean b = mZegoLiveRoom.sendRoomMessage(1, 1, 2, et_chat_message.getText().toString(), new IZegoRoomMessageCallback() {
                        @Override
                        public void onSendRoomMessage(int i, String s, long l) {
                            Log.e("TAG", i + "" + s + l);
                        }
                    });
                    // Cleared only after the text has been read for both the local entry and the
                    // send call.
                    et_chat_message.setText("");

                    chatAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(1);
                    Log.e("TAG", b + "");
                } else {
                    Toast.makeText(getActivity(), "发送内容不能为空", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Created with the fragment on the constructing thread's looper; message 1 selects position
     * personChats.size(), one past the last index, to bring the latest message into view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lv_chat_dialog.setSelection(personChats.size());
                    break;
            }
        }
    };
}
