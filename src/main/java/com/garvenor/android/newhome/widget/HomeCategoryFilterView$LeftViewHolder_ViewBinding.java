/*
 * Binds one left-column row holder's name text and divider line to views found by id in that row's
 * inflated layout, and clears them again in unbind. Each lookup throws if its id is missing from
 * the source, and unbind works only once: a second call finds no target and throws
 * IllegalStateException.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeCategoryFilterView$LeftViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryFilterView.LeftViewHolder target;

  @UiThread
  public HomeCategoryFilterView$LeftViewHolder_ViewBinding(HomeCategoryFilterView.LeftViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.category_left_name_tv, "field 'nameTv'", TextView.class);
    target.lineV = Utils.findRequiredView(source, R.id.category_left_line_v, "field 'lineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryFilterView.LeftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.lineV = null;
  }
}
