/*
 * Binds the name label and the bottom divider of a left-column row in MallAllCategoryFragment onto
 * its LeftItemViewHolder, and clears both on unbind().
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallAllCategoryFragment$LeftItemViewHolder_ViewBinding implements Unbinder {
  private MallAllCategoryFragment.LeftItemViewHolder target;

  @UiThread
  public MallAllCategoryFragment$LeftItemViewHolder_ViewBinding(
      MallAllCategoryFragment.LeftItemViewHolder target, View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.category_left_name_tv, "field 'mNameTv'", TextView.class);
    // The divider is fetched as a plain View because setSelected only toggles its visibility.
    target.mBottomLine = Utils.findRequiredView(source, R.id.category_left_bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MallAllCategoryFragment.LeftItemViewHolder target = this.target;
    // The field is nulled before the holder's fields, so after one unbind() any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mBottomLine = null;
  }
}
