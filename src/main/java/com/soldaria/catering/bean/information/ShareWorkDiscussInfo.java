/*
 * Holds one reply on a news item as seven strings: the replier's id, the main-reply link, the
 * reply member's id, the reply id, a child reply kept as raw text, the reply content and the news
 * number. Each is exposed through a getter and setter.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;

public class ShareWorkDiscussInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String newsUnId;//泛谈回复人id
	private String newsBindUnMember;//资讯主回复id
	private String newsBindMemberId;//资讯回复人id
	private String newsDiscussId;//泛谈回复id
	/**
	 * Child replies arrive as a single string rather than a list; this object stores and returns
	 * that text unchanged without parsing it.
	 */
	private String sonDiscuss;//资讯回复
	private String newsDiscussMatter;//泛谈回复内容
	private String newsId;//资讯编号
	public String getNewsUnId() {
		return newsUnId;
	}
	public void setNewsUnId(String newsUnId) {
		this.newsUnId = newsUnId;
	}
	public String getNewsBindUnMember() {
		return newsBindUnMember;
	}
	public void setNewsBindUnMember(String newsBindUnMember) {
		this.newsBindUnMember = newsBindUnMember;
	}
	public String getNewsBindMemberId() {
		return newsBindMemberId;
	}
	public void setNewsBindMemberId(String newsBindMemberId) {
		this.newsBindMemberId = newsBindMemberId;
	}
	public String getNewsDiscussId() {
		return newsDiscussId;
	}
	public void setNewsDiscussId(String newsDiscussId) {
		this.newsDiscussId = newsDiscussId;
	}
	public String getSonDiscuss() {
		return sonDiscuss;
	}
	public void setSonDiscuss(String sonDiscuss) {
		this.sonDiscuss = sonDiscuss;
	}
	public String getNewsDiscussMatter() {
		return newsDiscussMatter;
	}
	public void setNewsDiscussMatter(String newsDiscussMatter) {
		this.newsDiscussMatter = newsDiscussMatter;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints all seven fields in declaration order, with unset ones shown as null.
	 */
	@Override
	public String toString() {
		return "ShareWorkDiscussInfo [newsUnId=" + newsUnId
				+ ", newsBindUnMember=" + newsBindUnMember
				+ ", newsBindMemberId=" + newsBindMemberId+ ", newsDiscussId=" + newsDiscussId + ", sonDiscuss=" + sonDiscuss
				+ ", newsDiscussMatter=" + newsDiscussMatter + ", newsId=" + newsId
				+ "]";
	}
	
}
