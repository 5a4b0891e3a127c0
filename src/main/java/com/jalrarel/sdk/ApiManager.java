package com.jalrarel.sdk;

import android.content.Context;

import com.a.a.b.f.a;

/**
 * @see ApiManager#getInstance();
 */
public class ApiManager {
	// 应用的上下文
	private Context mContext;
	// 微信的appId
	private String appId;
	// 京东异业的appId
	private String jdAppId;
	// 微信请求数据接口
	private a api;

	/**
	 * only once instance
	 */
	ApiManager() {
	}

	/**
	 * @see ApiManager#ApiManager()
	 */
	public static final ApiManager getInstance() {
		// The constructor is package-private, so callers outside this package can only reach the
		// shared instance returned here.
		return a_2.a;
	}

	/**
	 * 初始化weixin
	 * 
	 * @param context
	 * @param weixinAppId
	 *            微信的appid
	 * @param jdAppId
	 *            异业白名单中申请的appid
	 * @param isOffice
	 */
	public void registerApp(Context context, String weixinAppId,
			String jdAppId, boolean isOffice) {
		// Keeps the application context rather than the caller's, so the long-lived instance does
		// not hold on to a short-lived Activity.
		mContext = context.getApplicationContext();
		this.appId = weixinAppId;
		this.jdAppId = jdAppId;
		com.jalrarel.sdk.a.a.a(context, this.appId);
		com.a.a.b.f.d.a(context, weixinAppId, true).a(weixinAppId);
		com.jalrarel.sdk.a.c.d(weixinAppId);
	}

	/**
	 * 获得Context对象,无需传入
	 * 
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 打开带有信息的 weixinUrl
	 */
	public void openUrl(Context context, String weixinUrl) {
		if (context == null)// context不能为空
			return;
		// The API object is built lazily from the appId stored at that moment, so registerApp must
		// run first for it to use the right appId.
		if (api == null) {
			api = com.a.a.b.f.d.a(context, appId, true);
		}
		com.jalrarel.sdk.a.c.a(context, api, weixinUrl);// 根据微信APPID和URL打开微信Url
	}

	/**
	 * 获得Appid
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 获得京东的appid
	 * 
	 * @return
	 */
	public String getJDAppid() {
		return jdAppId;
	}

	/**
	 * 打开微信
	 * 
	 * @param context
	 * @param weixinUrl
	 *            打开微信链接
	 */
	public void openWeixin(Context context, String weixinUrl) {
		if (api == null) {
			api = com.a.a.b.f.d.a(context, appId, true);
		}
		if (com.jalrarel.sdk.a.c.c(context, "com.tencent.mm")) {// 是否安装有微信
			com.jalrarel.sdk.a.c.c("2");// 微信打开标记为2
			com.jalrarel.sdk.a.c.a(api, weixinUrl);
		}
	}

	/**
	 * 已安装京东app(com.jingdong.app.mall)时,通过JDAdBrowser打开
	 * 
	 * @param context
	 * @param jdAppUrl
	 */
	public void openJdApp(Context context, String jdAppUrl) {
		if (com.jalrarel.sdk.a.c.c(context, "com.jingdong.app.mall")) {
			// Adds se=1 with the right separator: "x?a=1" becomes "x?a=1&se=1" and "x" becomes
			// "x?se=1".
			if (jdAppUrl.contains("?"))
				jdAppUrl += "&se=1";
			else
				jdAppUrl += "?se=1";
			// Property 1 selects the JD app handoff mode of JDAdBrowser.
			JDAdBrowser.startDefault(context, jdAppUrl, 1);
			com.jalrarel.sdk.a.c.c("1");
		}
	}
}
