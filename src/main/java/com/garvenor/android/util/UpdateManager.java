/*
 * Decides whether a newer app version is on offer and prompts the user about it. hasUpdate
 * compares the newest version from a config parameter with the installed version name.
 * shouldShouUpdateDialogOnStart also requires a download URL and an unset persisted flag, and
 * update shows the dialog that passes that URL to FileDownloader. baiduAutoUpdate goes through the
 * Baidu SDK but shares the same flag.
 */
package com.garvenor.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.garvenor.android.R;

public class UpdateManager {


	/**
	 * 版本号
	 */
	public static final String APP_VERSION_NAME = "app_version_name";
	/**
	 * 升级地址,下载地址
	 */
	public static final String APP_DOWNLOAD_URL = "app_download_url";

	/**
	 * Config key for custom dialog text; when its value is empty, update shows a formatted string
	 * with the newest version instead.
	 */
	public static final String APP_UPDATE_MESSAGE = "app_update_message";

	public static String getNewestVersion(Context context) {
		return Stat.getConfigParam(context, APP_VERSION_NAME);
	}

	public static boolean hasUpdate(Context context) {
		String version = getNewestVersion(context);
		L.d("最新版本:" + version);
		if(TextUtils.isEmpty(version)) return false;
		
		try{
			String versionName = DeviceInfo.getAppVersionName(context);

			String[] versions = version.split("\\.");
			String[] currents = versionName.split("\\.");
			
			int length = Math.min(versions.length, currents.length);
			String s1 = "", s2 = "";
			for (int i = 0; i < length; i++) {
				// Each pair of segments is left-padded with zeros to one width, so "1.9" against
				// "1.10" joins as "109" and "110".
				while (currents[i].length() < versions[i].length()) currents[i] = "0" + currents[i];
				while (versions[i].length() < currents[i].length()) versions[i] = "0" + versions[i];
				s1 += currents[i];
				s2 += versions[i];
			}
	
			// The padded prefixes are compared as whole numbers, so newest "2.1" against installed
			// "2.0.5" gives 21 > 20 and returns true. A non-numeric segment, or a join too long
			// for an int, throws NumberFormatException and ends in false.
			if (Integer.parseInt(s2) > Integer.parseInt(s1)) {
				return true;
			} else if (Integer.parseInt(s2) < Integer.parseInt(s1)) {
				return false;
			}
	
			// The prefixes are equal here, so extra trailing segments count only if they join to a
			// positive number: "1.2.3" against "1.2" is an update, "1.2.0" is not.
			if (versions.length > currents.length) {
				String version_temp = "";
				for (int i = 0; i < versions.length - length; i++) {
					version_temp += versions[length + i];
				}
				if (version_temp.length() > 0 && Integer.parseInt(version_temp) > 0) {
					return true;
				}
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		return false;
	}

	public static String getUpdateUrl(Context context) {
		return Stat.getConfigParam(context, APP_DOWNLOAD_URL);
	}
	
	
	public static boolean shouldShouUpdateDialogOnStart(Context context) {
		boolean hasUpdate = hasUpdate(context);
		String updateurl = getUpdateUrl(context);
		boolean hasShowUpdateDialog = Persist.hasShowUpdateDialog();
		if(hasUpdate && !TextUtils.isEmpty(updateurl) && !hasShowUpdateDialog){
			// The flag is set as soon as true is returned, so the caller must show the dialog
			// then; later calls return false while the flag stays set.
			Persist.setHasShowUpdateDialog(true);
			return true;
		}else{
			return false;
		}
	}


	public static void update(final Context context) {
		final String msg = Stat.getConfigParam(context, APP_UPDATE_MESSAGE);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.has_update);
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		} else {
			builder.setMessage(context.getString(R.string.update_find_new_version, getNewestVersion(context)));
		}
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The URL is read again at click time, not captured when the dialog is built.
				String downloadurl = getUpdateUrl(context);
				FileDownloader.getInstance(context).download(downloadurl);
			}
		});

		builder.show();

	}
	
	public static void baiduAutoUpdate(final Context context) {
		final boolean hasShowUpdateDialog = Persist.hasShowUpdateDialog();
		if(!hasShowUpdateDialog)
			BDAutoUpdateSDK.uiUpdateAction(context, new UICheckUpdateCallback() {
				@Override
				public void onCheckComplete() {
						// Sets the flag that shouldShouUpdateDialogOnStart checks, so once a check
						// completes neither path prompts again while the flag stays set.
						Persist.setHasShowUpdateDialog(true);
				}
				@Override
				public void onNoUpdateFound() {
				}
			});
	}

}
