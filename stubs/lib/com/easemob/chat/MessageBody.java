/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * MessageBody: the content of a message.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
