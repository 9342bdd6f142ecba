/*
 * Public fields with no logic; callers set and read them directly.
 */
package com.soldaria.catering.easemob.domain;

public class VideoEntity {
	public String filePath;
	public String title;
	public int duration;
	public int size;
	public int ID;
	
}
