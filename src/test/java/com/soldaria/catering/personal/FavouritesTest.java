package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Job 55: my favourites from the me tab: the list, open one, swipe one away. */
public class FavouritesTest extends MeTest {

    private MeCollectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCollectActivity.class).putExtra("user_id", "77");
        return Robolectric.buildActivity(MeCollectActivity.class, intent).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_me_collect_title)).getText().toString();
    }

    @Test
    public void favouritesListOpensAndSwipesAway() {
        login77();
        server.put("/News/GetNewCollect", "{\"state\":\"1\",\"0\":" + collect("41", "后厨管理的五个习惯", "0")
                + ",\"1\":" + collect("42", "开店选址", "2") + "}");
        HomeActivity home = openMe();
        MeCollectActivity screen = follow(home, tab(home).findViewById(R.id.ll_fragment_personal_collection), MeCollectActivity.class);
        SlideCutListView list = (SlideCutListView) screen.findViewById(R.id.list_me_collect);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_internet_show).getVisibility());
        assertEquals("77", dec("YOUR_ENCRYPT_KEY", server.last("/News/GetNewCollect").form().get("CollerBindMemberId")));
        // the newest (last listed) comes first
        assertEquals("开店选址", title(row(list, 0)));
        assertEquals("后厨管理的五个习惯", title(row(list, 1)));

        row(list, 0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("42", ((InformationVideo) video.getSerializableExtra("video")).getNewsId());
        row(list, 1).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecommendDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("41", ((InformationVideo) article.getSerializableExtra("article")).getNewsId());

        // what a swipe of the first row calls
        screen.removeItem(SlideCutListView.RemoveDirection.RIGHT, 0);
        assertEquals(1, list.getAdapter().getCount());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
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
        screen.removeItem(SlideCutListView.RemoveDirection.LEFT, 0);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }
}
