/*
 * Links TopicMainItemFragment's mContentListView to the PullToRefreshListView with id
 * content_list_view in the inflated layout, and clears that field on unbind.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicMainItemFragment_ViewBinding implements Unbinder {
  private TopicMainItemFragment target;

  @UiThread
  public TopicMainItemFragment_ViewBinding(TopicMainItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, rather
    // than leaving the field null.
    target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMainItemFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentListView = null;
  }
}
