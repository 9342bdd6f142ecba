/*
 * A query built from this array returns its columns in this order, which matches Database's table.
 */
package com.soldaria.catering.db;

/**
 * Columns of the local "Channel" table (news channels: the member's own and the others).
 */
public class Const_DB {
    public static final String[] CHANNEL_PROJECTION = {"_id", "channelId", "channelName", "orderId", "selected"};
}
