/*
 * Checks MeBuyActivity, the purchased-courses list, for member 9, signed in before each test so
 * /user/took carries that memberId. A one-group answer must appear as a MeBuyInfo row whose items
 * come from the group's o1 entry. An empty answer must show the error layout with the no-data
 * string.
 */
package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MeBuyInfo;
import com.soldaria.catering.school.activity.MeBuyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My purchased courses, grouped under their titles; none bought shows the empty text. */
public class PurchasesTest extends CourseTest {

    @Before
    public void signIn() {
        login("9");
    }

    @Test
    public void purchasesAreListedByGroup() {
        // One group with a title and a single o1 purchase whose tit3 is the course name checked
        // below.
        server.put("/user/took", "{\"code\":\"200\",\"return\":[{\"title\":\"2026年12月\","
                + "\"o1\":{\"tit1\":\"12-03\",\"price\":\"99.00\",\"tit2\":\"19:30\",\"tit3\":\"后厨成本控制实战\",\"orderNum\":\"A1\",\"type\":\"1\"}}]}");
        MeBuyActivity screen = Robolectric.buildActivity(MeBuyActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listview_me_buy);
        // The list may carry header rows, so having more rows than headers is the sign that the
        // purchases arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("9", server.last("/user/took").form().get("memberId"));
        // The first data row sits right after the headers, and its first buy item is built from
        // o1.
        MeBuyInfo group = (MeBuyInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("2026年12月", group.getBuyTitle());
        assertEquals("后厨成本控制实战", group.getBuyItemList().get(0).getBuyItemTit3());
    }

    @Test
    public void nothingBoughtShowsTheEmptyText() {
        // A 200 answer with an empty return array counts as nothing bought.
        server.put("/user/took", "{\"code\":\"200\",\"return\":[]}");
        MeBuyActivity screen = Robolectric.buildActivity(MeBuyActivity.class).setup().get();
        final View error = screen.findViewById(R.id.layout_mebuy_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.me_buy_nodata), ((TextView) screen.findViewById(R.id.tv_mebuy_error)).getText().toString());
    }
}
