/*
 * Checks the new-friend list for member 77. An invitation sent through the chat library from
 * another account is shown once the inviter's profile has been fetched by chat account, and
 * accepting it reports the answer to the server. A second test signs out through the settings
 * screen and checks that the stored invitation does not reach the next list screen. Each test
 * sends the invitation with inviteFrom90 first and only then builds the screen with Robolectric.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.NewHelperListActivity;
import com.soldaria.catering.activity.SettingActivity;
import com.soldaria.catering.easemob.db.InviteMessgeDao;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A friend request that member 90 sends through the chat service reaches member 77 after its chat login
 * (the old registration's), is shown with the member's name and accepted.
 */
public class NewFriendRequestTest extends OldScreensTest {

    @Test
    public void requestIsShownAndAccepted() throws EaseMobException {
        // The invitation is sent before the list screen exists.
        inviteFrom90();
        setPassword(null);
        server.put("/User/UserSet/GetUserMatter", "{\"state\":\"1\",\"MemberId\":\"90\",\"MemberName\":\"赵师傅\",\"MemberSex\":\"1\","
                + "\"MemberEmail\":\"\",\"MemberCityId\":\"\",\"MemberImg\":\"\",\"MemberPostition\":\"厨师\",\"MemberCompany\":\"南门面馆\",\"MemberEase\":\"ease90\"}");
        server.put("/User/UserSet/IsApplyFriends", "{\"state\":\"1\"}");
        NewHelperListActivity screen = Robolectric.buildActivity(NewHelperListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_new_helper_list);
        // The row's name comes from a profile lookup by chat account, so the test waits for both
        // the request and the name.
        waitFor(() -> server.last("/User/UserSet/GetUserMatter") != null
                && "赵师傅".equals(((TextView) row(list).findViewById(R.id.new_helper_list_item_textView_name)).getText().toString()));
        assertEquals("ease90", server.last("/User/UserSet/GetUserMatter").form().get("MemberEase"));
        // The label shows the reason text the invitation was sent with.
        assertEquals("想认识您", ((TextView) row(list).findViewById(R.id.new_helper_list_item_textView_label)).getText().toString());

        // Agreeing closes the screen and reports the answer with the inviter as ApplyUnMemberId,
        // the current member as ApplyMemberId and ApplyState 1.
        row(list).findViewById(R.id.new_helper_list_item_myButton_agree).performClick();
        waitFor(() -> screen.isFinishing());
        Map<String, String> form = server.last("/User/UserSet/IsApplyFriends").form();
        assertEquals("90", form.get("ApplyUnMemberId"));
        assertEquals("77", form.get("ApplyMemberId"));
        assertEquals("1", form.get("ApplyState"));
        // Once accepted, the invitation is gone from the local store.
        assertTrue(new InviteMessgeDao(screen).getMessagesList().isEmpty());
    }

    @Test
    public void theRequestsOfAUserWhoSignedOutAreNotShownToTheNext() throws EaseMobException {
        inviteFrom90();
        setPassword(null);
        // Before sign-out, the store holds exactly the one invitation.
        assertEquals(1, new InviteMessgeDao(App.getInstance()).getMessagesList().size());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_setting_exit);
        // Signing out needs the confirm button of the dialog that the exit entry opens; idle then
        // lets the sign-out work finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        idle();

        NewHelperListActivity screen = Robolectric.buildActivity(NewHelperListActivity.class).setup().get();
        // The screen built after sign-out has no rows.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_new_helper_list)).getAdapter().getCount());
    }

    /** Member 90's chat account signs in and asks ease77 to be a friend; the service keeps it until ease77 signs in. */
    private static void inviteFrom90() throws EaseMobException {
        // The callbacks are empty; the invitation is sent right after the login call returns.
        EMChatManager.getInstance().login("ease90", "secret90", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMContactManager.getInstance().addContact("ease77", "想认识您");
    }

    private static View row(ListView list) {
        // Builds a fresh view with no recycled view on each call, so every call shows the
        // adapter's current first row.
        return list.getAdapter().getView(0, null, list);
    }
}
