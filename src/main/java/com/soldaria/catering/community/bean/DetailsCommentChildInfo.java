/*
 * Describes one reply under a comment: its own id, its topic and parent ids, and its content,
 * star, time and image as text, plus the replies and member ids as lists of string maps. Instances
 * are kept in the childList of a CommunityDetailsCommentInfo.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.temp.BaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 *  评论带 回复的子评论实体
 */
public class DetailsCommentChildInfo extends BaseInfo implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String childTopicId;
	private String childId;
	private String childParentId;
	private String childContent;
	private String childStar;
	private String childTime;
	private String childImg;
	/**
	 * Each entry maps string keys to string values, with the keys taken from the source data. Both
	 * lists stay null until they are set.
	 */
	private ArrayList<Map<String, String>> childReply;
	private ArrayList<Map<String, String>> childMemberId;

	public String getChildTopicId() {
		return childTopicId;
	}

	public void setChildTopicId(String childTopicId) {
		this.childTopicId = childTopicId;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getChildParentId() {
		return childParentId;
	}

	public void setChildParentId(String childParentId) {
		this.childParentId = childParentId;
	}

	public String getChildContent() {
		return childContent;
	}

	public void setChildContent(String childContent) {
		this.childContent = childContent;
	}

	/**
	 * Returns the list itself, so a caller that changes it changes this reply.
	 */
	public ArrayList<Map<String, String>> getChildReply() {
		return childReply;
	}

	public void setChildReply(ArrayList<Map<String, String>> childReply) {
		this.childReply = childReply;
	}

	public ArrayList<Map<String, String>> getChildMemberId() {
		return childMemberId;
	}

	public void setChildMemberId(ArrayList<Map<String, String>> childMemberId) {
		this.childMemberId = childMemberId;
	}

	public String getChildStar() {
		return childStar;
	}

	public void setChildStar(String childStar) {
		this.childStar = childStar;
	}

	public String getChildTime() {
		return childTime;
	}

	public void setChildTime(String childTime) {
		this.childTime = childTime;
	}


	
	public String getChildImg() {
		return childImg;
	}

	public void setChildImg(String childImg) {
		this.childImg = childImg;
	}

	/**
	 * childImg is the only field left out of the printed form.
	 */
	@Override
	public String toString() {
		return "DetailsCommentChildInfo [childTopicId=" + childTopicId
				+ ", childId=" + childId + ", childParentId=" + childParentId
				+ ", childContent=" + childContent + ", childStar=" + childStar
				+ ", childTime=" + childTime + ", childReply=" + childReply
				+ ", childMemberId=" + childMemberId + "]";
	}
}
