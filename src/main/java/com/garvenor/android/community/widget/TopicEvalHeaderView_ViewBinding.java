/*
 * Binds mTopicTopLayout and attaches onAllClick to the all-topics view for TopicEvalHeaderView,
 * and undoes both in unbind.
 */
package com.garvenor.android.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicEvalHeaderView_ViewBinding implements Unbinder {
  private TopicEvalHeaderView target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131232627;

  @UiThread
  public TopicEvalHeaderView_ViewBinding(TopicEvalHeaderView target) {
    this(target, target);
  }

  @UiThread
  public TopicEvalHeaderView_ViewBinding(final TopicEvalHeaderView target, View source) {
    this.target = target;

    View view;
    target.mTopicTopLayout = Utils.findRequiredViewAsType(source, R.id.diao_eval_topic_top_layout, "field 'mTopicTopLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_main_all_goods_tv, "method 'onAllClick'");
    view2131232627 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not open
    // the fragment twice.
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
    TopicEvalHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopicTopLayout = null;

    // Clearing the listener stops later taps from calling onAllClick on an unbound target.
    view2131232627.setOnClickListener(null);
    view2131232627 = null;
  }
}
