/*
 * Reads the active network from ConnectivityManager to report whether it is connected and what
 * class it is, and opens links in an external app. getNetworkType reduces the result to four
 * numeric codes that callers compare directly.
 */
package com.garvenor.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetUtil {

	/** 无网络或无法判断 */
	private static final int NETWORK_NONE = 0;
	/** 与 ConnectivityManager.TYPE_WIFI 相同 */
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_2G = 2;
	/** 3G 及更快的移动网络 */
	private static final int NETWORK_3G = 3;

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 返回 0 无网络，1 WIFI，2 2G，3 3G 及以上（调用方按这几个值区分）。
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Connections that are neither WIFI nor mobile, such as Ethernet, are reported the same as
		// no network.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_NONE;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_2G;
			// Any subtype not listed, including LTE and unknown ones, counts as 3.
			default:
				return NETWORK_3G;
		}
	}

	/**
	 * 用系统浏览器打开链接。
	 */
	public static void openUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// This flag is needed when context is not an Activity; without it, startActivity from such
		// a context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no app to handle the link, nothing opens and the error is only printed.
			e.printStackTrace();
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// getActiveNetworkInfo itself returns null when no network is active.
			return null;
		}
		return cm.getActiveNetworkInfo();
	}
}
