/*
 * Binds the gift-strategy row's image, title and price views into GiftStrategyAdapter.ViewHolder
 * and clears them in unbind; ButterKnife.bind in the holder finds this class by its name.
 */
package com.garvenor.android.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftStrategyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftStrategyAdapter.ViewHolder target;

  @UiThread
  public GiftStrategyAdapter$ViewHolder_ViewBinding(GiftStrategyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if source lacks the id or
    // holds a view of another type.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.gift_img_iv, "field 'imgIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.gift_title_tv, "field 'titleTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftStrategyAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIv = null;
    target.titleTv = null;
    target.priceTv = null;
  }
}
