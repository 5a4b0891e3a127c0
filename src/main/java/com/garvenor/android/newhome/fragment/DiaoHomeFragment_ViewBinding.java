/*
 * Connects DiaoHomeFragment to its inflated layout. Seven views are looked up by id and stored in
 * the fragment's fields, and the search input, category layout and retry button are wired to
 * onSearchInputClick, onCategoryClick and onReloadClick. unbind clears those fields and listeners
 * and may be called only once.
 */
package com.garvenor.android.newhome.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.newhome.widget.HomeCategoryFilterView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DiaoHomeFragment_ViewBinding implements Unbinder {
  private DiaoHomeFragment target;

  private View searchInputView;

  private View categoryLayoutView;

  private View reSearchBtnView;

  @UiThread
  public DiaoHomeFragment_ViewBinding(final DiaoHomeFragment target, View source) {
    this.target = target;

    View view;
    // Typed lookups cast to the field's class, so the view at each id must be of that type, such
    // as a PullToRefreshScrollView here, or binding fails with an error naming the quoted field.
    target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentSv'", PullToRefreshScrollView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.home_content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mCategoryFilterView = Utils.findRequiredViewAsType(source, R.id.home_category_filter_layout, "field 'mCategoryFilterView'", HomeCategoryFilterView.class);
    target.mCategoryBtn = Utils.findRequiredView(source, R.id.home_category_btn, "field 'mCategoryBtn'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.mEndTv = Utils.findRequiredView(source, R.id.home_page_end_tv, "field 'mEndTv'");
    // The search input is bound as a click target, and onSearchInputClick receives the clicked
    // view itself.
    view = Utils.findRequiredView(source, R.id.search_input_et, "method 'onSearchInputClick'");
    searchInputView = view;
    // Debouncing drops repeated clicks that arrive before the main thread has finished the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchInputClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_category_layout, "method 'onCategoryClick'");
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReloadClick'");
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaoHomeFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentSv = null;
    target.mContentLayout = null;
    target.mCategoryFilterView = null;
    target.mCategoryBtn = null;
    target.emptyView = null;
    target.progressbar = null;
    target.mEndTv = null;

    // Listeners are removed so the three clickable views no longer refer to the fragment after the
    // fields are cleared.
    searchInputView.setOnClickListener(null);
    searchInputView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
  }
}
