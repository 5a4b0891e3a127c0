/*
 * Holds a single no-op verify hook that takes an Activity.
 */
package com.garvenor.android.util;

import android.app.Activity;

public class Verifyer {

	/**
	 * 唯一的调用在 MainActivity.onCreate，不看结果；代码里没有任何地方说明要校验什么，
	 * 所以这里不做任何校验。
	 */
	public static void verify(Activity activity) {
	}
}
