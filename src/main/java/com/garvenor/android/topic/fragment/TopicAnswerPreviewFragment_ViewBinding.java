/*
 * Connects TopicAnswerPreviewFragment to its inflated view. The constructor looks up the preview
 * container and the back button and routes back-button clicks to onBackBtnClick. unbind reverses
 * both steps, so the fragment can use mPreviewLayout only between the two.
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

public class TopicAnswerPreviewFragment_ViewBinding implements Unbinder {
  private TopicAnswerPreviewFragment target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View view2131230894;

  @UiThread
  public TopicAnswerPreviewFragment_ViewBinding(final TopicAnswerPreviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.topic_answer_preview_layout, "field 'mPreviewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    // A debouncing listener, so a fast double tap does not call onBackBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAnswerPreviewFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewLayout = null;

    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
