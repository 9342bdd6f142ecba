/*
 * Drives the live room screen, SchoolDetailActivity, in three cases. The first fetches a two-page
 * PPT list for a channel and then moves the page from a socket message. The second gets a non-200
 * PPT answer that leaves the page count blank. The third covers the chat's local send path. Each
 * test opens the room with its own channel id, so the answer registered for one /get_ppt path
 * never serves another test, and waitFor polls until the screen shows the asynchronous result
 * before anything is asserted.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.newschool.activity.SchoolDetailActivity;
import com.soldaria.catering.newschool.bean.PersonChat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PptSocketServer;

/** A live of the school home, its room with the PPT pages (turned through the socket) and the room chat. */
public class LiveRoomTest extends StandInTest {

    /**
     * PPT answer with two pages whose page_id values are 0 and 1, so the count view must read 2
     * and the pager must hold two pages.
     */
    private static final String PPT = "{\"code\":\"200\",\"message\":\"获取成功\",\"data\":["
            + "{\"name\":\"http://live.school.example/uploads/p1.png\",\"page_id\":\"0\"},"
            + "{\"name\":\"http://live.school.example/uploads/p2.png\",\"page_id\":\"1\"}]}";

    /**
     * Runs the full setup lifecycle with the channel in the channel_id extra, and the tests expect
     * the PPT request on /get_ppt/ followed by that same channel.
     */
    private SchoolDetailActivity open(String channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class);
        intent.putExtra("channel_id", channel);
        return Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pptPagesLoadAndFollowTheLecturersSocket() {
        final PptSocketServer socket = PptSocketServer.get();
        server.put("live.school.example", "/get_ppt/77", PPT);
        final SchoolDetailActivity room = open("77");

        final TextView count = (TextView) room.findViewById(R.id.text_view_log_nums);
        // Polling the count view waits for the PPT answer to be parsed and applied on the main
        // thread, after which the request and the adapter can be checked at once.
        waitFor(() -> "2".equals(count.getText().toString()));
        assertNotNull(server.last("/get_ppt/77"));
        assertEquals(2, ((ViewPager) room.findViewById(R.id.myViewFlipper)).getAdapter().getCount());

        // The message is sent only after the room appears in the socket's joined rooms, so it is
        // not sent before the screen is listening on channel 77.
        waitFor(() -> socket.rooms().contains("77"));
        socket.send("77", "{\"page_id\":\"1\"}");
        final TextView page = (TextView) room.findViewById(R.id.tv_live_log);
        // page_id is zero-based: "1" shows as "2" in the page label while the pager's current item
        // is 1.
        waitFor(() -> "2".equals(page.getText().toString()));
        assertEquals(1, ((ViewPager) room.findViewById(R.id.myViewFlipper)).getCurrentItem());
    }

    @Test
    public void pptOtherAnswerShowsNoPages() {
        // A 404 code with an empty data array must leave the pages unset, so the count view stays
        // an empty string.
        server.put("live.school.example", "/get_ppt/78", "{\"code\":\"404\",\"message\":\"暂无数据\",\"data\":[]}");
        SchoolDetailActivity room = open("78");
        // The request being recorded does not mean its answer was applied, so idle runs the queued
        // main-thread work before the empty text is checked.
        waitFor(() -> server.last("/get_ppt/78") != null);
        idle();
        assertEquals("", ((TextView) room.findViewById(R.id.text_view_log_nums)).getText().toString());
    }

    @Test
    public void roomChatShowsOwnLineAndRefusesEmptyText() {
        SchoolDetailActivity room = open("79");
        room.findViewById(R.id.tv_room_tab_chat).performClick();
        idle();
        EditText input = (EditText) room.findViewById(R.id.et_chat_message);
        ListView lines = (ListView) room.findViewById(R.id.lv_chat_dialog);

        // Sending with an empty input shows the refusal toast and adds no line to the chat list.
        room.findViewById(R.id.btn_chat_message_send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lines.getAdapter().getCount());

        // A non-empty send adds one line marked as sent by the user and clears the input.
        input.setText("老师好");
        room.findViewById(R.id.btn_chat_message_send).performClick();
        idle();
        assertEquals(1, lines.getAdapter().getCount());
        PersonChat line = (PersonChat) lines.getAdapter().getItem(0);
        assertEquals("老师好", line.getChatMessage());
        assertTrue(line.isMeSend());
        assertEquals("", input.getText().toString());
    }
}
