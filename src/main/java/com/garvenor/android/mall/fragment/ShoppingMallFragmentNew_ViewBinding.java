/*
 * Binds the fragment's annotated view fields to views in the inflated layout and routes clicks on
 * four views to its handler methods, through ButterKnife's Unbinder contract. The constructor
 * looks up each id as a required view, casting to the declared type where one is given. It also
 * keeps the four clicked views so that unbind can detach their listeners. unbind nulls every field
 * the constructor set and throws on a second call.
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

public class ShoppingMallFragmentNew_ViewBinding implements Unbinder {
  private ShoppingMallFragmentNew target;

  /**
   * The four views below are held only so unbind can remove their click listeners.
   */
  private View searchInputLayoutView;

  private View shopToCartView;

  private View favoriteView;

  private View categoryLayoutView;

  @UiThread
  public ShoppingMallFragmentNew_ViewBinding(final ShoppingMallFragmentNew target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is absent from the
    // layout, so a missing view surfaces at bind time.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mShoppingMallTabView = Utils.findRequiredViewAsType(source, R.id.tab_item_layout, "field 'mShoppingMallTabView'", ShoppingMallTabView.class);
    target.mWorthBuyingViewpager = Utils.findRequiredViewAsType(source, R.id.worth_buying_viewpager, "field 'mWorthBuyingViewpager'", ViewPager.class);
    target.mSearchKeywordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'mSearchKeywordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_input_layout, "field 'mSearchInputLayout' and method 'onSearchInputClick'");
    target.mSearchInputLayout = view;
    searchInputLayoutView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the tap to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchInputClick(v);
      }
    });
    target.searchBtnTv = Utils.findRequiredViewAsType(source, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    target.topOperationLayout = Utils.findRequiredView(source, R.id.shop_top_operation_layout, "field 'topOperationLayout'");
    target.mCategoryBtn = Utils.findRequiredView(source, R.id.shop_category_tv, "field 'mCategoryBtn'");
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.mall_category_filter_layout, "field 'mFilterView'", ShoppingMallCategoryFilterView.class);
    view = Utils.findRequiredView(source, R.id.shop_to_cart_tv, "field 'mShopToCartIv' and method 'onTopBarClick'");
    // This one view is both a bound field and a click target; the cast checks that it is an
    // ImageView.
    target.mShopToCartIv = Utils.castView(view, R.id.shop_to_cart_tv, "field 'mShopToCartIv'", ImageView.class);
    shopToCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopBarClick(v);
      }
    });
    target.mCartGoodsNewTv = Utils.findRequiredViewAsType(source, R.id.shop_cart_goods_new_tv, "field 'mCartGoodsNewTv'", TextView.class);
    target.mMallMaskView = Utils.findRequiredView(source, R.id.mall_mask_view, "field 'mMallMaskView'");
    // The favorite view has no field and is bound only for its click, which shares onTopBarClick
    // with the cart view.
    view = Utils.findRequiredView(source, R.id.shop_goods_favorite_tv, "method 'onTopBarClick'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopBarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_category_layout, "method 'onCategoryClick'");
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingMallFragmentNew target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.mMallMaskView = null;

    // Clearing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    searchInputLayoutView.setOnClickListener(null);
    searchInputLayoutView = null;
    shopToCartView.setOnClickListener(null);
    shopToCartView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
  }
}
