/*
 * Wires a TopicQuestionItemView to its child views by resource id and undoes that wiring. The
 * constructor looks up six children under source and writes them into the target's fields. unbind
 * nulls those fields and the stored target, so it can succeed only once per binding.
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

public class TopicQuestionItemView_ViewBinding implements Unbinder {
  private TopicQuestionItemView target;

  @UiThread
  public TopicQuestionItemView_ViewBinding(TopicQuestionItemView target) {
    // Passing the target as its own source means every lookup searches the item view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public TopicQuestionItemView_ViewBinding(TopicQuestionItemView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing, and the typed ones also throw if the view
    // has another class. The quoted text only names the field in that error message.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.topic_question_content_tv, "field 'contentTv'", TextView.class);
    target.answerTv = Utils.findRequiredViewAsType(source, R.id.topic_question_answer_count_tv, "field 'answerTv'", TextView.class);
    target.goodLayout = Utils.findRequiredView(source, R.id.topic_question_good_layout, "field 'goodLayout'");
    target.goodPicIv = Utils.findRequiredViewAsType(source, R.id.topic_question_good_pic_iv, "field 'goodPicIv'", ImageView.class);
    target.goodTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_question_good_title_tv, "field 'goodTitleTv'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_quesion_item_bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicQuestionItemView target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.answerTv = null;
    target.goodLayout = null;
    target.goodPicIv = null;
    target.goodTitleTv = null;
    target.mBottomLine = null;
  }
}
