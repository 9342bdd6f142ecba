/*
 * Exercises the me tab of the home screen, both for logged-in member 77 and logged out. It checks
 * the header name, the counts and the requests behind them, the profile-refresh broadcast, which
 * screen or toast each entry leads to, and the login dialog that guards entries when logged out.
 * It also follows the avatar path: two permission prompts, a chooser, the album and crop results,
 * and the upload. Entries are tapped on the tab's own view and the started intents are read from
 * the home activity's shadow, so the target screens are never built.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.community.activity.WalletActivity;
import com.soldaria.catering.db.sp.UserSp;
import com.soldaria.catering.personal.activity.FeedBackActivity;
import com.soldaria.catering.personal.activity.MeCollectActivity;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.personal.activity.PersonalDataActivity;
import com.soldaria.catering.personal.activity.SettingActivity;
import com.soldaria.catering.personal.activity.SocialFriendActivity;
import com.soldaria.catering.school.activity.MeVouchersActivity;
import com.soldaria.catering.temp.MemberInfoPass;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The me tab of the home screen: header and counts (44), avatar (45), entries, not-open toasts (61). */
public class MeTabTest extends MeTest {

    private static String shown(HomeActivity home, int id) {
        return ((TextView) tab(home).findViewById(id)).getText().toString();
    }

