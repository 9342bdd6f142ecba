/*
 * Opens member 88's post list from a member passed in the intent. A row click opens the post's
 * detail screen from the intent that click recorded. The first test praises the post, checks that
 * an empty comment sends nothing, then sends a comment and sees it listed with the box cleared.
 * The second shows that a post sharing news asks the server for the news picture.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.ProfessionCircleItemDetailActivity;
import com.soldaria.catering.activity.ProfessionCircleOnlyActivity;
import com.soldaria.catering.bean.MemberInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A member's old work-ring posts; one post praised and commented on (never an empty comment). */
public class CirclePostTest extends OldScreensTest {

    @Test
    public void postOfTheListIsPraisedAndCommented() {
        storeUser();
        // WorkAddtime is in seconds and set 7200 seconds before now, so the time label reads
        // "2小时前".
        server.put("/User/UserSet/GetMeWorkLast", "{\"state\":\"1\",\"0\":{\"WorkId\":\"31\",\"WorkMatter\":\"今天的新菜：松鼠鳜鱼\","
                + "\"WorkAddtime\":\"" + (System.currentTimeMillis() / 1000 - 7200) + "\",\"WorkBindMemberId\":\"88\",\"NewsId\":\"0\",\"WorkImg\":[\"uploads/WorkImg/a.jpg\"],"
                + "\"WorkPraise\":[],\"discuss\":[],\"UserData\":{\"MemberName\":\"88号厨师\",\"MemberImg\":\"\",\"MemberPostition\":\"面点师\"}}}");
        MemberInfo member = new MemberInfo();
        member.setMemberId("88");
        member.setMemberName("88号厨师");
        Intent circle = new Intent(App.getInstance(), ProfessionCircleOnlyActivity.class).putExtra("Member", member);
        ProfessionCircleOnlyActivity posts = Robolectric.buildActivity(ProfessionCircleOnlyActivity.class, circle).setup().get();
        ListView list = (ListView) posts.findViewById(R.id.lv_profession_circle_only);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The list is asked for with the member ID "88" exactly as given in the intent.
        assertEquals("88", server.last("/User/UserSet/GetMeWorkLast").form().get("memberId"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("今天的新菜：松鼠鳜鱼", ((TextView) row.findViewById(R.id.tv_profession_circle_only_item_content)).getText().toString());
        assertEquals("2小时前", ((TextView) row.findViewById(R.id.tv_profession_circle_only_item_time)).getText().toString());
        list.performItemClick(null, 0, 0);
        // The click only records the intent, so the detail screen is built from it by hand next.
        Intent intent = started(posts);
        assertEquals(ProfessionCircleItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProfessionCircleItemDetailActivity screen = Robolectric.buildActivity(ProfessionCircleItemDetailActivity.class, intent).setup().get();
        assertEquals("今天的新菜：松鼠鳜鱼", text(screen, R.id.tv_profession_circle_item_detail_content));
        assertEquals("88号厨师", text(screen, R.id.tv_profession_circle_item_detail_name));
        // The delete control stays hidden for this post.
        assertEquals(View.GONE, screen.findViewById(R.id.include_profession_circle_item_detail_delete).getVisibility());

        server.put("/User/UserSet/WorkPraise", "{\"state\":\"1\",\"result\":\"点赞成功\"}");
        click(screen, R.id.include_profession_circle_item_detail_praise);
        // WorkPraise starts empty, so one successful praise brings the count from 0 to 1.
        waitFor(() -> "1".equals(text(screen, R.id.tv_profession_praise)));
        Map<String, String> praise = server.last("/User/UserSet/WorkPraise").form();
        assertEquals("31", praise.get("WorkBindId"));
        // The praise is sent as the stored user, ID_TEMP, not as the post's author.
        assertEquals(ID_TEMP, praise.get("memberId"));

        click(screen, R.id.relativeLayout_profession_circle_item_detail_release_submit);
        // With the box empty, the submit sends no request; no reply has been put yet either.
        assertNull(server.last("/User/UserSet/WorkDiscuss"));

        server.put("/User/UserSet/WorkDiscuss", "{\"state\":\"1\",\"result\":\"评论成功\"}");
        type(screen, R.id.et_profession_circle_item_detail_write_comments, "看着就香");
        click(screen, R.id.relativeLayout_profession_circle_item_detail_release_submit);
        ListView comments = (ListView) screen.findViewById(R.id.lv_profession_circle_item_detail_discuss_comment);
        // The comment list may have no adapter until the first comment arrives, hence the null
        // check.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        Map<String, String> discuss = server.last("/User/UserSet/WorkDiscuss").form();
        assertEquals("看着就香", discuss.get("WorkDiscussMatter"));
        // A comment on the post itself carries WorkBindUnMember "0".
        assertEquals("0", discuss.get("WorkBindUnMember"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The box is emptied after a successful comment.
        assertEquals("", text(screen, R.id.et_profession_circle_item_detail_write_comments));
    }

    @Test
    public void sharedNewsShowsItsPicture() {
        storeUser();
        server.put("/User/UserSet/GetMeWorkLast", "{\"state\":\"1\",\"0\":{\"WorkId\":\"32\",\"WorkMatter\":\"\","
                + "\"WorkAddtime\":\"1500000000\",\"WorkBindMemberId\":\"88\",\"NewsId\":\"7\",\"News\":{\"NewsId\":\"7\","
                + "\"NewsTitle\":\"后厨排班\",\"NewsImg\":[{\"path\":\"uploads/News/7.jpg\"}]},\"WorkImg\":[],"
                + "\"WorkPraise\":[],\"discuss\":[],\"UserData\":{\"MemberName\":\"88号厨师\",\"MemberImg\":\"\",\"MemberPostition\":\"面点师\"}}}");
        MemberInfo member = new MemberInfo();
        member.setMemberId("88");
        Intent circle = new Intent(App.getInstance(), ProfessionCircleOnlyActivity.class).putExtra("Member", member);
        ProfessionCircleOnlyActivity posts = Robolectric.buildActivity(ProfessionCircleOnlyActivity.class, circle).setup().get();
        ListView list = (ListView) posts.findViewById(R.id.lv_profession_circle_only);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Only the image request matters, so the detail screen is not kept.
        Robolectric.buildActivity(ProfessionCircleItemDetailActivity.class, started(posts)).setup();
        // The picture's path is fetched from the same server, so its request shows the picture was
        // loaded.
        waitFor(() -> server.last("/uploads/News/7.jpg") != null);
    }
}
