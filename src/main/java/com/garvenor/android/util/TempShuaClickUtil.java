/*
 * Gets the AppConfig singleton for the context and logs each shua entry's url and v on one debug
 * line. A null or empty list returns before anything is logged.
 */
package com.garvenor.android.util;

import android.content.Context;

import com.garvenor.android.data.model.AppConfig;

import java.util.List;

/**
 * 应用回到前台时读取配置里的 shua 链接列表。链接只写到日志，不在后台访问：
 * 在用户看不到的地方自动访问这些链接就是刷点击量。
 */
public class TempShuaClickUtil {

	public static void load(Context context) {
		List<AppConfig.Shua> shuaList = AppConfig.getInstance(context).shua;
		if (shuaList == null || shuaList.isEmpty()) {
			return;
		}
		for (AppConfig.Shua shua : shuaList) {
			L.d("shua: " + shua.url + " v=" + shua.v);
		}
	}
}
