/*
 * Walks the expert booking chain. Service classes and cities load on the meet screen, and picking
 * a city fetches its topics. A topic opens the expert's details, then the topic screen, where the
 * other-city price is picked. The booking form is filled with text, dates and a region and sent. A
 * second test shows the form's checks refuse a booking with no dates or region and send nothing.
 * Dates come from the picker's default, and the region comes from a screen started for a result
 * and replayed by hand.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.ImmediatelyMeetActivity;
import com.soldaria.catering.activity.information.MeetSpecialistActivity;
import com.soldaria.catering.activity.information.MeetSpecialistCityActivity;
import com.soldaria.catering.activity.information.SpecialistParticularsActivity;
import com.soldaria.catering.activity.information.TopicDetailActivity;
import com.soldaria.catering.bean.MeetSpecialistMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Find an expert by city, look at the expert and the topic, book a meeting. */
public class BookExpertTest extends Member88Test {

    /**
     * One service listing, used as the single topic the city search returns.
     */
    private static final String TOPIC = "{\"MemberId\":\"5\",\"MemberImg\":\"\",\"MemberCityId\":\"110\",\"MemberName\":\"李师傅\","
            + "\"ServiceTitle\":\"后厨管理\",\"MemberPostition\":\"行政总厨\",\"MemberCompany\":\"京味楼\","
            + "\"ServiceSee\":\"12\",\"ServiceWantSee\":\"30\",\"ServiceId\":\"901\"}";

    @Test
    public void anExpertFoundByCityIsBooked() {
        server.put("/Experts/Index/GetServiceClass", "{\"state\":1,\"0\":{\"ClassId\":\"1\",\"ClassName\":\"菜品研发\"},"
                + "\"1\":{\"ClassId\":\"2\",\"ClassName\":\"门店管理\"}}");
        server.put("/Experts/Index/GetServiceCity", "{\"state\":\"1\",\"0\":{\"region_id\":\"110\",\"region_name\":\"北京\"}}");
        server.put("/Experts/Experts/GetServiceList", "{\"state\":1,\"0\":" + TOPIC + "}");
        MeetSpecialistActivity meet = open(MeetSpecialistActivity.class, new Intent());
        GridView classes = (GridView) meet.findViewById(R.id.gv_meet_specialist);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);

        click(meet, R.id.layout_meet_address_name);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cityList = (ListView) cities.getContentView().findViewById(R.id.lv_meet_specialist_city_item);
        waitFor(() -> rows(cityList) == 1);
        // The click is made with no row view; the screen acts on the position alone.
        cityList.performItemClick(null, 0, 0);
        assertEquals("北京", text(meet, R.id.tv_meet_address_name));
        ListView topics = (ListView) meet.findViewById(R.id.list_meet_specialist);
        // One topic comes back but the list has two rows, and the topic sits at position 1, so
        // every read and click below uses 1.
        waitFor(() -> rows(topics) == 2);
        // The search is keyed by the picked city's region_id, 110.
        assertEquals("110", form("/Experts/Experts/GetServiceList", "MemberCityId"));
        assertEquals("后厨管理", rowText(topics, 1, R.id.tv_meet_list_item_head_name));
        // ServiceWantSee "30" is shown as "30人想见".
        assertEquals("30人想见", rowText(topics, 1, R.id.tv_imeet_list_item_wantseen_name));

        server.put("/Experts/Index/GetServiceUserData", "{\"state\":1,\"MemberName\":\"李师傅\",\"ServiceTitle\":\"后厨管理\","
                + "\"MemberPostition\":\"行政总厨\",\"MemberCityId\":\"110\",\"MemberCompany\":\"京味楼\",\"ServiceSee\":\"12\","
                + "\"ServiceWantSee\":\"30\",\"ServiceMatter\":\"后厨动线与人员排班\",\"ServiceTerritoryTPrice\":\"500\","
                + "\"ServiceTerritoryYPrice\":\"800\",\"ServiceTime\":\"3\"}");
        server.put("/Basic/GetUserCity", "{\"region_name\":\"北京\"}");
        server.put("/Experts/Experts/GetMemberReferral", "{\"state\":\"1\",\"MemberReferral\":\"二十年后厨经验\"}");
        topics.performItemClick(null, 1, 1);
        SpecialistParticularsActivity expert = next(meet, SpecialistParticularsActivity.class);
        // Introduction and city name come from two separate requests, so both are awaited
        // together.
        waitFor(() -> text(expert, R.id.tv_introduce_content_text).equals("二十年后厨经验")
                && text(expert, R.id.tv_datum_site_name).equals("北京"));
        assertEquals("901", form("/Experts/Index/GetServiceUserData", "ServiceId"));
        // ServiceTerritoryTPrice 500 is shown as "500元" and ServiceTime 3 as "3天".
        assertEquals("500元", text(expert, R.id.tv_selecting_address_monery));
        assertEquals("3天", text(expert, R.id.tv_address_meet_time));

        click(expert, R.id.particulars_selecting_address);
        TopicDetailActivity topic = next(expert, TopicDetailActivity.class);
        // ServiceTerritoryYPrice 800 is shown as the other-city price, "800元/异地".
        assertEquals("800元/异地", text(topic, R.id.tv_topic_detail_other_cost));
        click(topic, R.id.tv_topic_detail_other_cost);
        click(topic, R.id.tv_topic_detail_submit);
        ImmediatelyMeetActivity book = next(topic, ImmediatelyMeetActivity.class);
        // The city name is filled from GetUserCity after the screen opens.
        waitFor(() -> text(book, R.id.tv_immediately_city_name).equals("北京"));

