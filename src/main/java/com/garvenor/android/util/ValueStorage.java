/*
 * Static wrapper over Persist. init gives Persist the application context, put stores a string,
 * and getString reads one back, passing null as Persist's second argument.
 */
package com.garvenor.android.util;

import android.content.Context;

/**
 * 简单的键值存储，存在 Persist 的同一个文件里。
 */
public class ValueStorage {

	public static void init(Context context) {
		Persist.init(context.getApplicationContext());
	}

	public static void put(String key, String value) {
		Persist.set(key, value);
	}

	public static String getString(String key) {
		return Persist.getString(key, null);
	}
}
