/*
 * Checks that the old system messages screen lists the single message the server returns. It also
 * checks that the screen asks with the stored member's plain id. storeUser comes first because the
 * request carries that id.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.SystemNewsActivity;
import com.soldaria.catering.ui.list.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The old system messages list what the server sends. */
public class SystemNewsTest extends OldScreensTest {

    @Test
    public void messagesAreListed() {
        storeUser();
        server.put("/User/UserSet/SystemMessage", "{\"0\":{\"MessageId\":\"9001\",\"MessageTitle\":\"欢迎加入\","
                + "\"MessageMatter\":\"完善资料，结识更多同行。\",\"MessageTime\":\"1764550800\",\"MessageState\":\"0\","
                + "\"MessageMid\":\"77\"},\"state\":\"1\"}");
        SystemNewsActivity screen = Robolectric.buildActivity(SystemNewsActivity.class).setup().get();
        // The PullToRefreshListView wraps a ListView that getRefreshableView returns; the adapter
        // is on that inner list.
        ListView news = ((PullToRefreshListView) screen.findViewById(R.id.lv_system_news)).getRefreshableView();
        // The message arrives asynchronously, so the adapter count is awaited before a row is
        // built.
        waitFor(() -> news.getAdapter().getCount() == 1);
        TextView title = (TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.tv_system_news_item_title);
        assertEquals("欢迎加入", title.getText().toString());
        // Unlike the profile editors, this request sends the plain id 77, not ID_TEMP.
        assertEquals("77", server.last("/User/UserSet/SystemMessage").form().get("memberId"));
    }
}
