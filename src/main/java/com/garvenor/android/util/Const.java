/*
 * Constants and small lookups for web-page callbacks, share targets and A/B names. getABName keeps
 * the chosen A/B name through Persist. The same key always gets the same name until that name is
 * missing from a new list of names.
 */
package com.garvenor.android.util;

import android.text.TextUtils;

import org.json.JSONArray;

import java.util.Random;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class Const {

	/** 回给网页 JS 的结果，与网页传来的 "1"/"0" 一致 */
	public static final String YES = "1";
	public static final String NO = "0";

	/**
	 * Each test key is stored under its own entry, for example the key home becomes
	 * key_ab_name_home.
	 */
	private static final String KEY_AB_PREFIX = "key_ab_name_";

	/**
	 * A/B 测试：key 第一次遇到候选名单时随机选定一个名字并记住，以后同一 key 总得到同一个名字；
	 * names 为 null 时只查已选定的名字（打日志用），没有则为空串。选定的名字不在新名单里时重新选。
	 */
	public static String getABName(JSONArray names, String key) {
		// Reads the saved choice first, defaulting to an empty string. With no list given, this
		// saved value is returned as is.
		String name = Persist.getString(KEY_AB_PREFIX + key, "");
		if (names == null || names.length() == 0) {
			return name;
		}
		// The saved name is kept only if it still appears in the current list. An empty saved name
		// never matches.
		for (int i = 0; i < names.length(); i++) {
			if (!TextUtils.isEmpty(name) && name.equals(names.optString(i))) {
				return name;
			}
		}
		// Picks a uniform random index from 0 to length minus 1. For three names, that is 0, 1 or
		// 2.
		name = names.optString(new Random().nextInt(names.length()));
		// Saved at once, so later calls with the same list return this name.
		Persist.set(KEY_AB_PREFIX + key, name);
		return name;
	}

	/**
	 * 分享平台（ShareSDK 平台名或网页给的 weibo/message/timeline）对应领券接口的 target 值：
	 * 微博 1，微信好友 2，朋友圈 3，其他 0。
	 */
	public static int getStpye(String platform) {
		// Either name form maps to the same code, so both ShareSDK callbacks and web pages can use
		// this lookup.
		if (SinaWeibo.NAME.equals(platform) || "weibo".equals(platform)) {
			return 1;
		}
		if (Wechat.NAME.equals(platform) || "message".equals(platform)) {
			return 2;
		}
		if (WechatMoments.NAME.equals(platform) || "timeline".equals(platform)) {
			return 3;
		}
		return 0;
	}
}
