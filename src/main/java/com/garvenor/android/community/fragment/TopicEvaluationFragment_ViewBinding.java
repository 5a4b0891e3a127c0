/*
 * Connects TopicEvaluationFragment's three view fields to the inflated layout and sends clicks on
 * the reload button to onReLoadClick through a debounced listener. unbind reverses this and nulls
 * the fields, which the fragment's network callbacks check before touching the list.
 */
package com.garvenor.android.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicEvaluationFragment_ViewBinding implements Unbinder {
  private TopicEvaluationFragment target;

  private View reSearchBtnView;

  @UiThread
  public TopicEvaluationFragment_ViewBinding(final TopicEvaluationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws when the id is absent from the layout, so all three views must
    // exist in fragment_topic_evaluation.
    target.mContentLv = Utils.findRequiredViewAsType(source, R.id.topic_eval_exp_lv, "field 'mContentLv'", PullToRefreshListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pragressBarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReLoadClick'");
    // The button is kept here so unbind can detach its listener.
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReLoadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicEvaluationFragment target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLv = null;
    target.mEmptyView = null;
    target.pragressBarImg = null;

    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
  }
}
