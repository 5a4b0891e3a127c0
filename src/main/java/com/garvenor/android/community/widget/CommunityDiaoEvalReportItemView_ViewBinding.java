/*
 * Binds the two views of CommunityDiaoEvalReportItemView by id and clears them again on unbind.
 * The one-argument constructor uses the view itself as the root to search. findRequiredViewAsType
 * throws when an id is absent or has the wrong type, naming the field in the message.
 */
package com.garvenor.android.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.NoScrollGridView;

public class CommunityDiaoEvalReportItemView_ViewBinding implements Unbinder {
  private CommunityDiaoEvalReportItemView target;

  @UiThread
  public CommunityDiaoEvalReportItemView_ViewBinding(CommunityDiaoEvalReportItemView target) {
    this(target, target);
  }

  @UiThread
  public CommunityDiaoEvalReportItemView_ViewBinding(CommunityDiaoEvalReportItemView target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'mTitleTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.item_grid_view, "field 'mGridView'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDiaoEvalReportItemView target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mGridView = null;
  }
}
