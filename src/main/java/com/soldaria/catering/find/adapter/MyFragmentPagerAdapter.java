/*
 * Adds nothing to FragmentAdapter and only passes the fragment manager and page list on, so all
 * paging behaviour comes from the parent.
 */
package com.soldaria.catering.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.List;

/**
 * Tab pages of the connections screen (same pager adapter as school.adapter.FragmentAdapter).
 */
public class MyFragmentPagerAdapter extends FragmentAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
