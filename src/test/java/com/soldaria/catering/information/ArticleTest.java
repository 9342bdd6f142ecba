/*
 * Opens article 1001 from the feed and exercises its reading, commenting, liking, favourite and
 * share actions, asserting the form posts the server recorded and the toasts and drawables shown.
 * Logged-in tests call login before opening. The logged-out test checks that each action raises
 * the login dialog and posts nothing. Local helpers press views, read which drawable resource an
 * ImageView shows, and press the praise area of the first comment row the way its adapter expects.
 */
package com.soldaria.catering.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * An article opened from the feed; commenting and liking a comment; thumb-up and
 * "not interested"; favourite; share to WeChat and QQ. A logged-out reader is asked to log in.
 */
public class ArticleTest extends NewsTest {

    /**
     * Performs the click, then runs the main looper so the work it posts has happened.
     */
    static void click(RecommendDetailsActivity article, int id) {
        article.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so it can be compared
     * with the collect drawables.
     */
    static int shownImage(RecommendDetailsActivity article, int id) {
        return shadowOf(((ImageView) article.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The first comment row's praise button pressed, as the adapter listens for it (touch down). */
    static View pressPraise(RecommendDetailsActivity article) {
        // The row is built fresh through getView and receives a touch down at (1,1). It is
        // returned because the adapter updates that view, so callers look for the new praise count
        // in it.
        ListView comments = (ListView) article.findViewById(R.id.listview_comments);
        View row = comments.getAdapter().getView(0, null, comments);
        row.findViewById(R.id.layout_discuss_praise)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        return row;
    }

    @Test
    public void readAnArticleFromTheFeed() {
        RecommendDetailsActivity article = openArticle();
        // The detail layout becomes visible once the article has loaded.
        assertEquals(View.VISIBLE, article.findViewById(R.id.layout_detalis_all).getVisibility());
        assertNotNull(text(article, "店长课堂"));
        // The trailing space is part of the shown text, and the match is exact.
        assertNotNull(text(article, "40阅读量 "));
        assertEquals("7", ((TextView) article.findViewById(R.id.tv_thumb_up)).getText().toString());
        LinearLayout tags = (LinearLayout) article.findViewById(R.id.layout_details_label);
        assertEquals(2, tags.getChildCount());
        assertEquals("排班", ((TextView) tags.getChildAt(0)).getText().toString());
        // the body is shown without its script
        String html = shadowOf((WebView) article.findViewById(R.id.wv_details_top)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("忙闲分开排"));
        assertFalse(html.contains("script"));
        // Opening sends three requests for article 1001: its content, its click count, and its
        // comment list.
        assertEquals("1001", server.last("/News/GetNewsMetter").form().get("NewsId"));
        assertEquals("1001", server.last("/News/NewClick").form().get("NewsId"));
        assertEquals("1001", server.last("/api/new/discuss").form().get("new_id"));
        assertEquals("1", ((TextView) article.findViewById(R.id.tv_details_red)).getText().toString());
        // related news: a search for the first tag
        await(() -> text(article, "备货清单模板下载") != null);
        // Related news is a search on page 1 with the first tag as the keyword.
        assertEquals("排班", server.last("/api/homes/search/p/1").form().get("keyword"));
    }

    @Test
    public void commentAndLikeAComment() {
        login();
        RecommendDetailsActivity article = openArticle();
        ListView comments = (ListView) article.findViewById(R.id.listview_comments);
        ListAdapter shown = comments.getAdapter();
        EditText input = (EditText) article.findViewById(R.id.et_write_comments);
        click(article, R.id.et_write_comments);
        // A logged-in reader gets a text input type; logged out it stays TYPE_NULL, as asserted
        // below.
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
        input.setText("学到了");
        click(article, R.id.btn_details_fasong);
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.last("/News/NewsDiscuss").form();
        assertEquals("1001", sent.get("NewsBindId"));
        // Comments send the member id as "enc9", while the praise below sends the plain "9".
        assertEquals("enc9", sent.get("NewsBindMemberId"));
        assertEquals("学到了", sent.get("NewsDiscussMatter"));
        // the comments are asked again and shown anew
        await(() -> comments.getAdapter() != shown);

        View row = pressPraise(article);
        // The praise count in the pressed row goes up to 6.
        await(() -> text(row, "6") != null);
        Map<String, String> praise = server.last("/api/new/discuss/praise").form();
        assertEquals("9", praise.get("user_id"));
        assertEquals("61", praise.get("discuss_id"));
    }

    @Test
    public void aLoggedOutReaderIsAskedToLogIn() {
        RecommendDetailsActivity article = openArticle();
        pressPraise(article);
        assertTrue(loginShown(article));
        // The dialog is dismissed so the next tap's check sees a new showing.
        dialog(article, "DialogLogin").dismiss();
        idle();
        click(article, R.id.et_write_comments);
        assertTrue(loginShown(article));
        assertEquals(InputType.TYPE_NULL, ((EditText) article.findViewById(R.id.et_write_comments)).getInputType());
        click(article, R.id.layout_thumb_up);
        click(article, R.id.iv_details_collect);
        // A second of looper time lets delayed work run before asserting that nothing was posted.
        later(1000);
        assertNull(server.last("/api/new/discuss/praise"));
        assertNull(server.last("/News/NewsTop"));
        assertNull(server.last("/News/NewCollect"));
    }

    @Test
    public void thumbUpOnceAndNotInterested() {
        login();
        RecommendDetailsActivity article = openArticle();
        click(article, R.id.layout_thumb_up);
        // The thumb-up count goes from 7 to 8.
        await(() -> "8".equals(((TextView) article.findViewById(R.id.tv_thumb_up)).getText().toString()));
        assertEquals("1001", server.last("/News/NewsTop").form().get("NewsId"));
        // A second tap must not post again; the count of NewsTop posts below checks this.
        click(article, R.id.layout_thumb_up);

        click(article, R.id.layout_not_like);
        await(() -> "提交成功、系统会减少此类新闻的推荐".equals(ShadowToast.getTextOfLatestToast()));
        // "Not interested" also posts to /News/NewsTop, with User_id and New_id fields.
        Map<String, String> notLike = server.last("/News/NewsTop").form();
        assertEquals("9", notLike.get("User_id"));
        assertEquals("1001", notLike.get("New_id"));
        // one thumb-up, one "not interested"
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/News/NewsTop")).count());
    }

    @Test
    public void favouriteAnArticleOnce() {
        login();
        RecommendDetailsActivity article = openArticle();
        assertEquals(R.drawable.details_collect_in, shownImage(article, R.id.iv_details_collect));
        click(article, R.id.iv_details_collect);
        // The collect icon changes from the "in" drawable to the "on" drawable.
        await(() -> shownImage(article, R.id.iv_details_collect) == R.drawable.details_collect_on);
        Map<String, String> sent = server.last("/News/NewCollect").form();
        assertEquals("1001", sent.get("CollerBindNewsId"));
        assertEquals("enc9", sent.get("CollerBindMemberId"));
        // kept as collected: a second tap sends nothing
        click(article, R.id.iv_details_collect);
        // Half a second passes before counting, so a delayed second post would be seen.
        later(500);
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/News/NewCollect")).count());
    }

    @Test
    public void shareToWeChatAndQQ() {
        login();
        RecommendDetailsActivity article = openArticle();
        click(article, R.id.layout_details_share);
        // The share sheet is the latest popup window the application shadow recorded.
        PopupWindow sheet = shadowOf(article.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.mlayout_share_wechat).performClick();
        // Choosing WeChat closes the sheet.
        assertFalse(sheet.isShowing());

        // The transmit icon opens a share sheet as well.
        click(article, R.id.iv_details_transmit);
        PopupWindow again = shadowOf(article.getApplication()).getLatestPopupWindow();
        again.getContentView().findViewById(R.id.mlayout_share_q).performClick();
        idle();
        // QQ is not on this device: its answer is shown
        assertEquals("onComplete: QQ is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isShowing());
    }
}
