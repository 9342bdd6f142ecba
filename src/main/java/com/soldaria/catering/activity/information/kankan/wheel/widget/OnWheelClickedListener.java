package com.soldaria.catering.activity.information.kankan.wheel.widget;

/**
 * Callback for a tap on a wheel item, given the tapped index.
 */
public interface OnWheelClickedListener {

	/**
	 * 点击后调用
	 * @param wheel
	 *            滚轮视图
	 * @param itemIndex
	 *            被点击项目的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);

}
