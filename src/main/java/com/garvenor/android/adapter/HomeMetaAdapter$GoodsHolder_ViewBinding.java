/*
 * Connects a GoodsHolder to the views of its row: the parent binding fills the cover image and
 * bottom spacer, then this one fills the author, title and tag text views by id, and unbind clears
 * both levels.
 */
package com.garvenor.android.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeMetaAdapter$GoodsHolder_ViewBinding extends HomeMetaAdapter$ViewHolder_ViewBinding {
  private HomeMetaAdapter.GoodsHolder target;

  @UiThread
  public HomeMetaAdapter$GoodsHolder_ViewBinding(HomeMetaAdapter.GoodsHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout has no view with that id, or if the view is not a TextView.
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.author_tv, "field 'authorTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMetaAdapter.GoodsHolder target = this.target;
    // Nulling target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorTv = null;
    target.titleTv = null;
    target.tagTv = null;

    super.unbind();
  }
}
