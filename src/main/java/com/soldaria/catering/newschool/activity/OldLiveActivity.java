/*
 * Hosts one OldCourseFragment under a back bar. A lifecycle callback, registered before the
 * fragment is added, marks each fragment of this manager visible once its view exists. The
 * fragment is not in a pager, so nothing else would call setUserVisibleHint.
 */
package com.soldaria.catering.newschool.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.newschool.fragment.OldCourseFragment;

/**
 * All past courses of the school home, page by page (OldCourseFragment; it is told it is shown
 * once its view exists, since it looks its list up through getView()).
 */
public class OldLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_live);
        findViewById(R.id.layout_old_live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The callback is registered before the add so that the fragment's first view creation is
        // caught. false limits it to this manager's own fragments, not their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                f.setUserVisibleHint(true);
            }
        }, false);
        // commit runs later, so the view, and with it the callback, comes after onCreate. The
        // fragment is not added to the back stack, so back leaves the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_old_live_content, new OldCourseFragment()).commit();
    }
}
