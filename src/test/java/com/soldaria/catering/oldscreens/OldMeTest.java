/*
 * Hosts MeFragment in a plain FragmentActivity and answers its profile, tag and circle requests.
 * The name and position come from GetUserData. The tag grid merges the two tag kinds that answer
 * state "1", while the industry tags answer "0" and add nothing. Two circle pictures fill the
 * first two slots and leave the third hidden. The entries then start the favourites, personal
 * data, tag, settings and apply-expert screens, and the apply screen posts ApplyExperts with the
 * typed referral and then finishes.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.AddTagActivity;
import com.soldaria.catering.activity.ApplyExpertActivity;
import com.soldaria.catering.activity.MeCollectActivity;
import com.soldaria.catering.activity.PersonalDataActivity;
import com.soldaria.catering.activity.SettingActivity;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The old "me" screen: my profile and tags from the server, my circle pictures, its entries; applying as an expert. */
public class OldMeTest extends OldScreensTest {

    @Test
    public void profileTagsAndCircleAreShownAndEntriesOpen() {
        storeUser();
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"王师傅\",\"MemberSex\":\"1\",\"MemberCityId\":\"110101\","
                + "\"MemberPostition\":\"行政总厨\",\"MemberCompany\":\"老街饭店\",\"MemberImg\":\"\",\"IsKa\":\"0\"}");
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"1\",\"0\":{\"MemberTagId\":\"1\",\"MemberTagName\":\"爱钻研\"}}");
        server.put("/User/UserSet/GetUserSkillTag", "{\"state\":\"1\",\"0\":{\"SkillsTagId\":\"2\",\"SkillsTagName\":\"刀工\"}}");
        server.put("/User/UserSet/GetUserIndustryTag", "{\"state\":\"0\"}");
        server.put("/User/UserSet/GetMemberWorkLast", "{\"state\":\"1\",\"0\":{\"WorkId\":\"9\",\"WorkBindMemberId\":\"77\",\"WorkRadio\":\"\","
                + "\"WorkImg\":\"[\\\"uploads/WorkImg/a.jpg\\\",\\\"uploads/WorkImg/b.jpg\\\"]\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment at once, so getView does not return null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        View root = me.getView();
        GridView tags = (GridView) root.findViewById(R.id.gridView_activity_me);
        // The profile, the tags and the circle arrive from separate requests, so the wait covers
        // all three. Its two grid cells are the one from GetUserTag and the one from
        // GetUserSkillTag.
        waitFor(() -> "王师傅".equals(((TextView) root.findViewById(R.id.tv_me_fragment_name)).getText().toString())
                && tags.getVisibility() == View.VISIBLE && tags.getAdapter().getCount() == 2
                && root.findViewById(R.id.iv_me_buildingring_second).getVisibility() == View.VISIBLE);
        assertEquals("行政总厨", ((TextView) root.findViewById(R.id.tv_me_fragment_position)).getText().toString());
        // The add-tag prompt stays hidden while two tags are shown.
        assertEquals(View.GONE, root.findViewById(R.id.me_add_tag).getVisibility());
        // The circle answer holds two pictures, so the third slot stays gone.
        assertEquals(View.GONE, root.findViewById(R.id.iv_me_buildingring_third).getVisibility());
        // The circle request sends ID_TEMP, while the favourites intent below carries the plain id
        // "77".
        assertEquals(ID_TEMP, server.last("/User/UserSet/GetMemberWorkLast").form().get("memberId"));

        root.findViewById(R.id.me_collect).performClick();
        Intent collect = started(host);
        assertEquals(MeCollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("77", ((MemberInfo) collect.getSerializableExtra("Member")).getMemberId());
        root.findViewById(R.id.iv_me_fragment_into).performClick();
        assertEquals(PersonalDataActivity.class.getName(), started(host).getComponent().getClassName());
        root.findViewById(R.id.linearLayout_me_fragment_tag).performClick();
        assertEquals(AddTagActivity.class.getName(), started(host).getComponent().getClassName());
        root.findViewById(R.id.me_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(host).getComponent().getClassName());

        root.findViewById(R.id.me_apply_expert).performClick();
        Intent apply = started(host);
        assertEquals(ApplyExpertActivity.class.getName(), apply.getComponent().getClassName());
        ApplyExpertActivity expert = Robolectric.buildActivity(ApplyExpertActivity.class, apply).setup().get();
        // The answer is registered after the apply screen is built but before submit, since only
        // the submit sends a request.
        server.put("/User/UserSet/ApplyExperts", "{\"state\":\"1\",\"result\":\"申请已提交，请等待审核\"}");
        type(expert, R.id.et_apply_expert_referral, "二十年粤菜经验");
        click(expert, R.id.btn_apply_expert_submit);
        waitFor(() -> expert.isFinishing());
        assertEquals("二十年粤菜经验", server.last("/User/UserSet/ApplyExperts").form().get("ExpertsReferral"));
        // The toast repeats the server's result text as it was returned.
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
    }
}
