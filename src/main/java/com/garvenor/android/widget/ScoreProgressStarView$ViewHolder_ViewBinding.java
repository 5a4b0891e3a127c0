/*
 * Attaches the three views of one star item to a ScoreProgressStarView.ViewHolder and later
 * detaches them. The constructor looks up each id inside the given item view and throws if a view
 * is missing or has the wrong type. unbind nulls the fields and may run only once.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ScoreProgressStarView$ViewHolder_ViewBinding implements Unbinder {
  private ScoreProgressStarView.ViewHolder target;

  @UiThread
  public ScoreProgressStarView$ViewHolder_ViewBinding(ScoreProgressStarView.ViewHolder target,
      View source) {
    this.target = target;

    target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.score_star_empty_iv, "field 'mEmptyIv'", ImageView.class);
    target.mFillIv = Utils.findRequiredViewAsType(source, R.id.score_star_fill_iv, "field 'mFillIv'", ImageView.class);
    target.mFillLayout = Utils.findRequiredView(source, R.id.score_star_fill_layout, "field 'mFillLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreProgressStarView.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyIv = null;
    target.mFillIv = null;
    target.mFillLayout = null;
  }
}
