/*
 * Connects a TopicNewHolder to its description, title and tag text views, after the parent has
 * bound the image and spacer, and clears all three on unbind before handing on to the parent's
 * unbind.
 */
package com.garvenor.android.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeMetaAdapter$TopicNewHolder_ViewBinding extends HomeMetaAdapter$ViewHolder_ViewBinding {
  private HomeMetaAdapter.TopicNewHolder target;

  @UiThread
  public HomeMetaAdapter$TopicNewHolder_ViewBinding(HomeMetaAdapter.TopicNewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Every lookup throws if the layout has no such id or the view is not a TextView.
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMetaAdapter.TopicNewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null makes any later unbind throw.
    this.target = null;

    target.descTv = null;
    target.titleTv = null;
    target.tagTv = null;

    super.unbind();
  }
}
