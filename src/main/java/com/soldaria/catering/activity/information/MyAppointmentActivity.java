/*
 * Shows the user's appointments as three fragments (succeed, wait, finish) in a ViewPager, with a
 * radio group as tabs and an indicator image that slides beneath them. The radio group and the
 * pager drive each other: checking a button selects its page, and selecting a page checks its
 * button. Both mappings and the indicator arithmetic rely on the fragment order 0, 1, 2 set in
 * initViews. The indicator is a third of the screen wide, and its left margin follows the scroll
 * position.
 */
package com.soldaria.catering.activity.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.TabAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.fragment.SpecialistFinishFragment;
import com.soldaria.catering.fragment.SpecialistSucceedFragment;
import com.soldaria.catering.fragment.SpecialistWaitFragment;

import java.util.ArrayList;

/**
 * 类描述： 我的预约
 */
public class MyAppointmentActivity extends FragmentActivity {

	private RadioGroup my_appointment_radioGroup;
	private RadioButton rb_my_appointment_succeed;
	private RadioButton rb_my_appointment_wait;
	private RadioButton rb_my_appointment_finish;

	private ImageView iv_my_appointment_img;

	/**
	 * The order here is the page index that both the radio listener and onPageSelected switch on.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	// 是屏幕宽度
	private int screenWidth;

	private ViewPager my_appointment_pager;
	private TabAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_appointment);
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initEvent();
	}

	private void initViews() {
		my_appointment_radioGroup = (RadioGroup) findViewById(R.id.my_appointment_radioGroup);
		rb_my_appointment_succeed = (RadioButton) findViewById(R.id.rb_my_appointment_succeed);
		rb_my_appointment_wait = (RadioButton) findViewById(R.id.rb_my_appointment_wait);
		rb_my_appointment_finish = (RadioButton) findViewById(R.id.rb_my_appointment_finish);

		iv_my_appointment_img = (ImageView) findViewById(R.id.iv_my_appointment_img);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Screen width in pixels, read once; each tab slot is taken as a third of it.
		screenWidth = outMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_my_appointment_img.getLayoutParams();
		// The indicator spans one tab: a 1080 px screen gives 360 px.
		lp.width = screenWidth / 3;
		iv_my_appointment_img.setLayoutParams(lp);

		SpecialistSucceedFragment succeedFragment = new SpecialistSucceedFragment();
		SpecialistWaitFragment waitFragment = new SpecialistWaitFragment();
		SpecialistFinishFragment finishFragment = new SpecialistFinishFragment();

		mFragments.add(succeedFragment);
		mFragments.add(waitFragment);
		mFragments.add(finishFragment);

		my_appointment_pager = (ViewPager) findViewById(R.id.my_appointment_pager);
		mAdapter = new TabAdapter(getSupportFragmentManager(), mFragments);
		my_appointment_pager.setAdapter(mAdapter);
	}

	private void initEvent() {
		// Checking a button moves the pager, which then calls onPageSelected. That checks the same
		// button again, and since it is already checked, no further change event fires.
		my_appointment_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_my_appointment_succeed:
					my_appointment_pager.setCurrentItem(0);
					break;

				case R.id.rb_my_appointment_wait:
					my_appointment_pager.setCurrentItem(1);
					break;

				case R.id.rb_my_appointment_finish:
					my_appointment_pager.setCurrentItem(2);
					break;
				}
			}
		});

		my_appointment_pager.setOnPageChangeListener(new TabOnPageChangeListener());
	}

	class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_my_appointment_img.getLayoutParams();
			// The margin tracks the fractional page position: at position 1 with offset 0.5 on a
			// 1080 px screen it is 1.5 * 1080 / 3 = 540 px, halfway between the second and third
			// tabs.
			lp.leftMargin = (int) ((position + positionOffset) * screenWidth / 3);
			iv_my_appointment_img.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the buttons in step with swipes. The resulting onCheckedChanged asks the pager
			// for the page it already shows.
			switch (position) {
			case 0:
				rb_my_appointment_succeed.setChecked(true);
				break;
			case 1:
				rb_my_appointment_wait.setChecked(true);
				break;
			case 2:
				rb_my_appointment_finish.setChecked(true);
				break;
			}
		}

	}
}
