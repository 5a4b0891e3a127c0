/*
 * Links TopicMainItemNewFragment's mContentListView to the SubListView with id content_list_view
 * in the inflated layout, and clears that field on unbind.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.SubListView;

public class TopicMainItemNewFragment_ViewBinding implements Unbinder {
  private TopicMainItemNewFragment target;

  @UiThread
  public TopicMainItemNewFragment_ViewBinding(TopicMainItemNewFragment target, View source) {
    this.target = target;

    // Fails when the id is absent or the view is not a SubListView, so the field is not left null.
    target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentListView'", SubListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMainItemNewFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentListView = null;
  }
}
