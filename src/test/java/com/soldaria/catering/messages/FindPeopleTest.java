/*
 * Tests the member finder that opens from the inbox's add button. It is a three-page pager (new
 * users, same position, same city) with a name search box above it. openFinder registers the three
 * list replies, opens the screen and gives the pager a fixed size so it builds its pages; page
 * then reaches each page's list through its fragment tag. The tests check the rows, the ids the
 * app sent (some encrypted, read back through dec), and what a friend request or a search does to
 * the lists.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.find.activity.ExtendConnectionsActivity;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.temp.MemberInfoPass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Find people from the messages page (new users, same position, same city, search) and ask them to be friends. */
public class FindPeopleTest extends MessagesTest {

    /**
     * The three list replies are registered before the screen opens, because its pages request
     * them as they are created. SearchYMember answers in the numbered-key form, while GetPostition
     * and GetCity answer with a bare JSON array.
     */
    private ExtendConnectionsActivity openFinder() {
        server.put("/User/UserSet/SearchYMember", "{\"0\":" + member("90", "钱采购", "ease90", "0") + ",\"1\":"
                + member("91", "孙厨师", "ease91", "0") + ",\"state\":\"1\"}");
        server.put("/User/UserSet/GetPostition", "[" + member("92", "周厨师长", "ease92", "1") + "]");
        server.put("/User/UserSet/GetCity", "[" + member("93", "吴经理", "ease93", "0") + "]");
        NewsActivity inbox = openInbox();
        inbox.findViewById(R.id.relativeLayout_news_add).performClick();
        ExtendConnectionsActivity screen = next(inbox, ExtendConnectionsActivity.class);
        View pager = screen.findViewById(R.id.viewPager_extend_connections);
        // The pager gets an exact 480 by 700 size and a layout, so it builds its page fragments;
        // without them the fragment lookup in page would find nothing.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 700);
        return screen;
    }

