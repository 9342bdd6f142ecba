/*
 * Exercises a community's "more" page as a manager and as a plain member. more() opens community
 * 11's feed through feed11 and answers /bbs/more/11 with isMeToManager and the manager's MemberId
 * set from its flag. row() clicks a row and follows the activity it starts. The manager tests
 * cover the member list with its remove dialog, the adviser audit list, the invitation form and
 * the permission setting. The member test checks that the management rows are hidden, that removal
 * is refused with a toast and that leaving posts to /bbs/exit. Every reply is put before the click
 * that triggers its request.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityAuditAdviserListActivity;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunityInviteAdviserForLongActivity;
import com.soldaria.catering.community.activity.CommunityMemberActivity;
import com.soldaria.catering.community.activity.CommunityMoreActivity;
import com.soldaria.catering.community.activity.CommunityPermissionsManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A community's "more" page from its feed: members (only a manager removes one), leaving, adviser audit
 * and invitation, permissions.
 */
public class MoreTest extends CommunityTest {

    /**
     * The member screen shows three rows for these two entries, so it adds one row of its own.
     * Adapter position 2 is the entry with MemberId 22, whose removal later posts to /bbs/user/22.
     */
    private static final String MEMBERS = "{\"code\":\"200\",\"return\":[{\"MemberId\":\"21\",\"MemberName\":\"王师傅\","
            + "\"name\":\"热菜顾问\",\"joinTime\":\"2026-10-01\",\"role\":\"69\"},{\"MemberId\":\"22\",\"MemberName\":\"李厨\","
            + "\"joinTime\":\"2026-11-02\",\"role\":\"70\"}]}";

    /** Community 11's "more" page, from its feed (from the tab); user 7 is its manager or a member. */
    private CommunityMoreActivity more(boolean manager) {
        // Both variants give "me" MemberId 7 and the top-level memberId 7. Only isMeToManager and
        // the manager's MemberId differ, and that difference alone decides whether the manager
        // rows are shown.
        CommunityDetailsActivity feed = feed11(manager);
        server.put("/bbs/more/11", "{\"code\":\"200\",\"return\":{\"id\":\"11\",\"name\":\"厨师交流圈\",\"img\":\"\","
                + "\"number\":\"3\",\"joinTime\":\"2026-10-01\",\"classId\":\"3\",\"isMeToManager\":\"" + (manager ? "1" : "0")
                + "\",\"memberId\":\"7\",\"manager\":{\"MemberId\":\"" + (manager ? "7" : "21") + "\",\"MemberName\":\"王师傅\"},"
                + "\"me\":{\"MemberId\":\"7\",\"MemberName\":\"张厨\"}}}");
        feed.findViewById(R.id.tv_community_details_more).performClick();
        final CommunityMoreActivity more = follow(started(feed));
        // The member count is set as the hint of the text view, not its text, so the wait reads
        // getHint. The value "3人" is built from the reply's number 3 and proves the reply has been
        // applied.
        waitFor(() -> "3人".equals(String.valueOf(((TextView) more.findViewById(R.id.tv_community_more_nums)).getHint())));
        return more;
    }

