/*
 * Holds one industry tag as three strings: its id, its name, and a children value kept as raw
 * text. It also holds a JSONArray that is set separately through getS and setS.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

import org.json.JSONArray;

public class CategoryTagInfo implements Serializable{
private static final long serialVersionUID = 1L;
	private String IndustryTagId;
	private String IndustryTagName;
	private String children;
	/**
	 * Transient, so Java serialization skips it, and a deserialized copy holds null here until
	 * setS is called again; toString also leaves it out.
	 */
	private transient JSONArray s;
	public JSONArray getS() {
		return this.s;
	}
	public void setS(JSONArray s) {
		this.s = s;
	}

	public String getIndustryTagId() {
		return IndustryTagId;
	}
	public void setIndustryTagId(String industryTagId) {
		IndustryTagId = industryTagId;
	}
	public String getIndustryTagName() {
		return IndustryTagName;
	}
	public void setIndustryTagName(String industryTagName) {
		IndustryTagName = industryTagName;
	}
	public String getChildren() {
		return children;
	}
	public void setChildren(String children) {
		this.children = children;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "CategoryTagInfo [IndustryTagId=" + IndustryTagId
				+ ", IndustryTagName=" + IndustryTagName + ", children="
				+ children + "]";
	}
	
	
}
