package com.soldaria.catering.activity.information.kankan.wheel.widget;

/**
 * @category 滚轮滚动监听器的界面
 * 
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动调用滚轮
	 * @param wheel
	 *            滚轮视图
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 停止滚动调用滚轮
	 * @param wheel
	 *            滚轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}
