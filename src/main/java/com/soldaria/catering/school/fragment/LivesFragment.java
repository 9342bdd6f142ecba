/*
 * Hosts a two-page pager with a recommended page and a subscription page, plus tappable headers
 * for both and a search entry that opens LiveSearchActivity. An indicator bar is sized to the
 * first header's text and slides under the headers as the pages scroll. onPageSelected colours the
 * active header blue and stores currentIndex, which onPageScrolled uses to choose how the
 * indicator's left margin is computed.
 */
package com.soldaria.catering.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.school.activity.LiveSearchActivity;
import com.soldaria.catering.school.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

@SuppressLint("ResourceAsColor")
public class LivesFragment extends Fragment implements View.OnClickListener {

	private Context mContext;
	private ViewPager mViewPager;

	private LinearLayout mLayoutSearch;
	// 直播推薦與訂閱
	private LinearLayout layout_Recommended, layout_Subscription;
	// 標題背景
	private RelativeLayout layout_tab;
	private ImageView iv_indicator;
	private TextView tv_Recommended, tv_Subscription;
	private LiveRecommendedFragment liveRecmmendFragment = null;
	private LiveSubscriptionFragment liveSubscriptionFragment = null;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter = null;
	/**
	 * currentIndex holds the last selected page. screenWidth is re-read from the header row on
	 * every scroll.
	 */
	private int currentIndex, screenWidth;
	/**
	 * The indicator's layout params, changed in place by setImageViewwidth and onPageScrolled and
	 * then reapplied.
	 */
	private RelativeLayout.LayoutParams lp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lives, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict true, initView is skipped and the pager and
		// headers stay unwired.
		if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
			initView();
		}

	}

	private void initView() {
		mLayoutSearch = (LinearLayout) getView().findViewById(R.id.layout_lives_sousuo);
		layout_tab = (RelativeLayout) getView().findViewById(R.id.layout_liverecommend_tab);
		layout_Recommended = (LinearLayout) getView().findViewById(R.id.layout_tab_liverecommend);
		layout_Subscription = (LinearLayout) getView().findViewById(R.id.layout_tab_subscription);
		tv_Recommended = (TextView) getView().findViewById(R.id.tv_live_recommended);
		tv_Subscription = (TextView) getView().findViewById(R.id.tv_subscription);
		iv_indicator = (ImageView) getView().findViewById(R.id.iv_live_indicator);
		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_fragment_live);

		liveRecmmendFragment = new LiveRecommendedFragment();
		liveSubscriptionFragment = new LiveSubscriptionFragment();
		// Cleared first so that a repeated initView does not add the child fragments twice. Their
		// order sets the page indexes 0 and 1.
		mFragmentList.clear();
		mFragmentList.add(liveRecmmendFragment);
		mFragmentList.add(liveSubscriptionFragment);

		// The child fragment manager is used, not the activity's fragment manager.
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.addOnPageChangeListener(new InformationPageChangeListener());
		layout_Recommended.setOnClickListener(this);
		layout_Subscription.setOnClickListener(this);
		lp = (RelativeLayout.LayoutParams) iv_indicator.getLayoutParams();
		setImageViewwidth(tv_Recommended, lp);
		mLayoutSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// index starts at 0. A click on the search entry therefore also moves the pager to the
		// first page after starting the search screen.
		int index = 0;
		switch (v.getId()) {
		case R.id.layout_lives_sousuo:
			startActivity(new Intent(mContext, LiveSearchActivity.class));
			break;
		case R.id.layout_tab_liverecommend:
			index = 0;
			break;
		case R.id.layout_tab_subscription:
			index = 1;
			break;
		}
		mViewPager.setCurrentItem(index);
	}

	/**
	 * 设置移动条宽度为字体宽度
	 * 
	 * @param tv
	 * @param lp
	 */
	private void setImageViewwidth(TextView tv, RelativeLayout.LayoutParams lp) {
		// The bar gets the measured width of the header text. Its left margin is the text view's
		// left padding and its top margin is 18 px.
		TextPaint textPaint = tv.getPaint();
		// 获取字体画笔的宽度
		float textPaintWidth = textPaint.measureText(tv.getText().toString());
		// 给移动条宽度赋值
		lp.width = (int) textPaintWidth;
		int left = tv.getPaddingLeft();

		// 左边界设置为字体左内边距
		lp.setMargins(left, 18, 0, 0);
		// 设置iv_indicator
		iv_indicator.setLayoutParams(lp);
	}

	class InformationPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			screenWidth = layout_tab.getWidth();

			int recomm_left = layout_Recommended.getRight();
			int video_left = layout_Subscription.getLeft();
			// Gap in pixels between the right edge of the recommended header and the left edge of
			// the subscription header.
			int left = video_left - recomm_left;

			// Example: screenWidth 1000, offset 0.5 gives 0.5 * 500 + 0 = 250.
			if (currentIndex == 0 && position == 0) {// 0->1
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2.0) + currentIndex * (screenWidth / 2));

			} else if (currentIndex == 1 && position == 0) {// 1->0
				// With screenWidth 1000 and a gap of 40, offset 0.5 gives -250 + 500 + 20 = 270,
				// and offset 1 gives 520.
				lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2.0) + currentIndex * (screenWidth / 2) + left / 2);

			} else if (currentIndex == 1 && position == 1) {
				// On the last page the offset stays 0, so the margin rests at half the width plus
				// half the gap, 520 in the example above. Other cases keep the previous margin.
				lp.leftMargin = (int) (offset * (screenWidth * 1.0) + currentIndex * (screenWidth / 2) + left / 2);
			}
			iv_indicator.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tv_Recommended.setTextColor(getResources().getColor(R.color.blue));
				tv_Subscription.setTextColor(getResources().getColor(R.color.black));
				break;
			case 1:
				tv_Recommended.setTextColor(getResources().getColor(R.color.black));
				tv_Subscription.setTextColor(getResources().getColor(R.color.blue));
				break;
			}
			// Must be set after the colours so that the next onPageScrolled picks its case from
			// the newly selected page.
			currentIndex = position;
		}
	}
}
