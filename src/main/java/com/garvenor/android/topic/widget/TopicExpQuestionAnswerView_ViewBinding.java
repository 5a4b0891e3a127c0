/*
 * Assigns TopicExpQuestionAnswerView's question title view and answer container from the inflated
 * layout by id, throwing if either is absent or of the wrong type, and clears both on unbind.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicExpQuestionAnswerView_ViewBinding implements Unbinder {
  private TopicExpQuestionAnswerView target;

  @UiThread
  public TopicExpQuestionAnswerView_ViewBinding(TopicExpQuestionAnswerView target) {
    this(target, target);
  }

  @UiThread
  public TopicExpQuestionAnswerView_ViewBinding(TopicExpQuestionAnswerView target, View source) {
    // With the one-argument constructor, the view itself is the root searched for both ids.
    this.target = target;

    target.mQuestionTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_question_content_tv, "field 'mQuestionTitleTv'", TextView.class);
    target.mAnswerContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_question_answer_content_layout, "field 'mAnswerContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExpQuestionAnswerView target = this.target;
    // Bindings can be cleared once; a repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionTitleTv = null;
    target.mAnswerContentLayout = null;
  }
}
