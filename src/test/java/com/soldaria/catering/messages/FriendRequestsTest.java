/*
 * Tests the friend-request list, opened by tapping the first row of the inbox list. GetApplyFirend
 * serves two requests, one pending with ApplyState 0 and one already agreed with ApplyState 1, and
 * openRequests waits until the pull header and both rows are present. One test agrees to the
 * pending request and checks that exactly one answer is sent and that the contact is added. The
 * other deletes requests through the long-press dialog: a refusal reply puts the row back, and a
 * success reply leaves it removed.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.HelperRequestListActivity;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Friend requests open from the messages page; one is agreed to, one deleted. */
public class FriendRequestsTest extends MessagesTest {

    /**
     * Builds one request item; applyId is the id that deletion sends back, and state sets the
     * button, "0" showing 同意 and "1" showing 已同意.
     */
    private static String request(String applyId, String id, String name, String ease, String state) {
        return "{\"ApplyId\":\"" + applyId + "\",\"MemberId\":\"" + id + "\",\"MemberName\":\"" + name
                + "\",\"MemberImg\":\"uploads/MemberImg/m" + id + ".jpg\",\"MemberPostition\":\"面点师\","
                + "\"ApplyContent\":\"加个好友呗\",\"IsKa\":\"0\",\"ApplyState\":\"" + state + "\",\"MemberEase\":\"" + ease + "\"}";
    }

    private ListView openRequests() {
        server.put("/User/UserSet/GetApplyFirend", "{\"0\":" + request("501", "88", "李面点", "ease88", "0")
                + ",\"1\":" + request("502", "89", "赵店长", "ease89", "1") + ",\"state\":\"1\"}");
        NewsActivity inbox = openInbox();
        ListView list = inbox.findViewById(R.id.lv_fragment_news);
        // Row 0 of the inbox list is the friend-requests header, so clicking it opens the request
        // list.
        list.performItemClick(row(list, 0), 0, 0);
        HelperRequestListActivity screen = next(inbox, HelperRequestListActivity.class);
        ListView requests = ((PullToRefreshListView) screen.findViewById(R.id.lv_helper_request_list)).getRefreshableView();
        waitFor(() -> requests.getAdapter().getCount() == 3); // the pull header and two requests
        return requests;
    }

    @Test
    public void agreeingSendsTheAnswerAndAddsTheContact() throws Exception {
        login77();
        ListView requests = openRequests();
        Map<String, String> asked = server.last("/User/UserSet/GetApplyFirend").form();
        // This endpoint receives the member id as plain "77", not encrypted.
        assertEquals("77", asked.get("MemberId"));
        assertEquals("0", asked.get("StartPage"));
        assertEquals("李面点", text(row(requests, 1), R.id.tv_item_helper_request_list_name));
        assertEquals("同意", text(row(requests, 1), R.id.item_helper_request_list_toAgree));
        // a request agreed to before cannot be agreed to again
        View agreed = row(requests, 2).findViewById(R.id.item_helper_request_list_toAgree);
        assertEquals("已同意", text(row(requests, 2), R.id.item_helper_request_list_toAgree));
        // The button of an already-agreed request is not clickable, but performClick is still
        // called on it; the single answer request counted below shows that it sent nothing.
        assertFalse(agreed.isClickable());
        agreed.performClick();

        row(requests, 1).findViewById(R.id.item_helper_request_list_toAgree).performClick();
        // The label changes to 已同意 at once, before the server has answered.
        assertEquals("已同意", text(row(requests, 1), R.id.item_helper_request_list_toAgree));
        waitFor(() -> server.last("/User/UserSet/IsApplyFriends") != null);
        Map<String, String> answer = server.last("/User/UserSet/IsApplyFriends").form();
        // The answer names the asker, 88, as ApplyMemberId and the signed-in member, 77, as
        // ApplyUnMemberId, all in plain form, with ApplyState "1".
        assertEquals("88", answer.get("ApplyMemberId"));
        assertEquals("77", answer.get("ApplyUnMemberId"));
        assertEquals("1", answer.get("ApplyState"));
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/User/UserSet/IsApplyFriends")).count());
        // The chat contact is added asynchronously after the answer. ease89 is never added,
        // because its request was not answered in this test.
        waitFor(() -> contacts().contains("ease88"));
        assertFalse(contacts().contains("ease89"));
    }

    @Test
    public void deletingARequestRemovesThePressedOneAndARefusalPutsItBack() {
        login77();
        ListView requests = openRequests();
        // The refusal reply is registered before the delete, so the first delete fails.
        server.put("/User/UserSet/DelApplyFirend", "{\"state\":\"0\",\"result\":\"删除失败\"}");
        // Position 2 is the second request (ApplyId 502), because the header takes position 0.
        requests.getOnItemLongClickListener().onItemLongClick(requests, row(requests, 2), 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // gone at once; back when the server refuses
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("李面点", text(row(requests, 1), R.id.tv_item_helper_request_list_name));
        // The toast is matched exactly, including its trailing full-width exclamation mark.
        waitFor(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("502", server.last("/User/UserSet/DelApplyFirend").form().get("ApplyId"));
        assertEquals("77", server.last("/User/UserSet/DelApplyFirend").form().get("MemberId"));
        // After the refusal the row returns to its old position 2, with three rows again.
        assertEquals(3, requests.getAdapter().getCount());
        assertEquals("赵店长", text(row(requests, 2), R.id.tv_item_helper_request_list_name));

        // The reply now succeeds, so the next delete stays.
        server.put("/User/UserSet/DelApplyFirend", "{\"state\":\"1\"}");
        requests.getOnItemLongClickListener().onItemLongClick(requests, row(requests, 1), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The last DelApplyFirend request is still the earlier one for 502 until the new one
        // arrives, so the test waits for ApplyId 501 specifically.
        waitFor(() -> "501".equals(server.last("/User/UserSet/DelApplyFirend").form().get("ApplyId")));
        // Idling lets the success reply be handled; the row must not come back, which leaves the
        // header and the other request.
        idle();
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("赵店长", text(row(requests, 1), R.id.tv_item_helper_request_list_name));
    }
}
