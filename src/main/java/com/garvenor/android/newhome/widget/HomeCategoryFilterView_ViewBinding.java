/*
 * Looks up the filter overlay's content panel and its left and right columns by id and stores them
 * in the view's fields; unbind sets them back to null. Each lookup throws when its id is absent
 * from the source, and a second unbind throws because the target was already cleared.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeCategoryFilterView_ViewBinding implements Unbinder {
  private HomeCategoryFilterView target;

  @UiThread
  public HomeCategoryFilterView_ViewBinding(HomeCategoryFilterView target) {
    // The single-argument form passes the view as both target and source, so the ids are searched
    // within the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public HomeCategoryFilterView_ViewBinding(HomeCategoryFilterView target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredView(source, R.id.home_category_filter_content_layout, "field 'mContentLayout'");
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.category_filter_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.category_filter_right_layout, "field 'mRightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mLeftLayout = null;
    target.mRightLayout = null;
  }
}
