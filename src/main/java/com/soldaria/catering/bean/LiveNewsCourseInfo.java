/*
 * Describes one series course as strings plus a list of LiveUserInfo entries, each exposed through
 * a plain getter and setter. No field has an initializer, so every getter returns null until its
 * setter runs, unlike LiveItemInfo, whose strings start as "". Being Serializable also requires
 * every element of liveUserList to be Serializable, which LiveUserInfo is.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveNewsCourseInfo implements Serializable{

	/**
	 * Fixed id checked by Java serialization. Streams with added or removed fields still load, and
	 * unmatched fields are left null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 
	**course_id": "",系列课id
"course_title": "",系列课标题
"course_user_id": "",用户id
"course_member_name": "",	系列课成员姓名
"course_member_post": "", 	系列课成员职位
"course_price": "",系列课现价
"course_orgPrice": "",系列课原价
"course_starttime": "",系列课开课时间
"course_addtime": "", 系列课添加时间
"course_cover": "",	封面
"course_static": "", 已结束（已回放为0、未回放为1）、待开始（练习中和准备改变状态为2、已经是正式为3） 
"course_member_img": "",	系列课成员图标
"course_password": "",
"course_sign":"",
"course_member_company":"",
"live_user_summary":"",
"course_member_postition":"",系列课职位
"liveUserList":[] 系列课直播间讲师
	 */
	private String courseSeriesId;//	系列课id
	/**
	 * courseSeriesPrice and coursePrice are independent fields. Setting one leaves the other
	 * unchanged, so code that reads a price must pick the one that was filled.
	 */
	private String courseSeriesPrice;//	系列课现价
	private String coursePassword;
	private String courseMemberPostition;//	系列课职位
	/**
	 * Status is held as text and is not checked against the codes in the block above.
	 */
	private String courseStatic;//		系列课状态
	private String courseUser_id;//		用户id
	private String courseCover;//		封面
	private String courseStarttime;//	系列课开课时间
	private String courseTitle;//		系列课标题
	private String courseOrgPrice;//	系列课原价
	private String courseSign;
	private String coursePrice;//		系列课现价
	/**
	 * courseId is independent of courseSeriesId. Nothing here copies one into the other.
	 */
	private String courseId;//			系列课id
	private String courseMemberImg;//	系列课成员图标
	private String courseMemberName;//	系列课成员姓名
	private String courseMemberCompany;//系列课公司名字
	private String courseAddtime;//		系列课添加时间
	/**
	 * No initializer, so this is null rather than an empty list until setLiveUserList runs.
	 * Iterate over it only after a null check.
	 */
	private ArrayList<LiveUserInfo> liveUserList;
		
	public String getCourseSeriesId() {
		return courseSeriesId;
	}
	public void setCourseSeriesId(String courseSeriesId) {
		this.courseSeriesId = courseSeriesId;
	}
	public String getCourseSeriesPrice() {
		return courseSeriesPrice;
	}
	public void setCourseSeriesPrice(String courseSeriesPrice) {
		this.courseSeriesPrice = courseSeriesPrice;
	}
	public String getCourseMemberCompany() {
		return courseMemberCompany;
	}
	public void setCourseMemberCompany(String courseMemberCompany) {
		this.courseMemberCompany = courseMemberCompany;
	}
	public ArrayList<LiveUserInfo> getLiveUserList() {
		// Returns the list itself, not a copy. Adding or removing entries through it changes this
		// course.
		return liveUserList;
	}
	public void setLiveUserList(ArrayList<LiveUserInfo> liveUserList) {
		// Keeps the caller's list reference, so later changes to that list show up here.
		this.liveUserList = liveUserList;
	}
	public String getCoursePassword() {
		return coursePassword;
	}
	public void setCoursePassword(String coursePassword) {
		this.coursePassword = coursePassword;
	}
	
	public String getCourseMemberPostition() {
		return courseMemberPostition;
	}
	public void setCourseMemberPostition(String courseMemberPostition) {
		this.courseMemberPostition = courseMemberPostition;
	}
	public String getCourseStatic() {
		return courseStatic;
	}
	public void setCourseStatic(String courseStatic) {
		this.courseStatic = courseStatic;
	}
	public String getCourseUser_id() {
		return courseUser_id;
	}
	public void setCourseUser_id(String courseUser_id) {
		this.courseUser_id = courseUser_id;
	}
	public String getCourseCover() {
		return courseCover;
	}
	public void setCourseCover(String courseCover) {
		this.courseCover = courseCover;
	}
	public String getCourseStarttime() {
		return courseStarttime;
	}
	public void setCourseStarttime(String courseStarttime) {
		this.courseStarttime = courseStarttime;
	}
	public String getCourseTitle() {
		return courseTitle;
	}
	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}
	
	public String getCourseOrgPrice() {
		return courseOrgPrice;
	}
	public void setCourseOrgPrice(String courseOrgPrice) {
		this.courseOrgPrice = courseOrgPrice;
	}
	public String getCourseSign() {
		return courseSign;
	}
	public void setCourseSign(String courseSign) {
		this.courseSign = courseSign;
	}
	public String getCoursePrice() {
		return coursePrice;
	}
	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseMemberImg() {
		return courseMemberImg;
	}
	public void setCourseMemberImg(String courseMemberImg) {
		this.courseMemberImg = courseMemberImg;
	}
	public String getCourseMemberName() {
		return courseMemberName;
	}
	public void setCourseMemberName(String courseMemberName) {
		this.courseMemberName = courseMemberName;
	}
	public String getCourseAddtime() {
		return courseAddtime;
	}
	public void setCourseAddtime(String courseAddtime) {
		this.courseAddtime = courseAddtime;
	}
	@Override
	public String toString() {
		// Omits courseSeriesId, courseSeriesPrice, courseMemberCompany and liveUserList, so two
		// courses that differ only in those print the same text. Unset fields print as null.
		return "LiveNewsCourseInfo [coursePassword=" + coursePassword
				+ ", courseMemberPostition=" + courseMemberPostition
				+ ", courseStatic=" + courseStatic + ", courseUser_id="
				+ courseUser_id + ", courseCover=" + courseCover
				+ ", courseStarttime=" + courseStarttime + ", courseTitle="
				+ courseTitle + ", courseOrgPrice=" + courseOrgPrice
				+ ", courseSign=" + courseSign + ", coursePrice=" + coursePrice
				+ ", courseId=" + courseId + ", courseMemberImg="
				+ courseMemberImg + ", courseMemberName=" + courseMemberName
				+ ", courseAddtime=" + courseAddtime + "]";
	}
	
	
}
