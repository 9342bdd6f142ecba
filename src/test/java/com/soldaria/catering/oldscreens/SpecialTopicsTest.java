/*
 * Covers the topic screen, NewCultivateActivity: its articles for the NewsClass passed in and its
 * tag row built from ProjectClass. A tag click reloads the list from GetTagProjectList. A row
 * opens ShareActivity, whose empty comment list shows the blank view. The second test checks the
 * "guess you like" list against ColumnLike. It also checks that the older details screen lists
 * twelve related items with nothing put on the server and toasts the clicked position.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.InformationDetailsActivity;
import com.soldaria.catering.activity.information.NewCultivateActivity;
import com.soldaria.catering.activity.information.SearchYouLikeActivity;
import com.soldaria.catering.activity.information.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A special topic's articles and tags, an article opened; "guess you like" and the older details page. */
public class SpecialTopicsTest extends Member88Test {

    /**
     * Builds one article; only NewsId and NewsTitle vary, and NewsNum 3 becomes the "3评论" comment
     * count checked below.
     */
    private static String article(String id, String title) {
        return "{\"NewsId\":\"" + id + "\",\"NewsTitle\":\"" + title + "\",\"NewsNum\":\"3\",\"NewsAuthor\":\"餐饮周刊\","
                + "\"NewsPicState\":\"0\",\"NewsTime\":\"2016-05-01\",\"NewsProject\":\"8\",\"NewsRadio\":\"\","
                + "\"NewsRadioPath\":\"\",\"NewsRadioUrl\":\"\",\"NewsClass\":\"2\",\"NewsSilde\":\"0\",\"NewsMatterState\":\"0\","
                + "\"NewsSort\":\"0\",\"NewsState\":\"1\",\"NewsWaste\":\"0\",\"NewsCityId\":\"0\",\"NewsBindAdmin\":\"1\","
                + "\"NewsPush\":\"0\",\"NewsClick\":\"10\",\"NewsAudit\":\"1\",\"NewsImg\":\"null\",\"NewsPicMatter\":\"\",\"NewsTag\":\"\"}";
    }

    @Test
    public void aSpecialTopicListsItsArticlesByTagAndOpensOne() {
        server.put("/News/GetProjectList", "{\"state\":\"1\",\"0\":" + article("601", "开店选址") + "}");
        server.put("/News/ProjectClass", "{\"state\":\"1\",\"0\":{\"ProjectId\":\"8\",\"ProjectName\":\"选址\"},"
                + "\"1\":{\"ProjectId\":\"9\",\"ProjectName\":\"装修\"}}");
        // The NewsClass extra of 2 is what the list request must send.
        NewCultivateActivity topic = open(NewCultivateActivity.class, new Intent().putExtra("NewsClass", "2"));
        ListView list = (ListView) topic.findViewById(R.id.lv_cultivate);
        LinearLayout tags = (LinearLayout) topic.findViewById(R.id.layout_new_cultivate);
        // The list and the tags load separately, so both counts are awaited together.
        waitFor(() -> rows(list) == 1 && tags.getChildCount() == 2);
        assertEquals("2", form("/News/GetProjectList", "NewsClass"));
        assertEquals("开店选址", rowText(list, 0, R.id.tv_article_content));
        assertEquals("3评论", rowText(list, 0, R.id.tv_article_pinlun));

        // Put before the tag click, so the reload finds its reply.
        server.put("/News/GetTagProjectList", "{\"state\":\"1\",\"0\":" + article("602", "装修预算") + "}");
        assertEquals("装修", ((TextView) tags.getChildAt(1)).getText().toString());
        // Child 1 is the second tag, ProjectId 9; the reload must carry it as NewsProject and keep
        // NewsClass 2.
        tags.getChildAt(1).performClick();
        waitFor(() -> rows(list) == 1 && rowText(list, 0, R.id.tv_article_content).equals("装修预算"));
        assertEquals("9", form("/News/GetTagProjectList", "NewsProject"));
        assertEquals("2", form("/News/GetTagProjectList", "NewsClass"));

        server.put("/News/GetNewsMetter", "{\"state\":\"1\"}");
        // A comment reply with state 0 leads to the empty view that the wait below expects.
        server.put("/News/GetDiscussList", "{\"state\":\"0\"}");
        // The click goes to a row view built by the adapter, not to the list item, and that is
        // what opens the article page.
        list.getAdapter().getView(0, null, list).performClick();
        ShareActivity page = next(topic, ShareActivity.class);
        assertEquals("装修预算", text(page, R.id.tv_details_title));
        // Both the request and the empty view are awaited, because the comments load after the
        // page opens.
        waitFor(() -> server.last("/News/GetDiscussList") != null
                && page.findViewById(R.id.iv_common_null).getVisibility() == android.view.View.VISIBLE);
        // Comments are asked for by the opened article's id, 602 after the tag switch.
        assertEquals("602", form("/News/GetDiscussList", "NewsId"));
    }

    @Test
    public void guessYouLikeListsTheTopicsAndTheOlderDetailsListsRelatedItems() {
        server.put("/News/ColumnLike", "{\"state\":\"1\",\"0\":{\"ProjectId\":\"8\",\"ProjectName\":\"选址\"},"
                + "\"1\":{\"ProjectId\":\"9\",\"ProjectName\":\"装修\"}}");
        SearchYouLikeActivity like = open(SearchYouLikeActivity.class, new Intent());
        ListView list = (ListView) like.findViewById(R.id.list_you_like);
        // Both ProjectClass-style entries of the ColumnLike reply become rows, in key order.
        waitFor(() -> rows(list) == 2);
        assertEquals("装修", rowText(list, 1, R.id.tv_search_subject_text));
        // ColumnLike is asked with the member's id as "enc-88", not a plain id.
        assertEquals("enc-88", form("/News/ColumnLike", "MemberId"));

        InformationDetailsActivity details = open(InformationDetailsActivity.class, new Intent());
        ListView related = (ListView) details.findViewById(R.id.list_correlation);
        // Twelve rows appear with no reply put for this screen, so its related list is filled
        // without the server.
        assertEquals(12, rows(related));
        // Clicking position 2 toasts that same number back.
        related.performItemClick(null, 2, 2);
        assertEquals("点击了第2个item", ShadowToast.getTextOfLatestToast());
    }
}
