/*
 * Checks that the system-message group in the inbox shows the unread count kept in
 * App.systemCount. Opening that group lists the member's messages. Reading them sets the count to
 * zero both in App.systemCount and in the stored MessageCountInfo. Once the inbox resumes, its dot
 * hides and its text shows 0.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.MessageCountInfo;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.personal.activity.SystemNewsActivity;
import com.soldaria.catering.ui.list.PullToRefreshListView;

import org.junit.Test;

/** System messages open from the messages page; reading them clears their dot. */
public class SystemNewsTest extends MessagesTest {

    @Test
    public void systemMessagesAreListedAndTheirDotGoesAway() {
        login77();
        // The count is static app state that the inbox header reads, so it is set before the inbox
        // is opened.
        App.systemCount = 3;
        server.put("/User/UserSet/SystemMessage", "{\"0\":{\"MessageId\":\"9001\",\"MessageTitle\":\"欢迎加入\","
                + "\"MessageMatter\":\"完善资料，结识更多同行。\",\"MessageTime\":\"1764550800\",\"MessageState\":\"0\","
                + "\"MessageMid\":\"77\"},\"1\":{\"MessageId\":\"9002\",\"MessageTitle\":\"\",\"MessageMatter\":\"您的认证已通过\","
                + "\"MessageTime\":\"1764637200\",\"MessageState\":\"0\",\"MessageMid\":\"77\"},\"state\":\"1\"}");
        NewsActivity inbox = openInbox();
        ListView list = inbox.findViewById(R.id.lv_fragment_news);
        // Row 1 of the inbox list is the system-message group header; the same view is checked
        // again after resume, so its update must happen in place.
        View header = row(list, 1);
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_news_fragment_unread_news_msg_number).getVisibility());
        assertEquals("你有3条未读的消息", text(header, R.id.tv_news_fragment_item_group_number));

        list.performItemClick(header, 1, 1);
        SystemNewsActivity screen = next(inbox, SystemNewsActivity.class);
        ListView news = ((PullToRefreshListView) screen.findViewById(R.id.lv_system_news)).getRefreshableView();
        // The server reply keys its two messages "0" and "1" beside "state", and the adapter must
        // count only the two messages.
        waitFor(() -> news.getAdapter().getCount() == 2);
        assertEquals("欢迎加入", text(row(news, 0), R.id.tv_system_news_item_title));
        assertEquals("完善资料，结识更多同行。", text(row(news, 0), R.id.tv_system_news_item_content));
        // a message without a title gets the generic one
        assertEquals("你有一条新消息", text(row(news, 1), R.id.tv_system_news_item_title));
        // Opening the message screen alone resets the static count.
        assertEquals(0, App.systemCount);
        assertEquals("77", server.last("/User/UserSet/SystemMessage").form().get("MemberId"));
        MessageCountInfo counts = new MessageCountInfo();
        // Reads the counts back from storage to show that the reset was also saved, not only kept
        // in memory.
        counts.readData(screen);
        assertEquals(0, (int) counts.getSystemCount());

        screen.finish();
        // onResume is called by hand so the inbox rereads the count after the message screen
        // closes.
        inbox.onResume();
        assertEquals(View.GONE, header.findViewById(R.id.tv_news_fragment_unread_news_msg_number).getVisibility());
        assertEquals("你有0条未读的消息", text(header, R.id.tv_news_fragment_item_group_number));
    }
}
