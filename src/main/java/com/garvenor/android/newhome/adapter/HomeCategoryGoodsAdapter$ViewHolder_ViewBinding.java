/*
 * Finds the cover, title, tag image and price views of one goods row under the given root and
 * stores them in a HomeCategoryGoodsAdapter.ViewHolder; unbind clears them again.
 */
package com.garvenor.android.newhome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeCategoryGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryGoodsAdapter.ViewHolder target;

  @UiThread
  public HomeCategoryGoodsAdapter$ViewHolder_ViewBinding(HomeCategoryGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the stated class, and
    // the quoted field name only feeds that error message.
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.good_cover_iv, "field 'coverIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.good_title_tv, "field 'titleTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.good_type_tag_iv, "field 'tagIv'", ImageView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.good_price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryGoodsAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverIv = null;
    target.titleTv = null;
    target.tagIv = null;
    target.priceTv = null;
  }
}
