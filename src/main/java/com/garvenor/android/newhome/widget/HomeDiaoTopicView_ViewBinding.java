/*
 * Wires HomeDiaoTopicView's four injected fields and its "all" click handler to views under a
 * source view, and clears them in unbind. Each lookup fails with the quoted description if the
 * view is missing or of the wrong type. The click listener debounces taps before calling
 * onAllClick.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeDiaoTopicView_ViewBinding implements Unbinder {
  private HomeDiaoTopicView target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View toAllTopicView;

  @UiThread
  public HomeDiaoTopicView_ViewBinding(HomeDiaoTopicView target) {
    // The single-argument form searches the target view itself.
    this(target, target);
  }

  @UiThread
  public HomeDiaoTopicView_ViewBinding(final HomeDiaoTopicView target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mTopicListLayout = Utils.findRequiredViewAsType(source, R.id.topic_list_layout, "field 'mTopicListLayout'", LinearLayout.class);
    // The guide tip is bound as a plain View, so no type check is made.
    target.mGuideTipsLayout = Utils.findRequiredView(source, R.id.new_home_topic_guide_tips_layout, "field 'mGuideTipsLayout'");
    view = Utils.findRequiredView(source, R.id.to_all_topic_layout, "method 'onAllClick'");
    toAllTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDiaoTopicView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mTopicListLayout = null;
    target.mGuideTipsLayout = null;

    toAllTopicView.setOnClickListener(null);
    toAllTopicView = null;
  }
}
