/*
 * Stand-in for the Zego live-room SDK (com.zego.zegoliveroom): there is no media/room server
 * here, so a room message is accepted at once; as on the real service, the sender gets no copy of
 * its own message through the IM callback (other members' messages would arrive there).
 * ZegoLiveRoom: the room client. Callbacks run on the caller's thread.
 */
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;

public class ZegoLiveRoom {

    private long lastMessageID;

    public ZegoLiveRoom() {
    }

    /** Accepted; no other member is here to send messages through it. */
    public boolean setZegoIMCallback(IZegoIMCallback callback) {
        return true;
    }

    public boolean sendRoomMessage(int type, int category, int priority, String content,
                                   IZegoRoomMessageCallback callback) {
        if (content == null) {
            return false;
        }
        long messageID = ++lastMessageID;
        if (callback != null) {
            // The room ID comes back empty here; the SDK gives the room the client logged in to.
            callback.onSendRoomMessage(0, "", messageID);
        }
        return true;
    }
}
