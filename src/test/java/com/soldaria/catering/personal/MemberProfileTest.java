/*
 * Covers another member's profile screen and their data page. The main test goes from the me tab
 * to my posts, taps member 88's name among the likes under a post, and builds the profile from the
 * intent that tap started. It then checks the data shown, the friendship check, the friend request
 * and the three entries that lead on. The shorter tests build the profile or data page straight
 * from an intent holding a MemberInfoPass, covering an existing friend, my own profile, a
 * logged-out user, and the tag text with and without tags.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.personal.activity.NewFriendHeDataActivity;
import com.soldaria.catering.personal.activity.SocialFriendActivity;
import com.soldaria.catering.temp.MemberInfoPass;

import com.soldaria.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

/** Another member's profile (from a name under my post on the me tab), and their data page with tags. */
public class MemberProfileTest extends MeTest {

    /**
     * Member 88 as the data page receives it; gender "0" is checked below to show as 女.
     */
    private static MemberInfoPass member88() {
        MemberInfoPass member = new MemberInfoPass();
        member.setMemberId("88");
        member.setMemberName("李经理");
        member.setMemberGender("0");
        member.setMemberCompany("湖畔餐厅");
        member.setMemberPosition("店长");
        member.setMemberCity("浙江省");
        return member;
    }

