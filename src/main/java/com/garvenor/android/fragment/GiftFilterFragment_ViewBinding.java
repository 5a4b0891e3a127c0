/*
 * Connects GiftFilterFragment's four selector fields and its button handlers to views in the
 * fragment's layout. The constructor assigns each required view and installs debouncing click
 * listeners: the back button calls onBackBtnClick without the view, while the reset and commit
 * buttons both call onBtnClick with the clicked view so it can switch on its id. unbind clears the
 * fields and listeners once; a second call throws IllegalStateException.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.GiftFilterSelectorView;

public class GiftFilterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a repeated unbind.
   */
  private GiftFilterFragment target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131230894;

  /**
   * Kept so unbind can detach the reset button's listener.
   */
  private View view2131231480;

  /**
   * Kept so unbind can detach the commit button's listener.
   */
  private View view2131231476;

  @UiThread
  public GiftFilterFragment_ViewBinding(final GiftFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // GiftFilterSelectorView, so a mismatched layout fails at bind time.
    target.mObjectSelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_object_selector, "field 'mObjectSelectorView'", GiftFilterSelectorView.class);
    target.mSenceSelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_sence_selector, "field 'mSenceSelectorView'", GiftFilterSelectorView.class);
    target.mCategorySelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_category_selector, "field 'mCategorySelectorView'", GiftFilterSelectorView.class);
    target.mPriceSelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_price_selector, "field 'mPriceSelectorView'", GiftFilterSelectorView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_filter_reset_tv, "method 'onBtnClick'");
    view2131231480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onBtnClick tell reset from commit by its id.
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_filter_commit_tv, "method 'onBtnClick'");
    view2131231476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mObjectSelectorView = null;
    target.mSenceSelectorView = null;
    target.mCategorySelectorView = null;
    target.mPriceSelectorView = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the fragment.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231480.setOnClickListener(null);
    view2131231480 = null;
    view2131231476.setOnClickListener(null);
    view2131231476 = null;
  }
}
