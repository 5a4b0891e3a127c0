/*
 * Copies the two views ShoppingMallBuySpecView uses out of an inflated layout into its
 * package-private fields, and clears them again on unbind.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.FixGridLayout;

public class ShoppingMallBuySpecView_ViewBinding implements Unbinder {
  private ShoppingMallBuySpecView target;

  @UiThread
  public ShoppingMallBuySpecView_ViewBinding(ShoppingMallBuySpecView target) {
    // The widget itself is the root searched for the two ids.
    this(target, target);
  }

  @UiThread
  public ShoppingMallBuySpecView_ViewBinding(ShoppingMallBuySpecView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a bad
    // layout fails at bind time rather than later.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.sku_spec_name_tv, "field 'titleTv'", TextView.class);
    target.fixLayout = Utils.findRequiredViewAsType(source, R.id.sku_spec_fixlayout, "field 'fixLayout'", FixGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingMallBuySpecView target = this.target;
    // Unbinding twice is an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.fixLayout = null;
  }
}
