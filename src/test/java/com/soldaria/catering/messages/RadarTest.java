/*
 * Checks the nearby-people screen from end to end. Two members are uploaded to the radar at fixed
 * points, and the device location is set through the standin.location system property. The screen
 * is then built straight from its intent. The list must hold only the near member, fill that row
 * from the server's member lookup, and open the member's page on a click.
 */
package com.soldaria.catering.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.mapapi.radar.RadarUploadInfo;
import com.soldaria.catering.R;
import com.soldaria.catering.find.activity.RadarSurroundingActivity;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.ui.list.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** People near the location the device reports (no entry screen; started by its intent). */
public class RadarTest extends MessagesTest {

    /**
     * Registers one radar entry. The user ID is set before the upload, and the later checks on
     * "95" show that the entry is stored under that ID.
     */
    private static void uploaded(String userId, double lat, double lng) {
        RadarSearchManager radar = RadarSearchManager.getInstance();
        radar.setUserID(userId);
        RadarUploadInfo info = new RadarUploadInfo();
        info.comments = "面点师";
        info.pt = new LatLng(lat, lng);
        radar.uploadInfoRequest(info);
    }

    /**
     * Clears the location property so that a later test never starts with a position left over
     * from this one.
     */
    @After
    public void noLocation() {
        System.clearProperty("standin.location");
    }

    @Test
    public void nearbyMemberIsListedWithTheServersDataAndOpensTheirPage() {
        login77();
        // Worked distance: 0.0006° of latitude is about 67 m and 0.0003° of longitude at 31.23° is
        // about 29 m, so the straight line is about 73 m, which is the "73米" checked below.
        uploaded("95", 31.2310, 121.4740);   // 73 m away
        uploaded("96", 31.3000, 121.6000);   // more than 2 km away
        System.setProperty("standin.location", "31.2304,121.4737");
        // Without this permission the screen gets no location and the list stays empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.put("/User/UserSet/GetNearMember", "{\"state\":\"1\",\"MemberName\":\"冯师傅\",\"MemberPostition\":\"面点师\","
                + "\"MemberCompany\":\"面点坊\",\"MemberImg\":\"uploads/MemberImg/m95.jpg\",\"IsKa\":\"0\"}");

        RadarSurroundingActivity screen = Robolectric.buildActivity(RadarSurroundingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadarSurroundingActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_radar_list)).getRefreshableView();
        // The far member is left out, so the list reaches a count of 1, not 2.
        waitFor(() -> list.getAdapter().getCount() == 1);
        row(list, 0); // drawing the row asks the server who it is
        waitFor(() -> "冯师傅".equals(text(row(list, 0), R.id.tv_nearby_people_item_name)));
        // The member ID reaches the server encrypted, so it is decrypted with the same key before
        // it is compared.
        assertEquals("95", EncryotDecryptUtils.getDecrypt(server.last("/User/UserSet/GetNearMember").form().get("memberId"),
                "YOUR_DES_KEY"));
        assertEquals("面点坊", text(row(list, 0), R.id.tv_nearby_people_item_company));
        assertEquals("73米", text(row(list, 0), R.id.tv_nearby_people_item_distance));

        list.performItemClick(row(list, 0), 0, 0);
        // The row click only records the started intent; it does not open the page, so the intent
        // is read back from the shadow.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewFriendDataActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("95", ((MemberInfoPass) page.getSerializableExtra("member")).getMemberId());
    }
}
