/*
 * Base for tab fragments that refresh server content and notices. It decides whether a refresh is
 * due from the last query time stored in Persist, fetches all content, records the new time on a
 * worker thread, and then calls the subclass hooks onRefreshSuccess and onRefreshComplete on the
 * main thread. Refresh toasts appear only while the fragment is visible and resumed. Notices are
 * parsed statically, saved and announced by broadcast.
 */
package com.garvenor.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.data.NoticeDaoManager;
import com.garvenor.android.data.model.Notice;
import com.garvenor.android.data.parser.NoticeParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.RefreshToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseTabFragment extends BaseFragment {

	//超过3小时，重新刷新
	private static final long QUERY_MIN_DIFF = 3 * 60 * 60 * 1000;

	/**
	 * Set when a full request starts and cleared in that request's onFinish.
	 */
	protected boolean isLoadingData = false;

	/**
	 * 判断是否满足从web刷新数据的条件
	 * @return
	 */
	protected boolean shouldLoadDataFromWeb() {
		// A last query four hours ago gives 14,400,000 ms, which is above the three-hour limit of
		// 10,800,000 ms, so this returns true.
		return System.currentTimeMillis() - Persist.getLastQueryTime() > QUERY_MIN_DIFF;
	}

	protected void showRefreshSuccessToast() {
		// Every toast method returns early unless the fragment is both visible and resumed, so
		// background tabs show nothing.
		if (!isVisible() || !isResumed()) {
			return;
		}
		RefreshToast.show(getActivity(), R.drawable.toast_success_icon, R.string.refresh_success);
	}

	protected void showRefreshNoMoreToast() {
		if (!isVisible() || !isResumed()) {
			return;
		}
		RefreshToast.show(getActivity(), 0, R.string.refresh_no_more);
	}

	protected void showRefreshFailedToast() {
		if (!isVisible() || !isResumed()) {
			return;
		}
		RefreshToast.show(getActivity(), R.drawable.toast_fail_icon, R.string.refresh_failed);
	}

	protected void showRefreshHasUpdateToast() {
		if (!isVisible() || !isResumed()) {
			return;
		}
		RefreshToast.show(getActivity(), R.drawable.toast_new_icon, R.string.refresh_has_update);
	}

	/**
	 * 加载更多数据时，需要子类覆盖
	 */
	public void loadData() {}

	/**
	 * 刷新数据时，需要子类覆盖
	 */
	public void reloadData() {}

	/**
	 * goTop方法，需要子类覆盖
	 */
	public void goTop() {}

	/**
	 * 请求后台数据
	 */
	public void getAllContentFromWeb() {

		isLoadingData = true;

		// Success hands the body to parseAll and failure shows the failure toast; onFinish, which
		// runs after either, clears the loading flag and reports completion.
		HttpManager.getAll(getActivity(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				L.d(result);
				parseAll(result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
			                      Throwable throwable) {
				L.d("Failed:" + statusCode + " " + responseString);
				showRefreshFailedToast();
				dealRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoadingData = false;
				dealRefreshComplete();
			}

		});
	}

	/**
	 * Hook run on the main thread after a successful fetch; returning false suppresses the success
	 * toast.
	 */
	protected boolean onRefreshSuccess() {
		return true;
	}

	protected void onRefreshAWeek() {}

	protected void onRefreshComplete() {}

	/**
	 * 请求消息推送
	 * @param context
	 */
	public void getMessageFromWeb(final Context context) {
		// Only a successful JSON response is parsed; a failure is just logged.
		HttpManager.getNotice(context, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
				L.d(result.toString());
				parseMessage(context, result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
			                      Throwable throwable) {
				L.d("Failed:" + statusCode + " " + responseString);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * 解析请求结果，并相应的刷新页面
	 * @param result
	 */
	private void parseAll(final String result) {

		// Runs on a worker thread; onRefreshSuccess and dealRefreshComplete are posted back to
		// the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				int error = 0;
				L.d("error:" + error);
				if (error == 0) {

					// 更新获取数据的时间
					Persist.settLastQueryTime(System.currentTimeMillis());

					// The success hook and its toast are posted to the main thread because this
					// code runs on the worker thread.
					App.handler.post(new Runnable() {
						@Override
						public void run() {
							if (onRefreshSuccess()) {
								showRefreshSuccessToast();
							}
						}
					});
				}
				dealRefreshComplete();
			}

		}).start();
	}

	/**
	 * Stops unless result is SUCCESS, res exists and has_new_notice is true; a parsed notice has
	 * its digest persisted, is stored through NoticeDaoManager and is announced with a
	 * com.garvenor.android.RECIVED_MESSAGE broadcast.
	 */
	public static void parseMessage(Context context, JSONObject content) {
		if (!"SUCCESS".equals(content.optString("result"))) {
			return;
		}
		JSONObject res = content.optJSONObject("res");
		if (null == res) {
			return;
		}
		if (!res.optBoolean("has_new_notice")) {
			return;
		}
		JSONObject noticeJSON = res.optJSONObject("notice");
		Notice notice = new NoticeParser().parse(noticeJSON);
		if (null != notice) {
			Persist.setNoticeDigest(notice.getDigest());
			NoticeDaoManager.insert(context, notice);
			Intent intent = new Intent("com.garvenor.android.RECIVED_MESSAGE");
			//发送消息
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 在主线程回调onRefreshComplete()
	 */
	private void dealRefreshComplete() {
		// Comparing the current looper with the main looper decides between a direct call and a
		// post to App.handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onRefreshComplete();
		} else {
			Runnable ro = new Runnable() {
				@Override
				public void run() {
					onRefreshComplete();
				}
			};
			App.handler.post(ro);
		}
	}
}
