/*
 * Checks sharing a topic as a long picture. It opens topic 501 through TopicTest.topic and picks
 * the long-picture entry from the topic's popup. It checks the title, source line and text drawn
 * from the topic, then waits for the /share/url/11/501 request. Finally it saves and confirms that
 * the file named in the toast exists and is not empty.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsCommentsActivity;
import com.soldaria.catering.community.activity.ShareLongPictureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Share a topic: its long picture (title, community, text, pictures, QR code) saved as an image. */
public class ShareTest extends CommunityTest {

    @Test
    public void topicBecomesALongPictureThatIsSaved() {
        // Write access is granted because saving the picture writes an image file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommunityDetailsCommentsActivity topic = TopicTest.topic(this);

        topic.findViewById(R.id.iv_community_details_popup).performClick();
        PopupWindow share = popup();
        share.getContentView().findViewById(R.id.btn_share_long_picture).performClick();
        Intent next = started(topic);
        assertEquals("11", next.getStringExtra("communityId"));
        ShareLongPictureActivity picture = follow(next);
        // The title is the topic author's MemberName followed by a fixed suffix, and the source
        // line puts a fixed prefix before the community name.
        assertEquals("王师傅的话题", ((TextView) picture.findViewById(R.id.tv_long_picture_title)).getText().toString());
        assertEquals("来自 厨师交流圈", ((TextView) picture.findViewById(R.id.tv_long_picture_from)).getText().toString());
        assertEquals("高汤熬多久", ((TextView) picture.findViewById(R.id.tv_long_picture_content)).getText().toString());
        // The page requests the share link for community 11 and topic 501; the save is tried only
        // after that request has been made.
        waitFor(() -> server.last("/share/url/11/501") != null);

        picture.findViewById(R.id.tv_save).performClick();
        later(600);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is a fixed prefix followed by the saved path. Stripping the prefix gives the
        // file, which must have a nonzero length.
        assertTrue(toast, toast.startsWith("图片保存在"));
        assertTrue(new File(toast.substring("图片保存在".length())).length() > 0);
    }
}
