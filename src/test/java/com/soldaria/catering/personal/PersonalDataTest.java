/*
 * Drives member 77's personal-data screen in Robolectric against the test server, checking the
 * shown fields, the requests the server records and the screen after each edit. Each edit sends an
 * update from a dialog or picker. A success reply makes the screen request GetUserData again, and
 * the new profile fills the views and is broadcast under the user refresh action that announced()
 * looks for. A refusal sends nothing further. Each test sets the reply for a path with server.put
 * before the click that needs it.
 */
package com.soldaria.catering.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.activity.UpdateWorkExperienceActivity;
import com.soldaria.catering.bean.WorkExperienceInfo;
import com.soldaria.catering.personal.activity.PersonalDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** My personal data from the me tab: the fields, their editors, my work experience. */
public class PersonalDataTest extends MeTest {

    /**
     * Profile reply with two slots, the name and then MemberSex as a string; the tests expect "1"
     * to be shown as 男 and "0" as 女. The city id is fixed at 110101, so the address test swaps it
     * out with replace.
     */
    private static final String ME = "{\"state\":\"1\",\"MemberName\":\"%s\",\"MemberImg\":\"\",\"MemberPostition\":\"厨师长\","
            + "\"MemberCompany\":\"老街饭店\",\"MemberSex\":\"%s\",\"MemberCityId\":\"110101\",\"IsKa\":\"0\",\"MemberEase\":\"ease77\"}";

    /**
     * Scans every broadcast the application's shadow has recorded and returns true if any carries
     * the user refresh action, so it shows that a refresh was announced, not which edit caused it.
     */
    private static boolean announced() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.soldaria.catering.refresh.interface.user".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fieldsExperienceAndAnEditedName() {
        // Every test logs member 77 in first, because the requests checked below must carry that
        // member's id.
        login77();
        HomeActivity home = openMe();
        // The arrow on the logged-in header leads to the screen; follow is given the home
        // activity, the view to click and the class of the activity expected to start.
        PersonalDataActivity screen = follow(home, tab(home).findViewById(R.id.iv_fragment_personal_login_arrow), PersonalDataActivity.class);
        assertEquals("王大厨", text(screen, R.id.tv_personal_data_name));
        assertEquals("男", text(screen, R.id.tv_personal_data_gender));
        // The profile carries only the city id 110101, and the screen shows a name for it, not the
        // id.
        assertEquals("北京市", text(screen, R.id.tv_personal_data_city));
        assertEquals("老街饭店", text(screen, R.id.tv_personal_data_company));
        assertEquals("厨师长", text(screen, R.id.tv_personal_data_position));

        ListView experience = (ListView) screen.findViewById(R.id.lv_personal_data_experience);
        // The experience list fills after its own request returns, so the test waits for the
        // single row; the memberId field is encrypted, so it is decoded before comparing.
        waitFor(() -> experience.getAdapter().getCount() == 1);
        assertEquals("77", dec("YOUR_ENCRYPT_KEY", server.last("/User/UserSet/GetUndergo").form().get("memberId")));
        android.view.View row = experience.getAdapter().getView(0, null, experience);
        // An experience with no end shows its start followed by 至今 and a trailing comma, exactly
        // as asserted.
        assertEquals("2019-03--至今,", ((TextView) row.findViewById(R.id.tv_layout_work_experience_day)).getText().toString());
        // Tapping the row hands the whole WorkExperienceInfo to the edit screen as the
        // serializable extra "updatework", so the id can be read back from the Intent.
        row.findViewById(R.id.layout_work_experience).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateWorkExperienceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("61", ((WorkExperienceInfo) edit.getSerializableExtra("updatework")).getId());