        type(book, R.id.et_immediately_meet_text, "新店后厨怎么排");
        type(book, R.id.et_immediately_meet_his_condition, "两百平米，十个厨师");
        pickDate(book, R.id.tv_audit_information_time_begin);
        pickDate(book, R.id.tv_audit_information_time_end);
        pickRegion(book);
        // The region text joins province, city and district names: 北京市 + 北京市 + 东城区.
        assertEquals("北京市北京市东城区", text(book, R.id.tv_audit_information_region));

        server.put("/Experts/Index/AddMakeService", "{\"state\":1}");
        click(book, R.id.btn_immediately_meet);
        waitFor(book::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新店后厨怎么排", form("/Experts/Index/AddMakeService", "MakeIssue"));
        assertEquals("两百平米，十个厨师", form("/Experts/Index/AddMakeService", "MakeMatter"));
        // MakeCity is the city-level ID from the region picker, 1101. It is neither the district
        // 110101 nor the topic city 110.
        assertEquals("1101", form("/Experts/Index/AddMakeService", "MakeCity"));
        assertEquals("901", form("/Experts/Index/AddMakeService", "ServiceId"));
        // After the other-city price was picked, the booking carries MakePayState "1".
        assertEquals("1", form("/Experts/Index/AddMakeService", "MakePayState"));
        assertEquals(MEMBER, form("/Experts/Index/AddMakeService", "memberId"));
    }

    @Test
    public void aMeetingWithoutDateOrRegionIsNotSent() {
        server.put("/Basic/GetUserCity", "{\"region_name\":\"北京\"}");
        ImmediatelyMeetActivity book = open(ImmediatelyMeetActivity.class, topicIntent());
        type(book, R.id.et_immediately_meet_text, "新店后厨怎么排");
        type(book, R.id.et_immediately_meet_his_condition, "两百平米");
        click(book, R.id.btn_immediately_meet);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        pickDate(book, R.id.tv_audit_information_time_begin);
        click(book, R.id.btn_immediately_meet);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

        pickDate(book, R.id.tv_audit_information_time_end);
        click(book, R.id.btn_immediately_meet);
        assertEquals("请填写区域", ShadowToast.getTextOfLatestToast());
        // Pending tasks run before checking that nothing was sent and the form stayed open.
        idle();
        assertNull(server.last("/Experts/Index/AddMakeService"));
        assertTrue(!book.isFinishing());
    }

    /**
     * Builds the extra the booking screen opens from directly, so this test skips the city, expert
     * and topic screens; MakePayState is "0" here.
     */
    private static Intent topicIntent() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("serviceTitle", "后厨管理");
        map.put("memberPostition", "行政总厨");
        map.put("memberName", "李师傅");
        map.put("serviceSee", "12");
        map.put("serviceWantSee", "30");
        map.put("memberCityId", "110");
        map.put("memberImg", "");
        map.put("serviceId", "901");
        map.put("MakePayState", "0");
        MeetSpecialistMap msm = new MeetSpecialistMap();
        msm.setMap(map);
        return new Intent().putExtra("topic_map", msm);
    }

    /**
     * Accepts the picker's default date, then checks the field reads as year-month-day with a one-
     * or two-digit month and day.
     */
    private static void pickDate(Activity book, int field) {
        click(book, field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(text(book, field).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
    }

    /** Province, city and district picked in the region screen, handed back to the booking. */
    private void pickRegion(Activity book) {
        server.put("/Basic/GetCity", "[{\"region_id\":\"11\",\"region_name\":\"北京市\"},{\"region_id\":\"31\",\"region_name\":\"上海市\"}]");
        click(book, R.id.tv_audit_information_region);
        // The region screen is only recorded as started for a result, so its intent is taken and
        // the screen is built by hand from it.
        Intent pick = shadowOf(book).getNextStartedActivityForResult().intent;
        MeetSpecialistCityActivity region = open(MeetSpecialistCityActivity.class, pick);
        ListView provinces = (ListView) region.findViewById(R.id.listView_province);
        waitFor(() -> rows(provinces) == 2);
        // GetTown answers both the city and the district levels, so its reply is replaced before
        // each click that asks for the next level.
        server.put("/Basic/GetTown", "[{\"region_id\":\"1101\",\"region_name\":\"北京市\"}]");
        provinces.performItemClick(null, 0, 0);
        ListView cities = (ListView) region.findViewById(R.id.listView_city);
        waitFor(() -> rows(cities) == 1);
        // The towns are asked for by the clicked province's region_id, 11.
        assertEquals("11", form("/Basic/GetTown", "region_id"));
        server.put("/Basic/GetTown", "[{\"region_id\":\"110101\",\"region_name\":\"东城区\"}]");
        cities.performItemClick(null, 0, 0);
        ListView districts = (ListView) region.findViewById(R.id.listView_country);
        waitFor(() -> rows(districts) == 1);
        districts.performItemClick(null, 0, 0);
        click(region, R.id.tv_update_city_save);
        // Hands the region screen's result code and data back to the booking as if that screen had
        // returned.
        shadowOf(book).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
    }
}
