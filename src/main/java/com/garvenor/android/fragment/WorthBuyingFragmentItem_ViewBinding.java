/*
 * Binds five views from a given root view to the fields of a WorthBuyingFragmentItem, and sets
 * those fields back to null on unbind.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSlideExpandableListView;

public class WorthBuyingFragmentItem_ViewBinding implements Unbinder {
  private WorthBuyingFragmentItem target;

  @UiThread
  public WorthBuyingFragmentItem_ViewBinding(WorthBuyingFragmentItem target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in its message, if the id is absent from source
    // or the view has a different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.worth_buying_list, "field 'listView'", PullToRefreshSlideExpandableListView.class);
    target.gridListView = Utils.findRequiredViewAsType(source, R.id.worth_buying_grid, "field 'gridListView'", PullToRefreshListView.class);
    target.refreshTipsTv = Utils.findRequiredViewAsType(source, R.id.refresh_tips_tv, "field 'refreshTipsTv'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorthBuyingFragmentItem target = this.target;
    // A second unbind throws, because target is nulled after the first call. The bound fields are
    // then cleared so the target no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.gridListView = null;
    target.refreshTipsTv = null;
    target.emptyView = null;
    target.progressbar = null;
  }
}
