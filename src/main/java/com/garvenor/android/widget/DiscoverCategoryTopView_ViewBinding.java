/*
 * Assigns DiscoverCategoryTopView's four image fields and four text fields from views found by id,
 * and nulls them all on unbind. ButterKnife.bind in initView creates it before showData first
 * runs.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class DiscoverCategoryTopView_ViewBinding implements Unbinder {
  private DiscoverCategoryTopView target;

  @UiThread
  public DiscoverCategoryTopView_ViewBinding(DiscoverCategoryTopView target) {
    // The view is both the binding target and the root searched for children.
    this(target, target);
  }

  @UiThread
  public DiscoverCategoryTopView_ViewBinding(DiscoverCategoryTopView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated type, so once
    // binding succeeds showData can use these fields without null checks.
    target.leftImg1 = Utils.findRequiredViewAsType(source, R.id.dis_top_left_img1, "field 'leftImg1'", ImageView.class);
    target.leftImg2 = Utils.findRequiredViewAsType(source, R.id.dis_top_left_img2, "field 'leftImg2'", ImageView.class);
    target.rightImg1 = Utils.findRequiredViewAsType(source, R.id.dis_top_right_img1, "field 'rightImg1'", ImageView.class);
    target.rightImg2 = Utils.findRequiredViewAsType(source, R.id.dis_top_right_img2, "field 'rightImg2'", ImageView.class);
    target.leftText1 = Utils.findRequiredViewAsType(source, R.id.dis_top_left_text1, "field 'leftText1'", TextView.class);
    target.leftText2 = Utils.findRequiredViewAsType(source, R.id.dis_top_left_text2, "field 'leftText2'", TextView.class);
    target.rightText1 = Utils.findRequiredViewAsType(source, R.id.dis_top_right_text1, "field 'rightText1'", TextView.class);
    target.rightText2 = Utils.findRequiredViewAsType(source, R.id.dis_top_right_text2, "field 'rightText2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverCategoryTopView target = this.target;
    // Unbinding twice throws; the reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the tile fields are null, so reload must not be called on an unbound view.
    target.leftImg1 = null;
    target.leftImg2 = null;
    target.rightImg1 = null;
    target.rightImg2 = null;
    target.leftText1 = null;
    target.leftText2 = null;
    target.rightText1 = null;
    target.rightText2 = null;
  }
}
