/*
 * Covers the invite dialog, which fetches share data from /share/download and, when a share target
 * is tapped, loads a thumbnail picture. One test reaches the dialog from the me tab with full
 * share data and a server-named image. The other hosts the dialog in a bare FragmentActivity and
 * gets an empty return, and then the thumbnail comes from /icon.jpg.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.ui.dialog.DialogInviteFriendsDownload;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Invite friends to download the app from the me tab (QR code of my invitation, WeChat share). */
public class InviteTest extends MeTest {

    private DialogInviteFriendsDownload show() {
        // A plain FragmentActivity is enough to host the dialog when the me tab itself is not
        // under test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogInviteFriendsDownload dialog = DialogInviteFriendsDownload.getInstance();
        dialog.show(host.getSupportFragmentManager(), "DialogInviteFriendsDownload");
        idle();
        return dialog;
    }

    /** The dialog keeps the share text it got (its url field is set once the answer is read). */
    private static boolean shareDataArrived(DialogInviteFriendsDownload dialog) {
        try {
            // The dialog has no getter for it, so the private field url is read by reflection; a
            // null value means the share answer has not been read yet.
            Field url = DialogInviteFriendsDownload.class.getDeclaredField("url");
            url.setAccessible(true);
            return url.get(dialog) != null;
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test outright instead of reading as "no data
            // yet".
            throw new AssertionError(e);
        }
    }

    @Test
    public void myQrCodeAndTheServersShareTextGoToWeChat() {
        // a member whose QR code no earlier test has loaded (the picture loader keeps them)
        login("76", "赵师傅");
        server.put("/share/download", "{\"code\":\"200\",\"return\":{\"url\":\"http://download.dining-share.example/i/76\","
                + "\"title\":\"来餐饮咖\",\"matter\":\"一起学\",\"img\":\"https://api.dining-share.example/invite76.png\"}}");
        HomeActivity home = openMe();
        tab(home).findViewById(R.id.rl_fragment_personal_invite_friends).performClick();
        idle();
        DialogInviteFriendsDownload dialog = (DialogInviteFriendsDownload) home.getSupportFragmentManager()
                .findFragmentByTag("DialogInviteFriendsDownload");
        // Waits for both the share answer and the QR-code fetch for member 76 before going on.
        waitFor(() -> shareDataArrived(dialog) && server.last("/share/download/qrCode-76") != null);
        // The share request sends the member id plain.
        assertEquals("76", server.last("/share/download").form().get("memberId"));

        dialog.getView().findViewById(R.id.ll_dialog_invite_friends_weichat).performClick();
        // the share's thumbnail is the picture the server named
        waitFor(() -> server.last("/invite76.png") != null);
        // After the tap the dialog has been dismissed, and a dismissed DialogFragment no longer
        // has a Dialog.
        assertNull(dialog.getDialog());
    }

    @Test
    public void withoutShareDataTheDefaultInvitationIsShared() {
        login77();
        // An empty array under return means there is no share data, yet url still gets set, so the
        // wait below ends.
        server.put("/share/download", "{\"code\":\"200\",\"return\":[]}");
        DialogInviteFriendsDownload dialog = show();
        waitFor(() -> shareDataArrived(dialog));
        dialog.getView().findViewById(R.id.ll_dialog_invite_friends_friend).performClick();
        // Without share data from the server, the shared thumbnail is fetched from /icon.jpg.
        waitFor(() -> server.last("/icon.jpg") != null);
    }
}
