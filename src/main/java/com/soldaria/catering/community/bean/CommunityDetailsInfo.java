/*
 * Holds one community post for the detail view: its id, content, top and role values as text, its
 * images as a list of Integer, and its comments as CommunityDetailsCommentInfo items. Each comment
 * nests its own list of replies.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.temp.BaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区详情信息实体
 */
public class CommunityDetailsInfo extends BaseInfo implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String communityId;
	private String communityContent;
	private String communityTop;
	private String communityRole;
	private ArrayList<CommunityDetailsCommentInfo> commentList;
	private ArrayList<Integer> communityImgList;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityContent() {
		return communityContent;
	}

	public void setCommunityContent(String communityContent) {
		this.communityContent = communityContent;
	}

	public String getCommunityTop() {
		return communityTop;
	}

	public void setCommunityTop(String communityTop) {
		this.communityTop = communityTop;
	}

	public String getCommunityRole() {
		return communityRole;
	}

	public void setCommunityRole(String communityRole) {
		this.communityRole = communityRole;
	}
	/**
	 * Images are held as Integer values, not as URLs. The list is returned as stored and stays
	 * null until it is set.
	 */
	public ArrayList<Integer> getCommunityImgList() {
		return communityImgList;
	}

	public void setCommunityImgList(ArrayList<Integer> communityImgList) {
		this.communityImgList = communityImgList;
	}

	public ArrayList<CommunityDetailsCommentInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<CommunityDetailsCommentInfo> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Both lists print through their own toString, so each comment appears in its short form,
	 * followed by whatever the BaseInfo superclass prints.
	 */
	@Override
	public String toString() {
		return "CommunityDetailsInfo{" +
				"communityId='" + communityId + '\'' +
				", communityContent='" + communityContent + '\'' +
				", communityTop='" + communityTop + '\'' +
				", communityRole='" + communityRole + '\'' +
				", communityImgList=" + communityImgList +
				", commentList=" + commentList +
				"} " + super.toString();
	}
}
