/*
 * Runs the mall tab screen. It has a ViewPager of child tab fragments driven by a tab strip, a
 * category filter panel opened from a rotating button, and a first-run mask. Its favorites and
 * cart shortcuts require login. After the view is created, initView wires the listeners and
 * initFragment builds the pager with one home fragment. A 200 ms delayed call then fetches the
 * category list, which feeds the filter panel and is cached through Persist. onPageStart selects
 * the tab named by the "sub_tab" argument, and both it and onResume refresh the cart badge.
 * mCurrentFragment tracks the visible child so that goTop and onActivityResult can be forwarded to
 * it.
 */
package com.garvenor.android.mall.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.garvenor.android.util.AppLogStat;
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

public class ShoppingMallFragmentNew extends BaseTabFragment {
    /**
     * Persist key under which the category list from getHomeCategory is cached as a JSON array
     * string.
     */
    public static final String HOME_CATEGORY_DATA_KEY = "home_category_data_key";
    /**
     * Base key only; the goods payload is stored and read under this key plus the suffix "_4".
     */
    public static final String GOODS_DATA_KEY = "home_goods_data_key";
    /**
     * Persisted flag read by onPageStart; when it is true and no sub_tab was requested, the first
     * tab is selected and reloaded.
     */
    public static final String MALL_HOME_IS_HAS_NEW = "mall_home_is_has_new";
    @BindView(R.id.content_layout)
    View mContentLayout; // 商品列表,分类tab
    @BindView(R.id.empty_view)
    View emptyView;   //加载失败
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.tab_item_layout)
    ShoppingMallTabView mShoppingMallTabView; //tab 切换
    @BindView(R.id.worth_buying_viewpager)
    ViewPager mWorthBuyingViewpager;

    @BindView(R.id.search_keyword_et)
    EditText mSearchKeywordEt;
    @BindView(R.id.search_input_layout)
    View mSearchInputLayout;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;   //搜索按钮

    private PagerAdapter mPagerAdapter;
    private JSONObject mHomeData;

    @BindView(R.id.shop_top_operation_layout)
    View topOperationLayout;   //收藏,搜索框,购物车

    private JSONArray mTabData;
    @BindView(R.id.shop_category_tv)
    View mCategoryBtn;  //商品分类
    @BindView(R.id.mall_category_filter_layout)
    ShoppingMallCategoryFilterView mFilterView; //分类筛选菜单
    @BindView(R.id.shop_to_cart_tv)
    ImageView mShopToCartIv;

    @BindView(R.id.shop_cart_goods_new_tv)
    TextView mCartGoodsNewTv;

    @BindView(R.id.mall_mask_view) //商城首次打开时 遮罩
    View mMallMaskView;

    /**
     * Child fragment currently shown in the pager. It is updated on tab click, page swipe and
     * onPageStart, and it receives goTop and onActivityResult.
     */
    private BaseTabFragment mCurrentFragment;
    /**
     * Set in onViewCreated; onPageStart reads bound views only once this is true.
     */
    private boolean isViewCreated = false;
    /**
     * The list index equals the pager and tab position, so every lookup by position assumes the
     * list has an entry for that tab.
     */
    private ArrayList<BaseTabFragment> mFragmentList = new ArrayList<>();//所有fragment列表

    /**
     * Persist flag that defaults to true. The first-open mask stays visible until this flag is set
     * to false by tapping the mask or by onPageStart.
     */
    private static final String FISRT_SHOW_BOUTIQUE_MALL = "fisrt_show_boutique_mall";

    /**
     * Cart goods count from the last successful checkUserCart response.
     */
    private int mCartGoodsCount = 0;
    /**
     * Reset to "" on every onPageStart, then set from the "sub_tab" argument when that is
     * non-empty.
     */
    private String mDefTabId; //指定tab
    /**
     * Shared map for Stat events; it is cleared before each use so keys from an earlier event are
     * not sent with the next one.
     */
    private Map<String, String> param = new HashMap<>();

    private boolean isFirstShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.
                fragment_shopping_mall, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
        // initView runs before isViewCreated is set, and initFragment runs after it, so the
        // listeners and mask state exist before the pager adapter is attached.
        initView();
        isViewCreated = true;
        initFragment();
        // The category request is deferred by 200 ms on a Handler created here. The spinner
        // started in initView stays on until the request finishes or the offline check hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMallHomeData();
            }
        }, 200);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();

        Bundle args = getArguments();
        // Cleared first so that a tab requested on an earlier start does not carry over when the
        // arguments no longer name one.
        mDefTabId = "";
        if (args != null) {
            String tabId = args.getString("sub_tab");
            if (!TextUtils.isEmpty(tabId)) {
                mDefTabId = tabId;
            }
        }

        if (isViewCreated) {
            mMallMaskView.setVisibility(View.GONE);
            Persist.set(FISRT_SHOW_BOUTIQUE_MALL, false);

            // Tab lookup: the last entry whose "id" equals mDefTabId wins, and with no match the
            // position stays 0. For example, ids [a, b, c] with sub_tab "b" select position 1. The
            // pager, mCurrentFragment and the tab strip are set together so they stay in step.
            if (mTabData != null && mTabData.length() > 0) {
                if (!TextUtils.isEmpty(mDefTabId)) {
                    int position = 0;
                    for (int i = 0; i < mTabData.length(); i++) {
                        JSONObject item = mTabData.optJSONObject(i);
                        String id = item.optString("id");
                        if (!TextUtils.isEmpty(id)) {
                            if (id.equals(mDefTabId)) {
                                position = i;
                            }
                        }
                    }

                    mWorthBuyingViewpager.setCurrentItem(position);
                    mCurrentFragment = mFragmentList.get(position);

                    mShoppingMallTabView.setSelectedItem(position);
                } else {
                    // With no requested tab, a pending new-content flag forces a jump to the first
                    // tab and a reload. The flag is only read here.
                    if (Persist.getBoolean(MALL_HOME_IS_HAS_NEW, false)) {
                        mWorthBuyingViewpager.setCurrentItem(0);
                        mCurrentFragment = mFragmentList.get(0);

                        mShoppingMallTabView.setSelectedItem(0);
                        mCurrentFragment.reloadData();
                    }
                }
            }

            // The cart badge is refreshed on each page start as well as on each resume.
            checkUserCart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The spinner is the view's background frame animation, set to loop; clearing the image
        // drawable keeps any foreground image from covering it.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        mShoppingMallTabView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWorthBuyingViewpager.setCurrentItem(position);
                mCurrentFragment = mFragmentList.get(position);
                if (mTabData != null && mTabData.length() > position) {
                    JSONObject item = mTabData.optJSONObject(position);
                    String tabTag = item.optString("tag");
                    param.clear();
                    param.put("tag", tabTag);
                    Stat.onEvent(getActivity(), "ec_tagChangeCount", param);
                    changeTabLog(position);
                }
            }
        });

        if (mFilterView != null) {
            // However the filter panel closes, the category button rotates back from -90 to 0
            // through animCategoryBtn(90).
            mFilterView.setOnFilterHideListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animCategoryBtn(90f);
                }
            });
        }

        // The mask shows on first open only; tapping it or starting the page persists false so it
        // stays hidden afterwards.
        if (Persist.getBoolean(FISRT_SHOW_BOUTIQUE_MALL, true)) {
            mMallMaskView.setVisibility(View.VISIBLE);
        } else {
            mMallMaskView.setVisibility(View.GONE);
        }

        mMallMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMallMaskView.setVisibility(View.GONE);
                Persist.set(FISRT_SHOW_BOUTIQUE_MALL, false);
            }
        });
    }

    @OnClick({R.id.shop_goods_favorite_tv, R.id.shop_to_cart_tv})
    void onTopBarClick(View view) {
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.shop_goods_favorite_tv:
                Stat.onEvent(getActivity(), "ec_favoPageClickCount");
                break;
            case R.id.shop_to_cart_tv:
                Stat.onEvent(getActivity(), "ec_shopCarPageClickCount");
                break;
        }

        if (!LoginManager.isLogin()) {
            LoginManager.login(getActivity());
            return;
        }

        switch (view.getId()) {
            case R.id.shop_goods_favorite_tv:
                bundle.putString("from", "ec_channel");
                IOCFragmentActivity.showFragment(getActivity(), MallFavoriteFragment.class, bundle);
                break;
            case R.id.shop_to_cart_tv:
                bundle.putString("from", "ec_channel");
                IOCFragmentActivity.showFragment(getActivity(), MallCartNewFragment.class, bundle);
                break;
        }
    }

    @OnClick(R.id.shop_category_layout)
    void onCategoryClick() {
        if (mFilterView != null) {
            param.clear();
            if (mFilterView.getVisibility() != View.VISIBLE) {
                mFilterView.show();
                animCategoryBtn(-90f);

                param.put("action", "categotyLVOne");

                JSONObject log_params = null;
                AppLogStat.saveOperationLogData(getActivity(), "ec_category_icon", log_params);
            } else {
                mFilterView.hide();
            }
            Stat.onEvent(getActivity(), "ec_homeCategory");
        }
    }

    /**
     * A negative angle opens and a positive angle closes, each over 500 ms. For example, -90
     * animates the rotation from 0 to -90, and 90 animates it from -90 back to 0.
     */
    private void animCategoryBtn(float degress) {
        float start;
        float end;
        if (degress < 0) {
            start = 0;
            end = degress;
        } else {
            start = -degress;
            end = 0f;
        }

        ObjectAnimator oa = ObjectAnimator.ofFloat(mCategoryBtn, "rotation", start, end);
        oa.setDuration(500);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCategoryBtn.setRotation(value);
            }
        });
        oa.start();
    }

    /**
     * The first call builds the list with one home fragment and attaches the adapter. Later calls
     * keep the existing fragments and call onPageStart on each one that is added. They also reset
     * mCurrentFragment to index 0 without moving the pager.
     */
    private void initFragment() {
        if (mFragmentList.size() <= 0) {
            mFragmentList.clear();
            ShoppingMallHomeFragment fragment1 = ShoppingMallHomeFragment.newInstance(null);

            mFragmentList.add(fragment1);
            mPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);

            mWorthBuyingViewpager.setAdapter(mPagerAdapter);

            mWorthBuyingViewpager.setCurrentItem(0);
            mCurrentFragment = mFragmentList.get(0);

        } else {
            for (BaseTabFragment item : mFragmentList) {
                if (item != null && item.isAdded()) {
                    item.onPageStart();
                }
            }

            mCurrentFragment = mFragmentList.get(0);
        }
    }

    /**
     * When the home child refreshes, this clears the host's new-mall-data flag and redraws its red
     * dot. The cast requires the host activity to be a MainActivity.
     */
    private ShoppingMallFragmentItem.OnFragmentItemRefreshListener itemRefreshListener = new ShoppingMallFragmentItem.OnFragmentItemRefreshListener() {
        @Override
        public void onRefresh() {
            if (mCurrentFragment instanceof ShoppingMallHomeFragment) {
                ((MainActivity) getActivity()).hasNewMallData = false;
                ((MainActivity) getActivity()).refreshRedHot();
            }
        }
    };

    /**
     * Keeps the tab strip and mCurrentFragment in step with swipes and logs each tab change.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mShoppingMallTabView.setSelectedItem(position);
            mCurrentFragment = mFragmentList.get(position);
            L.d("XXXXXXXXXXXXXXXXXXXXXxxx 精品购 滑动切换 tab  xxxXXXXXXXXXXXXXXXXX");
            changeTabLog(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Logs the tab id under "ec_channel_tab". Positions outside mTabData, or an empty or null
     * mTabData, are ignored.
     */
    private void changeTabLog(int position) {
        if (mTabData == null || mTabData.length() <= 0)
            return;
        if (position < 0 || position >= mTabData.length())
            return;
        JSONObject tab_item = mTabData.optJSONObject(position);
        try {
            JSONObject log_params = new JSONObject();
            log_params.put("tab_id", tab_item.optString("id"));
            AppLogStat.saveOperationLogData(getActivity(), "ec_channel_tab", log_params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goTop() {
        if (mCurrentFragment != null) {
            mCurrentFragment.goTop();
        }
    }

    //////////////////////// 网路请求部分///////////////////////////////////////////
    private void getMallHomeData() {
        // The empty view is hidden before each attempt. When offline, the code shows a toast and
        // hides the spinner without sending a request.
        emptyView.setVisibility(View.GONE);

        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            return;
        }

        HttpManagerForMall.getHomeCategory(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // Any nonzero errcode, an empty genre_list or a parse error leaves the cached
                    // list and the filter data unchanged.
                    int errcode = obj.optInt("errcode");
                    if (errcode != 0)
                        return;

                    JSONArray genreList = obj.optJSONArray("genre_list");
                    if (genreList != null && genreList.length() > 0) {
                        Persist.set(HOME_CATEGORY_DATA_KEY, genreList.toString());
                        if (mFilterView != null) {
                            mFilterView.setData(genreList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after success or failure, so the spinner is hidden either way once the
                // request ends.
                progressbar.setVisibility(View.GONE);
            }
        });

    }

    private void loadDataFail() {

    }

    /**
     * Caches the whole response under GOODS_DATA_KEY + "_4" and caches its "home" array
     * separately. It then rebuilds the tab view and fragments, and a parse error goes to
     * loadDataFail.
     */
    private void parserResponse(String responseString) {
        L.d(responseString);
        try {
            JSONObject obj = new JSONObject(responseString);

            Persist.set(GOODS_DATA_KEY + "_4", obj.toString());

            if (obj.has("home")) {
                JSONArray array = obj.optJSONArray("home");
                if (array != null)
                    Persist.set("mall_home_data_key", array.toString());
            }

            mHomeData = obj;
            mShoppingMallTabView.initView();
            initFragment();
        } catch (JSONException e) {
            e.printStackTrace();
            loadDataFail();
        }
    }

    /**
     * Restores the goods data from the "_4" cache when it is non-empty, then hides the spinner and
     * rebuilds the tabs and fragments.
     */
    private void loadDataFromLocal() {
        if (!TextUtils.isEmpty(Persist.getString(GOODS_DATA_KEY + "_4", ""))) {
            try {
                mHomeData = new JSONObject(Persist.getString(GOODS_DATA_KEY + "_4", ""));
                mShoppingMallTabView.initView();
                progressbar.setVisibility(View.GONE);
                initFragment();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.search_input_layout)
    public void onSearchInputClick(View view) {
        Stat.onEvent(getActivity(), "ec_feedSearchClickCount");

        ((MainActivity) getActivity()).setSearchView(true);
        topOperationLayout.setVisibility(View.GONE);
        searchBtnTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the top bar again and sets the search button to GONE, so the button no longer takes
     * layout space.
     */
    public void showSearchInput() {
        topOperationLayout.setVisibility(View.VISIBLE);
        searchBtnTv.setVisibility(View.GONE);
    }

    /**
     * Arguments are set only when non-null; without them getArguments returns null and onPageStart
     * selects no default tab.
     */
    public static ShoppingMallFragmentNew newInstance(Bundle args) {
        ShoppingMallFragmentNew fragment = new ShoppingMallFragmentNew();
        if (args != null)
            fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void refreshRedHot(boolean show) {
        super.refreshRedHot(show);

    }


    @Override
    public void onResume() {
        super.onResume();
        checkUserCart();
    }

    /**
     * Skipped when offline. The response is dropped once the fragment has no activity, and any
     * nonzero errcode or parse error leaves the icon and badge unchanged.
     */
    private void checkUserCart() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        HttpManagerForMall.checkUserCart(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);

                if (getActivity() == null)
                    return;
                JSONObject obj;
                try {
                    obj = new JSONObject(responseString);
                    int errcode = obj.optInt("errcode");
                    if (errcode != 0)
                        return;

                    mCartGoodsCount = obj.optInt("goods_count");
                    // A count above 0 switches to the cart-with-goods icon. The count is written
                    // to Persist and read back for the badge, so 3 shows "3" and 0 hides the
                    // badge.
                    if (mCartGoodsCount > 0) {
                        if (mShopToCartIv != null) {
                            mShopToCartIv.setImageResource(R.drawable.icon_shop_cart_with_good);
                        }
                    } else {
                        if (mShopToCartIv != null) {
                            mShopToCartIv.setImageResource(R.drawable.icon_shop_cart);
                        }
                    }

                    Persist.set("mall_cart_new_add_count", mCartGoodsCount);

                    int goodsCount = Persist.getInt("mall_cart_new_add_count", 0);
                    if (goodsCount > 0) {
                        mCartGoodsNewTv.setVisibility(View.VISIBLE);
                        mCartGoodsNewTv.setText("" + goodsCount);
                    } else {
                        mCartGoodsNewTv.setVisibility(View.GONE);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only to the visible child, and only while it is attached, so hidden
        // tabs never receive them.
        if (mCurrentFragment != null && mCurrentFragment.isAdded()) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
