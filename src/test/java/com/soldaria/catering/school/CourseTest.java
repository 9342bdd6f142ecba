package com.soldaria.catering.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.soldaria.catering.StandInTest;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LiveUtils;
import com.soldaria.catering.utils.LivegetDatasUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the school course tests: a course as the server lists it, opened as the lists open it. */
public abstract class CourseTest extends StandInTest {

    static final String FUTURE = "2099-01-01 20:00";

    /** A course row of the course lists ("/live/all", columns, series). */
    static String course(String id, String title, String paid, String price, String start, String end, String record) {
        return "{\"Id\":\"" + id + "\",\"Title\":\"" + title + "\",\"Password\":\"\",\"Static\":\"" + paid + "\","
                + "\"User_id\":\"88\",\"MemberImg\":\"\",\"Price\":\"" + price + "\",\"OrgPrice\":\"0\","
                + "\"Starttime\":\"" + start + "\",\"Cover\":\"\",\"Sign\":\"12\",\"End\":\"" + end + "\","
                + "\"EndTime\":\"null\",\"Room_id\":\"r" + id + "\",\"MemberPhone\":\"13800000088\","
                + "\"MemberName\":\"王老师\",\"MemberPostition\":\"主厨\",\"House\":\"1\",\"RecordPrice\":\"null\","
                + "\"Record\":\"" + record + "\",\"Admin\":[],\"MemberData\":\"[]\"}";
    }

    /** The answer of a course list holding the given rows. */
    static String list(String... rows) {
        return "{\"code\":\"200\",\"return\":[" + String.join(",", rows) + "]}";
    }

    /** A start time that has passed by ten minutes (the course is live). */
    static String startedTenMinutesAgo() {
        return String.valueOf(System.currentTimeMillis() / 1000 - 600);
    }

    static void login(String id) {
        UserInfo user = UserInfo.newInstance();
        user.setId(id);
        new UserManager().writeData(user);
    }

    /** Opens a course row in cls the way the course lists do, and shows that screen. */
    static <T extends Activity> T open(String row, Class<T> cls, String type) {
        return Robolectric.buildActivity(cls, intent(row, cls, type)).setup().get();
    }

    /** The intent the course lists start cls with for this row. */
    static Intent intent(String row, Class<?> cls, String type) {
        try {
            LiveItemInfo info = LivegetDatasUtil.getInstance().getLiveNewsJson(new JSONArray("[" + row + "]")).get(0);
            info.setItemTimeStatus(LiveUtils.isTimeStatus(info));
            info.setItemRole(LiveUtils.getRole(UserInfo.newInstance(), info));
            LivePlayBackUtil.getInstance().intentLiveActivity(RuntimeEnvironment.getApplication(), info, cls, type);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent started(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static boolean loginShown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("DialogLogin") != null;
    }
}
