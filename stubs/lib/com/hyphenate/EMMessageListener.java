/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMMessageListener: told about messages by EMChatManager.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
