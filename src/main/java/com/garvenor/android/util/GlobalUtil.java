/*
 * Static helpers for an Android app that launch activities behind a shared debounce flag, show
 * toasts, query package and storage state, show or dismiss managed dialogs, and vibrate. Every
 * start method checks and sets the static flag mClick, starts the activity, then posts a runnable
 * on the shared handler that clears the flag after START_ACTIVITY_DURATION. While the flag is set,
 * further start calls are silently dropped. The toast methods post their work to the same handler,
 * and initClick clears the flag directly.
 */
package com.garvenor.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用工具的静态调用类
 */
@SuppressLint("NewApi")
public final class GlobalUtil {

	/**
	 * Log tag used by isExternalMediaMounted.
	 */
	public static final String TAG = "GlobalUtil";
	
	/** 开始一个新的Activity时停顿的时间，单位毫秒 */
	private static final int START_ACTIVITY_DURATION = 500;

	/** 防止在短时间内多次点击让同样的Activity被启动多次 */
	private static boolean mClick;

	/**
	 * Fetched on the first vibrate call and reused afterwards, whichever context later calls pass.
	 */
	private static Vibrator mVibrator;
	
	/**
	 * Created when the class is initialised, so it posts to the looper of the thread that first
	 * loads GlobalUtil; flag resets and toasts all run there.
	 */
	private static Handler mHandler = new Handler();

