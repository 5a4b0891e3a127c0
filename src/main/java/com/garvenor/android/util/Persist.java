/*
 * Keeps the app's small settings and cached payloads in one SharedPreferences file. Each value is
 * exposed as a typed static getter and setter pair over a private key constant. Most setters go
 * through one of four set overloads, which write through a single shared editor, commit
 * synchronously and retry once after removing the key. Each getter goes through a typed get method
 * that tolerates a value stored under a different type by reading it as a string and parsing it.
 * If that fails too, it returns the default and deletes the entry. Some keys get a suffix from the
 * app version, the newest update version or the user id, so those values are kept separately for
 * each suffix.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over one private SharedPreferences file named "garvenor". Every accessor touches
 * the static fields, so init must run before any get or set, or they throw NullPointerException.
 */
public class Persist {
	/**
	 * Handle to the "garvenor" file; every read goes through it, and it is replaced whenever init
	 * or clearAllValue runs.
	 */
	private static SharedPreferences prefrence;

	/**
	 * One editor shared by all writes, so a put staged by one call is written by whichever commit
	 * runs next, including the cleanup commits inside the getters.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * Kept so getDid, setDid and the update-dialog pair can build their version-based key suffixes
	 * without a Context from the caller.
	 */
	private static Context context;

	/**
	 * Opens the file in private mode and creates the shared editor; calling it again rebinds all
	 * three fields to the new context.
	 */
	public static void init(Context ctx) {
		context = ctx;
		prefrence = context.getSharedPreferences("garvenor", Context.MODE_PRIVATE);
		editor = prefrence.edit();

	}

	/**
	 * Resets the static fields to this context, then clears the shared editor and commits the
	 * clear at once.
	 */
	public static void clearAllValue(Context ctx) {
		context = ctx;
		prefrence = context.getSharedPreferences("garvenor", Context.MODE_PRIVATE);
		editor = prefrence.edit();
		// clear() stages removal of every key in the file, including the uid- and version-suffixed
		// ones, and commit() writes that synchronously; the boolean result is dropped.
		editor.clear().commit();
	}

	private final static String KEY_GRAY_PUBLISH = "key_gray_public";
	public static boolean isGrayPublish() {
		return Persist.getBoolean(KEY_GRAY_PUBLISH, false);
	}

	public static boolean setGrayPublish(boolean val) {
		return Persist.set(KEY_GRAY_PUBLISH, val);
	}

	/****************************
	 * 统一获取和存储接口
	 ****************************/

	private final static String KEY_DID = "key_did";

	/**
	 * The key is "key_did" followed directly by the current app version name, so after the version
	 * name changes the lookup finds nothing and returns null until setDid stores a value.
	 */
	public static String getDid() {
		return Persist.getString(KEY_DID + DeviceInfo.getAppVersionName(context), null);
	}

	public static boolean setDid(String val) {
		return Persist.set(KEY_DID + DeviceInfo.getAppVersionName(context), val);
	}

	private final static String KEY_LATEST_VDATE = "key_latest_vdate";

	public static String getLatestVDate() {
		return Persist.getString(KEY_LATEST_VDATE, null);
	}

	public static boolean setLatestVDate(String val) {
		return Persist.set(KEY_LATEST_VDATE, val);
	}

	private final static String KEY_LAST_WORTH_BUY_MODE = "key_last_worth_buy_mode";

	public static String getLastWorthBuyMode() {
		// Returns "grid" when nothing is stored yet or the stored value could not be read as a
		// string.
		return Persist.getString(KEY_LAST_WORTH_BUY_MODE, "grid");
	}

	public static boolean setLastWorthBuyMode(String val) {
		return Persist.set(KEY_LAST_WORTH_BUY_MODE, val);
	}

	
	private final static String KEY_COUPON = "key_coupon";
	public static String getCouponRes() {
		// Per-user key: "key_coupon", an underscore, then the uid from LoginManager, so each
		// logged-in user reads a separate entry.
		return Persist.getString(KEY_COUPON + "_" + LoginManager.getUid(), null);
	}
	
	public static boolean setCouponRes(String val) {
		return Persist.set(KEY_COUPON + "_" + LoginManager.getUid(), val);
	}
	
	private final static String KEY_LAST_QUERY_TIME = "key_last_query_time";

	public static long getLastQueryTime() {
		return Persist.getLong(KEY_LAST_QUERY_TIME, 0);
	}

	public static boolean settLastQueryTime(long val) {
		return Persist.set(KEY_LAST_QUERY_TIME, val);
	}
	
	private final static String KEY_LATEST_VID = "key_latest_vid";

	public static int getLatestVid() {
		return Persist.getInt(KEY_LATEST_VID, 0);
	}