    /** The list of the tab page at this index. */
    private static ListView page(ExtendConnectionsActivity screen, int index) {
        // FragmentPagerAdapter tags each page fragment as "android:switcher:" followed by the
        // pager's view id and the page index, so index 2 finds the same-city page. If that page
        // has not been built yet, f is null and getView throws.
        Fragment f = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_extend_connections + ":" + index);
        return f.getView().findViewById(R.id.lv_extend_connection_list);
    }

    @Test
    public void tabsListPeopleAndAFriendRequestIsSent() {
        login77();
        ExtendConnectionsActivity screen = openFinder();
        ListView newUsers = page(screen, 0);
        // Two members are expected on the first page, matching the two items in the SearchYMember
        // reply.
        waitFor(() -> newUsers.getAdapter().getCount() == 2);
        // The two endpoints send the member id differently: SearchYMember sends it encrypted, so
        // it is read through dec, while GetCity sends plain "77".
        assertEquals("77", dec(server.last("/User/UserSet/SearchYMember").form().get("memberId")));
        assertEquals("77", server.last("/User/UserSet/GetCity").form().get("MemberId"));
        assertEquals("钱采购", text(row(newUsers, 0), R.id.tv_item_extend_connection_fragment_name));
        // Page 1 is already built without selecting its tab, because the pager keeps the page next
        // to the current one ready by default.
        ListView samePosition = page(screen, 1);
        waitFor(() -> samePosition.getAdapter().getCount() == 1);
        assertEquals("周厨师长", text(row(samePosition, 0), R.id.tv_item_extend_connection_fragment_name));
        // Page 2 is two steps away, so its tab is clicked and the looper is idled so the pager
        // moves there and creates it before page is called.
        screen.findViewById(R.id.tv_extend_connections_sameCity).performClick();
        idle();
        ListView sameCity = page(screen, 2);
        waitFor(() -> sameCity.getAdapter().getCount() == 1);
        assertEquals("吴经理", text(row(sameCity, 0), R.id.tv_item_extend_connection_fragment_name));

        // The apply reply is registered only now, after the lists have loaded, and it succeeds
        // with the message the toast must show.
        server.put("/User/UserSet/ApplyFriends", "{\"state\":\"1\",\"result\":\"好友申请已发送\"}");
        // The add button on the first row asks member 90, the first item of the new-users reply.
        row(newUsers, 0).findViewById(R.id.item_extend_connection_fragment_addHelper).performClick();
        waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> applied = server.last("/User/UserSet/ApplyFriends").form();
        // Both ids of the request are sent encrypted: dec gives back 77 as the asker and 90 as the
        // member asked, and the greeting is sent as a fixed text.
        assertEquals("77", dec(applied.get("ApplyMemberId")));
        assertEquals("90", dec(applied.get("ApplyUnMemberId")));
        assertEquals("加个好友呗", applied.get("ApplyContent"));
        // the member asked leaves the list; the chat stand-in has the invitation's contact
        assertEquals(1, newUsers.getAdapter().getCount());
        assertEquals("孙厨师", text(row(newUsers, 0), R.id.tv_item_extend_connection_fragment_name));
        assertTrue(contacts().contains("ease90"));
    }

    @Test
    public void aRequestAlreadySentIsRefusedAndTheMemberStays() {
        login77();
        ExtendConnectionsActivity screen = openFinder();
        ListView newUsers = page(screen, 0);
        waitFor(() -> newUsers.getAdapter().getCount() == 2);
        server.put("/User/UserSet/ApplyFriends", "{\"state\":\"0\",\"result\":\"已经申请过了\"}");
        row(newUsers, 0).findViewById(R.id.item_extend_connection_fragment_addHelper).performClick();
        waitFor(() -> "已经申请过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("钱采购", text(row(newUsers, 0), R.id.tv_item_extend_connection_fragment_name));
        assertEquals(2, newUsers.getAdapter().getCount());
    }

    @Test
    public void searchByNameListsMembersThatOpenTheirPage() {
        login77();
        ExtendConnectionsActivity screen = openFinder();
        // The search reply is registered after the screen is open; typing into the box is what
        // starts the search, and there is no button press.
        server.put("/User/UserSet/SearchMember", "{\"0\":" + member("94", "郑大厨", "ease94", "0") + ",\"state\":\"1\"}");
        ((EditText) screen.findViewById(R.id.clearEditText_extend_connections)).setText("郑");
        ListView found = screen.findViewById(R.id.noScrollListview_extend_connections_search);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // The test scans every request rather than only the last one, because typing can send more
        // than one search; the typed "郑" has to appear as SearchName.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/User/UserSet/SearchMember")
                && "郑".equals(r.form().get("SearchName"))));
        // the typed word is also recorded
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/User/UserSet/SearchMember")
                && "郑".equals(r.form().get("WordMatter"))));
        // The results list has no header, so position 0 is the first member found.
        View row = row(found, 0);
        assertEquals("郑大厨", text(row, R.id.tv_item_extend_connection_fragment_name));
        // Search results hide the add-friend button that the finder's pages show.
        assertEquals(View.GONE, row.findViewById(R.id.item_extend_connection_fragment_addHelper).getVisibility());

        found.performItemClick(row, 0, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewFriendDataActivity.class.getName(), page.getComponent().getClassName());
        // The member page receives the chosen row's data as a serializable MemberInfoPass under
        // "member", here with id 94.
        assertEquals("94", ((MemberInfoPass) page.getSerializableExtra("member")).getMemberId());

        // clearing the box clears the results without asking the server
        long asked = searches();
        ((EditText) screen.findViewById(R.id.clearEditText_extend_connections)).setText("");
        idle();
        assertEquals(0, found.getAdapter().getCount());
        // The count is taken before the box is cleared, so an unchanged count shows that clearing
        // sent no search.
        assertEquals(asked, searches());
    }

    /**
     * Counts every SearchMember request made so far in the test, the repeated ones from typing
     * included.
     */
    private long searches() {
        return server.requests().stream().filter(r -> r.path.equals("/User/UserSet/SearchMember")).count();
    }
}
