/*
 * Binds the row views of MallAllCategoryFragment.ItemViewHolder: the constructor looks up the name
 * text view in the row layout and stores it on the holder, and unbind() later clears it.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallAllCategoryFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private MallAllCategoryFragment.ItemViewHolder target;

  @UiThread
  public MallAllCategoryFragment$ItemViewHolder_ViewBinding(MallAllCategoryFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails if the row layout has no category_name_tv or that view is not a TextView,
    // so every layout handed to ItemViewHolder must carry one.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.category_name_tv, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallAllCategoryFragment.ItemViewHolder target = this.target;
    // Clearing target first makes a second unbind() call hit this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
  }
}
