/*
 * Adds nothing to FragmentAdapter: it passes the fragment manager and the fragment list straight
 * to it, so paging follows that class alone.
 */
package com.soldaria.catering.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.List;

/**
 * Tab pages of the appointment screens (same pager adapter as school.adapter.FragmentAdapter).
 */
public class TabAdapter extends FragmentAdapter {

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
