/*
 * Tests the friend list that opens from the inbox's address-book icon. Member 77 signs in, two
 * chat contacts are seeded, and the server lists three friends. The test checks the request, the
 * rows, and that a tap opens a friend's page. It also checks that deleting through the long-press
 * dialog removes the row at once, sends both encrypted ids and drops only that friend's chat
 * contact.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.HelperListActivity;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.hyphenate.chat.EMClient;
import com.soldaria.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The friend list opens from the messages page's address book; a friend is deleted. */
public class FriendListTest extends MessagesTest {

    @Test
    public void friendsAreListedAndOneIsDeleted() throws Exception {
        login77();
        // Only ease89 and ease90 are added as contacts, so after the delete the test can see
        // ease89 gone while ease90 remains.
        EMClient.getInstance().contactManager().addContact("ease89", "");
        EMClient.getInstance().contactManager().addContact("ease90", "");
        server.put("/User/UserSet/GetMemberFriend", "{\"0\":" + member("89", "赵店长", "ease89", "1") + ",\"1\":"
                + member("90", "钱采购", "ease90", "0") + ",\"2\":" + member("91", "孙厨师", "ease91", "0") + ",\"state\":\"1\"}");
        NewsActivity inbox = openInbox();
        inbox.findViewById(R.id.iv_addressBook).performClick();
        HelperListActivity screen = next(inbox, HelperListActivity.class);
        ListView friends = ((PullToRefreshListView) screen.findViewById(R.id.lv_helper_list)).getRefreshableView();
        waitFor(() -> friends.getAdapter().getCount() == 4); // the pull header and three friends
        Map<String, String> asked = server.last("/User/UserSet/GetMemberFriend").form();
        // Here MemberId is decrypted with its own key instead of through dec; it must give back
        // "77", and the first page is asked for as StartPage 0.
        assertEquals("77", EncryotDecryptUtils.getDecrypt(asked.get("MemberId"), "KEY_PLACEHOLDER_"));
        assertEquals("0", asked.get("StartPage"));
        // Row 0 is the pull header, so the first friend is at row 1.
        assertEquals("赵店长", text(row(friends, 1), R.id.tv_item_helper_list_name));
        assertEquals("老街饭店", text(row(friends, 1), R.id.tv_item_helper_list_company));

        // a friend's row opens their page
        friends.performItemClick(row(friends, 2), 2, 2);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewFriendDataActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("90", ((MemberInfoPass) page.getSerializableExtra("member")).getMemberId());

        // a long-press on the first friend (below the pull header) deletes that friend
        friends.getOnItemLongClickListener().onItemLongClick(friends, row(friends, 1), 1, 1);
        // The first item of the long-press dialog is the delete action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The row is removed before the server is asked: three rows remain (the header and two
        // friends), and the next friend moves up into row 1.
        assertEquals(3, friends.getAdapter().getCount());
        assertEquals("钱采购", text(row(friends, 1), R.id.tv_item_helper_list_name));
        // The delete request is sent asynchronously, so the test waits for it to arrive before
        // reading its form.
        waitFor(() -> server.last("/User/UserSet/DelFriends") != null);
        Map<String, String> deleted = server.last("/User/UserSet/DelFriends").form();
        // Both ids are encrypted, 77 as the member deleting and 89 as the friend deleted.
        assertEquals("77", dec(deleted.get("ApplyMemberId")));
        assertEquals("89", dec(deleted.get("ApplyUnMemberId")));
        assertFalse(contacts().contains("ease89"));
        assertTrue(contacts().contains("ease90"));
    }
}
