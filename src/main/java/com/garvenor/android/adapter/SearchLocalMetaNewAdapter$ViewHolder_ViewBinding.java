/*
 * Binds the four views of a SearchLocalMetaNewAdapter.ViewHolder from a row view by resource id,
 * and clears them again on unbind. The constructor fills the holder's fields, and unbind can
 * succeed only once.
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

public class SearchLocalMetaNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchLocalMetaNewAdapter.ViewHolder target;

  @UiThread
  public SearchLocalMetaNewAdapter$ViewHolder_ViewBinding(SearchLocalMetaNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and it uses
    // the quoted field name in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.content_title_text, "field 'title'", TextView.class);
    target.savePriceTv = Utils.findRequiredViewAsType(source, R.id.save_price_tv, "field 'savePriceTv'", TextView.class);
    target.originalPriceTv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'originalPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocalMetaNewAdapter.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws here
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.savePriceTv = null;
    target.originalPriceTv = null;
  }
}
