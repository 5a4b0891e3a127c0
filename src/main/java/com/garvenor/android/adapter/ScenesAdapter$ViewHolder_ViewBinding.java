/*
 * Binds the three views of a ScenesAdapter row holder by ID when it is constructed, and sets them
 * back to null on unbind. Construction fails with an error naming the field if a view is missing
 * from the source layout or has another type.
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

public class ScenesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScenesAdapter.ViewHolder target;

  @UiThread
  public ScenesAdapter$ViewHolder_ViewBinding(ScenesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.picIv = Utils.findRequiredViewAsType(source, R.id.main_pic_iv, "field 'picIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.newLayout = Utils.findRequiredView(source, R.id.new_layout, "field 'newLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picIv = null;
    target.titleTv = null;
    target.newLayout = null;
  }
}
