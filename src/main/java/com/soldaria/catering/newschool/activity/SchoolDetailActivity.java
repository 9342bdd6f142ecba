package com.soldaria.catering.newschool.activity;

/**
 * A live of the school home (a slide or a "live now" item, "channel_id"): the viewer enters its
 * room, with the PPT pages and the room chat.
 */
public class SchoolDetailActivity extends LiveRoomStreamActivity {
}
