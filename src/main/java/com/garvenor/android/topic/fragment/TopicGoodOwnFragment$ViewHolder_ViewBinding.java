/*
 * Binds the two-column row holder to its layout. The constructor finds the left and right item
 * widgets in a row view by id and stores them on the holder, and unbind nulls them.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.topic.widget.TopicGoodOwnItemView;

public class TopicGoodOwnFragment$ViewHolder_ViewBinding implements Unbinder {
  private TopicGoodOwnFragment.ViewHolder target;

  @UiThread
  public TopicGoodOwnFragment$ViewHolder_ViewBinding(TopicGoodOwnFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.mLeftItemView = Utils.findRequiredViewAsType(source, R.id.topic_left_item, "field 'mLeftItemView'", TopicGoodOwnItemView.class);
    target.mRightItemView = Utils.findRequiredViewAsType(source, R.id.topic_right_item, "field 'mRightItemView'", TopicGoodOwnItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call already set target to null.
    TopicGoodOwnFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftItemView = null;
    target.mRightItemView = null;
  }
}
