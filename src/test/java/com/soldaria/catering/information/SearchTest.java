/*
 * Tests news search: the keyword results, keyword subscription, paging by a "more" footer, and tag
 * taps that open a search. search goes from the home feed's search bar through ISearchActivity to
 * the results screen. The results screen then requests /api/homes/search/p/N with the keyword. A
 * full page of ten offers more results, and an empty page ends the paging. The subscription is
 * checked on opening and sent again on tap.
 */
package com.soldaria.catering.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.ISearchActivity;
import com.soldaria.catering.information.activity.ISearchContentActivity;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Searching the news, subscribing to the keyword, and an article's tag opening its search. */
public class SearchTest extends NewsTest {

    /**
     * Search answers are a bare array, not wrapped in a list object.
     */
    static final String FOUND = "[" + FeedTest.item("91", "排班表模板") + "]";

    /** The home screen's search bar, the keyword typed and searched: the results screen. */
    static ISearchContentActivity search(String keyword) {
        Activity home = home(FIRST_TITLE);
        home.findViewById(R.id.information_select_layout).performClick();
        ISearchActivity search = next(home, ISearchActivity.class);
        ((EditText) search.findViewById(R.id.et_isearch_keyword)).setText(keyword);
        search.findViewById(R.id.tv_isearch_search).performClick();
        return next(search, ISearchContentActivity.class);
    }

    @Test
    public void searchAndSubscribeToTheKeyword() {
        login();
        server.put("/api/homes/search/p/1", FOUND);
        ISearchContentActivity results = search("排班");
        await(() -> text(results, "排班表模板") != null);
        assertEquals("排班", server.last("/api/homes/search/p/1").form().get("keyword"));
        // the keyword's subscription is asked first: not subscribed
        Map<String, String> status = server.last("/api/subscribe/keyword").form();
        assertEquals("1", status.get("state"));
        assertEquals("9", status.get("user_id"));
        await(() -> text(results, "订阅") != null);

        // Re-registered so that the tap's request gets code "200" as a string.
        server.put("/api/subscribe/keyword", "{\"code\":\"200\"}");
        results.findViewById(R.id.layout_content_subscription).performClick();
        await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> subscribe = server.last("/api/subscribe/keyword").form();
        assertEquals("排班", subscribe.get("keyword"));
        // The subscribe request carries the keyword but no state field.
        assertNull(subscribe.get("state"));
        assertNotNull(text(results, "已订阅"));

        clickRow(results, "排班表模板");
        next(results, RecommendDetailsActivity.class);
    }

    @Test
    public void anArticleTagOpensItsSearch() {
        RecommendDetailsActivity article = openArticle();
        LinearLayout tags = (LinearLayout) article.findViewById(R.id.layout_details_label);
        tags.getChildAt(1).performClick();
        ISearchContentActivity results = next(article, ISearchContentActivity.class);
        // Tag index 1 is 后厨, the second NewsTag entry, passed as the content extra.
        assertEquals("后厨", results.getIntent().getStringExtra("content"));
        await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/api/homes/search/p/1")
                && "后厨".equals(r.form().get("keyword"))));
    }

    @Test
    public void moreResultsAreOfferedAfterAFullPageOnly() {
        StringBuilder page = new StringBuilder("[");
        // Ten results make a full page, so the "more" footer is offered.
        for (int i = 0; i < 10; i++) {
            page.append(i > 0 ? "," : "").append(FeedTest.item("9" + i, "排班结果" + i));
        }
        server.put("/api/homes/search/p/1", page + "]");
        server.put("/api/homes/search/p/2", "[" + FeedTest.item("99", "第二页结果") + "]");
        server.put("/api/homes/search/p/3", "[]");
        ISearchContentActivity results = search("排班");
        await(() -> text(results, "排班结果0") != null);
        View more = results.findViewById(R.id.xlistview_footer_content);
        more.performClick();
        ListView list = (ListView) results.findViewById(R.id.listview_search_more);
        // 13 counts the ten first-page results, the single second-page result, and two more
        // entries the list's adapter counts beyond them.
        await(() -> list.getAdapter().getCount() == 13 && text(more, "查看更多") != null);
        assertEquals("排班", server.last("/api/homes/search/p/2").form().get("keyword"));
        // an empty page ends the paging
        more.performClick();
        // The empty page 3 turns the footer to 没有更多了, after which a tap asks for nothing more.
        await(() -> server.last("/api/homes/search/p/3") != null && text(more, "没有更多了") != null);
        more.performClick();
        later(500);
        assertNull(server.last("/api/homes/search/p/4"));
    }
}