    /** Taps an entry of the tab and returns the screen it opened, or null. */
    private static String opened(HomeActivity home, int id) {
        // Each getNextStartedActivity call takes the intent it returns, so a later call sees only
        // newer starts. Null means the tap started nothing, as with entries that only toast or
        // show a dialog.
        tab(home).findViewById(id).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void headerAndCountsOfMe() {
        login77();
        // Only the friend-count answer is set here; the other requests get whatever the server
        // answers without a put.
        server.put("/User/UserSet/GetMemberFriendNum", "{\"state\":\"1\",\"number\":\"12\"}");
        HomeActivity home = openMe();
        // Logged in, the login block is shown and the logout block hidden; the logged-out test
        // checks the reverse.
        assertEquals(View.VISIBLE, tab(home).findViewById(R.id.ll_fragment_personal_login).getVisibility());
        assertEquals(View.GONE, tab(home).findViewById(R.id.ll_fragment_personal_logout).getVisibility());
        assertEquals("王大厨", shown(home, R.id.tv_fragment_personal_login_name));
        // the posts count leaves out the answer's "state"
        waitFor(() -> "2".equals(shown(home, R.id.tv_dynamic_nums)) && "12".equals(shown(home, R.id.tv_friend_nums))
                && server.last("/user/look/user/show") != null);
        // The two member ids go encrypted, under memberId and MemberId, while StartPage and the
        // user_id of /user/look/user/show go plain.
        assertEquals("77", dec("YOUR_ENCRYPT_KEY", server.last("/User/UserSet/GetMeWorkLast").form().get("memberId")));
        assertEquals("0", server.last("/User/UserSet/GetMeWorkLast").form().get("StartPage"));
        assertEquals("77", dec("YOUR_ENCRYPT_KEY", server.last("/User/UserSet/GetMemberFriendNum").form().get("MemberId")));
        assertEquals("77", server.last("/user/look/user/show").form().get("user_id"));

        // a changed profile is announced and shown
        UserSp sp = new UserSp(App.getInstance());
        com.soldaria.catering.bean.UserInfo me = sp.read();
        me.setName("王主厨");
        sp.write(me);
        // The tab listens for this action string for profile changes, and idle delivers the
        // broadcast before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.soldaria.catering.refresh.interface.user"));
        idle();
        assertEquals("王主厨", shown(home, R.id.tv_fragment_personal_login_name));
    }

    @Test
    public void entriesOfTheTab() {
        login77();
        HomeActivity home = openMe();
        // The posts and favourites intents are read here directly rather than through opened,
        // because their extras are checked: a MemberInfoPass under "Member" and the string
        // "user_id".
        tab(home).findViewById(R.id.ll_fragment_personal_login_dynamic).performClick();
        Intent posts = shadowOf(home).getNextStartedActivity();
        assertEquals(SocialFriendActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("77", ((MemberInfoPass) posts.getSerializableExtra("Member")).getMemberId());
        tab(home).findViewById(R.id.ll_fragment_personal_collection).performClick();
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(MeCollectActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("77", favourites.getStringExtra("user_id"));
        assertEquals(PersonalDataActivity.class.getName(), opened(home, R.id.iv_fragment_personal_login_arrow));
        assertEquals(WalletActivity.class.getName(), opened(home, R.id.rl_fragment_personal_wallet));
        assertEquals(MeVouchersActivity.class.getName(), opened(home, R.id.rl_fragment_personal_professional_vouchers));
        assertEquals(FeedBackActivity.class.getName(), opened(home, R.id.rl_fragment_personal_feedback));
        assertEquals(SettingActivity.class.getName(), opened(home, R.id.rl_fragment_personal_setting));
        assertEquals(NewsActivity.class.getName(), opened(home, R.id.ll_fragment_personal_login_friend));
        // The invite entry starts no screen and adds the invite dialog to the fragment manager
        // instead.
        assertNull(opened(home, R.id.rl_fragment_personal_invite_friends));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("DialogInviteFriendsDownload"));
    }

    /** Visitors, history and night mode only say they are not open. */
    @Test
    public void notOpenYetToasts() {
        login77();
        HomeActivity home = openMe();
        assertNull(opened(home, R.id.ll_fragment_personal_login_visitor));
        assertEquals("功能暂未开放!", ShadowToast.getTextOfLatestToast());
        // Both toasts say the same words, so the reset keeps the second check from passing on the
        // first toast.
        ShadowToast.reset();
        assertNull(opened(home, R.id.ll_fragment_personal_history));
        assertEquals("功能暂未开放!", ShadowToast.getTextOfLatestToast());
        assertNull(opened(home, R.id.ll_fragment_personal_night));
        assertEquals("暂不支持夜间模式!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutTheTabOffersLoginAndEntriesAskForIt() {
        HomeActivity home = openMe();
        assertEquals(View.VISIBLE, tab(home).findViewById(R.id.ll_fragment_personal_logout).getVisibility());
        assertEquals(View.GONE, tab(home).findViewById(R.id.ll_fragment_personal_login).getVisibility());
        // Each guarded entry tapped while logged out shows the login dialog. commitNow removes the
        // dialog at once, so the next entry's dialog is the one found.
        for (int entry : new int[]{R.id.ll_fragment_personal_collection, R.id.ll_fragment_personal_history,
                R.id.rl_fragment_personal_wallet, R.id.rl_fragment_personal_invite_friends}) {
            assertNull(opened(home, entry));
            Fragment login = home.getSupportFragmentManager().findFragmentByTag("DialogLogin");
            assertNotNull(login);
            home.getSupportFragmentManager().beginTransaction().remove(login).commitNow();
        }
        // While logged out the tab never asks for the member's posts.
        assertNull(server.last("/User/UserSet/GetMeWorkLast"));
    }

    /** The permission the screen asked for last, granted by the user. */
    private static void grant(HomeActivity home, String permission) {
        // Checks that the last permission request asked for the expected permission, then grants
        // it in the application and answers through the callback, as a user tapping allow would.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The request code is passed back as asked, so the activity can tell which of its requests
        // is being answered.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /** A new avatar from the album, cropped, uploaded and kept. */
    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        login77();
        HomeActivity home = openMe();
        tab(home).findViewById(R.id.iv_fragment_personal_login_head).performClick();
        // the tab asks for the camera, then for storage; each answer goes on to the tab
        grant(home, Manifest.permission.CAMERA);
        // Order matters: grant only reads the last request, and the storage request is made only
        // after the camera answer, so swapping these two lines fails the first assertion.
        grant(home, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's negative button is the album choice, as the album intent checked below
        // shows.
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // the album (a device): the test picks a picture
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The picked URI must reach the crop intent unchanged, which the next block checks.
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the crop screen (a device) gets the picture and hands back the square
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // outputX 340 is the crop width, and the bitmap handed back below has the same 340 x 340
        // size.
        assertEquals(340, crop.intent.getIntExtra("outputX", 0));
        Bitmap square = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888);
        // The crop result carries the picture as a Bitmap under the extra "data".
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));

        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request upload = server.last("/User/UserSet/UploadMemberImg");
        // Here the sent id is compared with enc("77") rather than decrypted.
        assertEquals(enc("77"), upload.form().get("memberId"));
        // the picture itself is sent, as a file part
        assertEquals("newpic.jpg", upload.form().get("MemberImg"));
        // The file the app saved must appear byte for byte in the raw request body.
        byte[] picture = Files.readAllBytes(Paths.get("/sdcard/myheader/newpic.jpg"));
        // ISO-8859-1 maps every byte to exactly one char and back, so turning both byte arrays
        // into strings keeps this a byte-level contains check; UTF-8 would replace byte runs that
        // are not valid text.
        assertTrue(new String(upload.raw, StandardCharsets.ISO_8859_1).contains(new String(picture, StandardCharsets.ISO_8859_1)));
        // After a successful upload the stored profile holds this avatar path.
        assertEquals("/./uploads/MemberImg/77_head.jpg", new UserSp(App.getInstance()).read().getHeadImg());
    }

    @Test
    public void aFailedUploadKeepsTheOldAvatar() {
        login77();
        server.put("/User/UserSet/UploadMemberImg", "{\"state\":\"0\"}");
        // Granting both permissions before the tap skips the prompts, so the chooser opens
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = openMe();
        tab(home).findViewById(R.id.iv_fragment_personal_login_head).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/6")));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        // On a refused upload the stored avatar stays the empty one that login set.
        assertEquals("", new UserSp(App.getInstance()).read().getHeadImg());
    }
}
