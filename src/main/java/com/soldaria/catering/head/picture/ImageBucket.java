/*
 * Holds one album: its name, its image list and a separately kept count.
 */
package com.soldaria.catering.head.picture;

import java.util.List;

/**
 * 文件夹,相册对象
 * 
 */
public class ImageBucket
{
	public int count = 0;
	public String bucketName; // 相册名字
	public List<ImageItem> imageList; // 相册中图片
}
