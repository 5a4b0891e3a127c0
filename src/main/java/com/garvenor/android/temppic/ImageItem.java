/*
 * Serializable record of one image's id, paths and selection flag.
 */
package com.garvenor.android.temppic;

import java.io.Serializable;

public class ImageItem implements Serializable {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
