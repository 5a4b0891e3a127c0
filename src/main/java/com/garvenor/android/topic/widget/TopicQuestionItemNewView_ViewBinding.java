/*
 * Binds the eleven annotated fields of a TopicQuestionItemNewView to views found by id in a source
 * view, without installing any listeners. unbind sets every one of those fields back to null and
 * may be called only once.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicQuestionItemNewView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is what marks the bindings as already cleared.
   */
  private TopicQuestionItemNewView target;

  @UiThread
  public TopicQuestionItemNewView_ViewBinding(TopicQuestionItemNewView target) {
    // The view itself is the root searched for each id.
    this(target, target);
  }

  @UiThread
  public TopicQuestionItemNewView_ViewBinding(TopicQuestionItemNewView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or, for the typed lookups, if the
    // view is not of the given class; the quoted text names the field in that error.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.topic_question_content_tv, "field 'contentTv'", TextView.class);
    target.answerTv = Utils.findRequiredViewAsType(source, R.id.topic_question_answer_count_tv, "field 'answerTv'", TextView.class);
    target.goodTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_question_good_title_tv, "field 'goodTitleTv'", TextView.class);
    // mBottomLine, mAnswerLayout and mPlayBtnIv are plain View fields, so their lookups skip the
    // type check.
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_quesion_item_bottom_line, "field 'mBottomLine'");
    target.mGoAnswerTv = Utils.findRequiredViewAsType(source, R.id.topic_question_go_answer_tv, "field 'mGoAnswerTv'", TextView.class);
    target.mAnswerLayout = Utils.findRequiredView(source, R.id.topic_question_answer_layout, "field 'mAnswerLayout'");
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuthorTv'", TextView.class);
    target.mAnswerPicIv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_iv, "field 'mAnswerPicIv'", ImageView.class);
    target.mPlayBtnIv = Utils.findRequiredView(source, R.id.topic_answer_video_play_iv, "field 'mPlayBtnIv'");
    target.mAnswerContentTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_tv, "field 'mAnswerContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicQuestionItemNewView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the item view from holding references to its child views after
    // unbinding.
    target.contentTv = null;
    target.answerTv = null;
    target.goodTitleTv = null;
    target.mBottomLine = null;
    target.mGoAnswerTv = null;
    target.mAnswerLayout = null;
    target.mAuthorIv = null;
    target.mAuthorTv = null;
    target.mAnswerPicIv = null;
    target.mPlayBtnIv = null;
    target.mAnswerContentTv = null;
  }
}
