/*
 * Serializable record of one image: id, thumbnail and full paths, and selection flag.
 */
package com.soldaria.catering.activity.information.pic;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
