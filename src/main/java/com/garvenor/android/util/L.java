/*
 * Each method forwards one message to android.util.Log at its level; only e(tag, msg) lets the
 * caller choose the tag.
 */
package com.garvenor.android.util;

import android.util.Log;

/**
 * 日志输出，固定 tag；null 消息按 "null" 输出。
 */
public class L {
	private static final String TAG = "garvenor";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
