/*
 * Connects the goods row holder's fields to the cover, name, favorite count, price and favorite
 * container views of an inflated row, and clears them again on unbind. Every lookup is required,
 * so the layout must contain all five ids; unbind may run once, and a second call throws because
 * the target has already been cleared.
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

public class DetailGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailGoodsAdapter.ViewHolder target;

  @UiThread
  public DetailGoodsAdapter$ViewHolder_ViewBinding(DetailGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.coverIv = Utils.findRequiredViewAsType(source, R.id.good_cover_iv, "field 'coverIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.good_name_tv, "field 'titleTv'", TextView.class);
    target.favoTv = Utils.findRequiredViewAsType(source, R.id.good_favo_tv, "field 'favoTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.good_price_tv, "field 'priceTv'", TextView.class);
    // The favorite container is bound as a plain View because only its visibility is changed.
    target.favoLayout = Utils.findRequiredView(source, R.id.good_favo_layout, "field 'favoLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverIv = null;
    target.titleTv = null;
    target.favoTv = null;
    target.priceTv = null;
    target.favoLayout = null;
  }
}
