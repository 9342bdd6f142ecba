/*
 * Checks the inbox rows and a chat. Unread text messages are put into the chat client before the
 * inbox opens, and the server answers the profile lookup for ease88. The first test checks the
 * header rows and badges, opens the secretary row, and opens the chat, which marks it read. It
 * then sends a text and returns to see the row updated. The second test checks that
 * whitespace-only input is refused and adds nothing to the conversation.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.temp.ChatsActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The messages page lists the chats with their unread counts; a chat opens, is read and sends text. */
public class InboxTest extends MessagesTest {

    /**
     * Reads the one-to-one conversation straight from the chat client, so unread counts and the
     * last message can be checked without going through the UI.
     */
    private static EMConversation chatWith(String ease) {
        return EMClient.getInstance().chatManager().getConversation(ease, EMConversation.EMConversationType.Chat);
    }

    @Test
    public void chatRowShowsUnreadAndOpensTheChatWhichSends() {
        login77();
        // Two messages from ease88 form one conversation; the third message, from the long id, is
        // the one the secretary header row counts.
        receive("ease88", "周末来试菜");
        receive("ease88", "带上菜单[:D]");
        receive("acd18528e15b2b5d6583ffd1dd24a040", "欢迎使用");
        server.put("/User/UserSet/GetUserMatter", "{\"state\":\"1\",\"MemberId\":\"88\",\"MemberName\":\"李面点\","
                + "\"MemberSex\":\"0\",\"MemberCityId\":\"110101\",\"MemberImg\":\"uploads/MemberImg/m88.jpg\","
                + "\"MemberPostition\":\"面点师\",\"MemberCompany\":\"老街饭店\",\"MemberEase\":\"ease88\",\"IsKa\":\"0\"}");

        NewsActivity inbox = openInbox();
        ListView list = inbox.findViewById(R.id.lv_fragment_news);
        // three header rows (friend requests, system messages, the secretary), then the chats
        assertEquals(4, list.getAdapter().getCount());
        View secretary = row(list, 2);
        // The secretary row counts its single unread message.
        assertEquals("1", text(secretary, R.id.unread_msg_number));
        list.performItemClick(secretary, 2, 2);
        // Tapping the secretary row starts a chat with that id as "userId"; the test stays on the
        // inbox and goes on checking it.
        assertEquals("acd18528e15b2b5d6583ffd1dd24a040", started(inbox).getStringExtra("userId"));
        // The name appears only after the GetUserMatter reply, which is looked up by the sender's
        // MemberEase, so the row is built again until it shows.
        waitFor(() -> "李面点".equals(text(row(list, 3), R.id.name)));
        View chat = row(list, 3);
        // Both messages from ease88 are unread, and the preview shows the newest one unchanged,
        // "[:D]" included.
        assertEquals("2", text(chat, R.id.unread_msg_number));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals("带上菜单[:D]", text(chat, R.id.message));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/User/UserSet/GetUserMatter")
                && "ease88".equals(r.form().get("MemberEase"))));

        list.performItemClick(chat, 3, 3);
        ChatsActivity screen = next(inbox, ChatsActivity.class);
        // opening the chat reads it
        assertEquals(0, chatWith("ease88").getUnreadMsgCount());
        // The title is filled from the profile lookup, so the test waits for it under the content
        // root.
        waitFor(() -> "李面点".equals(text(screen.findViewById(android.R.id.content), R.id.tv_chat_title)));
        ListView messages = screen.findViewById(R.id.lv_chat);
        // The list holds the two received messages.
        assertEquals(2, messages.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.et_chat_content)).setText("好的，几点？");
        screen.findViewById(R.id.btn_chat_send).performClick();
        idle();
        EMMessage sent = chatWith("ease88").getLastMessage();
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        // The sent message is stored in the same conversation as the last message, with SUCCESS
        // status; the list grows to three and the input is emptied.
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("好的，几点？", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(3, messages.getAdapter().getCount());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_chat_content)).getText().toString());

        // back on the messages page the chat is read and shows what was sent
        screen.finish();
        // The inbox is resumed by hand, because finishing the chat screen does not call onResume
        // on it here, and the rows are refreshed there.
        inbox.onResume();
        View read = row(list, 3);
        // A read chat hides the badge as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals("好的，几点？", text(read, R.id.message));
    }

    @Test
    public void blankMessageIsNotSent() {
        login77();
        receive("ease88", "在吗");
        NewsActivity inbox = openInbox();
        ListView list = inbox.findViewById(R.id.lv_fragment_news);
        // Position 3 is the chat with ease88; the three header rows are there even with no
        // secretary message.
        list.performItemClick(row(list, 3), 3, 3);
        ChatsActivity screen = next(inbox, ChatsActivity.class);

        ((EditText) screen.findViewById(R.id.et_chat_content)).setText("   ");
        screen.findViewById(R.id.btn_chat_send).performClick();
        idle();
        // Three spaces count as blank, so the app shows the refusal toast.
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        // The conversation still holds only the received message, so nothing was saved for
        // sending.
        assertEquals(1, chatWith("ease88").getAllMsgCount());
        assertEquals(EMMessage.Direct.RECEIVE, chatWith("ease88").getLastMessage().direct());
    }
}
