/*
 * Shows a product detail screen: it takes the product from the fragment arguments, fetches its
 * detail a page at a time, and fills a pull-to-refresh list whose first row is a header built from
 * the detail JSON and whose other rows are experience entries. Each successful load goes through
 * processData, which copies the response into the product object and works out button visibility,
 * the share content and the list rows. mPageNum and mLoading are shared by the refresh, paging and
 * retry paths. A second request family reads or toggles the "own" state. A broadcast receiver,
 * active between onResume and onStop, awards points after a successful share.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicExperienceItemNewView;
import com.garvenor.android.topic.widget.TopicGoodDetailHeaderView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ShareDialog;
import com.garvenor.android.widget.detail.DetailBuyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品页面
 *
 */
public class TopicGoodDetailNewFragment extends BaseFragment {

	/**
	 * Pulling down resets paging to page 1, and reaching the last row requests the next page.
	 */
	@BindView(R.id.content_list_view)
	PullToRefreshListView mContentView;
	private ExpDataAdapter mAdapter;

	private TopicGoodDetailHeaderView mHeaderView;
	@BindView(R.id.detail_buy_list_view)
	DetailBuyListView mDetailBuyView;

	/**
	 * Filled from the arguments, then overwritten field by field from each successful detail
	 * response.
	 */
	private TopicGood mGood;
	/**
	 * Latest "res" object from the server. It stays null until the first successful load, and
	 * onOperationClick ignores every click while it is null.
	 */
	private JSONObject mGoodDetail;

	/**
	 * Comes from the arguments; if it is empty, processData fills it from the detail's "tid". Both
	 * publish actions do nothing while it is empty.
	 */
	private String mTopicId = "";

	/**
	 * Next page to request. processData increments it after each successful response, and refresh
	 * or an OK activity result resets it to 1. Page 1 replaces the adapter data, and later pages
	 * append to it.
	 */
	private int mPageNum = 1;

	/**
	 * Set before each detail request and cleared in both callbacks. Only the last-item listener
	 * checks it, so a pull-to-refresh can still start a request while one is running.
	 */
	private boolean mLoading = false;

	@BindView(R.id.topic_good_detail_buy_tv)
	View mDetailBuyTv;
	@BindView(R.id.topic_good_detail_own_btn)
	View mDetailOwnBtn;

	@BindView(R.id.content_layout)
	View mContentLayout;
	@BindView(R.id.topic_no_network_layout)
	View mNoNetworkLayout;

	@BindView(R.id.topic_good_detail_add_question_btn)
	View mAddQuestionBtn;

    private ShareDialog shareDialog;

