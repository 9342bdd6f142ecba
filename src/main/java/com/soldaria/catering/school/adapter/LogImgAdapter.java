/*
 * A ViewPager adapter that shows a caller-supplied list of ImageViews as pages, such as a carousel
 * over a live screen. Each tap on any page toggles the back layout, the share layout and
 * iv_live_with between visible and gone. The isOk flag is shared by the click listeners of every
 * page, so the toggle state carries across page swipes. The isTime value is fixed at construction
 * and only decides whether iv_live_with comes back when the controls are shown again.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldaria.catering.bean.LiveShufflingInfo;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;

public class LogImgAdapter extends PagerAdapter {
	private ArrayList<ImageView> imageList;
	private final String TAG = "LogImgAdapter";
	private ArrayList<LiveShufflingInfo> imgUrl;
	/**
	 * False until the first tap. A tap while false hides the controls and sets the flag. A tap
	 * while true shows them and clears it.
	 */
	private boolean isOk = false;
	/**
	 * Only the value 5 makes iv_live_with visible again when the controls return. Any other value
	 * keeps it gone.
	 */
	private int isTime;

	private LinearLayout layout_live_back;
	private LinearLayout layout_live_share;
	private ImageView iv_live_with;

	public LogImgAdapter(Context context, ArrayList<ImageView> imageList,
			ArrayList<LiveShufflingInfo> imgUrl, int isTime,
			LinearLayout layout_live_back, LinearLayout layout_live_share,
			ImageView iv_live_with) {
		if (imageList == null) {
			this.imageList = new ArrayList<ImageView>();
		} else {
			this.imageList = imageList;
		}
		this.imgUrl = imgUrl;
		this.isTime = isTime;
		this.layout_live_back = layout_live_back;
		this.layout_live_share = layout_live_share;
		this.iv_live_with = iv_live_with;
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
		// The guard stops an IndexOutOfBoundsException when the pager destroys a position past the
		// current end of the list.
		if (position < imageList.size()) {
			((ViewPager) container).removeView(imageList.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are the list's own ImageViews, not new ones. An ImageView still attached to a
		// parent would make addView throw IllegalStateException.
		ImageView iv = imageList.get(position);
		iv.setTag(position);// 设置下标给iv的tag属性
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOk) {
					isOk = false;
					layout_live_back.setVisibility(View.VISIBLE);
					layout_live_share.setVisibility(View.VISIBLE);

					// For example, isTime 5 with isOk true shows all three views. isTime 3 shows
					// only the two layouts.
					switch (isTime) {
					case 5:

						iv_live_with.setVisibility(View.VISIBLE);
						break;
					default:

						iv_live_with.setVisibility(View.GONE);
						break;

					}
					LogUtils.e(TAG, "isOk=true");
				} else {
					isOk = true;
					LogUtils.e(TAG, "isOk=false");
					layout_live_back.setVisibility(View.GONE);
					layout_live_share.setVisibility(View.GONE);
					iv_live_with.setVisibility(View.GONE);
				}

			}
		});
		((ViewPager) container).addView(iv);
		// The view itself is the page key, which is why isViewFromObject can compare by identity.
		return iv;
	}

}
