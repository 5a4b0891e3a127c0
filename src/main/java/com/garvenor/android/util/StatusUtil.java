/*
 * Adjusts the status bar on Android 5.0 and later. One method sets its background color; the other
 * sets layout and text-color flags on the decor view.
 */
package com.garvenor.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色和文字颜色。
 */
public class StatusUtil {

	/**
	 * 设置状态栏颜色。6.0 以上能把状态栏文字改成深色，用 color；5.x 不能改文字颜色，用 lowColor
	 * 保证白字看得清。5.0 以下不处理。
	 */
	public static void setUseStatusBarColor(Activity activity, int color, int lowColor) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// A translucent status bar ignores setStatusBarColor, and without
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the bar's background, so both
		// flag changes are needed.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? color : lowColor);
	}

	/**
	 * fullScreen 为 true 时内容延伸到状态栏下面；darkText 为 true 时状态栏文字用深色（6.0 以上）。
	 */
	public static void setSystemStatus(Activity activity, boolean fullScreen, boolean darkText) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		if (fullScreen) {
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		// This replaces all system UI flags at once, so any flag set earlier elsewhere is cleared
		// unless it is included here.
		activity.getWindow().getDecorView().setSystemUiVisibility(flags);
	}
}
