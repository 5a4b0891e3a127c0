/*
 * Shows short centred toasts whose single text view takes a success or failure background. One
 * static Toast is created on first use and reused; each call inflates a fresh view from the toast
 * layout and swaps it in before show. The resource-id path checks the calling thread and posts the
 * work to App.handler when it is not on the main looper. The String overloads and the custom-view
 * method call straight through on whatever thread they are called from.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenor.android.App;
import com.garvenor.android.R;

/**
 * 提示悬浮
 *
 */
public class AlertToast {

	/**
	 * Shared by all calls and created from the context passed on first use; later calls only
	 * replace its view, gravity and duration.
	 */
	private static Toast toast;
	/**
	 * Routes through the main-looper check so that view inflation and show run either directly or
	 * inside the posted Runnable.
	 */
	public static void show(final Context context,final int backgroundResId,final int textId){
		if(Looper.myLooper()==Looper.getMainLooper()){
			showToast(context, backgroundResId, textId);
		}else{
			App.handler.post(new Runnable() {
				public void run() {
					showToast(context, backgroundResId, textId);
				}
			});
		}
	}

	public static void showSuccessToast(final Context context, int id){
		show(context, R.drawable.toast_success_background,id);
	}
	public static void showFailedToast(final Context context, int id){
		show(context, R.drawable.toast_failed_background,id);
	}
	public static void showSuccessToast(final Context context,String content){
		showToast(context, R.drawable.toast_success_background,content);
	}
	public static void showFailedToast(final Context context,String content){
		showToast(context, R.drawable.toast_failed_background,content);
	}
	

	
	private static void showToast(final Context context,final int backgroundResId,final int textId){
		// A null context returns silently without showing anything.
		if(context == null){
			return;
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.toast_alert, null);
		TextView text = (TextView) view.findViewById(R.id.toast_text);
		// Ids of zero or below show an empty label, so an id of 0 never reaches setText(int),
		// which would fail its resource lookup.
		if(textId>0){
			text.setText(textId);
		}else{
			text.setText("");
		}
		text.setBackgroundResource(backgroundResId);

		if(toast == null){
			toast = new Toast(context);
		} 
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(1000);
		toast.setView(view);

		toast.show();

	}
	private static void showToast(final Context context,final int backgroundResId,final String textId){
		if(context == null){
			return;
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.toast_alert, null);
		TextView text = (TextView) view.findViewById(R.id.toast_text);

		text.setText(textId);
		text.setBackgroundResource(backgroundResId);

		if(toast == null){
			toast = new Toast(context);
		} 
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(1000);
		toast.setView(view);

		toast.show();
	}
	  /**
	   * Shows a caller-built view in the shared toast, on the caller's thread, with the same
	   * centring and duration as the other paths.
	   */
	  public static void show(final Context context,final View view1){ 
		  if(toast == null){
				toast = new Toast(context);
			} 
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(1000);
			toast.setView(view1);
			toast.show();
	  } 

}
