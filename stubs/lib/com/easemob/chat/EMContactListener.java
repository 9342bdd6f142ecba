/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * EMContactListener: told by EMContactManager of a contact invitation that reached the signed-in
 * user.
 */
package com.easemob.chat;

public interface EMContactListener {
    void onContactInvited(String username, String reason);
}
