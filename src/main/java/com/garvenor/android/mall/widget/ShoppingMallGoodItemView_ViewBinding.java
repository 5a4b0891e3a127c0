/*
 * Fills the twelve view fields of a ShoppingMallGoodItemView by looking up ids in the source view,
 * and clears them again in unbind. No click handlers are attached here, because the item view sets
 * its own when it fills each cell.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ShoppingMallGoodItemView_ViewBinding implements Unbinder {
  private ShoppingMallGoodItemView target;

  @UiThread
  public ShoppingMallGoodItemView_ViewBinding(ShoppingMallGoodItemView target) {
    this(target, target);
  }

  @UiThread
  public ShoppingMallGoodItemView_ViewBinding(ShoppingMallGoodItemView target, View source) {
    // Every lookup is required, so a layout missing any of the twelve ids throws here, and a view
    // of the wrong type fails the class check.
    this.target = target;

    target.imgIvLeft = Utils.findRequiredViewAsType(source, R.id.meta_img_iv_left, "field 'imgIvLeft'", ImageView.class);
    target.titleTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_title_tv_left, "field 'titleTvLeft'", TextView.class);
    target.priceTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_price_tv_left, "field 'priceTvLeft'", TextView.class);
    // The two cell containers are looked up as plain View, so any view type is accepted for them.
    target.itemLeftLayout = Utils.findRequiredView(source, R.id.item_left_layout, "field 'itemLeftLayout'");
    target.origPriceTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_org_price_left_tv, "field 'origPriceTvLeft'", TextView.class);
    target.mNewFlagTvLeft = Utils.findRequiredViewAsType(source, R.id.new_publish_flag_tv_left, "field 'mNewFlagTvLeft'", TextView.class);
    target.imgIvRight = Utils.findRequiredViewAsType(source, R.id.meta_img_iv_right, "field 'imgIvRight'", ImageView.class);
    target.titleTvRight = Utils.findRequiredViewAsType(source, R.id.meta_title_tv_right, "field 'titleTvRight'", TextView.class);
    target.priceTvRight = Utils.findRequiredViewAsType(source, R.id.meta_price_tv_right, "field 'priceTvRight'", TextView.class);
    target.itemRightLayout = Utils.findRequiredView(source, R.id.item_right_layout, "field 'itemRightLayout'");
    target.origPriceTvRight = Utils.findRequiredViewAsType(source, R.id.meta_org_price_right_tv, "field 'origPriceTvRight'", TextView.class);
    target.mNewFlagTvRight = Utils.findRequiredViewAsType(source, R.id.new_publish_flag_tv_right, "field 'mNewFlagTvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingMallGoodItemView target = this.target;
    // A null target marks a finished unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the item view's fields are null, so showLeft or showRight running after unbind
    // would fail.
    target.imgIvLeft = null;
    target.titleTvLeft = null;
    target.priceTvLeft = null;
    target.itemLeftLayout = null;
    target.origPriceTvLeft = null;
    target.mNewFlagTvLeft = null;
    target.imgIvRight = null;
    target.titleTvRight = null;
    target.priceTvRight = null;
    target.itemRightLayout = null;
    target.origPriceTvRight = null;
    target.mNewFlagTvRight = null;
  }
}
