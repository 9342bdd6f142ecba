/*
 * Pages are kept in mFragments, indexed like TITLES, and tagged "recommend" plus the index in the
 * fragment manager. onCreate recovers pages that are already present after recreation and resumes
 * on the visible one. showPage creates a missing page, shows it, hides the others and commits at
 * once, then updates mCurrent, the title and the next-button text. The back key and a page's
 * back-to-first request both go through onBackToFirstFragment.
 */
package com.soldaria.catering.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.personal.fragment.RecommendCommunityHomeFragment;
import com.soldaria.catering.personal.fragment.RecommendCourseHomeFragment;
import com.soldaria.catering.personal.fragment.RecommendHelperHomeFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 注册后的推荐页: recommended people, communities and courses, one page at a time. Each page is
 * added when first shown (its own check asks for the name, address or company it needs); "next"
 * moves on and finishes after the last page. Back on a later page returns to the first.
 */
public class RegisterRecommendHomeActivity extends SupportActivity implements BaseFragment.OnBackToFirstListener, View.OnClickListener {

    public static final int FIRST = 0;
    private static final int[] TITLES = {R.string.account_recommend_helper, R.string.account_recommend_community,
            R.string.account_recommend_course};

    /**
     * A null entry is a page that has not been shown yet; the array length follows TITLES.
     */
    private final Fragment[] mFragments = new Fragment[TITLES.length];
    private TextView tv_title;
    private TextView tv_next;
    /**
     * Stays -1 until the first showPage in onCreate; after that it is always a valid page index.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_recommend_home);
        tv_title = (TextView) findViewById(R.id.tv_register_recommend_title);
        tv_next = (TextView) findViewById(R.id.tv_register_recommend_next);
        tv_next.setOnClickListener(this);
        // Defaults to the first page. If several recovered pages are visible, the last one found
        // wins.
        int current = FIRST;
        for (int i = 0; i < mFragments.length; i++) {
            // After recreation the fragment manager still holds the pages it added, so they are
            // found by tag here instead of being added a second time on top of the old ones.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag("recommend" + i);
            if (mFragments[i] != null && !mFragments[i].isHidden()) {
                current = i;
            }
        }
        showPage(current);
    }

    private Fragment newPage(int index) {
        switch (index) {
            case 0:
                return RecommendHelperHomeFragment.newInstance();
            case 1:
                return RecommendCommunityHomeFragment.newInstance();
            default:
                // Any index other than 0 or 1 gives the course page; only 2 reaches this case.
                return RecommendCourseHomeFragment.newInstance();
        }
    }

    private void showPage(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mFragments[index] == null) {
            mFragments[index] = newPage(index);
            ft.add(R.id.fl_register_recommend_container, mFragments[index], "recommend" + index);
        }
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null) {
                continue;
            }
            if (i == index) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        // commitNow applies the transaction before mCurrent and the labels change, so the screen
        // state and the recorded page agree.
        ft.commitNow();
        mCurrent = index;
        tv_title.setText(TITLES[index]);
        // With three titles, index 2 shows the done label and the others show next. For example,
        // next on page 1 shows page 2 and turns the label to done.
        tv_next.setText(index == TITLES.length - 1 ? R.string.account_done : R.string.account_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_recommend_next:
                // On the last page, next finishes the activity instead of moving on.
                if (mCurrent < TITLES.length - 1) {
                    showPage(mCurrent + 1);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackToFirstFragment() {
        // From page 1 or 2, back jumps to page 0 rather than to the previous page; on page 0 it
        // closes the screen.
        if (mCurrent != FIRST) {
            showPage(FIRST);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        onBackToFirstFragment();
    }
}
