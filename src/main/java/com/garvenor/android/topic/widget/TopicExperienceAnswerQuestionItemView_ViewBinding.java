/*
 * Connects a TopicExperienceAnswerQuestionItemView to the child views of its layout. The
 * constructor looks up each required id under source, stores it in the matching target field and
 * sends taps on the answer text to onToAnswerClick. unbind undoes all of this.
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

public class TopicExperienceAnswerQuestionItemView_ViewBinding implements Unbinder {
  private TopicExperienceAnswerQuestionItemView target;

  private View toAnswerClickView;

  @UiThread
  public TopicExperienceAnswerQuestionItemView_ViewBinding(
      TopicExperienceAnswerQuestionItemView target) {
    // Uses the view itself as source, so ids are searched only in its own subtree.
    this(target, target);
  }

  @UiThread
  public TopicExperienceAnswerQuestionItemView_ViewBinding(final TopicExperienceAnswerQuestionItemView target,
      View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.topic_question_title_tv, "field 'mTitleView'", TextView.class);
    // Fetched once as a plain View so the same reference serves the typed field, the click
    // listener and the later unbind.
    view = Utils.findRequiredView(source, R.id.topic_to_answer_tv, "field 'mToAnswerTv' and method 'onToAnswerClick'");
    target.mToAnswerTv = Utils.castView(view, R.id.topic_to_answer_tv, "field 'mToAnswerTv'", TextView.class);
    toAnswerClickView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToAnswerClick();
      }
    });
    target.mAnswerContentView = Utils.findRequiredViewAsType(source, R.id.topic_share_experience_answer_content_view, "field 'mAnswerContentView'", TopicShareExpAnswerContentView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_answer_question_bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExperienceAnswerQuestionItemView target = this.target;
    // A second unbind is an error. Nulling target first marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mToAnswerTv = null;
    target.mAnswerContentView = null;
    target.mBottomLine = null;

    // Detaching the listener drops the anonymous listener's reference to target.
    toAnswerClickView.setOnClickListener(null);
    toAnswerClickView = null;
  }
}
