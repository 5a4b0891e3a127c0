/*
 * Fills the fragment's four view fields by id from the inflated root view. A missing view fails
 * with the quoted field description. unbind sets the same fields back to null.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShoppingMallFragmentItem_ViewBinding implements Unbinder {
  private ShoppingMallFragmentItem target;

  @UiThread
  public ShoppingMallFragmentItem_ViewBinding(ShoppingMallFragmentItem target, View source) {
    this.target = target;

    // Each lookup is required and throws if the id is missing or the view is of another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.shopping_mall_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.refreshTipsTv = Utils.findRequiredViewAsType(source, R.id.refresh_tips_tv, "field 'refreshTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingMallFragmentItem target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the fragment is no longer held by
    // this binding.
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;
    target.refreshTipsTv = null;
  }
}
