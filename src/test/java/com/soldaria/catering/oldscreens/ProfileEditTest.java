/*
 * Checks the old profile editors against the stubbed server. The company editor starts with the
 * stored company. It sends the new value with the encrypted member id and writes it back to
 * storage. The work-experience form posts each of its fields. The second test shows that an empty
 * company or a malformed email sets an error on the field, keeps both screens open and sends
 * nothing.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.AddWorkExperienceActivity;
import com.soldaria.catering.activity.update.UpdatePersonalCompanyActivity;
import com.soldaria.catering.activity.update.UpdatePersonalEmailActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Edit my company (email and position alike) and add a work experience. */
public class ProfileEditTest extends OldScreensTest {

    @Test
    public void companyIsChangedAndAnExperienceAdded() {
        storeUser();
        UpdatePersonalCompanyActivity company = Robolectric.buildActivity(UpdatePersonalCompanyActivity.class).setup().get();
        // storeUser must run before the editor is built, because the field is expected to be
        // filled from the stored user's company.
        assertEquals("老街饭店", text(company, R.id.et_update_personal_company));
        server.put("/User/UserSet/UpdateUserCompany", "{\"state\":1,\"result\":\"修改成功\"}");
        type(company, R.id.et_update_personal_company, "新街饭店");
        click(company, R.id.bt_update_personal_company_submit);
        // The request is answered asynchronously, so the form and storage are read only once the
        // editor is finishing.
        waitFor(() -> company.isFinishing());
        Map<String, String> form = server.last("/User/UserSet/UpdateUserCompany").form();
        assertEquals("新街饭店", form.get("MemberCompany"));
        // The form carries ID_TEMP, the encrypted id, and not the plain 77.
        assertEquals(ID_TEMP, form.get("memberId"));
        // A successful reply also updates the stored user, not only the server.
        assertEquals("新街饭店", stored().getUserCompany());
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        AddWorkExperienceActivity add = Robolectric.buildActivity(AddWorkExperienceActivity.class).setup().get();
        server.put("/User/UserSet/AddUndergo", "{\"state\":1}");
        type(add, R.id.et_add_work_experience_company, "老街饭店");
        type(add, R.id.et_add_work_experience_post, "帮厨");
        ((TextView) add.findViewById(R.id.tv_add_work_experience_time_begin)).setText("2015-3");
        ((TextView) add.findViewById(R.id.tv_add_work_experience_time_end)).setText("2018-7");
        // The begin and end times were set straight on the TextViews above rather than typed, and
        // the form must carry them exactly as set.
        type(add, R.id.et_add_work_experience_description, "负责凉菜");
        click(add, R.id.bt_add_work_experience_submit);
        waitFor(() -> add.isFinishing());
        form = server.last("/User/UserSet/AddUndergo").form();
        assertEquals("帮厨", form.get("UndergoPosition"));
        assertEquals("2015-3", form.get("UndergoStartTime"));
        assertEquals("2018-7", form.get("UndergoEndTime"));
        assertEquals("负责凉菜", form.get("UndergoReferral"));
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrMalformedFieldsAreNotSent() {
        storeUser();
        UpdatePersonalCompanyActivity company = Robolectric.buildActivity(UpdatePersonalCompanyActivity.class).setup().get();
        // Clearing the prefilled company leaves the field empty for the check.
        type(company, R.id.et_update_personal_company, "");
        click(company, R.id.bt_update_personal_company_submit);
        // getError is non-null only when the screen rejected the text itself, before any request.
        assertNotNull(((EditText) company.findViewById(R.id.et_update_personal_company)).getError());

        UpdatePersonalEmailActivity email = Robolectric.buildActivity(UpdatePersonalEmailActivity.class).setup().get();
        type(email, R.id.et_update_personal_email, "wang@");
        click(email, R.id.bt_update_personal_email_submit);
        assertNotNull(((EditText) email.findViewById(R.id.et_update_personal_email)).getError());
        // A rejected field keeps its screen open; neither editor may finish.
        assertFalse(company.isFinishing() || email.isFinishing());
        // server.last gives null for a path that was never called, so neither rejected form
        // reached the server.
        assertNull(server.last("/User/UserSet/UpdateUserCompany"));
        assertNull(server.last("/User/UserSet/UpdateUserEmail"));
    }
}
