/*
 * Connects a ScenesHolder to its single title text view, on top of the parent's image and spacer
 * binding, and clears that field on unbind before the parent clears its own.
 */
package com.garvenor.android.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeMetaAdapter$ScenesHolder_ViewBinding extends HomeMetaAdapter$ViewHolder_ViewBinding {
  private HomeMetaAdapter.ScenesHolder target;

  @UiThread
  public HomeMetaAdapter$ScenesHolder_ViewBinding(HomeMetaAdapter.ScenesHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMetaAdapter.ScenesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws here.
    this.target = null;

    target.titleTv = null;

    super.unbind();
  }
}
