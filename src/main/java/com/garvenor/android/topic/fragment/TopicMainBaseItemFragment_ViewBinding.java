/*
 * Looks up the fragment's content list and empty-state text by ID in the given view and assigns
 * them to its fields; each must exist with the expected type. unbind nulls both fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.SubListView;

public class TopicMainBaseItemFragment_ViewBinding implements Unbinder {
  private TopicMainBaseItemFragment target;

  @UiThread
  public TopicMainBaseItemFragment_ViewBinding(TopicMainBaseItemFragment target, View source) {
    this.target = target;

    target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentListView'", SubListView.class);
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.topic_no_result_tv, "field 'mNoResultTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMainBaseItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so any later unbind fails fast.
    this.target = null;

    target.mContentListView = null;
    target.mNoResultTv = null;
  }
}