    /** The page a row of the "more" page opens. */
    private static <T extends Activity> T row(CommunityMoreActivity more, int id) {
        // T is inferred from the assignment at each call site, so callers receive the activity
        // type they expect without writing a cast.
        more.findViewById(id).performClick();
        return follow(started(more));
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out. Measuring with 0
     * specs (UNSPECIFIED) and laying out a 480x1600 box gives it room to bind the rows that
     * findViewHolderForAdapterPosition then returns; without this the lookup yields null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void managerRemovesAMember() {
        server.put("/bbs/member/11", MEMBERS);
        CommunityMoreActivity more = more(true);
        // With isMeToManager 1, the audit and permission rows show and the exit row is GONE, so a
        // manager has no leave action on this page.
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_community_more_audit).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_community_more_permissions).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.tv_community_more_exit).getVisibility());
        CommunityMemberActivity screen = row(more, R.id.layout_community_more_member);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_community_member);
        waitFor(() -> list.getAdapter().getItemCount() == 3);   // the manager, an adviser, a member
        assertEquals("成员（3）", ((TextView) screen.findViewById(R.id.tv_community_member_title)).getText().toString());

        laidOut(list).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_community_operation).performClick();
        // idle() lets the dialog fragment's transaction commit so it can be found by its tag.
        idle();
        DialogFragment dialog = dialog(screen, "DialogCommunityMember");
        assertNotNull(dialog);
        server.put("/bbs/user/22", "{\"code\":\"200\",\"message\":\"已移出\"}");
        // The second /bbs/member/11 reply has a single entry, so the reload after the removal
        // yields the count of 2 waited for below: that entry plus the screen's extra row.
        server.put("/bbs/member/11", "{\"code\":\"200\",\"return\":[{\"MemberId\":\"21\",\"MemberName\":\"王师傅\",\"role\":\"69\"}]}");
        dialog.getView().findViewById(R.id.tv_dialog_community_member_removes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The removal form identifies the community as bbsId and the acting manager as adminId 7,
        // while the removed member is in the path.
        assertEquals("11", server.last("/bbs/user/22").form().get("bbsId"));
        assertEquals("7", server.last("/bbs/user/22").form().get("adminId"));
        assertEquals("已移出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberSeesNoManagerRowsMayNotRemoveAndLeaves() {
        server.put("/bbs/member/11", MEMBERS);
        CommunityMoreActivity more = more(false);
        assertEquals(View.GONE, more.findViewById(R.id.rl_community_more_audit).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.rl_community_more_permissions).getVisibility());
        CommunityMemberActivity screen = row(more, R.id.layout_community_more_member);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_community_member);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        laidOut(list).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_community_operation).performClick();
        idle();
        // When a member taps the operation area, no dialog is opened; the refusal toast is shown
        // instead.
        assertNull(dialog(screen, "DialogCommunityMember"));
        assertEquals("只有社群管理员可以管理成员", ShadowToast.getTextOfLatestToast());

        // leaving the community, once confirmed
        more.findViewById(R.id.tv_community_more_exit).performClick();
        idle();
        // The exit reply is put after the confirm dialog opens, because only the confirm button
        // sends the request. The path carries both the community 11 and the user 7.
        server.put("/bbs/exit/11/7", "{\"code\":\"200\",\"message\":\"已退出\"}");
        text(dialog(more, "CircleDialog").getView(), "确定").performClick();
        waitFor(more::isFinishing);
        assertEquals("7", server.last("/bbs/exit/11/7").form().get("userId"));
        // Leaving writes "OK" under key "OK" in the "list" preferences. The default "" makes this
        // assertion fail if nothing was written.
        assertEquals("OK", more.getSharedPreferences("list", Context.MODE_PRIVATE).getString("OK", ""));
    }

    @Test
    public void managerAgreesToAnAdviser() {
        server.put("/bbs/team/apply/11", "{\"code\":\"200\",\"return\":[{\"MemberId\":\"23\",\"MemberName\":\"赵厨\"}]}");
        CommunityAuditAdviserListActivity audit = row(more(true), R.id.rl_community_more_audit);
        final RecyclerView list = (RecyclerView) audit.findViewById(R.id.recyclerview_audit_adviser);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The agree post goes to the same path as the list read, so its reply is registered only
        // after the list has loaded. Putting it earlier would give the list a reply with no return
        // array.
        server.put("/bbs/team/apply/11", "{\"code\":\"200\",\"message\":\"已同意\"}");
        laidOut(list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_community_member_manage_agree).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Agreeing sends state 1 and the applicant's id 23. The row then disappears and the empty
        // view becomes visible.
        assertEquals("1", server.last("/bbs/team/apply/11").form().get("state"));
        assertEquals("23", server.last("/bbs/team/apply/11").form().get("userId"));
        assertEquals(View.VISIBLE, audit.findViewById(R.id.tv_audit_adviser_empty).getVisibility());
    }

    @Test
    public void invitationNeedsAMobileNumberThenShowsItsCard() {
        CommunityInviteAdviserForLongActivity invite = row(more(true), R.id.rl_community_more_invite_adviser);
        invite.findViewById(R.id.tv_invite_adviser_fill).performClick();
        idle();
        DialogFragment dialog = dialog(invite, "DialogCommunityInviteAdviser");
        View form = dialog.getView();
        ((EditText) form.findViewById(R.id.et_dialog_community_invite_adviser_name)).setText("赵厨");
        EditText phone = (EditText) form.findViewById(R.id.et_dialog_community_invite_adviser_phone);
        // A seven-digit number is rejected on the device: an error is set on the field and no
        // /bbs/team/invite request is made.
        phone.setText("1380000");
        form.findViewById(R.id.tv_dialog_community_invite_adviser_sure).performClick();
        assertNotNull(phone.getError());
        assertNull(server.last("/bbs/team/invite"));

        server.put("/bbs/team/invite", "{\"code\":\"200\",\"return\":\"88\"}");
        // An eleven-digit number is accepted. The card then appears, and its text combines the
        // name typed into the form with the community's name.
        phone.setText("13800000088");
        form.findViewById(R.id.tv_dialog_community_invite_adviser_sure).performClick();
        final View card = invite.findViewById(R.id.layout_invite_adviser_card);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("邀请 赵厨 成为【厨师交流圈】社群顾问",
                ((TextView) invite.findViewById(R.id.tv_invite_adviser_text)).getText().toString());
        assertEquals("13800000088", server.last("/bbs/team/invite").form().get("tel"));
        assertEquals("11", server.last("/bbs/team/invite").form().get("bbsId"));
    }

    @Test
    public void managerShowsTheAdvisersToEveryone() {
        server.put("/bbs/permission/11", "{\"code\":\"200\",\"return\":{\"adviserShow\":\"1\"}}");
        CommunityPermissionsManageActivity permissions = row(more(true), R.id.rl_community_more_permissions);
        final TextView shown = (TextView) permissions.findViewById(R.id.tv_permissions_adviser_show);
        waitFor(() -> server.last("/bbs/permission/11") != null);
        settle();   // the setting read is shown before it is changed
        // The reply's adviserShow 1 is displayed as the default setting.
        assertEquals("默认（仅成员可见）", shown.getText().toString());

        permissions.findViewById(R.id.layout_permissions_adviser).performClick();
        // The save reply is put after the popup opens because only picking an option posts.
        // Choosing the show-to-everyone option sends adviserShow 2 and changes the displayed text.
        server.put("/bbs/permission/11", "{\"code\":\"200\",\"message\":\"已保存\"}");
        popup().getContentView().findViewById(R.id.tv_advisory_group_show).performClick();
        waitFor(() -> "向所有人展示".equals(shown.getText().toString()));
        assertEquals("2", server.last("/bbs/permission/11").form().get("adviserShow"));
    }
}
