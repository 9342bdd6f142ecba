/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMMessageBody: the content of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
