/*
 * Binds mTitleTv and mGridView of CommunityEvalReportItemView, the grid here being the
 * NoScrollGridView from the temppic package. Both lookups throw if the id is missing or the view
 * has another type, and unbind nulls the fields.
 */
package com.garvenor.android.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.temppic.NoScrollGridView;

public class CommunityEvalReportItemView_ViewBinding implements Unbinder {
  private CommunityEvalReportItemView target;

  @UiThread
  public CommunityEvalReportItemView_ViewBinding(CommunityEvalReportItemView target) {
    this(target, target);
  }

  @UiThread
  public CommunityEvalReportItemView_ViewBinding(CommunityEvalReportItemView target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'mTitleTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.item_grid_view, "field 'mGridView'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityEvalReportItemView target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mGridView = null;
  }
}
