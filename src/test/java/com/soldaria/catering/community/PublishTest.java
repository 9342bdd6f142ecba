package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.PublishedCommtentsActivity;
import com.soldaria.catering.utils.ACacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 25: post a topic with pictures; the pictures wait in the cache for the topic's page to upload them. */
public class PublishTest extends CommunityTest {

    private PublishedCommtentsActivity open11() {
        Intent intent = new Intent();
        intent.putExtra("communityId", "11");
        intent.putExtra("communityTypeName", "厨师交流圈");
        return open(PublishedCommtentsActivity.class, intent);
    }

    @Test
    public void topicWithPicturesIsPostedAndItsIdReturned() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        server.put("/bbs/topic/create/7/11", "{\"code\":\"200\",\"message\":\"发布成功\",\"return\":{\"id\":\"601\"}}");
        PublishedCommtentsActivity post = open11();
        ((EditText) post.findViewById(R.id.et_published_comments_title)).setText("新菜试做");
        ((EditText) post.findViewById(R.id.et_published_comments_content)).setText("酸汤鱼的汤底怎么调？");

        post.findViewById(R.id.iv_published_comments_picture).performClick();
        Intent pick = started(post);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add("/sdcard/DCIM/fish.jpg");
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        GridView pictures = (GridView) post.findViewById(R.id.gridview_published_comments);
        assertEquals(2, pictures.getAdapter().getCount());  // the picture and the "add" cell

        post.findViewById(R.id.layout_published_comments_complete).performClick();
        waitFor(post::isFinishing);
        assertEquals("新菜试做", server.last("/bbs/topic/create/7/11").form().get("title"));
        assertEquals("酸汤鱼的汤底怎么调？", server.last("/bbs/topic/create/7/11").form().get("content"));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals("601", shadowOf(post).getResultIntent().getStringExtra("topicId"));
        assertEquals(1, App.createPictureType);
        assertEquals("601", ACacheUtils.get(post, "imgPath").getAsString("topicId7"));
        assertEquals(chosen, ACacheUtils.get(post, "imgPath").getAsObject("path7"));
    }

    @Test
    public void noTitleNoPost() {
        login();
        PublishedCommtentsActivity post = open11();
        ((EditText) post.findViewById(R.id.et_published_comments_content)).setText("只有内容");
        post.findViewById(R.id.layout_published_comments_complete).performClick();
        idle();
        assertNull(server.last("/bbs/topic/create/7/11"));
        assertTrue(!post.isFinishing());
    }
}
