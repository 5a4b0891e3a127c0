/*
 * Records analytics events and page changes by writing them to the log through L.d; none of these
 * methods sends anything. getConfigParam is the only call that reaches the online-parameters
 * library.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.umeng.online.OnlineParams;

import java.util.Map;

/**
 * 统计事件与页面停留。没有统计 SDK 接入，事件都通过 L 写到日志。
 */
public class Stat {

	public static void onEvent(Context context, String eventId) {
		L.d("stat event: " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		L.d("stat event: " + eventId + " label: " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, ?> map) {
		L.d("stat event: " + eventId + " " + map);
	}

	public static void onResume(Fragment fragment) {
		// Only the fragment's simple class name is logged, so fragment must not be null.
		L.d("stat resume: " + fragment.getClass().getSimpleName());
	}

	public static void onPause(Fragment fragment) {
		L.d("stat pause: " + fragment.getClass().getSimpleName());
	}

	public static void onPageStart(Fragment fragment) {
		L.d("stat page start: " + fragment.getClass().getSimpleName());
	}

	public static void onPageEnd(Fragment fragment) {
		L.d("stat page end: " + fragment.getClass().getSimpleName());
	}

	/**
	 * 在线参数：未发布的参数为空串，调用方按"未取到"处理。
	 */
	public static String getConfigParam(Context context, String key) {
		return OnlineParams.get(key);
	}
}
