/*
 * Connects a ShoppingMallFragment to the views of its inflated layout. The constructor looks up
 * each required view by id in the given root and stores it in a field of the fragment. It also
 * wires four clickable views to the fragment's handlers through debouncing listeners. Those four
 * views are kept here as well, so unbind can detach their listeners. unbind may run only once; it
 * clears every bound field on the fragment and every listener, and after that the fragment's view
 * fields are null.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.ShoppingMallCategoryFilterView;
import com.garvenor.android.mall.widget.ShoppingMallTabView;

public class ShoppingMallFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views. unbind sets it to null, and that null is the marker that
     * the bindings were already cleared.
     */
    private ShoppingMallFragment target;

    /**
     * Views that carry click listeners, held so unbind can remove those listeners. The anonymous
     * listeners capture the fragment, so a listener left attached keeps the fragment reachable
     * from the view tree.
     */
    private View viewSearchInputLayout;
    private View viewCategoryBtn;
    private View viewShopToCart;
    private View viewGoodsFavorite;

    @UiThread
    public ShoppingMallFragment_ViewBinding(final ShoppingMallFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the id is absent from the
        // layout, so a layout that lacks any of these ids cannot be bound.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mShoppingMallTabView = Utils.findRequiredViewAsType(source, R.id.tab_item_layout, "field 'mShoppingMallTabView'", ShoppingMallTabView.class);
        target.mWorthBuyingViewpager = Utils.findRequiredViewAsType(source, R.id.worth_buying_viewpager, "field 'mWorthBuyingViewpager'", ViewPager.class);
        target.mSearchKeywordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'mSearchKeywordEt'", EditText.class);
        // The view is found once, then stored in the fragment field and given a listener; a click
        // passes the view on to onSearchInputClick.
        viewSearchInputLayout = Utils.findRequiredView(source, R.id.search_input_layout, "field 'mSearchInputLayout' and method 'onSearchInputClick'");
        target.mSearchInputLayout = viewSearchInputLayout;
        // A debouncing listener calls doClick only when the click is not an immediate repeat, so a
        // fast double tap runs the handler once.
        viewSearchInputLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchInputClick(v);
            }
        });
        target.searchBtnTv = Utils.findRequiredViewAsType(source, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
        target.topOperationLayout = Utils.findRequiredView(source, R.id.shop_top_operation_layout, "field 'topOperationLayout'");
        viewCategoryBtn = Utils.findRequiredView(source, R.id.shop_category_tv, "field 'mCategoryBtn' and method 'onCategoryClick'");
        target.mCategoryBtn = viewCategoryBtn;
        viewCategoryBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCategoryClick();
            }
        });
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.mall_category_filter_layout, "field 'mFilterView'", ShoppingMallCategoryFilterView.class);
        viewShopToCart = Utils.findRequiredView(source, R.id.shop_to_cart_tv, "field 'mShopToCartIv' and method 'onTopBarClick'");
        // Found as a plain View first so the same reference can hold the listener, then cast to
        // ImageView for the field.
        target.mShopToCartIv = Utils.castView(viewShopToCart, R.id.shop_to_cart_tv, "field 'mShopToCartIv'", ImageView.class);
        // Cart and favorite both route to onTopBarClick with the clicked view, so that handler has
        // to tell them apart by the view it receives.
        viewShopToCart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopBarClick(v);
            }
        });
        target.mCartGoodsNewTv = Utils.findRequiredViewAsType(source, R.id.shop_cart_goods_new_tv, "field 'mCartGoodsNewTv'", TextView.class);
        target.refreshTipsTv = Utils.findRequiredViewAsType(source, R.id.refresh_tips_tv, "field 'refreshTipsTv'", TextView.class);
        target.mMallMaskView = Utils.findRequiredView(source, R.id.mall_mask_view, "field 'mMallMaskView'");
        // Bound only for its click handler: the fragment has no field for this view, so unbind
        // clears just its listener.
        viewGoodsFavorite = Utils.findRequiredView(source, R.id.shop_goods_favorite_tv, "method 'onTopBarClick'");
        viewGoodsFavorite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopBarClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingMallFragment target = this.target;
        // A second unbind call fails here instead of dereferencing views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are nulled, the old views can be collected after the view hierarchy is
        // gone, and any fragment code that runs later must null-check them.
        target.emptyView = null;
        target.progressbar = null;
        target.mContentLayout = null;
        target.mShoppingMallTabView = null;
        target.mWorthBuyingViewpager = null;
        target.mSearchKeywordEt = null;
        target.mSearchInputLayout = null;
        target.searchBtnTv = null;
        target.topOperationLayout = null;
        target.mCategoryBtn = null;
        target.mFilterView = null;
        target.mShopToCartIv = null;
        target.mCartGoodsNewTv = null;
        target.refreshTipsTv = null;
        target.mMallMaskView = null;

        // Removing each listener drops that listener's captured reference to the fragment.
        viewSearchInputLayout.setOnClickListener(null);
        viewSearchInputLayout = null;
        viewCategoryBtn.setOnClickListener(null);
        viewCategoryBtn = null;
        viewShopToCart.setOnClickListener(null);
        viewShopToCart = null;
        viewGoodsFavorite.setOnClickListener(null);
        viewGoodsFavorite = null;
    }
}
