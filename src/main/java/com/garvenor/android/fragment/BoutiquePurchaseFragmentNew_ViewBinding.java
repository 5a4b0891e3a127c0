/*
 * Binds the grid, empty view, spinner and search button of BoutiquePurchaseFragmentNew from an
 * inflated layout and connects the search input area to onSearchInputClick; unbind undoes both.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class BoutiquePurchaseFragmentNew_ViewBinding implements Unbinder {
  private BoutiquePurchaseFragmentNew target;

  private View searchInputLayoutView;

  /**
   * Each lookup throws if its id is missing from source, so the layout must contain all five ids.
   */
  @UiThread
  public BoutiquePurchaseFragmentNew_ViewBinding(final BoutiquePurchaseFragmentNew target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.boutique_purchase_list, "field 'listView'", PullToRefreshGridView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.searchBtnTv = Utils.findRequiredViewAsType(source, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_input_layout, "method 'onSearchInputClick'");
    searchInputLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the clicked view on to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchInputClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoutiquePurchaseFragmentNew target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;
    target.searchBtnTv = null;

    // The listener is removed so the view no longer refers to this binding's target.
    searchInputLayoutView.setOnClickListener(null);
    searchInputLayoutView = null;
  }
}
