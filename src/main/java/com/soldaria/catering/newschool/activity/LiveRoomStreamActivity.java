/*
 * Sets up a two-page pager, PPT first and chat second, with two tab labels kept in step with it. A
 * tap on a label moves the pager, and a page change marks the matching label selected. The room id
 * is read from the intent once in onCreate, before the pages are made, and the fragments get it
 * back through getRoomID.
 */
package com.soldaria.catering.newschool.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.newschool.fragment.live.RoomIMFragment;
import com.soldaria.catering.newschool.fragment.live.RoomPPTFragment;
import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room of the school: its PPT pages (turned by the lecturer through the room's socket) and
 * the room chat, one tab each. The room is the channel given as "channel_id".
 */
public class LiveRoomStreamActivity extends BaseActivity implements View.OnClickListener {

    private String roomID;
    private ViewPager mViewPager;
    private TextView mTextViewPPT, mTextViewChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_stream);
        // This is null when the intent has no "channel_id", and getRoomID then returns null.
        roomID = getIntent().getStringExtra("channel_id");

        findViewById(R.id.layout_room_back).setOnClickListener(this);
        mTextViewPPT = (TextView) findViewById(R.id.tv_room_tab_ppt);
        mTextViewChat = (TextView) findViewById(R.id.tv_room_tab_chat);
        mTextViewPPT.setOnClickListener(this);
        mTextViewChat.setOnClickListener(this);

        // The PPT page comes first: the chat page looks its views up through getView(), which
        // exists only once the pager has made it as the page beside the current one.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RoomPPTFragment());
        fragments.add(new RoomIMFragment());
        mViewPager = (ViewPager) findViewById(R.id.viewpager_room);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // The listener keeps the labels in step with swipes as well as taps, since setCurrentItem
        // also ends up here.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // ViewPager does not report the first page through onPageSelected, so the starting label
        // is marked here by hand.
        showTab(0);
    }

    /** The room (channel) id: the PPT page loads its pages and opens its socket with it. */
    public String getRoomID() {
        return roomID;
    }

    private void showTab(int position) {
        // Exactly one label is selected for positions 0 and 1.
        mTextViewPPT.setSelected(position == 0);
        mTextViewChat.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_room_back:
                finish();
                break;
            case R.id.tv_room_tab_ppt:
                // Moving the pager fires onPageSelected, which updates the labels; onClick does
                // not set them itself.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_room_tab_chat:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
