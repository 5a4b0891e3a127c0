/*
 * Two static helpers over the media store. One has the media scanner index the files in the
 * DCIM/Camera folder; the other finds or creates an image content URI for a file.
 */
package com.garvenor.android.temppic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * 扫描相机目录中的图片，使新拍的照片出现在相册里
	 */
	public static void scanImage(Context context) {
		File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		File[] files = cameraDir.listFiles();
		// listFiles returns null when the folder is missing or unreadable. In that case, or when
		// the folder is empty, nothing is scanned.
		if (files == null || files.length <= 0) {
			return;
		}
		List<String> paths = new ArrayList<String>();
		for (File file : files) {
			if (file.isFile()) {
				paths.add(file.getAbsolutePath());
			}
		}
		// No MIME types and no completion callback are passed.
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[paths.size()]), null, null);
	}

	/**
	 * 文件在媒体库中的 content uri，不在媒体库中时先加入
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
				new String[]{filePath}, null);
		try {
			// A row whose DATA column equals the absolute path supplies the id, and the URI is the
			// images collection plus that id.
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only a file that exists on disk is inserted as a new media row; otherwise null is
		// returned.
		if (!imageFile.exists()) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, filePath);
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
