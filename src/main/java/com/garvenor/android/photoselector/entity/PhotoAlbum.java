/*
 * Serializable record for one photo folder: its ids and name, MIME type, image count, cover path,
 * how many of its files are selected, and the FileEntity list for every file in it.
 */
package com.garvenor.android.photoselector.entity;

import java.io.Serializable;
import java.util.List;

/****************************************************
 * 类描述：文件夹实体
 ****************************************************
 */
public class PhotoAlbum implements Serializable {
	private static final long serialVersionUID = 6659252107912261926L;
	public int id;
    public int buchetId;            // 文件夹ID
    public String buchetName;       // 文件夹名称
    public String mimeType;         // 此文件夹的文件类型
    public int count;               // 此文件夹图片数量
    public String imagePath;        // 此文件夹对应的第一个图片路径
    public int selectCount;         // 选中的图片数量
    public List<FileEntity> fileList;   // 此文件夹内的所有文件
}
