/*
 * Static helpers that keep the signed-in user's state in Persist under the key constants below,
 * and drive login, logout, profile sync and the Alibaba OpenIM session. A user counts as logged in
 * only when the stored uid and cid are both positive. The profile name and avatar come from
 * Persist first and fall back to the ShareSDK platform chosen by the stored auth type. Edited
 * names and avatars wait under the _temp keys; getSyncData sends them, and dealSyncResponse copies
 * them into the main keys after a successful sync. initIMKitInstance fetches and stores an IM
 * password when none is stored; loginAliIM then builds App.mIMKit, registers a push listener that
 * broadcasts unread counts, and logs in.
 */
package com.garvenor.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.widget.LoginDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager
{
	public static final String ACTION_LOGIN_SUCCESS = "com.garvenor.android.login.success";
	public static final String ACCESS_KEY = "access_key";
	public static final String EXPIRES_IN = "expires_in";
	public static final String AUTH_UID = "uid";

	public static final String USER_NAME = "screen_name";
	public static final String USER_IMAGE_URL = "profile_image_url";

	public static final String AUTH_TYPE = "auth_type";
	public static final String GARVENOR_UID = "garvenor_uid";
	public static final String GARVENOR_CID = "garvenor_cid";
	public static final String GARVENOR_NICK = "garvenor_nick";
	public static final String GARVENOR_HEAD = "garvenor_head";

	public static final String GARVENOR_ALI_UID = "garvenor_ali_uid";
	public static final String GARVENOR_ALI_PASSWORD = "garvenor_password";

	public static final String GARVENOR_AUTH_ID = "garvenor_auth_id";
	public static final String GARVENOR_PHONE_NUMBER = "garvenor_phone_number";
	/**
	 * Values stored under AUTH_TYPE: getPlatform maps 1 to Sina Weibo and 2 to WeChat, and any
	 * other value, including the 0 written at logout, to null.
	 */
	public static final int AUTH_TYPE_SINA = 1;
	public static final int AUTH_TYPE_WEIXIN = 2;

	/**
	 * and 这部分登录第三方的 需要的 微信登录证书 和 友盟证书也是
	 * */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	public static final String UMENG_AUTH_SHARE_KEY = "com.umeng.share";
	public static final String UMENG_AUTH_LOGIN_KEY = "com.umeng.login";

	// Getter & Setter
	public static boolean isLogin() {
		// Logout writes 0 to both ids through setUser, which makes this false.
		return getUid() > 0 && getCid() > 0;
	}
	public static int getAuthType() {
		return Persist.getInt(AUTH_TYPE);
	}
	public static void setAuthType(int auth_type) {
		Persist.set(AUTH_TYPE, auth_type);
	}
	
	/**
	 * Any exception becomes a null name, including the NullPointerException thrown when
	 * getPlatform returns null for an auth type that is neither Sina nor WeChat.
	 */
	public static String getUsername() {
		try {
			return getPlatform().getDb().getUserName();
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String getImageUrl() {
		try {
			return getPlatform().getDb().getUserIcon();
		} catch (Exception e) {
			return null;
		}
	}
	
	private static Platform getPlatform() {
		int auth_type = getAuthType();
		if(auth_type == AUTH_TYPE_SINA) {
			return ShareSDK.getPlatform(SinaWeibo.NAME);
		} else if(auth_type == AUTH_TYPE_WEIXIN) {
			return ShareSDK.getPlatform(Wechat.NAME);
		}
		return null;
	}

	public static int getUid() {
		return Persist.getInt(GARVENOR_UID);
	}
	public static int getCid() {
		return Persist.getInt(GARVENOR_CID);
	}
	
	public static String getAuthId() {
		return Persist.getString(GARVENOR_AUTH_ID, "");
	}

	public static void setUser(int uid, int cid, String authId) {
		Persist.set(GARVENOR_CID, cid);
		Persist.set(GARVENOR_UID, uid);
		Persist.set(GARVENOR_AUTH_ID, authId);
	}

	/**
	 * Empty or null values are skipped, so dealSyncResponse can pass null for the field it is not
	 * updating without erasing it.
	 */
	public static void setUserInfo(String nick, String head) {
		if (!TextUtils.isEmpty(nick)) {
			Persist.set(GARVENOR_NICK, nick);
		}
		if (!TextUtils.isEmpty(head)) {
			Persist.set(GARVENOR_HEAD, head);
		}
	}

	/**
	 * Keeps user edits apart from the confirmed values until a sync succeeds; an empty argument
	 * leaves the earlier temp value in place.
	 */
	public static void setUserInfoTemp(String nick, String head) {
		if (!TextUtils.isEmpty(nick)) {
			Persist.set(GARVENOR_NICK + "_temp", nick);
		}
		if (!TextUtils.isEmpty(head)) {
			Persist.set(GARVENOR_HEAD + "_temp", head);
		}
	}
	
	public static String getPhoneNumber() {
		return Persist.getString(GARVENOR_PHONE_NUMBER, "");
	}
	
	public static void setPhoneNumber(String number) {
		Persist.set(GARVENOR_PHONE_NUMBER, number);
	}

	/**
	 * Auth type and ids are cleared by the caller; this resets only profile, phone, IM credentials
	 * and the cart counter.
	 */
	public static void clearUserInfo() {
		Persist.set(GARVENOR_NICK, "");
		Persist.set(GARVENOR_HEAD, "");
		Persist.set(GARVENOR_PHONE_NUMBER, "");
		Persist.set(GARVENOR_ALI_PASSWORD, "");
		Persist.set(GARVENOR_ALI_UID, "");
		Persist.set(GARVENOR_NICK + "_temp", "");
		Persist.set(GARVENOR_HEAD + "_temp", "");
		Persist.set("mall_cart_new_add_count", 0);
	}

	public static String getUserNick() {
		// The default argument is evaluated first, so the platform name is looked up on every
		// call, even when a stored nick exists.
		return Persist.getString(GARVENOR_NICK, getUsername());
	}

	public static String getUserHead() {
		return Persist.getString(GARVENOR_HEAD, getImageUrl());
	}

	public static String getUserNickTemp() {
		return Persist.getString(GARVENOR_NICK + "_temp", null);
	}

	public static int getUnReadCount() {
		// Without a stored IM password the count is 0 and the IM kit is not touched.
		String ali_password = Persist.getString(GARVENOR_ALI_PASSWORD, "");
		if (TextUtils.isEmpty(ali_password)) {
			return 0;
		} else {
			try {
				if (App.mIMKit != null) {
					YWIMCore imCore = App.mIMKit.getIMCore();
					if(imCore != null) {
						if (imCore.getWxAccount() == null) {
							return 0;
						}
						// Counts only the conversation with this fixed service contact; a missing
						// object anywhere along the chain, or any exception, gives 0.
						EServiceContact conversationContact = new EServiceContact(
								AccountUtils.getMainAccouintId("有调小秘书"));
						YWConversation conversation = imCore.getConversationService()
								.getConversation(conversationContact);
						if (conversation != null) {
							return conversation.getUnreadCount();
						} else {
							return 0;
						}
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	public static String getUserHeadTemp() {
		return Persist.getString(GARVENOR_HEAD + "_temp", null);
	}

	public static void login(final Context context) {
		login(context, null);
	}
	
	/**
	 * The stat event is recorded on the calling thread. The dialog must be shown on the main
	 * thread, so calls from other threads are posted to App.handler.
	 */
	public static void login(final Context context, final String title) {
		Stat.onEvent(context, "ul");
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showLoginDialog(context, title);
		} else {
			App.handler.post(new Runnable() {
				@Override
				public void run() {
					showLoginDialog(context, title);
				}
			});
		}
	}

	/**
	 * 退出登录
	 */
	public static void logout(Context context) {
		// Order matters: removeAlias below reads getUid before setUser zeroes it, and the platform
		// account is removed before setAuthType clears the type that getPlatform depends on.
		JifenManager.logout(context);
		FavoriteDaoManager.clearAll(context);
		Persist.setUpdateSn(0);

		// 删除alias
		PushAgent.getInstance(context).removeAlias("" + getUid(), "有调uid",
				new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean arg0, String arg1) {
					}
				});

		LoginManager.setUser(0, 0, "");
		LoginManager.clearUserInfo();

		try {
			// getPlatform may be null for an unknown auth type; the exception is swallowed so
			// logout still completes.
			getPlatform().removeAccount(true);
		} catch (Exception e) {
		}
		LoginManager.setAuthType(0);
	}

	/**
	 * 显示登录确认对话框
	 */
	public static void showLoginConfirmDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.remind)
				.setMessage(R.string.favorite_unlogin)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.login,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Dismisses the confirm dialog first, then goes through login,
								// which records the stat event and shows LoginDialog.
								dialog.dismiss();
								LoginManager.login(context);
							}
						});
		builder.show();
	}

	private static void showLoginDialog(Context context, String title) {
		LoginDialog dialog = new LoginDialog(context);
		// A null title keeps LoginDialog's own title text.
		if(title != null) {
			dialog.setTitleText(title);
		}
		dialog.show();
	}

	/**
	 * 获取用户的同步数据
	 */
	public static JSONObject getSyncData(boolean isPlatform) {
		// Returns an empty object when the user is not logged in (unless isPlatform is true) or
		// when no platform matches the auth type.
		JSONObject json = new JSONObject();
		
		// With isPlatform true the login check is skipped, so platform data can be sent before the
		// garvenor ids are set.
		if(isPlatform == false && isLogin() == false) {
			return json;
		}
		
		try {
			Platform platform = getPlatform();
			if(platform == null) {
				return json;
			}
			
			// isPlatform switches the key names. True sends platform_nick_name and
			// platform_head_pic with the platform's own values. False sends nick_name and
			// head_pic, overridden by temp edits. For example, with temp nick A and no temp head,
			// false gives platform=user_defined, nick_name=A, and head_pic from the platform.
			String nickName = isPlatform ? "platform_nick_name" : "nick_name";
			String headPic = isPlatform ? "platform_head_pic" : "head_pic";
			
			json.put("platform", platform.getName());
			json.put(nickName, getUsername());
			json.put(headPic, getImageUrl());
			if(!isPlatform) {
				// 如果用户修改了第三方的名称或者头像
				if (!TextUtils.isEmpty(LoginManager.getUserNickTemp())) {
					json.put("platform", "user_defined");
					json.put(nickName, LoginManager.getUserNickTemp());
				}
				if (!TextUtils.isEmpty(LoginManager.getUserHeadTemp())) {
					json.put("platform", "user_defined");
					json.put(headPic, LoginManager.getUserHeadTemp());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 同步用户数据
	 */
	public static void sync(Context context) {
		sync(context, null);
	}

	public static void sync(final Context context,
			final FavoriteDaoManager.OnSyncListener listener) {
		// An HTTP success is not enough on its own: dealSyncResponse picks between onSyncSuccess
		// and onSyncFailed, and a null listener just skips the callback.
		HttpManager.syncUserInfo(context, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				L.d(response);
				if (dealSyncResponse(context, response)) {
					if (listener != null) {
						listener.onSyncSuccess();
					}
				} else {
					if (listener != null) {
						listener.onSyncFailed();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				L.d(response);
				if (listener != null) {
					listener.onSyncFailed();
				}
			}
		});
	}

	/**
	 * Checks three levels in order (top-level result, then the presence of s2c_sync_result, then
	 * its sync_status) and returns false at the first one that fails.
	 */
	public static boolean dealSyncResponse(Context context, String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"SUCCESS".equals(json.opt("result"))) {
				return false;
			}

			JSONObject syncJson = json.optJSONObject("s2c_sync_result");
			if (syncJson == null) {
				return false;
			}

			if (!"SUCCESS".equals(syncJson.optString("sync_status"))) {
				return false;
			}

			// Only after a confirmed sync are temp edits copied to the main nick and head keys;
			// setUserInfo leaves the temp keys themselves unchanged.
			if (!TextUtils.isEmpty(LoginManager.getUserNickTemp())) {
				LoginManager.setUserInfo(LoginManager.getUserNickTemp(), null);
			}

			if (!TextUtils.isEmpty(LoginManager.getUserHeadTemp())) {
				LoginManager.setUserInfo(null, LoginManager.getUserHeadTemp());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 初始化IMKit实例
	 */
	public static void initIMKitInstance(final Context context) {
		// Requires a garvenor login; without it no IM credentials are requested.
		if (isLogin() == false) {
			return;
		}

		// 初始化用户信息
		String ali_uid = Persist.getString(GARVENOR_ALI_UID, "");
		// When no IM uid is stored, a password is requested from the server first; otherwise
		// loginAliIM uses the stored one directly.
		if (TextUtils.isEmpty(ali_uid)) {
			String user_name = getUserNick();
			String user_image = getUserHead();

			// If the stored values are empty, the platform's own name and icon are sent instead.
			if (TextUtils.isEmpty(user_name)) {
				user_name = getUsername();
			}
			if (TextUtils.isEmpty(user_image)) {
				user_image = getImageUrl();
			}
			HttpManager.getAliUserInfo(context, getUid(), user_name, user_image, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] headers,	String response, Throwable arg3) {
					L.e(response);
				}

				@Override
				public void onSuccess(int arg0, Header[] headers, String response) {
					// the response carries the IM password, so it is not logged
					try {
						JSONObject json = new JSONObject(response);
						if (!"SUCCESS".equals(json.opt("result"))) {
							return;
						}
						// Expects result=SUCCESS and res.data.userinfos[0].password; if any level
						// is missing, the handler ends without storing anything or logging in.
						JSONObject res = json.optJSONObject("res");
						JSONObject resData = null;
						if (res != null) {
							resData = res.optJSONObject("data");
						}
						if (resData != null) {
							JSONArray infos = resData.optJSONArray("userinfos");
							if (infos != null && infos.length() > 0) {
								JSONObject userInfo = infos.optJSONObject(0);
								if (!TextUtils.isEmpty(userInfo.optString("password"))) {
									Persist.set(GARVENOR_ALI_PASSWORD, userInfo.optString("password"));
									// The IM uid is written only together with a non-empty
									// password, so a later call that takes the else branch finds a
									// password from this path.
									Persist.set(GARVENOR_ALI_UID, LoginManager.getUid());
									loginAliIM(context);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			loginAliIM(context);
		}
	}

	private static void loginAliIM(final Context context) {
		// With no stored password, this returns before App.mIMKit is replaced.
		String password = Persist.getString(GARVENOR_ALI_PASSWORD, "");
		if (TextUtils.isEmpty(password)) {
			return;
		}

		// The IM account id is the app uid as a string, the same id passed to the login call
		// below.
		App.mIMKit = YWAPI.getIMKitInstance("" + getUid(),
				context.getString(R.string.appKey));
		if (App.mIMKit == null) {
			return;
		}

		final YWIMCore imCore = App.mIMKit.getIMCore();
		imCore.getConversationService().addPushListener(new IYWPushListener() {
			/** 收到个人消息 */
			@Override
			public void onPushMessage(IYWContact user, YWMessage msg) {
				// Tries the per-user conversation first; if it has no unread messages, it tries
				// the service-contact conversation for the same user id. The resulting count,
				// possibly 0, is broadcast.
				int unreadCount = 0;
				YWConversation oneConversation = imCore.getConversationService()
						.getConversationByUserId(user.getUserId());
			
				if (oneConversation != null) {
					unreadCount = oneConversation.getUnreadCount();
				} 
				
				if(unreadCount <= 0) {
					EServiceContact conversationContact = new EServiceContact(
							AccountUtils.getMainAccouintId(user.getUserId()));
					YWConversation conversation = imCore.getConversationService()
							.getConversation(conversationContact);
					if (conversation != null) {
						unreadCount = conversation.getUnreadCount();
					}
				}
			
				Intent intent = new Intent();
				intent.setAction("com.garvenor.android.action.IM_MESSAGE");
				intent.putExtra("message_unreadcount", unreadCount);
				context.sendBroadcast(intent);
			}

			/** 收到群消息 */
			@Override
			public void onPushMessage(YWTribe tribe, YWMessage msg) {
				YWConversation conversationByTag = imCore.getConversationService()
						.getTribeConversation(tribe.getTribeId());
				conversationByTag.getUnreadCount();
			}
		});

		IYWLoginService loginService = App.mIMKit.getLoginService();
		String password_str = Persist.getString(GARVENOR_ALI_PASSWORD, "");
		// The password is stored Base64-encoded, just as the server returned it, and is decoded
		// here just before login.
		String passwordString = new String(Base64.decode(password_str, Base64.NO_WRAP));

		loginService.login(YWLoginParam.createLoginParam("" + getUid(),passwordString), new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				L.e("Ali OpenIM 登录成功");
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int code, String msg) {
				L.e("Ali OpenIM 登录失败错误信息：" + code + " : " + msg);
			}
		});
	}

	/**
	 * When no kit exists, this starts loginAliIM and checks again after 1000 ms. loginAliIM sets
	 * App.mIMKit synchronously when a password is stored, so the delay does not wait for the login
	 * callback. If the kit is still null, no chat opens.
	 */
	public static void openServiceIM(final Context context) {
		if (App.mIMKit == null) {
			loginAliIM(context);
			App.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (App.mIMKit != null) {
						EServiceContact serviceContact = new EServiceContact("有调小秘书",0);
						Intent chattingActivityIntent = App.mIMKit.getChattingActivityIntent(serviceContact);
						context.startActivity(chattingActivityIntent);
					}
				}
			}, 1000);
		} else {
			EServiceContact serviceContact = new EServiceContact("有调小秘书", 0);
			Intent chattingActivityIntent = App.mIMKit.getChattingActivityIntent(serviceContact);
			context.startActivity(chattingActivityIntent);
		}
	}
}
