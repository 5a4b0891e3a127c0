/*
 * Wires a TopicQuestionDetailHeaderView to its layout. The constructor looks up the title,
 * product-title, update and delete views in the source view and stores them in the target's
 * fields. It also installs click listeners that forward to the target's handlers. unbind reverses
 * this exactly once, clearing the fields and removing the listeners; a second call throws.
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

public class TopicQuestionDetailHeaderView_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear it; its null value after unbind is how a repeated unbind is detected.
   */
  private TopicQuestionDetailHeaderView target;

  /**
   * Kept only so unbind can remove this view's click listener, since the target has no field for
   * it.
   */
  private View goodLayoutView;

  private View updateView;

  private View deleteView;

  @UiThread
  public TopicQuestionDetailHeaderView_ViewBinding(TopicQuestionDetailHeaderView target) {
    // Uses the target itself as the root in which every id is looked up.
    this(target, target);
  }

  @UiThread
  public TopicQuestionDetailHeaderView_ViewBinding(final TopicQuestionDetailHeaderView target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type; the quoted
    // text names the member in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_question_title_tv, "field 'mTitleTv'", TextView.class);
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.topi_experience_good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_topic_experience_detail_good, "method 'onGoodLayoutClick'");
    goodLayoutView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodLayoutClick();
      }
    });
    // Update and delete both call onOperationClick with the clicked view, so the handler tells
    // them apart by that argument.
    view = Utils.findRequiredView(source, R.id.topic_question_update_tv, "field 'mUpdateTv' and method 'onOperationClick'");
    target.mUpdateTv = Utils.castView(view, R.id.topic_question_update_tv, "field 'mUpdateTv'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_question_del_tv, "field 'mDeleteTv' and method 'onOperationClick'");
    target.mDeleteTv = Utils.castView(view, R.id.topic_question_del_tv, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicQuestionDetailHeaderView target = this.target;
    // The target is copied into a local before the field is nulled, so the clearing below still
    // reaches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mGoodTitleTv = null;
    target.mUpdateTv = null;
    target.mDeleteTv = null;

    // Removing the listeners stops these views from calling back into a target that is no longer
    // bound.
    goodLayoutView.setOnClickListener(null);
    goodLayoutView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
