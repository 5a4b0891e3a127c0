/*
 * Shows a feed of items in two switchable layouts, an expandable list and a row-based grid, both
 * filled from a local database that is refreshed from a server. When the view is created,
 * loadDataFromLocal shows cached rows and getOrderFromWeb requests fresh data. parserResponse then
 * parses the reply on a worker thread, stores the tag, platform, banner and buoy data in Persist,
 * replaces the database rows, and drives the UI through messages to loadDataHandler and
 * showDataViewHandler. showNextDatas queries the database off the main thread with the current
 * category and platform filters and hands the rows to both adapters. A search box queries the same
 * database by title into a separate list that lies over the feed.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.adapter.WorthBuyingAdapter;
import com.garvenor.android.adapter.WorthBuyingGridAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.MetaWorthBuyDaoManager;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.WorthBuyFilterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSlideExpandableListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh callback for the list-mode view itself; the grid-mode view gets
 * its own anonymous listener in initListView, and both end in getOrderFromWeb.
 */
public class WorthBuyingFragmentNew extends BaseTabFragment implements PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {

    /**
     * List-mode feed view. Whether its adapter is empty, tested through ViewUtil.isEmpty, decides
     * whether the spinner and the failure view appear, in either display mode.
     */
    @BindView(R.id.worth_buying_list)
    PullToRefreshSlideExpandableListView listView;

    @BindView(R.id.worth_buy_filter_layout)
    WorthBuyFilterView mFilterView;

    @BindView(R.id.filter_type_category_tv)
    TextView mFilterCategoryTv;

    @BindView(R.id.filter_type_platform_tv)
    TextView mFilterPlatformTv;

    @BindView(R.id.content_layout)
    View mContentLayout;

	@BindView(R.id.search_btn_tv)
	TextView searchBtnTv;

	@BindView(R.id.filter_result_empty_tv)
	TextView mFilterResultEmptyTv;

    @BindView(R.id.refresh_tips_tv)
    TextView refreshTipsTv;

	@BindView(R.id.progressbar)
	ImageView progressbar;

    @BindView(R.id.empty_view)
	View emptyView;

    /**
     * Floating buoy bar, filled by loadDataHandler message 1 and hidden by message 2.
     */
    @BindView(R.id.worth_buy_bouy_layout)
    View mBouyLayout;

    @BindView(R.id.worth_buy_bouy_tv)
    TextView mBouyTv;

	@BindView(R.id.empty_result_tv)
	TextView mEmptyResultTv;

	/**
	 * Search results list laid over the feed; onBackPressed uses its visibility to decide whether
	 * search mode is open.
	 */
	@BindView(R.id.worth_buy_search_lv)
	ActionSlideExpandableListView searchLv;

    /**
     * Static, so its value is shared by every instance of this fragment. Message 1 sets it and
     * message 2 clears it; opening or closing search reads it to hide or restore the buoy bar.
     */
    public static boolean isHasBouyLayout = false;

    /**
     * Grid-mode feed view. Each grid adapter item is a row holding a List of items, which the two
     * position helpers at the end of the class rely on.
     */
    @BindView(R.id.worth_buying_grid)
    PullToRefreshListView gridListView;
    @BindView(R.id.search_keyword_et)
    EditText mSearchKeywordEt;
	@BindView(R.id.search_input_layout)
	View mSearchInputLayout;

    @BindView(R.id.worth_buying_mode_change_tv)
	TextView mWorthBuyingModeChangeTv;

	/**
	 * Handle of the feed request in flight. getOrderFromWeb returns early while it is unfinished,
	 * so a pull during a running fetch starts no second request.
	 */
	private RequestHandle mRequestHandler;

    private WorthBuyingAdapter searchResultAdapter;

    WorthBuyingAdapter listAdapter;
    /**
     * Whichever of listAdapter and gridAdapter backs currentView. changePreviewMode reads it to
     * decide whether a fresh database query is needed.
     */
    EAdapter adapter;
    WorthBuyingGridAdapter gridAdapter;

    /**
     * The visible pull-to-refresh view. Every onRefreshComplete call in this class goes to it, so
     * only the indicator of the current mode is stopped.
     */
    PullToRefreshBase currentView;
    /**
     * Last non-empty tag list received; parserResponse also stores it in Persist.
     */
    private JSONArray mShowCategory;

    /**
     * Inflates the feed layout and binds the annotated view fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_worth_buying, container, false);

		// Binding must finish here, because onViewCreated calls initView right after, and initView
		// uses the bound fields.
		ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
        // Set before initView so that onPageStart refetches only once the views exist.
        isViewCreated = true;
        initView();

		// The spinner starts visible; loadDataFromLocal hides it again when cached data exists.
		// Cached rows are then shown before the network fetch starts.
		progressbar.setVisibility(View.VISIBLE);
		loadDataFromLocal();
        getOrderFromWeb();
    }

	/**
	 * Hides the empty view when the list already has rows, and refetches when the hosting
	 * MainActivity flags new data. The cast requires that MainActivity hosts this fragment.
	 */
	@Override
	public void onPageStart() {
		super.onPageStart();
		if(emptyView != null && !ViewUtil.isEmpty(listView)) {
			emptyView.setVisibility(View.GONE);
		}
		if (isViewCreated && ((MainActivity) getActivity()).hasNewWorthBuying) {
            getOrderFromWeb();
        }
	}

