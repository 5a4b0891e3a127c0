/*
 * Binds a WorthBuyFilterView to views found under a source view: it fills the content layout and
 * two FixGridLayout fields, and sends clicks on the reset and apply views to the target's
 * onOperationClick. The constructor does all binding; unbind then clears the target's fields and
 * both click listeners, and a second unbind throws.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class WorthBuyFilterView_ViewBinding implements Unbinder {
  private WorthBuyFilterView target;

  private View resetTextView;

  private View applyTextView;

  @UiThread
  public WorthBuyFilterView_ViewBinding(WorthBuyFilterView target) {
    // Uses the target itself as the root in which the bound views are searched.
    this(target, target);
  }

  @UiThread
  public WorthBuyFilterView_ViewBinding(final WorthBuyFilterView target, View source) {
    this.target = target;

    // Each findRequired lookup throws if its id is absent under source, naming the quoted field or
    // method in the message.
    target.mContentLayout = Utils.findRequiredView(source, R.id.worth_buy_filter_content_layout, "field 'mContentLayout'");
    target.mPlatformFixLayout = Utils.findRequiredViewAsType(source, R.id.platform_filter_fixlayout, "field 'mPlatformFixLayout'", FixGridLayout.class);
    target.mCategoryFixLayout = Utils.findRequiredViewAsType(source, R.id.category_filter_fixlayout, "field 'mCategoryFixLayout'", FixGridLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.filter_selected_reset_tv, "method 'onOperationClick'");
    resetTextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_selected_apply_tv, "method 'onOperationClick'");
    applyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorthBuyFilterView target = this.target;
    // Nulling target first makes unbind one-shot, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mPlatformFixLayout = null;
    target.mCategoryFixLayout = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    resetTextView.setOnClickListener(null);
    resetTextView = null;
    applyTextView.setOnClickListener(null);
    applyTextView = null;
  }
}
