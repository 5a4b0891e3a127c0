/*
 * Hosts the mall tab: a ViewPager of per-tab item fragments driven by a tab strip, plus cart,
 * favorites, search and category-filter controls. On view creation it first builds the pages from
 * the cached home JSON, then 200 ms later fetches the home goods list and the category list,
 * caches both in Persist and rebuilds. mTabData, mFragmentList and the pager share one index, so
 * tab clicks, page swipes and onPageStart all keep the pager, the tab strip and mCurrentFragment
 * at the same position. On resume it polls the cart count for the cart icon and badge, and on page
 * start and tab switches it polls a count of new items to show a tap-to-refresh tip.
 */
package com.garvenor.android.mall.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;
import com.garvenor.android.mall.widget.ShoppingMallCategoryFilterView;
import com.garvenor.android.mall.widget.ShoppingMallTabView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with newInstance so that an optional "sub_tab" argument can choose the tab shown
 * first.
 */
public class ShoppingMallFragment extends BaseTabFragment {

    /**
     * Persist flag for the first-run mask: it defaults to true, and showing the page or tapping
     * the mask sets it to false for good.
     */
    private static final String FISRT_SHOW_BOUTIQUE_MALL = "fisrt_show_boutique_mall";
    /**
     * Cache key base; the home response is stored under this key plus "_0", giving
     * "home_goods_data_key_0".
     */
    public static final String GOODS_DATA_KEY = "home_goods_data_key";
    public static final String HOME_CATEGORY_DATA_KEY = "home_category_data_key";
    @BindView(R.id.shop_to_cart_tv)
    ImageView mShopToCartIv;  // 购物篮入口
    @BindView(R.id.shop_category_tv)
    View mCategoryBtn;
    @BindView(R.id.worth_buying_viewpager)
    ViewPager mWorthBuyingViewpager;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.shop_top_operation_layout)
    View topOperationLayout;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.content_layout)
    View mContentLayout;  // viewpager容器
    @BindView(R.id.refresh_tips_tv)
    TextView refreshTipsTv; // 刷新提示
    @BindView(R.id.tab_item_layout)
    ShoppingMallTabView mShoppingMallTabView; // 指定顺滑tab
    @BindView(R.id.mall_mask_view)
    View mMallMaskView; // 引导页
    @BindView(R.id.search_input_layout)
    View mSearchInputLayout; // 输入搜索框
    @BindView(R.id.search_keyword_et)
    EditText mSearchKeywordEt; // 搜索关键字
    @BindView(R.id.mall_category_filter_layout)
    ShoppingMallCategoryFilterView mFilterView; // 分类筛选view
    @BindView(R.id.shop_cart_goods_new_tv)
    TextView mCartGoodsNewTv;

    /**
     * One page fragment per entry of mTabData, in the same order; positions from the tab strip and
     * the pager index straight into this list.
     */
    private ArrayList<ShoppingMallFragmentItem> mFragmentList = new ArrayList<>();

    private PagerAdapter mPagerAdapter;

    /**
     * Set in onViewCreated; until then onPageStart only records the requested tab and leaves the
     * bound views alone.
     */
    private boolean isViewCreated = false;

    private JSONArray mTabData;
    private String mDefTabId; // 默认tab id
    /**
     * Page that receives goTop; updated on every tab click, swipe and reselection.
     */
    private BaseTabFragment mCurrentFragment;

    private JSONObject mHomeData;
    private int mCartGoodsCount = 0;

    /**
     * Shared statistics parameter map, cleared before each event so keys from an earlier event are
     * not sent again.
     */
    private Map<String, String> param = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_mall, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
        // Set before the data loads so that any onPageStart from now on can touch the views.
        isViewCreated = true;
        // Cached data fills the pages at once, so the user sees content before the network
        // answers.
        loadDataFromLocal();
        // The network fetch is delayed 200 ms on the main thread; its result goes through the same
        // initFragment path and replaces the cached layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getALlGoodsFromWeb();
            }
        }, 200);
    }

    /**
     * 页面显示时调用；view 尚未创建时只记录默认 tab id，不操作 view。
     */
    @Override
    public void onPageStart() {
        super.onPageStart();

        Bundle args = getArguments();
        // Reset on every call, so a tab requested on an earlier visit is not reused when the
        // arguments no longer name one.
        mDefTabId = "";
        if (args != null) {
            String tabId = args.getString("sub_tab"); // 需要指定的子category
            if (!TextUtils.isEmpty(tabId)) {
                mDefTabId = tabId;
            }
        }

        // Runs only once the views are bound; on a first call before onViewCreated, initFragment
        // later picks up mDefTabId instead.
        if (isViewCreated) {
            mMallMaskView.setVisibility(View.GONE);
            // Reaching the page counts as having seen the mask, so it is hidden and never shown
            // again.
            Persist.set(FISRT_SHOW_BOUTIQUE_MALL, false);
            checkCount();

            // The loop does not break, so if several tabs share the requested id the last one
            // wins; with no match the index stays 0. For tabs with ids a, b, c and sub_tab "b" the
            // index becomes 1.
            int selectedIndex = 0;
            if (mTabData != null && mTabData.length() > 0 && !TextUtils.isEmpty(mDefTabId)) {
                for (int i = 0; i < mTabData.length(); i++) {
                    JSONObject tab = mTabData.optJSONObject(i);
                    String id = tab.optString("id");
                    if (!TextUtils.isEmpty(id) && id.equals(mDefTabId)) { // 指定了显示的category
                        selectedIndex = i;
                    }
                }
                // Pager, current fragment and tab strip are moved together; this relies on
                // mFragmentList having as many entries as mTabData.
                mWorthBuyingViewpager.setCurrentItem(selectedIndex);
                mCurrentFragment = mFragmentList.get(selectedIndex);
                mShoppingMallTabView.setSelectedItem(selectedIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        mShoppingMallTabView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tab click drives the pager directly; the page-change listener then also
                // updates the tab strip and mCurrentFragment for the same position.
                mWorthBuyingViewpager.setCurrentItem(position);
                mCurrentFragment = mFragmentList.get(position);

                // Guard keeps the statistics lookup inside mTabData; the event reports the tab's
                // "tag" field, not its "id".
                if (mTabData != null && mTabData.length() > position) {
                    // 点击tab 子项目埋点
                    JSONObject tab = mTabData.optJSONObject(position);
                    String tabId = tab.optString("tag");
                    param.clear();
                    param.put("tag", tabId);
                    Stat.onEvent(getActivity(), "ec_tagChangeCount", param);
                }

                // The new-item count is checked 600 ms after the switch rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCount();
                    }
                }, 600);
            }
        });

        if (mFilterView != null) {
            mFilterView.setOnFilterHideListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animCategoryBtn(90f);
                }
            });
        }

        refreshTipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the refresh tip reloads every attached page through the same listener
                // defined below.
                itemRefreshListener.onRefresh();
            }
        });

        // 是否显示新功能蒙版
        if (Persist.getBoolean(FISRT_SHOW_BOUTIQUE_MALL, true)) {
            // Visible on first run, when the Persist flag is still absent and its default true is
            // read.
            mMallMaskView.setVisibility(View.VISIBLE);
        } else {
            mMallMaskView.setVisibility(View.GONE);
        }

        // Tapping the mask dismisses it and stores the flag, so later launches start with it
        // hidden.
        mMallMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMallMaskView.setVisibility(View.GONE);
                Persist.set(FISRT_SHOW_BOUTIQUE_MALL, false);
            }
        });

    }

    @OnClick({R.id.shop_to_cart_tv, R.id.shop_goods_favorite_tv})
    void onTopBarClick(View v) {
        // Statistics are logged before the login check, so taps from logged-out users are still
        // counted.
        switch (v.getId()) {
            case R.id.shop_goods_favorite_tv:
               //收藏按钮
               Stat.onEvent(getActivity(), "ec_favoPageClickCount");
               break;
            case R.id.shop_to_cart_tv:
                // 购物篮
                Stat.onEvent(getActivity(), "ec_shopCarPageClickCount");
                break;
            default:
                break;
        }

        // Logged-out users are sent to login and the target screen is not opened; they must tap
        // again afterwards.
        if (!LoginManager.isLogin()) {
            LoginManager.login(getActivity());
            return;
        }

        switch (v.getId()) {
            case R.id.shop_goods_favorite_tv:
                //收藏按钮
                IOCFragmentActivity.showFragment(getActivity(), MallFavoriteFragment.class, null);
                break;

            case R.id.shop_to_cart_tv:
                // 购物篮
                IOCFragmentActivity.showFragment(getActivity(), MallCartNewFragment.class, null);
                break;
        }
    }

    @OnClick({R.id.shop_category_tv})
    void onCategoryClick() {
        if (mFilterView != null) {
            param.clear();
            // Toggles the filter panel; only the opening path rotates the button here, while the
            // reverse rotation is started by the hide listener set in initView.
            if (mFilterView.getVisibility() != View.VISIBLE) {
                mFilterView.show();
                animCategoryBtn(-90);
                param.put("action", "categotyLVOne");
            } else {
                mFilterView.hide();
            }
            Stat.onEvent(getActivity(), "ec_homeCategory");
        }
    }

    /**
     * Both directions end at a fixed angle: -90 animates 0 to -90 and opens the arrow, 90 animates
     * -90 to 0 and closes it. Other positive values work the same way, starting from their
     * negation.
     */
    private void animCategoryBtn(float rotationValue) {

        float start = 0;
        float end = 0;
        if (rotationValue < 0) {
            end = rotationValue;
        } else {
            start = -rotationValue;
        }

        // The update listener also sets the rotation from each animated value, so the button
        // follows every frame.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mCategoryBtn, "rotation", start, end);
        rotationAnim.setDuration(500);
        rotationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCategoryBtn.setRotation(value);
            }
        });
        rotationAnim.start();
    }

    /**
     * 构造布局内容
     */
    private void initFragment() {
        // Rebuilds the pages from mHomeData, which must be set before this is called; without a
        // non-empty "tag_list" the current pages are left unchanged.
        mTabData = mHomeData.optJSONArray("tag_list"); // fragment对应的tab 的data

        if (mTabData == null || mTabData.length() <= 0) {
            return;
        }

        int selectedIndex = 0;
        // Pages are recreated only when the tab count changes; for example, cached data with 5
        // tabs followed by a network response with 5 tabs reuses the existing fragments and only
        // refreshes them.
        if (mTabData.length() != mFragmentList.size()) {
            mFragmentList.clear();
            for (int i = 0; i < mTabData.length(); i++) {
                JSONObject tab = mTabData.optJSONObject(i);
                String tabId = tab.optString("id"); //tab 的 ID
                Bundle args = new Bundle();
                args.putString("tab_id", tabId);
                ShoppingMallFragmentItem item = ShoppingMallFragmentItem.newInstance(args);
                mFragmentList.add(item);
                // The requested tab is found while the fragments are created; each fragment
                // receives its tab's "id" as "tab_id".
                if (!TextUtils.isEmpty(tabId) && tabId.equals(mDefTabId)) { // 指定了显示的category
                    selectedIndex = i;
                }
            }

            // A new adapter over the rebuilt list replaces the old one, after which the listener
            // and the initial selection are set.
            mPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
            mWorthBuyingViewpager.setAdapter(mPagerAdapter);
            mWorthBuyingViewpager.setOnPageChangeListener(pageChangeListener);
            mWorthBuyingViewpager.setCurrentItem(selectedIndex);
            mCurrentFragment = mFragmentList.get(selectedIndex);
            mShoppingMallTabView.setSelectedItem(selectedIndex);
        } else {
            // With the same tab count, each page already attached is told to start again instead
            // of being recreated.
            for (ShoppingMallFragmentItem mItem : mFragmentList) {
                if (mItem != null && mItem.isAdded()) {
                    mItem.onPageStart();
                }
            }

            // Same selection rule as onPageStart: last matching id wins, and 0 is kept when no id
            // is requested or none matches.
            if (mTabData != null && mTabData.length() > 0 && !TextUtils.isEmpty(mDefTabId)) {
                for (int i = 0; i < mTabData.length(); i++) {
                    JSONObject tab = mTabData.optJSONObject(i);
                    String id = tab.optString("id");
                    if (!TextUtils.isEmpty(id) && id.equals(mDefTabId)) { // 指定了显示的category
                        selectedIndex = i;
                    }
                }
            }
            mWorthBuyingViewpager.setCurrentItem(selectedIndex);
            mCurrentFragment = mFragmentList.get(selectedIndex);
            mShoppingMallTabView.setSelectedItem(selectedIndex);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe keeps the tab strip and mCurrentFragment on the new page, matching what a
            // tab click does.
            mShoppingMallTabView.setSelectedItem(position); // viewpager滑动 tab也会跟着滑动
            mCurrentFragment = mFragmentList.get(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void goTop() {
        // Forwards the scroll-to-top request to the page now shown; it does nothing until a page
        // has been selected.
        if (mCurrentFragment != null) {
            mCurrentFragment.goTop();
        }
    }

    /**
     * 从网络获取所有商品
     */
    private void getALlGoodsFromWeb() {
        // The empty view is hidden at the start of every fetch; without a network a toast is
        // shown, the spinner is hidden and no request is made.
        emptyView.setVisibility(View.GONE);
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            return;
        }

        // Home goods request with fixed arguments; its result is handled by parserResponse.
        HttpManagerForMall.getHomeGoodsList(getActivity(), 1, 20, "0", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The callback can arrive after the fragment has left its activity, in which case
                // the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                loadDataFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                parserResponse(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is hidden on success and on failure alike; the null check covers the
                // views being unbound.
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }

                L.d("**********************************");
            }
        });

        // Category request sent alongside the goods request; its result only fills the filter
        // panel and its cache, and failures are ignored.
        HttpManagerForMall.getHomeCategory(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int errcode = jsonObject.optInt("errcode");
                    if (errcode == 0) {
                        JSONArray genreList = jsonObject.optJSONArray("genre_list");  // 分类数据
                        // Only a non-empty category list overwrites the cached one, so an empty
                        // reply keeps the previous categories.
                        if (genreList != null && genreList.length() > 0) {
                            Persist.set(HOME_CATEGORY_DATA_KEY, genreList.toString());
                            if (mFilterView != null) {
                                mFilterView.setData(genreList);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    private void parserResponse(String responseString) {
        L.d(responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            int errcode = jsonObject.optInt("errcode");
            if (errcode != 0) {
                loadDataFail();
                return;
            }

            // Only responses with errcode 0 are cached, so a failed request never replaces the
            // last good data used by loadDataFromLocal.
            Persist.set(GOODS_DATA_KEY + "_" + 0, jsonObject.toString());

            mHomeData = jsonObject;
            // The tab strip is initialized before initFragment so that setSelectedItem runs
            // against fresh tabs.
            mShoppingMallTabView.initView();
            initFragment();

        } catch (JSONException e) {
            e.printStackTrace();
            loadDataFail();
        }
    }

    private void loadDataFail() {
    }

    /**
     * 从本地拿数据
     */
    private void loadDataFromLocal() {
        // Uses the cached home JSON only when present; a corrupt cache is skipped and the network
        // result fills the page later.
        if (!TextUtils.isEmpty(Persist.getString(GOODS_DATA_KEY + "_" + 0, ""))) {
            try {
                mHomeData = new JSONObject(Persist.getString(GOODS_DATA_KEY + "_" + 0, ""));
                mShoppingMallTabView.initView();
                initFragment();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.search_input_layout)
    public void onSearchInputClick(View v) {
        Stat.onEvent(getActivity(), "ec_feedSearchClickCount");
        // Requires the host activity to be MainActivity; any other host makes this cast throw.
        MainActivity activity = (MainActivity) getActivity();
        activity.setSearchView(true);
        topOperationLayout.setVisibility(View.GONE);
        searchBtnTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the top bar hidden by onSearchInputClick; the host calls it when search is closed.
     */
    public void showSearchInput() {
        topOperationLayout.setVisibility(View.VISIBLE);
        searchBtnTv.setVisibility(View.GONE);
    }

    /**
     * Reloads every page that is attached; pages not yet added to the pager are skipped.
     */
    private ShoppingMallFragmentItem.OnFragmentItemRefreshListener itemRefreshListener =
            new ShoppingMallFragmentItem.OnFragmentItemRefreshListener() {
                @Override
                public void onRefresh() {
                    for (ShoppingMallFragmentItem mItem : mFragmentList) {
                        if (mItem != null && mItem.isAdded()) {
                            mItem.reloadData();
                        }
                    }
                }
            };

    /**
     * Arguments are set only when extras are given, so onPageStart reads no "sub_tab" in that
     * case.
     */
    public static ShoppingMallFragment newInstance(Bundle extras) {
        ShoppingMallFragment fragment = new ShoppingMallFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }


    /**
     * 控制新功能的冒泡
     */
    @Override
    public void refreshRedHot(boolean newRedHotFlag) {
        super.refreshRedHot(newRedHotFlag);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**检查购物车里面商品个数**/
        checkUserCart();
    }

    /**
     * Called on every resume; skipped without a network, and failures leave the cart icon as it
     * was.
     */
    private void checkUserCart() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        HttpManagerForMall.checkUserCart(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) { // fragment界面已经销毁了
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int errcode = jsonObject.optInt("errcode");
                    if (errcode == 0) {
                        // A positive count shows the cart icon with goods, and zero or a missing
                        // field shows the empty cart icon.
                        mCartGoodsCount = jsonObject.optInt("goods_count");
                        if (mCartGoodsCount > 0) {
                            if (mShopToCartIv != null) {
                                mShopToCartIv.setImageResource(R.drawable.icon_shop_cart_with_good);
                            }
                        } else {
                            if (mShopToCartIv != null) {
                                mShopToCartIv.setImageResource(R.drawable.icon_shop_cart);
                            }
                        }

                        // The count just received is written, and the badge below shows the value
                        // read back from that key, hidden when it is zero.
                        Persist.set("mall_cart_new_add_count", mCartGoodsCount);

                        int cartGoodsNewAddCount = Persist.getInt("mall_cart_new_add_count", 0); // 新增数量
                        if (cartGoodsNewAddCount > 0) {
                            mCartGoodsNewTv.setVisibility(View.VISIBLE);
                            mCartGoodsNewTv.setText(cartGoodsNewAddCount + "");
                        } else {
                            mCartGoodsNewTv.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares against the server time from the last check; skipped without a network, and
     * failures leave the tip unchanged.
     */
    private void checkCount() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        // 0 means no earlier check has stored a time.
        final long mLastTime = Persist.getLong("mall_onoffline_last_time", 0);
        HttpManagerForMall.checkMallCount(getActivity(), mLastTime, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    int errcode = jsonobject.optInt("errcode");
                    if (errcode == 0) {
                        int onlineCount = jsonobject.optInt("online_count");
                        jsonobject.optInt("offline_count");
                        long time = jsonobject.optLong("time");
                        Persist.set("mall_onoffline_last_time", time);
                        // The server time is saved first, so the first check only sets the
                        // baseline and shows no tip; later checks report items counted since that
                        // time.
                        if (mLastTime == 0) {
                            return;
                        }

                        if (onlineCount > 0) {
                            if (refreshTipsTv == null) {
                                return;
                            }
                            refreshTipsTv.setVisibility(View.VISIBLE);
                            String text = "发现了" + onlineCount + "个新精品购，点击刷新";
                            refreshTipsTv.setText(text);
                            // The tip hides itself after 3 seconds even if it is not tapped.
                            refreshTipsTv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshTipsTv.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    } else {
                        loadDataFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadDataFail();
                }
            }
        });
    }

}
