/*
 * Looks up the category module's title text and the row container by id and stores them in the
 * view's fields; unbind sets them back to null. A missing id throws during lookup, and a second
 * unbind throws because the target was already cleared.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeCategoryView_ViewBinding implements Unbinder {
  private HomeCategoryView target;

  @UiThread
  public HomeCategoryView_ViewBinding(HomeCategoryView target) {
    // Uses the view as both target and source, so the ids are searched in its own hierarchy.
    this(target, target);
  }

  @UiThread
  public HomeCategoryView_ViewBinding(HomeCategoryView target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mAllCategoryLayout = Utils.findRequiredViewAsType(source, R.id.all_category_layout, "field 'mAllCategoryLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mAllCategoryLayout = null;
  }
}
