/*
 * Shows one Hyphenate chat conversation in a list and sends text messages into it. onCreate builds
 * the list on the messages field, opens the conversation for the id from the intent, marks it read
 * and tops up the loaded history. It then asks the server for the member's name to use as the
 * title. refresh() copies the conversation's in-memory messages into that field and redraws; send
 * callbacks arrive off the main thread and call refresh through runOnUiThread.
 */
package com.soldaria.catering.temp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.chat.SmileUtils;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 聊天: the one-to-one chat opened from the messages page (extra "userId" = the other member's
 * chat id). Opening it marks the conversation read and shows its latest messages, oldest first;
 * the title is the member's name from GetUserMatter; a non-blank text is sent to the member.
 */
public class ChatsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The most messages brought into memory when the chat opens.
     */
    private static final int PAGE_SIZE = 20;

    private Context mContext;
    private String toChatUsername;
    private EMConversation conversation;
    private EditText et_content;
    private TextView tv_title;
    /**
     * Backing list of the adapter, replaced in full on each refresh.
     */
    private final ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mContext = this;
        toChatUsername = getIntent().getStringExtra("userId");
        tv_title = (TextView) findViewById(R.id.tv_chat_title);
        // The chat id stands in as the title until, or unless, loadTitle gets a name.
        tv_title.setText(toChatUsername);
        findViewById(R.id.relativeLayout_chat_back).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_chat_content);
        // Resource 0 is never inflated, since getView builds every row itself from
        // chat_message_item.
        adapter = new ArrayAdapter<EMMessage>(mContext, 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_item, parent, false);
                }
                EMMessage message = getItem(position);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_chat_message_item);
                // Only text bodies are drawn, with smileys turned into images; other kinds of
                // message show an empty bubble.
                if (message.getBody() instanceof EMTextMessageBody) {
                    tv.setText(SmileUtils.getSmiledText(mContext, ((EMTextMessageBody) message.getBody()).getMessage()),
                            TextView.BufferType.SPANNABLE);
                } else {
                    tv.setText("");
                }
                // Own messages use the send bubble and the other member's messages use the receive
                // bubble.
                tv.setBackgroundResource(message.direct() == EMMessage.Direct.SEND
                        ? R.drawable.chat_bubble_send : R.drawable.chat_bubble_receive);
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);

        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EMConversation.EMConversationType.Chat, true);
        // Every message of this chat counts as read once the screen opens.
        conversation.markAllMessagesAsRead();
        // after login only the newest message is in memory: bring in a page of older ones
        List<EMMessage> loaded = conversation.getAllMessages();
        // More are loaded only when older messages exist in the database and fewer than a page are
        // in memory, counting back from the oldest loaded one: with 1 message in memory and 50
        // stored, 19 more are loaded to make 20. An empty conversation loads nothing.
        if (!loaded.isEmpty() && loaded.size() < conversation.getAllMsgCount() && loaded.size() < PAGE_SIZE) {
            conversation.loadMoreMsgFromDB(loaded.get(0).getMsgId(), PAGE_SIZE - loaded.size());
        }
        refresh();
        loadTitle();
    }

    private void refresh() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
    }

    /** The member's name as the title, once the server names the chat id. */
    private void loadTitle() {
        RequestParams params = new RequestParams();
        params.put("MemberEase", toChatUsername);
        CaterinAsyncHttpClient.post("https://api.service.example/User/UserSet/GetUserMatter", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply without state "1", or one that arrives after the screen closes, leaves
                // the title as it is; a missing MemberName falls back to the chat id.
                if ("1".equals(response.optString("state")) && !isFinishing()) {
                    tv_title.setText(response.optString("MemberName", toChatUsername));
                }
            }
        });
    }

    private void sendText(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // These callbacks run off the main thread, so each one moves to runOnUiThread before
        // touching views.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The box is cleared only on success, so after a failure the typed text
                        // stays for another try.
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
                        ToastUtils.ToastShort(mContext, getString(R.string.send_fail));
                        refresh();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_chat_back:
                finish();
                break;
            case R.id.btn_chat_send:
                String content = et_content.getText().toString();
                // Blank means empty after trimming, but the text itself is sent untrimmed.
                if (content.trim().isEmpty()) {
                    ToastUtils.ToastShort(mContext, getString(R.string.chat_empty_message));
                    return;
                }
                sendText(content);
                break;
            default:
                break;
        }
    }
}
