/*
 * Renders the signed-in user's profile page: the header with avatar, nickname and login source,
 * points and check-in status, and the badges for unpaid orders, usable benefits, unread service
 * messages and message red points. Lifecycle hooks and a login-success broadcast drive two refresh
 * paths. queryState asks JifenManager for points state, which calls back into jifenHandler and
 * then showUserState. loadState combines persisted counts with three HTTP requests. Avatar editing
 * runs through onActivityResult: take or pick a picture, crop it, save it to cache, upload it
 * through App.mediaService, then sync the new URL in updateUserInfo. A Timer started after a
 * refreshed state query polls every 30 seconds and posts to checkinHandler to show the check-in
 * button again; static helpers schedule and cancel benefit push alarms.
 */
package com.garvenor.android.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.mall.fragment.MallBenefitFragment;
import com.garvenor.android.mall.fragment.MallMyOrdersFragment;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.temppic.FileUtils;
import com.garvenor.android.topic.fragment.TopicGoodOwnFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.JifenManager.JiFenOpertionHanlder;
import com.garvenor.android.util.JifenManager.User;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.TakePicturePopupWindow;
import com.garvenor.android.widget.UserEditSelectPopup;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPersonalFragment extends BaseTabFragment {
	
	/**
	 * Persisted key for the usable-benefit count; loadState reads it to show the benefit red
	 * point, and opening the benefit page resets it to 0.
	 */
	public static final String BENEFIT_CAN_USE_COUNT = "benefit_can_use_count";
	/**
	 * Persisted key holding the last JSON passed to setBenefitPushAlarm, so clearOldPushAlarm can
	 * rebuild the same PendingIntents and cancel them.
	 */
	public static final String BENEFIT_PUSH_DATA = "benefit_push_data";
	@BindView(R.id.personal_user_photo_iv)
	ImageView mUserPhotoIv;
	@BindView(R.id.personal_user_name_tv)
	TextView mUserNameTv;
	@BindView(R.id.personal_user_source_tv)
	TextView mUserSourceTv;
	@BindView(R.id.personal_user_score_tv)
	TextView mUserScoreTv;
	@BindView(R.id.personal_no_login_layout)
	View mNoLoginLayout;
	@BindView(R.id.personal_userinfo_layout)
	View mUserInfoLayout;
	@BindView(R.id.red_point_message_tv)
	TextView mRedPointMessageTv;
	@BindView(R.id.personal_nopay_orders_count_tv)
	TextView mNopayOrdersCountTv;
	@BindView(R.id.personal_benefit_count_tv)
	TextView mBenefitCountTv;
	@BindView(R.id.personal_feedback_point)
	TextView mFeedbackPointIv;
	@BindView(R.id.personal_user_checkin_days)
	TextView mCheckinDays;
	@BindView(R.id.personal_checkin_btn)
	TextView mCheckinBtn;
	@BindView(R.id.red_point_benefit_tv)
	TextView mRedPonitBenefitTv;
	@BindView(R.id.personal_app_version_tv)
	TextView mAppVersionTv;
	@BindView(R.id.personal_top_bar_space_view)
	View mTopBarSpaceView;
	
	/**
	 * Filled in initView only when AppConfig is initialized and has a token config; otherwise the
	 * empty string is what uploadPhoto passes on.
	 */
	private String uploadToken = "";
	private UserEditSelectPopup popup;
	/**
	 * Created in initView and handed to every upload; its completion callback feeds the uploaded
	 * URL into updateUserInfo.
	 */
	private UploadListener mListener;
	/**
	 * Set at the end of initView; onPageStart and refreshRedHot do nothing until it is true.
	 */
	private boolean isInit = false;
	/**
	 * isRefresh is set by queryState and cleared by the next onQueryStateSuccess, which then
	 * starts the check timer. isCheckin records a check-in tap made while logged out, so the login
	 * receiver can check in afterwards. isLoadingState limits loadState to one run per second.
	 */
	private boolean isRefresh = false, isCheckin = false, isLoadingState = false;
	/**
	 * Keeps showUserState from posting a second automatic check-in; it is cleared once the user
	 * shows as checked in or logged out.
	 */
	private boolean isAutoSignPosted = false;
	/**
	 * One shared map reused for Stat event parameters; every user clears it before filling it.
	 */
	private Map<String, String> params = new HashMap<>();
	/**
	 * Replaced by startTimer, then cancelled and set to null by cancelTimer, onPageEnd and the
	 * timer task itself.
	 */
	private Timer checkTimer = new Timer();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_personal, container, false);
		// Binding has to follow inflation so the @BindView fields point at views in this layout
		// before onViewCreated calls initView.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver that initView registered on the same activity.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// Before initView has run, the views and handlers these calls use are not set up, so the
		// first page start leaves loading to initView.
		if (isInit) {
			queryState();
			loadState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the badges and redraws the check-in area from the cached JifenManager user;
		// points are not re-queried here.
		loadState();
		showUserState();
	}

	@Override
	public void refreshRedHot(boolean hasRedPoint) {
		// hasRedPoint is ignored; any call reloads the badges once initialized.
		if (isInit) {
			loadState();
		}
	}
	
	// 注册广播 com.garvenor.android.login.success
	private void initView() {
		mAppVersionTv.setText(DeviceInfo.getAppVersionName(getActivity()));
		setUserInfo();
		
		// Registers the receiver for the login-success action; its handler refreshes the header
		// and state and finishes any check-in the user asked for while logged out.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvenor.android.login.success");
		getActivity().registerReceiver(receiver, filter);

		// Anchored to the root view; its logout and edit-head callbacks are wired below.
		popup = new UserEditSelectPopup(getActivity(), getView());
		popup.setOnLogoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});
		popup.setOnEditHeadListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture popup starts the camera or picker; their results come back through
				// onActivityResult with its TAKE_PICTURE and SELECT_PICTURE request codes.
				new TakePicturePopupWindow(getActivity(), getView(), true);
			}
		});
		// 实现接口方法，处理上传过程日志和头像更新
		mListener = new UploadListener() {
			
			@Override
			public void onUploadCancelled(UploadTask task) {
			}
			
			@Override
			public void onUploading(UploadTask task) {
				L.d("上传进度：" + task.getCurrent() + "/" + task.getTotal());
			}
			
			@Override
			public void onUploadFailed(UploadTask task, FailReason error) {
				L.d("上传图片错误信息：" + error.toString());
			}
			
			@Override
			public void onUploadComplete(UploadTask task) {
				// getResult().url is the remote address of the uploaded avatar, which is stored as
				// the user's head image.
				L.d("图片上传成功，图片URL：" + task.getResult().url);
				updateUserInfo(task.getResult().url);
			}
		};
		
		// These first queries run before isInit is set, so onPageStart and refreshRedHot calls
		// made during setup do not repeat them.
		queryState();
		loadState();
		isInit = true;

		AppConfig appConfig = AppConfig.getInstance(getActivity());
		// Both checks are needed: without an initialized config or token section, uploadToken
		// keeps its empty default.
		if (appConfig.isInit && appConfig.alwt_request_token_config != null) {
			uploadToken = appConfig.alwt_request_token_config.head;
		}
	}
	
	@OnClick({R.id.personal_user_photo_iv, R.id.personal_user_name_layout, R.id.personal_user_name_tv,
		R.id.personal_checkin_btn, R.id.personal_score_help_tv, R.id.personal_feedback,
		R.id.personal_settings, R.id.personal_no_login_photo_iv, R.id.personal_no_login_name_tv,
		2131231963})
	void onTopOperationClick(View view) {
		AppConfig appConfig = AppConfig.getInstance(getActivity());
		// Every header tap clears isCheckin first, so only the most recent logged-out tap on the
		// check-in button leads to an automatic check-in after login.
		isCheckin = false;
		params.clear();
		switch (view.getId()) {
		// Any part of the header (photo or name, logged in or not) opens the edit popup for
		// logged-in users and the login flow otherwise.
		case R.id.personal_user_photo_iv:
		case R.id.personal_user_name_layout:
		case R.id.personal_no_login_photo_iv:
		case R.id.personal_no_login_name_tv:
		case R.id.personal_user_name_tv:
			if (LoginManager.isLogin()) {
				popup.show(getView());
			} else {
				LoginManager.login(getActivity());
			}
			break;
			
		case R.id.personal_checkin_btn:
			if (LoginManager.isLogin()) {
				checkin();
			} else {
				// The flag makes the login-success receiver call checkin() once login completes.
				isCheckin = true;
				LoginManager.login(getActivity());
			}
			break;
		case R.id.personal_score_help_tv:
			Stat.onEvent(getActivity(), "integral_description");
			Bundle bundle2 = new Bundle();
			// Falls back to a fixed description page when the remote mine_config is missing.
			if (appConfig.mine_config != null) {
				bundle2.putString("url", appConfig.mine_config.mine_integral_description_url);
			} else {
				bundle2.putString("url", "http://c.shop-app.example/view/app/tool/jf.html");
			}
			bundle2.putString("title", "积分说明");
			IOCFragmentActivity.showFragment(getActivity(), AboutFragment.class, bundle2);
			break;
			
			
			//反馈
		case R.id.personal_feedback:
			if (LoginManager.isLogin()) {
				// subChannelName tells the v2_userPageView event which entry was used; the same
				// key is reused for settings, about, favorites and messages.
				params.put("subChannelName", "FeedBack");
				Stat.onEvent(getActivity(), "v2_userPageView", params);
				Stat.onEvent(getActivity(), "feedBackClick");
				Stat.onEvent(getActivity(), "uc");
				LoginManager.openServiceIM(getActivity());
			} else {
				LoginManager.login(getActivity());
			}
			
			break;
			
			
			//设置
		case R.id.personal_settings:
			params.put("subChannelName", "settings");
			Stat.onEvent(getActivity(), "v2_userPageView", params);
			IOCFragmentActivity.showFragment(getActivity(), SettingsFragment.class, null);
			break;
			
		default:
			break;
		}
	}
	
	@OnClick({R.id.personal_invite_code_layout, R.id.personal_invite_friends_layout,
		R.id.personal_credit_store_layout, R.id.personal_mall_benefit_layout,
		R.id.personal_my_order_layout, R.id.personal_favorite_layout,
		R.id.personal_my_own_layout, R.id.personal_about_layout,
		R.id.personal_message_layout})
	void onOtherClick(View view) {
		AppConfig appConfig = AppConfig.getInstance(getActivity());
		// As in onTopOperationClick, any tap here cancels a pending post-login check-in.
		isCheckin = false;
		params.clear();
		switch (view.getId()) {
			// 关于我们
			case R.id.personal_about_layout:
				params.put("subChannelName", "about");
				Stat.onEvent(getActivity(), "v2_userPageView", params);
				IOCFragmentActivity.showFragment(getActivity(), AboutFragment.class, null);
				break;
				
				//收藏
			case R.id.personal_favorite_layout:
				if (LoginManager.isLogin()) {
					params.put("subChannelName", "favo");
					Stat.onEvent(getActivity(), "v2_userPageView", params);
					IOCFragmentActivity.showFragment(getActivity(), FavoriteFragment.class, null);
				} else {
					LoginManager.login(getActivity());
				}
				break;
				
				 //消息
			case R.id.personal_message_layout:
				if (LoginManager.isLogin()) {
					params.put("subChannelName", "message");
					Stat.onEvent(getActivity(), "v2_userPageView", params);
					IOCFragmentActivity.showFragment(getActivity(), MessageFragment.class, null);
					// The message badge is hidden at once; the next loadState may show it again
					// from the server's red-point response.
					mRedPointMessageTv.setVisibility(View.GONE);
				} else {
					LoginManager.login(getActivity());
				}
				break;
				
			case R.id.personal_my_own_layout:
				if (LoginManager.isLogin()) {
					IOCFragmentActivity.showFragment(getActivity(), TopicGoodOwnFragment.class, null);
				} else {
					LoginManager.login(getActivity());
				}
				break;
				//特权
			case R.id.personal_mall_benefit_layout:
				if (LoginManager.isLogin()) {
					IOCFragmentActivity.showFragment(getActivity(), MallBenefitFragment.class, null);
					// Opening the benefit page zeroes both the persisted count and the red point,
					// so loadState keeps it hidden until the count is stored again.
					Persist.set(BENEFIT_CAN_USE_COUNT, 0);
					mRedPonitBenefitTv.setText("0");
					mRedPonitBenefitTv.setVisibility(View.GONE);
				} else {
					LoginManager.login(getActivity());
				}
				break;
				//通过广播让主页切换到对应标签
			case R.id.personal_credit_store_layout:
				// No screen is opened here; a broadcast asks the main page to switch tabs, and the
				// extras are read by whatever receives that action.
				Intent intent = new Intent();
				intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
				intent.putExtra("message_type", 3);
				intent.putExtra("channel_type", 4);

				Bundle bundle = new Bundle();
				bundle.putString("sub_tab", "2");
				intent.putExtras(bundle);

				getActivity().sendBroadcast(intent);
				break;
				//订单
			case R.id.personal_my_order_layout:
				if (LoginManager.isLogin()) {
					IOCFragmentActivity.showFragment(getActivity(), MallMyOrdersFragment.class, null);
				} else {
					LoginManager.login(getActivity());
				}
				break;
				//邀请好友
			case R.id.personal_invite_friends_layout:
				if (LoginManager.isLogin()) {
					User user = JifenManager.getUser();
					// Only a positive last-invitation value is stored, under a key ending in the
					// uid, so each account keeps its own value.
					if (user != null && user.getLast_invitation() > 0) {
						Persist.set(JifenManager.LAST_INVITATION + LoginManager.getUid(),
							user.getLast_invitation());
					}
				
					if (appConfig.mine_config != null) {
						// The current millisecond time goes in as a query parameter, so each open
						// requests a distinct URL.
						DetailActivity.show(getActivity(), appConfig.mine_config.mine_invite_friends_url
							+ "?t=" + System.currentTimeMillis());
					} else {
						DetailActivity.show(getActivity(), "http://c.shop-app.example/view/app/tool/self.html"
							+ "?t=" + System.currentTimeMillis());
					}
				} else {
					LoginManager.login(getActivity());
				}
				break;
				//邀请码
			case R.id.personal_invite_code_layout:
				if (LoginManager.isLogin()) {
					// The invite-code dialog reports through jifenHandler, where the "invitation"
					// action shows the server message as a toast.
					JifenManager.showEnterInvistStrDialog(getActivity(), jifenHandler);
				} else {
					LoginManager.login(getActivity());
				}
				break;
				
			default:
				break;
		}
	}
	
	//调用 HttpManagerForTopic 和 HttpManagerForMall 进行网络请求，更新未支付订单、可用福利和消息角标
	private void loadState() {
		// Logged-out users get every badge hidden and the login prompt shown, with no requests
		// sent.
		if (!LoginManager.isLogin()) {
			resetState();
			return;
		}
		// Throttle: the flag is cleared by a delayed runnable, not by the responses, so a call 300
		// ms after another returns here and one 1200 ms later runs again.
		if (isLoadingState) {
			return;
		}
		isLoadingState = true;
		App.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isLoadingState = false;
			}
		}, 1000);
		
		int nBenefitCount = Persist.getInt(BENEFIT_CAN_USE_COUNT, 0);
		// Once the views are unbound this returns before any request is sent.
		if (mRedPonitBenefitTv == null) {
			return;
		}
		if (nBenefitCount > 0) {
			mRedPonitBenefitTv.setVisibility(View.VISIBLE);
			mRedPonitBenefitTv.setText(nBenefitCount + "");
		} else {
			mRedPonitBenefitTv.setVisibility(View.GONE);
		}
		
		// Unread counts above 99 show a placeholder instead of the number: 150 shows the
		// placeholder, 42 shows "42", and 0 hides the badge.
		int count = LoginManager.getUnReadCount();
		if (count > 0) {
			mFeedbackPointIv.setVisibility(View.VISIBLE);
			if (count > 99) {
				mFeedbackPointIv.setText("···");
			} else {
				mFeedbackPointIv.setText(count + "");
			}
		} else {
			mFeedbackPointIv.setVisibility(View.GONE);
		}
		
		// Unpaid orders: errcode must be 0 and res must contain unpaid_count, otherwise the label
		// is left as it was. A count of 1000 or more shows a fixed 1k text; 0 or less makes the
		// label INVISIBLE, so its layout space is kept.
		HttpManagerForMall.getNoPayOrders(getActivity(), new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				// A null activity means the fragment is detached, and updating its views would be
				// pointless.
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int errcode = jsonObject.optInt("errcode");
					if (errcode != 0) return;
					JSONObject resJsonObject = jsonObject.optJSONObject("res");
					if (resJsonObject != null && resJsonObject.has("unpaid_count")) {
						if (resJsonObject.optInt("unpaid_count") > 0) {
							mNopayOrdersCountTv.setVisibility(View.VISIBLE);
							if (resJsonObject.optInt("unpaid_count") >= 1000) {
								mNopayOrdersCountTv.setText("1k个未支付订单");
							} else {
								mNopayOrdersCountTv.setText(resJsonObject.optInt("unpaid_count") + "个未支付订单");
							}
						} else {
							mNopayOrdersCountTv.setVisibility(View.INVISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);
			}
		});
		
		// Usable benefits use the same errcode and res checks; the label shows the count (or 1k at
		// 1000 and above). The red point only gets its text here and is only ever hidden; whether
		// it shows is decided by the persisted count above.
		HttpManagerForMall.getCanUseBenefits(getActivity(), new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int errcode = jsonObject.optInt("errcode");
					if (errcode != 0) return;
					JSONObject resJsonObject = jsonObject.optJSONObject("res");
					if (resJsonObject != null && resJsonObject.has("available")) {
						if (resJsonObject.optInt("available") > 0) {
							mBenefitCountTv.setVisibility(View.VISIBLE);
							if (resJsonObject.optInt("available") >= 1000) {
								mBenefitCountTv.setText("1k张可使用");
								mRedPonitBenefitTv.setText(resJsonObject.optInt("available") + "");
							} else {
								mBenefitCountTv.setText(resJsonObject.optInt("available") + "张可使用");
								mRedPonitBenefitTv.setText(resJsonObject.optInt("available") + "");
							}
						} else {
							mBenefitCountTv.setText("");
							mRedPonitBenefitTv.setText("");
							mRedPonitBenefitTv.setVisibility(View.GONE);
						}
					}
					// The server time is stored whenever errcode is 0, even if res lacks
					// "available"; optLong yields 0 if the field is absent.
					long now = jsonObject.optLong("time");
					Persist.set("user_can_user_benefit_last_time", now);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);
			}
		});
				
		// The red-point endpoint reports success through the string result "SUCCESS" instead of an
		// errcode.
		HttpManagerForTopic.getUserMessageRedPoint(getActivity(), false, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					Object result = jsonObject.opt("result");
					if (!"SUCCESS".equals(result)) {
						return;
					}
					JSONObject resJsonObject = jsonObject.optJSONObject("res");
					if (resJsonObject != null && resJsonObject.has("is_red")) {
						if (resJsonObject.optInt("is_red") > 0) {
							mRedPointMessageTv.setVisibility(View.VISIBLE);
							if (resJsonObject.optInt("red_count") >= 1000) {
								mRedPointMessageTv.setText("1k");
							} else {
								// Below 1000 the server's red_count is shown as the raw string it
								// sent.
								mRedPointMessageTv.setText(resJsonObject.optString("red_count"));
							}
						} else {
							mRedPointMessageTv.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);
			}
		});
		
	}

	/**
	 * 为每个尚未到达的时间点设置福利推送闹钟，并保存推送数据
	 */
	public static void setBenefitPushAlarm(Context context, JSONObject arrays) {
		// Alarms from the previous call are cancelled first, so a null or empty argument also ends
		// up with no benefit alarms scheduled.
		clearOldPushAlarm(context);
		
		if (arrays == null) {
			return;
		}
		
		// Each key is a time in epoch seconds and each value is the benefit array to deliver then.
		JSONArray keys = arrays.names();
		if (keys == null || keys.length() <= 0) {
			return;
		}
		
		for (int i = 0; i < keys.length(); i ++) {
			// Example: key 12345678 becomes 12345678000 ms, and request code 12345678 % 10000 =
			// 5678; clearOldPushAlarm recomputes that code from the same key.
			long time = keys.optLong(i);
			long timeMillis = time * 1000;
			// Times already past get no alarm, but their entries are still saved below.
			if (timeMillis > System.currentTimeMillis()) {
				JSONArray benefit = arrays.optJSONArray(keys.optString(i));
				Intent intent = new Intent();
				intent.setAction("com.garvenor.android.service.BenefitPushAlarmReceiver");
				intent.putExtra("benefit_data", benefit.toString());
				PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(),
					(int) (time % 10000), intent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager am = (AlarmManager) context.getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				calendar.setTimeInMillis(timeMillis);
				// RTC_WAKEUP takes wall-clock milliseconds and wakes the device; the Calendar
				// round trip returns the same millisecond value.
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
			}
		}
		
		// The whole object is saved, including past keys, so clearOldPushAlarm rebuilds a
		// PendingIntent for every key that was passed.
		Persist.set(BENEFIT_PUSH_DATA, arrays.toString());
	}
	
	public static void clearOldPushAlarm(Context context) {
		// Nothing to cancel when no push data has been stored.
		if (!TextUtils.isEmpty(Persist.getString(BENEFIT_PUSH_DATA, ""))) {
			try {
				JSONObject jsonObject = new JSONObject(Persist.getString(BENEFIT_PUSH_DATA, ""));
				JSONArray keys = jsonObject.names();
				Intent intent = new Intent();
				intent.setAction("com.garvenor.android.service.BenefitPushAlarmReceiver");
				AlarmManager am = (AlarmManager) context.getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);
				// Android matches PendingIntents by action and request code, not extras; asking
				// with FLAG_CANCEL_CURRENT cancels the registered intent, and am.cancel removes
				// any alarm using it.
				for (int i = 0; i < keys.length(); i++) {
					long time = keys.optLong(i);
					JSONArray benefit = jsonObject.optJSONArray(keys.optString(i));
					intent.putExtra("benefit_data", benefit.toString());
					PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(),
						(int) (time % 10000), intent, PendingIntent.FLAG_CANCEL_CURRENT);
					am.cancel(sender);
				}
				// The stored data is cleared only after every key is cancelled; if the JSON fails
				// to parse, the catch below runs and the string stays.
				Persist.set(BENEFIT_PUSH_DATA, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void queryState() {
		// isRefresh is set even when logged out, so the next successful state query from any
		// caller starts the check timer.
		isRefresh = true;
		if (LoginManager.isLogin()) {
			JifenManager.queryState(getActivity(), jifenHandler);
		}
	}
	
	private void checkin() {
		params.clear();
		params.put("from", "mine");
		Stat.onEvent(getActivity(), "checkin", params);
		// The result arrives in jifenHandler, where the "checkin" action shows the success dialog.
		JifenManager.checkin(getActivity(), "sign", "Mine", jifenHandler);
	}
	
	/**
	 * Fills the header from LoginManager, falling back from nick to username and from head URL to
	 * image URL. Auth type 1 gets one source label and every other value the other. If both names
	 * are empty, the name and photo are left unchanged.
	 */
	public void setUserInfo() {
		if (LoginManager.isLogin()) {
			mNoLoginLayout.setVisibility(View.GONE);
			mUserInfoLayout.setVisibility(View.VISIBLE);
			String userNick = LoginManager.getUserNick();
			String userHead = LoginManager.getUserHead();
			if (TextUtils.isEmpty(userNick)) {
				userNick = LoginManager.getUsername();
			}
			if (TextUtils.isEmpty(userHead)) {
				userHead = LoginManager.getImageUrl();
			}
			if (LoginManager.getAuthType() == 1) {
				mUserSourceTv.setText("微博登录");
			} else {
				mUserSourceTv.setText("微信登录");
			}
			if (!TextUtils.isEmpty(userNick)) {
				setUserInfo(userNick, userHead);
				return;
			}
		} else {
			mNoLoginLayout.setVisibility(View.VISIBLE);
			mUserInfoLayout.setVisibility(View.GONE);
		}
	}
	
	public void setUserInfo(String nickname, String iconUrl) {
		// The view check covers calls made before binding or after the view is torn down.
		if (mUserNameTv != null && mUserPhotoIv != null) {
			if (TextUtils.isEmpty(nickname)) {
				mUserNameTv.setText(R.string.unlogin);
			} else {
				mUserNameTv.setText(nickname);
			}
			if (TextUtils.isEmpty(iconUrl)) {
				mUserPhotoIv.setImageResource(R.drawable.user_portrait_default);
			} else {
				if (getActivity() == null) {
					return;
				}
				// ImageLoader is initialized here with defaults if nothing else has done so, since
				// displayImage needs an initialized instance.
				if (!ImageLoader.getInstance().isInited()) {
					ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
					ImageLoader.getInstance().init(config);
				}
				// URLs containing this marker get a size suffix appended and are shown with the
				// standard options only; every other URL goes through the listener below, which
				// replaces the bitmap with a circle crop of radius half its width.
				if (iconUrl.contains("alimmdn")) {
					iconUrl = iconUrl + "@600-1ci.png";
					ImageLoader.getInstance().displayImage(iconUrl, mUserPhotoIv,
						ImageManager.getUserPhotoOptions());
				} else {
					ImageLoader.getInstance().displayImage(iconUrl, mUserPhotoIv,
						ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String paramString, View paramView) {
						}

						@Override
						public void onLoadingFailed(String paramString, View paramView,
								com.nostra13.universalimageloader.core.assist.FailReason paramFailReason) {
						}

						@Override
						public void onLoadingComplete(String paramString, View paramView,
								Bitmap paramBitmap) {
							if (paramBitmap != null) {
								mUserPhotoIv.setImageBitmap(ImageUtil.drawCircle(paramBitmap,
									paramBitmap.getWidth() / 2));
							}
						}

						@Override
						public void onLoadingCancelled(String paramString, View paramView) {
						}

						@Override
						public void onLoadingCompleteStream(String imageUri, View view,
								InputStream inputStream) {
						
						}
					});
				}
			}
		}
	}
	
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.remind)
			.setMessage(R.string.logout_confirm)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Order matters: the header is cleared before logout; showUserState then sees
					// no login and shows the check-in button; polling stops; the badges reset; and
					// the main activity refreshes its own red dots.
					setUserInfo(null, null);
					LoginManager.logout(getActivity());
					showUserState();
					cancelTimer();
					resetState();
					FragmentActivity activity = getActivity();
					if (activity instanceof MainActivity) {
						((MainActivity) activity).refreshRedHot();
					}
				}
			}).show();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the login-success action is handled; the receiver is registered for no other
			// action.
			if ("com.garvenor.android.login.success".equals(action)) {
				
				if (getActivity() == null) {
					return;
				}
				setUserInfo();
				queryState();
				loadState();
				// Completes a check-in the user requested while logged out.
				if (isCheckin) {
					checkin();
				}
			}
		}

	};

	/**
	 * The count labels use INVISIBLE so the rows keep their height; the badges use GONE.
	 */
	private void resetState() {
		mRedPointMessageTv.setVisibility(View.GONE);
		mRedPonitBenefitTv.setVisibility(View.GONE);
		mNopayOrdersCountTv.setVisibility(View.INVISIBLE);
		mBenefitCountTv.setVisibility(View.INVISIBLE);
		mNoLoginLayout.setVisibility(View.VISIBLE);
		mUserInfoLayout.setVisibility(View.GONE);
		mFeedbackPointIv.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			// Taking a picture leads straight to cropping, using the path the popup recorded for
			// the camera output.
			case TakePicturePopupWindow.TAKE_PICTURE:
				// The camera wrote to takePicPath, so the photo goes straight to cropping. This
				// needs RESULT_OK and a stored picture path.
				if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(TakePicturePopupWindow.takePicPath)) {
					cropImage(TakePicturePopupWindow.takePicPath);
				}
				break;
				
			case TakePicturePopupWindow.CROP_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					// Because cropImage asks for return-data, the crop result carries the bitmap
					// in the "data" extra. It is written as PNG to a cache file named by the
					// current millisecond time, shown from that file, then uploaded.
					Bitmap photo = data.getParcelableExtra("data");
					String fileName = System.currentTimeMillis() + ".jpg";
					String filePath = FileUtil.getCachePath(getActivity())
						.getAbsolutePath()
						+ "/" + fileName;
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(filePath);
						photo.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					ImageLoader.getInstance().displayImage("file:///" + filePath, mUserPhotoIv,
						ImageManager.getUserPhotoOptions());
					
					uploadPhoto(filePath);
				}
				break;
				
			case TakePicturePopupWindow.SELECT_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					List<String> paths = data.getStringArrayListExtra("select_pics");
					// Only the first selected picture is cropped; a null or empty list does
					// nothing.
					if (paths != null && paths.size() > 0)
						cropImage(paths.get(0));
				}
				break;
				
			case UserEditSelectPopup.EDIT_NICK:
				if (resultCode == Activity.RESULT_OK) {
					// After the nickname edit screen returns OK, the header is rebuilt from
					// LoginManager.
					setUserInfo();
				}
				break;
				
			default:
				break;
			}
		} finally {
		}
	}
	
	private void cropImage(String imagePath) {
		final Intent intent = new Intent();
		
		File file = new File(imagePath);
		intent.setAction("com.android.camera.action.CROP");
		
		if (Build.VERSION.SDK_INT < 24) {
			intent.setDataAndType(Uri.fromFile(file), "image/*");
		} else {
			intent.setDataAndType(FileUtils.getImageContentUri(getActivity(), file), "image/*");
		}
		intent.putExtra("crop", "true");
		// A 1:1 aspect ratio with 300x300 output gives a square avatar; return-data puts the
		// bitmap in the result Intent instead of a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, TakePicturePopupWindow.CROP_PICTURE);
	}
	
	private void uploadPhoto(String filePath) {
		// The alias uses epoch seconds, the directory is the uid, and the tag uses elapsedRealtime
		// so each upload is tagged separately.
		String phothName =  (new Date().getTime() / 1000) + ".jpg";
		File file = new File(filePath);
		UploadOptions options = new UploadOptions.Builder()
			.tag(String.valueOf(SystemClock.elapsedRealtime()))
			.aliases(phothName)
			.dir("" + LoginManager.getUid())
			.build();
		App.mediaService.upload(file, options, mListener, uploadToken);
	}
	
	private void updateUserInfo(String iconUrl) {
		// The new head URL is set locally first, then synced. The toast tells the user whether the
		// sync succeeded, and both outcomes clear the stored camera path.
		LoginManager.setUserInfoTemp(null, iconUrl);
		LoginManager.sync(getActivity(), new FavoriteDaoManager.OnSyncListener() {
			
			@Override
			public void onSyncSuccess() {
				AlertToast.show(getActivity(), R.drawable.bg_modify_success, 0);
				TakePicturePopupWindow.takePicPath = "";
			}
			
			@Override
			public void onSyncFailed() {
				AlertToast.show(getActivity(), R.drawable.bg_modify_failed, 0);
				TakePicturePopupWindow.takePicPath = "";
			}
		});
	}
	

	private void showUserState() {
		User user = JifenManager.getUser();
		// Without a cached user or a login, the check-in button is shown and the auto-sign guard
		// is cleared.
		if (user == null || !LoginManager.isLogin()) {
			isAutoSignPosted = false;
			mCheckinBtn.setVisibility(View.VISIBLE);
			mCheckinDays.setVisibility(View.GONE);
			return;
		}
		
		// Zero or negative scores are both shown as "0".
		if (user.getScore() > 0) {
			mUserScoreTv.setText(user.getScore() + "");
		} else {
			mUserScoreTv.setText(0 + "");
		}
		// With notify set to 1, both alarm kinds are set with the negated can-check flag;
		// otherwise only the first kind is set, with false.
		if ((user.getSet_notify() == 1)) {
			JifenManager.setCheckinAlarm(getActivity(), false, !user.isCan_check());
			JifenManager.setCheckinAlarm(getActivity(), true, !user.isCan_check());
		} else {
			JifenManager.setCheckinAlarm(getActivity(), false, false);
		}
		
		
		// Auto-sign users are checked in automatically after a 1-second delay once the page shows
		// that they still can check in. Only one check-in is posted until the state shows the user
		// as checked in.
		if ((user.getAutosign_state() == 1) && user.isCan_check() && !isAutoSignPosted) {
			// The guard is set before posting, so showUserState calls made during the 1-second
			// delay do not post a second check-in.
			isAutoSignPosted = true;
			App.handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					checkin();
				}
			}, 1000);
		}
		
		if (user.isCan_check()) {
			mCheckinBtn.setVisibility(View.VISIBLE);
			mCheckinDays.setVisibility(View.GONE);
		} else {
			// Once the user shows as checked in, the guard is cleared so a later day can auto-sign
			// again.
			isAutoSignPosted = false;
			mCheckinBtn.setVisibility(View.GONE);
			mCheckinDays.setVisibility(View.VISIBLE);
			mCheckinDays.setText("连续签到" + user.getContinuous_check() + "天");
		}
	}
	
	/**
	 * Created on the thread that builds the fragment, so the Timer thread posts here rather than
	 * touching views from its own thread.
	 */
	private Handler checkinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mCheckinBtn != null) {
				mCheckinBtn.setVisibility(View.VISIBLE);
				mCheckinDays.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * action is inherited from the handler base class; each callback branches on it, and
	 * onOpertionFinish clears it.
	 */
	private JiFenOpertionHanlder jifenHandler = new JiFenOpertionHanlder() {
		@Override
		public void onOpertionSuccess(String message) {
			super.onOpertionSuccess(message);
			if ("checkin".equals(action)) {
				JifenManager.showCheckinSussceeDialog(getActivity(), message);
			} else if ("settarget".equals(action)) {
					
			} else if ("setnotify".equals(action)) {
				if (!TextUtils.isEmpty(message)) {
					AlertToast.showSuccessToast(getActivity(), message);
				}
			} else if ("set_autosign".equals(action)) {
				if (!TextUtils.isEmpty(message)) {
					AlertToast.showSuccessToast(getActivity(), message);
				}
			} else if ("invitation".equals(action)) {
				if (!TextUtils.isEmpty(message)) {
					// One specific server error text is replaced with a message about the
					// invitation code; any other text is shown as sent.
					if ("参数错误".equals(message)) {
						AlertToast.showSuccessToast(getActivity(), "邀请码不正确");
					} else {
						AlertToast.showSuccessToast(getActivity(), message);
					}
				
				}
			}
		}

		@Override
		public void onOpertionFailed(String message) {
			super.onOpertionFailed(message);
			// An empty failure message is taken to mean a network problem and shows the no-network
			// image instead of text.
			if (TextUtils.isEmpty(message)) {
				AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
			} else {
				if ("参数错误".equals(message)) {
					AlertToast.showFailedToast(getActivity(), "邀请码不正确");
				} else {
					AlertToast.showFailedToast(getActivity(), message);
				}
			}
		}

		@Override
		public void onQueryStateSuccess(JSONObject elements) {
			super.onQueryStateSuccess(elements);
			showUserState();
			// Only the first response after queryState starts polling, so later state callbacks do
			// not restart the timer.
			if (isRefresh) {
				startTimer();
				isRefresh = false;
			}
		}
		
		@Override
		public void onOpertionFinish() {
			super.onOpertionFinish();
			action = "";
		}
	};
	
	@Override
	public void onPageEnd() {
		super.onPageEnd();
		// Polling stops when the page is left; onPageStart's queryState starts it again through
		// onQueryStateSuccess.
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
	}
	
	private boolean checkLastCheckinTime(User user) {
		boolean flag = false;
		if (user == null) {
			return flag;
		}
		long lastcheckinTime = user.getLast_checkin();
		// A last check-in of 0 from the user falls back to the persisted "last_checkin_date".
		if (lastcheckinTime == 0) {
			lastcheckinTime = Persist.getLong("last_checkin_date", 0);
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// Today's date in GMT+8 is packed as YYYYMMDD (year*10000 + month*100 + day), so the
		// stored last check-in must use the same integer form to compare equal.
		int key = calendarNow.get(Calendar.YEAR) * 10000 + (calendarNow.get(Calendar.MONTH) + 1) * 100 + calendarNow.get(Calendar.DAY_OF_MONTH);
		if (key != lastcheckinTime) {
			L.e("上次签到不是今天");
			flag = true;
		} else {
			L.e("上次签到是今天");
			flag = false;
		}
		return flag;
	}

	private void startTimer() {
		// Any previous timer is cancelled first, so only one polling task runs at a time.
		cancelTimer();
		checkTimer = new Timer();
		checkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				User user = JifenManager.getUser();
				// Once the user can check in, the button is already shown by showUserState, so the
				// timer stops itself.
				if (user != null && user.isCan_check()) {
					if (checkTimer != null) {
						checkTimer.cancel();
						checkTimer = null;
					}
				} else {
					boolean flag = checkLastCheckinTime(user);
					// A last check-in that is not today means the user should be able to check in
					// again, so the main thread is asked to show the button.
					if (flag) {
						checkinHandler.sendEmptyMessage(0);
					}
				}
			}
		}, 1, 30 * 1000);
	}
	
	
	private void cancelTimer() {
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
	}
	
		
	public static NewPersonalFragment newInstance(Bundle data) {
		NewPersonalFragment showFragment = new NewPersonalFragment();
		// Arguments are attached only when data is given; a null bundle leaves getArguments()
		// null.
		if (data != null) {
			showFragment.setArguments(data);
		}

		return showFragment;
	}
}
