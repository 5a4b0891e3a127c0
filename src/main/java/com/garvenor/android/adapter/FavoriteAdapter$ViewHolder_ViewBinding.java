/*
 * Assigns the image, title, author name and author photo views of a FavoriteAdapter.ViewHolder
 * from a row layout, and nulls them on unbind. A second unbind throws IllegalStateException
 * because target is already null.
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

public class FavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.ViewHolder target;

  @UiThread
  public FavoriteAdapter$ViewHolder_ViewBinding(FavoriteAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails immediately if its ID is missing from source or the view has a
    // different class.
    target.image = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.content_title_text, "field 'title'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.article_author_name_tv, "field 'nameTv'", TextView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.article_author_photo_iv, "field 'photoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind call reaches the exception
    // check.
    this.target = null;

    target.image = null;
    target.title = null;
    target.nameTv = null;
    target.photoIv = null;
  }
}
