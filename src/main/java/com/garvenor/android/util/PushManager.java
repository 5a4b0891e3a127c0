/*
 * Connects the Umeng push agent to the app's screens. setEnablePush turns the agent on or off and
 * registers or clears the two handlers; when enabling succeeds and a user is logged in, it rebinds
 * the uid alias. The click handler reads the message's extra map and custom JSON to choose a
 * target screen. In the foreground it shows that screen through the main-thread handler after 100
 * ms; otherwise it relaunches SplashActivity with the data as intent extras. launchApp opens url
 * pushes directly only when the app is in front and uses the default behavior in every other case.
 */
package com.garvenor.android.util;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallCallServiceProgressFragment;
import com.garvenor.android.mall.fragment.MallOrderDetailFragment;
import com.garvenor.android.mall.fragment.MallogisticsLProgressFragment;
import com.garvenor.android.mall.model.Order;
import com.garvenor.android.topic.fragment.TopicQuestionAnswerDetailFragment;
import com.garvenor.android.topic.fragment.TopicQuestionDetailFragment;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	public static String DEVICE_TOKEN = "";
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	public static UmengMessageHandler messageHandler = new UmengMessageHandler() {
		public void dealWithCustomMessage(final Context context, final UMessage msg) {
			handler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		// Only logs the message fields; the notification itself is built by the default handler.
		public Notification getNotification(Context context, UMessage msg) {
			L.d("title:"+msg.title);
			L.d("text:"+msg.text);
			L.d("custom:"+msg.custom);
			return super.getNotification(context, msg);
		}
	};

	private static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(final Context context, UMessage msg) {
			L.d("title:"+msg.title);
			L.d("text:"+msg.text);
			L.d("custom:"+msg.custom);
			L.d("extra:"+msg.extra);
			
			// Pushes without an extra map are ignored.
			if(msg.extra != null){
				String pushType = msg.extra.get("pushType");
				// Typed pushes need both pushType and a custom JSON payload; otherwise the url
				// branch below is tried.
				if(!TextUtils.isEmpty(pushType) && !TextUtils.isEmpty(msg.custom)){
					final Bundle bundle = new Bundle();
					final Intent intent = new Intent();
					bundle.putString("from", "push");
					intent.putExtra("pushType", pushType);
					// Stays null for an unrecognized pushType, so handling ends at the null check
					// below without opening anything.
					Class cls = null;
					try {
						// Malformed custom JSON throws JSONException, caught at the end, so
						// nothing opens; missing fields come back as 0 or an empty string from
						// optInt and optString.
						JSONObject json = new JSONObject(msg.custom);
						if("logistics".equals(pushType)){
							bundle.putString("logistics_company", json.optString("logistics_company"));
							bundle.putString("logistics_number", json.optString("logistics_number"));
							cls = MallogisticsLProgressFragment.class;
							intent.putExtras(bundle);
						}else if("order".equals(pushType)){
							Order order = new Order();
							order.id = json.optInt("order_id");
							order.o_status = json.optInt("order_status");
							bundle.putSerializable("order_obj_key", order);
							cls = MallOrderDetailFragment.class;
							// Here only the Order object goes into the intent, while the other
							// branches copy the whole bundle, including the "from" marker.
							intent.putExtra("order_obj_key", order);
						}else if("customer_service".equals(pushType)){
							bundle.putInt("order_id", json.optInt("order_id"));
							bundle.putString("cs_order_number", json.optString("cs_order_number"));
							cls = MallCallServiceProgressFragment.class;
							intent.putExtras(bundle);
						}else if("topic_question".equals(pushType)){
							bundle.putString("question_id", json.optString("qid"));
							cls = TopicQuestionDetailFragment.class;
							intent.putExtras(bundle);
						}else if("topic_answer".equals(pushType)){
							bundle.putString("answer_id", json.optString("aid"));
							cls = TopicQuestionAnswerDetailFragment.class;
							intent.putExtras(bundle);
						}
						if(cls == null){
							return;
						}else{
							// In the foreground the fragment opens inside the running app after
							// 100 ms; in the background the intent built above carries the extras
							// to the relaunched splash screen.
							if(GlobalUtil.checkAppIsFront(context)){
								final Class fc = cls;
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										IOCFragmentActivity.showFragment(context, fc, bundle);
									}
								}, 100);
							}else{
								openDiaodiao(context, intent);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				 
				}else{
					if(!TextUtils.isEmpty(msg.extra.get("url"))){
						final String url = msg.extra.get("url");
						int type = 0;
						try{
							// A missing or non-numeric type leaves type at 0. A type of "2", for
							// example, fails the check below and the push opens nothing.
							type = Integer.parseInt(msg.extra.get("type"));
						}catch(Exception e){
							
						}
						if(type == 0 && !TextUtils.isEmpty(url)){
							if(GlobalUtil.checkAppIsFront(context)){
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										JSONObject json = new JSONObject();
										try {
											json.put("from_type", "push");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										DetailActivity.show(context, url, true, json.toString());
									}
								}, 100);
							}else{
								openDiaodiao(context,url);
							}
						}
					}
				}
			}
		}

		@Override
		public void launchApp(final Context context, UMessage msg) {
			// Only a url with type 0 while the app is in front opens DetailActivity directly.
			// Every other case, including a url push that arrives while the app is in the
			// background, falls back to the default launchApp.
			if(msg.extra != null && !TextUtils.isEmpty(msg.extra.get("url"))){
				final String url = msg.extra.get("url");
				int type = 0;
				try{
					type = Integer.parseInt(msg.extra.get("type"));
				}catch(Exception e){
					
				}
				if(type == 0){
					if(!TextUtils.isEmpty(url) && GlobalUtil.checkAppIsFront(context)){
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								JSONObject json = new JSONObject();
								try {
									json.put("from_type", "push");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								DetailActivity.show(context, url, true, json.toString());
							}
						}, 100);
					}else{
						super.launchApp(context, msg);
					}
				}else 
					super.launchApp(context, msg);
			}else{
				super.launchApp(context, msg);
			}
		}
	};
	
    public static void setEnablePush(final Context context,boolean enable){
    	final PushAgent pAgent = PushAgent.getInstance(context);
    	if(enable){
	    	// The alias work runs only in the success callback; the handlers below are set at
	    	// once, without waiting for it.
	    	pAgent.enable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					if(LoginManager.isLogin()){
						// Drops the uid alias of type "custom_id", then adds the uid under a
						// second alias type.
						pAgent.removeAlias(""+LoginManager.getUid(), "custom_id", new UTrack.ICallBack() {		
							@Override
							public void onMessage(boolean isSuccess, String message) {
								
							}
						});
						pAgent.addAlias(""+LoginManager.getUid(), "有调uid", new UTrack.ICallBack() {	
							@Override
							public void onMessage(boolean isSuccess, String message) {
								L.d(message);
							}
						});
					}
				}
				@Override
				public void onFailure(String s, String s1) {
				}
	    		
	    	});
	    	pAgent.setMessageHandler(messageHandler);
	    	pAgent.setNotificationClickHandler(notificationClickHandler);
    	}else{
    		pAgent.disable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					
				}
				@Override
				public void onFailure(String arg0, String arg1) {
				}
			});
    		// With both handlers cleared, later messages and clicks no longer go through the code
    		// above.
    		pAgent.setMessageHandler(null);
    		pAgent.setNotificationClickHandler(null);
    	}
    	
    }

	public static String getDeviceToken(Context context) {
		PushAgent pa = PushAgent.getInstance(context);
		// DEVICE_TOKEN is returned only if getInstance yields null.
		if(pa != null){
			return pa.getRegistrationId();
		} else {
			return DEVICE_TOKEN;
		}
	}

    private static void openDiaodiao(Context context, String url)
	{
		Intent localIntent = new Intent();
		localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		localIntent.setAction(Intent.ACTION_MAIN);
		// Targets SplashActivity in this package explicitly; setFlags replaces any existing flags
		// with one fixed set, and the url is passed as an extra.
		localIntent.setComponent(new ComponentName("com.garvenor.android", "com.garvenor.android.activity.SplashActivity"));
		localIntent.setFlags(337674240);
        localIntent.putExtra("url", url);
		context.startActivity(localIntent);
	}
    
    private static void openDiaodiao(Context context, Intent intent)
   	{
   		// Reuses the caller's intent, so the pushType and bundle extras set by the click handler
   		// reach SplashActivity.
   		intent.addCategory(Intent.CATEGORY_LAUNCHER);
   		intent.setAction(Intent.ACTION_MAIN);
   		intent.setComponent(new ComponentName("com.garvenor.android", "com.garvenor.android.activity.SplashActivity"));
   		intent.setFlags(337674240);
   		context.startActivity(intent);
   	}
}
