/*
 * Describes one community category by id, name and sort value, all held as text.
 */
package com.soldaria.catering.community.bean;

import java.io.Serializable;

/**
 * 社区类别信息实体
 */
public class CommunityTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String communityTypeId;
	private String communityTypeName;
	/**
	 * Stored as a String, so comparing two values as text puts "10" before "9" unless they are
	 * parsed first.
	 */
	private String communityTypeSort;

	public String getCommunityTypeId() {
		return communityTypeId;
	}

	public void setCommunityTypeId(String communityTypeId) {
		this.communityTypeId = communityTypeId;
	}

	public String getCommunityTypeName() {
		return communityTypeName;
	}

	public void setCommunityTypeName(String communityTypeName) {
		this.communityTypeName = communityTypeName;
	}

	public String getCommunityTypeSort() {
		return communityTypeSort;
	}

	public void setCommunityTypeSort(String communityTypeSort) {
		this.communityTypeSort = communityTypeSort;
	}

	@Override
	public String toString() {
		return "CommunityTypeInfo [communityTypeId=" + communityTypeId
				+ ", communityTypeName=" + communityTypeName
				+ ", communityTypeSort=" + communityTypeSort + "]";
	}
}