	/**
	 * When the search list is open, back closes search mode, restores the feed UI the same way the
	 * cancel button does in onSearchClick, and returns true to consume the key. Otherwise the base
	 * class decides.
	 */
	@Override
	public boolean onBackPressed() {
		if (searchLv.getVisibility() == View.VISIBLE) {
			mSearchKeywordEt.setText("");
			searchBtnTv.setVisibility(View.GONE);
			searchLv.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchResultAdapter.setData(null);
			mWorthBuyingModeChangeTv.setVisibility(View.VISIBLE);
			searchResultAdapter.notifyDataSetChanged();
			// Resets the shared empty-view text to the poor-network message, the text the feed
			// uses on load failure.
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

    /**
     * Row position to restore after a mode switch. The two position helpers compute it, and
     * changePreviewMode applies it with setSelection.
     */
    private int currentTopIndex = 0;

    private AbsListView.OnScrollListener onScrollListener;

    /**
     * While scrolling, the buoy bar is hidden, and it comes back when the list goes idle. Both
     * happen only when a buoy exists.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isHasBouyLayout) {
                return;
            }
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mBouyLayout.setVisibility(View.GONE);
            } else {
                mBouyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private Animation mInFromLeftAnim;
    private Animation mOutToLeftAnim;
    /**
     * Only the slide-out animation acts on its end, hiding the buoy bar so it stays gone once it
     * has left the screen; the slide-in animation needs no end action.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == mOutToLeftAnim ) {
                mBouyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private boolean isViewCreated = false;
	/**
	 * Starts the spinner animation, sets the mode button, loads the buoy animations, wires the
	 * search list and search box listeners, then sets up both feed views in initListView.
	 */
	private void initView() {
        // The spinner frames live in the background AnimationDrawable. Clearing the image lets the
        // background show, and setOneShot(false) makes it loop until the view is hidden.
        AnimationDrawable anim_flag = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        anim_flag.setOneShot(false);
        anim_flag.start();
		// The button shows the mode the user can switch to. In grid mode it is unselected and
		// reads "list mode"; in list mode it is selected and reads "picture mode". onModeChange
		// relies on this selected state.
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
        searchResultAdapter.source = "search";
		searchLv.setAdapter(searchResultAdapter);
		// Touching the results hides the keyboard. Returning false lets the list still scroll and
		// handle clicks.
		searchLv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				DisplayUtil.hideSoftInput(mSearchKeywordEt);
				mSearchKeywordEt.setCursorVisible(false);
				return false;
			}
		});

        searchLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                DisplayUtil.hideSoftInput(mSearchKeywordEt);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Expanding and collapsing a search result both log the same click event with the keyword.
        // The entry id is added only when the adapter returns an item for that position.
        searchLv.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View itemView, int position) {
                MetaWorthBuy meta = searchResultAdapter.getItem(position);
                JSONObject logData = new JSONObject();
                try {
                    if (meta != null) {
                        logData.put("entryid", meta.getEntry_id());
                    }
                    logData.put("keywords", mSearchKeywordEt.getText().toString());
                    logData.put("origin", "search");
                    logData.put("view_mode", "list");
                    AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", logData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCollapse(View itemView, int position) {
                MetaWorthBuy meta = searchResultAdapter.getItem(position);
                JSONObject logData = new JSONObject();
                try {
                    if (meta != null) {
                        logData.put("entryid", meta.getEntry_id());
                    }
                    logData.put("keywords", mSearchKeywordEt.getText().toString());
                    logData.put("origin", "search");
                    logData.put("view_mode", "list");
                    AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", logData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

		//展示键盘中的搜索键响应
		mSearchKeywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Every editor action runs doSearch and is consumed, whatever the action id; the
			// search key is not singled out.
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				doSearch();
				return true;
			}
		});

		mSearchKeywordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				TextUtils.isEmpty(editable);
			}
		});

		// Focus gained on the EditText opens search mode: the result list and cancel button appear
		// and the mode button hides. Losing focus only hides the cursor, and search mode stays
		// open.
		mSearchKeywordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
                if (getActivity() == null) {
                    return;
                }
				if (b) {
					searchLv.setVisibility(View.VISIBLE);
					searchBtnTv.setVisibility(View.VISIBLE);
					mWorthBuyingModeChangeTv.setVisibility(View.GONE);

					mSearchKeywordEt.setCursorVisible(true);
				}else{
					mSearchKeywordEt.setCursorVisible(false);
				}
			}
		});

        // One second after setup, focus is requested on the input's container rather than the
        // EditText, since focus on the EditText itself opens search mode through the listener
        // above.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchInputLayout.requestFocus();
            }
        }, 1000);
        initListView();

	}

    private void initListView() {
        // Headers are added before the adapters below are set, because ListView on older platform
        // versions rejects addHeaderView after setAdapter.
        addHeaderView();

        listView.setOnRefreshListener(this);

        gridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullRefresh = true;
                getOrderFromWeb();
            }
        });
        // A transparent selector, so pressing a grid row draws no highlight.
        gridListView.getRefreshableView().setSelector(new ColorDrawable(0));
        AnimationDrawable anim_flag = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        anim_flag.setOneShot(false);
        anim_flag.start();
        listAdapter = new WorthBuyingAdapter();
        listView.setAdapter(listAdapter);
        gridAdapter = new WorthBuyingGridAdapter();
        gridListView.setAdapter(gridAdapter);

        // Any saved mode other than "grid", including none, starts in list mode. Both adapters
        // exist either way, so a later switch only swaps visibility.
        if ("grid".equals(Persist.getLastWorthBuyMode())) {
            currentView = gridListView;
            adapter = gridAdapter;
            listView.setVisibility(View.GONE);
            gridListView.setVisibility(View.VISIBLE);
        } else {
            currentView = listView;
            adapter = listAdapter;
            listView.setVisibility(View.VISIBLE);
            gridListView.setVisibility(View.GONE);
        }

        // Expanding or collapsing a feed item writes a readable operation log line and a
        // structured click event tagged with origin "feed" and view mode "list".
        listView.getRefreshableView().setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {
            @Override
            public void onExpand(View itemView, int position) {
                View contentView = (View) itemView.getParent();
                MetaWorthBuy meta = listAdapter.getItem(position);
                AppLogStat.saveOperationLog(getActivity(), "点击展开cell " + "当前Tab: " + "商品id:" + meta.getEntry_id(), getClass().getName());
                JSONObject logData = new JSONObject();
                try {
                    if (meta != null) {
                        logData.put("entryid", meta.getEntry_id());
                    }
                    logData.put("origin", "feed");
                    logData.put("view_mode", "list");
                    AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", logData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCollapse(View itemView, int position) {
                View contentView = (View) itemView.getParent();
                MetaWorthBuy meta = listAdapter.getItem(position);
                AppLogStat.saveOperationLog(getActivity(), "点击关闭cell " + "当前Tab: " + "商品id:" + meta.getEntry_id(), getClass().getName());
                JSONObject logData = new JSONObject();
                try {
                    if (meta != null) {
                        logData.put("entryid", meta.getEntry_id());
                    }
                    logData.put("origin", "feed");
                    logData.put("view_mode", "list");
                    AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_item_clicked_cid", logData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        gridListView.getRefreshableView().setOnScrollListener(onScrollListener);
        listView.getRefreshableView().setOnScrollListener(onScrollListener);
        // A committed filter clears both lists, then refills them from the "platform" and
        // "category" arrays, so a null json removes all filters. For example,
        // {"platform":["a"],"category":[]} leaves one platform filter and no category filter.
        // showNextDatas then requeries the database.
        mFilterView.setOnWorthBuyFilterCommit(new WorthBuyFilterView.OnWorthBuyFilterCommit() {
            @Override
            public void onCommit(JSONObject json) {
                mPlatformFilters.clear();
                mCategoryFilters.clear();
                if (json != null) {
                    JSONArray platform =  json.optJSONArray("platform");
                    if (platform != null && platform.length() > 0) {
                        for (int i = 0; i < platform.length(); i++) {
                            mPlatformFilters.add(platform.optString(i));
                        }
                    }
                    JSONArray category = json.optJSONArray("category");
                    if (category != null && category.length() > 0) {
                        for (int i = 0; i < category.length(); i++) {
                            mCategoryFilters.add(category.optString(i));
                        }
                    }

                }
                showNextDatas();
            }

            // The tab highlight follows the panel: neither tab is selected while it is hidden,
            // otherwise the tab whose type is current is. Any type other than "category" counts as
            // platform. Text colors are reset to gray, then highlighted for each type with a
            // non-empty selection, whether or not the panel is shown.
            @Override
            public void onUIStateChanged() {
                if(mFilterView.getVisibility() != View.VISIBLE) {
                    mFilterPlatformTv.setSelected(false);
                    mFilterCategoryTv.setSelected(false);
                } else {
                    if ("category".equals(mFilterView.getCurrentType())) {
                        mFilterPlatformTv.setSelected(false);
                        mFilterCategoryTv.setSelected(true);
                    } else {
                        mFilterPlatformTv.setSelected(true);
                        mFilterCategoryTv.setSelected(false);
                    }
                }
                //改变文字颜色
                JSONObject selectedData = mFilterView.getSelectedData();
                mFilterCategoryTv.setTextColor(getResources().getColor(R.color.gray_content_text_color));
                mFilterPlatformTv.setTextColor(getResources().getColor(R.color.gray_content_text_color));
                if (selectedData != null) {
                    JSONArray platformArr = selectedData.optJSONArray("platform");
                    JSONArray tagArr = selectedData.optJSONArray("category");
                    if (platformArr != null && platformArr.length() > 0) {
                        mFilterPlatformTv.setTextColor(getResources().getColor(R.color.default_btn_bg));
                    }
                    if (tagArr != null && tagArr.length() > 0) {
                        mFilterCategoryTv.setTextColor(getResources().getColor(R.color.default_btn_bg));
                    }
                }
            }
        });

    }

    /**
     * Inflates the header twice, because one view can have only one parent and each feed view
     * needs its own copy. Both banners start hidden until showHeaderView gets data.
     */
    private void addHeaderView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View listHeaderView = inflater.inflate(R.layout.layout_worth_buying_header, null);

        mWorthBuyListBannerView = ButterKnife.findById(listHeaderView, R.id.worth_buy_banner_layout);

        View gridHeaderView = inflater.inflate(R.layout.layout_worth_buying_header, null);
        mWorthBuyGridBannerView = ButterKnife.findById(gridHeaderView, R.id.worth_buy_banner_layout);

        mWorthBuyListBannerView.setVisibility(View.GONE);
        mWorthBuyGridBannerView.setVisibility(View.GONE);


        listView.getRefreshableView().addHeaderView(listHeaderView);
        gridListView.getRefreshableView().addHeaderView(gridHeaderView);
    }

    /**
     * Only the first banner in the array is used. The same image and click handler go on both
     * headers, so the banner survives a mode switch. A null or empty array hides both.
     */
    private void showHeaderView(JSONArray bannerData) {
        if (bannerData != null && bannerData.length() > 0) {
            final JSONObject banner = bannerData.optJSONObject(0);

            mWorthBuyListBannerView.setVisibility(View.VISIBLE);
            mWorthBuyGridBannerView.setVisibility(View.VISIBLE);

            ImageView mIvBanner = (ImageView) ButterKnife.findById(mWorthBuyListBannerView, R.id.worth_buy_banner_iv);
            ImageLoader.getInstance().displayImage(banner.optString("pic"), mIvBanner, ImageManager.getToolImageOptions());
            mIvBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBannerClick(banner);
                }
            });
            ImageView mGridIvBanner = (ImageView) ButterKnife.findById(mWorthBuyGridBannerView, R.id.worth_buy_banner_iv);
            ImageLoader.getInstance().displayImage(banner.optString("pic"), mGridIvBanner, ImageManager.getToolImageOptions());
            mGridIvBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBannerClick(banner);
                }
            });
        } else {
            mWorthBuyListBannerView.setVisibility(View.GONE);
            mWorthBuyGridBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a banner of type "AR" opens a detail page, using its "id"; other types do nothing. The
     * log data is passed on as JSON text.
     */
    private void onBannerClick(JSONObject banner) {
        if (banner == null) {
            return;
        }
        JSONObject logData = new JSONObject();
        try {
            logData.put("from_type", "zdm_banner");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("AR".equals(banner.optString("type"))) {
            String article_id = banner.optString("id");

            NewDetailActivity.show(getActivity(), article_id, logData.toString());
        }
    }

    /**
     * Opens the filter panel on the tab that was tapped.
     */
    @OnClick({R.id.filter_type_category_tv, R.id.filter_type_platform_tv})
    void onFilterClick(View view) {
        switch (view.getId()) {
            case R.id.filter_type_category_tv:
                mFilterView.show("category");
                break;
            case R.id.filter_type_platform_tv:
                mFilterView.show("platform");
                break;
        }
    }

    /**
     * If the first visible row is past 30, the list first jumps to row 15, so the smooth scroll
     * covers at most 15 rows. For example, from row 100 it jumps to 15, then glides to 0.
     */
    @Override
    public void goTop() {
        if (currentView != null && currentView.getRefreshableView() != null) {
            AbsListView view = (AbsListView) currentView.getRefreshableView();
            if (view.getFirstVisiblePosition() > 30) {
                view.setSelection(15);
            }
            view.smoothScrollToPosition(0);
        }
    }

    private View mWorthBuyListBannerView;
    private View mWorthBuyGridBannerView;

    /**
     * Empty lists mean no filtering. They are read by the database query in showNextDatas and by
     * the mode flag logged in getOrderFromWeb.
     */
    private List<String> mPlatformFilters = new ArrayList<>(); //平台的过滤
    private List<String> mCategoryFilters = new ArrayList<>(); //分类的过滤

    /**
     * Main-thread handler for feed side data: 0 reloads the filter options, 1 shows the buoy, 2
     * hides it, 3 hides the spinner, and 4 shows the banner carried in msg.obj. parserResponse
     * sends these messages from its worker thread.
     */
    private Handler loadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mFilterView.initData();
                    break;
                case 1:
                {
                    // Case 1 rereads the buoy from Persist and ignores msg.obj, which is why
                    // parserResponse stores the buoy text before it sends message 1. An empty
                    // string, unparsable text or an empty array each fall back to message 2.
                    String bouyFlag = Persist.getString("worth_buy_buoy_flag", "");
                    if (TextUtils.isEmpty(bouyFlag)) {
                        WorthBuyingFragmentNew.this.loadDataHandler.sendEmptyMessage(2);
                        return;
                    }
                    try {
                        JSONArray bouyArr = new JSONArray(bouyFlag);
                        if (bouyArr.length() <= 0) {
                            WorthBuyingFragmentNew.this.loadDataHandler.sendEmptyMessage(2);
                            return;
                        }
                        final JSONObject bouyObj = bouyArr.optJSONObject(0);
                        mBouyLayout.setVisibility(View.VISIBLE);
                        mBouyTv.setText(bouyObj.optString("title"));
                        mBouyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bouyObj != null) {
                                    DetailActivity.show(getActivity(), bouyObj.optString("url"));
                                    try {
                                        JSONObject ext = new JSONObject();
                                        ext.put("url", bouyObj.optString("url"));
                                        AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_buoy_clicked", ext);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        WorthBuyingFragmentNew.this.loadDataHandler.sendEmptyMessage(2);
                        return;
                    }
                    // Reached only after the bar is shown and its click listener is set; every
                    // error path above returns before this line.
                    isHasBouyLayout = true;
                    break;
                }
                case 2:
                    isHasBouyLayout = false;
                    mBouyLayout.setVisibility(View.GONE);
                    break;
				case 3:
				    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        showHeaderView((JSONArray) msg.obj);
                    }
                    break;
            }
        }
    };

	/**
	 * Starts a feed fetch unless one is already running. It resets the new-item count, shows the
	 * spinner only when the list is empty, and sends the last stored server version so the reply
	 * can be compared with it.
	 */
	private void getOrderFromWeb() {
		if (mRequestHandler != null && !mRequestHandler.isFinished()) {
			return;
		}
        newDataCount = 0;
		emptyView.setVisibility(View.GONE);
		if (ViewUtil.isEmpty(listView)) {
			progressbar.setVisibility(View.VISIBLE);
		}
		long latest = Persist.getLatestWorthBuying();
		// Offline: shows a toast, stops the spinner and ends the pull indicator at once, with no
		// request made.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
			progressbar.setVisibility(View.GONE);
			currentView.onRefreshComplete();
		} else {
            JSONObject parames = new JSONObject();
            try {
                // The mode is "default" only when both filter lists are empty. It goes to the
                // operation log only; the request itself is built from latest alone.
                if (mCategoryFilters.size() <= 0 && mPlatformFilters.size() <= 0) {
                    parames.put("mode", "default");
                } else {
                    parames.put("mode", "filter");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLogStat.saveOperationLogData(getActivity(), "zdm_fetch_feed", parames);
            mRequestHandler = HttpManager.getWorthBuying(getActivity(), latest, false, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					loadDataFail();
				}

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					// A reply that arrives after the fragment has detached is dropped. Otherwise
					// the host's new-data flag and its red dot are cleared before parsing starts.
					if (getActivity() == null) {
						return;
					}
					((MainActivity) getActivity()).hasNewWorthBuying = false;
					((MainActivity) getActivity()).refreshRedHot();
					parserResponse(s);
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
	 * Parses the server reply on a worker thread. All UI work goes back through loadDataHandler or
	 * showDataViewHandler. On a parse error loadDataFail is still called directly from this thread,
	 * so it touches views off the main thread. The method returns early if the fragment is detached, because
	 * Persist, the DAO and the handlers' callbacks need an activity.
	 */
	private void parserResponse(final String responseString) {
        L.d(responseString);
        if (getActivity() == null) {
            return;
        }
        new Thread() {
            @Override
			public void run() {
				try {
					JSONObject response = new JSONObject(responseString);
                    long startDate = System.currentTimeMillis();
                    L.e("********************************** 开始处理数据");
					// A reply whose state is not SUCCESS posts loadDataFail to the main thread,
					// and message 3 still requeries the cached rows and ends the refresh.
					if (!"SUCCESS".equals(response.optString("state"))) {
						loadDataHandler.post(new Runnable() {
							@Override
							public void run() {
								loadDataFail();
							}
						});
						WorthBuyingFragmentNew.this.showDataViewHandler.sendEmptyMessage(3);
						return;
					}
					// optLong yields 0 when "online_version" is missing, and that 0 is sent as
					// latest on the next fetch.
					Persist.setLatestWorthBuying(response.optLong("online_version"));

					// Tag and platform lists are stored only when non-empty, so an empty or
					// missing list keeps the previously stored one.
					if (response.has("tag_list")) {
						mShowCategory = response.optJSONArray("tag_list");
						if (mShowCategory != null && mShowCategory.length() > 0) {
							Persist.setWorthBuyingShowCategory(mShowCategory.toString());
						}
					}
					if (response.has("platform_list")) {
						JSONArray mShowPlatform = response.optJSONArray("platform_list");
						if (mShowPlatform != null && mShowPlatform.length() > 0) {
							Persist.setWorthBuyingShowPlatform(mShowPlatform.toString());
						}
					}

					// Sent after both lists are stored, so the filter view reloads once the new
					// values are saved.
					loadDataHandler.sendEmptyMessage(0);

                    JSONArray allGoods = new JSONArray();
                    if (response.has("all_goods")) {
                        allGoods = response.optJSONArray("all_goods");
					}
					JSONObject diffs = new JSONObject();
					if (response.has("diff")) {
                        // sum of the new item counts over all keys of "diff"
                        JSONObject diffsObj = response.optJSONObject("diff");

                        // Values that are not numbers add 0 through optInt. For example,
                        // {"a":3,"b":2} gives newDataCount 5.
                        newDataCount = 0;
                        if (diffsObj != null) {
                            JSONArray keysArr = diffsObj.names();

                            if (keysArr != null && keysArr.length() > 0) {
                                for (int i = 0; i < keysArr.length(); i++) {
                                    newDataCount += diffsObj.optInt(keysArr.optString(i));
                                }
                            }
                        }
					}

                    // A non-empty banner array is stored for the next cold start and sent as
                    // message 4. A missing or empty one leaves the old stored banner, and the
                    // header on screen, as they were.
                    if (response.has("banner")) {
                        JSONArray bannerData = response.optJSONArray("banner");
                        if (bannerData != null && bannerData.length() > 0) {
                            Persist.set("worth_buy_banner_data", bannerData.toString());
                            Message message = new Message();
                            message.what = 4;
                            message.obj = bannerData;
                            loadDataHandler.sendMessage(message);
                        }
                    }


					// The database is cleared and refilled only when the reply has goods, so an
					// empty "all_goods" keeps the previous rows for queries.
					if (allGoods.length() > 0) {
                        MetaWorthBuyDaoManager.removeAllMetas(getActivity());
						AllParser.parserMetaWorthBuies(getActivity(), response.optJSONArray("all_goods"));
					}

                    // With new items, message 1 queues a query ahead of message 3, which queries
                    // again and shows the count tip.
                    if (newDataCount > 0) {
                        showDataViewHandler.sendEmptyMessage(1);
                    }

                    showDataViewHandler.sendEmptyMessage(3);

                    long endDate = System.currentTimeMillis();
                    L.e("********************************** 处理数据完成，用时：" + (endDate - startDate) + "毫秒");

                    // The raw buoy text is saved before message 1 is sent, because case 1 reads it
                    // from Persist. optString turns an array into its JSON text, and a missing key
                    // gives an empty string, which case 1 treats as no buoy.
                    Persist.set("worth_buy_buoy_flag", response.optString("buoy"));
                    if (response.has("buoy")) {

                        JSONArray buoyObj = response.optJSONArray("buoy");
                        if (buoyObj.length() > 0) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = buoyObj.optJSONObject(0);
                            loadDataHandler.sendMessage(msg);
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
	 * A stored category list marks that a feed was loaded before. Without one, nothing happens
	 * here, and the spinner stays until the web reply.
	 */
	private void loadDataFromLocal() {
		if (!TextUtils.isEmpty(Persist.getWorthBuyingShowCategory())) {
			if (progressbar != null) {
				progressbar.setVisibility(View.GONE);
			}

            String bannerStr = Persist.getString("worth_buy_banner_data", "");
            if (!TextUtils.isEmpty(bannerStr)) {
                try {
                    showHeaderView(new JSONArray(bannerStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The filter view is loaded from stored data before the query, so the filter options
            // and the cached rows appear together.
            mFilterView.initData();
			showNextDatas();
		}
	}


	/**
	 * Shows the failure view only when the list-mode view has no rows, so cached content stays on
	 * screen after a failed refresh. It also stops the spinner and the pull indicator.
	 */
	private void loadDataFail() {
        if (listView == null) {
            return;
        }

        //没有页面缓存数据才显示加载失败
        if (ViewUtil.isEmpty(listView)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                currentView.onRefreshComplete();
            }
        }
	}


	/**
	 * The selected state means list mode is showing, so a tap flips to the other mode. The new
	 * mode must be written to Persist before changePreviewMode, which reads it back.
	 */
	@OnClick(R.id.worth_buying_mode_change_tv)
	void onModeChange(View view) {
		if (!view.isSelected()) {
			Persist.setLastWorthBuyMode("list");
			mWorthBuyingModeChangeTv.setSelected(true);
			mWorthBuyingModeChangeTv.setText("图片模式");
			Stat.onEvent(getActivity(),"v3_WorthBuyChannelByList");
		} else {
			Persist.setLastWorthBuyMode("grid");
			Stat.onEvent(getActivity(),"v3_WorthBuyChannelByPic");
			mWorthBuyingModeChangeTv.setSelected(false);
			mWorthBuyingModeChangeTv.setText("列表模式");
		}
		changePreviewMode();
	}

	/**
	 * Cancel closes search mode like onBackPressed does and also logs the action. Tapping the box
	 * opens search mode and hides the buoy bar.
	 */
	@OnClick({R.id.search_btn_tv, R.id.search_keyword_et})
	public void onSearchClick(View view) {

		switch (view.getId()) {
			case R.id.search_btn_tv:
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
                AppLogStat.saveOperationLog(getActivity(), "点击取消按钮取消搜索", getClass().getName());
				break;
			case R.id.search_keyword_et:
				HashMap<String, String> map = new HashMap<>();
				map.put("searchBarLocation", "Discover");
				searchLv.setVisibility(View.VISIBLE);
				searchBtnTv.setVisibility(View.VISIBLE);
				mWorthBuyingModeChangeTv.setVisibility(View.GONE);

				mSearchKeywordEt.setCursorVisible(true);
                if (isHasBouyLayout) {
                    mBouyLayout.setVisibility(View.GONE);
                }
                AppLogStat.saveOperationLog(getActivity(), "点击搜索框开始搜索", getClass().getName());
				break;
		}
	}

	/**
	 * Restores the mode button and hides the cancel button, leaving the result list as it is.
	 */
	public void showSearchInput() {
		mWorthBuyingModeChangeTv.setVisibility(View.VISIBLE);
		searchBtnTv.setVisibility(View.GONE);
	}

    /**
     * 返回Fragment对象
     */
    public static WorthBuyingFragmentNew newInstance(Bundle args) {
        WorthBuyingFragmentNew f = new WorthBuyingFragmentNew();
        // A null Bundle leaves the arguments unset.
        if(args!=null)
            f.setArguments(args);
        return f;
    }

    @Override
    public void refreshRedHot(boolean is_redhot) {
        super.refreshRedHot(is_redhot);
    }

    /**
     * An empty keyword shows the no-result text without querying. Otherwise the local database is
     * searched on the calling thread, the keyword is passed to the adapter, and the search is
     * logged.
     */
    private void doSearch() {
        mSearchKeywordEt.setCursorVisible(false);
        DisplayUtil.hideSoftInput(mSearchKeywordEt);
        if (TextUtils.isEmpty(mSearchKeywordEt.getText())) {
            emptyView.setVisibility(View.VISIBLE);
            mEmptyResultTv.setText("什么都没有搜索到哦");
            searchLv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mEmptyResultTv.setText("网络不佳，暂时无法获取结果");
            searchLv.setVisibility(View.VISIBLE);
            loadDataFromDb();
            searchResultAdapter.keyWords = mSearchKeywordEt.getText().toString();
            JSONObject ext = new JSONObject();
            try {
                ext.put("keywords", mSearchKeywordEt.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_search_clicked", ext);
        }
    }

    /**
     * Creates and attaches the adapter if needed, then collapses any open item so its expanded
     * state does not carry over to the new rows. It queries by the raw box text and chooses
     * between the no-result view and the list based on the row count.
     */
    private void loadDataFromDb() {
        if (searchResultAdapter == null) {
            searchResultAdapter = new WorthBuyingAdapter();
        }
        if (searchLv != null && searchLv.getAdapter() == null) {
            searchLv.setAdapter(searchResultAdapter);
        }
        searchLv.collapse();
        List<MetaWorthBuy> metas = MetaWorthBuyDaoManager.getMetaByTitle(getActivity(), mSearchKeywordEt.getText().toString());
        searchResultAdapter.setData(metas);
        searchResultAdapter.notifyDataSetChanged();
        if (searchResultAdapter.getCount() <= 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                mEmptyResultTv.setText("什么都没有搜索到哦");
                searchLv.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                mEmptyResultTv.setText("网络不佳，暂时无法获取结果");
                searchLv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Formats the new-item count into the tip. At zero it picks a random text instead: for an
     * array of length 4, Math.random() * 4 lies in [0, 4) and truncates to an index from 0 to 3.
     */
    private String getRefreshTipText() {
        String msg = getString(R.string.worth_buy_refresh_tip, newDataCount);
        if (newDataCount == 0) {
            String[] array = getResources().getStringArray(R.array.worth_buy_refresh_noresult_tips);
            int index = (int) (Math.random() * array.length);
            msg = array[index];
        }
        return msg;
    }

    /**
     * Written by the parser's worker thread and read by showDataViewHandler and getRefreshTipText
     * on the main thread.
     */
    private int newDataCount = 0;
    /**
     * Set by either pull listener so a tip shows even with zero new items; cleared once the tip is
     * shown.
     */
    private boolean isPullRefresh = false;


    /**
     * Main-thread handler for the feed rows: 1 requeries, 2 delivers queried rows in msg.obj, and
     * 3 shows the refresh tip and requeries. After each message, the spinner is hidden and the
     * pull indicator ended, except when case 3 returns early on a detached fragment.
     */
    private Handler showDataViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showNextDatas();
                    break;
                case 2:
                {
                    // Both adapters get the same list, so switching mode needs no new query.
                    List<MetaWorthBuy> metas = (List)msg.obj;
                    mFilterResultEmptyTv.setVisibility(View.GONE);

                    listAdapter.setData(null);
                    listAdapter.setData(metas);
                    gridAdapter.setData(null);
                    gridAdapter.setData((List) metas);

                    // With new items, expanded rows are collapsed so no open item stays attached
                    // to a shifted position.
                    if (newDataCount > 0) {
                        listView.getRefreshableView().collapse();
                        gridAdapter.collapse();
                    }
                    listAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                    // The "no match" text appears only when a filter is active and nothing
                    // matched; an empty result without filters keeps it hidden.
                    if ((mPlatformFilters.size() > 0 || mCategoryFilters.size() > 0) && (metas == null || metas.size() <= 0)) {
                        mFilterResultEmptyTv.setVisibility(View.VISIBLE);
                    }
                }
                    break;
                case 3:
                    if (getActivity() == null) {
                        return;
                    }

                    // Equals newDataCount > 0 || isPullRefresh. An automatic refresh with no new
                    // items shows no tip, while a pull with none shows a random one. The tip hides
                    // after 1.3 seconds.
                    if ((newDataCount == 0 && isPullRefresh) || newDataCount > 0) {
                        isPullRefresh = false;
                        refreshTipsTv.setVisibility(View.VISIBLE);

                        refreshTipsTv.setText(getRefreshTipText());
                        refreshTipsTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshTipsTv == null) {
                                    return;
                                }
                                refreshTipsTv.setVisibility(View.GONE);
                            }
                        }, 1300);
                    }
                    showNextDatas();
                    break;
            }
            if (listView != null) {
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                currentView.onRefreshComplete();
            }
        }
    };

    /**
     * Each call starts its own thread. It reads the filter lists at query time and returns the
     * rows to the main thread as message 2.
     */
    private void showNextDatas() {
        new Thread() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                L.e("********************************** 开始查询本地数据");
                List<MetaWorthBuy> metas = MetaWorthBuyDaoManager.getMetaByTagsAndPlatforms(getActivity(), mCategoryFilters, mPlatformFilters);
                long end = System.currentTimeMillis();
                L.e("********************************** 查询本地数据完成，用时：" + (end - start) + "毫秒");
                Message msg = new Message();
                msg.obj = metas;
                msg.what = 2;
                showDataViewHandler.sendMessage(msg);
            }
        }.start();


    }

    /**
     * Any saved mode other than "list" counts as grid. The row to keep in view is computed from
     * the old view before the swap. The new adapter is requeried if it is empty; then only
     * currentView is shown and scrolled to currentTopIndex.
     */
    public void changePreviewMode() {
        Stat.onEvent(getActivity(), "worthBuyChangeMode");
        String mode = Persist.getLastWorthBuyMode();
        boolean isList = !TextUtils.isEmpty(mode) && "list".equals(mode);

        if (isList) {
            currentView = listView;
            adapter = listAdapter;
            getGridFirstVisibalePositionForList();
            Stat.onEvent(getActivity(),"v3_WorthBuyChannelByList");

        } else {
            currentView = gridListView;
            adapter = gridAdapter;
            getGridFirstVisibalePositionFor(listView.getRefreshableView().getFirstVisiblePosition());
            Stat.onEvent(getActivity(),"v3_WorthBuyChannelByPic");

        }
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            showNextDatas();
        }
        listView.setVisibility(View.GONE);
        gridListView.setVisibility(View.GONE);
        currentView.setVisibility(View.VISIBLE);
        AbsListView absListView = (AbsListView) currentView.getRefreshableView();
        absListView.setSelection(currentTopIndex);
    }

    /**
     * 从 gridview 变成 listview 获取新 position
     */
    private void getGridFirstVisibalePositionForList() {
        // Adds up the item counts of the grid rows before the first visible row. For rows of sizes
        // [2,2,1] with row 2 first visible, that is 2 + 2 = 4. A position past the data sums every
        // row, and empty data leaves currentTopIndex unchanged.
        if (gridAdapter != null) {
            int index = gridListView.getRefreshableView().getFirstVisiblePosition();
            List<Object> datas = gridAdapter.getData();
            int newIndex = 0;
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (i != index) {
                        List<Object> row = (List<Object>) datas.get(i);
                        newIndex = newIndex +  row.size();
                    } else {
                        break;
                    }
                }
                currentTopIndex = newIndex;
            }
        }
    }

    /**
     * 从 listview 变成 gridview 获取新 position
     */
    private void getGridFirstVisibalePositionFor(int index) {
        // Adds up grid row sizes until the total reaches the list position, then uses that row's
        // index plus one. For rows [2,2,2] and position 3: totals of 0 and 2 are below 3, the
        // total 4 at i = 2 meets it, so the result is 3. Position 0 gives 1, and a position never
        // reached leaves currentTopIndex unchanged.
        if (gridAdapter != null) {
            int newIndex = 0;
            int xIndex = 0;
            List<Object> datas = gridAdapter.getData();
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (xIndex >= index) {
                        currentTopIndex = i + 1;
                        break;
                    }
                    List<Object> row = (List<Object>) datas.get(i);
                    newIndex = newIndex +  row.size();
                    xIndex = newIndex;
                }
            }

        }
    }

	/**
	 * Marks the fetch as user-started so a tip shows, logs the pull, then fetches. If a request is
	 * already running, getOrderFromWeb returns at once, and that request's handler ends the
	 * indicator.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        isPullRefresh = true;
        JSONObject ext = new JSONObject();
        AppLogStat.saveOperationLogData(getActivity(), "zdm_feed_fetch", null);
        Stat.onEvent(getActivity(), "worthBuyDropDownClick", "值得买下拉点击次数");
		getOrderFromWeb();

	}
}
