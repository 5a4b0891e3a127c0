/*
 * Shows the official evaluation channel: one request fetches the page data, and the result fills a
 * banner, a horizontal strip of new reports, a top list and a list of all reports. initView starts
 * the loading animation and makes the first loadData call. Pull-to-refresh, the reload button and
 * a RESULT_OK activity result all call loadData again. A successful response is stored in
 * mDataJson, and processData hands each array to its own show method. Three views share the screen
 * state: the scroll content, the empty view and the progress image, and showSuccess or showFail
 * makes exactly one of them visible.
 */
package com.garvenor.android.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.community.widget.CommunityDiaoEvalReportItemView;
import com.garvenor.android.community.widget.CommunityDiaoTopItemView;
import com.garvenor.android.mall.widget.HorizontalScrollViewWithListener;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方评测频道页面
 */
public class DiaoEvaluationFragment extends BaseTabFragment {
	/**
	 * Pull-to-refresh wrapper around the page content; pulling it calls loadData, and it stays
	 * hidden while the page is loading or after a failure.
	 */
	@BindView(R.id.content_scroll_view)
	PullToRefreshScrollView mContentSv;
	@BindView(R.id.diao_eval_reports_parent_layout)
	View mNewReportsParentLayout;
	@BindView(R.id.diao_eval_top_parent_layout)
	View mEvalTopParentLayout;
	@BindView(R.id.diao_eval_reports_all_parent_layout)
	View mAllReportsParentLayout;

	@BindView(R.id.diao_eval_reports_layout)
	LinearLayout mNewReportsLayout;
	@BindView(R.id.diao_eval_top_layout)
	CommunityDiaoTopItemView mEvalTopLayout;
	@BindView(R.id.diao_eval_reports_all_layout)
	LinearLayout mAllReportsLayout;
	/**
	 * Failure screen holding the reload button; shown by showFail and hidden again by
	 * onReLoadClick and showSuccess.
	 */
	@BindView(R.id.empty_view)
	View mEmptyView;
	/**
	 * Loading indicator whose background must be an AnimationDrawable, because initView casts it
	 * and starts it.
	 */
	@BindView(R.id.progressbar)
	ImageView pragressBarImg;
	/**
	 * Number of the report currently in view in the horizontal strip, counting from 1; updated
	 * from the scroll listener set in showReports.
	 */
	@BindView(R.id.current_item_tv)
	TextView mCurrentItemTv;
	/**
	 * Total number of new reports, set once per load from the report array length.
	 */
	@BindView(R.id.total_items_tv)
	TextView mTotalItemsTv;
	@BindView(R.id.diao_eval_reports_scrollview)
	HorizontalScrollViewWithListener mScrollView;
	@BindView(R.id.diao_eval_banner_iv)
	ImageView mBannerIv;

	/**
	 * The "res" object of the last response whose result was SUCCESS; it is replaced on each such
	 * load and read only by processData.
	 */
	private JSONObject mDataJson;

