/*
 * Copies the id of the member passed under "Member" into "user_id" before the parent's onCreate
 * reads the intent. That way the parent screen works unchanged for callers that pass a whole
 * member.
 */
package com.soldaria.catering.activity;

import android.os.Bundle;

import com.soldaria.catering.bean.MemberInfo;

/**
 * 收藏 of a member (old "me"): the collections screen, opened with the member under "Member"
 * instead of its id under "user_id".
 */
public class MeCollectActivity extends com.soldaria.catering.personal.activity.MeCollectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MemberInfo member = (MemberInfo) getIntent().getSerializableExtra("Member");
        if (member != null) {
            getIntent().putExtra("user_id", member.getMemberId());
        }
        super.onCreate(savedInstanceState);
    }
}
