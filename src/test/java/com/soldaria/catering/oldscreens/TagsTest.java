/*
 * Tests the old tag editors, which keep the member's current picks in AppApplication's static
 * selectedTag and selectedTags. The tests wait on those fields to know a screen has loaded.
 * Industry tags come as categories with a nested list: the current tag is drawn in blue, and a
 * click swaps it through UpdateUserIndustryTag. Skill tags are capped at four and cannot drop to
 * none. Personal tags are shown once each, and an empty new one is refused.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.AddTagActivity;
import com.soldaria.catering.activity.CategoryTagListActivity;
import com.soldaria.catering.activity.PersonTagListActivity;
import com.soldaria.catering.activity.SkillsTagListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My industry, skill and personal tags. */
public class TagsTest extends OldScreensTest {

    @Test
    public void industryTagIsReplacedFromTheCategories() {
        storeUser();
        // One category with two children under "s": ids 11 and 12.
        server.put("/Basic/GetIndustryTag", "{\"state\":\"1\",\"0\":{\"IndustryTagId\":\"1\",\"IndustryTagName\":\"餐饮\","
                + "\"s\":[{\"IndustryTagId\":\"11\",\"IndustryTagName\":\"中餐\"},{\"IndustryTagId\":\"12\",\"IndustryTagName\":\"西餐\"}]}}");
        // The member's current industry tag is 11, so cell 0 is expected to be drawn as selected.
        server.put("/User/UserSet/GetUserIndustryTag", "{\"state\":\"1\",\"0\":{\"IndustryTagId\":\"11\",\"IndustryTagName\":\"中餐\"}}");
        AddTagActivity menu = Robolectric.buildActivity(AddTagActivity.class).setup().get();
        click(menu, R.id.add_tag_category);
        Intent next = started(menu);
        assertEquals(CategoryTagListActivity.class.getName(), next.getComponent().getClassName());

        CategoryTagListActivity screen = Robolectric.buildActivity(CategoryTagListActivity.class, next).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_category_tag_list);
        // selectedTag is filled from the member's own tag, so a non-null value shows that load is
        // done along with the list.
        waitFor(() -> list.getAdapter().getCount() == 1 && AppApplication.selectedTag != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("餐饮", ((TextView) row.findViewById(R.id.tv_category_tag_item_name)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.gridView_category_tag_item);
        // blue marks the selected cell; the other cell's colour is not asserted.
        int blue = screen.getResources().getColor(R.color.blue);
        TextView mine = cell(grid, 0);
        TextView other = cell(grid, 1);
        assertEquals("中餐", mine.getText().toString());
        assertEquals(blue, mine.getCurrentTextColor());
        assertEquals("西餐", other.getText().toString());

        server.put("/User/UserSet/UpdateUserIndustryTag", "{\"state\":\"1\",\"result\":\"修改成功\"}");
        // This later reply is the one the reload after the update is expected to get, returning
        // tag 12.
        server.put("/User/UserSet/GetUserIndustryTag", "{\"state\":\"1\",\"0\":{\"IndustryTagId\":\"12\",\"IndustryTagName\":\"西餐\"}}");
        // Clicking cell 1 picks tag 12 in place of 11.
        grid.performItemClick(other, 1, 1);
        // selectedTag moving to 12 shows that both the update and the reload are done.
        waitFor(() -> "12".equals(AppApplication.selectedTag.getTagId()));
        assertEquals("12", server.last("/User/UserSet/UpdateUserIndustryTag").form().get("IndustryTagId"));
        // Like the profile editors, the update sends the encrypted ID_TEMP as memberId.
        assertEquals(ID_TEMP, server.last("/User/UserSet/UpdateUserIndustryTag").form().get("memberId"));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // A freshly built cell 1 is now blue, so the adapter reads the new pick.
        assertEquals(blue, cell(grid, 1).getCurrentTextColor());
    }

    @Test
    public void atMostFourSkillTagsAndNeverNone() {
        storeUser();
        StringBuilder all = new StringBuilder("{\"state\":\"1\"");
        for (int i = 0; i < 5; i++) {
            // Five skills with ids 1 to 5 under keys 0 to 4; for example, i = 4 gives key "4", id
            // 5 and name 技能5.
            all.append(",\"").append(i).append("\":{\"SkillsTagId\":\"").append(i + 1).append("\",\"SkillsTagName\":\"技能").append(i + 1).append("\"}");
        }
        server.put("/Basic/GetSkillsTag", all.append('}').toString());
        server.put("/User/UserSet/GetUserSkillTag", "{\"state\":\"1\",\"0\":{\"SkillsTagId\":\"1\",\"SkillsTagName\":\"技能1\"},"
                + "\"1\":{\"SkillsTagId\":\"2\",\"SkillsTagName\":\"技能2\"},\"2\":{\"SkillsTagId\":\"3\",\"SkillsTagName\":\"技能3\"},"
                + "\"3\":{\"SkillsTagId\":\"4\",\"SkillsTagName\":\"技能4\"}}");
        SkillsTagListActivity screen = Robolectric.buildActivity(SkillsTagListActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridView_skills_tag_list);
        // Four picks are loaded out of five offered, so the cap is already reached.
        waitFor(() -> grid.getAdapter().getCount() == 5 && AppApplication.selectedTags.size() == 4);

        // Position 4 is skill 5, not yet picked; a fifth pick only toasts the four-tag limit.
        grid.performItemClick(null, 4, 4);
        idle();
        assertEquals("技能标签最多4个", ShadowToast.getTextOfLatestToast());
        // Nothing went to AddUserSkillTag, and no reply was put for it.
        assertNull(server.last("/User/UserSet/AddUserSkillTag"));

        server.put("/User/UserSet/DelUserSkillTag", "{\"state\":\"1\"}");
        server.put("/User/UserSet/GetUserSkillTag", "{\"state\":\"1\",\"0\":{\"SkillsTagId\":\"2\",\"SkillsTagName\":\"技能2\"}}");
        // Position 0 is skill 1, already picked, so the click deletes it; the new GetUserSkillTag
        // reply leaves only skill 2.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> AppApplication.selectedTags.size() == 1);
        assertEquals("1", server.last("/User/UserSet/DelUserSkillTag").form().get("SkillsTagId"));

        // Position 1 is skill 2, now the only pick; removing it is refused with a toast.
        grid.performItemClick(null, 1, 1);
        idle();
        assertEquals("再删就没了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalTagsAreShownOnceAndAnEmptyOneIsNotSent() {
        storeUser();
        // the same tag twice: the grid holds it once
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"1\",\"0\":{\"MemberTagId\":\"7\",\"MemberTagName\":\"川菜\"},"
                + "\"1\":{\"MemberTagId\":\"7\",\"MemberTagName\":\"川菜\"}}");
        PersonTagListActivity screen = Robolectric.buildActivity(PersonTagListActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridView_person_tag_list);
        // Waits until the request has gone out and the grid has rows; idle then lets pending work
        // run, so a second copy would show in the count.
        waitFor(() -> server.last("/User/UserSet/GetUserTag") != null && grid.getAdapter().getCount() > 0);
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        // Nothing was typed, so submit toasts that the tag cannot be empty.
        click(screen, R.id.btn_person_tag_list_submit);
        assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UserSet/AddUserTag"));
    }

    /**
     * Builds a fresh cell from the adapter, so text and colour reflect the adapter's current state
     * rather than the views on screen.
     */
    private static TextView cell(GridView grid, int position) {
        View view = grid.getAdapter().getView(position, null, grid);
        return (TextView) view.findViewById(R.id.tv_category_tag_item_gridview_item);
    }
}
