/*
 * Serializable record for one media file in the photo selector, holding the file, its MIME type,
 * its selection and moved flags, and rotation and filter state with their output paths.
 */
package com.garvenor.android.photoselector.entity;

import java.io.File;
import java.io.Serializable;

public class FileEntity implements Serializable {
	private static final long serialVersionUID = -3438197048473171098L;
	public FileEntity(){}
	public FileEntity(File file,String mimeType){
		this.file = file;
		this.mimeType = mimeType;
	}
    public File file;           // 文件对象
    public boolean selected;    // 是否被选中
    public boolean moved;       // 此图片是否已经移动到收藏
    public int rotateDegree;      // 此图片的旋转角度
    public String mimeType;
    public String rotateFilePath;
    public String filterFilePath;
    public int filterPosition;
}
