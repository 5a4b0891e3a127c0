/*
 * Shows worth-buying goods as one page per backend category inside a ViewPager, plus a keyword
 * search over locally stored goods and an optional floating banner. On view creation it builds
 * tabs and pages from the category JSON cached by the last response, then 200 ms later fetches
 * fresh data from the network. The response is parsed and stored on a background thread, which
 * posts numbered messages to loadDataHandler to rebuild tabs (0), show or hide the banner (1, 2)
 * and rebuild pages (3). mFragmentList is indexed by tab and pager position, and mCurrentFragment
 * tracks the visible page for goTop and onPageStart. Search mode is entered by focusing or
 * clicking the keyword field and left by the cancel button or back press.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.adapter.WorthBuyingAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.MetaWorthBuyDaoManager;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.WorthBuyTabView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 值得买 Fragment
 */
public class WorthBuyingFragmentOld extends BaseTabFragment {

	/**
	 * Its background must be an AnimationDrawable, started in initView; it stays visible until
	 * cached or fetched categories build the pages or loading fails.
	 */
	@BindView(R.id.progressbar) ImageView progressbar;
	@BindView(R.id.tab_item_layout) WorthBuyTabView mWorthBuyTabView;
	@BindView(R.id.worth_buying_viewpager) ViewPager mWorthBuyingViewpager; // 每个分类一个 Fragment

	// 切换模式按钮
	@BindView(R.id.worth_buying_mode_change_tv) TextView mWorthBuyingModeChangeTv;
	// 搜索部分
	@BindView(R.id.worth_buy_search_lv) ActionSlideExpandableListView searchLv;
	@BindView(R.id.search_input_layout) View mSearchInputLayout;
	@BindView(R.id.search_btn_tv) TextView searchBtnTv;
	@BindView(R.id.search_keyword_et) EditText mSearchKeywordEt;
	@BindView(R.id.empty_view) View emptyView;
	@BindView(R.id.empty_result_tv) TextView mEmptyResultTv;
	/**
	 * Floating banner whose visibility is driven by loadDataHandler messages 1 and 2, page
	 * scrolling and search mode.
	 */
	@BindView(R.id.worth_buy_bouy_layout) View mBouyLayout;
	@BindView(R.id.worth_buy_bouy_tv) TextView mBouyTv;
	@BindView(R.id.content_layout) View mContentLayout;
	/**
	 * Adapter for the search result list; filled from the database by loadDataFromDb and cleared
	 * with setData(null) whenever search mode is left.
	 */
	private WorthBuyingAdapter searchResultAdapter;
	// 标记视图是否已创建
	private boolean isViewCreated = false;

	/**
	 * Replaced with a new adapter each time initFragment rebuilds the page list.
	 */
	private PagerAdapter mPagerAdapter;
	/**
	 * One page per entry of mShowCategory, in the same order, so index equals tab and pager
	 * position; initFragment swaps in a new list rather than editing this one.
	 */
	private ArrayList<WorthBuyingFragmentItem> mFragmentList = new ArrayList<WorthBuyingFragmentItem>();
	// 后端获取的多个分类
	private JSONArray mShowCategory;

	/**
	 * Both share mAnimationListener, which clears isAniming on end and hides the banner after the
	 * out-to-left animation.
	 */
	private Animation mOutToLeftAnim, mInFromLeftAnim;
	private boolean isAniming = false;
	/**
	 * Updated by tab clicks, page selection and page rebuilds; goTop and onPageStart forward to
	 * it.
	 */
	private BaseTabFragment mCurrentFragment;
	/**
	 * Static, so it is shared by every instance; messages 1 and 2 set it, and back press, search
	 * click and page scrolling read it to decide whether the banner may be shown.
	 */
	public static boolean isHasBouyLayout;

