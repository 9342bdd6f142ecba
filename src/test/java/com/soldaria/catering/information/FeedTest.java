package com.soldaria.catering.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;
import com.soldaria.catering.ui.list.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The news feed by category, pull to refresh, load more; the paging and error rules. */
public class FeedTest extends NewsTest {

    /**
     * One feed entry of type "0" with an empty image list; a caller swaps the type with replace to
     * try other kinds.
     */
    static String item(String id, String title) {
        return "{\"id\":\"" + id + "\",\"type\":\"0\",\"state\":\"0\",\"title\":\"" + title
                + "\",\"author\":\"餐饮日报\",\"url\":\"\",\"img\":[],\"time\":\"\"}";
    }

    /**
     * Wraps the entries in a "list" array; with no arguments it yields an empty list.
     */
    static String feed(String... items) {
        return "{\"list\":[" + String.join(",", items) + "]}";
    }

    /** What the pull-to-refresh head above this row says. */
    static String head(TextView row) {
        // Climbs from the row to its PullToRefreshLayout and reads that layout's first child,
        // which must be a TextView.
        return ((TextView) around(row, PullToRefreshLayout.class).getChildAt(0)).getText().toString();
    }

    long asked(String path) {
        // Counts recorded requests to exactly this path, so a page path such as /api/homes/p/3 is
        // counted apart from /api/homes.
        return server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void categoriesAndTheirFeeds() {
        // One server category plus the two fixed tabs gives the three tabs checked below, with the
        // server's category last.
        server.put("/new/classify", "{\"return\":[{\"id\":\"5\",\"name\":\"门店经营\"}]}");
        server.put("/api/homes", feed(item("11", "今日推荐一"), item("12", "今日推荐二")));
        Activity home = home("今日推荐二");
        TabLayout tabs = (TabLayout) home.findViewById(R.id.information_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("视频", tabs.getTabAt(1).getText());
        assertEquals("门店经营", tabs.getTabAt(2).getText());
        Map<String, String> form = server.last("/api/homes").form();
        // Before anyone logs in, both the category and the member are sent as empty strings.
        assertEquals("", form.get("class_id"));
        assertEquals("", form.get("member_id"));

        server.put("/api/homes", feed(item("21", "门店排班技巧")));
        tabs.getTabAt(2).select();
        await(() -> text(home, "门店排班技巧") != null);
        // Selecting the category tab asks again with that category's id, 5.
        assertEquals("5", server.last("/api/homes").form().get("class_id"));

        // a logged-in reader's feed is asked with the member id
        login();
        // Going back to the first tab makes a fresh request, which now carries the id that login()
        // signed in with.
        tabs.getTabAt(0).select();
        await(() -> "9".equals(server.last("/api/homes").form().get("member_id")));
    }

    @Test
    public void categoriesAnswerWithoutAListKeepsTheTwoFixedTabs() {
        // An answer with no return array adds no categories.
        server.put("/new/classify", "{}");
        Activity home = home(FIRST_TITLE);
        await(() -> ((TabLayout) home.findViewById(R.id.information_tablayout)).getTabCount() == 2);
        assertEquals("视频", ((TabLayout) home.findViewById(R.id.information_tablayout)).getTabAt(1).getText());
    }

    @Test
    public void anEntryOfAKindWithNoRowIsLeftOut() {
        // The middle entry becomes type 2; waiting for the entry after it proves the list was
        // drawn before the middle one's absence is checked.
        server.put("/api/homes", feed(item("61", "前一条"), item("62", "第二类一条").replace("\"type\":\"0\"", "\"type\":\"2\""),
                item("63", "后一条")));
        Activity home = home("后一条");
        assertNull(text(home, "第二类一条"));
    }

    @Test
    public void theThirdEntryIsAnArticleWhenNoCourseIsPushed() {
        server.put("/api/homes", feed(item("51", "第一条"), item("52", "第二条"), item("53", "第三条")));
        Activity home = home("第三条");
        // Opening the third row leads to the details screen, which asks for that entry's content
        // by its id, 53.
        clickRow(home, "第三条");
        next(home, RecommendDetailsActivity.class);
        await(() -> server.last("/News/GetNewsMetter") != null);
        assertEquals("53", server.last("/News/GetNewsMetter").form().get("NewsId"));
    }

    @Test
    public void pullDownRefreshesTheFeed() {
        Activity home = home(FIRST_TITLE);
        server.put("/api/homes", feed(item("31", "刚刚发布的快讯"), item("32", "另一条快讯")));
        // A downward drag of 400 on the refresh layout reloads the first page.
        drag(around(text(home, FIRST_TITLE), PullToRefreshLayout.class), 400);
        await(() -> text(home, "刚刚发布的快讯") != null
                && head(text(home, "刚刚发布的快讯")).equals("为您更新了2条内容"));
        // The header first reports the two new entries, then after one second falls back to its
        // idle text.
        later(1000);
        assertEquals("下拉刷新", head(text(home, "刚刚发布的快讯")));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAsksAFailedPageAgain() {
        server.put("/api/homes", feed(item("41", "第一页一"), item("42", "第一页二")));
        // Page 2 starts with entry 42, which page 1 already ended with.
        server.put("/api/homes/p/2", feed(item("42", "第一页二"), item("43", "第二页一")));
        Activity home = home("第一页二");
        ListView list = around(text(home, "第一页二"), ListView.class);

        drag(list, -200);
        await(() -> text(home, "第二页一") != null);
        // the page's first item repeats the end of the page before: it is dropped
        assertEquals(3, list.getAdapter().getCount() - 1);

        // page 3 has no answer: the next load asks for it again
        drag(list, -200);
        // Nothing is registered for page 3, so after the first try the footer returns to its idle
        // text and the page number does not advance.
        await(() -> asked("/api/homes/p/3") == 1 && text(list, "上拉加载更多") != null);
        drag(list, -200);
        await(() -> asked("/api/homes/p/3") == 2);
        // Page 4 is never asked for, because page 3 never succeeded.
        assertNull(server.last("/api/homes/p/4"));
    }

    @Test
    public void unreadableAnswersAreReported() {
        // A body that is not JSON makes the first load show the network toast.
        server.put("/api/homes", "{unreadable");
        Activity home = startHome();
        await(() -> "网络异常,无法获取数据！".equals(ShadowToast.getTextOfLatestToast()));

        ViewPager pages = (ViewPager) home.findViewById(R.id.information_viewpager);
        drag(around(text(pages, "下拉刷新"), PullToRefreshLayout.class), 400);
        await(() -> text(pages, "刷新失败") != null);
        // One request comes from opening and one from the pull; the failed refresh shows its
        // failure text without trying again.
        assertEquals(2, asked("/api/homes"));
    }
}
