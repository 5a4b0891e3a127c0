/*
 * Connects the cart fragment to its layout. The constructor looks up each required view by ID,
 * stores it in the fragment's fields and routes clicks on five buttons to onOpertionClick or
 * onBackBtnClick. It keeps its own references to those clickable views, because back_btn and
 * re_search_btn have no fragment field and unbind still has to detach their listeners. unbind
 * clears the fragment's fields, removes the listeners and can run once; a second call throws.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.MallGoodCartBenefitPannel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallCartNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses the null value to spot a repeated call.
   */
  private MallCartNewFragment target;

  /**
   * Kept only so unbind can remove click listeners from these views.
   */
  private View editCartBtnView;
  private View payBtnView;
  private View selectAllBtnView;
  private View backBtnView;
  private View reSearchBtnView;

  @UiThread
  public MallCartNewFragment_ViewBinding(final MallCartNewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type; the
    // description string names the field in the error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.cart_list_view, "field 'mListView'", PullToRefreshListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_cart_btn, "field 'mEditCartBtn' and method 'onOpertionClick'");
    target.mEditCartBtn = Utils.castView(view, R.id.edit_cart_btn, "field 'mEditCartBtn'", TextView.class);
    editCartBtnView = view;
    // The debouncing listener keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    target.mTotalLayout = Utils.findRequiredView(source, R.id.cart_item_price_total_layout, "field 'mTotalLayout'");
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.cart_item_price_total_tv, "field 'mTotalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_to_pay_tv, "field 'mToPayTv' and method 'onOpertionClick'");
    target.mToPayTv = Utils.castView(view, R.id.cart_to_pay_tv, "field 'mToPayTv'", TextView.class);
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    target.mContentLayout = Utils.findRequiredView(source, R.id.cart_content_layout, "field 'mContentLayout'");
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'mNoResultTv'", TextView.class);
    target.mFailView = Utils.findRequiredView(source, R.id.style_gone_view, "field 'mFailView'");
    view = Utils.findRequiredView(source, R.id.edit_cart_selected_all, "field 'mSelectedAllBtn' and method 'onOpertionClick'");
    target.mSelectedAllBtn = Utils.castView(view, R.id.edit_cart_selected_all, "field 'mSelectedAllBtn'", TextView.class);
    selectAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    target.mBenefitPannel = Utils.findRequiredViewAsType(source, R.id.good_cart_benefit_pannel, "field 'mBenefitPannel'", MallGoodCartBenefitPannel.class);
    // back_btn and re_search_btn are bound for clicks only and never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onOpertionClick'");
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCartNewFragment target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's own null checks in showFailView and showNoResult are what keep
    // late network callbacks from touching views.
    target.mListView = null;
    target.mEditCartBtn = null;
    target.mTotalLayout = null;
    target.mTotalTv = null;
    target.mToPayTv = null;
    target.mContentLayout = null;
    target.mNoResultTv = null;
    target.mFailView = null;
    target.mSelectedAllBtn = null;
    target.mBenefitPannel = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable after unbind.
    editCartBtnView.setOnClickListener(null);
    editCartBtnView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    selectAllBtnView.setOnClickListener(null);
    selectAllBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
  }
}
