/*
 * Wires TopicHomeTabbarView to its layout. The constructor finds all nine tab views by id, assigns
 * them, and attaches debouncing click listeners to the three tab layouts that forward to
 * onTabItemClick. unbind sets the fields to null and removes those listeners. The one-argument
 * constructor searches the bar's own views.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicHomeTabbarView_ViewBinding implements Unbinder {
  private TopicHomeTabbarView target;

  /**
   * The three layouts are kept here as well as on target, so unbind can still remove their
   * listeners after the target's fields are set to null.
   */
  private View topLayoutView;

  private View expLayoutView;

  private View answerLayoutView;

  @UiThread
  public TopicHomeTabbarView_ViewBinding(TopicHomeTabbarView target) {
    this(target, target);
  }

  @UiThread
  public TopicHomeTabbarView_ViewBinding(final TopicHomeTabbarView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.topic_home_tab_top_layout, "field 'mTopLayout' and method 'onTabItemClick'");
    target.mTopLayout = view;
    topLayoutView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before it
    // passes the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.topic_home_tab_top_tv, "field 'mTopTv'", TextView.class);
    // findRequiredView throws an exception naming the field if the id is absent from the layout.
    target.mTopLine = Utils.findRequiredView(source, R.id.topic_home_tab_top_line, "field 'mTopLine'");
    view = Utils.findRequiredView(source, R.id.topic_home_tab_exp_layout, "field 'mExpLayout' and method 'onTabItemClick'");
    target.mExpLayout = view;
    expLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    target.mExpTv = Utils.findRequiredViewAsType(source, R.id.topic_home_tab_exp_tv, "field 'mExpTv'", TextView.class);
    target.mExpLine = Utils.findRequiredView(source, R.id.topic_home_tab_exp_line, "field 'mExpLine'");
    view = Utils.findRequiredView(source, R.id.topic_home_tab_answer_layout, "field 'mAnswerLayout' and method 'onTabItemClick'");
    target.mAnswerLayout = view;
    answerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    target.mAnswerTv = Utils.findRequiredViewAsType(source, R.id.topic_home_tab_answer_tv, "field 'mAnswerTv'", TextView.class);
    target.mAnswerLine = Utils.findRequiredView(source, R.id.topic_home_tab_answer_line, "field 'mAnswerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicHomeTabbarView target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLayout = null;
    target.mTopTv = null;
    target.mTopLine = null;
    target.mExpLayout = null;
    target.mExpTv = null;
    target.mExpLine = null;
    target.mAnswerLayout = null;
    target.mAnswerTv = null;
    target.mAnswerLine = null;

    // Removing the listeners drops their captured reference to target, which they hold through the
    // final constructor parameter.
    topLayoutView.setOnClickListener(null);
    topLayoutView = null;
    expLayoutView.setOnClickListener(null);
    expLayoutView = null;
    answerLayoutView.setOnClickListener(null);
    answerLayoutView = null;
  }
}
