/*
 * Walks the community creation flows: picking a kind on a pager card, agreeing to the rules in a
 * popup, filling the name, synopsis and category form, and the paid flow's price screen placed
 * before the form. Each step's started intent is taken from the previous screen and followed, and
 * the form posts the server recorded are asserted. The category list is scripted before each form
 * is built, because the form requests it on start. An edit test opens the form with existing
 * community data whose cover image request reaches the server, and checks that no img field is
 * sent.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunitySelectionAttriuteActivity;
import com.soldaria.catering.community.activity.CreateCommunityActivity;
import com.soldaria.catering.community.activity.SettingPayActivity;
import com.soldaria.catering.community.bean.HeCommunityDataInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Create a community from the tab: its kind, the rules agreed, name and category; a paid one's price first; an edit. */
public class CreateTest extends CommunityTest {

    /**
     * Two categories with ids 3 and 4; the tests wait until the grid shows both before picking
     * one.
     */
    private static final String CLASSES = "{\"code\":\"200\",\"return\":[{\"id\":\"3\",\"name\":\"中餐\",\"sort\":\"1\"},"
            + "{\"id\":\"4\",\"name\":\"烘焙\",\"sort\":\"2\"}]}";

    /** Chooses a kind of community on its card and agrees to the rules; the screen the next step starts. */
    private static Intent agreeTo(CommunitySelectionAttriuteActivity kinds, String kind) {
        // Asserts three cards, then climbs from the card's title text to its parent to reach that
        // card's choose button.
        ViewPager pager = (ViewPager) kinds.findViewById(R.id.viewpager_community_attribute);
        assertEquals(3, pager.getAdapter().getCount());
        ((View) text(pager, kind).getParent()).findViewById(R.id.tv_community_type_choose).performClick();
        PopupWindow rules = popup();
        TextView next = (TextView) rules.getContentView().findViewById(R.id.tv_cttribute_next_step);
        // Next stays disabled until the rules checkbox is ticked.
        assertFalse(next.isEnabled());
        ((CheckBox) rules.getContentView().findViewById(R.id.checkbox_attribute)).setChecked(true);
        next.performClick();
        // Agreeing finishes the kinds screen, and the intent it started is returned for the caller
        // to follow.
        assertTrue(kinds.isFinishing());
        return started(kinds);
    }

