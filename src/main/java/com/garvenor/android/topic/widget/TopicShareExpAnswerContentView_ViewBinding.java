/*
 * Connects a TopicShareExpAnswerContentView to its four child fields and routes taps on the edit
 * and preview children to its onEditClick. The two clickable children are also kept here because
 * unbind must detach their listeners. Without that, the listeners would keep calling into a target
 * whose fields are cleared.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicShareExpAnswerContentView_ViewBinding implements Unbinder {
  private TopicShareExpAnswerContentView target;

  /**
   * Kept only so unbind can remove the click listener set on this child.
   */
  private View contentEidtTvView;

  private View contentPreviewTvView;

  @UiThread
  public TopicShareExpAnswerContentView_ViewBinding(TopicShareExpAnswerContentView target) {
    this(target, target);
  }

  @UiThread
  public TopicShareExpAnswerContentView_ViewBinding(final TopicShareExpAnswerContentView target,
      View source) {
    this.target = target;

    View view;
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_tv, "field 'mContentTv'", TextView.class);
    target.mContentIv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_iv, "field 'mContentIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.topic_answer_content_eidt_tv, "field 'mContentEidtTv' and method 'onEditClick'");
    target.mContentEidtTv = Utils.castView(view, R.id.topic_answer_content_eidt_tv, "field 'mContentEidtTv'", TextView.class);
    contentEidtTvView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onEditClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditClick(clickedView);
      }
    });
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.topic_answer_video_play_iv, "field 'mPlayIv'", ImageView.class);
    // The preview child has no field on the target. It is looked up only to attach the shared
    // handler.
    view = Utils.findRequiredView(source, R.id.topic_answer_content_preview_tv, "method 'onEditClick'");
    contentPreviewTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicShareExpAnswerContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mContentIv = null;
    target.mContentEidtTv = null;
    target.mPlayIv = null;

    // The listeners are removed after the target fields are cleared, and the child views stay in
    // the hierarchy.
    contentEidtTvView.setOnClickListener(null);
    contentEidtTvView = null;
    contentPreviewTvView.setOnClickListener(null);
    contentPreviewTvView = null;
  }
}