	public static boolean setLatestVid(int val) {
		return Persist.set(KEY_LATEST_VID, val);
	}

	private final static String KEY_LATEST_META = "key_latest_meta_v4";

	public static long getLatestMeta() {
		return Persist.getLong(KEY_LATEST_META, 0);
	}

	public static boolean setLatestMeta(long val) {
		return Persist.set(KEY_LATEST_META, val);
	}

	private final static String KEY_LATEST_WORTH_BUYING = "key_latest_worth_buying";

	public static long getLatestWorthBuying() {
		return Persist.getLong(KEY_LATEST_WORTH_BUYING, 0);
	}

	public static boolean setLatestWorthBuying(long val) {
		return Persist.set(KEY_LATEST_WORTH_BUYING, val);
	}

	private final static String KEY_UPDATE_SN = "key_update_sn";

	public static int getUpdateSn() {
		// The uid is appended with no separator, unlike the coupon key, so the key is
		// "key_update_sn" immediately followed by the uid.
		return Persist.getInt(KEY_UPDATE_SN + LoginManager.getUid(), 0);
	}

	public static boolean setUpdateSn(int val) {
		return Persist.set(KEY_UPDATE_SN + LoginManager.getUid(), val);
	}

	private final static String KEY_AUTO_DOWNLOAD_WIFI = "key_auto_download_wifi";

	public static boolean isAutoDownload() {
		return Persist.getBoolean(KEY_AUTO_DOWNLOAD_WIFI, false);
	}

	public static boolean setAutoDownload(boolean val) {
		return Persist.set(KEY_AUTO_DOWNLOAD_WIFI, val);
	}

	private final static String KEY_ENABLE_PUSH = "key_auto_download_wifi";

	public static boolean isEnablePush() {
		return Persist.getBoolean(KEY_ENABLE_PUSH, true);
	}

	public static boolean setEnablePush(boolean val) {
		return Persist.set(KEY_ENABLE_PUSH, val);
	}

	private final static String KEY_FIRST_LOAD_META = "key_first_load_meta";

	public static boolean isFirstLoadMeta() {
		return Persist.getBoolean(KEY_FIRST_LOAD_META, true);
	}

	public static boolean setFirstLoadMeta(boolean val) {
		return Persist.set(KEY_FIRST_LOAD_META, val);
	}

	private static final String KEY_HAS_SHOW_UPDATE_DIALOG = "key_has_show_update_dialog";

	public static boolean hasShowUpdateDialog() {
		// Keyed by the newest version reported by UpdateManager, so the flag reads false again
		// once that reported version changes.
		return Persist.getBoolean(KEY_HAS_SHOW_UPDATE_DIALOG + UpdateManager.getNewestVersion(context), false);
	}

	public static boolean setHasShowUpdateDialog(boolean val) {
		return Persist.set(KEY_HAS_SHOW_UPDATE_DIALOG + UpdateManager.getNewestVersion(context), val);
	}

	private static final String KEY_NOTICE_FROM_ID = "key_notice_from_id";

	public static int getNoticeFromId() {
		// Returns -1 when no id has been stored.
		return Persist.getInt(KEY_NOTICE_FROM_ID, -1);
	}

	public static boolean setNoticeFromId(int val) {
		// Writes through the shared editor and commits once, without the remove-and-retry path of
		// the set overloads.
		editor.putInt(KEY_NOTICE_FROM_ID, val);
		return editor.commit();
	}

	private static final String KEY_NOTICE_DIGEST = "key_notice_digest";

	public static String getNoticeDigest() {
		return Persist.getString(KEY_NOTICE_DIGEST, null);
	}

	public static boolean setNoticeDigest(String val) {
		return Persist.set(KEY_NOTICE_DIGEST, val);
	}

	private static final String KEY_FIRST_ENTER_APP = "key_first_enter_app";

	public static boolean isFirstEnterApp() {
		return Persist.getBoolean(KEY_FIRST_ENTER_APP, true);
	}

	public static boolean setFirstEnterApp(boolean val) {
		return Persist.set(KEY_FIRST_ENTER_APP, val);
	}
	
	private static final String KEY_FIRST_ENTER_JIFEN = "key_first_enter_jifen";

	public static boolean isFirstEnterJifen() {
		return Persist.getBoolean(KEY_FIRST_ENTER_JIFEN, true);
	}

	public static boolean setFirstEnterJifen(boolean val) {
		return Persist.set(KEY_FIRST_ENTER_JIFEN, val);
	}
	
	private static final String KEY_FEED_ORDER_DATAS = "key_feed_order_datas";

	public static boolean setFeedOrderDatas(String result){
		return set(KEY_FEED_ORDER_DATAS, result);
	}

