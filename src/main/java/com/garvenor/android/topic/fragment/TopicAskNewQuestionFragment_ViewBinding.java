/*
 * Connects TopicAskNewQuestionFragment to its view. The constructor finds the good card, the
 * add-good placeholder, the question box and the length counter. It then attaches click listeners:
 * the back button calls onBackBtnClick, while both the add-good icon and the share text call
 * onOperationClick with the clicked view, which tells them apart by id. unbind clears the four
 * fields and the three listeners.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;

public class TopicAskNewQuestionFragment_ViewBinding implements Unbinder {
  private TopicAskNewQuestionFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230894;

  private View view2131232450;

  private View view2131232712;

  @UiThread
  public TopicAskNewQuestionFragment_ViewBinding(final TopicAskNewQuestionFragment target,
      View source) {
    this.target = target;

    View view;
    target.mGoodView = Utils.findRequiredViewAsType(source, R.id.topic_detail_page_good_view, "field 'mGoodView'", TopicDetailPageGoodView.class);
    // Looked up as a plain View because the fragment only changes its visibility.
    target.mAddGoodLayout = Utils.findRequiredView(source, R.id.topic_add_good_layout, "field 'mAddGoodLayout'");
    target.mQuestionEdit = Utils.findRequiredViewAsType(source, R.id.topic_add_question_edit, "field 'mQuestionEdit'", EditText.class);
    target.mTextLengthTv = Utils.findRequiredViewAsType(source, R.id.topic_quesion_text_length_tv, "field 'mTextLengthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    // A debouncing listener, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_add_good_iv, "method 'onOperationClick'");
    view2131232450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onOperationClick can tell the add-good icon from the share
        // text by its id.
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_to_share_tv, "method 'onOperationClick'");
    view2131232712 = view;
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
    TopicAskNewQuestionFragment target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment no longer holds views after its own view is gone.
    target.mGoodView = null;
    target.mAddGoodLayout = null;
    target.mQuestionEdit = null;
    target.mTextLengthTv = null;

    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232450.setOnClickListener(null);
    view2131232450 = null;
    view2131232712.setOnClickListener(null);
    view2131232712 = null;
  }
}
