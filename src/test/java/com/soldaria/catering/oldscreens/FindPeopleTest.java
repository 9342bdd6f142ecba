/*
 * Checks both lists of the find-people screen. On start it asks SearchYMember for recommendations
 * for signed-in member 77 and lists both rows. Typing in the search field posts SearchMember with
 * the typed text and lists the result. Tapping a result starts FriendDataActivity with that row's
 * MemberInfo.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.FindNeedingActivity;
import com.soldaria.catering.activity.FriendDataActivity;
import com.soldaria.catering.bean.MemberInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Find people: the members recommended to me, a search by name, a member's profile. */
public class FindPeopleTest extends OldScreensTest {

    @Test
    public void recommendedAndSearchedMembersOpenTheirProfile() {
        storeUser();
        server.put("/User/UserSet/SearchYMember", "{\"state\":\"1\",\"0\":" + member("90", "赵师傅") + ",\"1\":" + member("91", "钱经理") + "}");
        // The replace puts MemberEase inside the member's JSON by adding it before the closing
        // brace. This works because member's text holds exactly one "}". The ease id is what the
        // profile intent must carry.
        server.put("/User/UserSet/SearchMember", "{\"state\":\"1\",\"0\":" + member("92", "孙大厨").replace("}", ",\"MemberEase\":\"ease92\"}") + "}");
        FindNeedingActivity screen = Robolectric.buildActivity(FindNeedingActivity.class).setup().get();
        ListView recommend = (ListView) screen.findViewById(R.id.lv_find_needing_recommend);
        waitFor(() -> recommend.getAdapter().getCount() == 2);
        assertEquals("钱经理", name(recommend, 1));
        assertEquals("77", server.last("/User/UserSet/SearchYMember").form().get("memberId"));

        type(screen, R.id.clearEditText_finding_needing, "孙");
        ListView search = (ListView) screen.findViewById(R.id.lv_find_needing_search);
        // The search request follows the typing, so the test waits for the search adapter to fill
        // instead of asserting at once.
        waitFor(() -> search.getAdapter().getCount() == 1);
        assertEquals("孙", server.last("/User/UserSet/SearchMember").form().get("SearchName"));
        assertEquals("孙大厨", name(search, 0));

        search.performItemClick(null, 0, 0);
        Intent profile = started(screen);
        assertEquals(FriendDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("ease92", ((MemberInfo) profile.getSerializableExtra("member")).getMemberEase());
    }

    /**
     * Builds one member as JSON with an empty image and a fixed position and company, so only the
     * id and the name differ between rows.
     */
    private static String member(String id, String name) {
        return "{\"MemberId\":\"" + id + "\",\"MemberName\":\"" + name + "\",\"MemberImg\":\"\",\"MemberPostition\":\"厨师\",\"MemberCompany\":\"老街饭店\"}";
    }

    private static String name(ListView list, int position) {
        // Gets the row straight from the adapter with no view to reuse, so the check does not
        // depend on the ListView having laid out its children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_find_needed_item_name)).getText().toString();
    }
}
