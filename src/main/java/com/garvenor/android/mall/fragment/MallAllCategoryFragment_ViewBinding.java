/*
 * Wires MallAllCategoryFragment to its layout: it finds the left column container, the category
 * ListView and the left scroll view and stores them on the fragment, then routes back-button
 * clicks to onBackBtnClick. unbind() nulls these fields and detaches the click listener.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.BounceScrollView;

public class MallAllCategoryFragment_ViewBinding implements Unbinder {
  private MallAllCategoryFragment target;

  /**
   * Kept only so unbind() can remove the click listener it sets.
   */
  private View backBtnView;

  @UiThread
  public MallAllCategoryFragment_ViewBinding(final MallAllCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mCategoryLeftLayotu = Utils.findRequiredViewAsType(source, R.id.category_parent_left_layout, "field 'mCategoryLeftLayotu'", LinearLayout.class);
    target.mCategoryListView = Utils.findRequiredViewAsType(source, R.id.all_category_listview, "field 'mCategoryListView'", ListView.class);
    target.mLeftSV = Utils.findRequiredViewAsType(source, R.id.left_scrollview, "field 'mLeftSV'", BounceScrollView.class);
    // Each of these four lookups fails if the layout lacks the id, so fragment_mall_all_category
    // must contain all four views.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // A DebouncingOnClickListener ignores repeated taps that arrive before the previous one has
    // been handled, so a double tap calls onBackBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallAllCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind() call throw above.
    this.target = null;

    target.mCategoryLeftLayotu = null;
    target.mCategoryListView = null;
    target.mLeftSV = null;

    // Removing the listener drops the anonymous class's reference to the fragment along with the
    // field.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
