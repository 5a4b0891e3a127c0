/*
 * Fills the four view fields of a DiscoverAdapter.ViewHolder from a row layout and clears them
 * again on unbind. The constructor does every lookup at once, so the holder is ready as soon as
 * the binding exists. unbind may run only once; after it, the holder's fields are null.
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
import com.garvenor.android.widget.NoScrollGridView;

public class DiscoverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.ViewHolder target;

  @UiThread
  public DiscoverAdapter$ViewHolder_ViewBinding(DiscoverAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the ID is absent from source or the view found is not of the
    // given class; the quoted string names the field in that error.
    target.categoryText = Utils.findRequiredViewAsType(source, R.id.discover_category_text, "field 'categoryText'", TextView.class);
    target.categoryImg = Utils.findRequiredViewAsType(source, R.id.discover_category_img, "field 'categoryImg'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.discover_gatecory_grid, "field 'gridView'", NoScrollGridView.class);
    target.categoryDrawerImg = Utils.findRequiredViewAsType(source, R.id.discover_category_drawer_img, "field 'categoryDrawerImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryText = null;
    target.categoryImg = null;
    target.gridView = null;
    target.categoryDrawerImg = null;
  }
}
