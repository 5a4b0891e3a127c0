/*
 * Binds the fragment's annotated view fields by finding each id in the inflated layout, and routes
 * clicks on the search bar layout to onSearchInputClick. ButterKnife.bind in onCreateView creates
 * this object after inflation, and unbind clears every field and the listener.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DiaoHomeFragment_ViewBinding implements Unbinder {
  private DiaoHomeFragment target;

  /**
   * Keeps the clicked view so unbind can remove its listener after the fragment's field has been
   * cleared.
   */
  private View searchEtLayoutView;

  @UiThread
  public DiaoHomeFragment_ViewBinding(DiaoHomeFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or has the wrong type, and the message names
    // the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.diao_home_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.searchInputView = Utils.findRequiredView(source, R.id.search_input_layout, "field 'searchInputView'");
    target.searchBtnTv = Utils.findRequiredViewAsType(source, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    target.mHomeMaskView = Utils.findRequiredView(source, R.id.home_mask_view, "field 'mHomeMaskView'");
    View view;
    view = Utils.findRequiredView(source, R.id.search_input_et_layout, "field 'searchEtLayout' and method 'onSearchInputClick'");
    target.searchEtLayout = view;
    searchEtLayoutView = view;
    // ButterKnife's debouncing listener drops clicks that follow a previous one too closely.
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
    DiaoHomeFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;
    target.searchInputView = null;
    target.searchBtnTv = null;
    target.mHomeMaskView = null;
    target.searchEtLayout = null;

    searchEtLayoutView.setOnClickListener(null);
    searchEtLayoutView = null;
  }
}
