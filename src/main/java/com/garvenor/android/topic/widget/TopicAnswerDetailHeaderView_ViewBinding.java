/*
 * A ButterKnife view binding for TopicAnswerDetailHeaderView. The constructor finds each required
 * child by id, casts it, and assigns it to the target's fields. It wires the title, delete and
 * update views to onCommentClick. It keeps those three views so that unbind can remove their
 * listeners and null every field. A second unbind throws.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicAnswerDetailHeaderView_ViewBinding implements Unbinder {
  private TopicAnswerDetailHeaderView target;

  /**
   * Kept only so unbind can detach the click listeners it set.
   */
  private View viewTitleTv;
  private View viewDelTv;
  private View viewUpdateTv;

  @UiThread
  public TopicAnswerDetailHeaderView_ViewBinding(TopicAnswerDetailHeaderView target) {
    // Uses the header itself as the source, so views are looked up inside its own hierarchy.
    this(target, target);
  }

  @UiThread
  public TopicAnswerDetailHeaderView_ViewBinding(final TopicAnswerDetailHeaderView target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws, and the quoted description names the field in the
    // error.
    target.mAnswerContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_question_answer_content_layout, "field 'mAnswerContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_question_title_tv, "field 'mTitleTv' and method 'onCommentClick'");
    target.mTitleTv = Utils.castView(view, R.id.topic_question_title_tv, "field 'mTitleTv'", TextView.class);
    viewTitleTv = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession before calling
    // onCommentClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.topi_experience_good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuthorTv'", TextView.class);
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_update_time, "field 'mUpdateTimeTv'", TextView.class);
    // These fields are typed View, so they are assigned without a cast.
    target.mAnswerTopTv = Utils.findRequiredView(source, R.id.topic_question_answer_top_tv, "field 'mAnswerTopTv'");
    view = Utils.findRequiredView(source, R.id.topic_answer_del_tv, "field 'mAnwserDelTv' and method 'onCommentClick'");
    target.mAnwserDelTv = view;
    viewDelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_answer_update_tv, "field 'mUpdateTv' and method 'onCommentClick'");
    target.mUpdateTv = Utils.castView(view, R.id.topic_answer_update_tv, "field 'mUpdateTv'", TextView.class);
    viewUpdateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAnswerDetailHeaderView target = this.target;
    // Guards against a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnswerContentLayout = null;
    target.mTitleTv = null;
    target.mGoodTitleTv = null;
    target.mAuthorIv = null;
    target.mAuthorTv = null;
    target.mUpdateTimeTv = null;
    target.mAnswerTopTv = null;
    target.mAnwserDelTv = null;
    target.mUpdateTv = null;

    // Listeners are removed before the references are dropped so that the views no longer call
    // back into the target.
    viewTitleTv.setOnClickListener(null);
    viewTitleTv = null;
    viewDelTv.setOnClickListener(null);
    viewDelTv = null;
    viewUpdateTv.setOnClickListener(null);
    viewUpdateTv = null;
  }
}
