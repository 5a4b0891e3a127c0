/*
 * Collects app and device facts: version name and code, a device id, channel, model, OS, storage
 * and network type. getDeviceInfoStr packs these into one JSON string. getDid prefers ANDROID_ID
 * and falls back to a random id kept in Persist, so the value stays the same across calls.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DeviceInfo {

	private static final String KEY_DEVICE_UUID = "key_device_uuid";

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns an empty string, not null, when the package info or its name is missing.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 means the package info could not be read.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 本机设备号：ANDROID_ID，取不到时生成一个 UUID 保存下来，以后一直用它。
	 */
	public static String getDid(Context context) {
		String did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(did)) {
			return did;
		}
		// The saved fallback id is used only when ANDROID_ID is empty.
		did = Persist.getString(KEY_DEVICE_UUID, null);
		if (TextUtils.isEmpty(did)) {
			// A UUID without its dashes: 32 hex characters instead of 36.
			did = UUID.randomUUID().toString().replace("-", "");
			// Saved right away, so every later call without ANDROID_ID returns this same id.
			Persist.set(KEY_DEVICE_UUID, did);
		}
		return did;
	}

	/**
	 * 渠道号，取自 AndroidManifest 的 meta-data UMENG_CHANNEL，没有时为空串。
	 */
	public static String getUmengChannel(Context context) {
		try {
			// Without GET_META_DATA, metaData is null and the channel would always be empty.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object channel = ai.metaData.get("UMENG_CHANNEL");
				if (channel != null) {
					// Android can parse a meta-data value that looks like a number into an
					// Integer, so toString is used instead of a String cast.
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getModelInfo() {
		return Build.MODEL;
	}

	public static String getOsVersionName() {
		return Build.VERSION.RELEASE;
	}

	public static int getSDKVersionInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 外部存储总容量，单位字节；不可用时为 0。
	 */
	public static long getSDCardTotalMemory() {
		try {
			// Returns 0 when external storage is not mounted, and also when any runtime exception
			// is thrown below.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return 0;
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Total bytes are the block count times the block size. For example, 1000 blocks of
			// 4096 bytes give 4096000.
			return stat.getBlockCountLong() * stat.getBlockSizeLong();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 网络类型名，与请求里 "net" 的取值相同。
	 */
	public static String getNetworkType(Context context) {
		// Only the codes 1, 2 and 3 from NetUtil have names. Any other code gives the fixed
		// fallback string.
		switch (NetUtil.getNetworkType(context)) {
			case 1:
				return "WIFI";
			case 2:
				return "2G";
			case 3:
				return "3G";
			default:
				return "UNKOWN";
		}
	}

	public static String getDeviceInfoStr(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("did", getDid(context));
			json.put("net", getNetworkType(context));
			// Pixel width and height joined by a comma, for example "1080,1920".
			json.put("screen", DisplayUtil.getScreenWidth(context) + "," + DisplayUtil.getScreenHeight(context));
			json.put("device", getModelInfo());
			json.put("os", "Android " + getOsVersionName());
			// disk is put as a number of bytes, not as a string.
			json.put("disk", getSDCardTotalMemory());
			json.put("client", "Android");
			// Same format as the crash report: the version name, then the code in brackets.
			json.put("version", getAppVersionName(context) + " (" + getAppVersionCode(context) + ")");
			json.put("channel", getUmengChannel(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 测试设备信息，供日志查看。
	 */
	public static String getUmengDeviceInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", getDid(context));
			json.put("channel", getUmengChannel(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Flags of 0 ask only for basic package info, which includes versionName and versionCode.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
