/*
 * Plain holder for one folder of images: its name, image count and list.
 */
package com.soldaria.catering.activity.information.pic;

import java.util.List;

public class ImageBucket {
	/** 文件夹里所有图片的数量 */
	public int count = 0;
	/** 文件夹名 */
	public String bucketName;
	/** 图片集 */
	public List<ImageItem> imageList;
}
