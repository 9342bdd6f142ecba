/*
 * Holds a sort key, an id and an image URL as strings with plain accessors. All three start null,
 * and the class is Serializable as is.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class LiveShufflingInfo implements Serializable{


	private static final long serialVersionUID = 1L;
	/**
	 * The sort key is text, so ordering by it compares strings, and "10" comes before "9" unless
	 * callers parse it first.
	 */
	private String shufflingSort;//排序
	private String shufflingId;//直播间id
	private String shufflingImg_url;//图片链接
	
	
	public String getShufflingSort() {
		return shufflingSort;
	}
	public void setShufflingSort(String shufflingSort) {
		this.shufflingSort = shufflingSort;
	}
	public String getShufflingId() {
		return shufflingId;
	}
	public void setShufflingId(String shufflingId) {
		this.shufflingId = shufflingId;
	}
	public String getShufflingImg_url() {
		return shufflingImg_url;
	}
	public void setShufflingImg_url(String shufflingImg_url) {
		this.shufflingImg_url = shufflingImg_url;
	}
	@Override
	public String toString() {
		return "LiveShufflingInfo [shufflingSort=" + shufflingSort
				+ ", shufflingId=" + shufflingId + ", shufflingImg_url="
				+ shufflingImg_url + "]";
	} 
	
	
}
