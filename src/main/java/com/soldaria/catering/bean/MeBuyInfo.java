/*
 * Groups purchased entries under one title. Both the title and the BuyItemInfo list start null and
 * are stored and returned unchanged.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeBuyInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String buyTitle;//标题
	private ArrayList<BuyItemInfo> buyItemList;//内容实体
	public String getBuyTitle() {
		return buyTitle;
	}
	public void setBuyTitle(String buyTitle) {
		this.buyTitle = buyTitle;
	}
	public ArrayList<BuyItemInfo> getBuyItemList() {
		return buyItemList;
	}
	public void setBuyItemList(ArrayList<BuyItemInfo> buyItemList) {
		this.buyItemList = buyItemList;
	}
	@Override
	public String toString() {
		// ArrayList.toString calls each element's toString, so two entries print as
		// buyItemList=[BuyItemInfo [buyItemTit2=a], BuyItemInfo [buyItemTit2=b]]. A null list
		// prints as null.
		return "MeBuyInfo [buyTitle=" + buyTitle + ", buyItemList="
				+ buyItemList + "]";
	}
	
	
}
