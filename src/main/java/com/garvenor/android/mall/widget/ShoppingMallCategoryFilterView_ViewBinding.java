/*
 * Fills the three bound fields of ShoppingMallCategoryFilterView from an inflated layout and nulls
 * them on unbind; the view needs them to build its columns and animate its content.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ShoppingMallCategoryFilterView_ViewBinding implements Unbinder {
  private ShoppingMallCategoryFilterView target;

  @UiThread
  public ShoppingMallCategoryFilterView_ViewBinding(ShoppingMallCategoryFilterView target) {
    this(target, target);
  }

  @UiThread
  public ShoppingMallCategoryFilterView_ViewBinding(ShoppingMallCategoryFilterView target,
      View source) {
    this.target = target;

    // mContentLayout is used only as a plain View, so it is found without a type check, while both
    // columns must be LinearLayouts; any missing id throws at bind time.
    target.mContentLayout = Utils.findRequiredView(source, R.id.mall_category_filter_content_layout, "field 'mContentLayout'");
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.category_filter_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.category_filter_right_layout, "field 'mRightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingMallCategoryFilterView target = this.target;
    // unbind may run only once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, show, hide and a non-null setData on the view would hit null fields.
    target.mContentLayout = null;
    target.mLeftLayout = null;
    target.mRightLayout = null;
  }
}
