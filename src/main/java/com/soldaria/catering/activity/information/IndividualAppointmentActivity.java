/*
 * Shows the user's appointments as three fragment pages (succeeded, waiting, finished) in a
 * ViewPager, with a radio group acting as tabs. An indicator image one third of the screen wide
 * slides under the tabs. Checking a radio button moves the pager to its page, and selecting a page
 * checks the matching button, which keeps the two in step. Scroll offsets shift the indicator's
 * left margin. initViews must run before initEvent, because the listeners use the pager and the
 * screen width it sets.
 */
package com.soldaria.catering.activity.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.TabAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.fragment.IndividualFinishFragment;
import com.soldaria.catering.fragment.IndividualSucceedFragment;
import com.soldaria.catering.fragment.IndividualWaitFragment;

import java.util.ArrayList;

/**
 * 个人预约记录页面
 */
public class IndividualAppointmentActivity extends FragmentActivity {
	
	private RadioGroup my_individual_radioGroup;
	private RadioButton rb_individual_appointment_succeed, rb_individual_appointment_wait,
	rb_individual_appointment_finish;
	private ImageView iv_individual_appointment_img, iv_individual_appointment_back;
	private ViewPager individual_appointment_pager;
	private TabAdapter mAdapter;
	/**
	 * Insertion order fixes the page indexes 0, 1 and 2 that both listeners rely on.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Set once in initViews and read on every scroll to position the indicator.
	 */
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.individual_appointment);
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initEvent();
	}
	private void initViews() {
		my_individual_radioGroup = (RadioGroup) findViewById(R.id.my_individual_radioGroup);
		rb_individual_appointment_succeed = (RadioButton) findViewById(R.id.rb_individual_appointment_succeed);
		rb_individual_appointment_wait = (RadioButton) findViewById(R.id.rb_individual_appointment_wait);
		rb_individual_appointment_finish = (RadioButton) findViewById(R.id.rb_individual_appointment_finish);
		iv_individual_appointment_back = (ImageView) findViewById(R.id.iv_individual_appointment_back);
        iv_individual_appointment_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		iv_individual_appointment_img = (ImageView) findViewById(R.id.iv_individual_appointment_img);
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		// The cast requires the indicator's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_individual_appointment_img
				.getLayoutParams();
		// The indicator spans one tab; a 1080-pixel-wide screen gives 360.
		lp.width = screenWidth / 3;
		iv_individual_appointment_img.setLayoutParams(lp);
		 //Fragment集合
        mFragments.add(new IndividualSucceedFragment());
        mFragments.add(new IndividualWaitFragment());
        mFragments.add(new IndividualFinishFragment());
 
        individual_appointment_pager = (ViewPager) findViewById(R.id.individual_appointment_pager);
 
        //创建适配器
        mAdapter = new TabAdapter(getSupportFragmentManager(),mFragments);
        //绑定适配器
        individual_appointment_pager.setAdapter(mAdapter);
	}
	private void initEvent() {
		//单选按钮被选中时，显示相应的界面
		my_individual_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// When the pager callback checks a button that is already checked, nothing
						// changes, so the two listeners do not keep triggering each other.
						switch (checkedId) {
						case R.id.rb_individual_appointment_succeed:
							individual_appointment_pager.setCurrentItem(0);
							break;
						case R.id.rb_individual_appointment_wait:
							individual_appointment_pager.setCurrentItem(1);
							break;
						case R.id.rb_individual_appointment_finish:
							individual_appointment_pager.setCurrentItem(2);
							break;

						default:
							break;
						}
					}
				});
		//ViewPager页面选择事件
		individual_appointment_pager.setOnPageChangeListener(new TabOnPageChangeListener());
	}
	/**
	 * ViewPager页面选择事件
	 */
	class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_individual_appointment_img
					.getLayoutParams();
			// Moves the indicator in step with the drag. With a 1080-pixel screen, position 1 and
			// offset 0.5 give (1 + 0.5) × 1080 / 3 = 540.
			lp.leftMargin = (int) ((position + positionOffset) * screenWidth / 3.0F);
			iv_individual_appointment_img.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			// Only three pages exist, so positions other than 0 to 2 do not occur.
			switch (position) {
			case 0:
				rb_individual_appointment_succeed.setChecked(true);
				break;
			case 1:
				rb_individual_appointment_wait.setChecked(true);
				break;
			case 2:
				rb_individual_appointment_finish.setChecked(true);
				break;
			}

		}

	}
}
