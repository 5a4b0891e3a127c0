/*
 * Shows gift search results in a two-column, pull-to-refresh list and lets the user narrow them by
 * four filter dimensions (relation, scene, category, price) and by a sort order. Filter options
 * come from one category request made in initView. Each option set fills both a dropdown list and
 * a full filter-panel selector. Picking a dropdown item, committing the panel, choosing a sort or
 * pulling to refresh resets the page to 1 and calls loadGiftData. loadGiftData sends the keyword,
 * filters, sort and page to the search service, and processData appends the returned items in
 * pairs. The shared fields mPageNum and requestHandle decide whether a call replaces the list,
 * appends a page or is dropped.
 */
package com.garvenor.android.search.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.search.adapter.GiftSearchResultAdapter;
import com.garvenor.android.search.adapter.GiftStrategyAdapter;
import com.garvenor.android.search.interfaces.SearchMainPageDelegate;
import com.garvenor.android.search.network.HttpManagerForSearch;
import com.garvenor.android.search.widget.GiftFilterResultHeaderView;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.GiftFilterSelectorView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftResultFragment extends BaseSearchItemPage
		implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	@BindView(R.id.progressbar)
	ImageView progressbar;
	@BindView(R.id.gift_result_sort_popup_bg_layout)
	View mPopupBgLayout;
	/**
	 * Origin tag read from the fragment arguments; it is copied into both adapters and sent with
	 * each click log.
	 */
	private String mOrigin;
	@BindView(R.id.gift_result_list_view)
	PullToRefreshListView mResultLv;
	@BindView(R.id.search_gift_filter_panel_sv)
	View mFilterPanel;
	@BindView(R.id.gift_filter_object_selector)
	GiftFilterSelectorView mObjectSelectorView;
	@BindView(R.id.gift_filter_sence_selector)
	GiftFilterSelectorView mSenceSelectorView;
	@BindView(R.id.gift_filter_category_selector)
	GiftFilterSelectorView mCategorySelectorView;
	@BindView(R.id.gift_filter_price_selector)
	GiftFilterSelectorView mPriceSelectorView;
	@BindView(R.id.filter_type_list_layout)
	View mTypeListLayout;
	@BindView(R.id.filter_type_object_list)
	ListView mObjectLv;
	@BindView(R.id.filter_type_sence_list)
	ListView mSenceLv;
	@BindView(R.id.filter_type_category_list)
	ListView mCategoryLv;
	@BindView(R.id.filter_type_price_list)
	ListView mPriceLv;
	@BindView(R.id.filter_type_object_tv)
	TextView mObjectTv;
	@BindView(R.id.filter_type_sence_tv)
	TextView mSenceTv;
	@BindView(R.id.filter_type_category_tv)
	TextView mCategoryTv;
	@BindView(R.id.filter_type_price_tv)
	TextView mPriceTv;
	@BindView(R.id.gift_empty_result_layout)
	View mEmptyResultLayout;
	/**
	 * Option lists returned by the category request; stays null until that request succeeds, and
	 * showCategory does nothing before then.
	 */
	private JSONObject mCategory;
	/**
	 * The committed value of each filter dimension; the sentinel "不限" means no restriction, so the
	 * dimension is left out of the request filter and its tab shows the dimension title.
	 */
	private String mObjectValue = "不限";
	private String mSenceValue = "不限";
	private String mCategoryValue = "不限";
	private String mPriceValue = "不限";
	private String mCurrentKw = "";
	/**
	 * Next page to request; it is set to 1 for a fresh search and incremented after each page is
	 * applied.
	 */
	private int mPageNum = 1;

	/**
	 * Sort key sent with every search request; the sort popup sets it to one of normal, timestamp,
	 * price_asc or price_desc.
	 */
	private String mCurrentSort = "normal";
	/**
	 * Currently selected filter tab, or null when no dropdown is open; onTypeClick uses it to tell
	 * a repeat tap from a switch.
	 */
	private TextView mLastClickView;
	/**
	 * Dropdown list now shown inside mTypeListLayout, so the next tab tap can hide it before
	 * another one is shown.
	 */
	private ListView mLastShowListView;
	private GiftSearchResultAdapter mAdapter;
	private GiftStrategyAdapter mStrateAdapter;
	private GiftFilterResultHeaderView mHeaderView;
	private View mSortDefaultTv;
	private View mSortNewDescTv;
	private View mSortPriceDescTv;
	private View mSortPriceAscTv;
	private PopupWindow mSortPopup;

	/**
	 * In-flight search request; it is non-null from the call until onFinish or onCancel, and
	 * loadGiftData uses it to keep later-page loads from overlapping.
	 */
	private RequestHandle requestHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search_gift_result,
				container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * The progress image loops its background animation until a search answer or failure hides it,
	 * and the result list stays hidden until the first page is applied.
	 */
	protected void initView() {
		AnimationDrawable drawable = (AnimationDrawable) progressbar.getBackground();
		progressbar.setImageDrawable(null);
		drawable.setOneShot(false);
		drawable.start();
		mOrigin = getArguments().getString("origin");
		// Clearing the header first makes addHeaderView build a new header for the freshly bound
		// list view.
		mHeaderView = null;
		addHeaderView();


		mAdapter = new GiftSearchResultAdapter(getActivity());
		mStrateAdapter = new GiftStrategyAdapter();

		mAdapter.origin = mOrigin;
		mStrateAdapter.origin = mOrigin;

		mResultLv.setAdapter(mAdapter);
		mResultLv.setVisibility(View.GONE);
		mResultLv.setOnRefreshListener(this);
		mResultLv.setOnLastItemVisibleListener(this);

		// Filter options load in the background, independently of the search; if the page already
		// shows results, the current keywords are searched right away.
		loadCategory();
		if (mMainPageDelegate != null && mMainPageDelegate.getState() == SearchMainPageDelegate.SearchState.Result) {
			search(mMainPageDelegate.getKeywords());
		}
		mResultLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mMainPageDelegate != null)
					mMainPageDelegate.hideSoftInput();
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		createSortPopup();
	}

	private void addHeaderView() {
		// initView clears the header first, so each recreated view gets its own header in the
		// new list view.
		if (mHeaderView == null) {
			mHeaderView = (GiftFilterResultHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_gift_result_header, null);
			mResultLv.getRefreshableView().addHeaderView(mHeaderView);
			// Tapping the header's sort text shows the dimmed backdrop and drops the sort popup
			// under it; the popup's dismiss listener hides the backdrop again.
			mHeaderView.setOnSortTvClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					mPopupBgLayout.setVisibility(View.VISIBLE);
					if (mSortPopup != null) {
						mSortPopup.showAsDropDown(v);
					}
				}
			});
		}
	}

	/**
	 * Handles taps on the four filter tabs and on the dropdown backdrop.
	 */
	@OnClick({R.id.filter_type_object_tv, R.id.filter_type_sence_tv, R.id.filter_type_category_tv, R.id.filter_type_price_tv,
			R.id.filter_type_list_layout})
	void onTypeClick(View view) {
		int viewId = view.getId();

		// The switch first swaps in the list that belongs to the tapped tab and logs an event. A
		// backdrop tap matches no case and leaves the current list in place.
		switch (viewId) {
			case R.id.filter_type_object_tv:
				if (mLastShowListView != null) {
					mLastShowListView.setVisibility(View.GONE);
				}
				mLastShowListView = mObjectLv;
				mObjectLv.setVisibility(View.VISIBLE);
				Stat.onEvent(getActivity(), "GSResult");
				break;
			case R.id.filter_type_sence_tv:
				if (mLastShowListView != null) {
					mLastShowListView.setVisibility(View.GONE);
				}
				mLastShowListView = mSenceLv;
				mSenceLv.setVisibility(View.VISIBLE);
				Stat.onEvent(getActivity(), "GSResultScene");
				break;
			case R.id.filter_type_category_tv:
				if (mLastShowListView != null) {
					mLastShowListView.setVisibility(View.GONE);
				}
				mLastShowListView = mCategoryLv;
				mCategoryLv.setVisibility(View.VISIBLE);
				Stat.onEvent(getActivity(), "GSResultCategory");
				break;
			case R.id.filter_type_price_tv:
				if (mLastShowListView != null) {
					mLastShowListView.setVisibility(View.GONE);
				}
				mLastShowListView = mPriceLv;
				mPriceLv.setVisibility(View.VISIBLE);
				Stat.onEvent(getActivity(), "GSResultPrice");
				break;
		}

		// Tapping the open tab again closes the dropdown and deselects the tab.
		if (mLastClickView == view) {
            /* 相同, 切换可视状态 */
			mTypeListLayout.setVisibility(View.GONE);
			mLastShowListView.setVisibility(View.GONE);
			view.setSelected(false);
			mLastClickView = null;
		}

		else if (mTypeListLayout == view) {
			mLastShowListView.setVisibility(View.GONE);
			mTypeListLayout.setVisibility(View.GONE);
			if (mLastClickView != null) {
				mLastClickView.setSelected(false);
			}
			mLastClickView = null;
		}
		else {
            /* 生效 */
			mTypeListLayout.setVisibility(View.VISIBLE);
			if (mLastClickView != null) {
				mLastClickView.setSelected(false);
			}
			mLastClickView = (TextView) view;
			view.setSelected(true);
		}
	}

	@OnClick({R.id.gift_filter_commit_tv, R.id.gift_filter_reset_tv})
	void onBtnClick(View view) {
		switch (view.getId()) {
			// Commit copies each panel selector's choice into the committed values, updates the
			// dropdowns and tab labels to match, hides the panel and restarts paging at 1 before
			// handing control to the delegate.
			case R.id.gift_filter_commit_tv:
				// 提交
				mObjectValue = mObjectSelectorView.getSelectedItem();
				mSenceValue = mSenceSelectorView.getSelectedItem();
				mCategoryValue = mCategorySelectorView.getSelectedItem();
				mPriceValue = mPriceSelectorView.getSelectedItem();
				refreshFilterState();
				Stat.onEvent(getActivity(), "GSSelectedPageGo");
				//隐藏面板
				showInitPanel(false);
				mPageNum = 1;
				if (mMainPageDelegate != null) {
					mMainPageDelegate.toSearch("");
				}
				break;
			case R.id.gift_filter_reset_tv:
				//重置
				mObjectSelectorView.resetItemState();
				mSenceSelectorView.resetItemState();
				mCategorySelectorView.resetItemState();
				mPriceSelectorView.resetItemState();
				Stat.onEvent(getActivity(), "GSSelectedPageResect");
				break;
		}
	}

	/**
	 * Builds the sort popup once per view. An explicit background drawable together with focusable
	 * and outside-touchable lets a touch outside the popup or the back key dismiss it. Default
	 * sort starts selected.
	 */
	private void createSortPopup() {
		View contentV = LayoutInflater.from(getActivity()).inflate(R.layout.popup_search_gift_result_sort, null);
		mSortPopup = new PopupWindow(getActivity());
		mSortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mSortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		mSortPopup.setBackgroundDrawable(new BitmapDrawable());
		mSortPopup.setFocusable(true);
		mSortPopup.setOutsideTouchable(true);
		mSortPopup.setContentView(contentV);
		mSortDefaultTv = ButterKnife.findById(contentV, R.id.search_gift_result_sort_default_tv);
		mSortNewDescTv = ButterKnife.findById(contentV, R.id.search_gift_result_sort_new_desc_tv);
		mSortPriceDescTv = ButterKnife.findById(contentV, R.id.search_gift_result_sort_price_desc_tv);
		mSortPriceAscTv = ButterKnife.findById(contentV, R.id.search_gift_result_sort_price_asc_tv);
		mSortDefaultTv.setSelected(true);

		mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupBgLayout.setVisibility(View.GONE);
			}
		});
		mSortDefaultTv.setOnClickListener(mSortClickListener);
		mSortNewDescTv.setOnClickListener(mSortClickListener);
		mSortPriceDescTv.setOnClickListener(mSortClickListener);
		mSortPriceAscTv.setOnClickListener(mSortClickListener);
	}

	/**
	 * Starts a new search for kw: stores it in both adapters, restarts at page 1, shows the
	 * progress image, hides the list and the filter panel, then loads.
	 */
	@Override
	public void search(String kw) {
		TextUtils.isEmpty(kw);
		mCurrentKw = kw;
		mAdapter.query = mCurrentKw;
		mStrateAdapter.query = mCurrentKw;
		mPageNum = 1;
		progressbar.setVisibility(View.VISIBLE);
		mResultLv.setVisibility(View.GONE);
		showInitPanel(false);
		loadGiftData();
	}

	@Override
	public void showInitPanel(boolean isShow) {
		// The panel is bound only after the view is created, so calls made earlier are ignored.
		if (mFilterPanel == null) return;
		mFilterPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shared by the four sort options: marks only the tapped one selected, sets the sort key and
	 * the header label, closes the popup and reloads from page 1 with the new order.
	 */
	private View.OnClickListener mSortClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String sortStr = "";
			switch (v.getId()) {
				case R.id.search_gift_result_sort_default_tv:
					mSortDefaultTv.setSelected(true);
					mSortNewDescTv.setSelected(false);
					mSortPriceDescTv.setSelected(false);
					mSortPriceAscTv.setSelected(false);
					mCurrentSort = "normal";
					sortStr = "综合排序";
					break;
				case R.id.search_gift_result_sort_new_desc_tv:
					mSortDefaultTv.setSelected(false);
					mSortNewDescTv.setSelected(true);
					mSortPriceDescTv.setSelected(false);
					mSortPriceAscTv.setSelected(false);
					mCurrentSort = "timestamp";
					sortStr = "最新商品";
					break;
				case R.id.search_gift_result_sort_price_asc_tv:
					mSortDefaultTv.setSelected(false);
					mSortNewDescTv.setSelected(false);
					mSortPriceDescTv.setSelected(false);
					mSortPriceAscTv.setSelected(true);
					mCurrentSort = "price_asc";
					sortStr = "价格由低到高";
					break;
				case R.id.search_gift_result_sort_price_desc_tv:
					mSortDefaultTv.setSelected(false);
					mSortNewDescTv.setSelected(false);
					mSortPriceDescTv.setSelected(true);
					mSortPriceAscTv.setSelected(false);
					mCurrentSort = "price_desc";
					sortStr = "价格由高到低";
					break;
			}
			mHeaderView.setSortText(sortStr);
			if (mSortPopup != null) {
				mSortPopup.dismiss();
			}
			mPageNum = 1;
			loadGiftData();
		}
	};

	/**
	 * Requests the filter option lists once; it is skipped silently with no network, and failures
	 * are only logged, so the dropdowns stay empty.
	 */
	private void loadCategory() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}
		HttpManagerForSearch.getGiftShowText(getActivity(), new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				// The answer may arrive after the fragment has left its activity; in that case it
				// is dropped.
				if (getActivity() == null) { return; }
				try {
					JSONObject result = new JSONObject(responseString);
					String state = result.optString("state");
					if ("SUCCESS".equals(state)) {
						mCategory = result.optJSONObject("gift_show_text");
						showCategory();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills each of the four dimensions from its own key in mCategory. The same string array goes
	 * to the dropdown adapter and to the panel selector, so both offer the same options.
	 * refreshFilterState then marks the committed values.
	 */
	private void showCategory() {
		if (mCategory == null) { return; }

		// 关系
		FilterTypeAdapter objectAdapter = new FilterTypeAdapter();
		String[] relationNames = convertToStringArr(mCategory.optJSONArray("relation"));
		objectAdapter.setDataArray(relationNames);
		mObjectLv.setAdapter(objectAdapter);
		mObjectSelectorView.setData(relationNames);
		mObjectSelectorView.setType("relation");

		// 场景
		FilterTypeAdapter seceneAdapter = new FilterTypeAdapter();
		String[] sceneNames = convertToStringArr(mCategory.optJSONArray("scene"));
		seceneAdapter.setDataArray(sceneNames);
		mSenceLv.setAdapter(seceneAdapter);
		mSenceSelectorView.setData(sceneNames);
		mSenceSelectorView.setType("scene");

		// 品类
		FilterTypeAdapter categoryAdapter = new FilterTypeAdapter();
		String[] categoryNames = convertToStringArr(mCategory.optJSONArray("category"));
		categoryAdapter.setDataArray(categoryNames);
		mCategoryLv.setAdapter(categoryAdapter);
		mCategorySelectorView.setData(categoryNames);
		mCategorySelectorView.setType("category");

		// 价格
		FilterTypeAdapter priceAdapter = new FilterTypeAdapter();
		String[] priceNames = convertToStringArr(mCategory.optJSONArray("price"));
		priceAdapter.setDataArray(priceNames);
		mPriceLv.setAdapter(priceAdapter);
		mPriceSelectorView.setData(priceNames);
		mPriceSelectorView.setType("price");

		refreshFilterState();
	}

	/**
	 * Pushes the committed values into the dropdown adapters and tab labels. A dimension whose
	 * adapter is not set yet, because categories have not loaded, is skipped. A sentinel value
	 * shows the dimension's title instead of the value.
	 */
	private void refreshFilterState() {
		FilterTypeAdapter objectAdapter = (FilterTypeAdapter) mObjectLv.getAdapter();
		if (objectAdapter != null) {
			objectAdapter.currentValue = mObjectValue;
			objectAdapter.notifyDataSetChanged();
			mObjectTv.setText(mObjectValue);
			if ("不限".equals(mObjectValue)) {
				mObjectTv.setText("关系");
			}
		}

		FilterTypeAdapter peopleAdapter = (FilterTypeAdapter) mSenceLv.getAdapter();
		if (peopleAdapter != null) {
			peopleAdapter.currentValue = mSenceValue;
			peopleAdapter.notifyDataSetChanged();
			mSenceTv.setText(mSenceValue);
			if ("不限".equals(mSenceValue)) {
				mSenceTv.setText("场景");
			}
		}

		FilterTypeAdapter categoryAdapter = (FilterTypeAdapter) mCategoryLv.getAdapter();
		if (categoryAdapter != null) {
			categoryAdapter.currentValue = mCategoryValue;
			categoryAdapter.notifyDataSetChanged();
			mCategoryTv.setText(mCategoryValue);
			if ("不限".equals(mCategoryValue)) {
				mCategoryTv.setText("品类");
			}
		}

		FilterTypeAdapter priceAdapter = (FilterTypeAdapter) mPriceLv.getAdapter();
		if (priceAdapter != null) {
			priceAdapter.currentValue = mPriceValue;
			priceAdapter.notifyDataSetChanged();
			mPriceTv.setText(mPriceValue);
			if ("不限".equals(mPriceValue)) {
				mPriceTv.setText("价格");
			}
		}
	}

	/**
	 * Returns null for a missing array, so a dimension absent from the answer gets null data
	 * rather than an empty array.
	 */
	private String[] convertToStringArr(JSONArray array) {
		if (array == null) { return null; }
		String[] result = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			result[i] = array.optString(i);
		}
		return result;
	}

	/**
	 * Gate: a page-1 load cancels any in-flight request and replaces it, while a later-page load
	 * is dropped while a request is pending. This keeps scroll-to-end calls from appending the
	 * same page twice.
	 */
	private void loadGiftData() {
		if (requestHandle != null) {
			if (mPageNum == 1) {
				requestHandle.cancel(true);
			} else {
				return;
			}
		}
		// With no network, the pull-to-refresh spinner and the progress image are stopped so the
		// UI does not stay in a loading state.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			mResultLv.onRefreshComplete();
			progressbar.setVisibility(View.GONE);
			return;
		}
		JSONObject filter = new JSONObject();
		try {
			if (!"不限".equals(mObjectValue)) {
				filter.put("relation", mObjectValue);
			}
			if (!"不限".equals(mSenceValue)) {
				filter.put("scene", mSenceValue);
			}
			if (!"不限".equals(mCategoryValue)) {
				filter.put("category", mCategoryValue);
			}
			// A price range is sent as an array of its bounds split on "-". For example "100-200"
			// becomes ["100","200"], and "500以上" becomes ["500"] once the suffix is removed.
			if (!"不限".equals(mPriceValue)) {
				JSONArray priceArray = new JSONArray();
				String[] priceValue  = mPriceValue.split("-");
				if (priceValue != null && priceValue.length > 0) {
					for (int i = 0; i < priceValue.length; i++) {
						String price = priceValue[i];
						if (price.contains("以上")) {
							price = price.replaceAll("以上", "");
						}
						priceArray.put(price);
					}
					filter.put("price", priceArray);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mEmptyResultLayout.setVisibility(View.GONE);
		// Requests 20 items per page with the current keyword, filters, sort key and page number;
		// the handle is stored for the gate above.
		requestHandle = HttpManagerForSearch.getGiftSearch(getActivity(), mCurrentKw, filter, "search",
				mCurrentSort, mPageNum, 20, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						L.d(responseString);
						if (progressbar != null) {
							progressbar.setVisibility(View.GONE);
							mResultLv.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						L.d(responseString);
						// progressbar being null is taken to mean the view is gone, so the answer
						// is dropped.
						if (progressbar == null) {
							return;
						}
						progressbar.setVisibility(View.GONE);
						mResultLv.onRefreshComplete();
						try {
							JSONObject result = new JSONObject(responseString);
							String state = result.optString("state");
							if (!"SUCCESS".equals(state)) {
								return;
							}
							JSONObject data = result.optJSONObject("res");
							if (data == null) {
								return;
							}
							JSONArray guideArray = data.optJSONArray("guide");
							JSONArray metaArray = data.optJSONArray("meta_infos");

							// On page 1 with no product metas, the list switches to the strategy
							// adapter built from the guide entries, and the header shows its
							// no-metas state. The page still advances, so the next scroll-to-end
							// requests page 2.
							if (mPageNum == 1) {
								if (metaArray == null || metaArray.length() <= 0) {
									mStrateAdapter.setData(getStrateList(guideArray));
									mResultLv.setAdapter(mStrateAdapter);
									mHeaderView.setNoMetasStatus();
									mPageNum++;
									return;
								} else {
									mHeaderView.setData(guideArray);
								}
							}

							// The flag tells processData whether guide content exists, which
							// decides whether an empty result shows the empty layout.
							processData(metaArray, guideArray == null || guideArray.length() <= 0 ? false : true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Clearing the handle after every finished request reopens the gate in
						// loadGiftData for the next page.
						requestHandle = null;
					}

					@Override
					public void onCancel() {
						super.onCancel();
						if (requestHandle != null && requestHandle.isCancelled()) {
							requestHandle = null;
						}
					}
				});
	}

	/**
	 * Returns the guide array as a list of objects for the strategy adapter, or null when there is
	 * no guide.
	 */
	private List<JSONObject> getStrateList(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<JSONObject> data = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			data.add(array.optJSONObject(i));
		}
		return data;
	}

	/**
	 * Appends one page of products to the result adapter as rows of two. Missing or empty data
	 * shows the empty layout only on page 1 and only when there is no guide content. An empty
	 * array with guide content falls through, adds no rows and still advances the page.
	 */
	private void processData(JSONArray array, boolean isGuideStrate) {
		if (array == null) {
			if (mPageNum == 1) {
				if (!isGuideStrate) {
					showNoResult();
				}
			}
			return;
		}
		if (array.length() <= 0) {
			if (!isGuideStrate) {
				if (mPageNum == 1) {
					showNoResult();
				}
				return;
			}
		}
		List<List<JSONObject>> data = mAdapter.getData();
		// Page 1, or an adapter with no rows yet, starts a new row list, so a fresh search
		// replaces earlier results instead of appending.
		if (data == null || data.size() <= 0 || mPageNum == 1) {
			data = new ArrayList<>();
			mAdapter.setData(data);
		}

		// 每行两个商品, 先补满上一页未满的最后一行
		int start = 0;
		// For example, if the last row holds 1 item and 20 arrive, the first item fills that row.
		// The other 19 make 9 full rows and one half row, which the next page will fill.
		if (array.length() > 0 && data.size() > 0 && data.get(data.size() - 1).size() < 2) {
			data.get(data.size() - 1).add(array.optJSONObject(0));
			start = 1;
		}
		List<JSONObject> rawData = new ArrayList<>();
		for (int i = start; i < array.length(); i++) {
			// A new row starts whenever the current one holds an even count; the initial empty
			// list counts as even, so it is never added empty.
			if (rawData.size() % 2 == 0) {
				rawData = new ArrayList<>();
				data.add(rawData);
			}
			rawData.add(array.optJSONObject(i));
		}

		if (mPageNum == 1) {
			// Reattaching the result adapter on page 1 replaces the strategy adapter if an earlier
			// search used it.
			mResultLv.setAdapter(mAdapter);
		}
		mResultLv.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		mPageNum++;
	}

	private void showNoResult() {
		mEmptyResultLayout.setVisibility(View.VISIBLE);
		mResultLv.setVisibility(View.GONE);
	}

	@Override
	public void onLastItemVisible() {
		loadGiftData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageNum = 1;
		loadGiftData();
	}

	/** 点击统计日志 */
	private void sendClickLog(String clickItem) {
		try {
			JSONObject json = new JSONObject();
			json.put("timestamp", System.currentTimeMillis() / 1000);
			json.put("origin", mOrigin);
			json.put("search_type", "gift");
			json.put("query", mCurrentKw);
			json.put("log_type", "filter");
			json.put("filter_clicked", clickItem);
			HttpManagerForSearch.sendClickLog(getContext(), json, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					L.d(responseString);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					L.d(responseString);

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter for the four dropdown lists of one filter dimension. currentValue marks the row
	 * shown as selected, and an empty value selects the first row. lastNameV and lastImageV hold
	 * the selected row's views so a click can deselect them directly.
	 */
	class FilterTypeAdapter extends EAdapter<String> {
		public String currentValue = "";
		private View lastNameV;
		private View lastImageV;

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// A fresh row is inflated on every call, so each click listener captures its own row
			// views and position.
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_filter_type_list, null);
			final TextView nameTv = (TextView) v.findViewById(R.id.filter_type_item_tv);
			final ImageView rightIv = (ImageView) v.findViewById(R.id.filter_type_item_iv);
			nameTv.setText((CharSequence) getItem(position));
			v.setTag(getItem(position));

			nameTv.setSelected(false);
			rightIv.setSelected(false);
			if (TextUtils.isEmpty(currentValue)) {
				if (position == 0) {
					nameTv.setSelected(true);
					rightIv.setSelected(true);
					lastNameV = nameTv;
					lastImageV = rightIv;
				}
			} else {
				if (currentValue.equals(getItem(position))) {
					nameTv.setSelected(true);
					rightIv.setSelected(true);
					lastNameV = nameTv;
					lastImageV = rightIv;
				}
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastNameV != null) {
						lastNameV.setSelected(false);
					}
					if (lastImageV != null) {
						lastImageV.setSelected(false);
					}
					nameTv.setSelected(true);
					rightIv.setSelected(true);
					lastNameV = nameTv;
					lastImageV = rightIv;

					currentValue = nameTv.getText().toString();

					// The parent list's id decides which committed value and tab label change. The
					// first row shows the dimension title instead of its text.
					switch (parent.getId()) {
						case R.id.filter_type_object_list:
							mObjectValue = nameTv.getText().toString();
							if (position == 0) {
								mObjectTv.setText("对象");
							} else {
								mObjectTv.setText(mObjectValue);
							}
							break;
						case R.id.filter_type_sence_list:
							mSenceValue = nameTv.getText().toString();
							if (position == 0) {
								mSenceTv.setText("场景");
							} else {
								mSenceTv.setText(mSenceValue);
							}
							break;
						case R.id.filter_type_category_list:
							mCategoryValue = nameTv.getText().toString();
							if (position == 0) {
								mCategoryTv.setText("品类");
							} else {
								mCategoryTv.setText(mCategoryValue);
							}
							break;
						case R.id.filter_type_price_list:
							mPriceValue = nameTv.getText().toString();
							if (position == 0) {
								mPriceTv.setText("价格");
							} else {
								mPriceTv.setText(mPriceValue);
							}
							break;
					}
					// After a pick the dropdown closes, the tab is deselected and the search
					// restarts at page 1 with the new filter; the click is then logged.
					mTypeListLayout.setVisibility(View.GONE);
					if (mLastClickView != null) {
						mLastClickView.setSelected(false);
					}
					mLastShowListView.setVisibility(View.GONE);
					mLastClickView = null;
					notifyDataSetChanged();
					mPageNum = 1;
					loadGiftData();

					sendClickLog(currentValue);
				}
			});

			return v;
		}
	}

	/**
	 * Arguments are attached only when given; initView reads "origin" from them.
	 */
	public static GiftResultFragment getInstance(Bundle arguments) {
		GiftResultFragment fragment = new GiftResultFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		return fragment;
	}
}
