/*
 * Connects BenefitSelectorView to its layout when ButterKnife.bind(this) runs. It looks up the
 * content panel and the coupon wheel by id into the target's fields. It routes clicks on the
 * panel, cancel and finish views through debounced listeners to onOperationClick. The three
 * clicked views are held here so unbind can remove their listeners and clear the target's fields.
 * unbind may run only once.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.wheel.widget.WheelView;

public class BenefitSelectorView_ViewBinding implements Unbinder {
  private BenefitSelectorView target;

  private View view2131232222;

  private View view2131232224;

  private View view2131232223;

  @UiThread
  public BenefitSelectorView_ViewBinding(BenefitSelectorView target) {
    // The single-argument form searches the target's own view tree, which is how a custom view
    // binds itself.
    this(target, target);
  }

  @UiThread
  public BenefitSelectorView_ViewBinding(final BenefitSelectorView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.selector_content_layout, "field 'mContentLayout' and method 'onOperationClick'");
    target.mContentLayout = view;
    view2131232223 = view;
    // Debouncing ignores repeat clicks until the main thread re-enables it, so finish is not
    // reported twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    // The typed lookup fails if the view with that id is not a WheelView.
    target.mViewBenefit = Utils.findRequiredViewAsType(source, R.id.benefit_wheelview, "field 'mViewBenefit'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.selector_cancel_tv, "method 'onOperationClick'");
    view2131232222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_finish_tv, "method 'onOperationClick'");
    view2131232224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BenefitSelectorView target = this.target;
    // target doubles as the bound flag, and nulling it first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mViewBenefit = null;

    view2131232222.setOnClickListener(null);
    view2131232222 = null;
    view2131232223.setOnClickListener(null);
    view2131232223 = null;
    view2131232224.setOnClickListener(null);
    view2131232224 = null;
  }
}