        // the name editor saves, then my profile is fetched again, shown and announced
        server.put("/user/77", "{\"code\":\"200\"}");
        // Both replies are set before the click: the update for /user/77 and the profile that the
        // screen then fetches, now holding the new name.
        server.put("/User/UserSet/GetUserData", String.format(ME, "王主厨", "1"));
        screen.findViewById(R.id.rl_personal_data_name).performClick();
        // idle lets the dialog fragment commit, otherwise findFragmentByTag would return null.
        idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogEditName");
        ((EditText) dialog.getView().findViewById(R.id.et_dialog_edit_name)).setText("王主厨");
        dialog.getView().findViewById(R.id.btn_dialog_edit_submit).performClick();
        // The wait ends once the name view shows the new name; the checks below then confirm that
        // both the update and the profile fetch went out.
        waitFor(() -> "王主厨".equals(text(screen, R.id.tv_personal_data_name)));
        Map<String, String> patch = server.last("/user/77").form();
        assertEquals("王主厨", patch.get("name"));
        // Here the id is compared by encrypting 77 with enc, not by decoding the sent value.
        assertEquals(enc("77"), server.last("/User/UserSet/GetUserData").form().get("memberId"));
        assertTrue(announced());
    }

    @Test
    public void sexIsChangedAndARefusalChangesNothing() {
        login77();
        // Built directly instead of through the me tab; setup takes the activity through create,
        // start and resume so its views are ready.
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // A reply with state "0" is a refusal.
        server.put("/User/UserSet/UpdateUserSex", "{\"state\":\"0\"}");
        screen.findViewById(R.id.rl_personal_data_gender).performClick();
        // Choice 1 of the sex dialog sends MemberSex "0", as asserted below, which ME shows as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.last("/User/UserSet/UpdateUserSex").form().get("MemberSex"));
        // A refusal triggers no profile fetch, so server.last has nothing for GetUserData and the
        // gender still reads 男.
        assertNull(server.last("/User/UserSet/GetUserData"));
        assertEquals("男", text(screen, R.id.tv_personal_data_gender));

        server.put("/User/UserSet/UpdateUserSex", "{\"state\":\"1\"}");
        // Second round: the update is accepted and the fetched profile has sex "0", so the view
        // should change to 女.
        server.put("/User/UserSet/GetUserData", String.format(ME, "王大厨", "0"));
        screen.findViewById(R.id.rl_personal_data_gender).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "女".equals(text(screen, R.id.tv_personal_data_gender)));
        assertEquals(enc("77"), server.last("/User/UserSet/UpdateUserSex").form().get("memberId"));
        assertTrue(announced());
    }

    /** Regions under a parent as the picker reads them. */
    private static String regions(String... idName) {
        StringBuilder b = new StringBuilder("{\"code\":\"200\",\"return\":[");
        for (int i = 0; i < idName.length; i += 2) {
            b.append(i > 0 ? "," : "").append("{\"region_id\":\"").append(idName[i]).append("\",\"region_name\":\"").append(idName[i + 1]).append("\"}");
        }
        return b.append("]}").toString();
    }

    /**
     * Each level of the picker loads only after the level above is picked, so this waits until the
     * list has a row at position and then clicks it, passing position as the id too.
     */
    private static void pick(DialogFragment picker, int list, int position) {
        ListView lv = (ListView) picker.getView().findViewById(list);
        waitFor(() -> lv.getAdapter().getCount() > position);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** My address, picked province, city and district, saved and shown. */
    @Test
    public void addressIsPickedAndSaved() {
        login77();
        // Replies are keyed by parent id, with 0 for the top level; the picks below take index 1
        // 浙江省 (330000), then index 0 杭州市 (330100), then index 1 西湖区 (330106).
        server.put("/region/0", regions("110000", "北京市", "330000", "浙江省"));
        server.put("/region/330000", regions("330100", "杭州市"));
        server.put("/region/330100", regions("330102", "上城区", "330106", "西湖区"));
        server.put("/user/address/77", "{\"code\":\"200\"}");
        // The profile fetched after saving carries district 330106 in place of 110101, and the
        // screen shows 浙江省 for it, as asserted below.
        server.put("/User/UserSet/GetUserData", String.format(ME, "王大厨", "1").replace("110101", "330106"));
        HomeActivity home = openMe();
        PersonalDataActivity screen = follow(home, tab(home).findViewById(R.id.iv_fragment_personal_login_arrow), PersonalDataActivity.class);
        screen.findViewById(R.id.rl_personal_data_city).performClick();
        idle();
        DialogFragment city = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogEditCity");
        // nothing picked yet: the address cannot be sent
        assertTrue(!city.getView().findViewById(R.id.btn_dialog_edit_submit).isEnabled());
        city.getView().findViewById(R.id.tv_dialog_edit_city).performClick();
        idle();
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogEditSelectCity");
        pick(picker, R.id.lv_dialog_select_province, 1);
        pick(picker, R.id.lv_dialog_select_city, 0);
        pick(picker, R.id.lv_dialog_select_district, 1);
        picker.getView().findViewById(R.id.btn_dialog_select_city_submit).performClick();
        idle();
        // The edit dialog joins the three picked names with no separator.
        assertEquals("浙江省杭州市西湖区", ((TextView) city.getView().findViewById(R.id.tv_dialog_edit_city)).getText().toString());
        city.getView().findViewById(R.id.btn_dialog_edit_submit).performClick();

        waitFor(() -> "浙江省".equals(text(screen, R.id.tv_personal_data_city)));
        Map<String, String> saved = server.last("/user/address/77").form();
        // The keys are used as they stand: prov holds the province id, eara the city id and city
        // the district id.
        assertEquals("330000", saved.get("prov"));
        assertEquals("330100", saved.get("eara"));
        assertEquals("330106", saved.get("city"));
        assertTrue(announced());
    }
}
