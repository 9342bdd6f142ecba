/*
 * Exercises the post screens seen by member 77: a member's post list (own or another's), a single
 * post's detail, the picture viewer, the shared-article page and a forwarded post's original. The
 * list is a PullToRefreshListView whose adapter counts one header row, so a count of three means
 * two posts and row() shifts positions by one. Likes, comments and deletes change the row at once
 * and send their request afterwards, so tests check the view right after the click and then wait
 * until server.last records the form. Detail screens take the post as JSON in the "json" extra,
 * built from post88 and varied with replace.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.personal.activity.SocialDetailActivity;
import com.soldaria.catering.personal.activity.SocialFriendActivity;
import com.soldaria.catering.personal.activity.SocialImageCycleActivity;
import com.soldaria.catering.personal.activity.SocialInformationMessageActivity;
import com.soldaria.catering.personal.activity.SocialReportActivity;
import com.soldaria.catering.personal.activity.SocialTranspondDetailActivity;
import com.soldaria.pulltorefresh.PullToRefreshListView;
import com.soldaria.catering.temp.MemberInfoPass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** My posts from the me tab (like, comment, delete, pictures, shared article, detail), another member's posts. */
public class PostsTest extends MeTest {

    /**
     * The list screen takes the member as a MemberInfoPass in the "Member" extra; with id 77 it
     * shows my own posts titled 我的动态, and with another id its title is the given name followed by
     * 的动态.
     */
    private SocialFriendActivity open(String id, String name) {
        MemberInfoPass member = new MemberInfoPass();
        member.setMemberId(id);
        member.setMemberName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialFriendActivity.class).putExtra("Member", member);
        return Robolectric.buildActivity(SocialFriendActivity.class, intent).setup().get();
    }

    private static ListView list(SocialFriendActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_social_friend_list)).getRefreshableView();
    }

    /** The row of a post (after the list's header row). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position + 1, null, list);
    }

    /**
     * Reads the text of one TextView in a row or screen by its id.
     */
    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void myPostsLikeCommentAndOpen() {
        login77();
        HomeActivity home = openMe();
        // the tab counts my posts first (its own request)
        waitFor(() -> "2".equals(((TextView) tab(home).findViewById(R.id.tv_dynamic_nums)).getText().toString()));
        SocialFriendActivity screen = follow(home, tab(home).findViewById(R.id.ll_fragment_personal_login_dynamic), SocialFriendActivity.class);
        ListView list = list(screen);
        // Three adapter rows: the header plus two posts.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("我的动态", ((TextView) screen.findViewById(R.id.tv_social_friend_title)).getText().toString());
        Map<String, String> asked = server.last("/User/UserSet/GetMeWorkLast").form();
        // The list request carries the encrypted member id, and StartPage "0" asks for the first
        // page.
        assertEquals("77", dec("ENCRYPT_KEY_PLACEHOLDER", asked.get("memberId")));
        assertEquals("0", asked.get("StartPage"));

        View post = row(list, 0);
        assertEquals("王大厨", shown(post, R.id.tv_item_social_friend_name));
        assertEquals("李经理", shown(post, R.id.tv_item_social_friend_praise_names));
        assertEquals("李经理:看着不错！", shown(post, R.id.tv_item_social_friend_discusses));
        // The delete control shows only on posts that belong to the logged-in member.
        assertEquals(View.VISIBLE, post.findViewById(R.id.include_item_social_friend_delete).getVisibility());

        // like
        post.findViewById(R.id.include_item_social_friend_praise).performClick();
        // The like appears at once, with my name appended after the existing names and a comma
        // between them; the request follows, hence the wait.
        assertEquals("李经理,王大厨", shown(post, R.id.tv_item_social_friend_praise_names));
        waitFor(() -> server.last("/User/UserSet/WorkPraise") != null);
        // WorkBindId is the id of the post liked, 301.
        assertEquals("301", server.last("/User/UserSet/WorkPraise").form().get("WorkBindId"));
        assertEquals(enc("77"), server.last("/User/UserSet/WorkPraise").form().get("memberId"));

        // comment: an empty one is refused, then one is sent
        post.findViewById(R.id.include_item_social_friend_comment).performClick();
        View bar = screen.findViewById(R.id.ll_social_friend_discuss_submit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // With the text box empty, submit only shows a toast.
        screen.findViewById(R.id.rl_social_friend_discuss_release_submit).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_social_friend_discuss_write_comments)).setText("谢谢！");
        screen.findViewById(R.id.rl_social_friend_discuss_release_submit).performClick();
        // The new comment is added on its own line as name:text.
        assertEquals("李经理:看着不错！\n王大厨:谢谢！", shown(post, R.id.tv_item_social_friend_discusses));
        waitFor(() -> server.last("/User/UserSet/WorkDiscuss") != null);
        Map<String, String> comment = server.last("/User/UserSet/WorkDiscuss").form();
        assertEquals("谢谢！", comment.get("WorkDiscussMatter"));
        assertEquals("301", comment.get("WorkBindId"));
        // WorkBindUnMemberId is the post owner, here 77 myself.
        assertEquals("77", comment.get("WorkBindUnMemberId"));
        // Sending a comment hides the comment bar again.
        assertEquals(View.GONE, bar.getVisibility());

        // pictures open at the one tapped
        post.findViewById(R.id.iv_item_social_friend_two).performClick();
        Intent pictures = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialImageCycleActivity.class.getName(), pictures.getComponent().getClassName());
        // The second picture was tapped, so position is 1 of two images, and the viewer's counter
        // reads position + 1 over the count, 2/2.
        assertEquals(1, pictures.getIntExtra("position", 0));
        assertEquals(2, pictures.getStringArrayListExtra("bImgs").size());
        SocialImageCycleActivity viewer = Robolectric.buildActivity(SocialImageCycleActivity.class, pictures).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_social_image_cycle_page)).getText().toString());

        // the shared article of the second post
        row(list, 1).findViewById(R.id.ll_item_social_friend_information).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialInformationMessageActivity.class.getName(), article.getComponent().getClassName());
        // NewId 41 is passed inside the WorkRingInfo, and the article page loads a URL that ends
        // in ids= followed by that id.
        assertEquals("41", ((WorkRingInfo) article.getSerializableExtra("workRingInfo")).getNewId());
        SocialInformationMessageActivity page = Robolectric.buildActivity(SocialInformationMessageActivity.class, article).setup().get();
        assertEquals("https://api.service.example/m.php/ntes/special/Matter/CaterMatter/?ids=41",
                shadowOf((WebView) page.findViewById(R.id.wv_social_information_message)).getLastLoadedUrl());

        // a tap on a post opens its detail
        list.performItemClick(row(list, 0), 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole post as a JSON string, which holds its WorkId.
        assertTrue(detail.getStringExtra("json").contains("\"WorkId\":\"301\""));
    }

    /** A post of member 88 without pictures, likes or comments. */
    private static String post88(String workId, String text) {
        // The empty lists keep the row free of pictures, likes and comments; callers change this
        // text with replace on exact substrings, so changing its spacing or key order breaks those
        // tests.
        return "{\"WorkId\":\"" + workId + "\",\"WorkMatter\":\"" + text + "\",\"WorkAddtime\":\"1765000000\",\"ShareId\":\"0\","
                + "\"NewsId\":\"0\",\"WorkImg\":[],\"WorkRadio\":\"\",\"WorkBindMemberId\":\"88\",\"WorkPraise\":[],\"WorkPraiseNum\":\"0\","
                + "\"UserData\":{\"MemberImg\":\"\",\"MemberName\":\"李经理\",\"MemberPostition\":\"店长\",\"MemberCompany\":\"湖畔餐厅\",\"IsKa\":\"1\"},"
                + "\"discuss\":[],\"ShareNum\":\"0\"}";
    }

    @Test
    public void deletingMyPostRemovesIt() {
        login77();
        SocialFriendActivity screen = open("77", "王大厨");
        ListView list = list(screen);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Choice 0 of the confirmation deletes, and the row leaves the list (three rows to two)
        // before the request is recorded.
        row(list, 0).findViewById(R.id.include_item_social_friend_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(ask).clickOnItem(0);
        assertEquals(2, list.getAdapter().getCount());
        waitFor(() -> server.last("/User/UserSet/DelRing") != null);
        assertEquals("301", server.last("/User/UserSet/DelRing").form().get("WorkId"));
        // Unlike the other forms, this one spells MemberId with a capital M and sends it
        // encrypted.
        assertEquals(enc("77"), server.last("/User/UserSet/DelRing").form().get("MemberId"));
    }

    @Test
    public void anotherMembersPostsCannotBeDeletedAndARefusedCommentIsTakenBack() {
        login77();
        // The list reply is an object with a state and the posts under string keys starting at
        // "0"; this one holds a single post of member 88.
        server.put("/User/UserSet/GetMeWorkLast", "{\"state\":\"1\",\"0\":" + post88("401", "新店开业") + "}");
        // The comment request will be refused.
        server.put("/User/UserSet/WorkDiscuss", "{\"state\":\"0\"}");
        SocialFriendActivity screen = open("88", "李经理");
        ListView list = list(screen);
        // Two rows: the header and the one post of member 88.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("李经理的动态", ((TextView) screen.findViewById(R.id.tv_social_friend_title)).getText().toString());
        View post = row(list, 0);
        assertEquals(View.GONE, post.findViewById(R.id.include_item_social_friend_delete).getVisibility());

        post.findViewById(R.id.include_item_social_friend_comment).performClick();
        ((EditText) screen.findViewById(R.id.et_social_friend_discuss_write_comments)).setText("恭喜");
        screen.findViewById(R.id.rl_social_friend_discuss_release_submit).performClick();
        // The comment shows at once, then is taken back when the refusal arrives, so the text
        // becomes empty.
        assertEquals("王大厨:恭喜", shown(post, R.id.tv_item_social_friend_discusses));
        waitFor(() -> server.last("/User/UserSet/WorkDiscuss") != null);
        waitFor(() -> shown(post, R.id.tv_item_social_friend_discusses).isEmpty());
        // On another's post, WorkBindUnMemberId is that owner, 88.
        assertEquals("88", server.last("/User/UserSet/WorkDiscuss").form().get("WorkBindUnMemberId"));
    }

    private SocialDetailActivity detail(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialDetailActivity.class).putExtra("json", json);
        return Robolectric.buildActivity(SocialDetailActivity.class, intent).setup().get();
    }

    /**
     * Opens the popup from the report button and calls its listener directly with the menu item,
     * so no click on a shown item is needed.
     */
    private static void menu(SocialDetailActivity screen, int item) {
        screen.findViewById(R.id.rl_social_detail_report).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void detailOfAnothersPostRepliesReportsAndShields() {
        login77();
        // Adds one comment, 601 by member 88, so the detail has a comment to reply to.
        String post = post88("401", "新店开业").replace("\"discuss\":[]", "\"discuss\":[{\"WorkDiscussId\":\"601\",\"WorkDiscussMatter\":\"欢迎光临\","
                + "\"WorkBindMemberId\":\"88\",\"MemberName\":\"李经理\",\"IsKa\":\"1\",\"MemberImg\":\"\",\"MemberPostition\":\"店长\","
                + "\"MemberCompany\":\"湖畔餐厅\",\"WorkBindUnMember\":\"0\"}]");
        SocialDetailActivity screen = detail(post);
        assertEquals("新店开业", ((TextView) screen.findViewById(R.id.tv_social_detail_content)).getText().toString());
        // The post is not mine, so no delete control is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.include_social_detail_delete).getVisibility());
        // The detail also fetches the post by its WorkId, even though it was given the JSON.
        waitFor(() -> server.last("/User/UserSet/GetOneWork") != null);
        assertEquals("401", server.last("/User/UserSet/GetOneWork").form().get("WorkId"));

        // a reply to their comment
        ListView comments = (ListView) screen.findViewById(R.id.lv_social_detail_discuss_comment);
        // Tapping a comment switches to reply mode: the hint names the commenter, and the reply
        // carries WorkUnId 601 and WorkBindUnMember 88.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        EditText write = (EditText) screen.findViewById(R.id.et_social_detail_discuss_write_comments);
        assertEquals("回复：李经理", write.getHint().toString());
        write.setText("一定去");
        screen.findViewById(R.id.rl_social_detail_discuss_release_submit).performClick();
        // The reply joins the list at once, giving two comments.
        assertEquals(2, comments.getAdapter().getCount());
        waitFor(() -> server.last("/User/UserSet/WorkDiscuss") != null);
        Map<String, String> reply = server.last("/User/UserSet/WorkDiscuss").form();
        assertEquals("88", reply.get("WorkBindUnMember"));
        assertEquals("601", reply.get("WorkUnId"));

        menu(screen, R.id.profession_item_report);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("401", report.getStringExtra("workId"));

        menu(screen, R.id.profession_item_shield);
        // Shielding closes the detail; the form carries the shielded member 88 encrypted and my
        // own id 77 encrypted.
        waitFor(() -> screen.isFinishing());
        Map<String, String> shield = server.last("/User/UserSet/MemberShield").form();
        assertEquals("88", dec("YOUR_AES_KEY_HERE", shield.get("ShieldBindUnMemberId")));
        assertEquals(enc("77"), shield.get("ShieldBindMemberId"));
    }

    @Test
    public void detailOfMyPostCannotShieldMeAndIsDeleted() {
        login77();
        // The owner is changed to 77, so the post is my own.
        SocialDetailActivity screen = detail(post88("402", "我的帖子").replace("\"WorkBindMemberId\":\"88\"", "\"WorkBindMemberId\":\"77\""));
        // Shielding myself is refused with a toast, and nothing is sent.
        menu(screen, R.id.profession_item_shield);
        assertEquals("屏蔽你自己啊！！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UserSet/MemberShield"));

        // an empty comment is not sent
        screen.findViewById(R.id.rl_social_detail_discuss_release_submit).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        // Choice 0 confirms the delete; the screen then closes, and the WorkDiscuss check below
        // shows the empty comment was never sent.
        screen.findViewById(R.id.include_social_detail_delete).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> screen.isFinishing());
        assertEquals("402", server.last("/User/UserSet/DelRing").form().get("WorkId"));
        assertNull(server.last("/User/UserSet/WorkDiscuss"));
    }

    @Test
    public void aForwardedPostOpensTheOriginalLoadedById() {
        login77();
        // The forward gets ShareId 400 and a ShareResult array holding the original; the trailing
        // replace changes every WorkBindMemberId, the embedded original's as well.
        String forward = post88("402", "转给大家看看").replace("\"ShareId\":\"0\"", "\"ShareId\":\"400\",\"ShareResult\":["
                + post88("400", "今日特价：东坡肉") + "]").replace("\"WorkBindMemberId\":\"88\"", "\"WorkBindMemberId\":\"77\"");
        server.put("/User/UserSet/GetMeWorkLast", "{\"state\":\"1\",\"0\":" + forward + "}");
        SocialFriendActivity screen = open("77", "王大厨");
        ListView list = list(screen);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View post = row(list, 0);
        assertEquals(View.VISIBLE, post.findViewById(R.id.include_item_social_friend_transpond).getVisibility());
        // The original's author is shown prefixed with @.
        assertEquals("@李经理", shown(post, R.id.tv_item_social_friend_transpond_name));
        post.findViewById(R.id.include_item_social_friend_transpond).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialTranspondDetailActivity.class.getName(), open.getComponent().getClassName());
        // The original's screen is given only its WorkId, the ShareId, and loads the rest itself.
        assertEquals("400", open.getStringExtra("WorkId"));

        // replaceFirst puts state "1" at the front of the post object, making it a single-post
        // reply.
        server.put("/User/UserSet/GetOneWork", post88("400", "今日特价：东坡肉").replaceFirst("\\{", "{\"state\":\"1\","));
        SocialTranspondDetailActivity original = Robolectric.buildActivity(SocialTranspondDetailActivity.class, open).setup().get();
        // The content appears only after GetOneWork returns, hence the wait before checking the
        // request.
        waitFor(() -> "今日特价：东坡肉".equals(((TextView) original.findViewById(R.id.tv_social_transpond_detail_content)).getText().toString()));
        assertEquals("400", server.last("/User/UserSet/GetOneWork").form().get("WorkId"));
        assertEquals("李经理", ((TextView) original.findViewById(R.id.tv_social_transpond_detail_name)).getText().toString());
    }
}
