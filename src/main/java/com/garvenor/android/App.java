/*
 * The application class sets up shared services once per process: the HTTP client, stored
 * preferences, a one-off data wipe, the web engine, push, image loading, uploads, IM, object
 * storage and a remote config fetch. Slower SDK setup, crash handling and the cache size check are
 * posted to the main handler so they run after onCreate returns. A lifecycle counter tracks
 * started activities to detect when the app comes to the foreground or goes to the background.
 * Several results are kept in public static fields for the rest of the app.
 */
package com.garvenor.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.wxlib.util.SysUtil;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.network.BackendRoute;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.CrashHandler;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.TempShuaClickUtil;
import com.garvenor.android.util.ValueStorage;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

	public static final String COMMENT_NAMESPACE = "comment";
	public static final String HEAD_NAMESPACE = "head";

	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	public static App mAppInstance;

	public static final Handler handler = new Handler();
	/**
	 * Number of activities currently between onStart and onStop; zero means the app is in the
	 * background.
	 */
	private int stateCount = 0;


	@Override
	public void onCreate() {
		super.onCreate();
		mAppInstance = this;
		// HttpManager and Persist are initialised first because resetUserData reads and writes
		// Persist, and the later config and JSON loads go through HttpManager.
		HttpManager.initClient(this);
		Persist.init(this);
		resetUserData();

		initTbs();
		initUmengMessage();
		ValueStorage.init(this);
		initImageLoader();
		HttpManager.loadWorthBuyJson(this.getApplicationContext());
		initUploader();
		initAliOpenIM();
		initAliOSSClient(this);

		getAppConfig();

		// The 1 ms delay queues initApp as a later message on the handler's looper, so onCreate
		// finishes before the deferred SDK work starts.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initApp();
			}
		}, 1);

		L.e("~~~~~~~~~~~~~~~app 启动了~~~~~~~~~~~~~~~");
		registerActivityCallbacks();

	}

	/**
	 * Wipes local data when the stored version code is below 63, then records the current one. A
	 * fresh install reads the default 0, so it takes the wipe path; later launches skip the wipe
	 * because the stored code has been updated.
	 */
	private void resetUserData() {
		int lastVer = Persist.getInt("app_last_version_code", 0);

		String[] dbFiles = getFilesDir().list();
		for (String file : dbFiles) {
			L.e("***************" + file + "*************");
		}
		// Both the databases directory and the files directory are removed, so every local
		// database and file is lost on this path.
		if (lastVer < 63) {
			FileUtil.deleteAll(new File("/data/data/" + getPackageName() + "/databases"));
			FileUtil.deleteAll(getFilesDir());
		}
		// Written after the check so the wipe happens at most once per upgrade across the
		// threshold.
		Persist.set("app_last_version_code", DeviceInfo.getAppVersionCode(this));
	}

	private void initApp() {
		CrashHandler.init(this);
		initKplJDSdk();
		initAppLinkSdk();
		checkAppCache();

		// Points state is only queried for a logged-in user; the null argument means no callback
		// is passed.
		if (LoginManager.isLogin()) {
			JifenManager.queryState(this, null);
		}
	}



	private void initUmengMessage() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				L.d("UMeng Token: " + deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {

			}
		});
	}

	private void initImageLoader() {
		DisplayImageOptions defaultOptions = ImageManager.getDefaultDisplayOptions();

		// Four loader threads, shared default display options, and disk cache files named by an
		// MD5 of the image URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(4)
				.defaultDisplayImageOptions(defaultOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();

		ImageLoader.getInstance().init(config);
	}

	public static WantuService mediaService;
	private void initUploader() {
		WantuService.enableHttpDNS();
		WantuService.enableLog();
		// Kept in a static field so other code can use the upload service after the asynchronous
		// init completes.
		mediaService = WantuService.getInstance();
		mediaService.asyncInit(this);
	}

	private void initKplJDSdk() {
		KeplerApiManager.asyncInitSdk(this, "YOUR_KEPLER_APP_KEY", "YOUR_KEPLER_APP_SECRET", new AsyncInitListener() {
			@Override
			public void onSuccess() {
				L.e("Kepler", "Kepler asyncInitSdk onSuccess ");
			}

			@Override
			public void onFailure() {
				L.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
			}
		});

		KeplerGlobalParameter.getSingleton().setJDappBackTagID("YOUR_JD_BACK_TAG_ID");
	}

	private void initAppLinkSdk() {
		AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
			@Override
			public void onSuccess() {
				// The channel is set only after the trade SDK reports a successful init.
				AlibcTradeSDK.setChannel("友盟", DeviceInfo.getUmengChannel(getApplicationContext()));
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	private void initTbs() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}

			@Override
			public void onViewInitFinished(boolean b) {
				L.d(" onViewInitFinished is " + b);
			}
		};

		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	public static YWIMKit mIMKit;

	private void initAliOpenIM() {
		// Must come before the process checks below, which depend on SysUtil knowing the
		// application.
		SysUtil.setApplication(this);
		/**
		 * 第一步：判断是否在主进程中
		 **/
		if (SysUtil.isTCMSServiceProcess(this)) {
			return;
		}
		/**
		 * 第二步：初始化sdk，注册OpenIMService。
		 **/
		if (SysUtil.isMainProcess()) {
			// The SDK is initialised only in the main process, with the app key from resources.
			YWAPI.init(this, getString(R.string.appKey));
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext so classes from secondary dex files can be loaded before
		// onCreate runs.
		MultiDex.install(this);
	}

	public static OSS mOss;
	/**
	 * Static so it can be called with any Context; each call replaces the shared mOss client.
	 */
	public static void initAliOSSClient(Context context) {
		OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
			// The storage client calls this to sign each request's content string and uses the
			// returned signature.
			@Override
			public String signContent(String content) {
				// 您需要在这里依照OSS规定的签名算法，实现加签一串字符内容，并把得到的签名传拼接上AccessKeyId后返回
				// 一般实现是，将字符内容post到您的业务服务器，然后返回签名
				// 以下是用本地算法进行的示范，仅供调试，不保证安全性
				return OSSUtils.sign("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET", content);
			}
		};

		mOss = new OSSClient(context, BackendRoute.ossEndpoint("https://oss-cn-beijing.aliyuncs.com"), credentialProvider,
				BackendRoute.ossConfiguration());
	}

	/**
	 * Measures the whole data path and deletes it entirely if it exceeds the fixed byte threshold;
	 * nothing is trimmed partially.
	 */
	private void checkAppCache() {
		File cacheFile = new File(FileUtil.getDataPath(this));
		long cacheSize = FileUtil.getFileLength(cacheFile);
		if (cacheSize > 314572800L) {
			FileUtil.deleteAll(cacheFile);
		}
	}


	/**
	 * Runs asynchronously; only a non-null "res" object replaces and saves AppConfig, so a missing
	 * object or a failed request keeps the previously saved config.
	 */
	private void getAppConfig() {
		HttpManager.getAppConfig(this, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);

					String result = json.optString("result");
					"SUCCESS".equals(result);
					JSONObject res = json.optJSONObject("res");
					if (res != null) {
						AppConfig config = AppConfig.getInstance(getApplicationContext());
						config.init(res.toString());
						config.save();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}




	private void registerActivityCallbacks() {
		// Example: A starts (0 to 1, foreground work runs), B starts (1 to 2), A stops (2 to 1), B
		// stops (1 to 0, background logged).
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityStopped(Activity activity) {
				stateCount--;
				if (stateCount == 0) {
					L.d("退出app或从前台切换到后台");
				}
			}

			public void onActivityStarted(Activity activity) {
				// Checked before the increment so the foreground work runs only on the transition
				// from zero.
				if (stateCount == 0) {
					L.d("启动app或从后台切换到前台");
					//app 启动或从后台切换到前台
					TempShuaClickUtil.load(activity);
					if (isShowMain) {
						JifenManager.autoCheckin(activity);
					}
				}
				stateCount++;
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityDestroyed(Activity activity) {
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
		});
	}

	/**
	 * Defaults to false; automatic check-in on coming to the foreground runs only while this is
	 * true.
	 */
	public static boolean isShowMain;
}
