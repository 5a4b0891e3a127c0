/*
 * Connects a TopicHolder to its two title text views, one for the main title and one for its last
 * element, after the parent has bound the image and spacer; unbind clears both before the parent
 * runs.
 */
package com.garvenor.android.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeMetaAdapter$TopicHolder_ViewBinding extends HomeMetaAdapter$ViewHolder_ViewBinding {
  private HomeMetaAdapter.TopicHolder target;

  @UiThread
  public HomeMetaAdapter$TopicHolder_ViewBinding(HomeMetaAdapter.TopicHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not a TextView.
    target.titleSTv = Utils.findRequiredViewAsType(source, R.id.title_s_tv, "field 'titleSTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMetaAdapter.TopicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared target means a second unbind throws.
    this.target = null;

    target.titleSTv = null;
    target.titleTv = null;

    super.unbind();
  }
}
