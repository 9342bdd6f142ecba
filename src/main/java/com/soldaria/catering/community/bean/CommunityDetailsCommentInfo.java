/*
 * Carries one comment on a community detail: its id, content, image and star values as text, plus
 * the replies under it as DetailsCommentChildInfo items.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.temp.BaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区详情评论实体
 */
public class CommunityDetailsCommentInfo extends BaseInfo implements
		Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class, instead of letting the JVM derive a new id from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	private String commentId;
	private String commentContent;
	private String commentStar;
	private String commentImg;
	private String commentIsStar;
	private ArrayList<DetailsCommentChildInfo> childList;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentStar() {
		return commentStar;
	}

	public void setCommentStar(String commentStar) {
		this.commentStar = commentStar;
	}
	/**
	 * The internal list itself is returned, not a copy, so adding to it changes this comment. It
	 * stays null until setChildList is called.
	 */
	public ArrayList<DetailsCommentChildInfo> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<DetailsCommentChildInfo> childList) {
		this.childList = childList;
	}
	

	public String getCommentImg() {
		return commentImg;
	}

	public void setCommentImg(String commentImg) {
		this.commentImg = commentImg;
	}
	

	public String getCommentIsStar() {
		return commentIsStar;
	}

	public void setCommentIsStar(String commentIsStar) {
		this.commentIsStar = commentIsStar;
	}

	/**
	 * Prints only id, content and star; the image, the star flag and the replies are left out.
	 */
	@Override
	public String toString() {
		return "CommunityDetailsCommentInfo [commentId=" + commentId
				+ ", commentContent=" + commentContent + ", commentStar="
				+ commentStar + "]";
	}
}
