/*
 * Drives the expert's topic screens under Robolectric against a server whose reply for each path
 * the tests set before the step that needs it. Each test then checks both what the screens show
 * and the form fields they sent. The first test walks the list, the detail-and-delete screen and
 * the two-step add flow in one session, so each later step relies on the list screen opened at its
 * start. The second test checks that empty fields stop a topic before any request is made. The
 * third follows the older topic form into a new work-circle post.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.ProfessionCircleNewActivity;
import com.soldaria.catering.activity.information.TopicManageActivity;
import com.soldaria.catering.activity.information.TopicManageNextActivity;
import com.soldaria.catering.activity.information.TopicManagerActivity;
import com.soldaria.catering.activity.information.TopicManagerDetailActivity;
import com.soldaria.catering.activity.information.TopicSubmitActivity;
import com.soldaria.catering.activity.information.TopicSubmitNextActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The expert's topics: list, one under review, details and delete, a new topic in two steps. */
public class TopicsTest extends Member88Test {

    /**
     * Builds one row as the list endpoint returns it; only the id, title and state vary between
     * rows.
     */
    private static String topic(String id, String title, String state) {
        return "{\"MemberImg\":\"\",\"MemberCityId\":\"成都\",\"MemberName\":\"赵师傅\",\"ServiceTitle\":\"" + title + "\","
                + "\"MemberPostition\":\"主厨\",\"MemberCompany\":\"蜀香阁\",\"ServiceId\":\"" + id + "\",\"ServiceState\":\""
                + state + "\",\"ServiceSee\":\"4\",\"ServiceWantSee\":\"9\"}";
    }

