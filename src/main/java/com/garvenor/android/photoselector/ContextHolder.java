/*
 * Keeps one Activity in a static field: setContext stores it and getContext returns whatever was
 * last stored, which may be null.
 */
package com.garvenor.android.photoselector;

import android.app.Activity;

/**
 * 获得Activity实例
 */
public class ContextHolder {

	// Activity实例
	public static Activity mContext;

	/**
	 * 传递Activity实例 
	 */
	public static void setContext(Activity context) {
		mContext = context;
	} 
	
	/**
	 * 获取Activity实例 
	 */
	public static Activity getContext() {
		return mContext;
	} 
	
}
