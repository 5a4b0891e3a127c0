/*
 * Launches the camera app with an output file in the cache directory. That file is kept in a
 * process-wide singleton so the caller's result handler can read it back, and each call replaces
 * it.
 */
package com.garvenor.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 调用相机拍照，照片写到缓存目录，拍完由调用方的 onActivityResult（请求码 205）取 getSelectedFile()。
 */
public class PickImage {

	private static final int REQUEST_TAKE_PHOTO = 205;

	private static PickImage instance;

	private File selectedFile;

	private PickImage() {
	}

	public static synchronized PickImage getInstance() {
		if (instance == null) {
			instance = new PickImage();
		}
		return instance;
	}

	/**
	 * 第二个参数唯一的调用方传 true，代码里看不出它的作用，这里不使用。
	 */
	public void doTakePhotoFromCamera(Activity activity, boolean flag) {
		selectedFile = new File(FileUtil.getCachePath(activity), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(selectedFile);
		} else {
			uri = FileProvider.getUriForFile(activity, "com.garvenor.android.provider", selectedFile);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		try {
			activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			// selectedFile stays set even when no camera app exists, so a non-null getSelectedFile
			// does not mean a photo was taken.
			e.printStackTrace();
		}
	}

	public File getSelectedFile() {
		return selectedFile;
	}
}