	public static String getFeedOrderDatas(){
		// String caches like this one default to the empty string rather than null, so callers get
		// "" when nothing is cached.
		return getString(KEY_FEED_ORDER_DATAS, "");
	}

	private static final String KEY_SHOP_FEED_ORDER_DATAS = "key_shop_feed_order_datas";

	public static boolean setShopFeedOrderDatas(String result){
		return set(KEY_SHOP_FEED_ORDER_DATAS, result);
	}

	public static String getShopFeedOrderDatas(){
		return getString(KEY_SHOP_FEED_ORDER_DATAS, "");
	}
	
	private static final String KEY_WORTH_BUYING_DATAS = "key_worth_buying_datas";
	public static boolean setWorthBuyingDatas(String result){
		return set(KEY_WORTH_BUYING_DATAS, result);
	}
	public static String getWorthBuyingDatas(){
		return getString(KEY_WORTH_BUYING_DATAS, "");
	}
	
	private static final String KEY_WORTH_BUYING_SHOW_CATEGORY = "key_worth_buying_show_category_new";
	public static boolean setWorthBuyingShowCategory(String result){
		return set(KEY_WORTH_BUYING_SHOW_CATEGORY, result);
	}
	public static String getWorthBuyingShowCategory(){
		return getString(KEY_WORTH_BUYING_SHOW_CATEGORY, "");
	}
	
	private static final String KEY_WORTH_BUYING_SHOW_PLATFORM = "key_worth_buying_show_platform";
	public static boolean setWorthBuyingShowPlatform(String result){
		return set(KEY_WORTH_BUYING_SHOW_PLATFORM, result);
	}
	public static String getWorthBuyingShowPlatform(){
		return getString(KEY_WORTH_BUYING_SHOW_PLATFORM, "");
	}

	private static final String KEY_SHOPPING_MALL_HOME_DATA = "key_shopping_mall_home_data";
	public static boolean setShoppingMallHomeData(String result){
		return set(KEY_SHOPPING_MALL_HOME_DATA, result);
	}
	public static String getShoppingMallHomeData(){
		return getString(KEY_SHOPPING_MALL_HOME_DATA, "");
	}
	
	private static final String KEY_WORTH_BUYING_SLIDE_DATAS = "key_worth_buying_slide_datas";
	public static boolean setWorthBuyingSlideDatas(String result){
		return set(KEY_WORTH_BUYING_SLIDE_DATAS, result);
	}
	public static String getWorthBuyingSlideDatas(){
		return getString(KEY_WORTH_BUYING_SLIDE_DATAS, "");
	}
	
	private static final String KEY_LAST_SPLASH_AD = "key_last_splash_ad";
	public static boolean setLastSplashAd(String result){
		return set(KEY_LAST_SPLASH_AD, result);
	}
	public static String getLastSplashAd(){
		return getString(KEY_LAST_SPLASH_AD, "");
	}
	
	private static final String KEY_GENERAL_LOG = "key_general_log";
	public static String getGeneralLog() {
		return Persist.getString(KEY_GENERAL_LOG, "");
	}
	public static boolean setGeneralLog(String val) {
		return Persist.set(KEY_GENERAL_LOG, val);
	}
	
	private static final String KEY_LAST_GET_SALES_TIME = "key_last_get_sales_time";
	public static long getLastGetSalesTime(){
		return Persist.getLong(KEY_LAST_GET_SALES_TIME, 0);
	}
	public static boolean setLastGetSalesTime(long val){
		return Persist.set(KEY_LAST_GET_SALES_TIME, val);
	}

	/**
	 * Stages the int and commits synchronously. If commit reports false, the key is removed and
	 * committed, then the value is put and committed a second time, and that second result is
	 * returned. Because the editor is shared, these commits also write any other edits staged
	 * earlier.
	 */
	public static boolean set(String key, int value) {
		editor.putInt(key, value);
		if (editor.commit()) {
			return true;
		} else {
			editor.remove(key).commit();
			return editor.putInt(key, value).commit();
		}
	}
	
	private static final String KEY_APP_CONFIG = "key_app_config";
	public static boolean setAppConfig(String result){
		return set(KEY_APP_CONFIG, result);
	}
	public static String getAppConfig(){
		return getString(KEY_APP_CONFIG, "");
	}
	
	private static final String KEY_DISCOVER_CATEGORY = "key_discover_category";
	public static boolean setDiscoverCategory(String result){
		return set(KEY_DISCOVER_CATEGORY, result);
	}
	public static String getDiscoverCategory(){
		return getString(KEY_DISCOVER_CATEGORY, "");
	}
	
	private static final String KEY_DISCOVER_SCENES = "key_discover_scenes";
	public static boolean setDiscoverScenes(String result){
		return set(KEY_DISCOVER_SCENES, result);
	}
	public static String getDiscoverScenes(){
		return getString(KEY_DISCOVER_SCENES, "");
	}
	
