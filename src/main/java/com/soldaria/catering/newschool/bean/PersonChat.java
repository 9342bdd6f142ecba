/*
 * Plain holder for one chat line: the sender's name, the text, and whether the signed-in user sent
 * it, which ChatAdapter uses to pick side and colour.
 */
package com.soldaria.catering.newschool.bean;

/**
 * One line of the live room chat.
 */
public class PersonChat {

    private String name;
    private String chatMessage;
    /**
     * This defaults to false, so a line counts as someone else's unless set.
     */
    private boolean meSend;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public boolean isMeSend() {
        return meSend;
    }

    public void setMeSend(boolean meSend) {
        this.meSend = meSend;
    }
}
