/*
 * Binds the search result row holder to its layout. The constructor finds the image, title and
 * date views in the given row by id and stores them on the holder, and unbind nulls them again.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicGoodOwnFragment$SearchViewHolder_ViewBinding implements Unbinder {
  private TopicGoodOwnFragment.SearchViewHolder target;

  @UiThread
  public TopicGoodOwnFragment$SearchViewHolder_ViewBinding(
      TopicGoodOwnFragment.SearchViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.content_title_text, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.content_date_text, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once per binding. target is cleared before the holder's fields, so a second
    // call finds it null and throws instead of releasing twice.
    TopicGoodOwnFragment.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.date = null;
  }
}
