/*
 * Holds a member's profile as six strings: name, email, city id, sex, company and position. They
 * are set either all at once through the six-argument constructor or one by one through the
 * setters after the empty constructor.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class EditorilMaterialInfo implements Serializable{
	private static final long serialVersionUID = 6111674106182815815L;
	private String memberName;
	private String memberEmail;
	private String memberCityId;
	private String memberSex;
	private String memberCompany;
	private String memberPostition;
	
	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public EditorilMaterialInfo(){
		
	}
	
	/**
	 * Arguments map to fields in the order the fields are declared, so swapping two adjacent
	 * strings at a call site compiles silently but stores each value in the wrong field.
	 */
	public EditorilMaterialInfo(String memberName, String memberEmail,
			String memberCityId, String memberSex, String memberCompany,
			String memberPostition) {
		super();
		this.memberName = memberName;
		this.memberEmail = memberEmail;
		this.memberCityId = memberCityId;
		this.memberSex = memberSex;
		this.memberCompany = memberCompany;
		this.memberPostition = memberPostition;
	}

	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberEmail() {
		return memberEmail;
	}
	public void setMemberEmail(String memberEmail) {
		this.memberEmail = memberEmail;
	}
	public String getMemberCityId() {
		return memberCityId;
	}
	public void setMemberCityId(String memberCityId) {
		this.memberCityId = memberCityId;
	}
	public String getMemberSex() {
		return memberSex;
	}
	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}
	public String getMemberCompany() {
		return memberCompany;
	}
	public void setMemberCompany(String memberCompany) {
		this.memberCompany = memberCompany;
	}
	public String getMemberPostition() {
		return memberPostition;
	}
	public void setMemberPostition(String memberPostition) {
		this.memberPostition = memberPostition;
	}
	
}
