package com.soldaria.catering.activity.information.kankan.wheel.widget;

/**
 * @explain 滚轮改变监听器的界面
 * 
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * 新的值回来时调用滚轮改变。
	 * @param wheel
	 *            滚轮类改变
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