    private static NewFriendDataActivity profile(String id) {
        // Only the id is set; the name and counts come from the screen's own requests.
        MemberInfoPass member = new MemberInfoPass();
        member.setMemberId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendDataActivity.class).putExtra("member", member);
        return Robolectric.buildActivity(NewFriendDataActivity.class, intent).setup().get();
    }

    @Test
    public void profileShowsTheMemberAndSendsAFriendRequest() {
        login77();
        server.put("/User/UserSet/GetMemberFriendNum", "{\"state\":\"1\",\"number\":\"5\"}");
        server.put("/News/GetNewCollect", "{\"state\":\"1\",\"0\":" + collect("41", "后厨管理的五个习惯", "0")
                + ",\"1\":" + collect("42", "开店选址", "2") + "}");
        // member 88 of the stand-in (李经理, division 330106, not a friend yet) liked my first post:
        // their name under it opens their profile
        HomeActivity home = openMe();
        // Waits for the posts count, so the posts screen opened next has data to list.
        waitFor(() -> "2".equals(((TextView) tab(home).findViewById(R.id.tv_dynamic_nums)).getText().toString()));
        SocialFriendActivity posts = follow(home, tab(home).findViewById(R.id.ll_fragment_personal_login_dynamic), SocialFriendActivity.class);
        ListView list = ((PullToRefreshListView) posts.findViewById(R.id.pull_refresh_social_friend_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3);
        TextView likes = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_social_friend_praise_names);
        // The likes line is a Spanned with a ClickableSpan for the name; calling onClick on the
        // first span stands for a tap on member 88's name.
        ClickableSpan name = ((Spanned) likes.getText()).getSpans(0, likes.length(), ClickableSpan.class)[0];
        name.onClick(likes);
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals(NewFriendDataActivity.class.getName(), open.getComponent().getClassName());
        // The profile is built from the exact intent the span started, so it gets the member as
        // the tap passed it.
        NewFriendDataActivity page = Robolectric.buildActivity(NewFriendDataActivity.class, open).setup().get();
        Button add = (Button) page.findViewById(R.id.bt_friend_data_add);
        // The name, friend count, favourites count and add button come from separate answers, so
        // the test waits for all of them. The favourites count of 2 matches the two entries served
        // above.
        waitFor(() -> "李经理".equals(text(page, R.id.tv_friend_data_name)) && "5".equals(text(page, R.id.tv_he_friends_nums))
                && "2".equals(text(page, R.id.tv_he_collection_nums)) && add.getVisibility() == View.VISIBLE);
        assertEquals("加为好友", add.getText().toString());
        // GetUserData and GetNewCollect encrypt the id with different keys, so each is decoded
        // with its own key.
        assertEquals("88", dec("AES_KEY_PLACEHOLDER", server.last("/User/UserSet/GetUserData").form().get("memberId")));
        assertEquals("88", dec("YOUR_ENCRYPT_KEY", server.last("/News/GetNewCollect").form().get("CollerBindMemberId")));
        // the friendship is asked with my id first
        boolean asked = false;
        // Every request is scanned rather than only the last, because the friendship check can run
        // more than once. In this check both ids go plain, mine as the applicant.
        for (StandInServer.Request r : server.requests()) {
            asked |= r.path.equals("/User/UserSet/isFriend") && "77".equals(r.form().get("ApplyMemberId"))
                    && "88".equals(r.form().get("ApplyUnMemberId"));
        }
        assertTrue(asked);

        add.performClick();
        waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> request = server.last("/User/UserSet/ApplyFriends").form();
        // In the friend request my id is sent in enc form, while 88 is encrypted with the key
        // passed to dec.
        assertEquals(enc("77"), request.get("ApplyMemberId"));
        assertEquals("88", dec("YOUR_ENCRYPT_KEY", request.get("ApplyUnMemberId")));

        // their data page gets the province of their division code; their favourites and posts open too
        page.findViewById(R.id.layout_he_data).performClick();
        Intent data = shadowOf(page).getNextStartedActivity();
        assertEquals(NewFriendHeDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("浙江省", ((MemberInfoPass) data.getSerializableExtra("member")).getMemberCity());
        page.findViewById(R.id.layout_he_collection).performClick();
        // The favourites entry passes 88 on as the string user_id.
        assertEquals("88", shadowOf(page).getNextStartedActivity().getStringExtra("user_id"));
        page.findViewById(R.id.layout_me_professional_label).performClick();
        Intent theirPosts = shadowOf(page).getNextStartedActivity();
        assertEquals(SocialFriendActivity.class.getName(), theirPosts.getComponent().getClassName());
        assertEquals("88", ((MemberInfoPass) theirPosts.getSerializableExtra("Member")).getMemberId());
    }

    @Test
    public void aFriendGetsAMessageButtonThatIsNotOpenYet() {
        login77();
        // An isFriend answer of state 1 marks 88 as a friend already, which turns the add button
        // into a message button.
        server.put("/User/UserSet/isFriend", "{\"state\":\"1\"}");
        NewFriendDataActivity page = profile("88");
        Button add = (Button) page.findViewById(R.id.bt_friend_data_add);
        // the check runs at start and again after the profile reply; both end here (the member is static on that screen)
        waitFor(() -> "发消息".equals(add.getText().toString()) && add.getVisibility() == View.VISIBLE
                && server.requests().stream().filter(r -> r.path.equals("/User/UserSet/isFriend")).count() == 2);
        add.performClick();
        // The message button only toasts.
        assertEquals("尚未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
        // No friend request is sent from it.
        assertNull(server.last("/User/UserSet/ApplyFriends"));
    }

    @Test
    public void myOwnProfileHasNoFriendButtonAndLoggedOutAddAsksToLogIn() {
        login77();
        NewFriendDataActivity mine = profile("77");
        // Even for my own id the name comes from the profile answer. Waiting for it makes sure
        // loading has finished before the button is checked.
        waitFor(() -> "李经理".equals(text(mine, R.id.tv_friend_data_name)));
        assertEquals(View.GONE, mine.findViewById(R.id.bt_friend_data_add).getVisibility());
        // For my own id the friendship is never asked.
        assertNull(server.last("/User/UserSet/isFriend"));

        // Clearing the stored member logs the user out for the rest of this test.
        new com.soldaria.catering.manager.UserManager().clearData();
        NewFriendDataActivity page = profile("88");
        Button add = (Button) page.findViewById(R.id.bt_friend_data_add);
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        idle();
        // Logged out, the add button opens the login dialog rather than sending a request.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("DialogLogin"));
        assertNull(server.last("/User/UserSet/ApplyFriends"));
    }

    @Test
    public void dataPageShowsTheMemberAndTheirTags() {
        // The two tags are served as entries 0 and 1, and the assertion below expects them shown
        // in reverse order, joined with 、.
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"1\",\"0\":{\"MemberTagName\":\"浙菜\"},\"1\":{\"MemberTagName\":\"门店管理\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendHeDataActivity.class).putExtra("member", member88());
        NewFriendHeDataActivity page = Robolectric.buildActivity(NewFriendHeDataActivity.class, intent).setup().get();
        // The tags arrive after setup, so the test waits for any tag text before comparing.
        waitFor(() -> !text(page, R.id.tv_he_data_tag).isEmpty());

        assertEquals("门店管理、浙菜", text(page, R.id.tv_he_data_tag));
        assertEquals("李经理", text(page, R.id.tv_he_data_name));
        assertEquals("女", text(page, R.id.tv_he_data_gender));
        assertEquals("湖畔餐厅", text(page, R.id.tv_he_data_company));
        assertEquals("店长", text(page, R.id.tv_he_data_position));
        assertEquals("浙江省", text(page, R.id.tv_he_data_address));
        // The tag request's id is encrypted with the same key as GetUserData's.
        assertEquals("88", dec("AES_KEY_PLACEHOLDER", server.last("/User/UserSet/GetUserTag").form().get("memberId")));
    }

    @Test
    public void memberWithoutTagsSaysSo() {
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"0\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendHeDataActivity.class).putExtra("member", member88());
        NewFriendHeDataActivity page = Robolectric.buildActivity(NewFriendHeDataActivity.class, intent).setup().get();
        // An answer of state 0 means no tags, and the page then shows its no-tags text.
        waitFor(() -> "暂无标签".equals(text(page, R.id.tv_he_data_tag)));
    }
}
