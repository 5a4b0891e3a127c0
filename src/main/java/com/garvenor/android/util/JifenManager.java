/*
 * Client for the server's earn, query, token and consume operations. Each request method builds a
 * JSON body keyed by an operation name, plus a one-element order array naming that key.
 * requsetOpertion sends the body through HttpManager.requestJifen and turns the reply into
 * callbacks on a JiFenOpertionHanlder. Successful replies refresh the static cached User and
 * TargetGift and their persisted JSON copies, which getUser and getGift reload lazily and logout
 * clears. Static flags let only one check-in request and one pending auto check-in run at a time,
 * and the dialog helpers read the cached user and gift, so those must be populated before a dialog
 * is shown.
 */
package com.garvenor.android.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.media.utils.Md5Utils;
import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.CustomDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JifenManager {
	public  static final String JFREXPLAIN_URL = "http://c.app-host.example/view/app/tool/jf.html";//积分说明
	public  static final String JFMALL_URL = "http://c.app-host.example/view/app/?m=jfmall";//积分圈
	public  static final String GIFTITEM_URL = "http://c.app-host.example/view/app/?m=jfitem";//礼物详情页
	public  static final String INVITE_URL = "http://c.app-host.example/view/app/tool/self.html";

	/**
	 * Shared image options for gift thumbnails in both gift dialogs. The default portrait drawable
	 * is shown while loading and on failure, and loaded images are cached in memory and on disk.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.imageScaleType(ImageScaleType.NONE)
	.showImageOnLoading(R.drawable.user_portrait_default)
	.showImageOnFail(R.drawable.user_portrait_default)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.build();
	/**
	 * Static map that the finish-gift dialog clears and refills before each stat event, so its
	 * contents only last until the next use.
	 */
	private static HashMap<String,String> params= new HashMap<String, String>();
	/**
	 * True from the moment checkin sends a request until any callback of that request arrives.
	 * While it is set, further checkin calls and the auto check-in callback do nothing.
	 */
	private static boolean isCheckinRequesting = false;
	/**
	 * Keys passed to Persist; USER_KEY and GIFT_KEY hold the last user and target_gift JSON text
	 * received from the server.
	 */
	public static String USER_KEY="jifen_user";
	public static String LAST_INVITATION="jifen_last_invitation_";
	/**
	 * Prefix for a per-uid key: the uid is appended and the key stores the gid of the last gift
	 * whose completion dialog was answered.
	 */
	public static String FINISH_GIFT="jifen_finish_gift_gid_";
	public static String GIFT_KEY="jifen_target_gift";
	/**
	 * Process-wide caches filled by requsetOpertion and by the lazy getters, and set back to null
	 * by logout.
	 */
	private static User user;
	private static TargetGift targetGift;
	/**
	 * Set when an auto check-in is scheduled and cleared when the delayed runnable runs, so calls
	 * within that one-second window are ignored.
	 */
	private static boolean isStartAutoCheckIn = false;
	/**
	 * Waits one second on App.handler, then, if the user is logged in, queries state and checks in
	 * only when the returned user has autosign_state 1 and can_check set. A success message is
	 * shown in the check-in dialog and a failure as a toast.
	 */
	public static void autoCheckin(final Context context){
		if(context==null){
			return;
		}
		if(isCheckinRequesting || isStartAutoCheckIn){
			return;
		}
		isStartAutoCheckIn = true;
		App.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(LoginManager.isLogin()){
					queryState(context, new JiFenOpertionHanlder(){
						@Override
						public void onQueryStateSuccess(JSONObject data) {
							super.onQueryStateSuccess(data);
							// user here is the static cache, which requsetOpertion refreshes from
							// the reply's "user" object before it calls onQueryStateSuccess.
							if(!isCheckinRequesting && user.getAutosign_state()==1 && user.isCan_check()){
								HashMap<String, String> params =  new HashMap<String, String>();
								params.put("from", "auto");
								Stat.onEvent(context, "checkin",params);
								checkin(context,"autoSign","MainFeed",new JiFenOpertionHanlder(){
									@Override
									public void onOpertionSuccess(String msg) {
										super.onOpertionSuccess(msg);
										showCheckinSussceeDialog(context, msg);
									}
									
									@Override
									public void onOpertionFailed() {
										super.onOpertionFailed();
										AlertToast.showFailedToast(context, "签到失败，请稍后重试！");
									}
								});
							}
						}
					});
				}
				// Cleared as soon as the query is sent, not when its reply arrives; the
				// isCheckinRequesting test inside the callback covers that later period.
				isStartAutoCheckIn = false;
			}
		}, 1000);

	}

	/**
	 * 签到
	 * @param context
	 * @param handler
	 */
	public static void checkin(final Context context,final String type,final String page,final JiFenOpertionHanlder handler){
		// Without a network the call shows a toast and returns without invoking any handler
		// callback, unlike requsetOpertion, which reports onOpertionFailed().
		if(!NetUtil.isNetworkAvailable(context)){
			AlertToast.showFailedToast(context,"网络不接，签到失败，请稍后重试");
			return;
		}
		JSONObject earn = new JSONObject();
		try {
			earn.put("action", "checkin");
			// action is set on the caller's handler before the in-flight check, so a rejected
			// duplicate call still changes it.
			if(handler!=null){
				handler.action = "checkin";
			}
			if(isCheckinRequesting){
				return;
			}
			// Set before sending. Each override below clears it first and then forwards to the
			// caller's handler, so the flag is released whichever callback path the reply takes.
			isCheckinRequesting = true;
			earnOpertion(context,earn, new JiFenOpertionHanlder(){
				@Override
				public void onQueryStateSuccess(JSONObject data) {
					super.onQueryStateSuccess(data);
					isCheckinRequesting = false;
					if(handler!=null){
						handler.onQueryStateSuccess(data);
					}
				}
				@Override
				public void onOpertionSuccess(String msg) {
					super.onOpertionSuccess(msg);
					isCheckinRequesting = false;
					if(handler!=null){
						handler.onOpertionSuccess(msg);
						// The success log is written only when a handler was supplied, while the
						// failure log below is written in every case.
						AppLogStat.checkinLog(context,"SignSuccess",type,page);
					}
				}
				@Override
				public void onOpertionSuccess(JSONObject data) {
					super.onOpertionSuccess(data);
					isCheckinRequesting = false;
					if(handler!=null){
						handler.onOpertionSuccess(data);
					}
				}
				@Override
				public void onOpertionFinish() {
					super.onOpertionFinish();
					isCheckinRequesting = false;
					if(handler!=null){
						handler.onOpertionFinish();
					}
				}
				@Override
				public void onOpertionFailed(String msg) {
					super.onOpertionFailed(msg);
					isCheckinRequesting = false;
					if(handler!=null){
						handler.onOpertionFailed(msg);
					}
					AppLogStat.checkinLog(context,"SignFail",type,page);
				}

				@Override
				public void onOpertionFailed() {
					super.onOpertionFailed();
					isCheckinRequesting = false;
					if(handler!=null){
						handler.onOpertionFailed();
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			// The request was never sent, so the flag is released here; otherwise later check-ins
			// would stay blocked.
			isCheckinRequesting = false;
		}
	}
	/**
	 * 设置目标
	 * @param context
	 * @param gid
	 * @param handler
	 */
	public static void setTarget(final Context context,final int gid,final  JiFenOpertionHanlder handler){
		JSONObject earn = new JSONObject();
		try {
			earn.put("action", "settarget");
			if(handler!=null){
				handler.action = "settarget";
			}
			earn.put("gid", gid);
			earnOpertion(context,earn, handler);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置消息签到提醒
	 * @param context
	 * @param state
	 * @param handler
	 */
	public static void setNotify(final Context context,final String  state,final JiFenOpertionHanlder handler){
		JSONObject earn = new JSONObject();
		try {
			earn.put("action", "setnotify");
			if(handler!=null){
				handler.action = "setnotify";
			}
			earn.put("state", state);
			earnOpertion(context,earn, handler);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The state is sent as autosign_state; autoCheckin later treats a value of 1 on the returned
	 * user as enabled.
	 */
	public static void setAutoCheckin(final Context context,final int  state,final JiFenOpertionHanlder handler){
		JSONObject earn = new JSONObject();
		try {
			earn.put("action", "set_autosign");
			if(handler!=null){
				handler.action = "set_autosign";
			}
			earn.put("autosign_state", state);
			earnOpertion(context,earn, handler);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 填写邀请码
	 * @param context
	 * @param invite
	 * @param handler
	 */
	public static void invitation(final Context context,final String invite,final  JiFenOpertionHanlder handler){
		JSONObject earn = new JSONObject();
		try {
			earn.put("action", "invitation");
			if(handler!=null){
				handler.action = "invitation";
			}
			earn.put("invite_str", invite);
			earnOpertion(context,earn, handler);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 增加积分
	 * @param context
	 * @param earn
	 * @param handler
	 */

	public static void earnOpertion(final Context context,final JSONObject earn,final JiFenOpertionHanlder  handler){
		// Wraps the action object under the key "earn" with the order ["earn"]. For example,
		// checkin sends {"earn":{"action":"checkin"}}. Earn bodies carry no hash, unlike the
		// query, token and consume bodies.
		JSONArray app_order = new JSONArray();
		app_order.put("earn");
		JSONObject json = new JSONObject();
		try {
			json.put("earn", earn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requsetOpertion(context,json,app_order, handler);
	}
	public static void queryState(final Context context,final JiFenOpertionHanlder  handler){
		JSONArray app_order = new JSONArray();
		app_order.put("query_state");
		JSONObject json = new JSONObject();
		JSONObject query = new JSONObject();
		try {
			// The query, history and token bodies carry only the uid/authId hash, so they depend
			// on the current login state read through LoginManager.
			query.put("hash", getUidAuthIdHash());
			json.put("query_state", query);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requsetOpertion(context,json,app_order, handler);
	}
	public static void queryHistory(final Context context,final JiFenOpertionHanlder  handler){
		JSONArray app_order = new JSONArray();
		app_order.put("query_history");
		JSONObject json = new JSONObject();
		JSONObject query = new JSONObject();
		try {
			query.put("hash", getUidAuthIdHash());
			json.put("query_history", query);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requsetOpertion(context,json,app_order, handler);
	}
	public static void getToken(final Context context,final JiFenOpertionHanlder  handler){
		JSONArray app_order = new JSONArray();
		app_order.put("get_token");
		JSONObject json = new JSONObject();
		JSONObject query = new JSONObject();
		try {
			query.put("hash", getUidAuthIdHash());
			json.put("get_token", query);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requsetOpertion(context,json,app_order, handler);
	}

	public static void shareSuccess(final Context context,final JiFenOpertionHanlder handler){
		JSONObject earn = new JSONObject();
		try {
			earn.put("action", "share");
			if(handler!=null){
				handler.action = "share";
			}
			earnOpertion(context,earn, handler);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends a buy action for gid whose hash also covers the given token, for example one delivered
	 * to onGetTokenSuccess by getToken.
	 */
	public static void consume(final Context context,int gid,String token,final JiFenOpertionHanlder handler){

		JSONArray app_order = new JSONArray();
		app_order.put("consume");
		JSONObject json = new JSONObject();
		JSONObject consume = new JSONObject();
		try {
			consume.put("hash", getUidAuthIdTokenHash(token));
			consume.put("gid", gid);
			consume.put("action", "buy");
			json.put("consume", consume);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requsetOpertion(context,json,app_order, handler);

	}
	public static void requsetOpertion(final Context context,	JSONObject json, JSONArray app_order,
			final JiFenOpertionHanlder  handler){
		// With no network, a toast is shown and only onOpertionFailed() runs; no request is made
		// and onOpertionFinish is not called.
		if(!NetUtil.isNetworkAvailable(context)){
			AlertToast.show(context, R.drawable.tips_no_net_operate_fail, -1);
			if(handler!=null){
				handler.onOpertionFailed();
			}
			return;
		}
		// Every request in this class goes through this one response handler, so the callback
		// order below applies to each operation.
		HttpManager.requestJifen(context,json, app_order, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				L.d(response);
				// Null values and "null" strings are replaced with empty strings after parsing, so
				// JSONObject never yields JSONObject.NULL and text that contains null is kept.
				try {
					JSONObject json = new JSONObject(response);
					replaceNulls(json);

					String state = json.optString("state");


					// Any state other than "SUCCESS" ends here with onOpertionFailed(msg); msg is
					// the data.msg value, or "" when data or msg is absent.
					if(!"SUCCESS".equals(state)){//服务端返回错误信息

						if (handler != null) {
							JSONObject data = json.optJSONObject("data");
							String msg = "";
							if(data!=null && data.has("msg")){
								msg = data.optString("msg");
							}
							handler.onOpertionFailed(msg);
						} 

						return;
					}
					JSONObject data = json.optJSONObject("data");
					// token and msg are read from the outer data object, before any nested data
					// replaces it.
					String token = "";
					String msg = "";
					if (data != null) {
						if(data.has("token")){
							token = data.optString("token");
						}
						if(data.has("msg")){
							msg = data.optString("msg");
						}
						// A nested "data" object replaces the outer one. If the nested value is
						// not an object, the outer data is kept.
						if(data.optJSONObject("data") != null){
							// Later lookups of user, target_gift, token, goods and init use this
							// inner object. For example,
							// {"data":{"msg":"ok","data":{"user":{...}}}} yields msg "ok" and then
							// finds user in the inner object.
							data = data.optJSONObject("data");
						}
						// A success reply whose data has none of user, target_gift or token
						// reaches the handler as onOpertionSuccess(json) followed by
						// onOpertionFailed(msg), and no other success callbacks run.
						if(!data.has("user") && !data.has("target_gift") && !data.has("token") && handler != null){
							handler.onOpertionSuccess(json);
							handler.onOpertionFailed(msg);
							return;
						}
						// The parsed user replaces the cache and its JSON text is stored under
						// USER_KEY, so getUser can rebuild it after a restart.
						if(data.has("user")){
							user = new User();
							JsonParser.setJson2Obj(user, data.optJSONObject("user"));
							Persist.set(USER_KEY, data.optJSONObject("user").toString());
						}
						// target_gift is taken only when it is an object. A null value that
						// replaceNulls turned into "" therefore leaves the cached gift unchanged.
						if(data.optJSONObject("target_gift") != null){
							targetGift = new TargetGift();
							JsonParser.setJson2Obj(targetGift, data.optJSONObject("target_gift"));
							Persist.set(GIFT_KEY, data.optJSONObject("target_gift").toString());
						}if(data.has("goods")){
							new TargetGift();
						}
						if (handler != null) {
							// Reports the reply's init value, or -1 when the key is missing.
							handler.onQueryStateLogin(data.optInt("init", -1)); 
						}
					} else {
						// A success state with no data object is reported as onOpertionFailed()
						// with no message; only when a handler exists does this return early.
						if (handler != null) {
							handler.onOpertionFailed(); 
							return;
						}
					}

					// Success callbacks always arrive in this order: onQueryStateSuccess(data),
					// onOpertionSuccess(msg), onOpertionSuccess(json), then onGetTokenSuccess only
					// for a non-empty token.
					if (handler != null) {
						handler.onQueryStateSuccess(data);
						handler.onOpertionSuccess(msg);
						handler.onOpertionSuccess(json); 
						if(!TextUtils.isEmpty(token)){
							handler.onGetTokenSuccess(token);
						}

					}

				} catch (JSONException e) { 
					// Parse errors and reflection errors from JsonParser all end in the same
					// onOpertionFailed() call. A cache field set before the error keeps its new
					// value.
					e.printStackTrace();
					if (handler != null) {
						handler.onOpertionFailed();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onOpertionFailed();
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onOpertionFailed();
					}
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onOpertionFailed();
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onOpertionFailed();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onOpertionFailed();
					}
				}
			}

			 
			@Override
			public void onFinish() { 
				if (handler != null) {
					handler.onOpertionFinish();
				}
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (handler != null) {
					handler.onOpertionFailed();
				}
			}

		});
	}

	/**
	 * Walks the parsed tree in place, depth first. Strings and numbers are left as they are, and
	 * objects and arrays are visited recursively.
	 */
	private static void replaceNulls(Object node) throws JSONException {
		if(node instanceof JSONObject){
			JSONObject obj = (JSONObject) node;
			JSONArray names = obj.names();
			for(int i = 0; names != null && i < names.length(); i++){
				String key = names.getString(i);
				Object value = obj.get(key);
				// Both the JSON null and the exact string "null" become ""; names() returns a
				// separate array, so overwriting keys here does not disturb the loop.
				if(value == JSONObject.NULL || "null".equals(value)){
					obj.put(key, "");
				}else{
					replaceNulls(value);
				}
			}
		}else if(node instanceof JSONArray){
			JSONArray arr = (JSONArray) node;
			for(int i = 0; i < arr.length(); i++){
				Object value = arr.get(i);
				if(value == JSONObject.NULL || "null".equals(value)){
					arr.put(i, "");
				}else{
					replaceNulls(value);
				}
			}
		}
	}

	//获取积分hash
	public static String getUidAuthIdHash() {
		// Hashes authId followed by the decimal uid. With authId "ab" and uid 42, the input is
		// "ab42". The MD5 text is returned, or "" when the algorithm is unavailable.
		int uid = LoginManager.getUid();
		String authId = LoginManager.getAuthId();
		String hash = null;
		try {
			hash = Md5Utils.getMD5String(authId + uid);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		return hash;
	}
	//获取积分hash
	public static String getUidAuthIdTokenHash(String token) {
		int uid = LoginManager.getUid();
		String authId = LoginManager.getAuthId();
		String hash = null;
		try {
			// Same as getUidAuthIdHash with the token appended: authId "ab", uid 42 and token "tk"
			// hash "ab42tk".
			hash = Md5Utils.getMD5String(authId + uid + token);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		return hash;
	}


	/**
	 * An empty message shows nothing and does not record the check-in date.
	 */
	public static void showCheckinSussceeDialog(Context  context,String msg) {
		if(TextUtils.isEmpty(msg)){
			return;
		}
		// A dialog needs an Activity, so any other Context is swapped for one from AppUtils. If
		// none is found, nothing is shown.
		if(!(context instanceof Activity)){ 
			context = AppUtils.getActivityContext(context);
		}
		if(context==null){ 
			return;
		}
		// The local check-in date is stored before the dialog is built, so it is recorded even if
		// inflating the layout fails.
		setLocalCheckinDate();
		View v = LayoutInflater.from(context).inflate(R.layout.layout_checkin_success, null);
		final	TextView messageTV= (TextView) v.findViewById(R.id.message_tv);
		messageTV.setText(msg);
		final Dialog d = new CustomDialog(context, v, R.style.JifenDialog);
		d.show();
		// The dialog closes itself after 1800 ms through App.handler.
		App.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				d.dismiss();
			}
		}, 1800);
	}


	private static void setLocalCheckinDate() {
		// The date is always taken in GMT+8, not in the device zone. It is packed as year*10000 +
		// month*100 + day, so month 3 (Calendar.MONTH 2 plus 1) and day 7 add 307 to year*10000.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		long date = year * 10000 + month * 100 + day;
		Persist.set("last_checkin_date", (date));
	}

	/**
	 * Reads the static targetGift and user directly, so both caches must be set first. The score
	 * line shows user score over gift price.
	 */
	public static void showTargetGiftDialog(final  Context context ) {
		if(context == null){
			return;
		}
		View v = LayoutInflater.from(context).inflate(R.layout.layout_target_gift_dialog, null);
		final Dialog d = new CustomDialog(context, v, R.style.JifenDialog);
		d.show();
		TextView  titleTV= (TextView) v.findViewById(R.id.gift_title_tv);
		titleTV.setText(targetGift.getTitle());
		TextView  scoreTV= (TextView) v.findViewById(R.id.gift_score_tv);
		scoreTV.setText("所需积分："+user.getScore()+"/"+targetGift.getPrice()+"分");	
		ImageView giftIV=(ImageView) v.findViewById(R.id.gift_iv);

		ImageLoader.getInstance().displayImage(targetGift.getThumb(), giftIV, options);

		v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				d.dismiss();
				Stat.onEvent(context, "cancel_change_targetgift");
			}
		});
		v.findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				d.dismiss();
				Stat.onEvent(context, "change_targetgift");

				AppConfig mAppConfig = null;
				mAppConfig = AppConfig.getInstance(context);
				// When AppConfig has a mine_config, its shop URL is used with "&from=center"
				// appended; otherwise the built-in JFMALL_URL is used.
				if(mAppConfig.mine_config!=null){
					DetailActivity.show(context, mAppConfig.mine_config.mine_integral_shop_url+"&from=center");			  
				}else{
					DetailActivity.show(context, JFMALL_URL+"&from=center");
				} 
			}
		});
	}


	public static void showFinishTargetDialog(final  Context context ) {

		if(context == null){
			return;
		}
		// The dialog is skipped when this uid has already answered it for the current gid; the
		// stored default is -1.
		if(targetGift.getGid()==Persist.getLong(FINISH_GIFT+LoginManager.getUid(),-1)){
			return;
		}

		View v = LayoutInflater.from(context).inflate(R.layout.layout_target_gift_finish, null);
		final Dialog d = new CustomDialog(context, v, R.style.JifenDialog);
		d.show();
		TextView  scoreTV= (TextView) v.findViewById(R.id.message_tv);
		scoreTV.setText(context.getString(R.string.jifen_target_finish_msg, targetGift.getPrice(),targetGift.getTitle()));	
		ImageView giftIV=(ImageView) v.findViewById(R.id.gift_iv);
		ImageLoader.getInstance().displayImage(targetGift.getThumb(), giftIV, options);

		v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				d.dismiss();
				// Both buttons store the gid under the per-uid key, so either answer stops the
				// dialog for this gift from showing again.
				Persist.set(FINISH_GIFT+LoginManager.getUid() , targetGift.getGid());
				Stat.onEvent(context, "cacel_buy_targetgift");
			}
		});
		v.findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				d.dismiss();
				Persist.set(FINISH_GIFT+LoginManager.getUid() , targetGift.getGid());
				// The gift page opens 300 ms after the dialog is dismissed.
				App.handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						AppConfig mAppConfig = null;
						mAppConfig = AppConfig.getInstance(context);
						// params is the shared static map, cleared here so that entries from
						// earlier events are not sent with this one.
						params.clear();
						params.put("from", "goalComplete");
						Stat.onEvent(context, "buy_targetgift",params);
						if(mAppConfig.mine_config!=null){
							DetailActivity.show(context, mAppConfig.mine_config.mine_integral_heart_gift_url+"&gid="+targetGift.getGid());			  
						}else{
							DetailActivity.show(context, GIFTITEM_URL+"&gid="+targetGift.getGid());
						}
					}
				}, 300);
			}
		});
	}
	public static void showEnterInvistStrDialog(final  Context context ,final  JiFenOpertionHanlder handler) {

		if(context == null){
			return;
		}
		View v = LayoutInflater.from(context).inflate(R.layout.layout_enter_invist_dialog, null);
		final Dialog d = new CustomDialog(context, v, R.style.JifenDialog);
		d.show();
		final EditText invistET = (EditText) v.findViewById(R.id.invist_str_et);
		v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				DisplayUtil.hideSoftInput(invistET);
				d.dismiss();
				Stat.onEvent(context, "cancel_input_invitecode");
				
			}
		});
		v.findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				Stat.onEvent(context, "enter_invite");
				// An empty code, or the user's own invite_str, shows a toast and leaves the dialog
				// open. Only a code that passes both checks closes it and calls invitation.
				if(TextUtils.isEmpty(invistET.getText().toString())){ 
					Toast.makeText(context, "请输入邀请码", 1500).show();
					return;
				}
				if(invistET.getText().toString().equals(user.getInvite_str())){ 
					Toast.makeText(context, "不能自己邀请自己", 1500).show();
					return;
				}
				DisplayUtil.hideSoftInput(invistET);
				d.dismiss();
				invitation(context, invistET.getText().toString(), handler);
			}
		});
	}

	/**
	 * With enable, sets a daily repeating RTC_WAKEUP broadcast at 10:00:00.000 local time;
	 * otherwise cancels it. Every call builds the same action with request code 0, so the disable
	 * branch matches the alarm that the enable branch set.
	 */
	public static void setCheckinAlarm(Context context,boolean enable,boolean tommorow){
		Intent intent = new Intent();  
		intent.setAction("com.garvenor.android.service.CheckInAlarmReciver");
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(context.getApplicationContext(),
				0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)context.getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		if(enable){
			long selectTime ;
			long systemTime = System.currentTimeMillis();  
			Calendar mCalendar =Calendar.getInstance(Locale.getDefault());
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			mCalendar.set(Calendar.MINUTE, 0);
			mCalendar.set(Calendar.HOUR_OF_DAY, 10);
			mCalendar.set(Calendar.SECOND, 0);
			mCalendar.set(Calendar.MILLISECOND, 0);
			selectTime = mCalendar.getTimeInMillis(); 
			// The alarm moves to the next day when 10:00 has already passed or tommorow is true.
			// For example, a call at 11:30 with tommorow false fires first at 10:00 the next day.
			if(systemTime>selectTime || tommorow){
				mCalendar.add(Calendar.DAY_OF_MONTH, 1);
				selectTime = mCalendar.getTimeInMillis(); 
			}
			long time= selectTime - systemTime;
			long firstime = SystemClock.elapsedRealtime() +time;  
			// The trigger is selectTime as a wall-clock value, matching RTC_WAKEUP, and it repeats
			// every INTERVAL_DAY.
			am.setRepeating(AlarmManager.RTC_WAKEUP, selectTime,AlarmManager.INTERVAL_DAY,
					mAlarmSender);
			L.d("time ==== "+time+", selectTime ===== "+selectTime+", systemTime ==== "+systemTime+", firstTime === "+firstime);
		}else{ 
			am.cancel(mAlarmSender);
		}
	}

	/**
	 * Returns the cache, or on first use rebuilds it from the JSON text under USER_KEY. If no text
	 * is stored, the result is null.
	 */
	public static User getUser(){
		if(user==null){
			String us= Persist.getString(USER_KEY,"");
			if(!TextUtils.isEmpty(us)){
				// The instance is cached before parsing, so a parse error leaves whatever fields
				// were filled and returns that instance.
				user= new User();
				try {
					JsonParser.setJson2Obj(user, us);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return user;
	}
	/**
	 * Same lazy reload as getUser, using GIFT_KEY.
	 */
	public static TargetGift getGift(){
		if(targetGift==null){
			String us= Persist.getString(GIFT_KEY,"");
			if(!TextUtils.isEmpty(us)){
				targetGift= new TargetGift();
				try {
					JsonParser.setJson2Obj(targetGift, us);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return targetGift;
	}
	/**
	 * Stores "" under both keys, so later getUser and getGift calls find nothing to reload and
	 * return null.
	 */
	public static void logout(Context context){
		user = null;
		targetGift = null;
		Persist.set(GIFT_KEY, "");
		Persist.set(USER_KEY, "");
	}
	/**
	 * Instances are filled through JsonParser.setJson2Obj from the reply's user object.
	 * autoCheckin reads autosign_state and can_check, the invite dialog compares invite_str, and
	 * the target dialog shows score.
	 */
	public static class User{
		private String auth_id;
		private int be_invited = 0;
		private int blacked =0;
		private int continuous_check =0;

		private int ever_consume =0;
		private int ever_set_gift =0;
		private int ever_set_notify=0;
		private int ever_share=0;
		private int invite_num=0;
		private String invite_str;
		private long last_checkin = 0;
		private long last_share=0;
		private int score=0;
		private int set_notify=0;
		private int autosign_state=0;
		private int share_num_inday=0;
		private int target_gift;
		private int uid=0;
		private boolean can_check =false;
		private long last_invitation =0;
		public String getAuth_id() {
			return auth_id;
		}
		public void setAuth_id(String auth_id) {
			this.auth_id = auth_id;
		}
		public int getBe_invited() {
			return be_invited;
		}
		public void setBe_invited(int be_invited) {
			this.be_invited = be_invited;
		}
		public int getBlacked() {
			return blacked;
		}
		public void setBlacked(int blacked) {
			this.blacked = blacked;
		}
		public int getContinuous_check() {
			return continuous_check;
		}
		public void setContinuous_check(int continuous_check) {
			this.continuous_check = continuous_check;
		}
		public int getEver_consume() {
			return ever_consume;
		}
		public void setEver_consume(int ever_consume) {
			this.ever_consume = ever_consume;
		}
		public int getEver_set_gift() {
			return ever_set_gift;
		}
		public void setEver_set_gift(int ever_set_gift) {
			this.ever_set_gift = ever_set_gift;
		}
		public int getEver_set_notify() {
			return ever_set_notify;
		}
		public void setEver_set_notify(int ever_set_notify) {
			this.ever_set_notify = ever_set_notify;
		}
		public int getEver_share() {
			return ever_share;
		}
		public void setEver_share(int ever_share) {
			this.ever_share = ever_share;
		}
		public int getInvite_num() {
			return invite_num;
		}
		public void setInvite_num(int invite_num) {
			this.invite_num = invite_num;
		}
		public String getInvite_str() {
			return invite_str;
		}
		public void setInvite_str(String invite_str) {
			this.invite_str = invite_str;
		}
		public long getLast_checkin() {
			return last_checkin;
		}
		public void setLast_checkin(long last_checkin) {
			this.last_checkin = last_checkin;
		}
		public long getLast_share() {
			return last_share;
		}
		public void setLast_share(long last_share) {
			this.last_share = last_share;
		}
		public int getScore() {
			return score;
		}
		public void setScore(int score) {
			this.score = score;
		}
		public int getSet_notify() {
			return set_notify;
		}
		public void setSet_notify(int set_notify) {
			this.set_notify = set_notify;
		}
		public int getShare_num_inday() {
			return share_num_inday;
		}
		public void setShare_num_inday(int share_num_inday) {
			this.share_num_inday = share_num_inday;
		}
		public int getTarget_gift() {
			return target_gift;
		}
		public void setTarget_gift(int target_gift) {
			this.target_gift = target_gift;
		}
		public int getUid() {
			return uid;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public boolean isCan_check() {
			return can_check;
		}
		public void setCan_check(boolean can_check) {
			this.can_check = can_check;
		}
		public long getLast_invitation() {
			return last_invitation;
		}
		public void setLast_invitation(long last_invitation) {
			this.last_invitation = last_invitation;
		}
		public int getAutosign_state() {
			return autosign_state;
		}
		public void setAutosign_state(int autosign_state) {
			this.autosign_state = autosign_state;
		}

	}
	/**
	 * Filled through JsonParser.setJson2Obj from target_gift. The dialogs use title, price, thumb
	 * and gid.
	 */
	public static class TargetGift{
		private int status=1;
		private int limited=0;

		private String returnStr;

		private String target;

		private String title;

		private String intro;

		private int attribute=0;

		private int price;

		private String cover;

		private String last_valid_time;

		private String pics;

		/**
		 * gid is compared against the stored per-uid value in showFinishTargetDialog and is
		 * appended to the gift page URL.
		 */
		private long gid=1;

		private String sid;

		private String usage;

		private String desc;

		private int type=0;

		private int quantity=0;

		private String coupons;

		private String thumb; 
		
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getLimited() {
			return limited;
		}

		public void setLimited(int limited) {
			this.limited = limited;
		}

		public String getReturnStr() {
			return returnStr;
		}

		public void setReturnStr(String returnStr) {
			this.returnStr = returnStr;
		}

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public int getAttribute() {
			return attribute;
		}

		public void setAttribute(int attribute) {
			this.attribute = attribute;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getLast_valid_time() {
			return last_valid_time;
		}

		public void setLast_valid_time(String last_valid_time) {
			this.last_valid_time = last_valid_time;
		}

		public String getPics() {
			return pics;
		}

		public void setPics(String pics) {
			this.pics = pics;
		}

		public long getGid() {
			return gid;
		}

		public void setGid(long gid) {
			this.gid = gid;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getUsage() {
			return usage;
		}

		public void setUsage(String usage) {
			this.usage = usage;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public String getCoupons() {
			return coupons;
		}

		public void setCoupons(String coupons) {
			this.coupons = coupons;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
	}




	/**
	 * Every callback is an empty default, so callers override only what they need. requsetOpertion
	 * decides which callbacks fire and in what order.
	 */
	public static  abstract class JiFenOpertionHanlder {
		/**
		 * Set by the earn helpers before sending and cleared by onOpertionFinish; an override of
		 * onOpertionFinish that skips super keeps the old value.
		 */
		public String action;
		public  void onQueryStateSuccess(JSONObject data){
			
		}
		public  void onConsumeSuccess(JSONObject data){
			
		}
		public  void onGetTokenSuccess(String token){
			
		}
		
		public  void onQueryStateLogin(int data){
			
		}
		public  void onOpertionSuccess(String msg){
			
		}
		public  void onOpertionSuccess(JSONObject data){
			
		}			
		public  void onOpertionFailed(){
			
		}		
		public  void onOpertionFailed(String msg){
			
		}
		public void onOpertionFinish() {
			action = "";
		}

	}

}
