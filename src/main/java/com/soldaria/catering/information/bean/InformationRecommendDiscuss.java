/*
 * Serializable holder for one comment on a news detail page. It carries the comment text and time,
 * its praise count and state, the news id it belongs to, and the posting user's id, name, position
 * and avatar. Every field is a String with a plain getter and setter, so numeric-looking values
 * such as the praise count are kept as text.
 */
package com.soldaria.catering.information.bean;

import java.io.Serializable;

/**
 * 推荐-资讯-新闻详情--评论列表数据封装类
 */
public class InformationRecommendDiscuss implements Serializable {

	private static final long serialVersionUID = 1L;
	private String _id;  //评论主键
	private String content;  //评论内容
	private String time;  //评论时间
	/**
	 * Kept as text, not a number, so any counting or incrementing must parse it first.
	 */
	private String praise; //点赞数
	/**
	 * Links the comment back to the news entry's _id.
	 */
	private String newId;  //新闻主键（唯一值）
	private String praiseState;  //点赞状态
	private String userId; //发表评论的用户id
	private String userHeadUrl; //用户头像
	private String userPosition; //用户职位
	private String userName;  //用户名称
	/**
	 * Separate from userId, which identifies the comment's author.
	 */
	private String praiseUserId; //点赞的用户id
	
	

	public String getPraiseUserId() {
		return praiseUserId;
	}

	public void setPraiseUserId(String praiseUserId) {
		this.praiseUserId = praiseUserId;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(String userPosition) {
		this.userPosition = userPosition;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	@Override
	public String toString() {
		// Lists every field except praiseUserId under the label DiscussInfo.
		return "DiscussInfo [_id=" + _id + ", content=" + content + ", time="
				+ time + ", newId=" + newId + ", praiseState=" + praiseState
				+ ", userId=" + userId + ", praise=" + praise + ", userHeadUrl="
				+ userHeadUrl + ", userPosition=" + userPosition + ", userName="
				+ userName + "]";
	}

}
