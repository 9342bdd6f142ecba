/*
 * Holds two lists of IndexNewsListInfo, a main news list and a pushed news list, each stored and
 * returned by reference. A getter returns null until its setter has run, and changes made to a
 * returned list show up in this object.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;
import java.util.ArrayList;

public class AllInformationNewsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<IndexNewsListInfo> indexNewsList;
	private ArrayList<IndexNewsListInfo> indexPushNewsList;
	
	public ArrayList<IndexNewsListInfo> getIndexNewsList() {
		return indexNewsList;
	}
	public void setIndexNewsList(ArrayList<IndexNewsListInfo> indexNewsList) {
		this.indexNewsList = indexNewsList;
	}
	public ArrayList<IndexNewsListInfo> getIndexPushNewsList() {
		return indexPushNewsList;
	}
	public void setIndexPushNewsList(ArrayList<IndexNewsListInfo> indexPushNewsList) {
		this.indexPushNewsList = indexPushNewsList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "AllImformationNewsInfo [indexNewsList=" + indexNewsList
				+ ", indexPushNewsList=" + indexPushNewsList + "]";
	}
		
	
}
