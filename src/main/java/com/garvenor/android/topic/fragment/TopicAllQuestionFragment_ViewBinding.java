/*
 * Connects TopicAllQuestionFragment's list view and back button to the views of its layout, and
 * sends back-button clicks to onBackBtnClick. The constructor must run on the UI thread, and
 * unbind must run once to release the view references and listener.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicAllQuestionFragment_ViewBinding implements Unbinder {
  private TopicAllQuestionFragment target;

  /**
   * The back button is kept so that unbind can remove the click listener set here.
   */
  private View backBtnView;

  @UiThread
  public TopicAllQuestionFragment_ViewBinding(final TopicAllQuestionFragment target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_all_quesion_listview, "field 'mListView'", PullToRefreshListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so one fast double tap goes back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAllQuestionFragment target = this.target;
    // target is set to null below, so a second unbind call throws and each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // Removing the listener drops its reference to the fragment, so the button no longer keeps the
    // fragment in memory.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
