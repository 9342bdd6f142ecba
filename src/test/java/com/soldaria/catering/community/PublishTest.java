/*
 * Covers posting a topic from community 11's feed. The first test fills in the title and content,
 * hands a cached file back as the picker's result and posts to /bbs/topic/create/7/11. It then
 * checks that the new topic id waits in the "imgPath" cache until the topic page, opened from the
 * feed, uploads the picture and clears the entry; App.createPictureType goes from 1 to 3 on the
 * way. The second test checks that content without a title is never posted.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunityDetailsCommentsActivity;
import com.soldaria.catering.community.activity.PublishedCommtentsActivity;
import com.soldaria.catering.utils.ACacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Post a topic with a picture from a community's feed; the picture waits in the cache and the
 * new topic's page uploads it.
 */
public class PublishTest extends CommunityTest {

    @Test
    public void topicWithAPictureIsPostedThenItsPictureUploaded() throws IOException {
        // Read access is granted on the application shadow before the picture button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CommunityDetailsActivity feed = feed11(false);
        feed.findViewById(R.id.tv_community_details_post).performClick();
        Intent toPost = started(feed);
        assertEquals("11", toPost.getStringExtra("communityId"));
        assertEquals("厨师交流圈", toPost.getStringExtra("communityTypeName"));
        PublishedCommtentsActivity post = follow(toPost);
        ((EditText) post.findViewById(R.id.et_published_comments_title)).setText("新菜试做");
        ((EditText) post.findViewById(R.id.et_published_comments_content)).setText("酸汤鱼的汤底怎么调？");

        // Four bytes are enough, since the flow only needs a real file path under the cache
        // directory to return as the selection.
        File fish = new File(post.getCacheDir(), "fish.jpg");
        try (FileOutputStream out = new FileOutputStream(fish)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        post.findViewById(R.id.iv_published_comments_picture).performClick();
        Intent pick = started(post);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(fish.getPath());
        // The picker result is delivered by hand, with the chosen path under the "select_result"
        // extra that the post page reads.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        GridView pictures = (GridView) post.findViewById(R.id.gridview_published_comments);
        assertEquals(2, pictures.getAdapter().getCount());  // the picture and the "add" cell

        server.put("/bbs/topic/create/7/11", "{\"code\":\"200\",\"message\":\"发布成功\",\"return\":{\"id\":\"601\"}}");
        post.findViewById(R.id.layout_published_comments_complete).performClick();
        waitFor(post::isFinishing);
        assertEquals("新菜试做", server.last("/bbs/topic/create/7/11").form().get("title"));
        assertEquals("酸汤鱼的汤底怎么调？", server.last("/bbs/topic/create/7/11").form().get("content"));
        // After a successful post, createPictureType is 1 and the "imgPath" cache maps topicId7 to
        // the new id 601. That entry is how the topic page later finds what to upload.
        assertEquals(1, App.createPictureType);
        assertEquals("601", ACacheUtils.get(post, "imgPath").getAsString("topicId7"));

        // back on the feed: the new topic's page opens and uploads the picture
        shadowOf(feed).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        Intent toTopic = started(feed);
        assertEquals("601", toTopic.getStringExtra("topicId"));
        CommunityDetailsCommentsActivity topic = follow(toTopic);
        // Advancing 1500 ms lets the delayed upload start. The first and only picture is sent with
        // sort 0.
        later(1500);
        waitFor(() -> server.last("/bbs/topic/upload/601") != null);
        assertEquals("0", server.last("/bbs/topic/upload/601").form().get("sort"));
        // Another 100 ms later the cache entry for topicId7 is gone and createPictureType has
        // moved to 3.
        later(100);
        assertNull(ACacheUtils.get(topic, "imgPath").getAsString("topicId7"));
        assertEquals(3, App.createPictureType);
    }

    @Test
    public void noTitleNoPost() {
        login();
        Intent intent = new Intent();
        intent.putExtra("communityId", "11");
        // The page is opened directly with only communityId. Content without a title sends no
        // create request, and the page stays open.
        PublishedCommtentsActivity post = open(PublishedCommtentsActivity.class, intent);
        ((EditText) post.findViewById(R.id.et_published_comments_content)).setText("只有内容");
        post.findViewById(R.id.layout_published_comments_complete).performClick();
        idle();
        assertNull(server.last("/bbs/topic/create/7/11"));
        assertFalse(post.isFinishing());
    }
}
