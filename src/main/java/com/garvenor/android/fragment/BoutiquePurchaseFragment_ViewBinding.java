/*
 * Binds the list, empty view and spinner of BoutiquePurchaseFragment and sends back-button clicks
 * to its onBackBtnClick; unbind clears them.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BoutiquePurchaseFragment_ViewBinding implements Unbinder {
  private BoutiquePurchaseFragment target;

  private View backBtnView;

  /**
   * Lookups throw when an id is absent, so all four ids must exist in the layout.
   */
  @UiThread
  public BoutiquePurchaseFragment_ViewBinding(final BoutiquePurchaseFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.boutique_purchase_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler is called without the clicked view.
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoutiquePurchaseFragment target = this.target;
    // Unbinding twice throws. The fields are nulled so the fragment no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
