/*
 * Holds one live-room member as six strings with plain get/set pairs and no validation. Every
 * field is null until set. Being Serializable lets instances sit inside LiveNewsCourseInfo's
 * liveUserList when that object is serialized.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class LiveUserInfo implements Serializable{

	/**
	 * Java serialization checks this id. Keeping it at 1L lets streams with added or removed
	 * fields still load, with any missing field left null.
	 */
	private static final long serialVersionUID = 1L;
	private String liveMemberId;//member_id
	private String liveMemberName;//	直播间成员姓名
	private String liveMemberCompany;//	直播间成员公司
	private String liveMemberCourse;
	private String liveMemberMemberImg;//直播间成员头像
	private String liveMemberPostition;//	直播间职位
	public String getLiveMemberPostition() {
		return liveMemberPostition;
	}
	public void setLiveMemberPostition(String liveMemberPostition) {
		this.liveMemberPostition = liveMemberPostition;
	}
	public String getLiveMemberMemberImg() {
		return liveMemberMemberImg;
	}
	public void setLiveMemberMemberImg(String liveMemberMemberImg) {
		this.liveMemberMemberImg = liveMemberMemberImg;
	}
	public String getLiveMemberCourse() {
		return liveMemberCourse;
	}
	public void setLiveMemberCourse(String liveMemberCourse) {
		this.liveMemberCourse = liveMemberCourse;
	}
	public String getLiveMemberCompany() {
		return liveMemberCompany;
	}
	public void setLiveMemberCompany(String liveMemberCompany) {
		this.liveMemberCompany = liveMemberCompany;
	}
	public String getLiveMemberName() {
		return liveMemberName;
	}
	public void setLiveMemberName(String liveMemberName) {
		this.liveMemberName = liveMemberName;
	}
	public String getLiveMemberId() {
		return liveMemberId;
	}
	public void setLiveMemberId(String liveMemberId) {
		this.liveMemberId = liveMemberId;
	}
	@Override
	public String toString() {
		// Prints all six fields, starting with liveMemberPostition. An unset field appears as
		// null, as in LiveUserInfo [liveMemberPostition=null, ...].
		return "LiveUserInfo [liveMemberPostition=" + liveMemberPostition
				+ ", liveMemberMemberImg=" + liveMemberMemberImg
				+ ", liveMemberCourse=" + liveMemberCourse
				+ ", liveMemberCompany=" + liveMemberCompany
				+ ", liveMemberName=" + liveMemberName + ", liveMemberId="
				+ liveMemberId + "]";
	}

	
	
}
