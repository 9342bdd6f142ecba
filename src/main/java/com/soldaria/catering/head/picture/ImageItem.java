/*
 * Serializable record of one picture: id, thumbnail and full paths, and a selection flag.
 */
package com.soldaria.catering.head.picture;

import java.io.Serializable;

/**
 * 图片对象 单个图片信息
 * 
 */
public class ImageItem implements Serializable
{
	public String imageId; // 图片id
	public String thumbnailPath; // 缩略图片路径
	public String imagePath; // 图片路径
	public boolean isSelected = false;
}
