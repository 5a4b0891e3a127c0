/*
 * Binds the six tab views of CommunityHomeTabbarView and connects both tab layouts to
 * onTabItemClick, passing the tapped view so the bar can tell the tabs apart by id. The two layout
 * views are also kept in this binding's own fields so unbind can remove their listeners after
 * nulling the target's fields. A second unbind throws because target is cleared first.
 */
package com.garvenor.android.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class CommunityHomeTabbarView_ViewBinding implements Unbinder {
  private CommunityHomeTabbarView target;

  private View diaoLayoutView;
  private View topicLayoutView;

  @UiThread
  public CommunityHomeTabbarView_ViewBinding(CommunityHomeTabbarView target) {
    this(target, target);
  }

  @UiThread
  public CommunityHomeTabbarView_ViewBinding(final CommunityHomeTabbarView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.community_home_tab_diao_eval_layout, "field 'mDiaoLayout' and method 'onTabItemClick'");
    target.mDiaoLayout = view;
    diaoLayoutView = view;
    // Clicks are debounced, so taps that arrive before the listener re-enables itself are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    target.mDiaoTv = Utils.findRequiredViewAsType(source, R.id.community_home_tab_diao_eval_tv, "field 'mDiaoTv'", TextView.class);
    // The underline views are looked up without a type check because the target holds them as
    // plain View.
    target.mDiaoLine = Utils.findRequiredView(source, R.id.community_home_tab_diao_eval_line, "field 'mDiaoLine'");
    view = Utils.findRequiredView(source, R.id.community_home_tab_topic_eval_layout, "field 'mTopicLayout' and method 'onTabItemClick'");
    target.mTopicLayout = view;
    topicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.community_home_tab_topic_eval_tv, "field 'mTopicTv'", TextView.class);
    target.mTopicLine = Utils.findRequiredView(source, R.id.community_home_tab_topic_eval_line, "field 'mTopicLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityHomeTabbarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiaoLayout = null;
    target.mDiaoTv = null;
    target.mDiaoLine = null;
    target.mTopicLayout = null;
    target.mTopicTv = null;
    target.mTopicLine = null;

    // Listeners are detached only here; until unbind runs, a tap still reaches the target's
    // onTabItemClick.
    diaoLayoutView.setOnClickListener(null);
    diaoLayoutView = null;
    topicLayoutView.setOnClickListener(null);
    topicLayoutView = null;
  }
}
