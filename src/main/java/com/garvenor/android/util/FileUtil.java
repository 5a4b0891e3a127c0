/*
 * File helpers around the app's data and cache directories: recursive delete and size, copying, a
 * readable size format, reading assets as text, and resolving a Uri to a path. The directory
 * helpers fall back to internal cache storage when external storage is unavailable. Failures are
 * logged and turned into null, 0 or no action rather than thrown.
 */
package com.garvenor.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

	/**
	 * 应用的数据目录：外部存储上的 Android/data/包名，不可用时为内部缓存目录。
	 * 设置里的缓存大小和清除缓存都针对这个目录。
	 */
	public static String getDataPath(Context context) {
		File ext = context.getExternalFilesDir(null);
		// getExternalFilesDir(null) is the files folder, so its parent is the package's whole
		// external data folder.
		if (ext != null && ext.getParentFile() != null) {
			return ext.getParentFile().getAbsolutePath();
		}
		return context.getCacheDir().getAbsolutePath();
	}

	/**
	 * 临时文件目录（数据目录下的缓存目录），不存在时创建。
	 */
	public static File getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Creating the folder here means callers can write into the returned directory at once.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 删除文件或整个目录（包括目录本身）。
	 */
	public static void deleteAll(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error. In that case the children are skipped, and
			// the delete below fails on a non-empty directory.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteAll(child);
				}
			}
		}
		// Runs after the children are removed, because a directory can only be deleted once it is
		// empty.
		file.delete();
	}

	/**
	 * 复制文件，目标目录不存在时创建；失败只打印异常。
	 */
	public static void copy(File src, File dest) {
		if (src == null || !src.exists() || dest == null) {
			return;
		}
		// Creates the missing parent folders first, because FileOutputStream does not create them.
		if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
			dest.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are handed to SafeUtil.close in finally, including when opening either
			// one fails and it is still null.
			SafeUtil.close(in);
			SafeUtil.close(out);
		}
	}

	/**
	 * 文件大小，目录为其中所有文件大小之和，不存在为 0。
	 */
	public static long getFileLength(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// If listFiles fails, the directory counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileLength(child);
			}
		}
		return size;
	}

	/**
	 * 字节数转成显示用的大小，例如 0B、512B、1.50KB、12.30MB、1.20GB。
	 */
	public static String getFileLength(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// The cut-offs are 1024 to the power 1, 2 and 3. For example, 1023 gives "1023B", 1024
		// gives "1.00KB", and 1536 gives "1.50KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		} else {
			return df.format(size / (1024d * 1024 * 1024)) + "GB";
		}
	}

	/**
	 * 读取 assets 下的文本文件（UTF-8），读不到时返回 null。
	 */
	public static String loadAssetsFileAsText(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The bytes are collected first and then decoded in one step, so multi-byte characters
			// split across two buffers still decode correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			SafeUtil.close(in);
		}
	}

	/**
	 * content:// 或 file:// 地址对应的文件路径，查不到时返回 null。
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Asks the content provider for the DATA column. Providers that do not offer it leave
			// the index negative or the cursor empty, and both give null.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed here, including when a path was returned from inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
