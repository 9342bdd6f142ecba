/*
 * Runs the videos tab end to end against scripted server replies, which are registered per path
 * before anything loads. The test selects the second tab and waits for the list, then checks the
 * paging fields the app posted. Tapping a row opens the details screen, where the data-usage
 * dialog has to be confirmed before the related video and the comments arrive. After login it
 * posts a comment and favourites the video, checking each through its toast and the form of the
 * last request to that path.
 */
package com.soldaria.catering.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.text.InputType;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.VideoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The videos tab, a video with its related videos, comments and
 * replies; commenting on it and keeping it as a favourite. */
public class VideoTest extends NewsTest {

    /**
     * Builds one video item as the news API returns it. The id goes into NewsId and the file name
     * of the video URL, plays into NewsRadioNum and seconds into NewsRadioTime; every other field
     * is fixed. For example, "272" seconds is shown as "04:32" in the list row.
     */
    static String video(String id, String title, String plays, String seconds) {
        return "{\"NewsId\":\"" + id + "\",\"NewsImg\":\"[]\",\"NewsTitle\":\"" + title + "\",\"NewsNum\":\"0\","
                + "\"NewsAuthor\":\"店长课堂\",\"NewsPicState\":\"0\",\"NewsTime\":\"1765000000\",\"NewsProject\":\"12\","
                + "\"NewsRadio\":\"1\",\"NewsRadioPath\":\"\",\"NewsRadioUrl\":\"http://video.newsfeed.example/v/" + id + ".mp4\","
                + "\"NewsClass\":\"12\",\"NewsRadioNum\":\"" + plays + "\",\"NewsRadioTime\":\"" + seconds + "\","
                + "\"NewsTop\":\"8\",\"NewsBut\":\"0\"}";
    }

    @Test
    public void watchAVideoCommentOnItAndKeepIt() {
        // Each reply uses the numbered-key form, here one item under "0", with "state" set to "1",
        // so the list reply holds exactly one video with id 71.
        server.put("/News/GetPushNewsList", "{\"0\":" + video("71", "后厨动线设计实例", "3000", "272") + ",\"state\":\"1\"}");
        server.put("/News/GetNewsRelated", "{\"0\":" + video("72", "如何培训新员工", "40", "3725") + ",\"state\":\"1\"}");
        // One comment with id 81; the replies request below is expected to carry that id as
        // NewsDiscussId.
        server.put("/News/GetDiscussList", "{\"0\":{\"NewsDiscussId\":\"81\",\"NewsBindMemberId\":\"77\","
                + "\"NewsDiscussMatter\":\"讲得很清楚\",\"MemberImg\":\"\",\"MemberName\":\"李明\",\"MemberPostition\":\"店长\","
                + "\"MemberCompany\":\"小馆子\"},\"state\":\"1\"}");
        server.put("/News/GetWorkDiscuss", "{\"0\":{\"NewsBindMemberId\":\"78\",\"NewsDiscussMatter\":\"同感\"},\"state\":\"1\"}");
        Activity home = home(FIRST_TITLE);
        ((TabLayout) home.findViewById(R.id.information_tablayout)).getTabAt(1).select();
        // The load is asynchronous, so the test polls for the title text rather than asserting at
        // once.
        await(() -> text(home, "后厨动线设计实例") != null);
        Map<String, String> asked = server.last("/News/GetPushNewsList").form();
        // The first page is asked for as StartPage 0 and EndPage 10, with the item class 12 sent
        // as NewsProject.
        assertEquals("12", asked.get("NewsProject"));
        assertEquals("0", asked.get("StartPage"));
        assertEquals("10", asked.get("EndPage"));
        TextView title = text(home, "后厨动线设计实例");
        // The duration is searched under the row's root view: 272 seconds is 4 minutes and 32
        // seconds, shown as "04:32".
        assertNotNull(text(title.getRootView(), "04:32"));

        // The click goes to the RelativeLayout around the title, because the row handles the click
        // and the title text does not.
        around(title, RelativeLayout.class).performClick();
        VideoDetailsActivity video = next(home, VideoDetailsActivity.class);
        // not on wifi: playing waits for the reader's word
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("流量提醒", shadowOf(warning).getTitle().toString());
        // Confirming the positive button lets loading go on; if it stays unconfirmed, the related
        // and comment texts never appear and the await below does not end.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for both texts makes sure the related request and the replies request have both
        // been answered before anything is asserted.
        await(() -> text(video, "同感") != null && text(video, "如何培训新员工") != null);
        assertNotNull(text(video, "讲得很清楚"));
        // With the one-comment discussion reply above, the counter shows "1".
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_video_red)).getText().toString());
        assertEquals("71", server.last("/News/GetNewsRelated").form().get("NewsId"));
        assertEquals("81", server.last("/News/GetWorkDiscuss").form().get("NewsDiscussId"));

        // Posting a comment needs a signed-in member, so login comes after the reading steps and
        // before the input is used.
        login();
        EditText input = (EditText) video.findViewById(R.id.et_video_writes);
        input.performClick();
        // Tapping the box must leave it as plain single-line text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
        input.setText("收藏了");
        video.findViewById(R.id.btn_video_fasong).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.last("/News/NewsDiscuss").form();
        // The comment is bound to the video that was opened, id 71, and the typed text is sent
        // unchanged as NewsDiscussMatter.
        assertEquals("71", sent.get("NewsBindId"));
        assertEquals("enc9", sent.get("NewsBindMemberId"));
        assertEquals("收藏了", sent.get("NewsDiscussMatter"));

        video.findViewById(R.id.iv_video_collect).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite request names the same video, 71, in CollerBindNewsId.
        assertEquals("71", server.last("/News/NewCollect").form().get("CollerBindNewsId"));
    }
}
