/*
 * Static helpers for views: emptiness checks on adapter-backed views, height and measured-size
 * helpers, activity enter transitions, running JavaScript in and debugging the Tencent X5 WebView,
 * and inflating banner images. The methods share no state, and only enableWebviewDebug writes to
 * Persist.
 */
package com.garvenor.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public class ViewUtil {
	public static boolean isEmpty(AdapterView<? extends Adapter> gridView) {
		// A null view, a missing adapter and a zero count all count as empty.
		if (gridView == null || gridView.getAdapter() == null || gridView.getAdapter().getCount() <= 0) return true;
		return false;
	}

	public static boolean isEmpty(PullToRefreshAdapterViewBase<? extends AbsListView> listView) {
		if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) return true;
		return false;
	}


	/**
	 * 设置View的高度
	 */
	public static void setHeight(View view, int height) {
		if (height <= 0) return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.height = height;
		} else {
			// Without existing params the current width is used, which is 0 until the view has
			// been laid out.
			lp = new ViewGroup.LayoutParams(view.getWidth(), height);
		}
		view.setLayoutParams(lp);
		view.invalidate();
	}

	/**
	 * 设置activity的进入动画效果
	 */
	public static void setActivityInAnim(Context context) {
		setActivityInAnim(context, R.anim.in_from_right);
	}

	/**
	 * 设置进入动画
	 */
	public static void setActivityInAnim(Context context, int animId) {
		if (!(context instanceof Activity)) return;

		// An id of 0 falls back to sliding in from the right, and the exit animation is always
		// anim_keep. overridePendingTransition only takes effect right after startActivity or
		// finish.
		if (animId != 0) {
			((Activity) context).overridePendingTransition(animId, R.anim.anim_keep);
		} else {
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.anim_keep);
		}
	}


	public static void loadJs(WebView wv, String js) {
		if(wv == null || js == null) return;
		try{
			// Before API 19 the script runs as a javascript: URL. From API 19 evaluateJavascript
			// is used, so the result can be logged. Any exception is printed and dropped.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				loadJsBase(wv, js);
			}else{
				loadJs19(wv,js);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private static void loadJsBase(WebView wv, String js) {
		if(!js.startsWith("javascript:")){
			js = "javascript:" + js;
		}
		wv.loadUrl(js);
	}

	@TargetApi(19)
	private static void loadJs19(WebView wv, String js) {
		if(!js.startsWith("javascript:")){
			js = "javascript:" + js;
		}
		wv.evaluateJavascript(js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				L.d(value);
			}
		});
	}
	
	
	@TargetApi(19)
	public static void enableWebviewDebug(boolean enable) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			try{
				WebView.setWebContentsDebuggingEnabled(enable);
				// The setting is saved only after the platform call succeeds, so an exception
				// leaves the stored value unchanged. Below API 19 nothing happens.
				Persist.setWebviewDebug(enable);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}


	public static ImageView getImageView(Context context, String url) {
		// The layout is inflated with no parent, so its root's layout attributes are not applied.
		// The cast requires that root to be an ImageView, and the image loads asynchronously.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_cycle_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}


	public static int[] unDisplayViewSize (View view) {
		int[] ret = new int[2];
		// UNSPECIFIED lets a view that is not yet laid out report the size it wants. The result is
		// {width, height}.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		ret[0] = view.getMeasuredWidth();
		ret[1] = view.getMeasuredHeight();
		return ret;
	}

}