    @Test
    public void freeCommunityIsCreatedAfterTheRulesAreAgreed() {
        FragmentActivity home = communityTab(false);
        home.findViewById(R.id.layout_community_list).performClick();
        CommunitySelectionAttriuteActivity kinds = follow(started(home));
        Intent form = agreeTo(kinds, "免费社群");
        // The free card passes 82 as communityType; the paid flow below passes 84.
        assertEquals(82, form.getIntExtra("communityType", 0));

        server.put("/bbs/all/class", CLASSES);
        CreateCommunityActivity create = follow(form);
        final GridView classes = (GridView) create.findViewById(R.id.gridview_free_community);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        assertEquals("创建免费社群", ((TextView) create.findViewById(R.id.tv_free_community_title)).getText().toString());

        create.findViewById(R.id.layout_free_community_complete).performClick();
        // Submitting without a name only shows this toast.
        assertEquals("请填写社群名称", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_free_community_name)).setText("川菜研究社");
        ((EditText) create.findViewById(R.id.et_free_community_synopsis)).setText("川菜做法交流");
        // The item view comes from the adapter itself, so the click selects position 0, the
        // category with id 3.
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        later(100);   // the grid draws the chosen category
        // The creation answers id 55, which the started details screen must receive.
        server.put("/bbs/create/7", "{\"code\":\"200\",\"message\":\"创建成功\",\"return\":{\"id\":\"55\"}}");
        create.findViewById(R.id.layout_free_community_complete).performClick();
        waitFor(create::isFinishing);
        assertEquals("川菜研究社", server.last("/bbs/create/7").form().get("name"));
        assertEquals("3", server.last("/bbs/create/7").form().get("classId"));
        assertEquals("川菜做法交流", server.last("/bbs/create/7").form().get("content"));
        Intent created = started(create);
        assertEquals(CommunityDetailsActivity.class.getName(), created.getComponent().getClassName());
        assertEquals("55", created.getStringExtra("communityId"));
        // the joined communities are fetched again when the tab shows next
        assertEquals("OK", create.getSharedPreferences("list", Context.MODE_PRIVATE).getString("OK", ""));
    }

    @Test
    public void anEditWhoseCoverDoesNotLoadIsSentWithoutOne() {
        // Existing data for community 13 in category 4 with a cover address, passed to the form as
        // the hecommunity extra.
        HeCommunityDataInfo data = new HeCommunityDataInfo();
        data.setHeCommunityId("13");
        data.setClassId("4");
        data.setBaseName("烘焙爱好者");
        data.setBaseContent("面包与甜点");
        data.setBaseHeadImg("http://img.example/bbs/13.jpg");
        server.put("/bbs/all/class", CLASSES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCommunityActivity.class).putExtra("hecommunity", data);
        CreateCommunityActivity edit = Robolectric.buildActivity(CreateCommunityActivity.class, intent).setup().get();
        GridView classes = (GridView) edit.findViewById(R.id.gridview_free_community);
        // Waits for both categories and the cover request, so submit happens after the cover load
        // was attempted.
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2
                && server.last("/bbs/13.jpg") != null);
        server.put("/bbs/13", "{\"code\":\"200\",\"message\":\"修改成功\"}");
        edit.findViewById(R.id.layout_free_community_complete).performClick();
        waitFor(edit::isFinishing);
        assertEquals("烘焙爱好者", server.last("/bbs/13").form().get("name"));
        assertEquals("4", server.last("/bbs/13").form().get("classId"));
        // The form is sent without an img field.
        assertFalse(server.last("/bbs/13").form().containsKey("img"));
    }

    @Test
    public void paidCommunityNeedsItsPriceFirst() {
        login();
        CommunitySelectionAttriuteActivity kinds = open(CommunitySelectionAttriuteActivity.class, new Intent());
        Intent price = agreeTo(kinds, "付费社群");
        assertEquals(SettingPayActivity.class.getName(), price.getComponent().getClassName());
        SettingPayActivity pay = follow(price);
        pay.findViewById(R.id.layout_setting_pay_next).performClick();
        // With no price chosen, next starts nothing.
        assertNull(started(pay));

        pay.findViewById(R.id.tv_pay_permanent).performClick();
        // Choosing permanent changes the unit label beside the price.
        assertEquals("元/永久", ((TextView) pay.findViewById(R.id.tv_money_year)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_setting_pay_monry)).setText("99");
        pay.findViewById(R.id.layout_setting_pay_next).performClick();
        Intent form = started(pay);
        assertEquals(CreateCommunityActivity.class.getName(), form.getComponent().getClassName());
        // The form receives kind 84 and the price as the string "99".
        assertEquals(84, form.getIntExtra("communityType", 0));
        assertEquals("99", form.getStringExtra("money"));

        // the form sends the price with the paid creation
        server.put("/bbs/all/class", CLASSES);
        CreateCommunityActivity create = follow(form);
        GridView classes = (GridView) create.findViewById(R.id.gridview_free_community);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        ((EditText) create.findViewById(R.id.et_free_community_name)).setText("烘焙私房课");
        ((EditText) create.findViewById(R.id.et_free_community_synopsis)).setText("每周一课");
        // Position 1 selects the category with id 4, which the assert below expects.
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        later(100);
        create.findViewById(R.id.layout_free_community_complete).performClick();
        // A paid community posts to the charge path with its price.
        waitFor(() -> server.last("/bbs/create/charge/7") != null);
        assertEquals("99", server.last("/bbs/create/charge/7").form().get("price"));
        assertEquals("4", server.last("/bbs/create/charge/7").form().get("classId"));
    }
}
