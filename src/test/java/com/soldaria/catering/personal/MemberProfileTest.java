package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.NewFriendHeDataActivity;
import com.soldaria.catering.temp.MemberInfoPass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 54: another member's profile, and their data page with tags. */
public class MemberProfileTest extends MeTest {

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MemberInfoPass member88() {
        MemberInfoPass member = new MemberInfoPass();
        member.setMemberId("88");
        member.setMemberName("李经理");
        member.setMemberGender("0");
        member.setMemberCompany("湖畔餐厅");
        member.setMemberPosition("店长");
        member.setMemberCity("浙江省");
        return member;
    }

    @Test
    public void dataPageShowsTheMemberAndTheirTags() {
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"1\",\"0\":{\"MemberTagName\":\"浙菜\"},\"1\":{\"MemberTagName\":\"门店管理\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendHeDataActivity.class).putExtra("member", member88());
        NewFriendHeDataActivity page = Robolectric.buildActivity(NewFriendHeDataActivity.class, intent).setup().get();
        waitFor(() -> !shown(page, R.id.tv_he_data_tag).isEmpty());

        assertEquals("门店管理、浙菜", shown(page, R.id.tv_he_data_tag));
        assertEquals("李经理", shown(page, R.id.tv_he_data_name));
        assertEquals("女", shown(page, R.id.tv_he_data_gender));
        assertEquals("湖畔餐厅", shown(page, R.id.tv_he_data_company));
        assertEquals("店长", shown(page, R.id.tv_he_data_position));
        assertEquals("浙江省", shown(page, R.id.tv_he_data_address));
        assertEquals("88", dec("AES_KEY_PLACEHOLDER", server.last("/User/UserSet/GetUserTag").form().get("memberId")));
    }

    @Test
    public void memberWithoutTagsSaysSo() {
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"0\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendHeDataActivity.class).putExtra("member", member88());
        NewFriendHeDataActivity page = Robolectric.buildActivity(NewFriendHeDataActivity.class, intent).setup().get();
        waitFor(() -> "暂无标签".equals(shown(page, R.id.tv_he_data_tag)));
    }
}
