package com.soldaria.catering.activity.information.kankan.wheel.widget;

/**
 * @category 滚轮适配器
 * 
 * 
 */
public interface WheelAdapter {
	
	/**
	 * 获取项目的数量
	 * @return 项目的数量
	 */
	public int getItemsCount();
	
	/**
	 * 返回项目以给定的索引
	 * @param index
	 *            项目的索引
	 * @return 项目以给定的索引
	 */
	public String getItem(int index);
	
	/**
	 * 获取项目的最大长度
	 * @return   项目的最大长度
	 */
	public int getMaximumLength();
}
