/*
 * Shows the payment screen for one order. initView parses the order JSON passed in the arguments,
 * fills in the amount and score rows, and starts a one-second Timer whose task posts to
 * updateTimerHandler, which counts the shared seconds field down and shows a timeout dialog at
 * zero. The pay button runs prePay, which asks the server to prepay in the mode given by the
 * selected icon. For price_type 2 the screen finishes at once; otherwise the payment goes to the
 * Alipay PayTask on a worker thread or to the WeChat SDK. Results return through
 * aliPayCallbackHandler, the broadcast receiver, or onResume while isPaying is set, and
 * checkPayStatus has the server confirm before the order detail screen opens.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.model.Order;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class MallOrderPayFragment extends BaseFragment {
	/**
	 * Countdown text in "mm : ss" form, refreshed by updateTimerHandler; when this field is null
	 * the handler stops the timer.
	 */
	@BindView(R.id.pay_remainder_time_tv)
	TextView mRemainderTimeTv;

	@BindView(R.id.need_pay_money_tv)
	TextView mNeedPayMoneyTv;

	@BindView(R.id.pay_score_layout)
	View mPayScoreLayout;
	@BindView(R.id.pay_score_select_iv)
	ImageView mScoreSelectIv;
	@BindView(R.id.need_pay_score_tv)
	TextView mNeedPayScoreTv;

	@BindView(R.id.alipay_select_iv)
	ImageView mAlipaySelectIv;
	@BindView(R.id.weixin_pay_select_iv)
	ImageView mWeixinPaySelectIv;
	@BindView(R.id.pay_mode_select_layout)
	View mModeSelectLayout;

	/**
	 * Order parsed from the order_info argument; it stays null when the argument is empty or is
	 * not valid JSON, and initView then returns before any view is filled or the timer starts.
	 */
	private JSONObject mOrderInfo;
	private int mOrderId;

	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Remaining seconds to pay. initView replaces this default with pay_time_limit minutes, capped
	 * at one hour, minus the time elapsed since the order's time field; for example, a limit of 15
	 * on an order created 100 s ago gives 900 - 100 = 800.
	 */
	private long seconds = 30 * 60; //默认30分钟内需要完成支付
	/**
	 * Order creation time in seconds, compared against System.currentTimeMillis() / 1000.
	 */
	private long createTime = 0;

	/**
	 * Set once a payment has been handed to Alipay or WeChat, so that onResume queries the server;
	 * cleared on cancel, on failure, or when the server reports the order unpaid.
	 */
	private boolean isPaying = false;
	private boolean isChecking = false; //正在查询支付状态
	/**
	 * Starts from the isPayedScore argument and becomes true after a successful prepay response;
	 * while it is true the score row is hidden and prePay does not demand a score selection.
	 */
	private boolean isPayedScore = false; //是否已使用积分付款

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_mall_order_pay, container, false);
		// Binding has to happen here, before onViewCreated, because initView writes to the bound
		// views.
		ButterKnife.bind(this, root);
		return root;
	}

	@OnClick(R.id.back_btn)
	void onBackBtnClick() {
		onBackPressed();
	}

	@Override
	public boolean onBackPressed() {
		// Always consumes the back press and asks for confirmation first; only the apply button
		// ends the activity, with RESULT_OK.
		AlertDialog.showPayTips(getActivity(), new AlertDialog.OnAlertDialogListener() {
			@Override
			public void onCancelClick() {
				
			}

			@Override
			public void onApplyClick() {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
		return true;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		registMessageReceiver();
	}

	private void initView() {
		// The caller must supply arguments, since data is read without a null check.
		Bundle data = getArguments();
		String orderInfo = data.getString("order_info");
		isPayedScore = data.getBoolean("isPayedScore", false);

		if (TextUtils.isEmpty(orderInfo)) {
			return;
		}

		try {
			mOrderInfo = new JSONObject(orderInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mOrderInfo == null || mOrderInfo.length() <= 0) {
			return;
		}
		// Minutes are turned into seconds; a pay_time_limit of 90 gives 5400, which the next check
		// cuts to 3600.
		seconds = mOrderInfo.optInt("pay_time_limit", 0) * 60; //设置支付时间限制
		if (seconds > 60 * 60) {
			seconds = 60 * 60; //最大为1小时
		}
		mOrderId = mOrderInfo.optInt("oid");
		createTime = mOrderInfo.optLong("time");
		long currentTime = System.currentTimeMillis() / 1000;
		// Subtracts the seconds already elapsed since creation. An order older than its limit is
		// left at zero or below, so the first tick shows the timeout dialog.
		seconds = seconds - (currentTime - createTime);

		// 设置应付款
		mNeedPayMoneyTv.setText("￥" + mOrderInfo.optString("order_receivable"));
		// 支持积分支付
		if (mOrderInfo.optInt("score") > 0 && !isPayedScore) {
			mPayScoreLayout.setVisibility(View.VISIBLE);
			mNeedPayScoreTv.setText(mOrderInfo.optInt("score") + "");
		} else {
			mPayScoreLayout.setVisibility(View.GONE);
		}

		// 是否需要进行支付方式的选择
		if (mOrderInfo.optInt("price_type") == 2) {
			// 零元订单
			mModeSelectLayout.setVisibility(View.GONE);
		} else {
			// 非零元订单
			mModeSelectLayout.setVisibility(View.VISIBLE);
		}

		// 默认选中支付宝付款
		mAlipaySelectIv.setSelected(true);

		// An existing timer is reused. The task runs immediately and then every 1000 ms on the
		// timer's own thread, and it only posts a message so that the views are touched on the
		// handler's thread.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				updateTimerHandler.sendEmptyMessage(0);
			}
		};
		mTimer.schedule(mTimerTask,0,1000);
	}

	/**
	 * Handles one tick. At zero it cancels and nulls the timer, so any tick still queued returns
	 * at the first check, then shows a timeout dialog whose buttons both send the activity back.
	 * Otherwise it decrements and formats the time: 125 becomes 124, which shows as "02 : 04".
	 */
	private Handler updateTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mTimer == null) {
				return;
			}
			if (seconds <= 0) {
				mTimer.cancel();
				mTimer = null;

				AlertDialog.showNoCancell(getActivity(), "您的订单已超时，请重新提交", new AlertDialog.OnAlertDialogListener() {
					@Override
					public void onCancelClick() {
					}

					@Override
					public void onHide() {
						if (getActivity() != null) {
							getActivity().onBackPressed();
						}
					}

					@Override
					public void onApplyClick() {
						if (getActivity() != null) {
							getActivity().onBackPressed();
						}
					}
				});
				return;
			}

			if (mTimer == null) {
				return;
			}
			
			seconds = seconds - 1;
			long minute = seconds / 60; 
			long second = seconds % 60;
			String minuteStr = minute < 10 ? "0"+minute : minute+"";
			String secondStr = second < 10 ? "0"+second : second+"";

			// Once the bound text view has been cleared the countdown has nothing to show, so the
			// timer is stopped here.
			if (mRemainderTimeTv == null) {
				mTimer.cancel();
				mTimer = null;
				return;
			}

			mRemainderTimeTv.setText(minuteStr+" : "+secondStr);
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// On return from an external payment app, brings the score row back in line with
		// isPayedScore and asks the server whether the payment went through.
		if (isPaying) {
			if (isPayedScore) {
				mPayScoreLayout.setVisibility(View.GONE);
			} else {
				mPayScoreLayout.setVisibility(View.VISIBLE);
			}
			checkPayStatus();
		}
	}

	@OnClick({R.id.pay_score_select_iv, R.id.alipay_select_iv, R.id.weixin_pay_select_iv, R.id.cancel_order_iv, R.id.order_to_pay_iv})
	void onOperationClick(View view) {
		// The two method icons act as a pair, with one selected at a time; the score icon is only
		// ever set selected here, never cleared.
		switch (view.getId()) {
			case R.id.pay_score_select_iv:
				mScoreSelectIv.setSelected(true);
				break;
			case R.id.alipay_select_iv:
				mAlipaySelectIv.setSelected(true);
				mWeixinPaySelectIv.setSelected(false);
				break;
			case R.id.weixin_pay_select_iv:
				mAlipaySelectIv.setSelected(false);
				mWeixinPaySelectIv.setSelected(true);
				break;
			case R.id.cancel_order_iv:
				cancelOrder();
				break;
			case R.id.order_to_pay_iv: //支付请求
				prePay();
				break;
		}
	}

	private void prePay() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}

		// 1 means WeChat and 2 means Alipay; with neither icon selected the mode stays 1, and
		// price_type 2 overrides it with 3.
		int payMode = 1; //微信支付
		if (mWeixinPaySelectIv.isSelected()) {
			payMode = 1;
		} else if (mAlipaySelectIv.isSelected()) {
			payMode = 2;
		}

		final int priceType = mOrderInfo.optInt("price_type");
		if (priceType == 2) { //零元订单
			payMode = 3;
		}

		// When the order has an unpaid score portion, the score must be selected before any
		// request is sent.
		if (mOrderInfo.optInt("score") > 0 && !isPayedScore) {
			if (!mScoreSelectIv.isSelected()) {
				AlertDialog.showNoApply(getActivity(), "请选择要支付的积分", null);
				return;
			}
		}

		// A nonzero errcode only shows errmsg. For price_type 2 no external payment is needed, so
		// success opens the order detail with is_from_pay and the order id, then closes this
		// screen with RESULT_OK.
		HttpManagerForMall.prepayOrder(getActivity(), payMode, mOrderId, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if (jsonObject.optInt("errcode") != 0) {
						Toast.makeText(getActivity(), jsonObject.optString("errmsg"), Toast.LENGTH_SHORT).show();
						return;
					}
					if (priceType == 2) { // 支付完成并且跳转到订单详情
						Bundle data = new Bundle();
						Order objData = new Order();
						objData.id = mOrderInfo.optInt("oid");
						data.putBoolean("is_from_pay", true);
						data.putSerializable("order_obj_key", objData);
						IOCFragmentActivity.showFragment(getActivity(), MallOrderDetailFragment.class, data);
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
						return;
					}

					// A successful prepay marks the score as spent, so onResume hides the score
					// row and prePay stops asking for the score selection.
					isPayedScore = true;

					// Alipay takes the single orderStr value, while WeChat reads its fields from
					// the whole response object.
					String orderString = jsonObject.optString("orderStr");
					if (mAlipaySelectIv.isSelected()) {
						aliPay(orderString); // 开始支付宝支付
					} else if (mWeixinPaySelectIv.isSelected()) {
						weixinPay(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});

	}

	/**
	 * 支付宝支付操作
	 * @param orderInfo
	 */
	private void aliPay(final String orderInfo) {
		if (TextUtils.isEmpty(orderInfo)) {
			return;
		}
		// payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
		// is passed to aliPayCallbackHandler to be handled on the handler's thread.
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// isPaying is set before the blocking call, so that an onResume that happens
				// during the payment flow already sees it.
				isPaying = true;
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MallOrderPayFragment.this.getActivity());
				// 调用支付接口，获取支付结果
				Map<String,String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.obj = result;
				aliPayCallbackHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝支付回调
	 */
	private Handler aliPayCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			// resultStatus 9000 counts as success but is still confirmed with the server; 6001
			// counts as a cancel; any other status shows the memo. Only success leaves isPaying
			// set.
			Map<String, String> result = (Map<String, String>) msg.obj;
			if (result == null) {
				return;
			}

			String resultStatus = result.get("resultStatus");
			String resultMemo = result.get("memo");

			if ("9000".equals(resultStatus)) { // 支付成功
				Toast.makeText(MallOrderPayFragment.this.getActivity(), "支付成功", Toast.LENGTH_LONG).show();

				checkPayStatus(); // 服务器检查支付状态
			} else if ("6001".equals(resultStatus)) {
				Toast.makeText(MallOrderPayFragment.this.getActivity(), "取消支付", Toast.LENGTH_LONG).show();
				isPaying = false;
			} else { //支付失败
				Toast.makeText(MallOrderPayFragment.this.getActivity(), "支付失败：" + resultMemo, Toast.LENGTH_LONG).show();
				isPaying = false;
			}
		}
	};

	/**
	 * Builds a PayReq from the prepay response fields and sends it through a WXAPI registered with
	 * the response's appid. An empty prepayid sends nothing and leaves isPaying unchanged; the
	 * result arrives later as a broadcast.
	 */
	private void weixinPay(JSONObject orderInfo) {
		if (orderInfo == null || orderInfo.length() <= 0) {
			return;
		}

		String prepayId = orderInfo.optString("prepayid");
		String nonceStr = orderInfo.optString("noncestr");
		String sign = orderInfo.optString("sign");
		String partnerId = orderInfo.optString("partnerid");
		String appId = orderInfo.optString("appid");
		String timestamp = orderInfo.optString("time");
		String packageValue = orderInfo.optString("package");

		if (TextUtils.isEmpty(prepayId)) {
			return;
		}

		IWXAPI mWeixinApi = WXAPIFactory.createWXAPI(getActivity(), null);
		mWeixinApi.registerApp(appId); // 将应用注册到微信

		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId; //商户号
		request.prepayId = prepayId; // 预支付id
		request.packageValue = packageValue; // 数据包
		request.nonceStr = nonceStr; // 字符串
		request.timeStamp = timestamp; // 时间戳
		request.sign = sign; // 签名
		mWeixinApi.sendReq(request);
		// Set after sendReq, so that onResume after coming back from WeChat checks the status.
		isPaying = true;
	}

	/**
	 * 注册广播接收器，用于接收微信支付回调
	 */
	private void registMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvenor.android.wxpay_action");
		// Registered from onViewCreated and unregistered in onDestroy; only broadcasts carrying
		// this action reach the receiver.
		getActivity().registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing result_code reads as -1 and is reported as a failure. Code 0 does nothing
			// here: isPaying stays set, so onResume goes on to call checkPayStatus.
			int payResultCode = intent.getIntExtra("result_code", -1);
			String msg = intent.getStringExtra("result_msg");

			if (payResultCode == 0) {
				//支付成功
			} else if (payResultCode == -1) { //其他错误
				Toast.makeText(MallOrderPayFragment.this.getActivity(), "支付失败: " + msg, Toast.LENGTH_LONG).show();
				isPaying = false;
			} else { //取消支付
				Toast.makeText(MallOrderPayFragment.this.getActivity(), "取消支付", Toast.LENGTH_LONG).show();
				isPaying = false;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling the timer stops further tick messages. The unregister call is wrapped because
		// unregisterReceiver throws when the receiver is not registered.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		try {
			getActivity().unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}

		// A zero errcode closes the activity without setting a result, a nonzero errcode does
		// nothing visible, and a network failure shows a toast.
		HttpManagerForMall.cancelOrder(getActivity(), mOrderId, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(MallOrderPayFragment.this.getActivity(), "取消失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if (jsonObject.optInt("errcode") != 0) {
						return;
					}
					getActivity().finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 查询支付状态
	 */
	private void checkPayStatus() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}

		// Both onResume and the Alipay callback can call this, so isChecking prevents overlapping
		// queries; both response callbacks clear it.
		if (isChecking) {
			//正在查询支付状态，防止重复查询
			return;
		}

		// The mode is worked out as in prePay, except that with neither icon selected it becomes
		// 3.
		int payMode = 1; //微信支付
		if (mWeixinPaySelectIv.isSelected()) {
			payMode = 1;
		} else if (mAlipaySelectIv.isSelected()) {
			payMode = 2;
		} else { //零元下单
			payMode = 3;
		}
		isChecking = true;

		HttpManagerForMall.checkOrderPayStatus(getActivity(), mOrderId, payMode, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isChecking = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				isChecking = false;
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if (jsonObject.optInt("errcode") != 0) {
						return;
					}

					// pay_success 1 opens the order detail and closes with RESULT_OK, the same as
					// the price_type 2 path in prePay. Any other value clears isPaying, so
					// onResume stops rechecking.
					if (jsonObject.optInt("pay_success") == 1) { // 支付成功，跳转到订单详情页面
						Toast.makeText(MallOrderPayFragment.this.getActivity(), "支付成功", Toast.LENGTH_LONG).show();

						Bundle data = new Bundle();
						Order objData = new Order();
						objData.id = mOrderInfo.optInt("oid");
						data.putBoolean("is_from_pay", true);
						data.putSerializable("order_obj_key", objData);
						IOCFragmentActivity.showFragment(getActivity(), MallOrderDetailFragment.class, data);
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					} else {
						Toast.makeText(MallOrderPayFragment.this.getActivity(), "支付失败，请重新支付", Toast.LENGTH_LONG).show();
						isPaying = false;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
