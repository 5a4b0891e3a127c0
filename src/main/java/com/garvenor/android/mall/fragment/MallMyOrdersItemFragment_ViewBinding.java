/*
 * Assigns MallOrderListFragment's list and empty-text fields from the views with ids order_list
 * and no_result_tv under the given root. Each view must exist and have the expected type. unbind
 * clears both fields again.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallMyOrdersItemFragment_ViewBinding implements Unbinder {
  private MallMyOrdersItemFragment target;

  @UiThread
  public MallMyOrdersItemFragment_ViewBinding(MallMyOrdersItemFragment target, View source) {
    this.target = target;

    target.mOrderListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'mOrderListView'", PullToRefreshListView.class);
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'mNoResultTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallMyOrdersItemFragment target = this.target;
    // A second call throws because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListView = null;
    target.mNoResultTv = null;
  }
}
