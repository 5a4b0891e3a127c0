/*
 * Connects TopicShareExperienceSecondFragment to its layout. The constructor looks up the question
 * layout and commit view by id and stores them in the fragment. It also attaches click listeners
 * that call onCommitClick and onBackBtnClick. unbind clears those fields and listeners, and a
 * second call throws IllegalStateException.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicShareExperienceSecondFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private TopicShareExperienceSecondFragment target;

  private View commitView;

  private View backView;

  @UiThread
  public TopicShareExperienceSecondFragment_ViewBinding(final TopicShareExperienceSecondFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given description when the id is not in the inflated layout, rather than
    // leaving the field null.
    target.mQuestionLayout = Utils.findRequiredViewAsType(source, R.id.topic_question_layout, "field 'mQuestionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_share_exp_commit_tv, "field 'mCommitTv' and method 'onCommitClick'");
    target.mCommitTv = view;
    commitView = view;
    // DebouncingOnClickListener ignores a tap that comes straight after another, which limits
    // double submits before the commit view is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backView = view;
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
    TopicShareExperienceSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionLayout = null;
    target.mCommitTv = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
