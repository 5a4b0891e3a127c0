/*
 * Downloads an update APK through DownloadManager and opens the installer when it is done.
 * download enqueues the request and registers completeReceiver on the application context. The
 * receiver acts only on the recorded download id, unregisters itself, and then installs the file
 * it was told to expect. downloadId and apkFile are shared between these steps, and a later
 * download overwrites both.
 */
package com.garvenor.android.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvenor.android.R;

import java.io.File;

/**
 * 用系统 DownloadManager 下载新版本安装包，下载完成后打开安装界面。
 */
public class FileDownloader {

	/**
	 * One instance for the whole process, so the receiver and its state are not tied to any
	 * Activity.
	 */
	private static FileDownloader instance;

	private final Context context;
	/**
	 * -1 until a download has been enqueued.
	 */
	private long downloadId = -1;
	private File apkFile;

	private FileDownloader(Context context) {
		// Keeps the application context, because registration, toasts and the install activity all
		// run after the calling screen may be gone.
		this.context = context.getApplicationContext();
	}

	public static synchronized FileDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new FileDownloader(context);
		}
		return instance;
	}

	public void download(String url) {
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (dm == null) {
			return;
		}
		// The timestamp gives each download its own file name, so an earlier APK is never reused.
		String fileName = "update_" + System.currentTimeMillis() + ".apk";
		// Points at the same location as setDestinationInExternalFilesDir below, with the same
		// directory and name, so the receiver can check the file.
		apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(context.getString(R.string.app_name));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
		// The id is recorded before the receiver is registered, so a completion broadcast cannot
		// arrive before the id it is matched against.
		downloadId = dm.enqueue(request);
		context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
	}

	private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Completions of other downloads are ignored and the receiver stays registered.
			if (id != downloadId) {
				return;
			}
			// Unregistered after the first matching completion, whether or not the file turns out
			// to be there.
			context.unregisterReceiver(this);
			// A finished download with no file on disk is treated as a failure.
			if (apkFile == null || !apkFile.exists()) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			install(apkFile);
		}
	};

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		} else {
			// This authority must match the FileProvider that the app declares.
			uri = FileProvider.getUriForFile(context, "com.garvenor.android.provider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// A new task is needed because the activity is started from the application context, not
		// from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
