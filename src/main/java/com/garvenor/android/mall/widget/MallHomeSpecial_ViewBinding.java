/*
 * Connects MallHomeSpecial's four container fields to their views by id, and later releases them.
 * The one-argument constructor searches the widget's own view tree. unbind may be called only
 * once.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallHomeSpecial_ViewBinding implements Unbinder {
  private MallHomeSpecial target;

  @UiThread
  public MallHomeSpecial_ViewBinding(MallHomeSpecial target) {
    this(target, target);
  }

  @UiThread
  public MallHomeSpecial_ViewBinding(MallHomeSpecial target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes binding fail here
    // rather than leave the field null.
    target.mSaleLayoyt = Utils.findRequiredViewAsType(source, R.id.mall_home_spec_sale_layout, "field 'mSaleLayoyt'", LinearLayout.class);
    target.mNewLayout = Utils.findRequiredViewAsType(source, R.id.mall_home_spec_new_layout, "field 'mNewLayout'", LinearLayout.class);
    target.mScoreLayout = Utils.findRequiredViewAsType(source, R.id.mall_home_spec_score_layout, "field 'mScoreLayout'", LinearLayout.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.mall_home_spec_top_layout, "field 'mTopLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallHomeSpecial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above and throws.
    this.target = null;

    target.mSaleLayoyt = null;
    target.mNewLayout = null;
    target.mScoreLayout = null;
    target.mTopLayout = null;
  }
}