	/**
	 * Built only from a page-1 response that has a "share" object; the share button does nothing
	 * while it is null.
	 */
	private JsShareContent shareContent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_topic_good_detail_new, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@OnClick(R.id.back_btn)
	void onBackBtnClick() {
		getActivity().onBackPressed();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		Bundle b = getArguments();
		mTopicId = b.getString("topic_id");

		// A non-empty "sku_obj" JSON string takes precedence over the parcelable. Parse errors are
		// only printed, which leaves a TopicGood holding whatever fields were set before the
		// failure.
		String skuObj = b.getString("sku_obj");
		if (TextUtils.isEmpty(skuObj)) {
			mGood = b.getParcelable("TopicGood_Object");

		} else {
			mGood = new TopicGood();
			try {
				JsonParser.setJson2Obj(mGood, new JSONObject(skuObj));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		mContentView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageNum = 1;
				loadGoodDetail();
			}
		});
		mContentView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (mLoading) {
					return;
				}
				loadGoodDetail();
			}
		});

		// The adapter is attached before the first load so that processData can set or append data
		// on it.
		mAdapter = new ExpDataAdapter();
		mContentView.setAdapter(mAdapter);
		loadGoodDetail();

		try {
			JSONObject json = new JSONObject();
			json.put("qid", mTopicId);

			// The page-view log carries "sid" only when a product was resolved from the arguments.
			if (mGood != null) {
				json.put("sid", mGood.sid);
			}
			json.put("from", b.getString("from"));
			AppLogStat.saveOperationLogData(getActivity(), "topic_skuPage", json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.topic_good_detail_buy_tv, R.id.topic_good_detail_own_btn, R.id.topic_no_network_refresh_btn,
			R.id.topic_good_detail_add_question_btn, R.id.topic_to_share_tv})
	void onOperationClick(View sender) {
		// Every handled button, the no-network retry included, stops here until a detail response
		// has set mGoodDetail.
		if (mGoodDetail == null) {
			return;
		}

		Bundle b = new Bundle();
		b.putParcelable("TopicGood_Object", mGood);

		try {
			JSONObject json = new JSONObject();
			if (mGood != null) {
				json.put("sid", mGood.sid);
			}
			json.put("tid", mGoodDetail.optString("tid"));

			switch (sender.getId()) {
			case R.id.topic_good_detail_buy_tv: {
				JSONObject j = new JSONObject();
				j.put("tid", mGoodDetail.optString("tid"));
				mDetailBuyView.show(mGoodDetail, "topic_sku", j);
			}
				break;
			case R.id.topic_good_detail_own_btn:
				// The action logged is 1 when the product is not yet owned or the user is not
				// logged in, and 2 when it is owned. It is logged at click time, before any
				// confirmation or server reply.
				int own = 1;
				if (!LoginManager.isLogin()) {
					LoginManager.login(getActivity());
				} else {
					// The selected state means the product is owned, so removing it asks for
					// confirmation first.
					if (mDetailOwnBtn.isSelected()) {
						own = 2;
						AlertDialog
								.show(getActivity(), "确定要取消拥有吗？", new AlertDialog.OnAlertDialogListener() {

									@Override
									public void onApplyClick() {
										super.onApplyClick();
										modifyGoodOwn();
									}
								});
					} else {
						modifyGoodOwn();
					}
				}

				json.put("action", own);
				AppLogStat.saveOperationLogData(getActivity(), "topic_skuOwnClicked", json);
				break;
			case R.id.topic_no_network_refresh_btn:
				loadGoodDetail();
				break;
			case R.id.topic_good_detail_add_question_btn: {
				if (!LoginManager.isLogin()) {
					LoginManager.login(getActivity());
				} else {
					publishQuestion();
				}
			}
				break;

            case R.id.topic_to_share_tv: {
                // The dialog is created lazily once and reused on later clicks.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                }
                if (shareContent!=null) {
                    shareDialog.share(shareContent);
                }
            }
            break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addHeaderView() {
		mHeaderView = (TopicGoodDetailHeaderView) LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_topic_good_detail_header, null);
		mContentView.getRefreshableView().addHeaderView(mHeaderView);
	}

	private void loadGoodDetail() {
		// Without a network connection the refresh indicator is stopped and the no-network layout
		// replaces the content; no request is made.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			mContentView.onRefreshComplete();
			showNoNetwork();
			return;
		}

		if (mGood == null) {
			mContentView.onRefreshComplete();
			return;
		}

		mLoading = true;
		// Requests page mPageNum with a page size of 10 for this product's sid.
		HttpManagerForTopic.getGoodDetailNew(getActivity(), mGood.sid + "", mPageNum, 10, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				L.d(arg2);
				mLoading = false;
				// The response can arrive after the fragment's views or activity are gone;
				// touching them then would fail.
				if (mContentView == null || getActivity() == null) {
					return;
				}
				mContentView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(arg2);

					// A non-SUCCESS result leaves the list, mGoodDetail and the visible layout
					// unchanged.
					if (!"SUCCESS".equals(json.optString("result"))) {
						return;
					}

					mGoodDetail = json.optJSONObject("res");
					if (mGoodDetail != null) {
						try {
							// Copying the detail into mGood refreshes fields such as show_part and
							// pick_up_part that processData reads next.
							JsonParser.setJson2Obj(mGood, mGoodDetail);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (java.lang.InstantiationException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					showSuccess();
					processData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				L.d(arg2);
				mLoading = false;
				if (mContentView == null) {
					return;
				}
				mContentView.onRefreshComplete();
				// Any failure, including one on a later page, hides the loaded list behind the
				// no-network layout.
				showNoNetwork();
			}
		});
	}

	private void showNoNetwork() {
		mContentLayout.setVisibility(View.GONE);
		mNoNetworkLayout.setVisibility(View.VISIBLE);
	}

	private void showSuccess() {
		mContentLayout.setVisibility(View.VISIBLE);
		mNoNetworkLayout.setVisibility(View.GONE);
	}

	/**
	 * A "check" request only syncs the own button with the server; it never shows a dialog or a
	 * toast.
	 */
	private void checkOwn() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}
		if (mGood == null) {
			return;
		}
		operationGoodOwn("check");
	}

	private void modifyGoodOwn() {
		String status = "";
		// The new status is derived from the button: selected means "del", otherwise "add".
		if (mDetailOwnBtn.isSelected()) {
			status = "del";
		} else {

			status = "add";
		}

		if (!NetUtil.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}

		operationGoodOwn(status);
	}

	private void operationGoodOwn(final String status) {

		HttpManagerForTopic.operationGoodOwn(getActivity(), mGood.sid, status, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				L.d(arg2);
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(arg2);
					if ("SUCCESS".equals(json.optString("result"))) {
						JSONObject res = json.optJSONObject("res");
						// An owner value of 1 selects the button and any other value deselects it;
						// a missing or empty "res" leaves the button as it was.
						if (res != null && res.length() > 0) {
							if (res.optInt("owner") == 1) {
								mDetailOwnBtn.setSelected(true);

								// Without a positive topic id there is no topic to post an
								// experience to, so the prompt is skipped. The button state has
								// already been updated at this point.
								if (mGoodDetail.optInt("tid") <= 0) {
									return;
								}

								if (!"check".equals(status)) {
									AlertDialog.showPublishExp(getActivity(),
											new AlertDialog.OnAlertDialogListener() {
												@Override
												public void onApplyClick() {
													super.onApplyClick();
													publishExp();
												}
											});
								}
							} else {
								mDetailOwnBtn.setSelected(false);
							}
						}
					} else {
						// The server's "explain" text is shown only for user-initiated add or del
						// requests, never for the silent check.
						if (!"check".equals(status)) {
							String msg = json.optString("explain");
							if (!TextUtils.isEmpty(msg)) {
								AlertToast.showFailedToast(getActivity(), msg);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				L.d(arg2);
			}
		});
	}

	private void processData() {
		// A missing or empty detail leaves the list untouched, and mPageNum is not advanced.
		if (mGoodDetail == null || mGoodDetail.length() <= 0) {
			return;
		}
		if (TextUtils.isEmpty(mTopicId) && mGoodDetail.has("tid")) {
			mTopicId = mGoodDetail.optString("tid");
		}

		if (mGood != null) {

			// The own state is re-checked after every successful page, later pages included.
			checkOwn();
			// The buy entry shows when either the show part or the pick-up part is a non-empty
			// string.
			if ((mGood.show_part != null && mGood.show_part.length() > 0)
					|| (mGood.pick_up_part != null && mGood.pick_up_part.length() > 0)) {
				mDetailBuyTv.setVisibility(View.VISIBLE);

			} else {
				mDetailBuyTv.setVisibility(View.GONE);
			}
			mDetailBuyView.currentId = mGood.sid + "";

		} else {
			mDetailBuyTv.setVisibility(View.GONE);
		}

		// Question button visibility and share content come only from the first page's response.
		if (mPageNum == 1) {
			if (mGoodDetail.optInt("tid") <= 0) {
				mAddQuestionBtn.setVisibility(View.GONE);
			} else {
				mAddQuestionBtn.setVisibility(View.VISIBLE);
			}

			if (mGoodDetail.has("share")) {
				shareContent = new JsShareContent();
				JSONObject shareObj = mGoodDetail.optJSONObject("share");
				shareContent.setTitle(shareObj.optString("title"));
				shareContent.setUrl(shareObj.optString("url"));
				shareContent.setWeibo(shareObj.optString("title_wb"));
				shareContent.setDesc(shareObj.optString("desc"));
				String pic = shareObj.optString("pic");

				if (!TextUtils.isEmpty(pic)) {

					if (!pic.startsWith("http:") && !pic.startsWith("https:")) {
						pic = "http://" + pic;
					}
					if (pic.startsWith("https://")) {
						pic = pic.replaceFirst("https:", "http:");
					}
				}
				shareContent.setPic(pic);
			}
		}

		// The first thumbnail is stored under "image" before mGoodDetail is serialized into the
		// header row below.
		JSONArray thumbArray = mGoodDetail.optJSONArray("thumb");
		if (thumbArray != null && thumbArray.length() > 0) {
			try {
				mGoodDetail.put("image", thumbArray.optString(0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONArray expArray = mGoodDetail.optJSONArray("experience");

		List<Experience> list = new ArrayList<>();
		if (expArray != null && expArray.length() > 0) {
			JsonParser.setJson2Obj(list, expArray, Experience.class);
		}
		// On page 1 a synthetic row with show_type "head" carries the whole detail as JSON text at
		// index 0, and the adapter data is replaced. For example, 3 experiences on page 1 give 4
		// rows, and 2 on page 2 make 6.
		if (mPageNum == 1) {
			Experience experience = new Experience();
			experience.show_type = "head";
			experience.ext_content = mGoodDetail.toString();
			list.add(0, experience);
			mAdapter.setData(list);
		} else {
			mAdapter.append(list);
		}
		mAdapter.notifyDataSetChanged();

		// The page number advances even when no experiences came back, so further scrolling asks
		// for the page after it.
		mPageNum++;
	}

	private void publishExp() {
		if (TextUtils.isEmpty(mTopicId)) {
			return;
		}
		Bundle b = new Bundle();
		b.putParcelable("selected_good_key", mGood);
		b.putString("topic_id", mTopicId + "");
		b.putString("from", "sku");
		// Request code 3 for experiences and 4 for questions. onActivityResult does not tell them
		// apart.
		IOCFragmentActivity.showFragmentForResult(getActivity(), TopicShareExperienceFirstFragment.class, b, 3);
	}

	private void publishQuestion() {
		if (TextUtils.isEmpty(mTopicId)) {
			return;
		}
		Bundle b = new Bundle();
		b.putParcelable("selected_good_key", mGood);
		b.putString("topic_id", mTopicId + "");
		IOCFragmentActivity.showFragmentForResult(getActivity(), TopicAskNewQuestionFragment.class, b, 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result is passed on to the host activity, and the list reloads from page 1.
		if (resultCode == Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_OK);
			mPageNum = 1;
			loadGoodDetail();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered on resume and dropped on stop, so share results only count
		// while the screen is in the foreground.
		registShareReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregistShareReceiver();
	}

	private void registShareReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvenor.android.SHARE_FINISH");

		// Unregistering first keeps a repeated onResume from registering the same receiver twice.
		unregistShareReceiver();

		// From API level 33 the receiver is registered as not exported. Earlier levels instead
		// require senders to hold the app's SHARE_FINISH permission.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(shareFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(shareFinishReceiver, filter,
					getActivity().getPackageName() + ".permission.SHARE_FINISH", null);
		}
	}

	private void unregistShareReceiver() {
		try {
			// Unregistering a receiver that is not registered throws, which this catch absorbs on
			// the first onResume.
			getActivity().unregisterReceiver(shareFinishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String plat = intent.getStringExtra("plat");
			boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
			// Points are awarded only when the broadcast carries isSuccess set to true; a missing
			// extra counts as false.
			if (isSuccess) {
				JifenManager.shareSuccess(getActivity(), null);
			}
		}
	};

	/**
	 * Renders the synthetic head row with the detail header view and every other row as an
	 * experience item.
	 */
	public class ExpDataAdapter extends EAdapter<Experience> {

		@Override
		public int getItemViewType(int position) {
			Experience experience = getItem(position);
			if ("head".equals(experience.show_type)) {
				// Only the "head" row gets type 1 and all other rows get 0, so a recycled
				// convertView always matches the cast below.
				return 1;
			}
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(TopicGoodDetailNewFragment.this.getContext());
			if (getItemViewType(position) == 1) {
				return getHeaderView(position, convertView, parent);
			}

			TopicExperienceItemNewView view;
			if (convertView == null) {
				view = (TopicExperienceItemNewView) inflater.inflate(R.layout.item_topic_experience_new, null);
			} else {
				view = (TopicExperienceItemNewView) convertView;
			}

			Experience experience = getItem(position);
			view.setData(experience);

			return view;
		}

		private TopicGoodDetailHeaderView getHeaderView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(TopicGoodDetailNewFragment.this.getActivity());
			TopicGoodDetailHeaderView headerView;
			if (convertView == null) {
				headerView = (TopicGoodDetailHeaderView) inflater.inflate(R.layout.layout_topic_good_detail_header,
						null);
			} else {
				headerView = (TopicGoodDetailHeaderView) convertView;
			}
			Experience experience = getItem(position);
			try {
				// The header is rebuilt from the stored JSON text on every bind; invalid text is
				// only printed and leaves the view with its previous data.
				headerView.setData(new JSONObject(experience.ext_content));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return headerView;
		}
	}
}
