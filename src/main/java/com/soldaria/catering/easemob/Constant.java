/*
 * Gathers fixed string keys as public static final fields so callers share one spelling; four
 * share an item_ prefix and three a MESSAGE_ATTR prefix.
 */
package com.soldaria.catering.easemob;

public class Constant {
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    
    public static final String ACCOUNT_REMOVED = "account_removed";


public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
