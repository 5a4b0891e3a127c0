/*
 * Connects the two-cell gift result row's views to GiftSearchResultAdapter.ViewHolder and releases
 * them again; ButterKnife.bind in the holder locates this class by its name.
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

public class GiftSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftSearchResultAdapter.ViewHolder target;

  @UiThread
  public GiftSearchResultAdapter$ViewHolder_ViewBinding(GiftSearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent from source or the
    // view has the wrong type; the two cell layouts are taken as plain View since they only get
    // tags, listeners and visibility.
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
    // A second unbind finds target null and throws; otherwise the target reference is dropped
    // first and then each of the eight fields is nulled.
    GiftSearchResultAdapter.ViewHolder target = this.target;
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
