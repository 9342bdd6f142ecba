/*
 * Tests the tag results screen, which is started directly with a "newsTag" extra. /News/search
 * serves three items whose NewsPicState values 0, 1 and 2 are expected as an article row, a
 * picture row and a video row, each with its own view ids. An empty reply must give a toast and an
 * empty list.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.ShareNewsTagActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The news found for a tag, as articles, picture sets and videos (no entry screen; started by its intent). */
public class NewsTagTest extends MessagesTest {

    /**
     * picState chooses the row kind, and imgs is inserted as raw JSON, either an array of path
     * objects or a quoted empty string.
     */
    private static String news(String id, String title, String picState, String imgs) {
        return "{\"NewsId\":\"" + id + "\",\"NewsTitle\":\"" + title + "\",\"NewsNum\":\"3\",\"NewsAuthor\":\"餐饮咖\","
                + "\"NewsPicState\":\"" + picState + "\",\"NewsTime\":\"2026-12-01\",\"NewsProject\":\"\",\"NewsRadio\":\"\","
                + "\"NewsRadioPath\":\"\",\"NewsRadioUrl\":\"\",\"NewsImg\":" + imgs + ",\"NewsPicMatter\":\"\"}";
    }

    private static ShareNewsTagActivity open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareNewsTagActivity.class);
        intent.putExtra("newsTag", tag);
        // setup takes the screen through create, start and resume, so its search request is sent.
        return Robolectric.buildActivity(ShareNewsTagActivity.class, intent).setup().get();
    }

    @Test
    public void newsOfTheTagAreListedByKind() {
        server.put("/News/search", "{\"0\":" + news("301", "后厨管理的十个细节", "0", "[{\"path\":\"/uploads/news/301.jpg\",\"content\":\"\"}]")
                + ",\"1\":" + news("302", "新店开业图集", "1", "[{\"path\":\"/uploads/news/302a.jpg\",\"content\":\"\"},"
                + "{\"path\":\"/uploads/news/302b.jpg\",\"content\":\"\"}]")
                + ",\"2\":" + news("303", "一分钟学会拉面", "2", "\"\"") + ",\"state\":\"1\"}");
        ShareNewsTagActivity screen = open("后厨");
        ListView list = screen.findViewById(R.id.list_newstag_content);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The tag from the extra is sent as searchContent.
        assertEquals("后厨", server.last("/News/search").form().get("searchContent"));
        // In the article row, the title is expected in tv_article_content and the author in
        // tv_article_title.
        assertEquals("后厨管理的十个细节", text(row(list, 0), R.id.tv_article_content));
        assertEquals("餐饮咖", text(row(list, 0), R.id.tv_article_title));
        assertEquals("新店开业图集", text(row(list, 1), R.id.tv_picture_title));
        assertEquals("一分钟学会拉面", text(row(list, 2), R.id.tv_video_content));
        // pictures come from the image server, here the stand-in
        waitFor(() -> server.last("/uploads/news/302b.jpg") != null);
    }

    @Test
    public void noNewsForTheTagSaysSo() {
        // An empty object carries no items and no state, and the screen must treat it as no data.
        server.put("/News/search", "{}");
        ShareNewsTagActivity screen = open("不存在的标签");
        waitFor(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter exists but holds no rows.
        assertEquals(0, ((ListView) screen.findViewById(R.id.list_newstag_content)).getAdapter().getCount());
    }
}
