package com.soldaria.catering.newschool.activity;

/**
 * A past live of the school home ("channel_id"): its room again, with the PPT pages it showed and
 * its chat.
 */
public class SchoolOldLiveActivity extends LiveRoomStreamActivity {
}
