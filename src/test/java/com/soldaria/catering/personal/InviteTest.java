package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.dialog.DialogInviteFriendsDownload;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Job 56: invite friends to download the app (QR code of my invitation, WeChat share). */
public class InviteTest extends MeTest {

    private DialogInviteFriendsDownload show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogInviteFriendsDownload dialog = DialogInviteFriendsDownload.getInstance();
        dialog.show(host.getSupportFragmentManager(), "DialogInviteFriendsDownload");
        idle();
        return dialog;
    }

    /** The dialog keeps the share text it got (its url field is set once the answer is read). */
    private static boolean shareDataArrived(DialogInviteFriendsDownload dialog) {
        try {
            Field url = DialogInviteFriendsDownload.class.getDeclaredField("url");
            url.setAccessible(true);
            return url.get(dialog) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myQrCodeAndTheServersShareTextGoToWeChat() {
        login77();
        server.put("/share/download", "{\"code\":\"200\",\"return\":{\"url\":\"http://download.dining-share.example/i/77\","
                + "\"title\":\"来餐饮咖\",\"matter\":\"一起学\",\"img\":\"https://api.dining-share.example/invite77.png\"}}");
        DialogInviteFriendsDownload dialog = show();
        waitFor(() -> shareDataArrived(dialog) && server.last("/share/download/qrCode-77") != null);
        assertEquals("77", server.last("/share/download").form().get("memberId"));

        dialog.getView().findViewById(R.id.ll_dialog_invite_friends_weichat).performClick();
        // the share's thumbnail is the picture the server named
        waitFor(() -> server.last("/invite77.png") != null);
        assertNull(dialog.getDialog());
    }

    @Test
    public void withoutShareDataTheDefaultInvitationIsShared() {
        login77();
        server.put("/share/download", "{\"code\":\"200\",\"return\":[]}");
        DialogInviteFriendsDownload dialog = show();
        waitFor(() -> shareDataArrived(dialog));
        dialog.getView().findViewById(R.id.ll_dialog_invite_friends_friend).performClick();
        waitFor(() -> server.last("/icon.jpg") != null);
    }
}
