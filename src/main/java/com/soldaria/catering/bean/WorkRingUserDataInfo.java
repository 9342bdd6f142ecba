/*
 * Serializable holder of five private strings: member image, skill tag, member name, position and
 * tag.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

public class WorkRingUserDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String MemberImg;
	private String SkillTag;
	private String MemberName;
	private String MemberPostition;
	private String Tag;
}
