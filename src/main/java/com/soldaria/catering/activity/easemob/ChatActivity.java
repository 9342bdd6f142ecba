/*
 * One-to-one chat screen backed by the Easemob chat manager. refresh copies every message of the
 * conversation named by the "userId" extra into a list behind an ArrayAdapter, then redraws.
 * Sending builds a text message addressed to the same name. On success it clears the box and calls
 * refresh again, so the new message appears by reloading the whole conversation. Only text bodies
 * are drawn, each with a bubble chosen by direction.
 */
package com.soldaria.catering.activity.easemob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.utils.ToastUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;

/**
 * 聊天: the one-to-one chat with a member (extras "userId" = the member's chat name, "userName",
 * "userImg"): the messages of the conversation, oldest first, and a box to send text.
 */
public class ChatActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private String toChatUsername;
    private EditText et_content;
    /**
     * The adapter holds this very list, so it must be changed in place (clear/addAll) and never
     * reassigned.
     */
    private final ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        toChatUsername = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.tv_chat_title)).setText(getIntent().getStringExtra("userName"));
        findViewById(R.id.relativeLayout_chat_back).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_chat_content);
        // A resource id of 0 works because getView is overridden and inflates its own row layout.
        adapter = new ArrayAdapter<EMMessage>(mContext, 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_item, parent, false);
                }
                EMMessage message = getItem(position);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_chat_message_item);
                // Every message is cast to a text body. A message of another type in the
                // conversation would fail here.
                tv.setText(((TextMessageBody) message.getBody()).getMessage());
                // The background is set on every bind because recycled rows keep the bubble of the
                // message they showed before.
                tv.setBackgroundResource(message.direct() == EMMessage.Direct.SEND
                        ? R.drawable.chat_bubble_send : R.drawable.chat_bubble_receive);
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
        // This must come after the adapter is created, since refresh notifies it.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    private void refresh() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // The list is rebuilt from scratch on every refresh, so repeated refreshes never duplicate
        // messages.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_chat_back:
                finish();
                break;
            case R.id.btn_chat_send:
                // Only the emptiness check trims. A message of spaces is dropped, but leading and
                // trailing spaces of real text are sent as typed.
                String content = et_content.getText().toString();
                if (content.trim().isEmpty()) {
                    return;
                }
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(new TextMessageBody(content));
                message.setReceipt(toChatUsername);
                // Both callbacks move to the UI thread with runOnUiThread before touching views,
                // rather than assuming where the library calls them.
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_content.setText("");
                                refresh();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The typed text is left in the box on failure, so tapping send
                                // again retries it.
                                ToastUtils.ToastShort(mContext, getString(R.string.send_fail));
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                break;
            default:
                break;
        }
    }
}
