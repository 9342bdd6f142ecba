/*
 * Holds one topic listing as ten strings: the posting member's image, city id, name, position and
 * company, and the service's title, see, want-see, id and state values. Besides plain accessors
 * and a static getter for the version constant, it has a toString that prints all ten fields in
 * declaration order.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable{
private static final long serialVersionUID = 1L;
	private String MemberImg;
	private String MemberCityId;
	private String MemberName;
	private String ServiceTitle;
	private String MemberPosition;
	private String MemberCompany;
	private String ServiceSee;
	private String ServiceWantSee;
	private String ServiceId;
	private String ServiceSate;
	public String getMemberImg() {
		return MemberImg;
	}
	/**
	 * Field names start with a capital and parameter names start lowercase, so plain assignment
	 * without this. reaches the field; renaming a parameter to match its field would make the
	 * setter assign the parameter to itself.
	 */
	public void setMemberImg(String memberImg) {
		MemberImg = memberImg;
	}
	public String getMemberCityId() {
		return MemberCityId;
	}
	public void setMemberCityId(String memberCityId) {
		MemberCityId = memberCityId;
	}
	public String getMemberName() {
		return MemberName;
	}
	public void setMemberName(String memberName) {
		MemberName = memberName;
	}
	public String getServiceTitle() {
		return ServiceTitle;
	}
	public void setServiceTitle(String serviceTitle) {
		ServiceTitle = serviceTitle;
	}
	public String getMemberPosition() {
		return MemberPosition;
	}
	public void setMemberPosition(String memberPosition) {
		MemberPosition = memberPosition;
	}
	public String getMemberCompany() {
		return MemberCompany;
	}
	public void setMemberCompany(String memberCompany) {
		MemberCompany = memberCompany;
	}
	public String getServiceSee() {
		return ServiceSee;
	}
	public void setServiceSee(String serviceSee) {
		ServiceSee = serviceSee;
	}
	public String getServiceWantSee() {
		return ServiceWantSee;
	}
	public void setServiceWantSee(String serviceWantSee) {
		ServiceWantSee = serviceWantSee;
	}
	public String getServiceId() {
		return ServiceId;
	}
	public void setServiceId(String serviceId) {
		ServiceId = serviceId;
	}
	public String getServiceSate() {
		return ServiceSate;
	}
	public void setServiceSate(String serviceSate) {
		ServiceSate = serviceSate;
	}
	/**
	 * Static, and returns the same constant whatever instance it is reached through.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Concatenates every field directly, so unset ones print as null rather than raising an error.
	 */
	@Override
	public String toString() {
		return "TopicInfo [MemberImg=" + MemberImg + ", MemberCityId="
				+ MemberCityId + ", MemberName=" + MemberName
				+ ", ServiceTitle=" + ServiceTitle + ", MemberPosition="
				+ MemberPosition + ", MemberCompany=" + MemberCompany
				+ ", ServiceSee=" + ServiceSee + ", ServiceWantSee="
				+ ServiceWantSee + ", ServiceId=" + ServiceId
				+ ", ServiceSate=" + ServiceSate + "]";
	}
	
	
}
