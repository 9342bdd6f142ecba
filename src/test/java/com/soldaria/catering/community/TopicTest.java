/*
 * Reads and answers topic 501. topic() is static so ShareTest can reuse it: it puts the detail and
 * comment replies, opens community 11's feed, clicks its first row and waits for the title. One
 * test checks the content, the comment count, a nested answer, a like and a comment. The other
 * answers an existing comment and opens a picture at full size. countOf counts the requests made
 * to a path, so a reload can be told apart from earlier loads.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunityDetailsCommentsActivity;
import com.soldaria.catering.community.activity.ReViewBigImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** From a community's feed, read a topic, like it, comment on it, answer a comment, view a picture big. */
public class TopicTest extends CommunityTest {

    /**
     * DETAIL has a single %s, for meStar. topic() fills it with 0 and the like step with 1, so the
     * detail reloaded after liking shows the liked state.
     */
    static final String DETAIL = "{\"code\":\"200\",\"return\":{\"topicId\":\"501\",\"memberId\":\"21\",\"MemberName\":\"王师傅\","
            + "\"MemberImg\":\"\",\"title\":\"高汤熬多久\",\"content\":\"猪骨高汤一般熬四小时。\",\"releaseTime\":\"12-01\","
            + "\"meStar\":\"%s\",\"file\":[{\"filename\":\"http://api.forum.example/uploads/soup.png\"}]}}";
    /**
     * There is one comment, 301, by member 22. Its one child, 401, has a reply list naming member
     * 22 and a member list naming member 23.
     */
    static final String COMMENTS = "{\"code\":\"200\",\"return\":[{\"id\":\"301\",\"memberId\":\"22\",\"MemberName\":\"李厨\","
            + "\"MemberImg\":\"\",\"role\":\"1\",\"content\":\"我们熬六小时\",\"releaseTime\":\"12-02\",\"star\":\"2\",\"meStar\":\"0\","
            + "\"img\":\"\",\"child\":[{\"id\":\"401\",\"content\":\"火候呢？\",\"reply\":[{\"MemberId\":\"22\",\"MemberName\":\"李厨\"}],"
            + "\"member\":[{\"MemberId\":\"23\",\"MemberName\":\"赵厨\"}]}]}]}";

    /** Topic 501, opened from community 11's feed (itself from the tab). */
    static CommunityDetailsCommentsActivity topic(CommunityTest test) {
        // The method is static, so it reaches the server through StandInServer.get() rather than
        // the test's `server` field. Both replies must be in place before the feed row opens the
        // topic.
        standin.StandInServer.get().put("/bbs/topicDetail/501", String.format(DETAIL, "0"));
        standin.StandInServer.get().put("/bbs/comment/list/501", COMMENTS);
        CommunityDetailsActivity feed = test.feed11(false);
        // Row 0 of the feed's RecyclerView is clicked, and the started intent must carry community
        // id 11 as well as open the topic.
        row((RecyclerView) feed.findViewById(R.id.recyclerview_community_details), 0).performClick();
        Intent open = started(feed);
        assertEquals("11", open.getStringExtra("communityId"));
        CommunityDetailsCommentsActivity topic = follow(open);
        final TextView title = (TextView) topic.findViewById(R.id.tv_community_detalis_comments_title);
        waitFor(() -> "高汤熬多久".equals(title.getText().toString()));
        return topic;
    }

