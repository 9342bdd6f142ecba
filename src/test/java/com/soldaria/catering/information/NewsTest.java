/*
 * Shared helpers for the news tests, on top of StandInTest's server, idle, later, next and dialog.
 * openArticle registers the article and comment answers, then goes from the home feed to the
 * article screen and waits until both are shown. login stores the user the screens read their ids
 * from. await polls a condition while advancing the main looper. text, around and clickRow find
 * views by their text, by their ancestry, and by list row. drag feeds synthetic touch events to
 * pull or push lists.
 */
package com.soldaria.catering.information;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.StandInTest;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.activity.RecommendDetailsActivity;
import com.soldaria.catering.manager.UserManager;

import java.util.function.BooleanSupplier;

/** Helpers of the news tests: the stored user, waiting for the screen, texts, taps and drags. */
public abstract class NewsTest extends StandInTest {

    /**
     * The title home() waits for when a test keeps the default feed; openArticle taps it.
     */
    static final String FIRST_TITLE = "春节前餐饮门店备货指南";

    /**
     * NewsTag is an array encoded inside a string. NewsMatter holds a script element, which
     * ArticleTest checks is not passed to the web view.
     */
    static final String ARTICLE = "{\"state\":\"1\",\"NewsTitle\":\"后厨排班的三个原则\",\"NewsAuthor\":\"店长课堂\","
            + "\"NewsTime\":\"1765000000\",\"NewsTag\":\"[\\\"排班\\\",\\\"后厨\\\"]\",\"NewsClick\":\"40\","
            + "\"NewsImg\":\"\",\"NewsTop\":\"7\",\"NewsMatter\":\"<p>忙闲分开排</p><script>alert(1)</script>\"}";
    /**
     * One comment, id 61, with 5 praises and praiseState 0.
     */
    static final String COMMENTS = "{\"return\":[{\"id\":\"61\",\"user_id\":\"77\",\"content\":\"很有用\",\"new_id\":\"1001\","
            + "\"praise\":\"5\",\"praiseState\":\"0\",\"time\":\"1小时前\",\"user\":{\"avatar\":\"\",\"postition\":\"店长\",\"name\":\"李明\"}}]}";

    /** The home screen's feed, then its first article tapped, shown once its content is in. */
    RecommendDetailsActivity openArticle() {
        // The answers are registered before the home screen starts, so the article's first
        // requests already find them.
        server.put("/News/GetNewsMetter", ARTICLE);
        server.put("/api/new/discuss", COMMENTS);
        Activity home = home(FIRST_TITLE);
        clickRow(home, FIRST_TITLE);
        RecommendDetailsActivity article = next(home, RecommendDetailsActivity.class);
        await(() -> text(article, "后厨排班的三个原则") != null);
        // Lets the article's later requests go out before waiting for the comment to show.
        later(1500);
        await(() -> text(article, "很有用") != null);
        return article;
    }

    /** Stores a signed-in user as the login does (id, encrypted id, name). */
    static void login() {
        UserInfo user = new UserInfo();
        user.setId("9");
        // The plain id 9 and the encrypted id enc9 are what the tests expect in different request
        // forms.
        user.setIdTemp("enc9");
        user.setName("张三");
        new UserManager().writeData(user);
    }

    /**
     * Runs the main looper with its clock moving as real time does (lists draw their rows on later
     * frames) until the condition holds; fails after 20 s.
     */
    static void await(BooleanSupplier condition) {
        // The deadline uses the wall clock. Each round moves the looper clock 10 ms and also
        // sleeps 10 ms of real time, giving work on other threads time to post back.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
            }
            later(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The home screen (news tab first) once the recommended feed shows this title. */
    static Activity home(String title) {
        Activity home = startHome();
        await(() -> text(home, title) != null);
        return home;
    }

    static TextView text(Activity activity, String value) {
        return text(activity.getWindow().getDecorView(), value);
    }

    /** The nearest view of this class around view (view itself or a parent). */
    @SuppressWarnings("unchecked")
    static <T extends View> T around(View view, Class<T> type) {
        View v = view;
        // Climbs the parents; when a parent is not a View, the climb ends with null and the
        // assertion fails.
        while (v != null && !type.isInstance(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no " + type.getSimpleName() + " around the view", v);
        return (T) v;
    }

    /** Taps the row of its list that shows this text. */
    static void clickRow(Activity activity, String value) {
        TextView shown = text(activity, value);
        assertNotNull("nothing shows " + value, shown);
        ListView list = around(shown, ListView.class);
        // Only laid-out children are searched, and a child's adapter position is the first visible
        // position plus its index. If no child matches, nothing is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, value) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** A finger dragged over view by dy pixels (down, ten moves, up). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A pull down starts 10 px from the top and a push up starts 10 px from the bottom. For
        // example, dy -200 on an 800 px view moves from y 790 to 590 in ten 20 px steps.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves are 10 ms apart and the up comes at 120 ms, so each move has its own time.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Whether the login dialog is up. */
    static boolean loginShown(FragmentActivity activity) {
        // The login dialog is found by its tag, DialogLogin.
        return dialog(activity, "DialogLogin") != null;
    }
}
