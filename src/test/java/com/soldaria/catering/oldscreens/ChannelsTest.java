/*
 * Fetches the recommended channels and the member's own channels from the server, then saves both
 * lists locally through ChannelManager. It moves one channel each way and checks the names kept on
 * each side. Last, it deletes the member's list. The lists are compared as joined name strings.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldaria.catering.App;
import com.soldaria.catering.bean.ChannelInfo;
import com.soldaria.catering.db.ChannelManager;
import com.soldaria.catering.net.request.SpeciaColumnRequest;

import org.junit.Test;

import java.util.ArrayList;

/** The news channels fetched from the server are kept locally, mine and the others, and moved between them. */
public class ChannelsTest extends Member88Test {

    @Test
    public void channelsAreKeptAndMovedBetweenMineAndTheOthers() {
        server.put("/News/GetNewList", "{\"state\":\"1\",\"0\":{\"ProjectId\":3,\"ProjectName\":\"火锅\"},"
                + "\"1\":{\"ProjectId\":4,\"ProjectName\":\"烘焙\"}}");
        server.put("/News/GetMemberColumn", "{\"state\":\"1\",\"0\":{\"ProjectId\":1,\"ProjectName\":\"头条\"},"
                + "\"1\":{\"ProjectId\":2,\"ProjectName\":\"餐饮管理\"}}");
        // Both fetches return ready lists, so no waiting is needed before they are saved.
        SpeciaColumnRequest request = new SpeciaColumnRequest(App.getInstance());
        ArrayList<ChannelInfo> others = request.doFindRecommendChannel();
        ArrayList<ChannelInfo> mine = request.doFindUserChannel();
        // The member's channels are asked for with the member ID in its sent form, "enc-88".
        assertEquals("enc-88", form("/News/GetMemberColumn", "MemberId"));

        ChannelManager channels = ChannelManager.getInstance_2();
        assertTrue(channels.SaveOtherChannelList(App.getInstance(), others));
        assertTrue(channels.SaveUserChannelList(App.getInstance(), mine));
        assertEquals("[头条, 餐饮管理]", names(channels.getUserChannelInfos(App.getInstance())));
        assertEquals("[火锅, 烘焙]", names(channels.getOtherChannelInfos(App.getInstance())));

        // Moves 烘焙 into mine and 头条 out to the others. Mine becomes [餐饮管理, 烘焙], but 头条 comes back
        // ahead of 火锅, so a moved channel is not always added at the end.
        assertTrue(channels.updataChannelInforToUser(App.getInstance(), others.get(1)));
        assertTrue(channels.updataChannelInforToOther(App.getInstance(), mine.get(0)));
        assertEquals("[餐饮管理, 烘焙]", names(channels.getUserChannelInfos(App.getInstance())));
        assertEquals("[头条, 火锅]", names(channels.getOtherChannelInfos(App.getInstance())));

        // Deleting empties only the member's list; an empty list gives "[]".
        assertTrue(channels.delUserChannelInfors(App.getInstance()));
        assertEquals("[]", names(channels.getUserChannelInfos(App.getInstance())));
    }

    /**
     * Joins names with ArrayList.toString, giving text like "[头条, 餐饮管理]".
     */
    private static String names(ArrayList<ChannelInfo> list) {
        ArrayList<String> names = new ArrayList<String>();
        for (ChannelInfo c : list) {
            names.add(c.getName());
        }
        return names.toString();
    }
}
