/*
 * Checks the feedback screen's submit button in three cases. A filled form is sent trimmed, with
 * the encrypted member id, and the screen closes. Blank text never reaches the server. A refused
 * answer shows the server's reason and leaves the screen open with the button enabled.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.personal.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Send feedback from the me tab. */
public class FeedBackTest extends MeTest {

    @Test
    public void feedbackIsSentWithMyId() {
        login77();
        HomeActivity home = openMe();
        FeedBackActivity screen = follow(home, tab(home).findViewById(R.id.rl_fragment_personal_feedback), FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_feed_back_content)).setText("  收藏页能按时间排序吗  ");
        screen.findViewById(R.id.btn_feed_back_submit).performClick();
        // The screen finishing is the sign that the success answer has been handled.
        waitFor(() -> screen.isFinishing());

        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The text was typed with leading and trailing spaces, so this shows that IdeaContent is
        // trimmed before it is sent.
        assertEquals("收藏页能按时间排序吗", server.last("/User/UserSet/SubmitIdea").form().get("IdeaContent"));
        assertEquals("77", dec("YOUR_ENCRYPT_KEY", server.last("/User/UserSet/SubmitIdea").form().get("memberId")));
    }

    @Test
    public void emptyFeedbackIsNotSentAndRefusedFeedbackStays() {
        login77();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feed_back_content)).setText("   ");
        screen.findViewById(R.id.btn_feed_back_submit).performClick();
        // No answer can come for blank text, so running pending work once is enough before
        // checking.
        idle();
        assertEquals("请填写您的意见！", ShadowToast.getTextOfLatestToast());
        // last gives null when no request to that path reached the server.
        assertNull(server.last("/User/UserSet/SubmitIdea"));

        // From here on the server refuses with state 0 and a result text, and that text becomes
        // the toast.
        server.put("/User/UserSet/SubmitIdea", "{\"state\":\"0\",\"result\":\"内容过短\"}");
        ((EditText) screen.findViewById(R.id.et_feed_back_content)).setText("好");
        screen.findViewById(R.id.btn_feed_back_submit).performClick();
        waitFor(() -> "内容过短".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After a refusal the button is enabled again, so the user can send once more.
        assertTrue(screen.findViewById(R.id.btn_feed_back_submit).isEnabled());
    }
}
