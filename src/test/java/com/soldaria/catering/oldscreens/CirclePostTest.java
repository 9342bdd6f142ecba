package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.ProfessionCircleItemDetailActivity;
import com.soldaria.catering.bean.WorkRingInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 69: an old work-ring post: praise it, comment on it (never an empty comment). */
public class CirclePostTest extends OldScreensTest {

    @Test
    public void postIsPraisedAndCommented() {
        storeUser();
        WorkRingInfo work = new WorkRingInfo();
        work.setWorkId("31");
        work.setWorkMatter("今天的新菜：松鼠鳜鱼");
        work.setWorkAddtime("1500000000");
        work.setWorkBindMemberId("88");
        work.setMemberName("88号厨师");
        work.setMemberImg("");
        work.setMemberPostition("面点师");
        work.setNewId("0");
        work.setWorkDiscussNum("0");
        Intent intent = new Intent(App.getInstance(), ProfessionCircleItemDetailActivity.class).putExtra("workRing", work);
        ProfessionCircleItemDetailActivity screen = Robolectric.buildActivity(ProfessionCircleItemDetailActivity.class, intent).setup().get();
        assertEquals("今天的新菜：松鼠鳜鱼", text(screen, R.id.tv_profession_circle_item_detail_content));
        assertEquals("88号厨师", text(screen, R.id.tv_profession_circle_item_detail_name));
        assertEquals(View.GONE, screen.findViewById(R.id.include_profession_circle_item_detail_delete).getVisibility());

        server.put("/User/UserSet/WorkPraise", "{\"state\":\"1\",\"result\":\"点赞成功\"}");
        click(screen, R.id.include_profession_circle_item_detail_praise);
        waitFor(() -> "1".equals(text(screen, R.id.tv_profession_praise)));
        Map<String, String> praise = server.last("/User/UserSet/WorkPraise").form();
        assertEquals("31", praise.get("WorkBindId"));
        assertEquals(ID_TEMP, praise.get("memberId"));

        click(screen, R.id.relativeLayout_profession_circle_item_detail_release_submit);
        assertNull(server.last("/User/UserSet/WorkDiscuss"));

        server.put("/User/UserSet/WorkDiscuss", "{\"state\":\"1\",\"result\":\"评论成功\"}");
        type(screen, R.id.et_profession_circle_item_detail_write_comments, "看着就香");
        click(screen, R.id.relativeLayout_profession_circle_item_detail_release_submit);
        ListView comments = (ListView) screen.findViewById(R.id.lv_profession_circle_item_detail_discuss_comment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        Map<String, String> discuss = server.last("/User/UserSet/WorkDiscuss").form();
        assertEquals("看着就香", discuss.get("WorkDiscussMatter"));
        assertEquals("0", discuss.get("WorkBindUnMember"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.et_profession_circle_item_detail_write_comments));
    }
}
