/*
 * Opens the older article screens straight from an Intent that carries a bean, answers their
 * requests from canned server replies, and checks what each screen asks the server for and what it
 * shows. commentsOnTheServer registers the answers shared by the article and album tests. Each
 * test then adds the answers its later steps need just before the step that sends them, as with
 * the collect answer. sent counts requests per path, so a test can wait until a post and the list
 * reload that follows it have both happened. The two collected-video tests differ only in the page
 * answer, covering a loaded page and a failed one.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.FollowUpActivity;
import com.soldaria.catering.activity.information.ImagesInformationItemActivity;
import com.soldaria.catering.activity.information.MeCollectRecommendVideoActivity;
import com.soldaria.catering.activity.information.ShareNewCommonActivity;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.MeCollectListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.bean.information.ShareNewsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

/** The older article screens: a shared article with its comments, a reply, a comment, collect; an album's follow-ups; a collected video's page. */
public class ArticlesTest extends Member88Test {

    private void commentsOnTheServer() {
        // Answers for the article page, the collect state, a one-entry comment list, the
        // commenter's profile, a reply thread and posting a comment; comment 61 is bound to member
        // 5, whose profile supplies the name and title shown in the row.
        server.put("/News/GetNewsMetter", "{\"state\":\"1\"}");
        server.put("/News/GetNewCollect", "{\"state\":\"1\",\"0\":{\"NewsId\":\"400\"}}");
        server.put("/News/GetDiscussList", "{\"state\":\"1\",\"0\":{\"NewsDiscussId\":\"61\",\"NewsBindMemberId\":\"5\","
                + "\"NewsDiscussMatter\":\"讲得实在\"}}");
        server.put("/User/UserSet/GetUserData", "{\"MemberName\":\"李师傅\",\"MemberPostition\":\"行政总厨\",\"MemberImg\":\"\"}");
        server.put("/News/GetWorkDiscuss", "{\"state\":\"1\",\"0\":{\"NewsDiscussMatter\":\"同意\"}}");
        server.put("/News/NewsDiscuss", "{\"state\":\"1\"}");
    }

