/*
 * Stand-in for the Zego live-room SDK (com.zego.zegoliveroom): there is no media/room server
 * here, so the room is played locally: a room message is accepted at once and comes back to this
 * client's IM callback as the room's copy of it.
 * IZegoRoomMessageCallback: the result of sending a room message (0 = sent).
 */
package com.zego.zegoliveroom.callback.im;

public interface IZegoRoomMessageCallback {
    void onSendRoomMessage(int errorCode, String roomID, long messageID);
}
