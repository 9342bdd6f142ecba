/*
 * Drives the favourites screen against canned server answers: two favourites are served, the list
 * is checked for order and for which details screen each row opens, and then a sideways touch
 * gesture removes one row, after which the delete request and its toast are checked. A second test
 * skips the gesture and calls the screen's removal callback directly while the server refuses the
 * delete. Both tests log member 77 in and build their list entries with the helpers of MeTest.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;
import com.soldaria.catering.information.activity.VideoDetailsActivity;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.personal.activity.MeCollectActivity;
import com.soldaria.catering.ui.list.SlideCutListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My favourites from the me tab: the list, open one, swipe one away. */
public class FavouritesTest extends MeTest {

    /**
     * Builds the favourites screen straight from an intent that carries user_id 77, without going
     * through the me tab; setup() takes it through create, start and resume, so its first load is
     * already under way when this returns.
     */
    private MeCollectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCollectActivity.class).putExtra("user_id", "77");
        return Robolectric.buildActivity(MeCollectActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh row view instead of reading a child of the list, so a row's
     * content can be read even if the list has not laid it out; clicks on such a view reach only
     * listeners set on the row itself.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger drags the row sideways across the list; the list then draws the row sliding out. */
    private static void swipe(ListView list, int position) {
        // Pending work is run first so the list has been laid out and getChildAt below finds the
        // row.
        idle();
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one; position 0 on a list that has not scrolled is child 0.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Every event uses the row's vertical middle, so the whole gesture stays on one row and
        // only x changes.
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spread x evenly from 10 toward width - 10, 10 ms apart: on a 480-pixel
            // list the step is (480 - 20) / 10 = 46, so move i lands at 10 + 46 * i and move 10
            // lands at 470.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + (width - 20) * i / 10, y, 0));
        }
        // The up event comes 10 ms after the last move, at the far edge, and ends the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, width - 10, y, 0));
        // Drawing needs a target, and a bitmap the size of the root view gives every frame
        // somewhere to go.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass moves the clock on by 16 ms and draws once, 60 * 16 = 960 ms in all, so the
        // row's slide-out can finish before the count is checked.
        for (int i = 0; i < 60; i++) {   // a second of frames
            later(16);
            list.getRootView().draw(canvas);
        }
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_me_collect_title)).getText().toString();
    }

    @Test
    public void favouritesListOpensAndSwipesAway() {
        login77();
        // The keys "0" and "1" are the two entries. NewsPicState "0" makes 41 an article and "2"
        // makes 42 a video, which decides which screen each row opens below.
        server.put("/News/GetNewCollect", "{\"state\":\"1\",\"0\":" + collect("41", "后厨管理的五个习惯", "0")
                + ",\"1\":" + collect("42", "开店选址", "2") + "}");
        HomeActivity home = openMe();
        MeCollectActivity screen = follow(home, tab(home).findViewById(R.id.ll_fragment_personal_collection), MeCollectActivity.class);
        SlideCutListView list = (SlideCutListView) screen.findViewById(R.id.list_me_collect);
        // The list loads asynchronously, so the test waits for both entries before reading rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_internet_show).getVisibility());
        // The member id is sent encrypted, and dec turns it back with the key it is given.
        assertEquals("77", dec("YOUR_ENCRYPT_KEY", server.last("/News/GetNewCollect").form().get("CollerBindMemberId")));
        // the newest (last listed) comes first
        assertEquals("开店选址", title(row(list, 0)));
        assertEquals("后厨管理的五个习惯", title(row(list, 1)));

        // Row 0 is video 42, which opens the video screen with the bean under the extra "video".
        // Row 1 is article 41, which opens the article screen under "article".
        row(list, 0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("42", ((InformationVideo) video.getSerializableExtra("video")).getNewsId());
        row(list, 1).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecommendDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("41", ((InformationVideo) article.getSerializableExtra("article")).getNewsId());

        // The swipe takes the row out of the adapter at once, so the count is checked right after
        // it. The toast and the delete request follow.
        swipe(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The delete request names the news id plain, and the member id is also compared plain,
        // unlike the encrypted id of the list request.
        assertEquals("42", server.last("/News/DelCollect").form().get("CollerBindNewsId"));
        assertEquals("77", server.last("/News/DelCollect").form().get("CollerBindMemberId"));
    }

    @Test
    public void aRefusedDeleteSaysSo() {
        login77();
        server.put("/News/GetNewCollect", "{\"state\":\"1\",\"0\":" + collect("41", "后厨管理的五个习惯", "0") + "}");
        server.put("/News/DelCollect", "{\"state\":\"0\"}");
        MeCollectActivity screen = open();
        SlideCutListView list = (SlideCutListView) screen.findViewById(R.id.list_me_collect);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Calls the removal callback with LEFT and position 0 directly, the step a finished swipe
        // leads to.
        screen.removeItem(SlideCutListView.RemoveDirection.LEFT, 0);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the refusal the row stays out of the list, and only the toast reports the
        // failure.
        assertEquals(0, list.getAdapter().getCount());
    }
}
