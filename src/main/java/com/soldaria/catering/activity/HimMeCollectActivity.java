package com.soldaria.catering.activity;

/**
 * 帮友收藏: another member's collections, the same screen as one's own (the member under "Member").
 */
public class HimMeCollectActivity extends MeCollectActivity {
}
