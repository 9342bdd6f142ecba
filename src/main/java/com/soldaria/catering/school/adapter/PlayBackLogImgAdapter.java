/*
 * A ViewPager adapter that pages through a caller-supplied list of ImageViews on a playback
 * screen. Each tap on any page toggles the back and share layouts together with the media
 * controller between shown and hidden. One isOk flag is shared by the listeners of every page, so
 * the state carries across swipes.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldaria.catering.ui.LiveMediaplayerController;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;

/**
 * 说明：轮播图图片适配器
 */
public class PlayBackLogImgAdapter extends PagerAdapter {
	private ArrayList<ImageView> imageList;
	private final String TAG = "LogImgAdapter";
	/**
	 * False until the first tap. A tap while false hides everything and sets the flag. A tap while
	 * true shows everything and clears it.
	 */
	private boolean isOk = false;

	private LinearLayout layout_live_back;
	private LinearLayout layout_live_share;
	/**
	 * May be null. The controller is then skipped, and only the two layouts toggle.
	 */
	private LiveMediaplayerController mController;

	public PlayBackLogImgAdapter(Context context, ArrayList<ImageView> imageList,
			LinearLayout layout_live_back, LinearLayout layout_live_share,
			LiveMediaplayerController mController){

		if (imageList == null) {
			this.imageList = new ArrayList<ImageView>();
		} else {
			this.imageList = imageList;
		}
		this.layout_live_back = layout_live_back;
		this.layout_live_share = layout_live_share;
		this.mController = mController;

	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Stops an IndexOutOfBoundsException when the list is shorter than the destroyed position.
		if (position < imageList.size()) {
			((ViewPager) container).removeView(imageList.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are the list's own ImageViews. Each must be detached before addView, or addView
		// throws IllegalStateException.
		ImageView iv = imageList.get(position);
		iv.setTag(position);// 设置下标给iv的tag属性
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOk) {
					isOk = false;
					if (mController != null) {
						// show(true) and show(false) are called in step with the two layouts
						// becoming visible and gone.
						mController.show(true);
					}
					layout_live_back.setVisibility(View.VISIBLE);
					layout_live_share.setVisibility(View.VISIBLE);

					LogUtils.e(TAG, "isOk=true");
				} else {
					isOk = true;
					if (mController != null) {
						mController.show(false);
					}
					LogUtils.e(TAG, "isOk=false");
					layout_live_back.setVisibility(View.GONE);
					layout_live_share.setVisibility(View.GONE);

				}

			}
		});
		((ViewPager) container).addView(iv);
		// Returning the view itself lets isViewFromObject match pages by identity.
		return iv;
	}

}
