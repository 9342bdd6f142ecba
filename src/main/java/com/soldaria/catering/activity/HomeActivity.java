/*
 * Keeps all four tab fragments added to one container and shows only the selected one, so a hidden
 * tab keeps its state. The RadioGroup decides which fragment is shown: checking a button is the
 * only way showTab gets called. Back presses and permission answers from the tabs go through this
 * screen.
 */
package com.soldaria.catering.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.community.CommunityHomeFragment;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.information.InformationHomeFragment;
import com.soldaria.catering.newschool.SchoolHomeFragmentNew;
import com.soldaria.catering.personal.PersonalHomeFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The main screen: the four tabs news, community, school and me over a bottom bar. The tabs hand
 * the back key here: back on a tab other than the first returns to the first; on the first it
 * leaves. The tabs ask for permissions through this screen, which hands the answer to the shown tab.
 */
public class HomeActivity extends SupportActivity implements BaseFragment.OnBackToFirstListener {

    public static final int FIRST = 0;
    private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_community, R.id.tab_school, R.id.tab_me};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private RadioGroup mTabBar;
    /**
     * Starts at -1, so the first call to showTab always runs its transaction.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After a restore, the framework has already recreated the fragments under the tags
            // tab0 to tab3. Finding them by tag avoids adding a second copy on top of the restored
            // one.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (mFragments[i] == null) {
                mFragments[i] = newTab(i);
                // New fragments are added hidden, so nothing is visible until showTab picks one.
                ft.add(R.id.fl_container, mFragments[i], "tab" + i).hide(mFragments[i]);
            }
        }
        // commitNow attaches the fragments before check() below fires the listener, whose showTab
        // transaction needs them to be present.
        ft.commitNow();
        mTabBar = (RadioGroup) findViewById(R.id.rg_tabs);
        mTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Fires the listener, so the first tab is shown through the same path as a tap.
        mTabBar.check(TAB_IDS[FIRST]);
    }

    /** The fragment of a tab: news, community, school, me. */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return InformationHomeFragment.newInstance();
            case 1:
                return CommunityHomeFragment.newInstance();
            case 2:
                return SchoolHomeFragmentNew.newInstance();
            default:
                return PersonalHomeFragment.newInstance();
        }
    }

    private void showTab(int index) {
        // Asking for the tab that is already shown does no transaction.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        ft.commitNow();
        mCurrent = index;
    }

    @Override
    public void onBackToFirstFragment() {
        if (mCurrent != FIRST) {
            // Checking the first button goes through the listener, so the tab bar and the shown
            // fragment change together.
            mTabBar.check(TAB_IDS[FIRST]);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the tab that is currently shown receives the result, so a tab sees its permission
        // answer only if it is still visible when the answer arrives.
        mFragments[mCurrent].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
