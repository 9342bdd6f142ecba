/*
 * Plain bean that InviteMessgeDao stores as JSON; status has a getter but no setter, so it stays
 * null unless stored JSON carries it.
 */
package com.soldaria.catering.easemob.domain;

/**
 * A friend request that reached the user: who sent it, the reason given, its status and time.
 */
public class InviteMessage {
    private String from;
    private String reason;
    private String status;
    private String time;

    public String getFrom() {
        return from;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Epoch milliseconds as text when DemoHXSDKHelper sets it.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