    @Test
    public void topicIsReadLikedAndCommented() {
        CommunityDetailsCommentsActivity topic = topic(this);
        assertEquals("猪骨高汤一般熬四小时。",
                ((TextView) topic.findViewById(R.id.tv_community_detalis_comments_content)).getText().toString());
        final ListView comments = (ListView) topic.findViewById(R.id.listview_details_comment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        // The count in parentheses is the number of top-level comments, here 1.
        assertEquals("解答(1)", ((TextView) topic.findViewById(R.id.tv_published_comments_num)).getText().toString());
        View first = comments.getAdapter().getView(0, null, comments);
        ListView answers = (ListView) first.findViewById(R.id.listview_details_comment_child);
        // The answer row shows the child's member entry (MemberId 23), not its reply entry,
        // followed by " :  " and the content.
        assertEquals("赵厨 :  火候呢？", ((TextView) answers.getAdapter().getView(0, null, answers)
                .findViewById(R.id.tv_details_comment_item_content)).getText().toString());

        // like
        server.put("/bbs/topic/star/501", "{\"code\":\"200\",\"message\":\"点赞成功\"}");
        // The detail reply is replaced with meStar 1 before the click, so the detail read after
        // the like switches to the liked view.
        server.put("/bbs/topicDetail/501", String.format(DETAIL, "1"));
        topic.findViewById(R.id.layout_details_comments_zan).performClick();
        final View liked = topic.findViewById(R.id.layout_details_comments_zan_on);
        waitFor(() -> liked.getVisibility() == View.VISIBLE);
        assertEquals("7", server.last("/bbs/topic/star/501").form().get("userId"));

        // comment: nothing is sent while the text is blank
        topic.findViewById(R.id.tv_details_comment).performClick();
        PopupWindow write = popup();
        TextView send = (TextView) write.getContentView().findViewById(R.id.tv_popupowindow_comment_send);
        EditText text = (EditText) write.getContentView().findViewById(R.id.et_popupwindow_comment_content);
        // A comment made only of spaces sends nothing, and the popup stays open so the text can be
        // corrected.
        text.setText("  ");
        send.performClick();
        idle();
        assertNull(server.last("/bbs/comment/501"));
        assertTrue(write.isShowing());
        server.put("/bbs/comment/501", "{\"code\":\"200\",\"message\":\"评论成功\",\"return\":{\"id\":\"302\"}}");
        text.setText("试试加点鸡架");
        send.performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("试试加点鸡架", server.last("/bbs/comment/501").form().get("content"));
        // A top-level comment is sent with parentId 0.
        assertEquals("0", server.last("/bbs/comment/501").form().get("parentId"));
        assertEquals("7", server.last("/bbs/comment/501").form().get("userId"));
    }

    @Test
    public void answerGoesToTheCommentAndPicturesOpenBig() {
        CommunityDetailsCommentsActivity topic = topic(this);
        final ListView comments = (ListView) topic.findViewById(R.id.listview_details_comment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);

        // Clicking a comment row opens the same popup in answer mode, tied to that comment.
        comments.getAdapter().getView(0, null, comments).performClick();
        PopupWindow answer = popup();
        ((EditText) answer.getContentView().findViewById(R.id.et_popupwindow_comment_content)).setText("六小时太久了");
        server.put("/bbs/comment/501", "{\"code\":\"200\",\"message\":\"回复成功\"}");
        // The list request count is taken before sending, so the wait below passes only once the
        // comments have been reloaded after the answer.
        int lists = countOf("/bbs/comment/list/501");
        answer.getContentView().findViewById(R.id.tv_popupowindow_comment_send).performClick();
        waitFor(() -> countOf("/bbs/comment/list/501") > lists);
        // The answer carries the comment's id 301 as parentId and its author, member 22, as
        // replyId.
        assertEquals("301", server.last("/bbs/comment/501").form().get("parentId"));
        assertEquals("22", server.last("/bbs/comment/501").form().get("replyId"));

        // The first picture view shows the topic's only file. Tapping it starts
        // ReViewBigImageActivity with that file's filename under "path".
        topic.findViewById(R.id.iv_details_item_gridview_item_picture1).performClick();
        Intent big = started(topic);
        assertEquals(ReViewBigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("http://api.forum.example/uploads/soup.png", big.getStringExtra("path"));
    }

    /**
     * A linear scan over every recorded request, using exact string equality on the path.
     */
    int countOf(String path) {
        int n = 0;
        for (standin.StandInServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
