/*
 * Connects MallDetailGoodsAdapter.ViewHolder to its row layout. The constructor looks up the cover
 * image, name, favoTv, price and favoLayout views by id inside the inflated row and stores them in
 * the holder's fields. unbind clears those fields again.
 */
package com.garvenor.android.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallDetailGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private MallDetailGoodsAdapter.ViewHolder target;

  @UiThread
  public MallDetailGoodsAdapter$ViewHolder_ViewBinding(MallDetailGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, so a layout without these ids cannot leave the holder half filled.
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.good_cover_iv, "field 'coverIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.good_name_tv, "field 'titleTv'", TextView.class);
    target.favoTv = Utils.findRequiredViewAsType(source, R.id.good_favo_tv, "field 'favoTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.good_price_tv, "field 'priceTv'", TextView.class);
    target.favoLayout = Utils.findRequiredView(source, R.id.good_favo_layout, "field 'favoLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MallDetailGoodsAdapter.ViewHolder target = this.target;
    // The target is nulled before its fields, so a repeated unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverIv = null;
    target.titleTv = null;
    target.favoTv = null;
    target.priceTv = null;
    target.favoLayout = null;
  }
}
