/*
 * Connects DiaoHomeAllCategoryFragment's list, empty view and title text to the views with those
 * ids in its layout. Back-button taps go to the fragment's onBackBtnClick through a listener that
 * drops rapid repeat taps. unbind nulls the three fields and removes the listener.
 */
package com.garvenor.android.newhome.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DiaoHomeAllCategoryFragment_ViewBinding implements Unbinder {
  private DiaoHomeAllCategoryFragment target;

  /**
   * The back button is held here only so unbind can clear its click listener.
   */
  private View view2131230900;

  @UiThread
  public DiaoHomeAllCategoryFragment_ViewBinding(final DiaoHomeAllCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.category_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackBtnClick'");
    view2131230900 = view;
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
    DiaoHomeAllCategoryFragment target = this.target;
    // Clearing target first makes this a one-shot call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's own network callbacks see mListView as null and stop touching the
    // views.
    target.mListView = null;
    target.emptyView = null;
    target.mTitleTv = null;

    view2131230900.setOnClickListener(null);
    view2131230900 = null;
  }
}
