/*
 * Base binding for every row holder: fills the cover image and bottom spacer fields from the row
 * view and clears them on unbind, which each subclass binding calls last.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeMetaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeMetaAdapter.ViewHolder target;

  @UiThread
  public HomeMetaAdapter$ViewHolder_ViewBinding(HomeMetaAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mainImgIv = Utils.findRequiredViewAsType(source, R.id.main_pic_iv, "field 'mainImgIv'", ImageView.class);
    // The spacer is found as a plain View, as the holder only shows or hides it.
    target.bottomSpaceV = Utils.findRequiredView(source, R.id.list_bottom_space_v, "field 'bottomSpaceV'");
  }

  /**
   * Subclass bindings clear their own fields and then call this; each level holds its own target,
   * so each level checks for a repeated unbind.
   */
  @CallSuper
  @Override
  public void unbind() {
    HomeMetaAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImgIv = null;
    target.bottomSpaceV = null;
  }
}