	public DiaoEvaluationFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_diao_evaluation, container, false);
		ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		//统计页面访问
		AppLogStat.saveOperationLogData(getActivity(), "topic_channel_official_evaluation", null);
	}

	protected void initView() {
		// The cast fails if the layout gives the progress view a background that is not an
		// animation; the image is cleared so only the animated background shows, and
		// setOneShot(false) makes it loop.
		AnimationDrawable animationDrawable = (AnimationDrawable) pragressBarImg.getBackground();
		pragressBarImg.setImageDrawable(null);
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		mContentSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
				loadData();
			}
		});
		mEvalTopLayout.currentPage = "offical_evaluation";

		// Until the first response arrives, only the spinner is visible.
		mContentSv.setVisibility(View.GONE);
		pragressBarImg.setVisibility(View.VISIBLE);

		// The first load starts here, so every bound view must already be set by ButterKnife.bind
		// in onCreateView.
		loadData();
	}

	@OnClick(R.id.re_search_btn)
	void onReLoadClick() {
		mEmptyView.setVisibility(View.GONE);
		mContentSv.setVisibility(View.GONE);
		pragressBarImg.setVisibility(View.VISIBLE);
		loadData();
	}

	@OnClick(R.id.topic_main_all_goods_tv)
	void onAllGoodsClick() {
		IOCFragmentActivity.showFragment(getContext(), DiaoEvalTopFragment.class, null);
	}

	@Override
	public void goTop() {
		// The null check covers calls made after the bindings have been cleared.
		if (mContentSv != null) {
			mContentSv.getRefreshableView().smoothScrollTo(0, 0);
		}
	}

	@Override
	public void loadData() {
		// When offline no request is sent and the failure screen appears at once.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showFail();
			return;
		}
		HttpManagerForTopic.getCommunityDiao(getActivity(), new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);

				// mContentSv is null once the bindings are cleared, so a late response does not
				// touch any views.
				if (mContentSv != null) {
					mContentSv.onRefreshComplete();
					showFail();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				if (mContentSv == null) {
					return;
				}
				// The refresh header is closed before parsing, so it is dismissed even when the
				// result is not SUCCESS or the JSON is malformed.
				mContentSv.onRefreshComplete();

				try {
					JSONObject json = new JSONObject(responseString);
					// A non-SUCCESS result returns here, which keeps whichever of the spinner,
					// content or empty view was showing.
					if (!"SUCCESS".equals(json.optString("result"))) {
						return;
					}
					mDataJson = json.optJSONObject("res");
					processData();
				} catch (JSONException e) {
					showFail();
					e.printStackTrace();
				}
			}
		});
	}

	private void showFail() {
		mContentSv.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		pragressBarImg.setVisibility(View.GONE);
	}

	private void showSuccess() {
		mContentSv.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		pragressBarImg.setVisibility(View.GONE);
	}

	private void processData() {
		// A res object with two or fewer keys counts as a failure; for example, one holding only
		// banner and report shows the empty view.
		if (mDataJson == null || mDataJson.length() <= 2) {
			showFail();
			return;
		}
		// Each show method below hides its own section when its array is missing or empty, so the
		// page can show with only some sections filled.
		showSuccess();
		showBanners(mDataJson.optJSONArray("banner"));
		showReports(mDataJson.optJSONArray("report"));
		showDiaoTop(mDataJson.optJSONArray("best_sku"));
		showAllReports(mDataJson.optJSONArray("category"));
	}

	private void showBanners(JSONArray banners) {
		if (banners == null || banners.length() <= 0) {
			mBannerIv.setVisibility(View.GONE);
			return;
		}
		mBannerIv.setVisibility(View.VISIBLE);
		// Only the first banner is displayed, even if the array holds more.
		final JSONObject banner = banners.optJSONObject(0);
		// optString never returns null, so the switch below is safe; a type other than meta, url
		// or xcx makes the click do nothing.
		final String type = banner.optString("type");
		String url = banner.optString("pic");
		ImageLoader.getInstance().displayImage(url, mBannerIv, ImageManager.getToolImageOptions());
		// This listener is replaced on every load and captures that load's banner object.
		mBannerIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("from", "offical_banner");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (type) {
					case "meta":
						NewDetailActivity.show(getActivity(), banner.optString("aid"),jsonObject.toString());
						break;
					case "url":
						DetailActivity.show(getActivity(), banner.optString("aid"),jsonObject.toString());
						break;
					case "xcx":
						openWXXCX(banner.optString("origin_id"), banner.optString("path"));
						break;
				}
			}
		});
	}

	private void openWXXCX(String origin_id, String path) {
		// Without an origin id, nothing is launched and nothing is logged.
		if (TextUtils.isEmpty(origin_id)) {
			return;
		}
		IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = origin_id; // 填小程序原始id
		req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页

		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		// The log entry is written after sendReq whatever that call returns.
		wxapi.sendReq(req);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("origin_id", origin_id);
			jsonObject.put("path", path);
			jsonObject.put("from", "good");
			AppLogStat.saveOperationLogData(getActivity(), "native_detail_open_wxxcx", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 每个子元素的宽度为(屏幕宽度-36dp)的86%，是为了能展示下一个元素的一部分
	 */
	private void showReports(JSONArray reports) {
		if (reports == null || reports.length() <= 0) {
			mNewReportsParentLayout.setVisibility(View.GONE);
			return;
		}
		mNewReportsParentLayout.setVisibility(View.VISIBLE);
		// Old items are removed because each refresh rebuilds the whole strip.
		mNewReportsLayout.removeAllViews();
		mTotalItemsTv.setText(reports.length() + "");

		// Example: for a 1080 px wide screen at density 3, 36dp is 108 px, so (1080 - 108) * 0.86
		// = 835.92, which is truncated to an item width of 835 px.
		int widthReal = (int) ((DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 36)) * 0.86f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthReal, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < reports.length(); i++) {
			final JSONObject itemObj = reports.optJSONObject(i);
			// The item is inflated without a parent, so its width comes only from the layoutParams
			// given to addView.
			View view = inflater.inflate(R.layout.item_diao_eval_new_report, null);
			ImageView coverIv = (ImageView) ButterKnife.findById(view, R.id.report_cover_iv);
			TextView tagTv = (TextView) ButterKnife.findById(view, R.id.report_new_flag_tv);
			TextView nameTv = (TextView) ButterKnife.findById(view, R.id.report_name_tv);
			TextView summaryTv = (TextView) ButterKnife.findById(view, R.id.report_sub_name_tv);

			String coverImgUrl = itemObj.optString("thumb_image_url");
			// The style suffix is added only to non-empty URLs on that image host; other URLs are
			// loaded unchanged.
			if (!TextUtils.isEmpty(coverImgUrl) && coverImgUrl.contains("oss.garvenor")) {
				coverImgUrl += "?x-oss-process=style/topicSingleImg";
			}
			ImageLoader.getInstance().displayImage(coverImgUrl, coverIv, options);

			String tagStr = itemObj.optString("tag");
			if (TextUtils.isEmpty(tagStr)) {
				tagTv.setVisibility(View.GONE);
			} else {
				tagTv.setText(itemObj.optString("tag"));
				tagTv.setVisibility(View.VISIBLE);
			}

			nameTv.setText(itemObj.optString("title"));
			String summaryStr = itemObj.optString("summary");
			if (TextUtils.isEmpty(summaryStr)) {
				summaryTv.setVisibility(View.GONE);
			} else {
				summaryTv.setVisibility(View.VISIBLE);
				summaryTv.setText(itemObj.optString("summary"));
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String aid = itemObj.optString("aid");
					String url = itemObj.optString("url");
					// aid takes priority over url; if both are empty, the click does nothing.
					if (!TextUtils.isEmpty(aid)) {
						showDetailForId(aid);
					} else if (!TextUtils.isEmpty(url)) {
						showDetailForUrl(url);
					}
				}
			});

			mNewReportsLayout.addView(view, layoutParams);
		}

		// The counter changes only when getCurrentItemPosition finds an item fully on screen;
		// otherwise it keeps the last number shown.
		mScrollView.setOnScrollChanged(new ScrollListenerView.OnScrollChanged() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				int position = getCurrentItemPosition();
				if (position < 0) {
					return;
				}
				mCurrentItemTv.setText((position + 1) + "");
			}
		});
	}

	/**
	 * Returns the index of the first child that lies fully within the visible range from scrollX
	 * to scrollX plus the screen width, or -1 if there are no children or none fits.
	 */
	private int getCurrentItemPosition() {
		int count = mNewReportsLayout.getChildCount();
		if (count == 0) {
			return -1;
		}
		int scrollX = mScrollView.getScrollX();
		int screenWidth = DisplayUtil.getScreenWidth(getActivity());
		for (int i = 0; i < count; i++) {
			View childAt = mNewReportsLayout.getChildAt(i);
			if (childAt == null) {
				continue;
			}
			int leftPos = childAt.getLeft();
			int rightPos = leftPos + childAt.getMeasuredWidth();

			// Example with 835 px items on a 1080 px screen: at scrollX 0, child 0 (0 to 835) fits
			// and 0 is returned; at scrollX 500, child 0 starts left of 500 and child 1 (835 to
			// 1670) ends past 1580, so the result is -1.
			if (leftPos >= scrollX && rightPos <= scrollX + screenWidth) {
				return i;
			}
		}
		return -1;
	}

	private void showDiaoTop(JSONArray topData) {
		if (topData == null || topData.length() <= 0) {
			mEvalTopParentLayout.setVisibility(View.GONE);
			return;
		}
		mEvalTopParentLayout.setVisibility(View.VISIBLE);
		mEvalTopLayout.setData(topData);
	}

	/**
	 * A field initializer runs when the fragment is constructed, so these options exist before
	 * showReports uses them, even though they are declared further down; NONE loads cover images
	 * without downscaling.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.showImageOnLoading(R.drawable.bg_default_activities)
			.showImageOnFail(R.drawable.bg_default_activities)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();

	/**
	 * Opens a report by its id and tags the source as official evaluation.
	 */
	private void showDetailForId(String aid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("from_type","offical_evaluation");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NewDetailActivity.show(getActivity(), aid, jsonObject.toString());
	}

	/**
	 * Opens a report by its url and tags the source in the same way.
	 */
	private void showDetailForUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("from_type","offical_evaluation");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DetailActivity.show(getActivity(), url,jsonObject.toString());
	}

	private void showAllReports(JSONArray cates) {
		if (cates == null || cates.length() <= 0) {
			mAllReportsParentLayout.setVisibility(View.GONE);
			return;
		}
		mAllReportsParentLayout.setVisibility(View.VISIBLE);
		// Category items are rebuilt from scratch on every load; each inflated view must be a
		// CommunityDiaoEvalReportItemView, or the cast fails.
		mAllReportsLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < cates.length(); i++) {
			JSONObject cateObj = cates.optJSONObject(i);
			CommunityDiaoEvalReportItemView view = (CommunityDiaoEvalReportItemView) inflater.inflate(R.layout
					.item_diao_eval_report, null);
			view.setData(cateObj);
			mAllReportsLayout.addView(view);
		}
	}


	public static DiaoEvaluationFragment getInstance(Bundle bundle) {
		DiaoEvaluationFragment fragment = new DiaoEvaluationFragment();
		// A null bundle leaves the arguments unset instead of setting empty ones.
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from a launched activity reloads the page; cancelled results
		// leave it as it is.
		if (resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}

}