	/**
	 * Passed to every page; when one page refreshes, every other attached page is told it has new
	 * data, the banner is re-read and the host activity's red dot is cleared.
	 */
	private WorthBuyingFragmentItem.OnFragmentItemRefreshListener itemRefreshListener = new WorthBuyingFragmentItem.OnFragmentItemRefreshListener() {
		@Override
		public void onRefresh(boolean showFooter2Top) {
			// The callback can arrive when the fragment has no activity, and the casts below
			// require the host to be MainActivity.
			if (getActivity() == null) {
				return;
			}
			for (WorthBuyingFragmentItem item : mFragmentList) {
				if (item != null && item.isAdded()) {
					if (item != mCurrentFragment) {
						item.onNewData(true);
					}
				}
			}
			// Message 1 re-reads the banner JSON stored by the last parse, so the banner follows
			// the latest saved value.
			if(loadDataHandler != null){
				loadDataHandler.sendEmptyMessage(1);
			}
			((MainActivity) getActivity()).hasNewWorthBuying = false;
			((MainActivity) getActivity()).refreshRedHot();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_worth_buying, container, false);
		// Binding here fills every @BindView field and wires the @OnClick methods; all later view
		// access depends on it.
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		L.d("");
		// initView must run before loadDataFromLocal, because building tabs and pages relies on
		// the tab click listener and views it sets up; the spinner is shown first and hidden only
		// if cached categories exist.
		isViewCreated = true;
		initView();
		progressbar.setVisibility(View.VISIBLE);
		loadDataFromLocal();

		// Posted on the handler of the current thread so the network fetch starts after the cached
		// pages have been built.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getOrderFromWeb();
			}
		}, 200);
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// Only an attached page can handle page-start, so a detached or missing current page is
		// skipped.
		if (mCurrentFragment != null && mCurrentFragment.isAdded()) {
			mCurrentFragment.onPageStart();
		}
	}

	@Override
	public boolean onBackPressed() {
		// While the search list is showing, back exits search mode with the same resets as the
		// cancel button and is consumed; otherwise the base class decides.
		if (searchLv.getVisibility() == View.VISIBLE) {
			mSearchKeywordEt.setText("");
			searchBtnTv.setVisibility(View.GONE);
			searchLv.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchResultAdapter.setData(null);
			mWorthBuyingModeChangeTv.setVisibility(View.VISIBLE);
			searchResultAdapter.notifyDataSetChanged();
			// The failure text is the default whenever a search is not an empty result, so it is
			// restored on exit.
			mEmptyResultTv.setText("网络不佳，暂时无法获取结果");
			DisplayUtil.hideSoftInput(mSearchKeywordEt);
			mSearchKeywordEt.setCursorVisible(false);
			if (isHasBouyLayout) {
				mBouyLayout.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// Clearing the image leaves only the animated background visible; setOneShot(false) makes
		// it loop until hidden.
		AnimationDrawable mAnimation = (AnimationDrawable) progressbar.getBackground();
		progressbar.setImageDrawable(null);
		mAnimation.setOneShot(false);
		mAnimation.start();

		// Keeps two pages on each side of the current one alive; destroyItem below only detaches
		// views, so the fragments stay added either way.
		mWorthBuyingViewpager.setOffscreenPageLimit(2);

		// position indexes mFragmentList, so the tab count must match the page list;
		// setCurrentItem also fires onPageSelected, which sets the same fragment.
		mWorthBuyTabView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				mWorthBuyingViewpager.setCurrentItem(position);
				mCurrentFragment = mFragmentList.get(position);

				AppLogStat.saveOperationLog(getActivity(), "点击Tab切换，点击TabID " + l, getClass().getName());
			}
		});

		// The button text names the mode it switches to: a stored "grid" leaves it unselected
		// showing list mode, and any other stored value, including none, selects it and shows
		// picture mode.
		if ("grid".equals(Persist.getLastWorthBuyMode())) {
			mWorthBuyingModeChangeTv.setSelected(false);
			mWorthBuyingModeChangeTv.setText("列表模式");
		} else {
			mWorthBuyingModeChangeTv.setSelected(true);
			mWorthBuyingModeChangeTv.setText("图片模式");
		}

		mInFromLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_left);
		mOutToLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);

		mOutToLeftAnim.setAnimationListener(mAnimationListener);
		mInFromLeftAnim.setAnimationListener(mAnimationListener);

		searchResultAdapter = new WorthBuyingAdapter();
		// Marks this adapter's rows as coming from search.
		searchResultAdapter.source = "search";
		searchLv.setAdapter(searchResultAdapter);

		// Touching the results hides the keyboard and cursor; returning false lets the list still
		// handle the touch.
		searchLv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DisplayUtil.hideSoftInput(mSearchKeywordEt);
				mSearchKeywordEt.setCursorVisible(false);
				return false;
			}
		});

		searchLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				DisplayUtil.hideSoftInput(mSearchKeywordEt);
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		// Expanding or collapsing a result row toggles the divider and arrow found in the row's
		// parent view, and both log the same click event with the entry id and current keywords.
		searchLv.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
			@Override
			public void onExpand(View itemView, int position) {
				View clickTargetView = (View) itemView.getParent();
				View v_line = clickTargetView.findViewById(R.id.item_worth_line_v);
				View iv_arrow = clickTargetView.findViewById(R.id.item_worth_arrow_iv);
				// The arrow's tag holds position minus one, for example 3 becomes 2; collapse
				// resets it to -1.
				final int actualPosition = position - 1;
				iv_arrow.setTag(actualPosition);
				if (v_line != null) {
					v_line.setVisibility(View.GONE);
				}
				if (iv_arrow != null) {
					iv_arrow.setVisibility(View.VISIBLE);
				}

				MetaWorthBuy meta = searchResultAdapter.getItem(position);
				JSONObject jsonObject = new JSONObject();
				try {
					if (meta != null) {
						// The entry id is logged only when the adapter has an item at that
						// position; keywords, origin and view mode are always logged.
						jsonObject.put("entryid", meta.getEntry_id());
					}
					jsonObject.put("keywords", mSearchKeywordEt.getText().toString());
					jsonObject.put("origin", "search");
					jsonObject.put("view_mode", "list");

					AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCollapse(View itemView, int position) {
				View clickTargetView = (View) itemView.getParent();
				View v_line = clickTargetView.findViewById(R.id.item_worth_line_v);
				View iv_arrow = clickTargetView.findViewById(R.id.item_worth_arrow_iv);
				iv_arrow.setTag(-1);
				if (v_line != null) {
					v_line.setVisibility(View.VISIBLE);
				}
				if (iv_arrow != null) {
					iv_arrow.setVisibility(View.GONE);
				}
				MetaWorthBuy meta = searchResultAdapter.getItem(position);
				JSONObject jsonObject = new JSONObject();
				try {
					if (meta != null) {
						jsonObject.put("entryid", meta.getEntry_id());
					}
					jsonObject.put("keywords", mSearchKeywordEt.getText().toString());
					jsonObject.put("origin", "search");
					jsonObject.put("view_mode", "list");

					AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Any editor action, such as the keyboard's search or enter key, runs a search and is
		// consumed.
		mSearchKeywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doSearch();

				return true;
			}
		});
		mSearchKeywordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				TextUtils.isEmpty(s);
			}

		});
		// Gaining focus enters search mode; losing it only hides the cursor, leaving the result
		// list and cancel button visible.
		mSearchKeywordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					searchLv.setVisibility(View.VISIBLE);
					searchBtnTv.setVisibility(View.VISIBLE);
					mWorthBuyingModeChangeTv.setVisibility(View.GONE);
					mSearchKeywordEt.setCursorVisible(true);
				} else {
					mSearchKeywordEt.setCursorVisible(false);
				}
			}
		});
		// Requests focus for the search input container one second after setup.
		App.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSearchInputLayout.requestFocus();
			}
		}, 1000);
	}

	/**
	 * 初始化Fragment部分
	 */
	private void initFragment() {
		// Without categories there is nothing to build and any existing pages are kept.
		if (mShowCategory == null || mShowCategory.length() <= 0) {
			return;
		}
		// Only the count is compared, so a new category list of the same length keeps the existing
		// pages and their category ids.
		if (mShowCategory.length() != mFragmentList.size()) {
			ArrayList<WorthBuyingFragmentItem> oldFragmentList = mFragmentList;
			mFragmentList = new ArrayList<WorthBuyingFragmentItem>();
			for (int i = 0; i < mShowCategory.length(); i++) {
				JSONObject object = mShowCategory.optJSONObject(i);
				Bundle bundle = new Bundle();
				// Each page receives its category's category_id under the "category_ids" key.
				bundle.putString("category_ids", object.optString("category_id"));
				WorthBuyingFragmentItem worthBuyFragmentItem = WorthBuyingFragmentItem.newInstance(bundle);
				worthBuyFragmentItem.setRefreshListener(itemRefreshListener);
				worthBuyFragmentItem.setOnScrollListener(mOnScrollListener);
				mFragmentList.add(worthBuyFragmentItem);
			}
			// The pager gets the new adapter before the old fragments are removed; removal uses
			// commitAllowingStateLoss so it still commits after state is saved.
			mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
			mWorthBuyingViewpager.setAdapter(mPagerAdapter);
			FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
			for (WorthBuyingFragmentItem oldItem : oldFragmentList) {
				if (oldItem != null && oldItem.isAdded()) {
					removeTransaction.remove(oldItem);
				}
			}
			removeTransaction.commitAllowingStateLoss();
			mWorthBuyingViewpager.setOnPageChangeListener(pageChangeListener);

			// After any rebuild the first page is selected, for example going from 4 to 5
			// categories always lands on page 0.
			mWorthBuyingViewpager.setCurrentItem(0);
			mCurrentFragment = mFragmentList.get(0);
		} else {
			// 分类数量不变时不重复创建Adapter
			for (final WorthBuyingFragmentItem item : mFragmentList) {
				if (item != null && item.isAdded()) {
					item.onPageStart();
				}
			}
		}
	}

	@Override
	public void goTop() {
		if (mCurrentFragment != null) {
			mCurrentFragment.goTop();
		}
	}

	/**
	 * 加载数据，获取后台数据
	 */
	private void getOrderFromWeb() {
		emptyView.setVisibility(View.GONE);

		// When the "isNewWorth" flag is true, or absent since it defaults to true, the request
		// sends 0 and the cached data is cleared, asking for everything; otherwise it sends the
		// stored latest timestamp.
		long lastDate = Persist.getLatestWorthBuying();
		if (Persist.getBoolean("isNewWorth", true)) {
			lastDate = 0;
			Persist.setWorthBuyingDatas("");
		}
		// Offline: a toast is shown and the spinner hidden with no request, so the cached pages
		// stay as they are.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
			progressbar.setVisibility(View.GONE);
		} else {
			AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_fetch", null);
			HttpManager.getWorthBuying(getActivity(), lastDate, false, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					loadDataFail();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// A stored timestamp of 0 or less marks the first fetch, so the red dot is
					// cleared once data arrives.
					if (Persist.getLatestWorthBuying() <= 0 && getActivity() != null) {
						//初次获取数据后，就隐藏红点
						((MainActivity) getActivity()).hasNewWorthBuying = false;
						((MainActivity) getActivity()).refreshRedHot();
					}
					// Every successful HTTP response is passed on; parserResponse checks the state
					// field itself.
					parserResponse(responseString);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					L.d("**********************************");
				}
			});
		}
	}

	/**
	 * 解析Response
	 */
	private void parserResponse(final String resp) {
		L.d(resp);
		// Stops if the views are not bound, since the result would have nowhere to show.
		if (mWorthBuyTabView == null) {
			return;
		}
		// Parsing and database writes run off the main thread, and view changes are handed to
		// loadDataHandler through messages and posts.
		new Thread() {
			@Override
			public void run() {
				try {
					// 如果发生异常，中断加载
					JSONObject json = new JSONObject(resp);
					long time = System.currentTimeMillis();
					L.e("********************************** 开始处理数据");
					String state = json.optString("state");
					// Only a state of exactly "SUCCESS" is accepted; anything else hides the
					// spinner on the handler's thread and stops.
					if (!"SUCCESS".equals(state)) {
						loadDataHandler.post(new Runnable() {
							@Override
							public void run() {
								loadDataFail();
							}
						});
						return;
					}
					// 后台配置的分类
					if (json.has("tag_list")) {
						// A non-empty tag_list replaces the categories, is cached for the next
						// start by loadDataFromLocal, and message 0 rebuilds the tabs.
						mShowCategory = json.optJSONArray("tag_list");
						if (mShowCategory != null && mShowCategory.length() > 0) {
							Persist.setWorthBuyingShowCategory(mShowCategory.toString());
							loadDataHandler.sendEmptyMessage(0);
						}
					}
					JSONArray itemArray = new JSONArray();
					if (json.has("all_goods")) {
						itemArray = json.optJSONArray("all_goods");
					}
					// Goods are stored only when all_goods is non-empty, and only then does
					// message 3 rebuild the pages.
					if (itemArray.length() > 0) {
						// 解析数据存入数据库
						AllParser.parserMetaWorthBuies(getActivity(), json.optJSONArray("all_goods"));
						loadDataHandler.sendEmptyMessage(3);
					}
					L.e("********************************** 处理数据完成，用时：" + (System.currentTimeMillis() - time) + "毫秒");

					// The buoy field is saved as text, or empty when absent; handler case 1 reads
					// this saved string rather than msg.obj.
					Persist.set("worth_buy_buoy_flag", json.optString("buoy"));
					if (json.has("buoy")) {
						JSONArray bouyArray = json.optJSONArray("buoy");
						// An empty buoy array or a missing field both lead to message 2, which
						// hides the banner.
						if (bouyArray.length() > 0) {
							Message message = new Message();
							message.what = 1;
							//只取第一个浮标
							message.obj = bouyArray.optJSONObject(0);
							loadDataHandler.sendMessage(message);
						} else {
							loadDataHandler.sendEmptyMessage(2);
						}
					} else {
						loadDataHandler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadDataFail();
				}
			}
		}.start();
	}

	/**
	 * 获取缓存的分类
	 */
	private void loadDataFromLocal() {
		// Categories cached by the last successful response let tabs and pages appear before the
		// network fetch; unparsable cache is only logged and the spinner stays.
		String category = Persist.getWorthBuyingShowCategory();
		if (!TextUtils.isEmpty(category)) {
			try {
				mShowCategory = new JSONArray(category);
				mWorthBuyTabView.initView();
				initFragment();
				if (progressbar != null) {
					progressbar.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 数据加载失败的时候，取消进度条，保留页面
	 */
	private void loadDataFail() {
		// Only the spinner is hidden; existing pages remain.
		if (progressbar != null) {
			progressbar.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换布局方式
	 */
	@OnClick(R.id.worth_buying_mode_change_tv)
	void onModeChange(final View v) {
		// Selected means list mode: clicking while unselected stores "list", selects the button
		// and offers picture mode, and the reverse stores "grid".
		if (!v.isSelected()) {
			Persist.setLastWorthBuyMode("list");
			mWorthBuyingModeChangeTv.setSelected(true);
			mWorthBuyingModeChangeTv.setText("图片模式");
			Stat.onEvent(getActivity(), "v3_WorthBuyChannelByList");
		} else {
			Persist.setLastWorthBuyMode("grid");
			Stat.onEvent(getActivity(), "v3_WorthBuyChannelByPic");
			mWorthBuyingModeChangeTv.setSelected(false);
			mWorthBuyingModeChangeTv.setText("列表模式");
		}
		// Every attached page switches its preview mode after the new mode is stored.
		for (WorthBuyingFragmentItem item : mFragmentList) {
			if (item != null && item.isAdded()) {
				item.changePreviewMode();
			}
		}
	}

	@OnClick({R.id.search_btn_tv, R.id.search_keyword_et})
	public void onSearchClick(View v) {
		// The keyword field and the cancel button share this handler.
		switch (v.getId()) {
			case R.id.search_keyword_et:
				Map<String, String> map = new HashMap<String, String>();
				map.put("searchBarLocation", "Discover");

				// Clicking the field enters search mode and hides the banner while searching.
				searchLv.setVisibility(View.VISIBLE);
				searchBtnTv.setVisibility(View.VISIBLE);
				mWorthBuyingModeChangeTv.setVisibility(View.GONE);
				mSearchKeywordEt.setCursorVisible(true);
				if (isHasBouyLayout) {
					mBouyLayout.setVisibility(View.GONE);
				}

				AppLogStat.saveOperationLog(getActivity(), "点击搜索框开始搜索", WorthBuyingFragmentOld.this.getClass().getName());
				break;
			case R.id.search_btn_tv:
				// Cancel clears the keyword and results, restores the mode button and failure
				// text, and shows the banner again if one exists.
				mSearchKeywordEt.setText("");
				searchBtnTv.setVisibility(View.GONE);
				searchLv.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				searchResultAdapter.setData(null);
				mWorthBuyingModeChangeTv.setVisibility(View.VISIBLE);
				searchResultAdapter.notifyDataSetChanged();
				mEmptyResultTv.setText("网络不佳，暂时无法获取结果");
				DisplayUtil.hideSoftInput(mSearchKeywordEt);
				mSearchKeywordEt.setCursorVisible(false);
				if (isHasBouyLayout) {
					mBouyLayout.setVisibility(View.VISIBLE);
				}

				AppLogStat.saveOperationLog(getActivity(), "点击取消按钮取消搜索", WorthBuyingFragmentOld.this.getClass().getName());
				break;

			default:
				break;
		}
	}

	/**
	 * Shows the mode button and hides the cancel button, leaving the result list as it is.
	 */
	public void showSearchInput() {
		mWorthBuyingModeChangeTv.setVisibility(View.VISIBLE);
		searchBtnTv.setVisibility(View.GONE);
	}

	public static WorthBuyingFragmentOld newInstance(Bundle args){
		WorthBuyingFragmentOld fragment = new WorthBuyingFragmentOld();
		// Arguments are set only when given.
		if(args != null){
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * Uses each page fragment's own view as the pager item: fragments are added to the child
	 * manager by tag with no container, and their views are attached to the ViewPager by hand.
	 */
	class MyFragmentPagerAdapter extends PagerAdapter {

		ArrayList<WorthBuyingFragmentItem> fragments;
		FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<WorthBuyingFragmentItem> fragments) {
			this.fragments = fragments;
			this.fm = fm;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the fragment stays added and instantiateItem reattaches
			// the same view later.
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			if (!fragment.isAdded()) { // 如果fragment还没有added
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commitAllowingStateLoss();
				// Running the transaction at once creates the fragment's view before getView is
				// read below.
				fm.executePendingTransactions();
			}
			// The view is attached only when it has no parent, since adding a view that already
			// has one throws.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView()); // 为viewpager增加布局
			}
			return fragment.getView();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object is the view itself, so identity is enough.
			return (arg0 == arg1);
		}

	}

	// 当viewpager中页面的状态发生改变时调用 每次滑动后调用
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// A swipe keeps the tab selection and the current page in step with the pager.
			mWorthBuyTabView.setSelectedItem(arg0);
			mCurrentFragment = mFragmentList.get(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void refreshRedHot(final boolean has) {
		super.refreshRedHot(has);
	}

	/**
	 * 启动搜索
	 */
	private void doSearch() {
		mSearchKeywordEt.setCursorVisible(false);
		DisplayUtil.hideSoftInput(mSearchKeywordEt);
		// An empty keyword shows the nothing-found message without querying.
		if (TextUtils.isEmpty(mSearchKeywordEt.getText())) {
			emptyView.setVisibility(View.VISIBLE);
			mEmptyResultTv.setText("什么都没有搜索到哦");
			searchLv.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			mEmptyResultTv.setText("网络不佳，暂时无法获取结果");
			searchLv.setVisibility(View.VISIBLE);
			loadDataFromDb();

			// The adapter gets the current keyword after the results are loaded.
			searchResultAdapter.keyWords = mSearchKeywordEt.getText().toString();

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("keywords", mSearchKeywordEt.getText().toString());
				AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_search_clicked", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过关键字从数据库查询数据
	 */
	private void loadDataFromDb() {
		if (searchResultAdapter == null) {
			searchResultAdapter = new WorthBuyingAdapter();
		}
		if (searchLv != null && searchLv.getAdapter() == null) {
			searchLv.setAdapter(searchResultAdapter);
		}
		// Any expanded row is collapsed before the data is replaced.
		searchLv.collapse();
		String keywords = mSearchKeywordEt.getText().toString();
		// Matches titles among the locally stored goods, which the response parse fills, so the
		// search needs no network.
		List<MetaWorthBuy> metas = MetaWorthBuyDaoManager.getMetaByTitle(getActivity(), keywords);
		searchResultAdapter.setData(metas);
		searchResultAdapter.notifyDataSetChanged();

		// No results shows the nothing-found message in place of the list; otherwise the list is
		// shown and the failure text restored.
		if (searchResultAdapter.getCount() <= 0 && emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
			mEmptyResultTv.setText("什么都没有搜索到哦");
			searchLv.setVisibility(View.GONE);
		} else if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
			mEmptyResultTv.setText("网络不佳，暂时无法获取结果");
			searchLv.setVisibility(View.VISIBLE);
		}
	}

	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The banner is hidden only when the out-to-left animation ends, so it stays visible
			// while sliding out.
			if (animation == mOutToLeftAnim) {
				mBouyLayout.setVisibility(View.GONE);
			}
			isAniming = false;
		}
	};

	/**
	 * Passed to every page: while any page's list scrolls the banner is hidden, and it returns
	 * when scrolling stops, but only if a banner exists.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {
			if (!isHasBouyLayout) {
				return;
			}
			if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mBouyLayout.setVisibility(View.GONE);
			} else {
				mBouyLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int i, int i1, int i2) {

		}
	};

	/**
	 * Message codes: 0 reinitialises the tab view, 1 shows the banner from saved JSON, 2 hides it
	 * and clears the flag, 3 rebuilds pages after goods are stored.
	 */
	private Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: // 解析好数据了，显示
					if(mWorthBuyTabView == null){
						return;
					}
					mWorthBuyTabView.initView();
					break;
				case 1:
					// Reading the saved string lets both the parse path and the refresh listener's
					// bare message 1 work; an empty string, an empty array or invalid JSON all
					// fall back to message 2.
					final String jsonString = Persist.getString("worth_buy_buoy_flag", "");
					if (TextUtils.isEmpty(jsonString)) {
						loadDataHandler.sendEmptyMessage(2);
						return;
					} else {
						try {
							JSONArray array = new JSONArray(jsonString);
							if (array.length() <= 0) {
								loadDataHandler.sendEmptyMessage(2);
								return;
							}
							// Only the first banner entry is used; its title is shown and its url
							// opened on click.
							final JSONObject item = array.optJSONObject(0);

							mBouyLayout.setVisibility(View.VISIBLE);
							mBouyTv.setText(item.optString("title"));
							mBouyLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (item == null) {
										return;
									}
									DetailActivity.show(getActivity(), item.optString("url"));

									// 浮标点击记录log数据
									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("url", item.optString("url"));
										AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_buoy_clicked", jsonObject);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
							loadDataHandler.sendEmptyMessage(2);
							return;
						}
					}
					// The flag is set only after the banner is filled, since every other branch
					// returns earlier.
					isHasBouyLayout = true;
					break;
				case 2:
					isHasBouyLayout = false;
					mBouyLayout.setVisibility(View.GONE);
					break;
				case 3: // 存入数据库之后，刷新 Fragment
					// initFragment recreates pages only when the category count changed; otherwise
					// attached pages just restart.
					initFragment();
					if (progressbar != null) {
						progressbar.setVisibility(View.GONE);
					}
					break;
			}
		}

	};
}
