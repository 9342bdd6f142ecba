package com.soldaria.catering.activity.information.kankan.wheel.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * @category 滚轮示图适配器
 * 
 * 
 */
public interface WheelViewAdapter {
	/**
	 * 得到项目的数量
	 * @return 数量的项目
	 */
	public int getItemsCount();
	
	/**
	 * 以项目的视图为给定的索引
	 * 如果需要使用传递的convertView
	 * @param index 项目索引
	 * @param convertView 可复用的旧视图
	 * @param parent 父
	 * @return 项目视图
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * @return 空的项目视图
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册适配器
	 * @param observer 数据集观察器
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 注销适配器
	 * @param observer 数据集观察器
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
