/*
 * Holds one channel's id, name, sort order and selected flag as public boxed Integer and String
 * fields, filled either by the four-argument constructor or by the setters.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = -6465237897027410019L;
	// 频道ID
	public Integer channelId;
	// 频道名称
	public String channelName;
	// 排序序号
	public Integer orderId;
	// 选中状态
	public Integer selected;

	public ChannelInfo() {
	}

	public ChannelInfo(int id, String name, int orderId, int selected) {
		this.channelId = Integer.valueOf(id);
		this.channelName = name;
		this.orderId = Integer.valueOf(orderId);
		this.selected = Integer.valueOf(selected);
	}

	/**
	 * Unboxes with intValue, so channelId must be set first; after the no-argument constructor it
	 * is null and this call throws NullPointerException.
	 */
	public int getId() {
		return this.channelId.intValue();
	}

	public String getName() {
		return this.channelName;
	}

	/**
	 * Same rule as getId: orderId must be non-null before this unboxes it.
	 */
	public int getOrderId() {
		return this.orderId.intValue();
	}

	/**
	 * Returns the boxed value unchanged, so unlike getId and getOrderId it can return null.
	 */
	public Integer getSelected() {
		return this.selected;
	}

	public void setId(int id) {
		this.channelId = Integer.valueOf(id);
	}

	public void setName(String name) {
		this.channelName = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = Integer.valueOf(orderId);
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "ChannelInfo [channelId=" + this.channelId + ", channelName="
				+ this.channelName + ", orderId=" + this.orderId
				+ ", selected=" + this.selected + "]";
	}

}
