/*
 * Serializable holder for a video news entry, with seven String fields: id, tag, top flag,
 * nesRadioNum, title, newsBut and author. Each field has a plain getter and setter, and toString
 * prints all seven. No parsing or validation happens here, so any numeric or flag meaning must be
 * decided by callers.
 */
package com.soldaria.catering.information.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String newsId;
	private String newsTag;
	private String newsTop;
	/**
	 * Named as it stands, nesRadioNum; its getter and setter use the same spelling.
	 */
	private String nesRadioNum;
	private String newsTitle;
	private String newsBut;
	private String newsAuthor;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTag() {
		return newsTag;
	}

	public void setNewsTag(String newsTag) {
		this.newsTag = newsTag;
	}

	public String getNesRadioNum() {
		return nesRadioNum;
	}

	public void setNesRadioNum(String nesRadioNum) {
		this.nesRadioNum = nesRadioNum;
	}


	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsBut() {
		return newsBut;
	}

	public void setNewsBut(String newsBut) {
		this.newsBut = newsBut;
	}

	public String getNewsAuthor() {
		return newsAuthor;
	}

	public void setNewsAuthor(String newsAuthor) {
		this.newsAuthor = newsAuthor;
	}

	public String getNewsTop() {
		return newsTop;
	}

	public void setNewsTop(String newsTop) {
		this.newsTop = newsTop;
	}

	/**
	 * Prints all seven fields in declaration order, with nesRadioNum shown under that name.
	 */
	@Override
	public String toString() {
		return "VideoInfo [newsId=" + newsId + ", newsTag=" + newsTag
				+ ", newsTop=" + newsTop + ", nesRadioNum=" + nesRadioNum
				+ ", newsTitle=" + newsTitle + ", newsBut=" + newsBut
				+ ", newsAuthor=" + newsAuthor + "]";
	}

}
