/*
 * Finds the favourites list and the empty view in the inflated layout, stores them in
 * FavoriteFragment's fields, and routes back-button clicks to onBackBtnClick. The back button is
 * held in a field so unbind can detach its listener. unbind clears target first, so a second call
 * throws.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  private View view2131230900;

  @UiThread
  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230900 = view;
    // The debouncing listener drops a repeat tap that lands before its posted re-enable runs on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the views.
    target.listView = null;
    target.emptyView = null;

    view2131230900.setOnClickListener(null);
    view2131230900 = null;
  }
}
