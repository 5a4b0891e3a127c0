/*
 * Connects a GiftResultAdapter.ViewHolder to its inflated row. The constructor looks up the eight
 * views of the left and right cells by resource id and stores them in the holder's fields, and
 * unbind clears them again. The instance keeps the holder in target between the two calls, and
 * unbind may run only once.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftResultAdapter.ViewHolder target;

  @UiThread
  public GiftResultAdapter$ViewHolder_ViewBinding(GiftResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.imgIvLeft = Utils.findRequiredViewAsType(source, R.id.meta_img_iv_left, "field 'imgIvLeft'", ImageView.class);
    target.titleTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_title_tv_left, "field 'titleTvLeft'", TextView.class);
    target.priceTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_price_tv_left, "field 'priceTvLeft'", TextView.class);
    target.itemLeftLayout = Utils.findRequiredView(source, R.id.item_left_layout, "field 'itemLeftLayout'");
    target.imgIvRight = Utils.findRequiredViewAsType(source, R.id.meta_img_iv_right, "field 'imgIvRight'", ImageView.class);
    target.titleTvRight = Utils.findRequiredViewAsType(source, R.id.meta_title_tv_right, "field 'titleTvRight'", TextView.class);
    target.priceTvRight = Utils.findRequiredViewAsType(source, R.id.meta_price_tv_right, "field 'priceTvRight'", TextView.class);
    target.itemRightLayout = Utils.findRequiredView(source, R.id.item_right_layout, "field 'itemRightLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftResultAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIvLeft = null;
    target.titleTvLeft = null;
    target.priceTvLeft = null;
    target.itemLeftLayout = null;
    target.imgIvRight = null;
    target.titleTvRight = null;
    target.priceTvRight = null;
    target.itemRightLayout = null;
  }
}
