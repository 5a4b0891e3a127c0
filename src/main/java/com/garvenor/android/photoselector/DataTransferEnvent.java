package com.garvenor.android.photoselector;

/**
 * 由以下页面进入
 * {{{@link TakePictureActivity}--->{@link PhotoAlbumActivity}--->{@link PhotoPictureListActivity}}}
 */
public class DataTransferEnvent {
	/**
	 * These fields are static and shared across the whole flow; TakePictureActivity.onDestroy
	 * resets mUploadImagePath to null and mSendPost to false.
	 */
	public static String mStore4Theme;		// 主题要使用的店面
	public static boolean mSendPost;		// 从发帖页面点击调试过来，默认为false
	public static String mUploadImagePath;	// 上传的图片路径
}
