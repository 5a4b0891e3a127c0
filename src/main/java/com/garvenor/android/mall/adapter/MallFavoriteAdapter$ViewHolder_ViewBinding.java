/*
 * Connects MallFavoriteAdapter.ViewHolder to its row layout. The constructor finds the image,
 * title, date and photoIv views by id within the row and assigns them to the holder. unbind nulls
 * them again.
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

public class MallFavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MallFavoriteAdapter.ViewHolder target;

  @UiThread
  public MallFavoriteAdapter$ViewHolder_ViewBinding(MallFavoriteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type raises an exception naming the field, so the holder
    // is never left partly bound.
    target.image = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.content_title_text, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.article_author_name_tv, "field 'date'", TextView.class);
    target.photoIv = Utils.findRequiredView(source, R.id.article_author_photo_iv, "field 'photoIv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFavoriteAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.date = null;
    target.photoIv = null;
  }
}