	/**
	 * Builds an explicit intent for cls for the class-based start methods; a null bundle leaves
	 * the intent without extras.
	 */
	private static Intent getIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		return intent;
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param context
	 * @param cls
	 */
	public static void startActivity(Activity context, Class<?> cls) {
		// Guard shared by every start method: a double tap at 0 ms and 200 ms launches once,
		// because the second call finds mClick still true and does nothing.
		if (!mClick) {
			mClick = true;
			context.startActivity(new Intent(context, cls));
			// Clears the flag after START_ACTIVITY_DURATION; until this runnable runs or initClick
			// is called, every start method is a no-op.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}
	
	/**
	 * Same debounce as the Activity overloads but takes any Context; Android requires
	 * FLAG_ACTIVITY_NEW_TASK on intents started from a non-Activity context, and this method adds
	 * no flags itself.
	 */
	public static void startActivity(Context cxt, Intent intent) {
		if (!mClick) {
			mClick = true;
			cxt.startActivity(intent);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}
	
	/**
	 * 启动一个新的Activity
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startActivity(Activity context, Intent intent) {
		if (!mClick) {
			mClick = true;
			context.startActivity(intent);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param context
	 * @param cls
	 * @param bundle
	 */
	public static void startActivity(Activity context, Class<?> cls, Bundle bundle) {
		if (!mClick) {
			mClick = true;
			context.startActivity(getIntent(context, cls, bundle));
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param context
	 * @param cls
	 * @param enterAnim 从左往右切换的动画
	 * @param exitAnim 从右往左切换的动画
	 */
	public static void startActivity(Activity context, Class<?> cls, int enterAnim, int exitAnim) {
		if (!mClick) {
			mClick = true;
			context.startActivity(getIntent(context, cls, null));
			// overridePendingTransition is called right after startActivity so the given
			// animations apply to this launch.
			context.overridePendingTransition(enterAnim, exitAnim);

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	/**
	 * 启动每个Tab中的新Activity
	 * @param context
	 * @param cls
	 * @param bundle
	 * @param requestCode
	 * @param enterAnim 未使用
	 * @param exitAnim 未使用
	 */
	public static void startFromTabForResultActivity(Activity context, Class<?> cls, Bundle bundle,
			int requestCode, int enterAnim, int exitAnim) {
		// enterAnim and exitAnim are accepted but not applied in this method.
		if (!mClick) {
			mClick = true;
			((Activity) context).startActivityForResult(getIntent(context, cls, bundle),
					requestCode);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	/**
	 * 启动一个新的Activity
	 * 
	 * @param context
	 * @param cls
	 * @param bundle
	 * @param enterAnim 从左往右切换的动画
	 * @param exitAnim 从右往左切换的动画
	 */
	public static void startActivity(Activity context, Class<?> cls, Bundle bundle, int enterAnim,
			int exitAnim) {
		if (!mClick) {
			mClick = true;
			
			context.startActivity(getIntent(context, cls, bundle));
			context.overridePendingTransition(enterAnim, exitAnim);

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	public static void startActivityForResult(Activity context, Class<?> cls, int requestCode) {
		if (!mClick) {
			mClick = true;
			
			context.startActivityForResult(getIntent(context, cls, null), requestCode);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	public static void startActivityForResult(Activity context, Class<?> cls, int requestCode, Bundle bundle) {
		if (!mClick) {
			mClick = true;
			
			context.startActivityForResult(getIntent(context, cls, bundle), requestCode);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}

	public static void startActivityForResult(Activity context, Class<?> cls,
			int requestCode, Bundle bundle, int enterAnim, int exitAnim) {
		if (!mClick) {
			mClick = true;
			
			context.startActivityForResult(getIntent(context, cls, bundle), requestCode);
			context.overridePendingTransition(enterAnim, exitAnim);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClick = false;
				}
			}, START_ACTIVITY_DURATION);
		}
	}
	
	/** 
	 * 获取应用的版本号
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Stays -1 when the package lookup throws, so callers can tell a failed lookup from a real
		// version code.
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}
	
	/**
	 * 判断外部存储（SD卡）是否可用
	 * @return
	 */
	public static boolean isExternalMediaMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as available; read-only and every other state return false.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.d(TAG, "no external storage");
			return false;
		}

		return true;
	}
	
	/**
	 * Any Throwable thrown by showDialog is swallowed, in which case nothing is shown and the
	 * caller is not told.
	 */
	public static void safeShowDialog(Activity ctx, int id) {
		try {
			ctx.showDialog(id);
		} catch (Throwable e) {
		}
	}

	public static void safeDismissDialog(Activity ctx, int id) {
		try {
			ctx.dismissDialog(id);
		} catch (Throwable e) {
		}
	}
	
	public static void showToast(final Context context, final String msg) {
		// Posting lets callers on background threads use this; context and msg are captured and
		// read when the handler runs.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void showToast(final Context context, final int resId) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Custom toast: inflates R.layout.toast, writes msg into tv_message and centres it on screen;
	 * the + "" turns a null msg into the text "null".
	 */
	private static void toast(final Context context, final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast mToast = new Toast(context);
				View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
				TextView message = (TextView) view.findViewById(R.id.tv_message);
				message.setText(msg + "");
				mToast.setView(view);
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});
	}
	
	/**
	 * 弹出短提示
	 * 
	 * @param activity
	 * @param resId
	 */
	public static void shortToast(final Activity activity, int resId) {
		// getString runs on the caller's thread; only the display is posted to the handler.
		toast(activity, activity.getString(resId));
	}

	/**
	 * 弹出短提示
	 * 
	 * @param activity
	 * @param sequence
	 */
	public static void shortToast(final Activity activity, CharSequence sequence) {
		// sequence must be non-null, since toString is called before anything is posted.
		toast(activity, sequence.toString());
	}
	

	/**
	 * Clears the debounce flag at once, letting the next start call go through without waiting the
	 * 500 ms.
	 */
	public static void initClick() {
		mClick = false;
	}
	
	/**
	 * 应用程序是否在前台运行
	 * @param context
	 * @return 是否在前台
	 */
	public static boolean checkAppIsFront(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the top running task and reads its first entry; get(0) throws if the
		// returned list is empty.
		RunningTaskInfo rti = am.getRunningTasks(1).get(0);
		// Uses contains, so a top package whose name merely includes this app's package name also
		// counts as front.
		if (rti.topActivity.getPackageName().contains(context.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 指定包名的应用是否被安装在手机上
	 * @param context
	 * @param packageName 包名
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Gathers every installed package name, then looks for an exact match; a null list leaves
		// pName empty and gives false.
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		
		List<String> pName = new ArrayList<String>();
		 
		if(installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				
				pName.add(installedPackages.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}
	
	public static void vibrate(Context cxt, int milliseconds) {
		if (mVibrator == null) {
			mVibrator = (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// Duration is in milliseconds, as passed by the caller.
		mVibrator.vibrate(milliseconds);
	}
}
