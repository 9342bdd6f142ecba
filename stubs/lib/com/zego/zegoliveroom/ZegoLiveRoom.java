/*
 * Stand-in for the Zego live-room SDK (com.zego.zegoliveroom): there is no media/room server
 * here, so the room is played locally: a room message is accepted at once and comes back to this
 * client's IM callback as the room's copy of it.
 * ZegoLiveRoom: the room client. Callbacks run on the caller's thread.
 */
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;

public class ZegoLiveRoom {

    private IZegoIMCallback imCallback;
    private long lastMessageID;

    public ZegoLiveRoom() {
    }

    public boolean setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
        return true;
    }

    public boolean sendRoomMessage(int type, int category, int priority, String content,
                                   IZegoRoomMessageCallback callback) {
        if (content == null) {
            return false;
        }
        long messageID = ++lastMessageID;
        if (callback != null) {
            callback.onSendRoomMessage(0, "", messageID);
        }
        if (imCallback != null) {
            ZegoRoomMessage echo = new ZegoRoomMessage();
            echo.content = content;
            echo.fromUserID = "";
            echo.fromUserName = "";
            imCallback.onRecvRoomMessage("", new ZegoRoomMessage[]{echo});
        }
        return true;
    }
}
