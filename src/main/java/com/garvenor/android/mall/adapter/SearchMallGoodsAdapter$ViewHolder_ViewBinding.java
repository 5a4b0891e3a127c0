/*
 * Binds the view fields of a search-result goods row holder to child views of its inflated layout
 * by resource id, and clears them again on unbind. The constructor must run first with the row's
 * root view. After that, unbind may be called once only.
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

public class SearchMallGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchMallGoodsAdapter.ViewHolder target;

  @UiThread
  public SearchMallGoodsAdapter$ViewHolder_ViewBinding(SearchMallGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of a
    // different class, so a layout mismatch fails when the row is bound, not later.
    target.image = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.content_title_text, "field 'title'", TextView.class);
    target.savePriceTv = Utils.findRequiredViewAsType(source, R.id.save_price_tv, "field 'savePriceTv'", TextView.class);
    target.originalPriceTv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'originalPriceTv'", TextView.class);
    // The plain lookup is used because the field is declared as View, so no cast check is needed.
    target.mUnitTv = Utils.findRequiredView(source, R.id.price_unit_tv, "field 'mUnitTv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMallGoodsAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.savePriceTv = null;
    target.originalPriceTv = null;
    target.mUnitTv = null;
  }
}
