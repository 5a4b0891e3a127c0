/*
 * Connects the view's annotated fields to its child views: the constructor looks up each id in
 * source and stores the result in the matching target field. unbind nulls those fields again and
 * may be called only once per binding. Both constructors are marked for the UI thread.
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

public class TopicQuestionAnswerItemNewView_ViewBinding implements Unbinder {
  private TopicQuestionAnswerItemNewView target;

  @UiThread
  public TopicQuestionAnswerItemNewView_ViewBinding(TopicQuestionAnswerItemNewView target) {
    // With one argument the view is both the field holder and the root searched for child ids.
    this(target, target);
  }

  @UiThread
  public TopicQuestionAnswerItemNewView_ViewBinding(TopicQuestionAnswerItemNewView target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source; the quoted field name goes into that
    // error, and the AsType variants also check the view class.
    target.mQuestionContentTv = Utils.findRequiredViewAsType(source, R.id.topic_question_content_tv, "field 'mQuestionContentTv'", TextView.class);
    target.mAuthorLayout = Utils.findRequiredView(source, R.id.topic_question_answer_author_layout, "field 'mAuthorLayout'");
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuthorTv'", TextView.class);
    target.mTopAnswerTv = Utils.findRequiredViewAsType(source, R.id.topic_question_answer_top_tv, "field 'mTopAnswerTv'", TextView.class);
    target.mAnswerContentIv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_iv, "field 'mAnswerContentIv'", ImageView.class);
    target.mAnswerContentTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_tv, "field 'mAnswerContentTv'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_bottom_line, "field 'mBottomLine'");
    target.mQuestionTitleLayout = Utils.findRequiredView(source, R.id.topic_question_title_layout, "field 'mQuestionTitleLayout'");
    target.mPlayIv = Utils.findRequiredView(source, R.id.topic_answer_video_play_iv, "field 'mPlayIv'");
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
    target.mGoDetailTv = Utils.findRequiredView(source, R.id.topic_answer_go_detail_tv, "field 'mGoDetailTv'");
    target.mVoteCountTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_vote_count_tv, "field 'mVoteCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicQuestionAnswerItemNewView target = this.target;
    // A second unbind fails here rather than silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the view.
    this.target = null;

    target.mQuestionContentTv = null;
    target.mAuthorLayout = null;
    target.mAuthorIv = null;
    target.mAuthorTv = null;
    target.mTopAnswerTv = null;
    target.mAnswerContentIv = null;
    target.mAnswerContentTv = null;
    target.mBottomLine = null;
    target.mQuestionTitleLayout = null;
    target.mPlayIv = null;
    target.mCommentCountTv = null;
    target.mGoDetailTv = null;
    target.mVoteCountTv = null;
  }
}