    @Test
    public void topicsListedOpenedDeletedAndAdded() {
        // The rows sit under the keys "0" and "1" beside "state"; row 0 has ServiceState "0" and
        // row 1 has "1", which the list shows as pending review and approved.
        server.put("/Experts/Experts/GetServiceTopicList", "{\"state\":\"1\",\"0\":" + topic("31", "川菜出品", "0")
                + ",\"1\":" + topic("32", "菜单设计", "1") + "}");
        TopicManagerActivity topics = open(TopicManagerActivity.class, new Intent());
        ListView list = (ListView) topics.findViewById(R.id.list_topic_manager);
        // The list fills only once the reply has come, so the test waits for two rows instead of
        // checking at once.
        waitFor(() -> rows(list) == 2);
        // The list request must carry MEMBER, inherited from the base test, as memberId.
        assertEquals(MEMBER, form("/Experts/Experts/GetServiceTopicList", "memberId"));
        assertEquals("待审核", rowText(list, 0, R.id.tv_topic_manager_item_serviceState));
        assertEquals("审核通过", rowText(list, 1, R.id.tv_topic_manager_item_serviceState));

        // Tapping the pending row only toasts that it is under review and starts no screen, which
        // is why no detail reply is set before this tap.
        list.performItemClick(null, 0, 0);
        assertEquals("正在审核", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(topics).getNextStartedActivity());

        // The detail reply is set before the approved row is tapped; its ServiceTime "2" is what
        // becomes the "2 days" meeting-time line checked below.
        server.put("/Experts/Experts/GetServiceContent", "{\"state\":\"1\",\"ServiceId\":\"32\",\"ServiceTitle\":\"菜单设计\","
                + "\"ServiceMatter\":\"按季节调整菜单\",\"ServiceTime\":\"2\",\"ServiceTerritoryTPrice\":\"300\","
                + "\"ServiceTerritoryYPrice\":\"600\",\"ServiceAddTime\":\"2016-04-01\"}");
        // Position 1 is the approved row, so the detail screen asks for its ServiceId 32.
        list.performItemClick(null, 1, 1);
        TopicManagerDetailActivity detail = next(topics, TopicManagerDetailActivity.class);
        // The content text appears only after the detail reply is bound, so the wait is on it.
        waitFor(() -> text(detail, R.id.tv_topic_manager_detail_content).equals("按季节调整菜单"));
        assertEquals("32", form("/Experts/Experts/GetServiceContent", "ServiceId"));
        assertEquals("约见时间：2天", text(detail, R.id.tv_topic_manager_detail_day));
        server.put("/Experts/Experts/DelService", "{\"state\":1}");
        click(detail, R.id.tv_topic_manager_detail_delete);
        // Deleting closes the detail screen once the delete reply comes; the toast and the
        // ServiceId 32 of the delete request are read only after it is finishing.
        waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("32", form("/Experts/Experts/DelService", "ServiceId"));

        // The add button on the list starts the first step, whose title and content are typed
        // before moving on, since the second test shows that an empty one stops the step.
        click(topics, R.id.iv_topic_manager_add);
        TopicSubmitActivity first = next(topics, TopicSubmitActivity.class);
        type(first, R.id.et_topic_submit_text, "宴会菜单");
        type(first, R.id.et_topic_submit_content, "婚宴和寿宴的菜单搭配");
        click(first, R.id.btn_sopic_submit_meet);
        // The second step receives the title and content in its intent; they come back below as
        // ServiceTitle and ServiceMatter of the add request.
        TopicSubmitNextActivity second = next(first, TopicSubmitNextActivity.class);

        // The kinds are fetched when the kind menu opens, so their reply, one kind with ClassId 4,
        // is set first.
        server.put("/Experts/Index/GetServiceClass", "{\"state\":\"1\",\"0\":{\"ClassId\":\"4\",\"ClassImg\":\"\",\"ClassName\":\"菜品研发\"}}");
        click(second, R.id.layout_topic_menu);
        // The kinds are shown in a popup window, so the list is reached through the application's
        // latest popup and not through the activity.
        ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_meet_specialist_city_item);
        waitFor(() -> rows(kinds) == 1);
        kinds.performItemClick(null, 0, 0);
        // Picking the kind writes its name on the screen; its ClassId goes out later as
        // ServiceClassBindId "4".
        assertEquals("菜品研发", text(second, R.id.tv_topic_yewu));
        type(second, R.id.et_topic_submit_next_time, "3");
        type(second, R.id.et_topic_submit_next_tongcheng, "400");
        type(second, R.id.et_topic_submit_next_other, "700");
        server.put("/Experts/Experts/AddService", "{\"state\":\"1\",\"result\":\"添加成功\"}");
        // the kinds are shown again while the reply comes, and one is still tapped
        click(second, R.id.layout_topic_menu);
        // The list is looked up again from the latest popup and waited on until its one kind is
        // back.
        ListView again = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_meet_specialist_city_item);
        waitFor(() -> rows(again) == 1);
        // Submitting while the popup is still up must still finish the screen, with the reply's
        // result text as the toast.
        click(second, R.id.btn_topic_submit_next);
        waitFor(second::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A tap on the kind after the screen is finishing must only set the kind text again,
        // without failing.
        again.performItemClick(null, 0, 0);
        assertEquals("菜品研发", text(second, R.id.tv_topic_yewu));
        assertEquals("宴会菜单", form("/Experts/Experts/AddService", "ServiceTitle"));
        assertEquals("婚宴和寿宴的菜单搭配", form("/Experts/Experts/AddService", "ServiceMatter"));
        assertEquals("4", form("/Experts/Experts/AddService", "ServiceClassBindId"));
        assertEquals("400", form("/Experts/Experts/AddService", "ServiceTerritoryTPrice"));
        // For this input (same-city price 400, other price 700), the request must carry
        // ServiceTerritoryT "1" and ServiceTerritoryY "0".
        assertEquals("1", form("/Experts/Experts/AddService", "ServiceTerritoryT"));
        assertEquals("0", form("/Experts/Experts/AddService", "ServiceTerritoryY"));
    }

    @Test
    public void emptyTopicFieldsAreNotSent() {
        // The first step checks the title before the content: with both empty only the title toast
        // shows, and once the title is typed the content toast shows; neither click starts the
        // second step.
        TopicSubmitActivity first = open(TopicSubmitActivity.class, new Intent());
        click(first, R.id.btn_sopic_submit_meet);
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_topic_submit_text, "宴会菜单");
        click(first, R.id.btn_sopic_submit_meet);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());

        // a kind chosen in an earlier session
        RuntimeEnvironment.getApplication().getSharedPreferences("coding", 0).edit().putString("classId", "4").commit();
        // The second step is opened straight with the extras the first step would pass.
        TopicSubmitNextActivity second = open(TopicSubmitNextActivity.class,
                new Intent().putExtra("title", "宴会菜单").putExtra("content", "搭配"));
        click(second, R.id.btn_topic_submit_next);
        // Prices are checked in order, same-city first and then other, each marking its own field
        // with an error and not a toast.
        assertNotNull(((EditText) second.findViewById(R.id.et_topic_submit_next_tongcheng)).getError());
        type(second, R.id.et_topic_submit_next_tongcheng, "400");
        click(second, R.id.btn_topic_submit_next);
        assertNotNull(((EditText) second.findViewById(R.id.et_topic_submit_next_other)).getError());
        type(second, R.id.et_topic_submit_next_other, "700");
        click(second, R.id.btn_topic_submit_next);
        // Even with classId 4 stored in the coding preferences, the last click still asks for a
        // kind, so a kind from an earlier session does not count for this form.
        assertEquals("请选择业务类型", ShadowToast.getTextOfLatestToast());
        // Pending work is let run so that a request queued by the last click would show up before
        // the check that none was sent.
        idle();
        assertNull(server.last("/Experts/Experts/AddService"));
    }

    @Test
    public void theOlderTopicFormEndsInANewWorkCirclePost() {
        // The older two-screen form only moves forward with its buttons and ends in the
        // work-circle post screen, which sends the typed text as WorkMatter and closes with a
        // success toast.
        TopicManageActivity first = open(TopicManageActivity.class, new Intent());
        click(first, R.id.btn_topic_manage);
        TopicManageNextActivity second = next(first, TopicManageNextActivity.class);
        click(second, R.id.btn_topic_manage);
        ProfessionCircleNewActivity post = next(second, ProfessionCircleNewActivity.class);
        server.put("/User/UserSet/AddWorkRing", "{\"state\":\"1\"}");
        type(post, R.id.et_profession_circle_new_matter, "今天试了新菜单");
        click(post, R.id.tv_profession_circle_new_send);
        waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今天试了新菜单", form("/User/UserSet/AddWorkRing", "WorkMatter"));
    }
}