    private int sent(String path) {
        // Counts every recorded request whose path equals the argument exactly.
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aSharedArticleIsReadCommentedRepliedAndCollected() {
        commentsOnTheServer();
        ShareNewsInfo article = new ShareNewsInfo();
        article.setNewsId("501");
        article.setNewsTitle("后厨减损十法");
        article.setNewsAuthor("餐饮周刊");
        article.setNewsTime("2016-05-01");
        article.setNewsImg(new ArrayList<NewsImgInfo>());
        // The screen reads the article from the "article" extra, so the title is checked right
        // away, with no wait.
        ShareNewCommonActivity screen = open(ShareNewCommonActivity.class, new Intent().putExtra("article", article));
        assertEquals("后厨减损十法", text(screen, R.id.tv_details_title));
        ListView comments = (ListView) screen.findViewById(R.id.lv_comment);
        // The comment list fills asynchronously from GetDiscussList, so the test waits for its one
        // row.
        waitFor(() -> rows(comments) == 1);
        WebView page = (WebView) screen.findViewById(R.id.wv_details_top);
        // The web page is loaded from an address that ends with the article's id, 501.
        assertEquals("http://api.newsapp.example/m.php/ntes/special/NewsMatter/?ids=501", shadowOf(page).getLastLoadedUrl());
        assertEquals("501", form("/News/GetDiscussList", "NewsId"));
        // The collect state is asked with the member value expected for the logged-in member.
        assertEquals("enc-88", form("/News/GetNewCollect", "CollerBindMemberId"));

        // A fresh row view is built from the adapter; its name is filled by a later profile
        // lookup, hence the wait.
        View row = comments.getAdapter().getView(0, null, comments);
        waitFor(() -> text(row, R.id.tv_level_comment_item_name).equals("李师傅"));
        assertEquals("讲得实在", text(row, R.id.tv_level_comment_item_content));
        // Tapping a comment's text opens a reply popup whose hint names the commenter.
        row.findViewById(R.id.tv_level_comment_item_content).performClick();
        PopupWindow reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("回复李师傅:", ((EditText) reply.getContentView().findViewById(R.id.et_share_reply_content)).getHint().toString());
        ((EditText) reply.getContentView().findViewById(R.id.et_share_reply_content)).setText("谢谢");
        // Sending the reply posts its text with NewsUnId set to the id of the comment being
        // answered, 61.
        reply.getContentView().findViewById(R.id.tv_share_reply_send).performClick();
        waitFor(() -> sent("/News/NewsDiscuss") == 1);
        assertEquals("谢谢", form("/News/NewsDiscuss", "NewsDiscussMatter"));
        assertEquals("61", form("/News/NewsDiscuss", "NewsUnId"));

        EditText box = (EditText) screen.findViewById(R.id.et_write_comments);
        box.setText("学到了");
        // The send key of the write box posts a top-level comment; the screen then reloads the
        // list, so both counts reach 2.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> sent("/News/NewsDiscuss") == 2 && sent("/News/GetDiscussList") == 2);
        assertEquals("学到了", form("/News/NewsDiscuss", "NewsDiscussMatter"));
        assertEquals("enc-88", form("/News/NewsDiscuss", "NewsBindMemberId"));
        // A top-level comment sends NewsBindUnMember as "0", and the box is emptied afterwards.
        assertEquals("0", form("/News/NewsDiscuss", "NewsBindUnMember"));
        waitFor(() -> box.getText().length() == 0);

        // The collect answer is registered only now, just before the tap that sends it.
        server.put("/News/NewCollect", "{\"state\":\"1\"}");
        ImageView collect = (ImageView) screen.findViewById(R.id.iv_share_bottom);
        // The icon is checked by the drawable resource it was created from; it starts as the
        // not-collected image.
        assertEquals(R.drawable.share_bottom, shadowOf(collect.getDrawable()).getCreatedFromResId());
        click(screen, R.id.iv_share_bottom);
        // A successful collect swaps the icon for share_bottom_on, and the request names article
        // 501.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.share_bottom_on);
        assertEquals("501", form("/News/NewCollect", "CollerBindNewsId"));
    }

    @Test
    public void anAlbumOpensItsFollowUpsAndOneIsSent() {
        commentsOnTheServer();
        IndexNewsListInfo album = new IndexNewsListInfo();
        album.setNewsId("502");
        album.setNewsTitle("十道凉菜摆盘");
        album.setNewsAuthor("餐饮周刊");
        album.setNewsTime("2016-05-02");
        ArrayList<NewsImgInfo> pictures = new ArrayList<NewsImgInfo>();
        // Two pictures give the pager below two pages, and the first picture's caption is shown at
        // the start.
        for (String p : new String[]{"/upload/a.jpg", "/upload/b.jpg"}) {
            NewsImgInfo img = new NewsImgInfo();
            img.setPath(p);
            img.setContent(p.contains("a") ? "第一道" : "第二道");
            pictures.add(img);
        }
        album.setNewsImg(pictures);
        ImagesInformationItemActivity screen = open(ImagesInformationItemActivity.class, new Intent().putExtra("picture", album));
        assertEquals("十道凉菜摆盘", text(screen, R.id.tv_images_information_item_title));
        assertEquals("第一道", text(screen, R.id.tv_images_information_item_content));
        assertEquals(2, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());

        // The post link opens the follow-up screen, which lists the comments for the album's id,
        // 502.
        click(screen, R.id.tv_images_information_item_post);
        FollowUpActivity followUps = next(screen, FollowUpActivity.class);
        ListView list = (ListView) followUps.findViewById(R.id.listView_follow_up);
        waitFor(() -> rows(list) == 1);
        assertEquals("502", form("/News/GetDiscussList", "NewsId"));
        View row = list.getAdapter().getView(0, null, list);
        waitFor(() -> text(row, R.id.tv_follow_up_item_name).equals("李师傅"));
        assertEquals("讲得实在", text(row, R.id.tv_follow_up_item_content));

        // Sending a follow-up posts it bound to 502, reloads the list at least once more and
        // empties the box.
        type(followUps, R.id.et_write_comments, "摆盘很好看");
        click(followUps, R.id.btn_follow_fasong);
        waitFor(() -> sent("/News/NewsDiscuss") == 1 && sent("/News/GetDiscussList") >= 2);
        assertEquals("摆盘很好看", form("/News/NewsDiscuss", "NewsDiscussMatter"));
        assertEquals("502", form("/News/NewsDiscuss", "NewsBindId"));
        assertTrue(text(followUps, R.id.et_write_comments).isEmpty());
    }

    /** A collected video opened with this answer for its page; it has no comments. */
    private MeCollectRecommendVideoActivity openCollectedVideo(String page) {
        // Only the page answer varies; the comment list answers state "0", so the list stays
        // empty.
        server.put("/News/GetNewsMetter", page);
        server.put("/News/GetDiscussList", "{\"state\":\"0\"}");
        MeCollectListInfo video = new MeCollectListInfo();
        video.setNewsId("503");
        video.setNewsTitle("三分钟学会拉花");
        video.setNewsImg(new ArrayList<NewsImgInfo>());
        // The video reaches the screen under the "video" extra, with id 503.
        return open(MeCollectRecommendVideoActivity.class, new Intent().putExtra("video", video));
    }

    @Test
    public void aCollectedVideoLoadsItsPage() {
        WebView page = (WebView) openCollectedVideo("{\"state\":\"1\"}").findViewById(R.id.wv_details_top);
        // Both the page load and the collect lookup run after opening, so the test waits for both
        // before checking.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null && server.last("/News/GetNewCollect") != null);
        // The loaded address carries the video's id, 503, which is also the NewsId of the page
        // request.
        assertEquals("http://api.interface.example/m.php/ntes/special/NewsMatter/?ids=503", shadowOf(page).getLastLoadedUrl());
        assertEquals("503", form("/News/GetNewsMetter", "NewsId"));
    }

    @Test
    public void aCollectedVideoWhosePageRequestFailsSaysSo() {
        // An HTML error body in place of JSON makes the screen show a data-error toast, and the
        // collect lookup still goes out.
        openCollectedVideo("<html>502 Bad Gateway</html>");
        waitFor(() -> "数据异常，请检查网络！".equals(ShadowToast.getTextOfLatestToast()) && server.last("/News/GetNewCollect") != null);
    }

    private static String text(View row, int id) {
        // Reads the text of a TextView inside a single row view; the id must name a TextView in
        // that row.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
