/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob): the real SDK needs native libraries and a
 * chat server, so this is a small in-memory chat service for one process.
 * EMMessage: one message of a one-to-one chat, with its receiver, body, direction and time.
 */
package com.easemob.chat;

public class EMMessage {

    /**
     * Only text messages exist in this stub, while the real Type also has image, voice, video,
     * location, file and command kinds.
     */
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    private final Type type;
    private final Direct direct;
    private String to;
    private MessageBody body;
    private long msgTime = System.currentTimeMillis();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A message the signed-in user sends. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public String getTo() {
        return to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
