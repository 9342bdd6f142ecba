/*
 * Holds team management data for a shared community: its ids, number and isManager value as text,
 * and the two string maps mamagerMap and meMap, whose keys come from the source data. The class is
 * Serializable and has a fixed version id.
 */
package com.soldaria.catering.community.bean;

import com.soldaria.catering.temp.BaseInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 职业社区共享 团队管理实体
 */
public class HeCommunityDataInfo extends BaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String heCommunityId;
	private String classId;
	private String number;
	/**
	 * Kept as a String, so any test on it has to compare text rather than a boolean.
	 */
	private String isManager;
	private Map<String, String> mamagerMap;
	private Map<String, String> meMap;

	public String getHeCommunityId() {
		return heCommunityId;
	}

	public void setHeCommunityId(String heCommunityId) {
		this.heCommunityId = heCommunityId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The map is returned as stored, not copied, and is null until setMamagerMap runs.
	 */
	public Map<String, String> getMamagerMap() {
		return mamagerMap;
	}

	public void setMamagerMap(Map<String, String> mamagerMap) {
		this.mamagerMap = mamagerMap;
	}

	public Map<String, String> getMeMap() {
		return meMap;
	}

	public void setMeMap(Map<String, String> meMap) {
		this.meMap = meMap;
	}
 

	public String getIsManager() {
		return isManager;
	}

	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	/**
	 * Both maps print through their own toString, one key=value pair per entry.
	 */
	@Override
	public String toString() {
		return "HeCommunityDataInfo{" +
				"heCommunityId='" + heCommunityId + '\'' +
				", classId='" + classId + '\'' +
				", number='" + number + '\'' +
				", isManager='" + isManager + '\'' +
				", mamagerMap=" + mamagerMap +
				", meMap=" + meMap +
				'}';
	}
}
