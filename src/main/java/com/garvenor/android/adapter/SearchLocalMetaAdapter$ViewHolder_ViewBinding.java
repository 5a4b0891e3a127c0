/*
 * Binds the four views of a SearchLocalMetaAdapter row holder, namely the image, the title, the
 * price and the date line, by ID when it is constructed, and sets them back to null on unbind.
 * Construction fails with an error naming the field if a view is missing or has another type.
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

public class SearchLocalMetaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchLocalMetaAdapter.ViewHolder target;

  @UiThread
  public SearchLocalMetaAdapter$ViewHolder_ViewBinding(SearchLocalMetaAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.content_title_text, "field 'title'", TextView.class);
    target.savePriceTv = Utils.findRequiredViewAsType(source, R.id.save_price_tv, "field 'savePriceTv'", TextView.class);
    target.publishDateTv = Utils.findRequiredViewAsType(source, R.id.publish_date_tv, "field 'publishDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocalMetaAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.savePriceTv = null;
    target.publishDateTv = null;
  }
}
