/*
 * Stand-in for the Zego live-room SDK (com.zego.zegoliveroom): there is no media/room server
 * here, so the room is played locally: a room message is accepted at once and comes back to this
 * client's IM callback as the room's copy of it.
 * ZegoConversationMessage: a message in a room conversation (none are sent here).
 */
package com.zego.zegoliveroom.entity;

public class ZegoConversationMessage {
}
