/*
 * Formats and parses dates with SimpleDateFormat under the China locale, defaulting to yyyy-MM-dd,
 * and turns times into relative labels for lists. A new SimpleDateFormat is built on every call,
 * so no formatter is shared between threads. formatDateTime chooses its label from the clock and
 * the calendar day, while getTimeStr works only from a count of seconds.
 */
package com.garvenor.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。默认格式 yyyy-MM-dd。
 */
public class Formater {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String format(Date date) {
		return format(date, DEFAULT_PATTERN);
	}

	/**
	 * date 为 null 时返回空串。
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Date getDate(String str) {
		return getDate(str, DEFAULT_PATTERN);
	}

	/**
	 * 解析失败或为空时返回 null。
	 */
	public static Date getDate(String str, String pattern) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 列表里的发布时间（毫秒）：一小时内"N分钟前"，今天内"N小时前"，今年"MM-dd"，更早"yyyy-MM-dd"。
	 */
	public static String formatDateTime(long time) {
		long now = System.currentTimeMillis();
		// Seconds elapsed. A time in the future gives a negative diff, which skips the relative
		// labels and falls through to the date forms.
		long diff = (now - time) / 1000;
		Calendar today = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		boolean sameDay = today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
		if (diff >= 0 && sameDay) {
			if (diff < MINUTE) {
				return "刚刚";
			}
			if (diff < HOUR) {
				return diff / MINUTE + "分钟前";
			}
			// Example: 90 minutes earlier today gives diff 5400, and 5400 / 3600 = 1, so the label
			// is "1小时前". Anything under 60 seconds is "刚刚".
			return diff / HOUR + "小时前";
		}
		if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
			return format(new Date(time), "MM-dd");
		}
		return format(new Date(time), DEFAULT_PATTERN);
	}

	/**
	 * 距现在的秒数转成"刚刚"、"N分钟前"、"N小时前"、"N天前"、"N个月前"、"N年前"；负数按刚刚。
	 */
	public static String getTimeStr(long seconds) {
		if (seconds < MINUTE) {
			return "刚刚";
		}
		if (seconds < HOUR) {
			return seconds / MINUTE + "分钟前";
		}
		if (seconds < DAY) {
			return seconds / HOUR + "小时前";
		}
		// Months count as 30 days and years as 365. For 45 days, 3888000 seconds is past 30 * DAY,
		// and 3888000 / 2592000 = 1, so the label is "1个月前".
		if (seconds < 30 * DAY) {
			return seconds / DAY + "天前";
		}
		if (seconds < 365 * DAY) {
			return seconds / (30 * DAY) + "个月前";
		}
		return seconds / (365 * DAY) + "年前";
	}
}