	private static final String KEY_LAST_DISCOVER_SCENES = "key_last_discover_scenes";
	public static boolean setLastDiscoverScenes(String result){
		return set(KEY_LAST_DISCOVER_SCENES, result);
	}
	public static String getLastDiscoverScenes(){
		return getString(KEY_LAST_DISCOVER_SCENES, "");
	}
	
	private static final String KEY_TAOBAO_APP = "key_taobao_app";
	public static boolean setTaoBaoApp(boolean val){
		return set(KEY_TAOBAO_APP, val);
	}
	public static boolean getTaoBaoApp(){
		return getBoolean(KEY_TAOBAO_APP, false);
	}
	
	private static final String KEY_JD_SDK = "key_jd_sdk";
	public static boolean setJDSdk(boolean val){
		return set(KEY_JD_SDK, val);
	}
	public static boolean getJDSdk(){
		return getBoolean(KEY_JD_SDK, false);
	}

	/**
	 * Same commit, remove and retry sequence as the int overload, for a long value.
	 */
	public static boolean set(String key, long value) {
		editor.putLong(key, value);
		if (editor.commit()) {
			return true;
		} else {
			editor.remove(key).commit();
			return editor.putLong(key, value).commit();
		}
	}

	/**
	 * Same sequence for strings; passing null to putString removes the key, as SharedPreferences
	 * defines.
	 */
	public static boolean set(String key, String value) {
		editor.putString(key, value);
		if (editor.commit()) {
			return true;
		} else {
			editor.remove(key).commit();
			return editor.putString(key, value).commit();
		}
	}

	/**
	 * Same sequence for booleans.
	 */
	public static boolean set(String key, boolean value) {
		editor.putBoolean(key, value);
		if (editor.commit()) {
			return true;
		} else {
			editor.remove(key).commit();
			return editor.putBoolean(key, value).commit();
		}
	}

	public static int getInt(String key) {
		// Returns 0 when the key is absent or unreadable.
		return getInt(key, 0);
	}

	public static int getInt(String key, int defaultValue) {
		int result;
		try {
			// SharedPreferences throws ClassCastException when the key holds a value of another
			// type, which leads to the string fallback below.
			result = prefrence.getInt(key, defaultValue);
		} catch (RuntimeException ex) {
			try {
				// Handles a value stored as a string: "42" parses to 42. A value stored as a long
				// or boolean makes getString throw as well, and non-numeric text makes parseInt
				// throw NumberFormatException; both reach the inner catch.
				String tmp = prefrence.getString(key, null);
				result = Integer.parseInt(tmp);
			} catch (RuntimeException _ex) {
				// The unreadable entry is deleted, so later reads return the default without
				// failing again.
				result = defaultValue;
				editor.remove(key).commit();
			}
		}
		return result;
	}

	public static String getString(String key, String defaultValue) {
		String result;
		try {
			// A key holding another type throws here; the catch returns the default and deletes
			// that entry.
			result = prefrence.getString(key, defaultValue);
		} catch (RuntimeException ex) {
			result = defaultValue;
			editor.remove(key).commit();
		}
		return result;
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		boolean result;
		try {
			result = prefrence.getBoolean(key, defaultValue);
		} catch (RuntimeException ex) {
			try {
				String tmp = prefrence.getString(key, null);
				// Boolean.parseBoolean never throws: "true" in any letter case gives true and any
				// other string gives false, so only a non-string value reaches the inner catch.
				result = Boolean.parseBoolean(tmp);
			} catch (RuntimeException _ex) {
				result = defaultValue;
				editor.remove(key).commit();
			}
		}
		return result;
	}

	public static long getLong(String key, long defaultValue) {
		long result;
		try {
			result = prefrence.getLong(key, defaultValue);
		} catch (RuntimeException ex) {
			try {
				String tmp = prefrence.getString(key, null);
				// As in getInt: a numeric string such as "1500" parses to 1500L; any other type or
				// text leads to the default, and the entry is removed.
				result = Long.parseLong(tmp);
			} catch (RuntimeException _ex) {
				result = defaultValue;
				editor.remove(key).commit();
			}
		}
		return result;
	}
	public static boolean getWebviewDebug(){
		return getBoolean(KEY_WEBVIEW_DEBUG, false);
	}
	
	/**
	 * The commit result returned by set is not passed back to the caller.
	 */
	public static void setWebviewDebug(boolean debug){
		set(KEY_WEBVIEW_DEBUG, debug);
	}
	
	/**
	 * Used above its declaration; this compiles because it is a static final constant.
	 */
	private static final String KEY_WEBVIEW_DEBUG = "key_webview_debug";
}
