/*
 * Static helpers for dates, the activity behind a Context, and the external storage path. Date
 * helpers build a new SimpleDateFormat on every call, with Locale.CHINA for both formatting and
 * parsing.
 */
package com.garvenor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

	/**
	 * Indexed directly by Calendar.MONTH, which counts from 0 for January.
	 */
	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	public static String formatDateTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 解析失败或为空时返回 null。
	 */
	public static Timestamp parseTime(String str, String pattern) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			// Returns null on a ParseException. A string that matches only the start of the
			// pattern still parses, because parse reads from the beginning.
			return new Timestamp(new SimpleDateFormat(pattern, Locale.CHINA).parse(str).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 月份英文缩写，upperCase 为 true 时全大写，例如 "JAN"。
	 */
	public static String getMonthSortStr(long time, boolean upperCase) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// For example, a time in March gives MONTH 2, so the result is "Mar", or "MAR" in upper
		// case.
		String month = MONTHS[cal.get(Calendar.MONTH)];
		return upperCase ? month.toUpperCase(Locale.US) : month;
	}

	/**
	 * 沿 ContextWrapper 找到所在的 Activity，找不到时返回 null。
	 */
	public static Context getActivityContext(Context context) {
		// Walks down the chain of wrapped contexts until it finds an Activity.
		while (context != null) {
			if (context instanceof Activity) {
				return context;
			}
			// A Context that is not a ContextWrapper has no base context to unwrap, so the search
			// ends there.
			if (!(context instanceof ContextWrapper)) {
				return null;
			}
			Context base = ((ContextWrapper) context).getBaseContext();
			// Stops when a wrapper reports itself as its own base, which would otherwise loop
			// forever.
			if (base == context) {
				return null;
			}
			context = base;
		}
		return null;
	}

	public static String getSDPath() {
		// The external storage root, returned whether or not it is mounted.
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 两个日期相差的自然天数（只看年月日），later 在前时为负。
	 */
	public static int daysBetween(Date early, Date later) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		// Formatting and then reparsing with only year, month and day drops the time of day,
		// leaving local midnight.
		cal.setTime(sdf.parse(sdf.format(early)));
		// The zone and DST offsets are read after setTime, so each date uses its own offset. This
		// keeps the difference a whole number of days across a DST change.
		long start = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		cal.setTime(sdf.parse(sdf.format(later)));
		long end = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		// For example, 23:00 on one day and 01:00 the next give midnights one day apart, so the
		// result is 1. The division truncates toward zero.
		return (int) ((end - start) / (24L * 60 * 60 * 1000));
	}
}
