/*
 * Connects GiftFilterResultHeaderView's annotated fields and click methods to views in its layout.
 * The constructor finds each required view by id, casting where the field type needs it, and
 * attaches debouncing click listeners to the see-all and sort views. unbind nulls every field,
 * detaches both listeners and throws if called twice.
 */
package com.garvenor.android.search.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftFilterResultHeaderView_ViewBinding implements Unbinder {
  private GiftFilterResultHeaderView target;

  private View toStrategyView;

  private View sortTvView;

  @UiThread
  public GiftFilterResultHeaderView_ViewBinding(GiftFilterResultHeaderView target) {
    // The header acts as both target and source, since its child views live inside it.
    this(target, target);
  }

  @UiThread
  public GiftFilterResultHeaderView_ViewBinding(final GiftFilterResultHeaderView target,
      View source) {
    this.target = target;

    View view;
    target.mStrategyTitleLayout = Utils.findRequiredView(source, R.id.strategy_title_layout, "field 'mStrategyTitleLayout'");
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.header_content_layout, "field 'mContentLayout'", LinearLayout.class);
    // One lookup serves both the mToStrategyTv field and the onToStrategyClick method, so the same
    // view receives the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.to_strategy_result_tv, "field 'mToStrategyTv' and method 'onToStrategyClick'");
    target.mToStrategyTv = view;
    toStrategyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToStrategyClick();
      }
    });
    target.mSortLayout = Utils.findRequiredView(source, R.id.gift_filter_result_sort_layout, "field 'mSortLayout'");
    view = Utils.findRequiredView(source, R.id.gift_filter_sort_tv, "field 'mSortTv' and method 'onSortTvClick'");
    // castView checks that the view already found is a TextView, so the sort view is looked up
    // only once for both the field and the listener.
    target.mSortTv = Utils.castView(view, R.id.gift_filter_sort_tv, "field 'mSortTv'", TextView.class);
    sortTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortTvClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFilterResultHeaderView target = this.target;
    // A second unbind call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStrategyTitleLayout = null;
    target.mContentLayout = null;
    target.mToStrategyTv = null;
    target.mSortLayout = null;
    target.mSortTv = null;

    // Listeners are removed before their references are dropped, so the detached views no longer
    // reach the header.
    toStrategyView.setOnClickListener(null);
    toStrategyView = null;
    sortTvView.setOnClickListener(null);
    sortTvView = null;
  }
}
