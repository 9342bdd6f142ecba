/*
 * Opens FriendDataActivity for member 88 from an intent that carries only the id and the name,
 * with every profile request answered by putMember88. The isFriend answer decides the role of one
 * button: state "0" offers to add a friend, and state "1" offers a conversation. The first test
 * checks the profile, one grid that merges three kinds of tags, the experience list, the circle
 * and favourites entries, and the application dialog that posts ApplyFriends. The second test
 * follows the button into ChatActivity and sends a message there.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.FriendDataActivity;
import com.soldaria.catering.activity.HimMeCollectActivity;
import com.soldaria.catering.activity.ProfessionCircleOnlyActivity;
import com.soldaria.catering.activity.easemob.ChatActivity;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkExperienceInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Another member's old profile: data, tags, experience, circle, favourites; add as friend; chat. */
public class FriendDataTest extends OldScreensTest {

    @Test
    public void memberIsShownAndAskedToBeAFriend() {
        putMember88("0");
        FriendDataActivity screen = Robolectric.buildActivity(FriendDataActivity.class, member88()).setup().get();
        // All parts load from separate requests, so the test waits for them together. The grid
        // needs three cells, one each from GetUserTag, GetUserSkillTag and GetUserIndustryTag. The
        // list needs one experience row from GetUndergo, and the button must be visible.
        waitFor(() -> "88号厨师".equals(text(screen, R.id.tv_friend_data_name))
                && ((GridView) screen.findViewById(R.id.gridView_friend_data)).getAdapter().getCount() == 3
                && ((ListView) screen.findViewById(R.id.lv_friend_data_work_experience)).getAdapter().getCount() == 1
                && screen.findViewById(R.id.bt_friend_data_addHelper).getVisibility() == View.VISIBLE);
        assertEquals("面点师", text(screen, R.id.tv_friend_data_position));
        // The tag request asks about the viewed member 88, not about the signed-in member.
        assertEquals("88", server.last("/User/UserSet/GetUserTag").form().get("memberId"));
        assertEquals("加为好友", text(screen, R.id.bt_friend_data_addHelper));

        click(screen, R.id.relativeLayout_friend_data_building);
        Intent circle = started(screen);
        assertEquals(ProfessionCircleOnlyActivity.class.getName(), circle.getComponent().getClassName());
        // The circle screen gets the viewed member under "Member" with a capital M, unlike the
        // "member" extra this screen was started with.
        assertEquals("88", ((MemberInfo) circle.getSerializableExtra("Member")).getMemberId());
        click(screen, R.id.relativeLayout_friend_data_collect);
        assertEquals(HimMeCollectActivity.class.getName(), started(screen).getComponent().getClassName());

        server.put("/User/UserSet/ApplyFriends", "{\"state\":1,\"result\":\"申请已发送\"}");
        click(screen, R.id.bt_friend_data_addHelper);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("想向您请教面点");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected toast text differs from the "result" in the answer, so the screen shows its
        // own text once the request succeeds.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("想向您请教面点", server.last("/User/UserSet/ApplyFriends").form().get("ApplyContent"));
        // The applicant is sent as ID_TEMP rather than as the plain id "77".
        assertEquals(ID_TEMP, server.last("/User/UserSet/ApplyFriends").form().get("ApplyMemberId"));
    }

    @Test
    public void friendIsOfferedAChat() {
        putMember88("1");
        FriendDataActivity screen = Robolectric.buildActivity(FriendDataActivity.class, member88()).setup().get();
        // With isFriend state "1" the same button changes its role. Its click addresses the chat
        // by the ease id from GetUserData, not by the member id.
        waitFor(() -> "发起对话".equals(text(screen, R.id.bt_friend_data_addHelper)));
        click(screen, R.id.bt_friend_data_addHelper);
        Intent chat = started(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ease88", chat.getStringExtra("userId"));

        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("88号厨师", text(room, R.id.tv_chat_title));
        type(room, R.id.et_chat_content, "明天见");
        click(room, R.id.btn_chat_send);
        ListView messages = (ListView) room.findViewById(R.id.lv_chat);
        // Sending adds one row to the list and empties the input, and no server answer is
        // registered for the chat.
        assertEquals(1, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("明天见", ((TextView) row.findViewById(R.id.tv_chat_message_item)).getText().toString());
        assertEquals("", text(room, R.id.et_chat_content));
    }

    /** Member 88 on the server; friend "1" or not "0". Member 77 (signed in) has tags and an experience. */
    private void putMember88(String friend) {
        // One tag and one empty experience are added to the signed-in member and kept by writeData
        // before any screen starts.
        UserInfo me = storeUser();
        TagInfo tag = new TagInfo();
        tag.setTagId("7");
        tag.setTagName("川菜");
        me.getUserTags().add(tag);
        ArrayList<WorkExperienceInfo> experiences = new ArrayList<WorkExperienceInfo>();
        experiences.add(new WorkExperienceInfo());
        me.setExperiences(experiences);
        me.writeData(App.getInstance());
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"88号厨师\",\"MemberSex\":\"0\",\"MemberPostition\":\"面点师\","
                + "\"MemberCompany\":\"南门面馆\",\"MemberImg\":\"\",\"MemberCityId\":\"110101\",\"MemberEase\":\"ease88\"}");
        // The friend argument goes straight into isFriend's state, and that state picks what the
        // button does.
        server.put("/User/UserSet/isFriend", "{\"state\":\"" + friend + "\"}");
        server.put("/User/UserSet/GetUserTag", "{\"state\":\"1\",\"0\":{\"MemberTagId\":\"1\",\"MemberTagName\":\"爱钻研\"}}");
        server.put("/User/UserSet/GetUserSkillTag", "{\"state\":\"1\",\"0\":{\"SkillsTagId\":\"2\",\"SkillsTagName\":\"拉面\"}}");
        server.put("/User/UserSet/GetUserIndustryTag", "{\"state\":\"1\",\"0\":{\"IndustryTagId\":\"3\",\"IndustryTagName\":\"面馆\"}}");
        server.put("/User/UserSet/GetUndergo", "{\"state\":\"1\",\"0\":{\"UndergoId\":\"5\",\"UndergoCompany\":\"南门面馆\","
                + "\"UndergoPosition\":\"面点师\",\"UndergoStartTime\":\"2016-1\",\"UndergoEndTime\":\"2019-6\",\"UndergoReferral\":\"手工面\"}}");
        // WorkImg is a JSON array held inside a string, so its quotes are escaped twice: once for
        // the inner JSON and once for the Java literal.
        server.put("/User/UserSet/GetMemberWorkLast", "{\"state\":\"1\",\"0\":{\"WorkId\":\"9\",\"WorkBindMemberId\":\"88\",\"WorkRadio\":\"\","
                + "\"WorkImg\":\"[\\\"uploads/WorkImg/a.jpg\\\"]\"}}");
    }

    private static Intent member88() {
        // Only the id and the name are set, so the rest of the profile must come from the server
        // answers.
        MemberInfo member = new MemberInfo();
        member.setMemberId("88");
        member.setMemberName("88号厨师");
        return new Intent(App.getInstance(), FriendDataActivity.class).putExtra("member", member);
    }
}
