package com.soldaria.catering.newschool.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.newschool.fragment.OldCourseFragment;
import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All past courses of the school home, page by page (OldCourseFragment as the pager's one page,
 * which tells it when it is shown).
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
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OldCourseFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_old_live);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
    }
}
